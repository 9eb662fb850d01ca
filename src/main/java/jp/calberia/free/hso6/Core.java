/*
 * Runs a top-down driving game entirely through static shared state. Each timer tick calls
 * nextFrame, which moves the player, scrolls a road built from two segments and updates up to
 * eight other vehicles. The key handlers set the steering flags and move s_iState from 2 (title)
 * to 4 (play) to 5 (game over) and back. The road is split into two segments, A ahead and B
 * underneath, each SCALE*2 long; when the distance passes that length, A is copied into B and a
 * new A is drawn. Vehicles sit in parallel arrays indexed by slot, where type -1 marks a free
 * slot. A nonzero m_lBench marks a timed benchmark run, which ignores steering, push-off bonuses
 * and the high score.
 */
package jp.calberia.free.hso6;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.tuar.ActivityEx;

public class Core
{
	/**
	 * Road segments are SCALE*2 = 70 units long; vehicles appear at y = SCALE and are dropped
	 * below -SCALE or above 40.
	 */
	public static final int		SCALE				= 35;
	public static TUText[]		s_tutScore;		// [1]Score [3]HiScore
	public static TUText[]		s_tutBench;		// [1]ベンチマーク用スコア
	public static TUText[]		s_tutSpeed;		// [0]Speed [3]sec
	public static int			s_iState;		// ゲーム状態 2=タイトル 4=プレイ中 5=ゲームオーバー
	public static TUBtn			s_tubLeft;
	public static TUBtn			s_tubRight;
	public static boolean		s_bPause;			// ポーズ状態
	public static boolean		s_bKeyLeft, s_bKeyRight;
	public static int			s_iTime;			// 残り時間
	public static float			s_fX, s_fY;		// 自車位置
	public static float			s_fDirection;		// 向き（上がπ/2）
	public static float			s_fSpeed;			// 速度
	public static float			s_fRXA, s_fRXB;	// 道路の最も最近のセンター座標
	public static int			s_iRTA, s_iRTB;	// 道路タイプ 0=左折，1=直進，2=右折
	public static int			s_iLaneA, s_iLaneB;	// 車線数となるもの6,9,10,11,12
	public static float			s_fDistance;		// Y=0からの距離
	public static float			s_fScore;			// スコア
	public static int			s_iAngle;			// 衝突後の横滑り（±10から0へ戻る）
	public static final int		TYPE_BIKE		= 0;	// 車両.
	public static final int		TYPE_CAR		= 1;
	public static final int		TYPE_TRUCK		= 2;
	public static final int		TYPE_NITRO		= 3;
	public static final int		TYPE_LAND		= 4;
	public static final int		TYPE_OILPAN		= 5;
	private static final int	MAX_ENEMY		= 8;
	public static int[]			s_iET			= new int[MAX_ENEMY];	// 敵車タイプ -1=無し
	public static float[]		s_fEX			= new float[MAX_ENEMY];	// 敵車位置
	public static float[]		s_fEY			= new float[MAX_ENEMY];
	public static float[]		s_fES			= new float[MAX_ENEMY];	// 敵車速度
	/**
	 * Target speed per TYPE_ constant; nextFrame moves each vehicle's speed toward this value by
	 * at most 0.01 per frame, and oil pans stay at 0.
	 */
	public static float[]		s_fSP			= {	0.9f, 1.8f, 2.7f, 3.4f, 0.8f, 0};   // バイク・車・トラック・ﾆﾄﾛ/陸戦隊
	public static int			s_iAppear;							// 次の敵車出現まで
	public static int			m_iWait;		// タイトル画面に戻れるようになるまでの数
	public static long			m_lBench;			// ベンチマークモード開始時間 0=通常
	public static int			m_iBenchArea;		// ベンチマーク用プレイ面
	public static int			m_iBenchScore;		// ベンチマーク用スコア
	public static int			m_iHiScore;		// ハイスコア
	
