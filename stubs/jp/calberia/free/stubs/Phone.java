package jp.calberia.free.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import jp.calberia.free.hso6.Core;
import jp.calberia.free.hso6.MainCanvas;
import jp.calberia.free.hso6.hso6;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;

/**
 * Stand-in for the phone and its GL render thread, which Robolectric lacks. It starts hso6,
 * calls the view's Renderer with the GL stand-in (surface created and changed once, a frame
 * after each 50 ms timer step), presses the keys and touches of -Dkeys through the activity's
 * own dispatch, and prints what the screen shows, and the page the app opens, after each
 * entry. Entries, space-separated: a key name (LEFT, RIGHT, CENTER, MENU, BACK, STAR, ...) or
 * a touch at x,y, each with an optional ":ms" to hold it, or a plain number of ms to wait.
 * The app's System.currentTimeMillis reads the looper's clock (robolectric.properties).
 * Runs only when named:
 * mvn -q test -Dtest=Phone -Dkeys="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
	public static final int STEP = 50;			// ms a frame
	public static hso6 s_act;
	public static GLSurfaceViewEx s_view;
	public static GLStandIn s_gl;				// 呼び出しは最後のフレームの分
	static int s_iDraws;					// 前の表示からのglDrawArrays

	@Test public void run() throws Exception {
		RankServer.start();
		start();
		print("start");
		for (String e : System.getProperty("keys", "").trim().split("\\s+")) {
			if (!e.isEmpty()) {
				play(e);
				print(e);
			}
		}
	}

	// 新しいプロセスとして起動し、タイトルまで進める
	public static void start() {
		Core.s_iState = 0;
		Core.s_bPause = false;
		Core.m_lBench = 0;
		Core.s_fScore = 0;
		Core.m_iHiScore = Core.m_iBenchScore = Core.m_iBenchArea = 0;
		ActivityEx.setBenchMark(false);
		for (TUWnd[] wa : Core.s_tubLeft != null ? windows() : new TUWnd[0][]) {
			TUWnd.s_setPut(wa, false);
		}
		s_gl = new GLStandIn();
		s_act = Robolectric.buildActivity(hso6.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		s_view = (GLSurfaceViewEx)((ViewGroup)s_act.findViewById(android.R.id.content)).getChildAt(0);
		s_view.onSurfaceCreated(s_gl.m_gl, null);
		s_view.onSurfaceChanged(s_gl.m_gl, s_view.getWidth(), s_view.getHeight());
		step(STEP * 3);
	}

	public static void step(int ms) {
		for (int t = 0; t < ms; t += STEP) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
			s_gl.m_alCall.clear();
			// Frames come only here, one per 50 ms step on the test thread; GLSurfaceView draws on
			// its own render thread.
			s_view.onDrawFrame(s_gl.m_gl);
			s_iDraws += s_gl.calls("glDrawArrays").size();
		}
	}

	public static void key(int code, int ms) {
		// A held key sends one ACTION_DOWN here, while a real device repeats ACTION_DOWN as long
		// as the key is held.
		s_act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		step(ms);
		s_act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		step(STEP);
	}

	public static void touch(float x, float y, int ms) {
		long t = SystemClock.uptimeMillis();
		s_act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		step(ms);
		s_act.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		step(STEP);
	}

	public static void play(String e) {
		String[] sa = e.split(":");
		int ms = sa.length > 1 ? Integer.parseInt(sa[1]) : STEP;
		if (sa[0].matches("\\d+")) {
			step(Integer.parseInt(sa[0]));
		}
		else if (sa[0].contains(",")) {
			String[] xy = sa[0].split(",");
			touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), ms);
		}
		else {
			// LEFT, RIGHT, CENTER are the D-pad's
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + sa[0]);
			key(code != 0 ? code : KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + sa[0]), ms);
		}
	}

	static TUWnd[][] windows() {
		return new TUWnd[][]{ Core.s_tutScore, Core.s_tutBench, MainCanvas.s_tutTitle, Core.s_tutSpeed,
				MainCanvas.s_tutGameOver, { Core.s_tubLeft, Core.s_tubRight } };
	}

	// アプリが開かせたページ
	public static String launched() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : i.getAction() + " " + i.getDataString();
	}

	// 表示中の窓の文字列
	public static String shown() {
		StringBuilder sb = new StringBuilder();
		for (TUWnd[] wa : windows()) {
			for (TUWnd w : wa) {
				if (w.m_bPut) {
					sb.append(" [").append(new String(((TUText)w).m_cas.m_ca)).append(']');
				}
			}
		}
		return sb.toString();
	}

	static void print(String e) {
		System.out.println("> " + e + (s_act.isFinishing() ? "  (finished)" : ""));
		System.out.println("  state " + Core.s_iState + (Core.s_bPause ? " paused" : "") + (Core.m_lBench != 0 ? " bench" : "")
				+ ", score " + (int)Core.s_fScore + ", speed " + (int)(Core.s_fSpeed * 100) + ", seconds " + Core.s_iTime / 60
				+ ", high score " + Core.m_iHiScore + ", bench score " + Core.m_iBenchScore);
		System.out.println("  shown:" + shown());
		System.out.println("  soft keys: " + GLSurfaceViewEx.s_saLabel[0] + " / " + GLSurfaceViewEx.s_saLabel[1]
				+ ", GL draw calls " + s_iDraws);
		s_iDraws = 0;
		String page = launched();
		if (page != null) {
			System.out.println("  opens: " + page);
		}
	}
}
