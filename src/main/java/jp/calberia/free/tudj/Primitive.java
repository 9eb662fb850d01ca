/*
 * Holds one batch of 3D geometry (lines, triangles, quads or point sprites) as int arrays sized
 * from a face count and a flag word. It converts them on demand into the float arrays and NIO
 * buffers that Graphics draws from. Each raw getter returns the backing array for the caller to
 * fill and drops or flags the derived copies, so the next _f, _fb, _sb or _bb call rebuilds them
 * from the new data. Normals are fixed-point with 4096 as 1.0, and colours are 0xRRGGBB ints.
 */
package jp.calberia.free.tudj;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.calberia.free.nstu.TUJLib;

public class Primitive extends DrawableObject3D
{
	/**
	 * Largest face count that TU3DBuf puts in one Primitive.
	 */
	public static final int	_MAX	= 255;

	// プリミティブタイプ
	public final static int PRIMITIVE_POINT_SPRITES	= 5;
	public final static int PRIMITIVE_QUADS		= 4;
	public final static int PRIMITIVE_TRIANGLES	= 3;
	public final static int PRIMITIVE_LINES		= 2;

	// テクスチャ座標
	public final static int TEXTURE_COORD_NONE = 0x0000;
	public final static int TEXTURE_COORD_PER_VERTEX = 0x3000;

	// 法線
	public final static int NORMAL_NONE = 0x0000;
	/**
	 * 0x0300 contains the 0x0200 per-face bit, so per-vertex must be tested first or it would also
	 * match per-face.
	 */
	public final static int NORMAL_PER_VERTEX = 0x0300;	// 頂点毎に法線
	public final static int NORMAL_PER_FACE = 0x0200;	// 面毎に法線[ポリゴンの場合]

	// 色
	public final static int COLOR_NONE = 0x0000;
	public final static int COLOR_PER_PRIMITIVE = 0x0400;	// プリミティブ毎に色
	public final static int COLOR_PER_FACE = 0x0800;		// 面毎に色

	// テクスチャ
	public final static int TEXTURE_COLORKEY = 0x0010;	// カラーキー有効にするかどうか。

	int m_iPrimitiveType;
	int m_iPrimitiveParam;

	public Primitive(int primitiveType, int primitiveParam, int sz) {
		m_iPrimitiveType = primitiveType;
		m_iPrimitiveParam = primitiveParam;
		m_iCnt = sz;
		// Graphics.renderObject3D draws objects of type 6 as primitives.
		m_iType = 6;

		// 可変パラメータに従って領域を確保
		if( (primitiveParam&COLOR_PER_PRIMITIVE) == COLOR_PER_PRIMITIVE )
			m_color = new int[1];
		else if( (primitiveParam&COLOR_PER_FACE) == COLOR_PER_FACE )
			m_color = new int[sz];

		switch( primitiveType ){
		case Primitive.PRIMITIVE_TRIANGLES:
			// Nine ints per triangle: x, y, z for each of its three vertices.
			m_vertex = new int[sz * 9];
			if( (primitiveParam&NORMAL_PER_VERTEX) == NORMAL_PER_VERTEX )
				m_normal = new int[sz * 9];
			else if( (primitiveParam&NORMAL_PER_FACE) == NORMAL_PER_FACE )
				m_normal = new int[sz * 3];

			// テクスチャ
			if( (primitiveParam&TEXTURE_COORD_PER_VERTEX) == TEXTURE_COORD_PER_VERTEX ){
				// Six texture ints per triangle, a (u, v) pair per vertex.
				m_texOrg = new int[sz*6];
				m_texture = new float[sz*6];
			}
			break;
		case Primitive.PRIMITIVE_QUADS:
			// Twelve ints per quad: x, y, z for each of four vertices.
			m_vertex = new int[sz * 12];
			if( (primitiveParam&NORMAL_PER_VERTEX) == NORMAL_PER_VERTEX )
				m_normal = new int[sz * 12];
			else if( (primitiveParam&NORMAL_PER_FACE) == NORMAL_PER_FACE )
				m_normal = new int[sz * 3];

			// テクスチャ
			if( (primitiveParam&TEXTURE_COORD_PER_VERTEX) != Primitive.TEXTURE_COORD_NONE ){
				m_texOrg = new int[sz*8];
				m_texture = new float[sz*8];
			}
			break;
		case Primitive.PRIMITIVE_POINT_SPRITES:
			// Three ints per sprite position plus eight ints of sprite data.
			m_vertex = new int[sz * 3];
			m_pointsprite = new int[sz*8];
			break;
		case Primitive.PRIMITIVE_LINES:
			m_vertex = new int[sz * 6];
			break;
		}
	}

