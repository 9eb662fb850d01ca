/*
 * Holds only a texture's width and height.
 */
package jp.calberia.free.tudj;

public class Texture {
	public int m_iTexW, m_iTexH;
}