	public static void title() {
		s_bPause = false;
		s_fDirection = (float)(Math.PI / 2);
		s_iState = 2;
		ActivityEx.setBenchMark(false);
	}
	
	/**
	 * A nonzero area starts a benchmark: it stores the area, zeroes the TULib random fields and
	 * records the start time that wm_timer checks against 5000 ms.
	 */
	public static void start(int area) {
		if (area != 0) {
			m_iBenchArea = area;
			TULib.RND_type = 0;
			TULib.RND_count = 0;
			m_lBench = System.currentTimeMillis();
			ActivityEx.setBenchMark(true);
		}
		else {
			m_lBench = 0;
		}
		s_iRTA = 1;
		s_iRTB = 1;
		s_fRXA = 0.0f;
		s_fRXB = 0.0f;
		s_fX = 0.0f;
		s_fSpeed = 0.0f;
		s_fDistance = 0.0f;
		s_fScore = 0.0f;
		s_iAppear = 0;
		s_iAngle = 0;
		// s_iTime counts frames; nextFrame decrements it before dividing by 60, so the first frame
		// shows 3659/60 = 60.
		s_iTime = 3600 + 60;
		s_iLaneA = 12;
		s_iLaneB = 12;
		s_fDirection = (float)(Math.PI / 2);
		s_iState = 4;
		int i;
		// Frees all eight slots so no vehicles carry over from a previous run.
		for (i = MAX_ENEMY-1; i >= 0; i--) {
			s_iET[i] = -1;
		}
	}
	
	/**
	 * Does nothing while m_lBench is nonzero, so running out of time or hitting a TYPE_LAND
	 * vehicle never ends a benchmark; wm_timer clears m_lBench before calling here. keyDown
	 * returns to the title only after wm_timer has counted m_iWait below zero.
	 */
	public static void GameOver() {
		if (m_lBench == 0) {
			s_iState = 5;
			m_iWait = 60;
			ActivityEx.setBenchMark(false);
			saveGame();
		}
	}
	
	public static void setSpeed(float sp) {
		s_fSpeed = sp;
		// The display shows speed times 100 in three digits, so 2.75 shows as 275.
		s_tutSpeed[0].setIntToStringZ((int)(sp * 100), 3);
	}
	
	public static void addScore(float sc) {
		s_fScore += sc;
		if (m_lBench == 0) {
			m_iHiScore = m_iHiScore > (int)s_fScore ? m_iHiScore : (int)s_fScore;
		}
		s_tutScore[1].setIntToStringZ((int)s_fScore, 8);
		s_tutScore[3].setIntToStringZ(m_iHiScore, 8);
	}
	
