/*
 * A GL view that acts as its own renderer and carries out the 2D DrawInterface calls with GL10
 * vertex arrays. It draws only on request: call_wm_paint marks a repaint and asks for a frame,
 * then onDrawFrame clears the screen, calls wm_paint and draws the two soft-key labels in 2D. The
 * viewport keeps a fixed aspect ratio centred in the view, and touches are shifted into its
 * coordinates. Text textures carry a surface generation, so after a new surface they are uploaded
 * again.
 */
package jp.calberia.free.tuar;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUJLib;
import jp.calberia.free.nstu.TUOGL;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tudj.Graphics;
import jp.calberia.free.tudj.Image;

/**
 * GLのビュー: 自身のRendererで、DrawInterfaceの描画をGL10で行う
 */
public class GLSurfaceViewEx extends GLSurfaceView implements GLSurfaceView.Renderer, DrawInterface {
	public int m_iOrtho;				// 画面の向き 1=縦 (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
	/**
	 * These must be non-zero before onSurfaceChanged, which divides by them.
	 */
	public int m_iVPX, m_iVPY;			// ビューポートの横縦比
	public int m_iVWidth, m_iVHeight;	// ビューポートの大きさ
	int m_iVLeft, m_iVTop;				// ビューの中のビューポートの位置
	public static String[] s_saLabel = new String[2];	// ソフトキー 0=MENU 1=BACK
	static int s_iGen;					// サーフェスの世代: テクスチャはサーフェスと共に消える
	/**
	 * Texture corners in strip order: top-left, top-right, bottom-left, bottom-right, matching the
	 * quad in drawImage.
	 */
	static FloatBuffer s_fbTex = TUJLib.getFloatBuffer(new float[]{ 0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f });
	float[] m_faBG = { 0f, 0f, 0f, 1f };
	TextScreen m_ts = new TextScreen(this);

	public GLSurfaceViewEx(Context context) {
		super(context);
		setRenderer(this);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		((Activity)getContext()).setRequestedOrientation(m_iOrtho);
	}

	public void call_wm_paint() {
		TUBase.s_bRepaint = true;
		requestRender();
	}

	public void wm_paint() {
	}

	public static void setSoftLabel(int i, String s) {
		s_saLabel[i] = s;
	}

	public void setBackgroundOfRGB(int rgb) {
		m_faBG = ARG.getFloatOfARGB(ARG.getColorOfRGB(rgb));
	}

	// 各5ビット
	public void setBackgroundOfARGB1555(int a, int r, int g, int b) {
		m_faBG = new float[]{ r / 31f, g / 31f, b / 31f, a };
	}

	public void setDepthTest(boolean b) {
		if (b) {
			TUOGL.m_gl.glEnable(GL10.GL_DEPTH_TEST);
		}
		else {
			TUOGL.m_gl.glDisable(GL10.GL_DEPTH_TEST);
		}
	}

	// ビューポートの画素で、yは下向き
	public void to2D() {
		GL10 gl = TUOGL.m_gl;
		setDepthTest(false);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom and top are swapped so y grows downward, as in touch and canvas coordinates; the
		// range covers the viewport, not the whole view.
		gl.glOrthof(0f, m_iVWidth, m_iVHeight, 0f, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		TUOGL.setBlend(true);
	}

	public boolean onTouchDown(float x, float y) {
		return false;
	}

	public boolean onTouchUp(float x, float y) {
		return false;
	}

	@Override public boolean onTouchEvent(MotionEvent e) {
		// Subtracting the viewport offset gives the same pixels as to2D; other actions, such as
		// moves, are consumed without handling.
		float x = e.getX() - m_iVLeft, y = e.getY() - m_iVTop;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return onTouchDown(x, y);
		case MotionEvent.ACTION_UP:
			return onTouchUp(x, y);
		}
		return true;
	}

