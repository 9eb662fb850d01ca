/*
 * Translation, rotation and scale values; the defaults are no move, no rotation and unit scale.
 */
package jp.calberia.free.tudj;

/**
 * 移動、回転(角度,x,y,zの4つ組)、拡大縮小
 */
public class Transform {
	public float m_fTranslateX, m_fTranslateY, m_fTranslateZ;
	public float[] m_fRotate = new float[0];
	public float m_fScaleX = 1f, m_fScaleY = 1f, m_fScaleZ = 1f;
}
