/*
 * Fog settings; the colour is returned as opaque GL float components.
 */
package jp.calberia.free.tudj;

import jp.calberia.free.tuar.ARG;

public class Fog {
	public int m_mode;				// 81=線形 その他=指数
	public float m_near, m_far;
	public float m_density;
	public int m_iRGB;

	public float[] _getRGB() {
		return ARG.getFloatOfARGB(ARG.getColorOfRGB(m_iRGB));
	}
}
