/*
 * Wraps a string as a char array; an array passed in is stored as given, and width is measured
 * through TextScreen.
 */
package jp.calberia.free.tuar;

import android.graphics.Paint;

/**
 * 文字配列としての文字列
 */
public class CAS {
	public char[] m_ca;

	public CAS(String s) { m_ca = s.toCharArray(); }

	public CAS(char c) { m_ca = new char[]{ c }; }

	public CAS(char[] ca) { m_ca = ca; }

	public float measureText(Paint pa) { return TextScreen.getBBoxWidth(this, pa); }
}
