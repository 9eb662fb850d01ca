/*
 * Holds the GL10 of the frame being drawn, which the renderer sets, and issues fixed-function
 * state changes and vertex-array draws on it. Calls work only after m_gl is set, and the material
 * colour is cached so that repeated colours skip the GL call.
 */
package jp.calberia.free.nstu;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.calberia.free.tuar.ARG;
import jp.calberia.free.tudj.TUModel;

/**
 * 描画中のフレームのGL10と、その上の描画の手順
 */
public class TUOGL {
	public static GL10 m_gl;
	public static int s_iMaterial = -1;	// 最後のマテリアル色 -1=無し

	public static void setBlend(boolean b) {
		if (b) {
			m_gl.glEnable(GL10.GL_BLEND);
			// Standard alpha blending: the result is src*alpha + dst*(1-alpha).
			m_gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		else {
			m_gl.glDisable(GL10.GL_BLEND);
		}
	}

	// TUModelの環境光と平行光。頂点色はマテリアルとして残る
	public static void setLighting(boolean b) {
		if (b) {
			float a = TUModel.s_fAmbient, d = TUModel.s_fDirectional;
			float[] v = TUModel.s_faVector;
			m_gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, new float[]{ a, a, a, 1f }, 0);
			m_gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, new float[]{ d, d, d, 1f }, 0);
			// 光の向きの逆が光源の方向
			m_gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, new float[]{ -v[0], -v[1], -v[2], 0f }, 0);
			m_gl.glEnable(GL10.GL_LIGHT0);
			m_gl.glEnable(GL10.GL_COLOR_MATERIAL);
			m_gl.glEnable(GL10.GL_LIGHTING);
		}
		else {
			m_gl.glDisable(GL10.GL_LIGHTING);
			m_gl.glDisable(GL10.GL_COLOR_MATERIAL);
		}
	}

	public static void m_glMaterialfv(int rgb) {
		// Skips the GL call when the colour equals the last one set; the starting -1 matches no
		// 0xRRGGBB value, so the first such call sets it.
		if (rgb == s_iMaterial) {
			return;
		}
		s_iMaterial = rgb;
		m_gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT_AND_DIFFUSE, ARG.getFloatOfARGB(ARG.getColorOfRGB(rgb)), 0);
	}

	// 頂点はshort。法線と頂点色はあるときだけ。テクスチャは使わない
	public static void drawArraysCF(int mode, ShortBuffer v, FloatBuffer n, int[] t, ByteBuffer c) {
		m_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		m_gl.glVertexPointer(3, GL10.GL_SHORT, 0, v);
		if (n != null) {
			m_gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			m_gl.glNormalPointer(GL10.GL_FLOAT, 0, n);
		}
		if (c != null) {
			m_gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			m_gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, c);
		}
		// Vertices are three shorts each, so the count is capacity / 3; all three client arrays
		// are disabled afterwards, so the next draw starts with none enabled.
		m_gl.glDrawArrays(mode, 0, v.capacity() / 3);
		m_gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		m_gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		m_gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public static void drawArraysCF(int mode, int[] v, float[] n, int[] t, ByteBuffer c) {
		drawArraysCF(mode, TUJLib.getShortBuffer(v), TUJLib.getFloatBuffer(n), t, c);
	}
}
