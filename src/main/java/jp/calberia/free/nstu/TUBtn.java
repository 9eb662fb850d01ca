/*
 * A text box that acts as a button: pressing swaps its fill and border colours and reports down
 * and up to the shared listener, if one is set.
 */
package jp.calberia.free.nstu;

/**
 * ボタン: 押している間は箱の色が変わる
 */
public class TUBtn extends TUText {
	static final int BG = 0x404040, BG_DOWN = 0x2060c0;	// 白い文字が読める色
	static final int WAKU = 0xc0c0c0, WAKU_DOWN = 0xffff00;

	public TUBtn(String s, int base, float tx, float ty, int size) {
		super(s, base, tx, ty, size, 0xffffff, 0, BG, WAKU);
	}

	void down(boolean b) {
		setBG(b ? BG_DOWN : BG);
		setWaku(b ? WAKU_DOWN : WAKU);
		if (s_listener != null) {
			if (b) {
				s_listener.onButtonDown(this);
			}
			else {
				s_listener.onButtonUp(this);
			}
		}
	}
}