	public static boolean appearEnemy() { // 成功=true
		int i;
		// Finds the first free slot; if all eight are taken, nothing spawns.
		for (i = 0; i < MAX_ENEMY && s_iET[i] >= 0; i++) {
			;
		}
		if (i ==  MAX_ENEMY) {
			return false;
		}
		else {
			int c;
			// lv is score/1500 capped at 6, so the bound for the oil-pan roll drops from 12 to 6.
			// The checks run in order and the first match wins; a bike is the fallback.
			int lv = (int)(s_fScore / 1500) > 6 ? 6 : (int)(s_fScore / 1500);
			if (s_fScore > 1000.0f && TULib.RND_get(12 - lv) == 0) {
				s_iET[i] = TYPE_OILPAN;
				s_fES[i] = s_fSP[s_iET[i]];
			}
			else if (s_fScore > 2000.0f && s_iLaneA > 6 && TULib.RND_get(8) == 0) {
				s_iET[i] = TYPE_LAND;
				s_fES[i] = s_fSP[s_iET[i]];
			}
			else if (s_fSpeed > 3.4f && TULib.RND_get(4) == 0) {
				s_iET[i] = TYPE_NITRO;
				s_fES[i] = s_fSP[s_iET[i]];
			}
			else if (s_fSpeed > 2.8f && TULib.RND_get(3) == 0) {
				s_iET[i] = TYPE_TRUCK;
				s_fES[i] = s_fSP[s_iET[i]];
			}
			else if (s_fSpeed > 1.9f && TULib.RND_get(3) != 0) {
				s_iET[i] = TYPE_CAR;
				s_fES[i] = s_fSP[s_iET[i]];
			}
			else {
				s_iET[i] = TYPE_BIKE;
				s_fES[i] = s_fSP[s_iET[i]];
			}
			int l;
			// l is the lane count: 2, 3 or 4. Vehicles start 3.5 apart around the center, and
			// TYPE_LAND gets one slot fewer. Oil pans land between the outer slots in steps of 0.1.
			l = s_iLaneA / 3;
			c = l;
			if (s_iET[i] == TYPE_LAND) {
				c--;
			}
			if (s_iET[i] != TYPE_OILPAN) {
				s_fEX[i] = TULib.RND_get(c);
				s_fEX[i] *= 3.5f;
			}
			else {
				s_fEX[i] = (float)TULib.RND_get((c - 1) * 35 + 1) / 10;
			}
			// With 12 lanes, l = 4 and the offset is 3 * 1.75 = 5.25, so the slots sit at -5.25,
			// -1.75, 1.75 and 5.25 from the road center at y = SCALE.
			s_fEX[i] += getCenter(SCALE) - (l - 1) * (3.5f / 2);
			s_fEY[i] = SCALE;
			// Sets the number of frames until the next spawn. For example, score 2000 with 12
			// lanes gives 5 + 70 - 60 = 15, plus the random part.
			s_iAppear = (int)(10000 / s_fScore) + TULib.RND_get(80) + 70 - s_iLaneA * 5;
			return true;
		}
	}
	
	/**
	 * Tests the player at the fixed view row -25 as type 0, so the TYPE_LAND length bonus never
	 * applies to the player's own side.
	 */
	public static int collision(int n) {
		return collision(s_fX, -25,
				0, s_fEX[n], s_fEY[n], s_iET[n]);
	}
	
	public static int collision(int nA, int nB) {
		return collision(s_fEX[nA], s_fEY[nA], s_iET[nA],
				s_fEX[nB], s_fEY[nB], s_iET[nB]);
	}
	
	/**
	 * Returns the direction from m to e, or 0 for no overlap. The y reach is 4.6, plus 5.7 for
	 * each TYPE_LAND involved, or 2 if e is an oil pan. The axis with the larger gap decides the
	 * result, so dx = 1.0, dy = -3 returns -2.
	 */
	public static int collision(float mx, float my, int mt,
			float ex, float ey, int et) {				// 1=右,2=下,-1=左,-2=上
		float dx, mdx, dy, mdy, l;
		
		dx = ex - mx;
		mdx = Math.abs(dx);
		if (mdx > 1.8f) {								// 車幅未処理
			return 0;
		}
		dy = ey - my;
		mdy = Math.abs(dy);
		l = (2.8f + 6.4f) / 2;
		if (mt == TYPE_LAND) {
			l += 5.7f;
		}
		if (et == TYPE_LAND) {
			l += 5.7f;
		}
		if (et == TYPE_OILPAN) {
			l = 2;
		}
		if (mdy > l) {
			return 0;
		}
		if (mdx < mdy) {
			return dy < 0 ? -2 : 2;
		}
		else {
			return dx < 0 ? -1 : 1;
		}
	}
	
	/**
	 * Only a call with bAchieve adds time: car 60, truck 180, land 120, nitro 300 frames; bikes
	 * and oil pans add none.
	 */
	public static void erase(int nET, boolean bAchieve) {
		if (bAchieve) {
			if (s_iET[nET] == TYPE_CAR) {
				s_iTime += 60;
			}
			else if (s_iET[nET] == TYPE_TRUCK) {
				s_iTime += 180;
			}
			else if (s_iET[nET] == TYPE_NITRO) {
				s_iTime += 300;
			}
			else if (s_iET[nET] == TYPE_LAND) {
				s_iTime += 120;
			}
		}
		s_iET[nET] =-1;
	}
	
