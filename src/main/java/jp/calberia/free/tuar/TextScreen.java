/*
 * Draws text through a DrawInterface, placing it on a canvas in scaled "dot" units. init and
 * wm_size store the requested size and the canvas size, and set one shared integer scale,
 * s_fDotSize. Positions and font sizes are multiplied by that scale. Each placement call picks an
 * anchor edge from the nibbles of base, then subtracts the measured text width or height so that
 * the text lines up on that edge. The draw overloads resolve a cached Paint and a position, then
 * layer the underline, shadow, bold and frame effects under the final text in the main colour. All
 * sizing state is static, so it is shared by every TextScreen instance.
 */
package jp.calberia.free.tuar;

import android.graphics.Paint;

import jp.calberia.free.tudj.Image;

public class TextScreen {
	
	public static int s_iRequestWidth, s_iRequestHeight;
	public static int s_iMainCanvasWidth, s_iMainCanvasHeight;
	/**
	 * Canvas pixels per logical dot. It stays 0 until init has run wm_size with s_bInit set.
	 */
	public static float s_fDotSize;
	/**
	 * Lazily filled Paint cache indexed by text size minus one. Each size has one Paint shared by
	 * all callers, so a colour set on it persists until the next caller changes it.
	 */
	static Paint[] s_paaTextArea;
	static boolean s_bInit = false;
	
	/**
	 * Target of every line and text call. It can be swapped through setDrawInterface.
	 */
	public DrawInterface m_di;
	
	public TextScreen(DrawInterface di){
		m_di = di;
	}
	
	/**
	 * s_bInit must be set before wm_size so that the scale is computed. Until init runs, draw does
	 * nothing.
	 */
	public static void init(int rw, int rh, int mcw, int mch) {
		s_iRequestWidth = rw;
		s_iRequestHeight = rh;
		s_bInit=true;
		wm_size(mcw, mch);
	}

	/**
	 * Can run before init to record the canvas size, but then the scale is left unchanged.
	 */
	public static void wm_size(int width, int height) {
		s_iMainCanvasWidth = width;
		s_iMainCanvasHeight = height;
		// Drops the cached Paints so that the next getPaint rebuilds them with text sizes taken
		// from the new scale.
		s_paaTextArea  = new Paint[12];
		// Integer division keeps the scale whole. Example: a 960x540 canvas with a 320x240 request
		// gives 960/320=3 and 540/240=2, so the scale is 2.
		if(s_bInit){
			// integer scale factor that fits the requested size into the canvas
			s_fDotSize = 
				(s_iMainCanvasWidth/s_iRequestWidth < s_iMainCanvasHeight/s_iRequestHeight) ?
						s_iMainCanvasWidth/s_iRequestWidth : s_iMainCanvasHeight/s_iRequestHeight;
		}
	}
	
	public static Paint getPaint(int size){
		if(s_paaTextArea == null) s_paaTextArea = new Paint[12];
		// size must be 1 to 12 to index the array. The Paint's text size is fixed when it is first
		// created, so it only picks up a new scale after wm_size clears the cache.
		if(s_paaTextArea[size-1] == null){
			s_paaTextArea[size-1] = new Paint();
			s_paaTextArea[size-1].setAntiAlias(true);
			s_paaTextArea[size-1].setTextSize(getDotSize(size));
		}
		return s_paaTextArea[size-1];
	}

	/**
	 * Sets the colour on the shared cached Paint, so this colour also applies to later users of
	 * the same size.
	 */
	public static Paint getPaint(int size, int rgb){
		Paint r = getPaint(size);
		r.setColor(ARG.getColorOfRGB(rgb));
		return r;
	}
	
	public static float getDotSize(int size){ return(s_fDotSize*size); }
	
	/**
	 * Takes a zero-based size index: tsi 0 is the same as size 1.
	 */
	public static float getDotSize_tsi(int tsi){ return(s_fDotSize*(tsi+1)); }
	
