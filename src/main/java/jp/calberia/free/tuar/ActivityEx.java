/*
 * Base activity that records itself as the running instance, calls wm_create on creation, and
 * drives wm_timer from a Handler loop that reposts itself. The loop runs until onDestroy removes
 * it, and a GL content view is paused and resumed along with the activity.
 */
package jp.calberia.free.tuar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

/**
 * アクティビティ: 生成でwm_createを、タイマーでwm_timerを呼ぶ
 */
public class ActivityEx extends Activity implements Runnable {
	public static ActivityEx s_ae;			// 動いているアクティビティ
	static boolean s_bBench;				// ベンチマーク中は最短周期
	Handler m_h = new Handler();
	int m_iTimer;						// タイマー周期(ms)
	long m_lStart;						// タイマー開始時刻
	long m_lFrame;						// 開始から数えた1/60秒
	View m_v;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_ae = this;
		wm_create();
	}

	public void wm_create() {
	}

	public void wm_timer(int interval) {
	}

	public void setTimer(int ms) {
		m_iTimer = ms;
		m_lStart = SystemClock.uptimeMillis();
		m_lFrame = 0;
		// Removing the pending tick first keeps only one in the queue, so calling setTimer again
		// restarts the loop instead of doubling it.
		m_h.removeCallbacks(this);
		m_h.postDelayed(this, ms);
	}

	// intervalは前回から経った1/60秒の数
	public void run() {
		// Counts in 1/60 s from the start, not from the last tick, so delays don't accumulate: 50
		// ms after the start gives f = 3, and if the last frame was 1 the interval is 2.
		long f = (SystemClock.uptimeMillis() - m_lStart) * 60 / 1000;
		int interval = (int)(f - m_lFrame);
		m_lFrame = f;
		wm_timer(interval);
		m_h.postDelayed(this, s_bBench ? 1 : m_iTimer);
	}

	public static void setBenchMark(boolean b) {
		s_bBench = b;
	}

	public static void quit() {
		s_ae.finish();
	}

	public void launch(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override public void setContentView(View v) {
		super.setContentView(v);
		m_v = v;
	}

	@Override protected void onPause() {
		super.onPause();
		if (m_v instanceof GLSurfaceView) {
			((GLSurfaceView)m_v).onPause();
		}
	}

	@Override protected void onResume() {
		super.onResume();
		if (m_v instanceof GLSurfaceView) {
			((GLSurfaceView)m_v).onResume();
		}
	}

	@Override protected void onDestroy() {
		m_h.removeCallbacks(this);
		super.onDestroy();
	}
}