	/**
	 * Adding s_fDistance + SCALE maps a view y into the 0 to 140 window of the two segments; 70
	 * and above belongs to A, rebased to start at 0.
	 */
	public static float getRoadWidth(float fWY) {
		float fY;
		
		fY = fWY + (s_fDistance + SCALE);
		if (fY >= SCALE * 2) {
			return getRoadWidth(fY - SCALE * 2, s_iLaneA);
		}
		else {
			return getRoadWidth(fY, s_iLaneB);
		}
	}
	
	/**
	 * The result is used as a half-width (compared with the distance from the center). Lanes 6, 9
	 * and 12 give 3.2, 4.8 and 6.4. Lane 10 widens from 4.8 to 6.4 across its segment and 11
	 * narrows from 6.4 to 4.8, matching the 10→12 and 11→9 steps in nextFrame.
	 */
	public static float getRoadWidth(float fY, int iLane) {
		if (iLane % 3 == 0) {
			return iLane * 1.6f / 3;
		}
		else if (iLane == 10) {
			return 4.8f + 1.6f * fY / (SCALE * 2);
		}
		else {
			return 6.4f - 1.6f * fY / (SCALE * 2);
		}
	}
	
	/**
	 * A turning segment drifts 0.05 per unit, which is 3.5 = SCALE/10 over a full segment;
	 * nextFrame adds the same offset when a new A starts, so the road stays continuous.
	 */
	public static float getCenter(float fWY) {
		float fY;
		float fR;
		
		fY = fWY + (s_fDistance+ SCALE);
		if (fY >= SCALE * 2) {
			fY -= SCALE * 2;
			fR = s_fRXA;
			if (s_iRTA == 0) {
				fR -= fY * 0.05f;
			}
			if (s_iRTA == 2) {
				fR += fY * 0.05f;
			}
		}
		else {
			fR = s_fRXB;
			if (s_iRTB == 0) {
				fR -= fY * 0.05f;
			}
			if (s_iRTB == 2) {
				fR += fY * 0.05f;
			}
		}
		return fR;
	}
	
	public static int getRoadType(float fY) {
		// Uses the same split as getCenter: view y plus distance below SCALE falls in B.
		return fY + s_fDistance < SCALE ? s_iRTB : s_iRTA;
	}
	
	public static float getRoadAngleE(int er) {
		// Maps road types 0, 1 and 2 to 3, 0 and -3.
		return (float)-(getRoadType(s_fEY[er]) - 1) * 3;
	}
	
	public static float getDD(float sa, float sb) {
		// Per-frame travel from two speed samples; for example, 2 and 2 give 4000/72/60 ≈ 0.926.
		return (sa + sb) * 1000 / 72 / 60;
	}
	