	// low nibble of base: 0 = left, 1 = right edge, otherwise centre
	public static float getDX(int base, float tx){
		float r = tx*s_fDotSize;
		return (base&0x000f)==0x00 ? r :
			   (base&0x000f)==0x01 ? s_iMainCanvasWidth + r : s_iMainCanvasWidth/2 + r;
	}

	public static float getDX(int base, float tx, int size, String str){
		return getDX(base, tx, getPaint(size), str);
	}

	public static float getDX(int base, float tx, int size, CAS str){
		return getDX(base, tx, getPaint(size), str);
	}
	
	public static float getDX(int base, float tx, Paint pa, String str){
		return getDX(base, tx, pa.measureText(str));
	}
	
	public static float getDX(int base, float tx, Paint pa, CAS str){
		return getDX(base, tx, str.measureText(pa));
	}

	/**
	 * wi is the text width in pixels. Right alignment ends the text at the anchor, and centre
	 * alignment splits it. Example: canvas width 960, scale 2, base 0x01, tx -10, wi 100 gives
	 * 960-20=940, then 840.
	 */
	public static float getDX(int base, float tx, float wi){
		float r = getDX(base, tx);
		return (base&0x000f)==0x00 ? r :
		   (base&0x000f)==0x01 ? r - wi : r - wi/2;
	}

	// second nibble of base: 0 = top, 1 = bottom edge, otherwise centre
	public static float getDY(int base, float ty){
		float r = ty*s_fDotSize;
		return (base&0x00f0)==0x00 ? r :
			   (base&0x00f0)==0x10 ? s_iMainCanvasHeight + r : s_iMainCanvasHeight/2 + r;
	}

	/**
	 * Uses size times the scale as the text height, matching the Paint text size from getPaint.
	 */
	public static float getDY(int base, float ty, int size){
		return getDY(base, ty, size*s_fDotSize);
	}	

	public static float getDY(int base, float ty, float wi){
		float r = getDY(base, ty);
		return (base&0x00f0)==0x00 ? r :
			   (base&0x00f0)==0x10 ? r - wi : r - wi/2;
	}	
	
	/**
	 * Canvas width in dots. It can be larger than the requested width when the aspect ratios
	 * differ.
	 */
	public static float getWidth(){ return(s_iMainCanvasWidth / s_fDotSize); }
	
	public static float getHeight(){ return(s_iMainCanvasHeight / s_fDotSize); }
	
	public static float measure(String str, int ts){
		return getPaint(ts).measureText(str);
	}

	public static float getBBoxWidth(CAS str, int ts){
		return getBBoxWidth(str, getPaint(ts));
	}
	
	public static float getBBoxWidth(CAS str, Paint pa){
		return pa.measureText(str.m_ca, 0, str.m_ca.length);
	}
	
	public static float getBBoxWidth(CAS[] ca, int ts){
		return getBBoxWidth(ca, getPaint(ts));
	}
	
	/**
	 * Returns the widest line in pixels, walking the array backwards. An empty array gives 0.
	 */
	public static float getBBoxWidth(CAS[] ca, Paint pa){
		float r = 0;
		for(int i = ca.length-1; i >= 0; i--){
			r = (r > getBBoxWidth(ca[i],pa)) 
				? r : getBBoxWidth(ca[i],pa) ;
		}
		return r;
	}
	
	/**
	 * Converts a pixel width back to dot units, so the result can be passed as a tx offset.
	 */
	public static float getBBoxWidthTS(CAS str, int ts){
		return getBBoxWidth(str, ts)/s_fDotSize;
	}
	
	/**
	 * typ 0 draws plain text with no effects.
	 */
	public void draw(String str, int base, float tx, float ty, int size, int rgb){
		draw(str, base, tx, ty, size, rgb, 0);
	}

	public void draw(String str, int base, float tx, float ty, int size, int rgb, int typ){
		Paint pa = getPaint(size);
		draw(str, getDX(base, tx, pa, str), getDY(base, ty, size), pa, rgb, typ);
	}
	
