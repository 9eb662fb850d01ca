/*
 * Tests the tudj model code. TU3DBuf turns float triangles into Primitives of at most 255
 * triangles, with coordinates scaled to integers and face colours repeated per vertex. Also
 * covered are Graphics colour constants, normals scaled to 4096 and spread to vertices, and
 * TUModel copying, adding moved copies and rotating.
 */
package jp.calberia.free.tudj;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.calberia.free.tuar.ActivityEx;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	@Test public void bufferSplitsInto255TrianglePrimitivesWithFaceColours() {
		TU3DBuf buf = new TU3DBuf(600, false, false, true);
		// Three vertices, one triangle; scaled by 16, 0.03125 becomes 0.5, which rounds to 1 and
		// -0.5 to -1.
		float[] v = { 0.03125f, -0.03125f, 1f, 0f, 0f, 0f, 0f, 0f, 0f };
		for (int i = 0; i < 600; i++) {
			buf.put(v, 0, null, 0, null, 0, null, 0, false);
			buf.setColorFace(i, 0xff, 0x12, 0x34, i & 0xff);
		}
		Group gr = buf.getGroup(16f);
		// 600 triangles split as 255 + 255 + 90, so the third primitive starts at face 510.
		assertEquals(3, gr.getNumElements());
		int[] counts = { 255, 255, 90 };
		for (int i = 0; i < 3; i++) {
			assertEquals(counts[i], gr.getElement(i).m_iCnt);
		}
		Primitive pr = (Primitive)gr.getElement(2);
		assertArrayEquals(new int[]{ 1, -1, 16 }, Arrays.copyOf(pr.getVertexArray(), 3));	// 0.5は0から遠くへ丸める
		// Face 5 of the third primitive is face 515, whose last colour byte is 515 & 0xff = 3.
		assertEquals(0xff123400 | (510 + 5) & 0xff, pr.getColorArray()[5]);
		ByteBuffer bb = pr.getColorArray_bb();
		byte[] ba = new byte[8];
		bb.get(ba);
		// Bytes run R, G, B, A: face 510's blue is 510 & 0xff and alpha 0xff shows as -1, repeated
		// for each vertex.
		assertArrayEquals(new byte[]{ 0x12, 0x34, (byte)510, -1, 0x12, 0x34, (byte)510, -1 }, ba);	// 面の色が頂点ごとに
	}

	@Test public void coloursKeepRRGGBBAndFillEveryVertexOfAQuad() {
		assertEquals(Graphics.GREEN, Graphics.getColorOfRGB(0, 0xff, 0));
		assertEquals(Graphics.YELLOW, Graphics.getColorOfRGB(0xff, 0xff, 0));
		// Two quad faces give 8 vertices of 4 bytes each, 32 in all; byte 12 is face 0's fourth
		// vertex and byte 16 face 1's first.
		Primitive pr = new Primitive(Primitive.PRIMITIVE_QUADS, Primitive.COLOR_PER_FACE, 2);
		pr.getColorArray()[0] = 0x112233;
		pr.getColorArray()[1] = 0x445566;
		ByteBuffer bb = pr.getColorArray_bb();
		assertEquals(32, bb.capacity());
		assertEquals(0x11, bb.get(12));		// 4つ目の頂点も1面目の色
		assertEquals(0x44, bb.get(16));
	}

	@Test public void normalsScaleTo4096AndSpreadFromFaceToVertices() {
		int[] ia = { 3, 0, 4 };
		// (3, 0, 4) has length 5, so 3/5 * 4096 = 2457.6 and 4/5 * 4096 = 3276.8, both truncated.
		Primitive.normalize(ia, 0);
		assertArrayEquals(new int[]{ 2457, 0, 3276 }, ia);
		Primitive pr = new Primitive(Primitive.PRIMITIVE_TRIANGLES, Primitive.NORMAL_PER_FACE, 2);
		System.arraycopy(new int[]{ 4096, 0, 0, 0, 0, -4096 }, 0, pr.getNormalArray(), 0, 6);
		// Each of the two face normals fills its three vertices, divided back to 1.
		float[] fa = pr.getNormalArray_f();
		assertEquals(18, fa.length);
		for (int j = 0; j < 3; j++) {
			assertArrayEquals(new float[]{ 1f, 0f, 0f }, Arrays.copyOfRange(fa, 3 * j, 3 * j + 3), 0f);
			assertArrayEquals(new float[]{ 0f, 0f, -1f }, Arrays.copyOfRange(fa, 9 + 3 * j, 12 + 3 * j), 0f);
		}
	}

	@Test public void modelsAddMovedCopiesAndRotateAboutZ() throws IOException {
		Robolectric.buildActivity(ActivityEx.class).setup();
		TUModel oil = new TUModel("resource:///Oil");
		assertEquals(2, oil.m_buf.count());
		assertTrue(oil.m_buf.m_bn.get(2) > 0f);		// 上向き
		TUModel m = oil.copy();
		// Adding appends the two triangles moved by (10, 20, 30) and leaves the source model
		// unchanged.
		m.add(oil, 10f, 20f, 30f);
		assertEquals(4, m.m_buf.count());
		assertEquals(2, oil.m_buf.count());
		float[] v = m.m_buf.m_bv.array();
		for (int i = 0; i < 18; i++) {
			assertEquals(v[i] + (i % 3 == 0 ? 10f : i % 3 == 1 ? 20f : 30f), v[18 + i], 1e-5f);
		}
		assertArrayEquals(Arrays.copyOf(m.m_buf.m_bc.array(), 24), Arrays.copyOfRange(m.m_buf.m_bc.array(), 24, 48));
		Group gr = m.getGroup();
		// Rotation returns the same model but rebuilds its group, turning (x, y) into (-y, x).
		assertSame(m, m.rotateZ(Math.PI / 2));
		assertNotSame(gr, m.getGroup());
		assertEquals(-19.2f, m.m_buf.m_bv.get(18), 1e-4f);		// (9.2, 19.2) → (-19.2, 9.2)
		assertEquals(9.2f, m.m_buf.m_bv.get(19), 1e-4f);
	}
}