	//-------------------------------------------------------
	//-- Renderer

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		TUOGL.m_gl = gl;
		new Graphics();
		// A new surface loses all textures, so bumping the generation makes each Image upload
		// again at its next draw.
		s_iGen++;
	}

	// 横縦比を保って中央に置く
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Compares width/height with VPX/VPY by cross-multiplying: for a 1080x1920 view and a 3:4
		// ratio, 4320 > 5760 is false, so the width stays 1080, the height becomes 1440, and 240
		// pixels are left above and below.
		if (width * m_iVPY > height * m_iVPX) {
			m_iVHeight = height;
			m_iVWidth = height * m_iVPX / m_iVPY;
		}
		else {
			m_iVWidth = width;
			m_iVHeight = width * m_iVPY / m_iVPX;
		}
		m_iVLeft = (width - m_iVWidth) / 2;
		m_iVTop = (height - m_iVHeight) / 2;
		gl.glViewport(m_iVLeft, m_iVTop, m_iVWidth, m_iVHeight);
		TextScreen.wm_size(m_iVWidth, m_iVHeight);
		// TUWnd.s_wm_size takes the height before the width.
		TUWnd.s_wm_size(height, width);
	}

	public void onDrawFrame(GL10 gl) {
		TUOGL.m_gl = gl;
		gl.glClearColor(m_faBG[0], m_faBG[1], m_faBG[2], m_faBG[3]);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		wm_paint();
		// ソフトキーは下の隅に、黒で縁取り
		to2D();
		if (s_saLabel[0] != null) {
			m_ts.draw(s_saLabel[0], 0x10, 1f, -1f, 4, 0xffffff, 0x02000000);
		}
		if (s_saLabel[1] != null) {
			m_ts.draw(s_saLabel[1], 0x11, -1f, -1f, 4, 0xffffff, 0x02000000);
		}
		// Cleared after the frame, so a later call_wm_paint can mark the next one.
		TUBase.s_bRepaint = false;
	}

	//-------------------------------------------------------
	//-- DrawInterface

	public Image drawTextScreen(CAS ca, int bs, float tx, float ty, int sz, int rgb, int typ, Image image) {
		return m_ts.draw(ca, bs, tx, ty, sz, rgb, typ, image);
	}

	public void drawTextScreen(CAS ca, int bs, float tx, float ty, int sz, int rgb, int typ) {
		m_ts.draw(ca, bs, tx, ty, sz, rgb, typ);
	}

	public Image drawText(char[] ca, int a, int l, float x, float y, Paint paint, Image image) {
		// Returns the Image so the caller can pass it back next time and keep its texture; the
		// void forms draw once and delete the texture straight away.
		return drawImage(new String(ca, a, l), x, y, paint, image);
	}

	public void drawText(char[] ca, int a, int l, float x, float y, Paint paint) {
		drawText(new String(ca, a, l), x, y, paint);
	}

	public void drawText(String s, float x, float y, Paint paint) {
		delete(drawImage(s, x, y, paint, null));
	}

	// typ: GL ES 1には線種が無いので実線
	public void drawLine(float x1, float y1, float x2, float y2, int rgb, float w, int typ) {
		TUOGL.m_gl.glLineWidth(w);
		draw(GL10.GL_LINES, ARG.getColorOfRGB(rgb), x1, y1, x2, y2);
	}

	public void drawLine(float x1, float y1, float x2, float y2, int rgb, float w) {
		drawLine(x1, y1, x2, y2, rgb, w, 0);
	}

	public void drawLine(float x1, float y1, float x2, float y2, int rgb) {
		drawLine(x1, y1, x2, y2, rgb, 1f);
	}

	public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
		// The Paint colour is made opaque by drawLine's getColorOfRGB, and widths under 1 become
		// 1.
		drawLine(x1, y1, x2, y2, paint.getColor(), Math.max(1f, paint.getStrokeWidth()));
	}

	public void drawRect(float l, float t, float r, float b, Paint paint) {
		draw(GL10.GL_LINE_LOOP, paint.getColor(), l, t, r, t, r, b, l, b);
	}

	public void drawRectWH(float x, float y, float w, float h, Paint paint) {
		drawRect(x, y, x + w, y + h, paint);
	}

	public void drawRectWH(float x, float y, float w, float h, int rgb) {
		draw(GL10.GL_LINE_LOOP, ARG.getColorOfRGB(rgb), x, y, x + w, y, x + w, y + h, x, y + h);
	}

	public void fillRect(float l, float t, float r, float b, int argb) {
		// The strip order top-left, top-right, bottom-left, bottom-right makes two triangles
		// covering the rectangle; argb is used as given, alpha included.
		draw(GL10.GL_TRIANGLE_STRIP, argb, l, t, r, t, l, b, r, b);
	}

	// dvはx,yの組: offset個目の頂点からverts個を扇形に。indicsは扇形には要らない
	public void fillPolygon(FloatBuffer dv, int offset, int verts, int indics) {
		draw(GL10.GL_TRIANGLE_FAN, dv, offset, verts);
	}

	//-------------------------------------------------------
	//-- sub

	// 頂点(x,yの組)をargbの色で描く
	void draw(int mode, int argb, float... fa) {
		// This sets the current GL colour, which later draws keep until it is changed; fa holds
		// x,y pairs, so the vertex count is half its length.
		float[] fa4 = ARG.getFloatOfARGB(argb);
		TUOGL.m_gl.glColor4f(fa4[0], fa4[1], fa4[2], fa4[3]);
		draw(mode, TUJLib.getFloatBuffer(fa), 0, fa.length / 2);
	}

	void draw(int mode, FloatBuffer fb, int first, int count) {
		TUOGL.m_gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		TUOGL.m_gl.glVertexPointer(2, GL10.GL_FLOAT, 0, fb);
		TUOGL.m_gl.glDrawArrays(mode, first, count);
		TUOGL.m_gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * Text as a textured quad, its top at y plus the ascent. im is kept, and its texture reused,
	 * while the text, colour and size stay the same.
	 */
	Image drawImage(String s, float x, float y, Paint pa, Image im) {
		GL10 gl = TUOGL.m_gl;
		// A new bitmap is made when there is no Image or when the text, colour or size differ; the
		// old texture is deleted first.
		if (im == null || !im.is(s, pa)) {
			if (im != null) {
				delete(im);
			}
			im = new Image(s, pa);
		}
		// Uploads once per surface generation: a fresh Image has generation 0 while s_iGen is at
		// least 1 after the first surface, so it uploads on its first draw.
		if (im.m_iGen != s_iGen) {
			int[] ia = new int[1];
			gl.glGenTextures(1, ia, 0);
			im.m_iTex = ia[0];
			im.m_iGen = s_iGen;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, im.m_iTex);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, im.m_bmp, 0);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, im.m_iTex);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, s_fbTex);
		// The ascent is negative, so t lies above y and y stays the baseline; the quad covers the
		// full power-of-two bitmap.
		float t = y + im.m_fAscent, w = im.m_bmp.getWidth(), h = im.m_bmp.getHeight();
		draw(GL10.GL_TRIANGLE_STRIP, 0xffffffff, x, t, x + w, t, x, t + h, x + w, t + h);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		return im;
	}

	// 今のサーフェスのテクスチャだけ消す
	void delete(Image im) {
		// Names from an older surface went away with it, so only names from the current surface
		// are deleted.
		if (im.m_iGen == s_iGen) {
			TUOGL.m_gl.glDeleteTextures(1, new int[]{ im.m_iTex }, 0);
		}
	}
}