	/**
	 * These CAS overloads without as pass true, so the ascent shift is applied.
	 */
	public void draw(CAS str, int base, float tx, float ty, int size, int rgb){
		draw(str, base, tx, ty, size, rgb, 0);
	}

	public void draw(CAS str, int base, float tx, float ty, int size, int rgb, int typ){
		Paint pa = getPaint(size);
		draw(str, getDX(base, tx, pa, str), getDY(base, ty, size), pa, rgb, typ, true);
	}

	public Image draw(CAS str, int base, float tx, float ty, int size, int rgb, int typ, Image im){
		Paint pa = getPaint(size);
		return draw(str, getDX(base, tx, pa, str), getDY(base, ty, size), pa, rgb, typ, true, im);
	}

	public void draw(CAS str, int base, float tx, float ty, int size, int rgb, int typ, boolean as){
		Paint pa = getPaint(size);
		draw(str, getDX(base, tx, pa, str), getDY(base, ty, size), pa, rgb, typ, as);
	}

	public Image draw(CAS str, int base, float tx, float ty, int size, int rgb, int typ, boolean as, Image im){
		Paint pa = getPaint(size);
		return draw(str, getDX(base, tx, pa, str), getDY(base, ty, size), pa, rgb, typ, as, im);
	}

	// typ: low 24 bits are the effect colour, upper bits select underline / bold / shadow / frame
	public void draw(String str, float dx, float dy, Paint pa, int rgb, int typ){
		// Order matters: each effect layer is drawn before the main text so the main text ends on
		// top. On return the shared Paint's colour is left at rgb.
		if(!s_bInit) return;
		int trgb = (typ&0x00ffffff);
		if(typ != 0){
			// underline
			if((typ&0x10000000)==0x10000000){
				float ty = dy + pa.getTextSize();
				m_di.drawLine(dx+1, ty, dx+pa.measureText(str), ty, trgb);
				m_di.drawLine(dx, ty-1, dx+pa.measureText(str)-1, ty-1, rgb);
			}

			pa.setColor(ARG.getColorOfRGB(trgb));
			// bold
			if((typ&0x03000000)==0x03000000){
				// Bold needs both bits 0x01 and 0x02. Because the frame test is a separate if, the
				// 0x02 bit also draws the frame around the two offset bold layers.
				int mrgb= ARG.mergeOfRGB(rgb,  trgb);
				pa.setColor(ARG.getColorOfRGB(ARG.mergeOfRGB(rgb,  mrgb)));
				drawAscent(str, dx+1, dy+1, pa);
				pa.setColor(ARG.getColorOfRGB(mrgb));
				drawAscent(str, dx+2, dy+2, pa);
				pa.setColor(ARG.getColorOfRGB(trgb));
			}
			// shadow
			else if((typ&0x01000000)!=0){
				drawAscent(str, dx+1, dy+1, pa);
			} 
			// frame
			if((typ&0x02000000)!=0){
				drawAscent(str, dx, dy-1, pa);
				drawAscent(str, dx-1,dy, pa);
				drawAscent(str, dx+1,dy, pa);
				drawAscent(str, dx, dy+1, pa);
			}
		}
		pa.setColor(ARG.getColorOfRGB(rgb));
		drawAscent(str, dx, dy, pa);
		
	}

