/*
 * Small helpers that parse decimal or hex text, write zero-padded digits into char arrays, and
 * copy Java arrays into native-order direct NIO buffers for GL vertex pointers. They also open
 * numbered private files of the running activity as data streams.
 */
package jp.calberia.free.nstu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import android.content.Context;

import jp.calberia.free.tuar.ActivityEx;

public class TUJLib {
	// 10進、または0xの後に16進
	public static int toInt(String s) {
		s = s.trim();
		// Parsing as a long lets hex above 0x7fffffff, such as 0xffffffff, wrap to a negative int
		// instead of failing; decimal text still goes through Integer.parseInt.
		return s.startsWith("0x") ? (int)Long.parseLong(s.substring(2), 16) : Integer.parseInt(s);
	}

	public static float toFloat(String s) {
		return Float.parseFloat(s.trim());
	}

	/**
	 * n as at least sz digits padded with zeros, each digit written from zs's first character.
	 */
	public static String IntToStringZ(int n, int sz, String zs) {
		int l = Integer.toString(n).length();
		// The array is widened to the full digit count so no digit is lost: n=123 with sz=5 gives
		// "00123", and n=123456 with sz=5 gives all six digits.
		char[] ca = new char[l > sz ? l : sz];
		setInteger(ca, n, zs.charAt(0), ca.length, 0);
		return new String(ca);
	}

	// x1の下sz桁を、zcを0としてca[k]から書き込む
	public static void setInteger(char[] ca, int x1, char zc, int sz, int k) {
		// Fills from the right: the last of the sz cells gets x1 % 10, then x1 is divided by 10,
		// so digits beyond sz are dropped and short numbers are padded with zc.
		for (int i = sz - 1; i >= 0; i--) {
			ca[k + i] = (char)(zc + x1 % 10);
			x1 /= 10;
		}
	}

	public static FloatBuffer getFloatBuffer(float[] fa) {
		if (fa == null) {
			return null;
		}
		FloatBuffer fb = ByteBuffer.allocateDirect(fa.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(fa).position(0);
		return fb;
	}

	public static ShortBuffer getShortBuffer(int[] ia) {
		ShortBuffer sb = ByteBuffer.allocateDirect(ia.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i : ia) {
			sb.put((short)i);
		}
		sb.position(0);
		return sb;
	}

	public static int toUnsigned(byte b) {
		return b & 0xff;
	}

	// スクラッチパッドは番号ごとにアプリ専用のファイル
	public static DataInputStream openDataInputStreamScratchPad(int n) throws IOException {
		return new DataInputStream(ActivityEx.s_ae.openFileInput("scratchpad" + n));
	}

	public static DataOutputStream openDataOutputStreamScratchPad(int n) throws IOException {
		return new DataOutputStream(ActivityEx.s_ae.openFileOutput("scratchpad" + n, Context.MODE_PRIVATE));
	}
}
