/*
 * Draws 2D shapes on an Android Canvas and drives 3D rendering through the OpenGL ES context that
 * TUOGL holds. Each 2D call builds its own Paint from the current colour m_iColor or a passed
 * colour and draws on m_c. For 3D, a caller sets a parallel or perspective view, then
 * renderObject3D walks groups down to primitives. Each primitive pushes its transform, turns
 * lighting, blending and texturing on around one TUOGL.drawArraysCF call, then restores that
 * state. The static s_o, set by the no-arg constructor, is what _getGraphicsOGL returns, and
 * s_setFog changes fog for the whole GL context.
 */
package jp.calberia.free.tudj;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUOGL;

public class Graphics implements Graphics3D, GraphicsOGL
{
	/**
	 * Instance built most recently by the no-arg constructor.
	 */
	public static Graphics s_o;
	public static boolean s_bOGL;
	/**
	 * Background colour that clearRect, and through it _clearRect, fills with.
	 */
	public static int s_iBColor;

	public static final int WHITE  = 0x00ffffff;
	public static final int BLUE   = 0x000000ff;
	public static final int GREEN  = 0x0000ff00;
	public static final int YELLOW = 0x00ffff00;

	/**
	 * Target of every 2D call; only the Canvas constructor sets it, so it is null on an instance
	 * built with no arguments.
	 */
	android.graphics.Canvas m_c;
	Font			m_font;
	int				m_iColor;
	boolean			m_b3D;
	/**
	 * m_iSX and m_iSY hold the size last given to setParallelView.
	 */
	int				m_iSX;
	int				m_iSY;
	/**
	 * Lights from addLight in call order; each call grows the array by one slot.
	 */
	Light[]			m_aLight;

	Graphics(android.graphics.Canvas c) {
		m_c = c;
		m_font = new Font(16);
	}

	public Graphics() {
		s_o = this;
	}

	/**
	 * Fills with the background colour s_iBColor rather than the current drawing colour.
	 */
	void clearRect(int x, int y, int width, int height){ fillRect(x, y, width, height, s_iBColor); }

	/**
	 * Packs r, g and b in the 0xRRGGBB layout the colour helpers unpack, so getColorOfRGB(1, 2, 3)
	 * gives 0x010203.
	 */
	static int getColorOfRGB(int r, int g, int b) { return (r << 16) + (g << 8) + b; }

	public void drawChars(char[] data, int x, int y, int offset, int length){ }

	public void drawImage(Image img, int x, int y) {
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		android.graphics.Paint p = new android.graphics.Paint();
		p.setColor(m_iColor);
		m_c.drawLine(x1, y1, x2, y2, p);
	}

	void drawLineOfRGB(int x1, int y1, int x2, int y2, int rgb) {
		android.graphics.Paint p = new android.graphics.Paint();
		p.setColor(rgb);
		m_c.drawLine(x1, y1, x2, y2, p);
	}

	public void drawRect(int x, int y, int width, int height) {
		android.graphics.Paint p = new android.graphics.Paint();
		p.setColor(m_iColor);
		p.setStyle(android.graphics.Paint.Style.STROKE);
		// Canvas takes right and bottom edges, so (10, 20, 30, 40) outlines x 10..40 and y 20..60.
		m_c.drawRect(x, y, x + width, y + height, p);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	}

	public void setFont(Font f) {
		m_font = f;
	}

	public void _clearRect() {
		// Covers the full screen size that TUBase reports.
		clearRect(0, 0, TUBase.s_getWidth(), TUBase.s_getHeight());
	}

	public void _wm_size(int iWidth, int iHeight) {
	}

	//-------------------------------------------------------
	//-- sub