	public void draw(CAS str, float dx, float dy, Paint pa, int rgb, int typ, boolean as){
		if(!s_bInit) return;
		int trgb = (typ&0x00ffffff);
		if(typ != 0){
			// underline
			if((typ&0x10000000)==0x10000000){
				float ty = dy + pa.getTextSize();
				m_di.drawLine(dx+1, ty, dx+getBBoxWidth(str, pa), ty, trgb);
				m_di.drawLine(dx, ty-1, dx+getBBoxWidth(str, pa)-1, ty-1, rgb);
			}

			pa.setColor(ARG.getColorOfRGB(trgb));
			// bold
			if((typ&0x03000000)==0x03000000){
				int mrgb= ARG.mergeOfRGB(rgb,  trgb);
				pa.setColor(ARG.getColorOfRGB(ARG.mergeOfRGB(rgb,  mrgb)));
				drawAscent(str, dx+1, dy+1, pa, as);
				pa.setColor(ARG.getColorOfRGB(mrgb));
				drawAscent(str, dx+2, dy+2, pa, as);
				pa.setColor(ARG.getColorOfRGB(trgb));
			}
			// shadow
			else if((typ&0x01000000)!=0){
				drawAscent(str, dx+1, dy+1, pa, as);
			} 
			// frame
			if((typ&0x02000000)!=0){
				drawAscent(str, dx, dy-1, pa, as);
				drawAscent(str, dx-1,dy, pa, as);
				drawAscent(str, dx+1,dy, pa, as);
				drawAscent(str, dx, dy+1, pa, as);
			}
		}
		pa.setColor(ARG.getColorOfRGB(rgb));
		drawAscent(str, dx, dy, pa, as);
		
	}

	public Image draw(CAS str, float dx, float dy, Paint pa, 
			int rgb, int typ, boolean as, Image im){
		// Returns null when not initialised. Otherwise it returns whatever the DrawInterface
		// returns for the last, main-colour text layer.
		if(!s_bInit) return null;
		int trgb = (typ&0x00ffffff);
		if(typ != 0){
			// underline
			if((typ&0x10000000)==0x10000000){
				float ty = dy + pa.getTextSize();
				m_di.drawLine(dx+1, ty, dx+getBBoxWidth(str, pa), ty, trgb);
				m_di.drawLine(dx, ty-1, dx+getBBoxWidth(str, pa)-1, ty-1, rgb);
			}

			pa.setColor(ARG.getColorOfRGB(trgb));
			// bold
			if((typ&0x03000000)==0x03000000){
				int mrgb= ARG.mergeOfRGB(rgb,  trgb);
				pa.setColor(ARG.getColorOfRGB(ARG.mergeOfRGB(rgb,  mrgb)));
				drawAscent(str, dx+1, dy+1, pa, as, im);
				pa.setColor(ARG.getColorOfRGB(mrgb));
				drawAscent(str, dx+2, dy+2, pa, as, im);
				pa.setColor(ARG.getColorOfRGB(trgb));
			}
			// shadow
			else if((typ&0x01000000)!=0){
				drawAscent(str, dx+1, dy+1, pa, as, im);
			} 
			// frame
			if((typ&0x02000000)!=0){
				drawAscent(str, dx, dy-1, pa, as, im);
				drawAscent(str, dx-1,dy, pa, as, im);
				drawAscent(str, dx+1,dy, pa, as, im);
				drawAscent(str, dx, dy+1, pa, as, im);
			}
		}
		pa.setColor(ARG.getColorOfRGB(rgb));
		return drawAscent(str, dx, dy, pa, as, im);
		
	}

	/**
	 * Offsets dy by ARG.getAscent(pa) before drawing.
	 */
	public void drawAscent(String str, float dx, float dy, Paint pa) {
	    m_di.drawText(str, dx, dy-ARG.getAscent(pa), pa);
	}
	
	/**
	 * When as is false, dy goes to drawText unchanged, with no ascent offset.
	 */
	public void drawAscent(CAS str, float dx, float dy, Paint pa, boolean as) {
	    m_di.drawText(str.m_ca, 0, str.m_ca.length, dx, as?dy-ARG.getAscent(pa):dy, pa);
	}
	
	public Image drawAscent(CAS str, float dx, float dy, Paint pa, boolean as, Image im) {
	    return m_di.drawText(str.m_ca, 0, str.m_ca.length, dx, as?dy-ARG.getAscent(pa):dy, pa, im);
	}

	/**
	 * Redirects later drawing only. The static scale and the Paint cache stay shared.
	 */
	public void setDrawInterface(DrawInterface di) {
		m_di = di;
	}
}
