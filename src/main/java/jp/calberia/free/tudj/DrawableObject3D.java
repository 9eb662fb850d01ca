/*
 * Fields only: each attribute is kept as an int array, a float array or a direct buffer, and
 * subclasses such as Group set the type, which is 7 for a group.
 */
package jp.calberia.free.tudj;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 描画できる3Dオブジェクト 6=Primitive 7=Group
 */
public class DrawableObject3D {
	int m_iType;
	int m_iCnt;
	int[] m_vertex;
	float[] m_vertex_f;
	ShortBuffer m_vertex_sb;
	int[] m_normal;
	float[] m_normal_f;
	FloatBuffer m_normal_fb;
	int[] m_color;
	float[] m_color_f;
	ByteBuffer m_color_bb;
	int[] m_texOrg;
	float[] m_texture;
	boolean m_bTextureCoord;
	int[] m_pointsprite;
	int m_iTexW, m_iTexH;
	int m_iBlendMode;
	float m_fTransparency;
}