	public static boolean nextFrame()
	{
		int i, j;
		float d;
		int r;
		float sr, cp, rw;			// 道路センター，道路幅
		float oldSpeed;

		s_tutSpeed[3].setIntToStringZ(--s_iTime / 60, 2);
		if (s_iTime <= 0) {
			GameOver();
		}
		oldSpeed = s_fSpeed ;
		// While sliding, speed decays by 1/512. With no key held it gains 0.00375 minus 1/1024 of
		// itself, which levels off near 3.84 and never drops below 0.0025. Holding a steering key
		// leaves speed unchanged.
		if (s_iAngle != 0) {
			setSpeed(s_fSpeed - s_fSpeed / 512);
		}
		else if (!s_bKeyLeft && !s_bKeyRight) {
			setSpeed(0.00375f + s_fSpeed - s_fSpeed / 1024 < 0.0025f ? 0.0025f : 0.00375f + s_fSpeed - s_fSpeed / 1024);
		}
		d = getDD(oldSpeed, s_fSpeed);
		// A heading of π/2 points straight up, so sine advances the road and cosine moves the car
		// sideways.
		s_fDistance += (float)Math.sin(s_fDirection) * d;
		s_fX += (float)Math.cos(s_fDirection) * d;
		if (m_lBench == 0) {
			addScore((s_fSpeed + oldSpeed) / 10);
		}
		else { // ベンチマーク中は +1/frame
			addScore(1.0f);
		}
		if (s_fDistance >= SCALE * 2) {
			s_fDistance -= SCALE*2;
			s_fRXB = s_fRXA;
			s_iRTB = s_iRTA;
			s_iLaneB = s_iLaneA;
			if (s_iRTB == 0) {
				// The new A starts 3.5 over in the direction of the turn that B makes.
				s_fRXA = s_fRXB - (SCALE/10.0f);
			}
			if (s_iRTB == 2) {
				s_fRXA = s_fRXB + (SCALE/10.0f);
			}
			// Forces the new segment straight on 6 lanes, on 9 lanes after a turn, or when the
			// center is already past ±8.4 in the direction of the turn.
			s_iRTA = TULib.RND_get(3);
			if (s_iLaneA == 6) {
				s_iRTA = 1;
			}
			if (s_iLaneA == 9 && s_iRTB != 1) {
				s_iRTA = 1;
			}
			if (s_iRTA == 0 && s_fRXA < -8.4f) {
				s_iRTA = 1;
			}
			if (s_iRTA == 2 && s_fRXA > 8.4f) {
				s_iRTA = 1;
			}
			// Lanes 10 and 11 last one segment only. Otherwise the lane count can change on a
			// straight A with score over 1500 after a straight B, or over 3000. The roll bound is
			// 4, 3 or 2 for 6, 9 or 12 lanes; 12 goes to 11, and 9 goes to 6 or 10 depending on
			// score and chance.
			if (s_iLaneA == 10) {
				s_iLaneA = 12;
			}
			else if (s_iLaneA == 11) {
				s_iLaneA = 9;
			}
			else if ((s_iRTA == 1) && ((s_fScore > 1500 && s_iRTB == 1) || (s_fScore > 3000))
					&& TULib.RND_get(6 - s_iLaneA / 3) == 0) {
				if (s_iLaneA == 6) {
					if (TULib.RND_get(2) == 0) {
						s_iLaneA = 9;
					}
				}
				else if (s_iLaneA == 12) {
					s_iLaneA = 11;
				}
				else {
					if (!(s_fScore < 3500) && TULib.RND_get(3) != 0) {
						s_iLaneA = 6;
					}
					else {
						s_iLaneA = 10;
					}
				}
			}
		}
		
		if (m_lBench == 0) {
			if (s_iAngle == 0) {
				// Steering turns 1/128 rad per frame. While sliding, the car drifts 0.03 per frame
				// away from the hit; the slide counts back toward 0 on the opposite key or below
				// speed 1, and the same-side key restarts it at ±10.
				if (s_bKeyRight) {
					s_fDirection -= 1.0f / 128;
				}
				if (s_bKeyLeft) {
					s_fDirection += 1.0f / 128;
				}
			}
			else if (s_iAngle < 0) {
				if (s_bKeyRight || s_fSpeed < 1) {
					s_iAngle++;
				}
				if (s_bKeyLeft) {
					s_iAngle =-10;
				}
				s_fX += 0.03f;
			}
			else {
				if (s_bKeyRight) {
					s_iAngle = 10;
				}
				if (s_bKeyLeft || s_fSpeed < 1) {
					s_iAngle--;
				}
				s_fX -= 0.03f;
			}
		}
		else {
			s_iAngle = 0;
		}
		// Off road at the player's row, speed drops 0.02 per frame down to 0.5, and any slide
		// stops once speed falls below 1.
		if (Math.abs(s_fX - getCenter(-25)) > getRoadWidth(-25)) {
			setSpeed(s_fSpeed - 0.02f < 0.5f ? 0.5f : s_fSpeed - 0.02f);
			if (s_fSpeed < 1) {
				s_iAngle = 0;
			}
		}
		for (i = 0; i < MAX_ENEMY; i++) { // 車の主処理
			if (s_iET[i] < 0) {
				continue;
			}
			r = getRoadType(s_fEY[i]);
			// Each vehicle moves by the player's speed relative to its own.
			d = getDD(s_fSpeed - s_fES[i], oldSpeed - s_fES[i]);
			s_fEY[i] -= d;
			// A vehicle that falls off the bottom was passed and gives its time bonus; one that
			// pulls ahead past 40 gives none.
			if (s_fEY[i] < -SCALE) {		// エリア外消去
				erase(i, true);
			}
			else if (s_fEY[i] > 40.0f) {
				erase(i, false);
			}
			else {
				if (r == 0) {
					s_fEX[i] -= getDD(s_fES[i], s_fES[i]) * (1.0f/20f);
				}
				if (r == 2) {
					s_fEX[i] += getDD(s_fES[i], s_fES[i]) * (1.0f/20f);
				}
				// d > 0 means the vehicle is faster than its type speed (for example after a hit):
				// it slows and shifts left while inside the left edge. A slower vehicle speeds up
				// and shifts right. At target speed it keeps 1.5 inside the edges.
				d = s_fES[i] - s_fSP[s_iET[i]];
				sr = getCenter(s_fEY[i]);
				cp = s_fEX[i]- sr;
				rw = getRoadWidth(s_fEY[i]);
				if (d > 0) {				// Speed Down
					s_fES[i] -= 0.01f < d ? 0.01f : d;
					if (-cp < rw) {
						s_fEX[i] -= 0.04f;
					}
				}
				else if (d < 0) {			// Speed Up
					s_fES[i] += 0.01f < -d ? 0.01f : -d;
					if (cp < rw) {
						s_fEX[i] += 0.04f;
					}
				}
				else {
					if (rw - 1.5f < cp) {
						s_fEX[i] -= 0.04f;
					}
					else if (cp < 1.5f - rw) {
						s_fEX[i] += 0.04f;
					}
				}
				int hit;
				// Each pair is checked once (j > i), skipping oil pans. Overlapping vehicles are
				// pushed 0.5 apart and share the average speed; case 0 skips the averaging.
				for (j = i + 1; j < MAX_ENEMY; j++) {	// 敵同士の衝突判定
					if (s_iET[j] < 0) {
						continue;
					}
					if (s_iET[i] == TYPE_OILPAN || s_iET[j] == TYPE_OILPAN) {
						continue;
					}
					switch (collision(i, j)) {
					case -1:
						s_fEX[i] += 0.5f;
						s_fEX[j] -= 0.5f;
						break;
					case 1:
						s_fEX[i] -= 0.5f;
						s_fEX[j] += 0.5f;
						break;
					case -2:
						s_fEY[i] += 0.5f;
						s_fEY[j] -= 0.5f;
						break;
					case 2:
						s_fEY[i] -= 0.5f;
						s_fEY[j] += 0.5f;
						break;
					case 0:
						continue;
					}
					s_fES[i] = (s_fES[i] + s_fES[j]) / 2;
					s_fES[j] = s_fES[i];
				}
				hit = collision(i);
				// A TYPE_LAND hit leaves the loop, so the remaining slots are not updated this
				// frame.
				if (s_iET[i] == TYPE_LAND && hit != 0) {
					GameOver();
					break;
				}
				if (s_iET[i] != TYPE_OILPAN) {
					switch (hit) {
					case -1:
						s_fEX[i] -= 1;
						break;
					case 1:
						s_fEX[i] += 1;
						break;
					case -2:
						s_fEY[i] -= 1;
						break;
					case 2:
						s_fEY[i] += 1;
						// On a hit from behind, a third of the speed gap moves over: player 3.0
						// and vehicle 1.8 give d = 0.4, leaving 2.6 and 2.2.
						d = (s_fSpeed - s_fES[i]) / 3;
						s_fSpeed -= d;
						s_fES[i] += d;
						break;
					case 0:
						continue;
					}
					if (s_fX < s_fEX[i]) {
						s_iAngle = 10;
						s_fEX[i] += 1;
					}
					else {
						s_iAngle =-10;
						s_fEX[i] -= 1;
					}
				}
				else {
					// Oil pans are not pushed; they only start the player's slide.
					if (hit != 0) {
						if (s_fX < s_fEX[i]) {
							s_iAngle = 10;
						}
						else {
							s_iAngle =-10;
						}
					}
				}
				// A vehicle pushed off the road scores (type+1)*200, so a truck gives 600, and it
				// also gives its time bonus.
				if (m_lBench == 0) {
					rw = getRoadWidth(s_fEY[i]);
					if (Math.abs(s_fEX[i] - getCenter(s_fEY[i])) > rw) {
						addScore((s_iET[i] + 1) * 200);
						erase(i, true);
					}
				}
			}
		}

		// The countdown only runs while the previous speed is above 1, and a spawn happens once it
		// falls below 0.
		if (oldSpeed > 1.0f && s_iAppear-- < 0) {
			appearEnemy();
		}
		return true;
	}
	
