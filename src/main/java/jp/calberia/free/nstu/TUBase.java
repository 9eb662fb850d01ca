/*
 * Static screen size and last touch point shared by every window; the touch is stored first, then
 * TUWnd's hit tests read it.
 */
package jp.calberia.free.nstu;

/**
 * 窓の基底: 画面の大きさとタッチ位置を持つ
 */
public class TUBase {
	public static boolean s_bRepaint;		// 描画待ちのフレームがある
	static int s_iWidth, s_iHeight;		// 画面の大きさ
	static float s_fMouseX, s_fMouseY;		// 最後のタッチ位置

	public static void setMouseXY(float x, float y) {
		s_fMouseX = x;
		s_fMouseY = y;
	}

	public static int s_getWidth() { return s_iWidth; }

	public static int s_getHeight() { return s_iHeight; }
}
