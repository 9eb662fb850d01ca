/*
 * Builds a triangle model from a TSV asset in which each row has nine coordinates and a colour,
 * with one flat face normal per triangle. Models can be copied, merged with an offset, and rotated
 * about z in place; rotation clears the buffer's m_gr before getGroup is asked again at scale
 * TU3DLib.s_ma. The static light values are read by TUOGL.setLighting.
 */
package jp.calberia.free.tudj;

import java.io.IOException;

import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TUTSV;

/**
 * モデル: 三角形を TU3DBuf に持つ。資産はTSVで一行が三角形一つ
 * (頂点3つのx,y,zを世界の単位で、色 0xRRGGBB)。法線は三角形から
 */
public class TUModel {
	public static float s_fAmbient;			// 環境光
	public static float s_fDirectional;		// 平行光
	public static float[] s_faVector = { 0f, 0f, -1f };	// 平行光の向き
	TU3DBuf m_buf;

	public TUModel(String name) throws IOException {
		String[][] sja = new TUTSV(name).m_sja;
		m_buf = new TU3DBuf(sja.length, true, false, true);
		float[] v = new float[9];
		for (int i = 0; i < sja.length; i++) {
			for (int j = 0; j < 9; j++) {
				// Columns 0 to 8 are the x, y, z of the three vertices; a row with fewer than ten
				// fields throws.
				v[j] = TUJLib.toFloat(sja[i][j]);
			}
			m_buf.put(v, 0, normal(v), 0, null, 0, null, 0, false);
			int rgb = TUJLib.toInt(sja[i][9]);
			// Alpha is fixed at 0xff and the colour is split into bytes: 0x2060c0 gives 32, 96,
			// 192.
			m_buf.setColorFace(i, 0xff, rgb >> 16 & 0xff, rgb >> 8 & 0xff, rgb & 0xff);
		}
	}

	TUModel(int count) {
		m_buf = new TU3DBuf(count, true, false, true);
	}

	// 三角形の面の法線を三頂点に
	static float[] normal(float[] v) {
		float ax = v[3] - v[0], ay = v[4] - v[1], az = v[5] - v[2];
		float bx = v[6] - v[0], by = v[7] - v[1], bz = v[8] - v[2];
		// Cross product of the two edges from the first vertex, whose length is twice the area:
		// (0,0,0), (1,0,0), (0,1,0) gives (0,0,1).
		float nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
		return new float[]{ nx, ny, nz, nx, ny, nz, nx, ny, nz };
	}

	// tmの三角形をx,y,zだけ動かして後ろに足す
	void append(TUModel tm, float x, float y, float z) {
		float[] v = tm.m_buf.m_bv.array();
		for (int i = 0; i < v.length; i += 3) {
			m_buf.m_bv.put(v[i] + x).put(v[i + 1] + y).put(v[i + 2] + z);
		}
		m_buf.m_bn.put(tm.m_buf.m_bn.array());
		m_buf.m_bc.put(tm.m_buf.m_bc.array());
	}

	public TUModel copy() {
		TUModel r = new TUModel(m_buf.count());
		r.append(this, 0f, 0f, 0f);
		return r;
	}

	public void add(TUModel tm, float x, float y, float z) {
		TUModel r = new TUModel(m_buf.count() + tm.m_buf.count());
		r.append(this, 0f, 0f, 0f);
		r.append(tm, x, y, z);
		m_buf = r.m_buf;
	}

	// z軸のまわりにa(ラジアン)回す
	public TUModel rotateZ(double a) {
		float c = (float)Math.cos(a), s = (float)Math.sin(a);
		for (float[] fa : new float[][]{ m_buf.m_bv.array(), m_buf.m_bn.array() }) {
			for (int i = 0; i < fa.length; i += 3) {
				float x = fa[i];
				// Turns x and y of each vertex and normal and leaves z alone; x is saved because
				// fa[i] changes before the new y uses it.
				fa[i] = x * c - fa[i + 1] * s;
				fa[i + 1] = x * s + fa[i + 1] * c;
			}
		}
		m_buf.m_gr = null;
		return this;
	}

	Group getGroup() {
		return m_buf.getGroup(TU3DLib.s_ma);
	}

	public static void setAmbient(float f) { s_fAmbient = f; }

	public static void setDirectional(float f) { s_fDirectional = f; }

	public static void setVector3D(float x, float y, float z) { s_faVector = new float[]{ x, y, z }; }
}
