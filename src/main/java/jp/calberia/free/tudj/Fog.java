package jp.calberia.free.tudj;

public class Fog {
	public int m_mode;				// 81=線形 その他=指数
	public float m_near, m_far;
	public float m_density;
	public int m_iRGB;

	public float[] _getRGB() {
		return new float[]{ (m_iRGB >> 16 & 0xff) / 255f, (m_iRGB >> 8 & 0xff) / 255f, (m_iRGB & 0xff) / 255f, 1f };
	}
}
