package jp.calberia.free.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the ranking server (a game's server is not rebuilt): an HTTP server on 127.0.0.1
 * serving /personal/rank7_send.php. It keeps every score sent to it and answers
 * "rank<TAB>entry": the score's rank among those received and the entry's number as its key.
 * start() points the JVM's http.proxyHost and http.proxyPort at it, so the app's own URLs reach it.
 */
public class RankServer {
	static final String[] KEYS = { "ap", "sc", "bs", "ba", "mc" };
	public final ArrayList<HashMap<String, String>> m_alEntry = new ArrayList<HashMap<String, String>>();
	HttpServer m_hs;

	public static RankServer start() throws IOException {
		RankServer r = new RankServer();
		r.m_hs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		r.m_hs.createContext("/personal/rank7_send.php", r::send);
		r.m_hs.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(r.m_hs.getAddress().getPort()));
		return r;
	}

	public void stop() {
		m_hs.stop(0);
	}

	synchronized void send(HttpExchange ex) throws IOException {
		HashMap<String, String> m = new HashMap<String, String>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] sa = kv.split("=", 2);
			m.put(URLDecoder.decode(sa[0], "UTF-8"), sa.length > 1 ? URLDecoder.decode(sa[1], "UTF-8") : "");
		}
		String s = null;
		try {
			int sc = Integer.parseInt(m.get("sc"));
			for (String k : KEYS) {
				if (!m.containsKey(k)) {
					throw new NumberFormatException(k);
				}
			}
			m_alEntry.add(m);
			int rank = 1;
			for (HashMap<String, String> e : m_alEntry) {
				if (Integer.parseInt(e.get("sc")) > sc) {
					rank++;
				}
			}
			s = rank + "\t" + m_alEntry.size();
		}
		catch (NumberFormatException e) {
		}
		byte[] ba = (s == null ? "bad form" : s).getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(s == null ? 400 : 200, ba.length);
		OutputStream os = ex.getResponseBody();
		os.write(ba);
		os.close();
	}
}
