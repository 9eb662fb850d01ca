/*
 * Angle helper whose result in degrees lies from -180 to 180.
 */
package jp.calberia.free.tudj;

public class FastMath {
	// x軸から(x, y)への角度(度)
	public static float atan2(float x, float y) {
		return (float)Math.toDegrees(Math.atan2(y, x));
	}
}
