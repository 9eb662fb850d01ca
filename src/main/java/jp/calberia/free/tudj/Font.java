/*
 * Wraps an Android Paint whose text size is set in pixels.
 */
package jp.calberia.free.tudj;

import android.graphics.Paint;

public class Font {
	public Paint m_p = new Paint();

	public Font(int size) {
		m_p.setTextSize(size);
	}
}
