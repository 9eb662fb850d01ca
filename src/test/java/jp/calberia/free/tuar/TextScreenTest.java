/*
 * Checks TextScreen's scale and anchors: 330 px over 60 dots gives a 5 px dot, 0x00, 0x01 and 0x02
 * anchor x at left, right and centre, and 0x10 and 0x20 anchor y at the bottom and centre. A text
 * of size 8 is 40 px, e.g. the bottom offset is 426 - 1*5 - 40.
 */
package jp.calberia.free.tuar;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextScreenTest {
	@Test public void anchorsPlaceTextFromEdgesAndCentre() {
		TextScreen.init(60, 80, 330, 426);			// 330/60=5.5 → 5
		assertEquals(5f, TextScreen.s_fDotSize, 0f);
		assertEquals(10f, TextScreen.getDX(0x00, 2f, 20f), 0f);
		assertEquals(330f - 10f - 20f, TextScreen.getDX(0x01, -2f, 20f), 0f);
		assertEquals(165f + 10f - 10f, TextScreen.getDX(0x02, 2f, 20f), 0f);
		assertEquals(15f, TextScreen.getDY(0x00, 3f, 8), 0f);
		assertEquals(426f - 5f - 40f, TextScreen.getDY(0x10, -1f, 8), 0f);
		assertEquals(213f - 20f, TextScreen.getDY(0x20, 0f, 8), 0f);
		assertEquals(40f, TextScreen.getPaint(8).getTextSize(), 0f);
		assertEquals(0xff123456, ARG.getColorOfRGB(0x123456));
		assertEquals(0x80_40_20, ARG.mergeOfRGB(0xff_80_00, 0x01_00_41));
	}
}
