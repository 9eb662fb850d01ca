/*
 * Tests pieces of the nstu library under Robolectric, with an ActivityEx set up before each test
 * so that assets and saved data can be reached. They cover repeatable random numbers, number and
 * string conversion, saving and loading through Core's scratchpad, reading TSV tables from assets,
 * and how touches and keys are routed among shown windows to a listener that records each call.
 */
package jp.calberia.free.nstu;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;

import jp.calberia.free.hso6.Core;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.TextScreen;

@RunWith(RobolectricTestRunner.class)
public class NstuTest {
	@Before public void setUp() {
		Robolectric.buildActivity(ActivityEx.class).setup();
	}

	/**
	 * RND_get(6) gives 0 to 5 and counts its calls in RND_count; resetting the count to 0 under
	 * type 0 replays the same 50 values, while type 1 gives a different run.
	 */
	@Test public void randomNumbersRepeatForOneSeedAndCount() {
		int[] ia = new int[50];
		TULib.RND_type = 0;
		TULib.RND_count = 0;
		for (int i = 0; i < ia.length; i++) {
			ia[i] = TULib.RND_get(6);
			assertTrue(ia[i] >= 0 && ia[i] < 6);
		}
		assertEquals(50, TULib.RND_count);
		TULib.RND_count = 0;
		for (int i = 0; i < ia.length; i++) {
			assertEquals(ia[i], TULib.RND_get(6));
		}
		TULib.RND_type = 1;
		TULib.RND_count = 0;
		boolean bSame = true;
		for (int i = 0; i < ia.length; i++) {
			bSame &= ia[i] == TULib.RND_get(6);
		}
		assertFalse(bSame);
	}

	@Test public void numberStringsAndScratchpad() throws IOException {
		assertEquals(31, TUJLib.toInt("0x1f"));
		// Hex wider than an int wraps, so 0xffffffff reads as -1; surrounding spaces are trimmed.
		assertEquals(-1, TUJLib.toInt("0xffffffff"));
		assertEquals(-12, TUJLib.toInt(" -12 "));
		assertEquals(2.5f, TUJLib.toFloat("2.5"), 0f);
		assertEquals("０４２", TUJLib.IntToStringZ(42, 3, "０"));
		// Padding only widens, so a number longer than the width is kept whole.
		assertEquals("1234", TUJLib.IntToStringZ(1234, 2, "0"));
		char[] ca = "ab----".toCharArray();
		// Writes the last 3 digits of 1234, "234", at index 2, giving "ab234-".
		TUJLib.setInteger(ca, 1234, '0', 3, 2);
		assertEquals("ab234-", new String(ca));
		// 保存が無ければ読めない
		try {
			// With nothing saved the scratchpad can't be opened, and loadGame returns false,
			// leaving the field as it was.
			TUJLib.openDataInputStreamScratchPad(0);
			fail();
		}
		catch (IOException e) {
		}
		Core.m_iHiScore = 5;
		assertFalse(Core.loadGame());
		assertEquals(5, Core.m_iHiScore);
		Core.saveGame();
		Core.m_iHiScore = 0;
		assertTrue(Core.loadGame());
		assertEquals(5, Core.m_iHiScore);
	}

	@Test public void tsvRowsAndFieldsFromAssets() throws IOException {
		// Each table has one row per line and one string per field; a missing asset throws
		// IOException.
		String[][] sja = new TUTSV("resource:///Tree").m_sja;
		assertEquals(4, sja.length);
		assertEquals(10, sja[0].length);
		assertEquals("0x1a6020", sja[3][9]);
		sja = new TUTSV("bench.tsv").m_sja;
		assertEquals("ベンチマーク", sja[0][0]);
		assertEquals("0x02", sja[0][1]);
		try {
			new TUTSV("none.tsv");
			fail();
		}
		catch (IOException e) {
		}
	}

	static ArrayList<String> s_alEvent = new ArrayList<String>();

	static class Listener implements TUBtnListener {
		TUWnd m_sel;
		/**
		 * Accepts only the window in m_sel, so the order of the recorded calls shows which windows
		 * were tried.
		 */
		public boolean selectExpired(TUWnd w) { s_alEvent.add("select " + w.m_left); return w == m_sel; }
		public boolean onButtonDown(TUWnd w) { s_alEvent.add("down"); return true; }
		public boolean onButtonUp(TUWnd w) { s_alEvent.add("up"); return true; }
	}

	@Test public void touchesHitTheTopmostShownWindowAndSelectKeyTheFirst() {
		TextScreen.init(60, 80, 300, 400);		// 1ドット5画素
		TUWnd.s_alWnd.clear();
		s_alEvent.clear();
		Listener lis = new Listener();
		TUText.setListener(lis);
		TUText a = new TUText("aaaa", 0, 0f, 0f, 4, 0, 0, 0, 0), b = new TUText("bbbb", 0, 1f, 0f, 4, 0, 0, 0, 0);
		TUBtn btn = new TUBtn("c", 0, 30f, 30f, 4);
		TUWnd[] wa = { a, b, btn };
		TUWnd.add(wa);
		TUWnd.s_setPut(wa, true);
		lis.m_sel = b;
		// At a point where a and b overlap, b is asked first and accepts; with b hidden, a is
		// asked, refuses, and the touch returns false.
		TUBase.setMouseXY(b.m_left + 1, b.m_top + 1);		// aとbの重なり
		assertTrue(TUWnd.onTouchDown());
		b.m_bPut = false;
		assertFalse(TUWnd.onTouchDown());					// aは選ばない
		TUBase.setMouseXY(btn.m_left + 1, btn.m_bottom - 1);
		int bg = btn.m_iBG;
		// Pressing the button changes its background until touch up restores it; a touch outside
		// every window returns false.
		assertTrue(TUWnd.onTouchDown());
		assertNotEquals(bg, btn.m_iBG);
		TUWnd.onTouchUp();
		assertEquals(bg, btn.m_iBG);
		TUBase.setMouseXY(btn.m_right + 1, btn.m_bottom + 1);
		assertFalse(TUWnd.onTouchDown());
		assertEquals("[select " + b.m_left + ", select " + a.m_left + ", down, up]", s_alEvent.toString());
		s_alEvent.clear();
		b.m_bPut = true;
		// The D-pad centre key offers selection to the shown windows in order, a then b, while
		// left reports no handling and records nothing.
		assertFalse(TUWnd.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT));
		assertTrue(TUWnd.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals("[select " + a.m_left + ", select " + b.m_left + "]", s_alEvent.toString());
	}
}
