/*
 * Unit tests, run under Robolectric, of Core's static game rules: collision results, road width
 * and centre, how a passed segment becomes the previous one and the next is chosen, lane changes
 * by score, and where enemies appear. Each test starts from Core.start(0) with fresh score and
 * speed texts and seed 7, and the loops set RND_count so that many random draws are covered.
 */
package jp.calberia.free.hso6;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUText;

/**
 * Core's rules on its own state, without the view.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	@Before public void setUp() {
		Core.s_tutScore = texts();
		Core.s_tutSpeed = texts();
		Core.start(0);
		// TULib.RND_get depends only on the seed and the count, so fixing both makes the draws
		// repeatable.
		TULib.RND_type = 7;
	}

	static TUText[] texts() {
		TUText[] r = new TUText[4];
		for (int i = 0; i < 4; i++) {
			r[i] = new TUText("", 0, 0f, 0f, 1, 0, 0);
		}
		return r;
	}

	@Test public void collisionNeedsBothGapsAndPointsAlongTheLargerOne() {
		// Two cars more than 1.8 apart sideways or 4.6 apart lengthwise don't collide; within both
		// gaps, the sign gives the side, 2 marks the lengthwise case, as with gaps 1 and 4.5, and
		// 1 marks the sideways case, as with 1.8 and 1.
		assertEquals(0, Core.collision(0f, 0f, Core.TYPE_CAR, 1.81f, 0f, Core.TYPE_CAR));
		assertEquals(0, Core.collision(0f, 0f, Core.TYPE_CAR, 0f, 4.61f, Core.TYPE_CAR));
		assertEquals(2, Core.collision(0f, 0f, Core.TYPE_CAR, 1f, 4.5f, Core.TYPE_CAR));
		assertEquals(-2, Core.collision(0f, 0f, Core.TYPE_CAR, 1f, -4.5f, Core.TYPE_CAR));
		assertEquals(1, Core.collision(0f, 0f, Core.TYPE_CAR, 1.8f, 1f, Core.TYPE_CAR));
		assertEquals(-1, Core.collision(0f, 0f, Core.TYPE_CAR, -1.8f, 1f, Core.TYPE_CAR));
		// 陸戦隊は一台ごとに5.7長く、オイルは2
		assertEquals(2, Core.collision(0f, 0f, Core.TYPE_CAR, 0f, 10f, Core.TYPE_LAND));
		assertEquals(2, Core.collision(0f, 0f, Core.TYPE_LAND, 0f, 15.9f, Core.TYPE_LAND));
		assertEquals(0, Core.collision(0f, 0f, Core.TYPE_LAND, 0f, 16.1f, Core.TYPE_LAND));
		assertEquals(0, Core.collision(0f, 0f, Core.TYPE_CAR, 0f, 2.1f, Core.TYPE_OILPAN));
	}

	@Test public void roadWidthAndCentreFollowLanesCurvesAndSegments() {
		// 6, 9 and 12 lanes give widths 3.2, 4.8 and 6.4, while 10 and 11 lanes give widths that
		// depend on distance: 11 gives 6.4 at 0 and 4.8 at 70.
		assertEquals(3.2f, Core.getRoadWidth(0f, 6), 1e-5f);
		assertEquals(4.8f, Core.getRoadWidth(0f, 9), 1e-5f);
		assertEquals(6.4f, Core.getRoadWidth(0f, 12), 1e-5f);
		assertEquals(5.6f, Core.getRoadWidth(35f, 10), 1e-5f);
		assertEquals(6.4f, Core.getRoadWidth(0f, 11), 1e-5f);
		assertEquals(4.8f, Core.getRoadWidth(70f, 11), 1e-5f);
		// 70以上は前の区間A、それより下はB
		Core.s_iLaneA = 6;
		Core.s_iLaneB = 12;
		assertEquals(3.2f, Core.getRoadWidth(35f), 1e-5f);
		assertEquals(6.4f, Core.getRoadWidth(34.9f), 1e-5f);
		Core.s_iRTA = 0;
		Core.s_iRTB = 2;
		Core.s_fRXA = 1f;
		// With RTA 0 and RXA 1, getCenter(70) is 1 - 1.75; with RTB 2, getCenter(-25) is 0.5, a
		// slope of 0.05 per unit.
		assertEquals(1f - 35f * 0.05f, Core.getCenter(70f), 1e-5f);
		assertEquals(10f * 0.05f, Core.getCenter(-25f), 1e-5f);
		assertEquals(0, Core.getRoadType(35f));
		assertEquals(2, Core.getRoadType(34f));
		assertEquals(-3f, Core.getRoadAngleE(setEnemy(0, Core.TYPE_CAR, 0f, 34f)), 0f);
	}

	static int setEnemy(int i, int t, float x, float y) {
		Core.s_iET[i] = t;
		Core.s_fEX[i] = x;
		Core.s_fEY[i] = y;
		Core.s_fES[i] = Core.s_fSP[t];
		return i;
	}

	// 区間Aを通り過ぎる
	static void passSegment(int laneA, int rtA, float rxA) {
		Core.s_iLaneA = laneA;
		Core.s_iRTA = rtA;
		Core.s_fRXA = rxA;
		Core.s_fDistance = 69.99f;
		Core.s_fSpeed = 1f;
		Core.nextFrame();
	}

	@Test public void passingASegmentMovesAToBAndChoosesTheNext() {
		passSegment(9, 0, 1f);
		assertEquals(0, Core.s_iRTB);
		assertEquals(9, Core.s_iLaneB);
		assertEquals(1f - 3.5f, Core.s_fRXA, 1e-5f);		// カーブの終わりが次の中心
		assertEquals(1, Core.s_iRTA);						// 9車線はカーブの後は直進
		passSegment(10, 1, 0f);
		assertEquals(12, Core.s_iLaneA);
		passSegment(11, 1, 0f);
		assertEquals(9, Core.s_iLaneA);
		// Across 100 random positions, 6 lanes go straight after a straight, and a curve already
		// at x 8.5 or -8.5 is not followed by another one outward.
		for (int i = 0; i < 100; i++) {
			TULib.RND_count = i;
			passSegment(6, 1, 0f);
			assertEquals(1, Core.s_iRTA);
			passSegment(12, 0, -8.5f);
			assertNotEquals(0, Core.s_iRTA);				// ±8.4より外へは曲がらない
			passSegment(12, 2, 8.5f);
			assertNotEquals(2, Core.s_iRTA);
		}
	}

	@Test public void lanesChangeOnlyOnStraightsAsScoreGrows() {
		boolean b611 = false;
		// At score 1000, 12 lanes stay; at 4000 they may narrow to 11, but only on a straight, and
		// they must do so at least once in 300 tries.
		for (int i = 0; i < 300; i++) {
			TULib.RND_count = i;
			Core.s_fScore = 1000f;
			passSegment(12, 1, 0f);
			assertEquals(12, Core.s_iLaneA);
			Core.s_fScore = 4000f;
			passSegment(12, 1, 0f);
			assertTrue(Core.s_iLaneA == 12 || Core.s_iLaneA == 11 && Core.s_iRTA == 1);
			b611 |= Core.s_iLaneA == 11;
		}
		assertTrue(b611);
	}

	@Test public void enemiesAppearByScoreAndSpeedInLaneSlots() {
		Core.s_fScore = 500f;
		Core.s_fSpeed = 1.5f;
		// Eight bikes take the slots, each on one of four lane centres 3.5 apart starting at
		// -5.25, at distance 35; a ninth call returns false.
		for (int i = 0; i < 8; i++) {
			assertTrue(Core.appearEnemy());
			assertEquals(Core.TYPE_BIKE, Core.s_iET[i]);
			float slot = (Core.s_fEX[i] + 5.25f) / 3.5f;		// 12車線: 4つの位置
			assertEquals(Math.round(slot), slot, 1e-4f);
			assertEquals(35f, Core.s_fEY[i], 0f);
		}
		assertFalse(Core.appearEnemy());
		boolean bLand = false, bOil = false;
		for (int i = 0; i < 200; i++) {
			// Setting slot 0's type to -1 lets appearEnemy place there again; at score 3000 only
			// land, oil pan and bike types appear, with no TYPE_LAND on 6 lanes.
			Core.s_iET[0] = -1;
			Core.s_fScore = 3000f;
			Core.s_iLaneA = i % 2 == 0 ? 6 : 12;
			Core.appearEnemy();
			int t = Core.s_iET[0];
			assertFalse(t == Core.TYPE_LAND && Core.s_iLaneA == 6);
			assertTrue(t == Core.TYPE_LAND || t == Core.TYPE_OILPAN || t == Core.TYPE_BIKE);
			if (t == Core.TYPE_LAND) {
				assertTrue(Core.s_fEX[0] < 2f);		// 一つ少ない位置
				bLand = true;
			}
			if (t == Core.TYPE_OILPAN) {
				assertTrue(Math.abs(Core.s_fEX[0] - Core.getCenter(35f)) <= Core.getRoadWidth(35f));	// 道の上
				bOil = true;
			}
		}
		assertTrue(bLand && bOil);
	}
}
