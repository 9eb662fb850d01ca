/*
 * Holds a text string with its position, size, colour and type, plus a background box whose bounds
 * come from the measured text. Instances are built from parameter rows (given directly, from a
 * TUTSV table, or from a file read into one) or from explicit values. put draws the box through
 * the parent class when m_bg is non-negative, then draws the text through the shared s_di drawer.
 * Bounds follow the string only when wm_size runs, which some setters skip.
 */
package jp.calberia.free.nstu;

import java.io.IOException;

import jp.calberia.free.tuar.CAS;
import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.Image;

public class TUText extends TUWnd{
	public boolean m_bImage;
	public Image m_image;

	public CAS m_cas;
	public int m_base;
	public float m_tx,m_ty;
	int m_size;
	int m_rgb;
	int m_typ;
	int m_bg;
	int m_waku;

	static TUBtnListener s_listener;

	/**
	 * 枠のある文字列を生成する
	 * @param prm gsファイルの一つのオブジェクトの文字列配列
	 */
	public TUText(String[] prm){
		m_cas=new CAS(prm[0]);
		m_base=TUJLib.toInt(prm[1]);
		m_tx=TUJLib.toFloat(prm[2]);
		m_ty=TUJLib.toFloat(prm[3]);
		m_size=TUJLib.toInt(prm[4]);
		m_rgb=TUJLib.toInt(prm[5]);
		// prm needs at least six entries; without a seventh, m_typ stays 0.
		if(prm.length>6){
			m_typ=TUJLib.toInt(prm[6]);
		}
		wm_size();
	}

	/**
	 * Never calls wm_size, so the box bounds stay unset until it is called.
	 */
	public TUText(String s,int base,float tx,float ty,int size,int rgb,int typ){
		m_cas=new CAS(s);
		m_base=base;
		m_tx=tx;
		m_ty=ty;
		m_size=size;
		m_rgb=rgb;
		m_typ=typ;
	}

	/**
	 * 枠のある文字列を生成する
	 */
	public TUText(String s,int base,float tx,float ty,int size,int rgb,int typ,int bg,int waku){
		m_cas=new CAS(s);
		m_base=base;
		m_tx=tx;
		m_ty=ty;
		m_size=size;
		m_rgb=rgb;
		m_typ=typ;
		m_bg=bg;
		m_waku=waku;
		setBG(m_bg);
		setWaku(m_waku);
		wm_size();
	}

	public static TUText[] create(String[][] prm) {
		TUText[] r=new TUText[prm.length];
		for(int i=0;i<prm.length;i++){
			r[i]=new TUText(prm[i]);
		}
		return r;
	}

	public static TUText[] create(TUTSV tsv) {
		return create(tsv.m_sja);
	}

	public static TUText[] create(String rfname) throws IOException {
		return create(new TUTSV(rfname));
	}

	public boolean keySelect() {
		// The listener is static and shared by every instance; with none set, this returns false.
		return(s_listener!=null?s_listener.selectExpired(this):false);
	}

	public void put() {
		if(m_bg>=0){
			super.put();
		}
		// With m_bImage set, the Image returned by the drawer is kept and passed back on the next
		// call.
		if(this.m_bImage){
			m_image=TUText.s_di.drawTextScreen(m_cas,m_base,m_tx,m_ty,m_size,m_rgb,m_typ,m_image);
		}else{
			TUText.s_di.drawTextScreen(m_cas,m_base,m_tx,m_ty,m_size,m_rgb,m_typ);
		}
	}

	public void setChar(char x) {
		m_cas=new CAS(x);
	}

	public void setStr(String x) {
		setStr(x,true);
	}
	public void setStr(char[] x) {
		setStr(x,true);
	}

	public void setStr(String x,boolean rs) {
		m_cas=new CAS(x);
		if(rs)wm_size();
	}

	public void setStr(char[] x,boolean rs) {
		m_cas=new CAS(x);
		if(rs)wm_size();
	}

	public void setInteger(int x1,char zc,int sz,int k) {
		// Writes into the current character array in place, so length and box bounds do not
		// change.
		TUJLib.setInteger(m_cas.m_ca,x1,zc,sz,k);
	}

	public void setInteger(int[] x1,char[] zc,int[] sz,int[] k) {
		// Loops over x1's length; the other arrays must be at least as long.
		for(int i=0;i<x1.length;i++){
			setInteger(x1[i],zc[i],sz[i],k[i]);
		}
	}

	public void setIntToStringZ(int n,int sz) {
		// Pads with full-width zeros and does not recompute the box.
		setStr(TUJLib.IntToStringZ(n,sz,"０"),false);
	}

	public void setIntToStringZ(int n,int sz,String zs,boolean rs) {
		setStr(TUJLib.IntToStringZ(n,sz,zs),rs);
	}

	static public void setListener(TUBtnListener lis){
		s_listener=lis;
	}

	public void setTXY(float x1,float y1) {
		m_tx=x1;
		m_ty=y1;
	}

	public void wm_size(){
		if(m_bg>=0){
			float ds=TextScreen.s_fDotSize;
			float fs=TextScreen.getDotSize(m_size);
			float bw=TextScreen.getBBoxWidth(m_cas,m_size);
			m_top=TextScreen.getDY(m_base,m_ty-2,fs);
			m_left=TextScreen.getDX(m_base,m_tx-2,bw);
			// Height is fs plus four dots and width is bw plus four dots: with ds=1, fs=16 and
			// bw=40 the box is 44 wide and 20 high.
			m_bottom=m_top+(ds*2+fs)+ds*2;
			m_right=m_left+bw+4*ds;
		}
	}
}
