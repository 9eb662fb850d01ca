package jp.calberia.free.hso6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.stubs.Phone;
import jp.calberia.free.stubs.RankServer;
import jp.calberia.free.tuar.GLSurfaceViewEx;

/**
 * The jobs, played through the phone and GL stand-ins: hso6 as Robolectric starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static final String URL = "http://www.ranking.example/personal/";

	@Before public void setUp() {
		Phone.start();
		// Set after Phone.start, so the race begun later draws its random numbers with type 1.
		TULib.RND_type = 1;
	}

	static String text(TUText t) {
		// The whole character array is returned, so padded scores compare with their full-width
		// zeros.
		return new String(t.m_cas.m_ca);
	}

	static void key(int code) {
		// Holds the key for one step, and Phone.key then releases it and steps once more, so each
		// call advances 100 ms.
		Phone.key(code, Phone.STEP);
	}

	// ウィンドウの中央をタッチ
	static void touch(TUWnd w, int ms) {
		// Window coordinates start at the top of the game area, which sits centred in the view;
		// half the spare height is added, e.g. a view 800 high with an area 600 high gives top
		// 100.
		int top = (Phone.s_view.getHeight() - Phone.s_view.m_iVHeight) / 2;
		Phone.touch((w.m_left + w.m_right) / 2, top + (w.m_top + w.m_bottom) / 2, ms);
	}

	@Test public void startShowsTitleWithSavedScores() {
		// State 2 is the title, reached by the three steps at the end of Phone.start.
		assertEquals(2, Core.s_iState);
		assertTrue(MainCanvas.s_tutTitle[0].m_bPut && Core.s_tutBench[0].m_bPut && Core.s_tutScore[3].m_bPut);
		assertFalse(Core.s_tutSpeed[0].m_bPut || Core.s_tubLeft.m_bPut || MainCanvas.s_tutGameOver[0].m_bPut);
		assertEquals("順位", GLSurfaceViewEx.s_saLabel[0]);
		assertEquals("終了", GLSurfaceViewEx.s_saLabel[1]);
		assertEquals(1, Phone.s_act.getRequestedOrientation());	// m_iOrtho: portrait
		assertEquals("hso6", Phone.s_act.getString(R.string.app_name));
		Object[] car = Phone.s_gl.calls("glDrawArrays").get(0);		// タイトルは車を描く
		assertEquals(GL10.GL_TRIANGLES, car[1]);
		assertEquals(30, car[3]);
		Core.m_iHiScore = 1234;
		Core.m_iBenchScore = 56;
		Core.saveGame();
		// Restarting zeroes the scores, so 1234 and 56 can only come from the save, shown as eight
		// and three full-width digits.
		Phone.start();
		assertEquals(1234, Core.m_iHiScore);
		assertEquals("００００１２３４", text(Core.s_tutScore[3]));
		assertEquals("０５６", text(Core.s_tutBench[1]));
	}

	@Test public void keyStartsRaceThatEndsAtZeroSeconds() {
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(4, Core.s_iState);
		assertTrue(Core.s_tutSpeed[3].m_bPut && Core.s_tubLeft.m_bPut && !MainCanvas.s_tutTitle[0].m_bPut);
		// Taken right after the race starts, so the comparison below shows that the seconds
		// display counts.
		String sec = text(Core.s_tutSpeed[3]);
		Phone.step(2000);
		assertTrue(Core.s_fSpeed > 0 && Core.s_fScore > 0);
		assertEquals(TUJLib.IntToStringZ((int)(Core.s_fSpeed * 100), 3, "０"), text(Core.s_tutSpeed[0]));
		assertNotEquals(sec, text(Core.s_tutSpeed[3]));
		// At most 4000 steps, i.e. 200 s of timer, stopping as soon as the race leaves state 4.
		for (int i = 0; i < 4000 && Core.s_iState == 4; i++) {
			Phone.step(Phone.STEP);
		}
		assertEquals(5, Core.s_iState);
		assertTrue(Core.s_iTime <= 0 && MainCanvas.s_tutGameOver[0].m_bPut);
		int hi = Core.m_iHiScore;
		assertTrue(hi > 0);
		// Zeroing the field and reloading shows that the game-over state saved the high score.
		Core.m_iHiScore = 0;
		assertTrue(Core.loadGame());
		assertEquals(hi, Core.m_iHiScore);
		// Pressed one step after the game ends, this key is ignored; after another second the same
		// key returns to the title.
		key(KeyEvent.KEYCODE_DPAD_UP);	// まだ待ち
		assertEquals(5, Core.s_iState);
		Phone.step(1000);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(2, Core.s_iState);
	}

	@Test public void keysAndButtonsTurnTheCarUntilReleased() {
		key(KeyEvent.KEYCODE_DPAD_UP);
		// Left, by key or soft button, raises the direction and right lowers it; once released, it
		// stays put.
		float d = Core.s_fDirection;
		Phone.key(KeyEvent.KEYCODE_DPAD_LEFT, 500);
		assertTrue(Core.s_fDirection > d);
		d = Core.s_fDirection;
		touch(Core.s_tubRight, 500);
		assertTrue(Core.s_fDirection < d);
		d = Core.s_fDirection;
		touch(Core.s_tubLeft, 500);
		assertTrue(Core.s_fDirection > d);
		d = Core.s_fDirection;
		Phone.step(500);
		assertEquals(d, Core.s_fDirection, 0f);
	}

	@Test public void menuPausesAndResumesTheRace() {
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(Core.s_bPause);
		assertEquals("再開", GLSurfaceViewEx.s_saLabel[0]);
		// While paused the timer holds; after the second menu press it counts down again.
		int t = Core.s_iTime;
		Phone.step(1000);
		assertEquals(t, Core.s_iTime);
		key(KeyEvent.KEYCODE_MENU);
		assertEquals("中断", GLSurfaceViewEx.s_saLabel[0]);
		Phone.step(500);
		assertTrue(Core.s_iTime < t);
	}

	@Test public void backReturnsToTitleThenQuits() {
		key(KeyEvent.KEYCODE_DPAD_UP);
		// Back during a race goes to the title without finishing; back on the title finishes the
		// activity.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(2, Core.s_iState);
		assertFalse(Phone.s_act.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(Phone.s_act.isFinishing());
	}

	@Test public void benchmarkCountsDrawnFramesForFiveSeconds() {
		Core.m_iHiScore = 77;
		key(KeyEvent.KEYCODE_STAR);
		assertTrue(Core.m_lBench != 0);
		long t = SystemClock.uptimeMillis();		// アプリの時計もこれ
		int frames = 1;
		// Frames are drawn straight from the test every 10 ms of looper time, so the count shows
		// that the score follows drawn frames, not timer ticks.
		for (; Core.m_lBench != 0; frames++) {		// 描くたびに一フレーム、50msの周期より速くても
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Phone.s_view.onDrawFrame(Phone.s_gl.m_gl);
		}
		assertEquals(4900, SystemClock.uptimeMillis() - t, 50);	// 電話の時計で5秒
		assertEquals(5, Core.s_iState);
		assertTrue(Math.abs(Core.m_iBenchScore - frames) <= 3);
		assertEquals(TUJLib.IntToStringZ(Core.m_iBenchScore, 3, "０"), text(Core.s_tutBench[1]));
		// The benchmark leaves the high score alone but saves its own score, as the reload below
		// shows.
		assertEquals(77, Core.m_iHiScore);
		int bs = Core.m_iBenchScore;
		Core.m_iBenchScore = 0;
		Core.loadGame();
		assertEquals(bs, Core.m_iBenchScore);
		// ベンチマークの文字のタッチでも始まる
		Phone.start();
		touch(Core.s_tutBench[0], Phone.STEP);
		assertTrue(Core.m_lBench != 0 && Core.s_iState == 4);
	}

	@Test public void menuOnTitlePostsTheHighScoreToTheRanking() throws Exception {
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(Intent.ACTION_VIEW + " " + URL + "rank7_put.php?ap=hso6", Phone.launched());
		assertTrue(Phone.s_act.isFinishing());
		// サーバーが無ければハイスコアは残る
		RankServer.start().stop();
		Phone.start();
		Core.m_iHiScore = 500;
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(500, Core.m_iHiScore);
		assertNull(Phone.launched());
		// With a live server the single entry ranks first and is entry 1, which the opened page
		// carries as ra=1 and dt=1.
		RankServer rs = RankServer.start();
		Phone.start();
		Core.m_iHiScore = 500;
		Core.m_iBenchScore = 30;
		key(KeyEvent.KEYCODE_MENU);
		rs.stop();
		assertEquals("hso6 500 30 sp", rs.m_alEntry.get(0).get("ap") + " " + rs.m_alEntry.get(0).get("sc") + " "
				+ rs.m_alEntry.get(0).get("bs") + " " + rs.m_alEntry.get(0).get("mc"));
		assertEquals(Intent.ACTION_VIEW + " " + URL + "rank7_entry.php?ap=hso6&ra=1&dt=1", Phone.launched());
		// After a post the high score is cleared and saved as 0, so the reload overwrites the 9.
		assertEquals(0, Core.m_iHiScore);
		Core.m_iHiScore = 9;
		Core.loadGame();
		assertEquals(0, Core.m_iHiScore);
	}

	// glTranslatef(x, y, 0)の後の最初のglDrawArrays
	static Object[] drawnAt(float x, float y) {
		ArrayList<Object[]> al = Phone.s_gl.m_alCall;
		for (int i = 0; i < al.size(); i++) {
			Object[] c = al.get(i);
			if (c[0].equals("glTranslatef") && c[1].equals(x) && c[2].equals(y)) {
				for (int j = i; j < al.size(); j++) {
					if (al.get(j)[0].equals("glDrawArrays")) {
						return al.get(j);
					}
				}
			}
		}
		return null;
	}

	@Test public void raceFrameDrawsRoadCarAndEnemiesThroughGL() {
		key(KeyEvent.KEYCODE_DPAD_UP);
		Phone.step(1000);
		// Enemy 0 becomes a car at (2, 10); its expected translation is ((2 - s_fX) * 16, (10 +
		// 25) * 16), i.e. y = 560.
		Core.s_iET[0] = Core.TYPE_CAR;
		Core.s_fEX[0] = 2f;
		Core.s_fEY[0] = 10f;
		Phone.s_gl.m_alCall.clear();
		Phone.s_view.onDrawFrame(Phone.s_gl.m_gl);
		Object[] car = drawnAt(0f, 0f), enemy = drawnAt((2f - Core.s_fX) * 16f, (10f + 25f) * 16f);
		Object[] roadB = drawnAt((Core.s_fRXB - Core.s_fX) * 16f, (-Core.s_fDistance + 25f) * 16f);
		// Road piece A is drawn 1120 further up than piece B, from the same distance offset.
		Object[] roadA = drawnAt((Core.s_fRXA - Core.s_fX) * 16f, (-Core.s_fDistance + 25f) * 16f + 1120f);
		for (Object[] c : new Object[][]{ car, enemy, roadB, roadA }) {
			assertEquals(GL10.GL_TRIANGLES, c[1]);
		}
		assertEquals(30, car[3]);		// 箱は三角形10個
		assertEquals(30, enemy[3]);
		// Road pieces have more vertices than the 30 of a box.
		assertTrue((Integer)roadB[3] > 30 && (Integer)roadA[3] > 30);
		assertTrue(Phone.s_gl.calls("glBindTexture").size() >= 10);	// 表示中の文字10個はテクスチャで
	}
}
