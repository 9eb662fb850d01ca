/*
 * Collects triangles as raw floats and bytes in fixed-capacity buffers, then cuts them into
 * Primitives of at most 255 faces under one Group. Callers put triangles or set face colours by
 * index, then call createGroup, or getGroup, which caches the first result. Conversion scales and
 * rounds vertices, makes normals unit length in 4096 fixed point, truncates texture coordinates
 * and packs colours into ints. count reads buffer capacity rather than how much has been put.
 */
package jp.calberia.free.tudj;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import jp.calberia.free.nstu.TUJLib;

public class TU3DBuf{
	FloatBuffer m_bv;
	FloatBuffer m_bn;
	FloatBuffer m_bt;
	ByteBuffer m_bc;
	Group m_gr;

	public TU3DBuf(int ncount, boolean bUseNormal, boolean bUseTexture, boolean bUseColor){
		// Per triangle: 9 vertex floats, 9 normal floats, 6 texture floats and 12 colour bytes
		// (four per vertex).
		m_bv	= FloatBuffer.allocate(ncount * 9);
		if( bUseNormal )
			m_bn	= FloatBuffer.allocate(ncount * 9);
		if( bUseTexture )
			m_bt	= FloatBuffer.allocate(ncount * 6);
		if( bUseColor )
			m_bc	= ByteBuffer.allocate(ncount * 12);
	}

	/// 三角形の数
	public int count() { return m_bv.capacity() / 9; }

	/// グループ入手
	public Group getGroup(float fScale) { if( m_gr==null) m_gr=createGroup(fScale); return m_gr; }

	///
	/// <li>機能          : グループを作成します。
	public Group createGroup(float fScale) {
		Group r = new Group();
		// 600 triangles give chunks at offsets 0, 255 and 510 with 255, 255 and 90 faces.
		for( int i=0; i<count(); i+=Primitive._MAX )
			r.addElement(createPrimitive(i, fScale));
		return r;
	}

	///
	/// <li>機能          : プリミティブを生成
	public Primitive createPrimitive(int offset, float fScale) {
		// 最大255
		int n = (count() - offset) < Primitive._MAX ? count() - offset : Primitive._MAX;

		int primitiveParam = 0;
		if( m_bn != null )
			primitiveParam |= Primitive.NORMAL_PER_VERTEX;
		if( m_bt != null )
			primitiveParam |= Primitive.TEXTURE_COORD_PER_VERTEX;
		if( m_bc != null )
			primitiveParam |= Primitive.COLOR_PER_FACE;

		Primitive r = new Primitive(Primitive.PRIMITIVE_TRIANGLES, primitiveParam, n);
		// Each getter returns the new primitive's own array to fill; getTextureCoordArray also
		// marks the coordinates for reconversion.
		int[] va = r.getVertexArray();
		int[] na = r.getNormalArray();
		int[] ta = r.getTextureCoordArray();
		int[] ca = r.getColorArray();

		for( int i=0;i<n;i++ ){
			int index	= offset+i;
			float v;
			// 頂点(9個)
			for( int j=0;j<9;j++ ){
				v = m_bv.get(9*index+j) * fScale;
				// Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
				if( v < 0 )	va[9*i+j] = (int)(v - 0.5f);
				else		va[9*i+j] = (int)(0.5f + v);
			}
			// 法線(9個)
			if( m_bn != null ){
				for( int j=0;j<9;j++ )
					na[9*i+j] = (int)(m_bn.get(9*index+j)*4096.0f);
				Primitive.normalize(na, 9*i+0);
				Primitive.normalize(na, 9*i+3);
				Primitive.normalize(na, 9*i+6);
			}
			// テクスチャ(6個)
			if( m_bt != null )
				for( int j=0;j<6;j++ )
					ta[6*i+j] = (int)m_bt.get(6*index + j);
			// 色(1個)
			if( m_bc != null ){
				int off = 12*index;
				// Only the first vertex's four bytes are read, little-endian, so bytes b, g, r, a
				// as setColorFace writes them pack to 0xAARRGGBB.
				ca[i] = TUJLib.toUnsigned(m_bc.get(0+off)) | TUJLib.toUnsigned(m_bc.get(1+off))<<8 | TUJLib.toUnsigned(m_bc.get(2+off))<<16 | TUJLib.toUnsigned(m_bc.get(3+off))<<24;
			}
		}

		return r;
	}

	///
	/// <li>機能          : バッファに格納
	public TU3DBuf put( float[] v, int nOffsetV, float[] n, int nOffsetN, float[] t, int nOffsetT, byte[] c, int nOffsetC, boolean bTriangle ) {
		if( !bTriangle ){
			m_bv.put(v, nOffsetV, 3*3);
			if( n != null )
				m_bn.put(n, nOffsetN, 3*3);
			if( t != null )
				m_bt.put(t, nOffsetT, 2*3);
			if( c != null )
				m_bc.put(c, nOffsetC, 4*3);
		}else{
			// Triangle input is stored in reverse vertex order (2, 1, 0), which flips its winding.
			for( int i=2;i>=0;--i ){
				m_bv.put(v, nOffsetV+3*i, 3);
				if( n != null )
					m_bn.put(n, nOffsetN+3*i, 3);
				if( t != null )
					m_bt.put(t, nOffsetT+2*i, 2);
				if( c != null )
					m_bc.put(c, nOffsetC+4*i, 4);
			}
		}
		return this;
	}

	// color のみ個別登録
	public void setColorFace( int point, int a, int r, int g, int b ) {
		// Absolute puts: these overwrite the given face's first-vertex colour without moving the
		// buffer position that put advances.
		m_bc.put(point*12 + 0, (byte)b);
		m_bc.put(point*12 + 1, (byte)g);
		m_bc.put(point*12 + 2, (byte)r);
		m_bc.put(point*12 + 3, (byte)a);
	}
}
