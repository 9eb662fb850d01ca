/*
 * Static entry points for 3D drawing: camera setup goes to Graphics.s_o or to GLU on the current
 * GL10, and model drawing sets face culling, then renders the model's group with a transform.
 */
package jp.calberia.free.tudj;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLU;

import jp.calberia.free.nstu.TUOGL;

/**
 * モデルの描画: Graphics.s_o を通す
 */
public class TU3DLib {
	public static float s_ma;				// 世界の1単位あたりのモデル単位
	static Transform s_tra = new Transform();

	public static void setPerspectiveView(float near, float far, float fovy) {
		Graphics.s_o.setPerspectiveView(near, far, fovy);
	}

	public static void lookAt(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
		GLU.gluLookAt(TUOGL.m_gl, ex, ey, ez, cx, cy, cz, ux, uy, uz);
	}

	// iCull 0=両面を描く 2=裏面を省く
	public static void render(TUModel tm, Transform tr, int iCull) {
		// Any value other than 0 culls back faces, not only 2.
		if (iCull == 0) {
			TUOGL.m_gl.glDisable(GL10.GL_CULL_FACE);
		}
		else {
			TUOGL.m_gl.glEnable(GL10.GL_CULL_FACE);
			TUOGL.m_gl.glCullFace(GL10.GL_BACK);
		}
		Graphics.s_o.renderObject3D(tm.getGroup(), tr);
	}

	public static void renderTranslate(TUModel tm, float x, float y, float z, int iCull) {
		// A zero angle around the z axis means no rotation.
		renderTranslateRotate(tm, x, y, z, 0, 0, 1, 0f, iCull);
	}

	public static void renderTranslateRotate(TUModel tm, float x, float y, float z, int ax, int ay, int az, float angle, int iCull) {
		// One shared Transform is overwritten on each call, so it holds only the latest render's
		// values.
		s_tra.m_fTranslateX = x;
		s_tra.m_fTranslateY = y;
		s_tra.m_fTranslateZ = z;
		s_tra.m_fRotate = new float[]{ angle, ax, ay, az };
		render(tm, s_tra, iCull);
	}
}
