/*
 * Blocking HTTP POST helper that writes the UTF-8 form body and then reads the whole reply into
 * memory.
 */
package jp.calberia.free.tudj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DJLibNet {
	/**
	 * Posts prm as a form body and returns the reply's bytes, or null on any failure.
	 */
	public static byte[] httpPost(String url, String prm) {
		try {
			HttpURLConnection hc = (HttpURLConnection)new URL(url).openConnection();
			hc.setDoOutput(true);
			hc.setRequestMethod("POST");
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = hc.getOutputStream();
			os.write(prm.getBytes("UTF-8"));
			os.close();
			// Any status other than 200, including redirects and other 2xx codes, gives null just
			// like an I/O failure.
			if (hc.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = hc.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] ba = new byte[1024];
			int n;
			// Reads 1 KB at a time until read returns -1 at the end of the stream.
			while ((n = is.read(ba)) > 0) {
				bos.write(ba, 0, n);
			}
			is.close();
			return bos.toByteArray();
		}
		catch (IOException e) {
			return null;
		}
	}
}
