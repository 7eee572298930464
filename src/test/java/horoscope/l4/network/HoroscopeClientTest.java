/*
 * Tests HoroscopeClient against an HttpServer started on a free loopback port before each test.
 * The handler records each query string in asked and answers with the reply field plus a newline.
 * The base URL property is set to that server before the client is built. Tests swap reply to feed
 * other lines and read asked to check the request sent.
 */
package horoscope.l4.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HoroscopeClientTest {

	private HttpServer server;
	/**
	 * The handler reads this on every request, so assigning it changes the next answer. JUnit 4
	 * builds a new instance per test, so each test starts from this four-field daily line.
	 */
	private String reply = "aries@###@20260305@###@Some text@###@Some extra";
	private final List<String> asked = new ArrayList<>();
	private HoroscopeClient client;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/oroscopo4", exchange -> {
			asked.add(exchange.getRequestURI().getQuery());
			byte[] body = (reply + "\n").getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("horoscope.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/oroscopo4");
		client = new HoroscopeClient();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static Date day(int year, int month, int dayOfMonth) {
		// Calendar months count from 0, so day(2026, 3, 4) sets month 2, which is March, at local
		// midnight.
		return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
	}

	private String lastAsked() {
		return asked.get(asked.size() - 1);
	}

	@Test
	public void dailyLineFillsTextAndExtraAndAShortLineKeepsThem() throws Exception {
		client.fetchDaily("aries", "20260305");
		assertEquals("Some text", client.getText());
		assertEquals("Some extra", client.getExtra());
		assertEquals("March 05, 2026", client.getDateLabel());

		reply = "aries@###@20260306@###@Only text";
		// With three fields and no extra, the fetch throws, and the text and extra from the
		// earlier line stay.
		assertThrows(NoSuchElementException.class, () -> client.fetchDaily("aries", "20260306"));
		assertEquals("Some text", client.getText());
		assertEquals("Some extra", client.getExtra());
	}

	@Test
	public void periodFetchesReturnTheTextAndLabelTheirDate() throws Exception {
		reply = "leo@###@20260301@###@Period text";
		assertEquals("Period text", client.fetchWeekly("leo", "20260301"));
		// The reply's date stays 20260301, yet the labels follow the requested date as the day
		// after it, so 20261231 rolls into January 1, 2027.
		assertEquals("March 2, 2026", client.getDateLabel());
		client.fetchWeekly("leo", "20260228");
		assertEquals("March 1, 2026", client.getDateLabel());
		client.fetchWeekly("leo", "20261231");
		assertEquals("January 1, 2027", client.getDateLabel());

		assertEquals("Period text", client.fetchMonthly("leo", "20261101"));
		assertEquals("November 2026", client.getDateLabel());
		assertEquals("Period text", client.fetchYearly("leo", "20260101"));
		assertEquals("Yearly horoscope for 2026", client.getDateLabel());
	}

	@Test
	public void requestsNameTheStartOfTheWeekMonthOrYear() throws Exception {
		client.weeklyFor("leo", day(2026, 3, 4));
		// Wednesday 4 March 2026 is asked as Sunday 1 March, the start of its week. A Sunday asks
		// for itself, and 2 September goes back to 30 August.
		assertEquals("tipo=weekly&segno=leo&data=20260301", lastAsked());
		client.weeklyFor("leo", day(2026, 3, 1));
		assertEquals("tipo=weekly&segno=leo&data=20260301", lastAsked());
		client.weeklyFor("leo", day(2026, 9, 2));
		assertEquals("tipo=weekly&segno=leo&data=20260830", lastAsked());

		client.monthlyFor("leo", day(2026, 8, 31));
		assertEquals("tipo=monthly&segno=leo&data=20260801", lastAsked());
		client.monthlyFor("leo", day(2026, 2, 14));
		assertEquals("tipo=monthly&segno=leo&data=20260201", lastAsked());

		client.yearlyFor("leo", day(2026, 12, 31));
		assertEquals("tipo=yearly&segno=leo&data=20260101", lastAsked());
	}
}
