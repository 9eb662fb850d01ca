package jp.calberia.free.tuar;

import android.graphics.Paint;

public class ARG {
	// 0xRRGGBBから不透明なAndroidの色
	public static int getColorOfRGB(int rgb) { return 0xff000000 | rgb; }

	// 二色の成分ごとの平均
	public static int mergeOfRGB(int rgb1, int rgb2) {
		return (rgb1 & rgb2 & 0xffffff) + (((rgb1 ^ rgb2) & 0xfefefe) >> 1);
	}

	// 負の値: 上端から引くとベースライン
	public static float getAscent(Paint pa) { return pa.ascent(); }
}
