/*
 * Reads a UTF-8 text asset into rows of tab-separated fields and drops empty lines, so rows may
 * have different field counts.
 */
package jp.calberia.free.nstu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.calberia.free.tuar.ActivityEx;

/**
 * タブ区切りのテキスト資産: 一行が一行、タブで項目
 */
public class TUTSV {
	public String[][] m_sja;

	public TUTSV(String name) throws IOException {
		if (name.startsWith("resource:///")) {
			// The 12 characters of the scheme prefix are cut off, leaving an asset path.
			name = name.substring(12);
		}
		BufferedReader br = new BufferedReader(new InputStreamReader(ActivityEx.s_ae.getAssets().open(name), "UTF-8"));
		ArrayList<String[]> al = new ArrayList<String[]>();
		String s;
		while ((s = br.readLine()) != null) {
			if (s.length() > 0) {
				al.add(s.split("\t"));
			}
		}
		br.close();
		m_sja = al.toArray(new String[al.size()][]);
	}
}
