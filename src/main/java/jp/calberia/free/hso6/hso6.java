/*
 * Android activity that hosts the game. On creation it makes the canvas, seeds the TULib random
 * type from the clock and starts a timer of 50. Each tick advances Core and repaints. Menu toggles
 * pause during play and otherwise submits the ranking and quits. Star on the title screen starts a
 * benchmark with the canvas width as its area, back returns to the title or quits, and other keys
 * go to Core.keyDown.
 */
package jp.calberia.free.hso6;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tudj.DJLibNet;

public class hso6 extends ActivityEx
{
	MainCanvas	m_mc;

	// 初回起動時等に呼ばれる
	@Override public void wm_create() {
		m_mc = new MainCanvas(this);
		setContentView(m_mc);
		// The low 15 bits of the clock plus 1 give 1 to 32768, never the 0 that start sets for
		// benchmarks.
		TULib.RND_type = (int)((System.currentTimeMillis() & 0x7FFF) + 1);
		setTimer(50);
	}
	
	// タイマー処理
	@Override public void wm_timer(int interval) {
		Core.wm_timer(interval);
		m_mc.call_wm_paint();
	}
	
	// キー押下
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		TUWnd.onKeyDown(keyCode);	// コアに制御をまわす
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (Core.s_iState == 4) {
				if (Core.s_bPause) {
					Core.s_bPause = false;
					GLSurfaceViewEx.setSoftLabel(0, "中断");
				}
				else {
					Core.s_bPause = true;
					GLSurfaceViewEx.setSoftLabel(0, "再開");
				}
			}
			else {
				rank();	//「順位登録」ボタンが押された(ランキングメニュー対応の場合)
				quit();
			}
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_STAR && Core.s_iState == 2) {
			Core.start(m_mc.getWidth());
			return true;
		}
		// Back on the title screen calls quit and then still falls through to Core.keyDown and
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Core.s_iState > 2) {
				Core.title();					// やめてタイトル
				return false;
			}
			quit();	// タイトルで終了する
		}
		Core.keyDown(keyCode);
		return super.onKeyDown(keyCode, event);
	}

	// キーリリース
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		Core.keyUp(keyCode);
		return super.onKeyUp(keyCode, event);
	}

	///////////////////////////////////////////////////////////////////
	// 順位登録
	///////////////////////////////////////////////////////////////////
	public void rank() {
		// The post sends the high score, benchmark score and area. A null reply returns early,
		// leaving the high score unsaved and uncleared.
		if (Core.m_iHiScore == 0) { // ハイスコアが無ければ登録ページを開く
			launch("http://www.ranking.example/personal/rank7_put.php?ap=hso6");
			return;
		}
		String prm = "ap=";
		prm += "hso6"
					+ "&sc=" + Core.m_iHiScore
					+ "&bs=" + Core.m_iBenchScore
					+ "&ba=" + Core.m_iBenchArea;
		
		prm += "&mc=" + "sp";

		byte sba[] = DJLibNet.httpPost("http://www.ranking.example/personal/rank7_send.php", prm);
		if (sba == null) {
			return;
		}

		// 送信済みのハイスコアをクリアして保存する
		Core.m_iHiScore = 0;
		Core.saveGame();
		
		String s = new String(sba);
		
		// The reply is split at its first tab into the two parameters of the entry page; with no
		// tab, nothing is opened.
		int i = s.indexOf("\t", 0);
		
		if (i >= 0) {
			String url ="http://www.ranking.example/personal/rank7_entry.php";
			url +="?ap=hso6";
			url +="&ra=" + s.substring(0, i);
			url +="&dt=" + s.substring(i + 1);
			launch(url);
		}
	}
}
