/*
 * Draws one string with a Paint into an ARGB bitmap with power-of-two sides, and remembers the
 * text, colour and size so callers can tell when to rebuild it.
 */
package jp.calberia.free.tudj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 文字列を描いたビットマップと、そのGLテクスチャ
 */
public class Image {
	public Bitmap m_bmp;
	public String m_s;			// 描いた文字列
	public int m_iColor;		// 描いた色
	public float m_fSize;		// 描いた大きさ
	public float m_fAscent;		// 上端からベースラインまで(負)
	public int m_iTex;			// テクスチャ名
	public int m_iGen;			// 転送したサーフェスの世代 0=未転送

	public Image(String s, Paint pa) {
		m_s = s;
		m_iColor = pa.getColor();
		m_fSize = pa.getTextSize();
		m_fAscent = pa.ascent();
		m_bmp = Bitmap.createBitmap(pow2(pa.measureText(s)), pow2(pa.descent() - m_fAscent), Bitmap.Config.ARGB_8888);
		// Drawing at y = -ascent puts the baseline that far down, so the glyph tops sit at the
		// bitmap's top edge.
		new Canvas(m_bmp).drawText(s, 0, -m_fAscent, pa);
	}

	// 同じ文字列、色、大きさで描いたものか
	public boolean is(String s, Paint pa) {
		return s.equals(m_s) && pa.getColor() == m_iColor && pa.getTextSize() == m_fSize;
	}

	// テクスチャの辺は2のべき乗
	static int pow2(float f) {
		int r = 1;
		// Rounds up: 100.5 gives 128, 64 stays 64, and 0 gives 1.
		while (r < f) {
			r <<= 1;
		}
		return r;
	}
}
