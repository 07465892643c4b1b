package com.syvivel.bounceball.ranking;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 8: ParserLoad reads the ranking XML from its URL and logs tags, texts and a count per information tag. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
	@Test
	public void parserLoadReadsAndLogsRankingXml() throws Exception {
		final List<String> asked = new ArrayList<String>();
		// Port 0 lets the system pick a free port; the real one is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Through a proxy the request line holds the whole URL, so the full address is
			// recorded.
			asked.add(exchange.getRequestURI().toString());
			byte[] body = "<ranking><information>ann</information><information>bo</information></ranking>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The ranking server is not here: the standard proxy setting hands the request to this machine.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			new Parser().ParserLoad();
		} finally {
			// Cleared in finally so later tests in the same JVM do not route HTTP through a
			// stopped server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
		assertEquals(List.of("http://www.ranking-server.example/BubblePang/index.php"), asked);
		// One count per information tag, counting from 0, logged with a leading space.
		assertEquals(List.of(" 0", " 1"), messages("Ranking count"));
		assertEquals(List.of("ranking", "information", "information"), messages("start Tag"));
		assertEquals(List.of("ann", "bo"), messages("text"));
	}

	private static List<String> messages(String tag) {
		List<String> out = new ArrayList<String>();
		// ShadowLog keeps the android.util.Log calls made in this test, by tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}
}