	/**
	 * Copies only the texture size used by getTexCoordArray_f; a null texture returns false and
	 * leaves the old size.
	 */
	public boolean setTexture(Texture tex) {
		boolean bTexture = true;
		if( tex == null )
			bTexture = false;
		else {
			// テクスチャサイズ設定
			m_iTexH = tex.m_iTexH;
			m_iTexW = tex.m_iTexW;
		}
		return bTexture;
	}

	public int[] getColorArray() {
		// The caller may write to the returned array, so the float and byte colour caches are
		// dropped and rebuilt on the next request.
		m_color_f = null;
		m_color_bb = null;
		return m_color;
	}

	//------------------------------------
	/// 法線
	public int[] getNormalArray() {
		m_normal_f	= null;
		m_normal_fb	= null;
		return m_normal;
	}

	public float[] getNormalArray_f() {
		if( m_normal == null )
			return null;
		if( m_normal_f == null ){
			if( (m_iPrimitiveParam&NORMAL_PER_VERTEX) == NORMAL_PER_VERTEX ){
				m_normal_f = new float[m_normal.length];
				for( int i=m_normal.length-1;i>=0;--i )
					m_normal_f[i] = m_normal[i] / 4096.0f;
			}else{
				// Per-face normals are repeated for each vertex of the face: for triangles, face f
				// at i = 3f fills outputs 9f..9f+8 with the same (nx, ny, nz).
				m_normal_f = new float[m_normal.length * m_iPrimitiveType];
				for( int i = m_normal.length-3; i >= 0; i-=3 ){
					final float nx = m_normal[i+0] / 4096.0f;
					final float ny = m_normal[i+1] / 4096.0f;
					final float nz = m_normal[i+2] / 4096.0f;
					for( int j = m_iPrimitiveType-1; j >= 0; --j ){
						m_normal_f[m_iPrimitiveType*i+j*3+0] = nx;
						m_normal_f[m_iPrimitiveType*i+j*3+1] = ny;
						m_normal_f[m_iPrimitiveType*i+j*3+2] = nz;
					}
				}
			}
		}
		return m_normal_f;
	}

	public FloatBuffer getNormalArray_fb() {
		if( m_normal_fb == null )
			m_normal_fb = TUJLib.getFloatBuffer(getNormalArray_f());
		return m_normal_fb;
	}

	//------------------------------------
	/// 色
	float[] getColorArray_f() {
		if( m_color == null )
			return null;
		if( m_color_f == null ){
			// Each colour is repeated once per vertex as three floats: 0x00ff8000 gives 1.0, about
			// 0.502 and 0.
			m_color_f = new float[m_color.length * m_iPrimitiveType * 3];
			for( int i=m_color.length-1;i>=0;--i ){
				int iColor = m_color[i];
				final float cr = ((iColor>>16)&0xff)/255.0f;
				final float cg = ((iColor>>8)&0xff)/255.0f;
				final float cb = (iColor&0xff)/255.0f;
				final int cn = m_iPrimitiveType*i*3 + 0;
				for( int j = 0; j < m_iPrimitiveType; ++j ){
					m_color_f[j*3+0+cn] = cr;
					m_color_f[j*3+1+cn] = cg;
					m_color_f[j*3+2+cn] = cb;
				}
			}
		}
		return m_color_f;
	}

