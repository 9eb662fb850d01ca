/*
 * Colour conversions between 0xRRGGBB values, Android ARGB ints and GL float components.
 */
package jp.calberia.free.tuar;

import android.graphics.Paint;

public class ARG {
	// 0xRRGGBBから不透明なAndroidの色
	public static int getColorOfRGB(int rgb) { return 0xff000000 | rgb; }

	// 二色の成分ごとの平均
	public static int mergeOfRGB(int rgb1, int rgb2) {
		// Shared bits plus half of the differing ones; masking each low bit stops carries between
		// channels, so 0x000000 and 0x0000ff give 0x00007f.
		return (rgb1 & rgb2 & 0xffffff) + (((rgb1 ^ rgb2) & 0xfefefe) >> 1);
	}

	// 0xAARRGGBBからGLの r, g, b, a
	public static float[] getFloatOfARGB(int argb) {
		return new float[]{ (argb >> 16 & 0xff) / 255f, (argb >> 8 & 0xff) / 255f, (argb & 0xff) / 255f, (argb >>> 24) / 255f };
	}

	// 負の値: 上端から引くとベースライン
	public static float getAscent(Paint pa) { return pa.ascent(); }
}
