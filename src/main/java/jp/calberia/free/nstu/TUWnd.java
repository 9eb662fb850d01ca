/*
 * Keeps a global list of windows in registration order. putAll draws the visible ones in that
 * order, so later windows overlay earlier ones, while touch tests walk the list backwards so the
 * topmost visible window wins. A pressed button is remembered until the touch is released, and
 * size changes are stored in TUBase and passed to each window's wm_size.
 */
package jp.calberia.free.nstu;

import java.util.ArrayList;

import android.view.KeyEvent;

import jp.calberia.free.tuar.ARG;
import jp.calberia.free.tuar.DrawInterface;

/**
 * 窓: 箱(塗りと枠)を描く。登録された窓は登録順に描かれ、後のものが上になる
 */
public class TUWnd extends TUBase {
	public static DrawInterface s_di;
	static ArrayList<TUWnd> s_alWnd = new ArrayList<TUWnd>();
	static TUBtn s_tubDown;				// 押されているボタン

	public float m_top, m_left, m_bottom, m_right;
	public boolean m_bPut;				// 表示する
	int m_iBG;
	int m_iWaku;

	public void setBG(int rgb) { m_iBG = rgb; }

	public void setWaku(int rgb) { m_iWaku = rgb; }

	public void put() {
		s_di.fillRect(m_left, m_top, m_right, m_bottom, ARG.getColorOfRGB(m_iBG));
		s_di.drawRectWH(m_left, m_top, m_right - m_left, m_bottom - m_top, m_iWaku);
	}

	public void wm_size() {
	}

	boolean hit(float x, float y) {
		// Edges count as inside, and hidden windows never hit.
		return m_bPut && m_left <= x && x <= m_right && m_top <= y && y <= m_bottom;
	}

	public static void add(TUWnd w) {
		s_alWnd.add(w);
	}

	public static void add(TUWnd[] wa) {
		for (TUWnd w : wa) {
			add(w);
		}
	}

	public static void s_setPut(TUWnd[] wa, boolean b) {
		for (TUWnd w : wa) {
			w.m_bPut = b;
		}
	}

	public static void putAll() {
		for (TUWnd w : s_alWnd) {
			if (w.m_bPut) {
				w.put();
			}
		}
	}

	// 高さ、幅の順
	public static void s_wm_size(int height, int width) {
		s_iWidth = width;
		s_iHeight = height;
		for (TUWnd w : s_alWnd) {
			w.wm_size();
		}
	}

	/**
	 * Hit test at the stored touch point, topmost window first. Returns whether a window took it.
	 */
	public static boolean onTouchDown() {
		for (int i = s_alWnd.size() - 1; i >= 0; i--) {
			TUWnd w = s_alWnd.get(i);
			if (!w.hit(s_fMouseX, s_fMouseY)) {
				continue;
			}
			// A button takes the touch at once; a text box takes it only if keySelect accepts it,
			// otherwise the search goes on to the windows below.
			if (w instanceof TUBtn) {
				s_tubDown = (TUBtn)w;
				s_tubDown.down(true);
				return true;
			}
			if (w instanceof TUText && ((TUText)w).keySelect()) {
				return true;
			}
		}
		return false;
	}

	public static void onTouchUp() {
		// Releases only the button that was pressed, even if the touch has moved off it.
		if (s_tubDown != null) {
			s_tubDown.down(false);
			s_tubDown = null;
		}
	}

	// 決定キーは表示中の窓を先頭から選ぶ
	public static boolean onKeyDown(int keyCode) {
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
			return false;
		}
		for (TUWnd w : s_alWnd) {
			if (w.m_bPut && w instanceof TUText && ((TUText)w).keySelect()) {
				return true;
			}
		}
		return false;
	}
}