	void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		// Points are interleaved as x, y pairs; Canvas.drawLines reads four floats per segment, so
		// points 0-1, 2-3 and so on form separate segments rather than one chain.
		float[] pts = new float[xPoints.length*2];
		for (int i = xPoints.length - 1; i >= 0; --i) {
			pts[i*2+0] = xPoints[i];
			pts[i*2+1] = yPoints[i];
		}
		android.graphics.Paint p = new android.graphics.Paint();
		p.setColor(m_iColor);
		m_c.drawLines(pts, p);
	}

	void drawString(String str, int x, int y) {
		drawString(str, x, y, m_iColor);
	}

	void drawString(String str, int x, int y, int rgb) {
		// The colour goes on the font's own Paint, so each call recolours the shared font for
		// later text.
		m_font.m_p.setColor(rgb);
		m_c.drawText(str, x, y, m_font.m_p);
	}

	void fillRect(int x, int y, int width, int height) {
		fillRect(x, y, width, height, m_iColor);
	}

	void fillRect(int x, int y, int width, int height, int argb) {
		android.graphics.Paint p = new android.graphics.Paint();
		p.setColor(argb);
		m_c.drawRect(x, y, x + width, y + height, p);
	}

	void lock() {
	}

	void setColor(int c) {
		m_iColor = c;
	}

	void setPixel(int x, int y) {
	}

	void unlock(boolean b) {
	}

	//-------------------------------------------------------
	//-- Graphics3D

	public void setTransform(Transform t){ }
	public void _checkLight(){ }
	/**
	 * A null object draws nothing; otherwise the current material index is reset to -1 before
	 * dispatching on the object's type.
	 */
	public void renderObject3D(DrawableObject3D obj, Transform trans){
		if (obj == null) return;

		// 今のマテリアルを無効に
		TUOGL.s_iMaterial = -1;

		// オブジェクト毎の処理
		switch (obj.m_iType) {
		// Type 6 is the value Primitive's constructor sets, and type 7 is a group whose elements
		// are each rendered with the same transform; any other type draws nothing.
		case 6:
			_renderObject3D_Primitive((Primitive)obj, trans);
			break;
		case 7:
			Group gr = (Group)obj;
			for (int i = 0; i < gr.getNumElements(); ++i) {
				renderObject3D( (DrawableObject3D)(gr.getElement(i)), trans );
			}
			break;
		}
	}
	public void flushBuffer() {
		// Clears both light counters, which hold nothing else in this class.
		m_bLightAMBIENT = m_bLightDIRECTIONAL = 0;
	}
	public void setParallelView(int iWidth, int iHeight) {
	m_iSY		= iHeight;
	m_iSX		= iWidth;
	m_b3D		= true;

	// プロジェクションを設定
	TUOGL.m_gl.glMatrixMode(GLES10.GL_PROJECTION);
	TUOGL.m_gl.glLoadIdentity();
	// Integer halving centres the origin: width 240 gives -120..120, and an odd 241 also gives
	// -120..120; depth runs from -100 to 32767.
	TUOGL.m_gl.glOrthof(-iWidth/2, iWidth/2, -iHeight/2, iHeight/2, -100.0f, 32767.0f);

	// ビューを設定
	TUOGL.m_gl.glMatrixMode(GLES10.GL_MODELVIEW);
	// Modelview starts from identity, so the transforms each primitive pushes are relative to the
	// view.
	TUOGL.m_gl.glLoadIdentity();

	// Z有効化
	TUOGL.m_gl.glEnable(GLES10.GL_DEPTH_TEST);
	}
	public void setPerspectiveView(float near, float far, float fovy) {
		glMatrixMode( GLES10.GL_PROJECTION );
		glLoadIdentity();
		// The aspect ratio is fixed at 0.75 whatever the screen size.
		android.opengl.GLU.gluPerspective(TUOGL.m_gl, fovy, 0.75f, near, far);
		glMatrixMode( GLES10.GL_MODELVIEW );
		glLoadIdentity();
	}
	public void addLight(Light light, Transform trans) {
		if( m_aLight==null )
			m_aLight = new Light[1];
		else {
			int size = m_aLight.length;
			// Copies into an array one slot longer so the new light lands in the last slot.
			Light[] al = new Light[size + 1];
			for( int i=0; i<size; ++i ) al[i] = m_aLight[i];
			m_aLight = al;
		}
		m_aLight[m_aLight.length-1] = light;
	}

	public void beginDrawing(){ }
	public void endDrawing(){ }

	//-------------------------------------------------------
	//-- GraphicsOGL

	int m_bLightDIRECTIONAL;
	int m_bLightAMBIENT;

	public void glClear(int mask){ }
	public void glFrustumf(float left, float right, float bottom, float top, float zNear, float zFar){ TUOGL.m_gl.glFrustumf(left, right, bottom, top, zNear, zFar); }
	public void glLightfv(int light,int pname,float[] params){ }
	public void glLoadIdentity(){ TUOGL.m_gl.glLoadIdentity(); }
	public void glMatrixMode(int mode){ TUOGL.m_gl.glMatrixMode(mode); }
	public void glOrthof(float left, float right, float bottom, float top, float zNear, float zFar){ }
	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, DirectBuffer pixels){ }
	static public void s_setFog(Fog fog) {
		if (fog == null) {
			TUOGL.m_gl.glDisable(GLES10.GL_FOG);
		}
		else {
			// Mode 81 selects linear fog between m_near and m_far; any other mode uses exponential
			// fog with m_density.
			if (fog.m_mode == 81) {
				TUOGL.m_gl.glFogx(GLES10.GL_FOG_MODE, GLES10.GL_LINEAR);
				TUOGL.m_gl.glFogf(GLES10.GL_FOG_START, fog.m_near);
				TUOGL.m_gl.glFogf(GLES10.GL_FOG_END, fog.m_far);
			}
			else {
				TUOGL.m_gl.glFogx(GLES10.GL_FOG_MODE, GLES10.GL_EXP);
				TUOGL.m_gl.glFogf(GLES10.GL_FOG_DENSITY, fog.m_density);
			}
			TUOGL.m_gl.glFogfv(GLES10.GL_FOG_COLOR, fog._getRGB(), 0);
			TUOGL.m_gl.glHint(GLES10.GL_FOG_HINT, GLES10.GL_NICEST);
			TUOGL.m_gl.glEnable(GLES10.GL_FOG);
		}
	}
	static public GraphicsOGL _getGraphicsOGL(){
		return s_o;
	}

	boolean _drawArrays(Primitive pr) {
		if( pr.m_iBlendMode !=0 ){
			TUOGL.setBlend(true);
			// The blended path colours the whole primitive from its first colour entry, with
			// m_fTransparency read as a percentage (50 gives alpha 0.5), and passes no per-vertex
			// colour.
			_m_glColor4f(pr.m_color[0], pr.m_fTransparency);
			TUOGL.drawArraysCF(pr._getMode(), pr.getVertexArray(),pr.getNormalArray_f(),pr.getTextureCoordArray(),null);
		}else {
			// The opaque path uses the cached buffer forms, including per-vertex colours from
			// getColorArray_bb.
			TUOGL.drawArraysCF(pr._getMode(), pr.getVertexArray_sb(),pr.getNormalArray_fb(),pr.getTextureCoordArray(),pr.getColorArray_bb());
		}
		if( pr.m_iBlendMode !=0 ){
			TUOGL.setBlend(false);
		}
		return true;
	}

	static void _m_glColor3f(int iColor) {
		// Bits above 23 (such as alpha) are dropped. 0x00ff8000 gives 1.0, about 0.5 and 0.
		float[] af = new float[]{ (iColor>>16)&0xff, (iColor>>8)&0xff, iColor&0xff, 1.0f };
		af[0] /= 255; af[1] /= 255; af[2] /= 255;
		TUOGL.m_gl.glColor4f(af[0], af[1], af[2], af[3]);
	}

	static void _m_glColor4f(int iColor, float alpha) {
		// Alpha is taken as 0..100: 75 gives 0.75.
		float[] af = new float[]{ (iColor>>16)&0xff, (iColor>>8)&0xff, iColor&0xff, alpha / 100.0f };
		af[0] /= 255; af[1] /= 255; af[2] /= 255;
		TUOGL.m_gl.glColor4f(af[0], af[1], af[2], af[3]);
	}

	void _reflectTexture(Primitive pr) {
	}

	void _reflectTransform(Transform tr) {
		if( tr != null ){
			// Pushes only for a non-null transform, and _renderObject3D_Primitive pops under the
			// same test. Translate, then the rotations in groups of four (angle, x, y, z), then
			// scale, so vertices are scaled first and translated last.
			TUOGL.m_gl.glPushMatrix();
			// 位置補正
			TUOGL.m_gl.glTranslatef(tr.m_fTranslateX,tr.m_fTranslateY,tr.m_fTranslateZ);

			// 回転補正
			for( int i=0;i<tr.m_fRotate.length;i+=4 )
				TUOGL.m_gl.glRotatef(tr.m_fRotate[i+0],tr.m_fRotate[i+1],tr.m_fRotate[i+2],tr.m_fRotate[i+3]);

			// 拡大縮小補正
			TUOGL.m_gl.glScalef(tr.m_fScaleX,tr.m_fScaleY,tr.m_fScaleZ);
		}
	}

	/**
	 * Applies the transform, enables lighting only when the primitive has normals, draws, then
	 * undoes each state change in reverse so the next primitive starts clean.
	 */
	void _renderObject3D_Primitive(Primitive pr, Transform trans) {
		// 座標変換実行
		_reflectTransform(trans);

		_reflectTexture(pr);
		if( pr.m_normal != null ){
			TUOGL.setLighting(true);
			if( pr.m_color == null )
				TUOGL.m_glMaterialfv(WHITE);
		}
		_drawArrays(pr);

		if( pr.m_normal != null ){
			TUOGL.setLighting(false);
		}
		// A textured primitive clears its texture state after drawing, so nothing stays bound for
		// the next primitive.
		if( pr.m_texture != null ){
			TUOGL.m_gl.glDisable(GL10.GL_TEXTURE_2D);
			TUOGL.m_gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			TUOGL.m_gl.glDisable(GL10.GL_ALPHA_TEST);
		}
		if( trans != null ){
			// Matches the push done in _reflectTransform for the same non-null transform.
			TUOGL.m_gl.glPopMatrix();
		}
	}
}