	public ByteBuffer getColorArray_bb() {
		if( m_color_bb == null ){
			int[] color = getColorArray();
			// One colour per vertex: 3 for a triangle face, 4 for a quad.
			int pitch	= (m_iPrimitiveType&3) != 0 ? 3 : 4;
			int index	= 0;
			int size	= color.length;
			// Four bytes per vertex in R, G, B order, with alpha forced to 0xff so the colour's
			// top byte is ignored.
			m_color_bb	= ByteBuffer.allocateDirect(4*size*pitch);
			while (size-- > 0) {
				for( int c=color[index++],i=0;i<pitch;i++ ){
					m_color_bb.put((byte)(c>>16));
					m_color_bb.put((byte)(c>>8));
					m_color_bb.put((byte)(c));
					m_color_bb.put((byte)(0xff));
				}
			}
			// Rewinds so GL reads from the first byte after the puts advanced the position.
			m_color_bb.position(0);
		}
		return m_color_bb;
	}

	//------------------------------------
	/// プリミティブ
	int[] getPointSpriteArray() {
		return m_pointsprite;
	}

	int getPrimitiveParam() {
		return m_iPrimitiveParam;
	}

	int getPrimitiveType() {
		return m_iPrimitiveType;
	}

	public int[] getVertexArray() {
		if (m_vertex == null) {
			if (m_vertex_f == null)
				return null;

			m_vertex = new int[m_vertex_f.length];
			// Rebuilds from floats by truncating toward zero: 2.7 gives 2 and -2.7 gives -2.
			for (int i = m_vertex.length; --i >= 0; )
				m_vertex[i] = (int)(m_vertex_f[i]);
		}
		// The caller may write to the returned array, so the float copy and short buffer are
		// dropped.
		m_vertex_f = null;
		m_vertex_sb = null;
		return m_vertex;
	}

	public ShortBuffer getVertexArray_sb() {
		if (m_vertex_sb == null)
			m_vertex_sb = TUJLib.getShortBuffer(getVertexArray());
		return m_vertex_sb;
	}

	//------------------------------------
	/// テクスチャ座標
	public float[] getTexCoordArray_f(){
		// Recomputes only after getTextureCoordArray has flagged the raw coordinates as possibly
		// changed.
		if( !m_bTextureCoord )
			return m_texture;
		m_bTextureCoord	= false;
		for( int i=m_texOrg.length-1;i>=0;--i ){
			// Even entries become u = x / width and odd entries become v = (height - y) / height,
			// flipping vertically: with a 256x256 texture, (64, 192) gives (0.25, 0.25).
			if( i%2 == 0 )	m_texture[i] = m_texOrg[i] / (float)m_iTexW;
			else			m_texture[i] = (m_iTexH - m_texOrg[i]) / (float)m_iTexH;
		}
		return m_texture;
	}

	public int[] getTextureCoordArray(){
		m_bTextureCoord	= true;
		return m_texOrg;
	}

	/**
	 * Rescales three ints in place to length 4096 (the square root of 16777216), squaring in long
	 * so large components do not overflow. (3, 4, 0) gives (2457, 3276, 0), and a zero vector
	 * stays zero because the NaN products cast to 0.
	 */
	static void normalize(int[] ary, int nIndex) {
		long l1 = ary[nIndex + 0];
		long l2 = ary[nIndex + 1];
		long l3 = ary[nIndex + 2];
		double d = l1 * l1 + l2 * l2 + l3 * l3;
		d = Math.sqrt(16777216 / d);
		ary[nIndex + 0] = (int)(l1 * d);
		ary[nIndex + 1] = (int)(l2 * d);
		ary[nIndex + 2] = (int)(l3 * d);
	}

	void setBlendMode(int iMode) { m_iBlendMode = iMode; }

	void setTransparency(float fTransparency) { m_fTransparency = fTransparency; }

	int size() { return m_iCnt; }

	/**
	 * Quads and point sprites fall through to GL_TRIANGLE_STRIP.
	 */
	int _getMode() {
		switch( m_iPrimitiveType ){
		case Primitive.PRIMITIVE_LINES: return GL10.GL_LINES;
		case Primitive.PRIMITIVE_TRIANGLES: return GL10.GL_TRIANGLES;
		}
		return GL10.GL_TRIANGLE_STRIP;
	}
}
