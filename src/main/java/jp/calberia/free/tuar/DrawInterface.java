package jp.calberia.free.tuar;

import android.graphics.Paint;

import java.nio.FloatBuffer;

import jp.calberia.free.tudj.Image;

/**
 * Drawing operations used by the text and shape items.
 */
public interface DrawInterface {
	/**
	 * Same as the overload without an image, but it draws through the given image. The caller
	 * should keep the returned image and pass it in on the next call.
	 */
	public abstract Image drawTextScreen(CAS ca, int bs, float tx, float ty,
			int sz, int rgb, int typ, Image image);

	/**
	 * テキストを描画する
	 * @param ca 文字列
	 * @param bs 基準点
	 * @param tx x座標左下
	 * @param ty y座標左下
	 * @param sz フォントサイズ
	 * @param rgb 色
	 * @param typ フォントタイプ
	 */
	public abstract void drawTextScreen(CAS ca, int bs, float tx, float ty,
			int sz, int rgb, int typ);

	/**
	 * テキストを描画する
	 * @param ca 文字列
	 * @param a 文字列開始文字位置
	 * @param l 文字列長さ(文字数)
	 * @param x 基準点座標X(左下の基準位置)
	 * @param y 基準点座標Y(左下の基準位置)
	 * @param paint ペイント
	 * @param image ビットマップイメージ
	 * @return ビットマップイメージ
	 */
	public abstract Image drawText(char[] ca, int a, int l, float x, float y,
			Paint paint, Image image);

	/**
	 * テキストを描画する
	 * @param ca 文字列
	 * @param a 文字列開始文字位置
	 * @param l 文字列長さ(文字数)
	 * @param x 基準点座標X(左下の基準位置)
	 * @param y 基準点座標Y(左下の基準位置)
	 * @param paint ペイント
	 */
	public abstract void drawText(char[] ca, int a, int l, float x, float y,
			Paint paint);

	/**
	 * テキストを描画する
	 * @param s 文字列
	 * @param x 基準点座標X(左下の基準位置)
	 * @param y 基準点座標Y(左下の基準位置)
	 * @param paint ペイント
	 */
	public abstract void drawText(String s, float x, float y, Paint paint);

	/**
	 * 直線を描画し、色と太さとタイプを指定する
	 * @param x1 点1のX座標
	 * @param y1 点1のY座標
	 * @param x2 点2のX座標
	 * @param y2 点2のY座標
	 * @param rgb 色
	 * @param w 線の太さ
	 * @param typ タイプ
	 */
	public abstract void drawLine(float x1, float y1, float x2, float y2,
			int rgb, float w, int typ);

	/**
	 * 直線を描画し、色と太さを指定する
	 * @param x1 点1のX座標
	 * @param y1 点1のY座標
	 * @param x2 点2のX座標
	 * @param y2 点2のY座標
	 * @param rgb 色
	 * @param w 線の太さ
	 */
	public abstract void drawLine(float x1, float y1, float x2, float y2,
			int rgb, float w);

	/**
	 * 直線を描画する。
	 * @param x1 点1のX座標
	 * @param y1 点1のY座標
	 * @param x2 点2のX座標
	 * @param y2 点2のY座標
	 * @param rgb 色
	 */
	public abstract void drawLine(float x1, float y1, float x2, float y2,
			int rgb);

	/**
	 * 直線を描画する
	 * @param x1 点1のX座標
	 * @param y1 点1のY座標
	 * @param x2 点2のX座標
	 * @param y2 点2のY座標
	 * @param paint ペイント
	 */
	public abstract void drawLine(float x1, float y1, float x2, float y2,
			Paint paint);

	/**
	 * Draws the outline of the rectangle with edges l, t, r and b, using the given paint.
	 */
	public abstract void drawRect(float l, float t, float r, float b,
			Paint paint);

	/**
	 * 矩形を描画する
	 * <pre>
	 * 左下の座標と幅と高さで指定する
	 * </pre>
	 * @param x X
	 * @param y Y
	 * @param w 幅
	 * @param h 高さ
	 * @param paint ペイント
	 */
	public abstract void drawRectWH(float x, float y, float w, float h,
			Paint paint);

	/**
	 * Same as the paint version, with the outline taking its colour from rgb.
	 */
	public abstract void drawRectWH(float x, float y, float w, float h, int rgb);

	/**
	 * 矩形を塗りつぶす
	 * @param l 矩形左下x
	 * @param t 矩形左下y
	 * @param r 矩形右上x
	 * @param b 矩形右上y
	 * @param argb 色
	 */
	public abstract void fillRect(float l, float t, float r, float b, int argb);

	/**
	 * 多角形を塗りつぶす
	 * @param dv 座標列
	 * @param offset 座標列の先頭位置
	 * @param verts 頂点の数
	 * @param indics インデックス
	 */
	public abstract void fillPolygon(FloatBuffer dv, int offset, int verts,
			int indics);

}