	public static void keyDown(int keyCode) {
		// Any key sets both flags, so pressing left clears right.
		s_bKeyLeft = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
		s_bKeyRight = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
		if (s_iState == 2) {
			start(0);
		}
		if (s_iState == 5 && m_iWait < 0) {
			title();
		}
	}
	
	public static void keyUp(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			s_bKeyLeft = false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			s_bKeyRight = false;
		}
	}
	
	/**
	 * A leading 0 byte means no save. The three ints are read in the order saveGame writes them;
	 * an IOException returns false and leaves the fields read so far as they are.
	 */
	public static boolean loadGame() {
		DataInputStream dis;

		try {
			dis = TUJLib.openDataInputStreamScratchPad(0);
			if (dis.readByte() == 0) {
				dis.close();
				return false;
			}
			m_iHiScore = dis.readInt();
			m_iBenchArea = dis.readInt();
			m_iBenchScore = dis.readInt();
			dis.close();
		}
		catch (IOException e) {
			return false;
		}
		return true;
	}
	
	public static void saveGame() {
		DataOutputStream dos;
		
		try {
			dos = TUJLib.openDataOutputStreamScratchPad(0);
			dos.writeByte(1);
			dos.writeInt(m_iHiScore);
			dos.writeInt(m_iBenchArea);
			dos.writeInt(m_iBenchScore);
			dos.close();
		}
		catch (IOException e) {
		}
	}
	
	/**
	 * m_iWait drops every tick in every state. In play, nextFrame runs interval times. A benchmark
	 * runs one frame per tick, and only when no repaint is pending; after 5 s it keeps the best
	 * score and ends through GameOver.
	 */
	public static void wm_timer(int interval) {
		if (s_iState == 0) {
			s_iState = 1;
		}
		m_iWait -= interval;
		if (s_iState == 2) {
			TULib.RND_count++; // titleで乱数開始
		}
		else if (!s_bPause) {
			if (m_lBench == 0) {
				if (s_iState == 4) {
					while (interval-- > 0) {
						if (!nextFrame()) {
							break;
						}
					}
				}
			}
			else {
				if (!TUBase.s_bRepaint) {
					nextFrame();
				}
				if (System.currentTimeMillis() - m_lBench >= 5000) { // 5秒経過
					m_iBenchScore = m_iBenchScore > (int)s_fScore ? m_iBenchScore : (int)s_fScore;
					s_tutBench[1].setIntToStringZ(m_iBenchScore, 3);
					m_lBench = 0;
					GameOver();
				}
			}
		}
	}
}
