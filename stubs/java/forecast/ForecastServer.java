/*
 * Stand-in for the app's forecast server (http://forecast-server.example/oroscopo4), which
 * cannot be reached here. A small working server on the JDK's com.sun.net.httpserver that
 * answers HoroscopeClient's requests with texts from the data file /forecast.txt
 * (stubs/data/forecast.txt on the classpath).
 *
 * Request:  /oroscopo4?tipo=daily|weekly|monthly|yearly&segno=KEY&data=yyyyMMdd  (GET or POST)
 * Answer:   one ISO-8859-1 line  KEY@###@DATE@###@TEXT  (daily: KEY@###@DATE@###@TEXT@###@EXTRA)
 * Errors:   400 for a bad request, 404 for an unknown path, 405 for a method other than GET/POST.
 */
package forecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ForecastServer {

	public static final String CONTEXT = "/oroscopo4";
	public static final String SEPARATOR = "@###@";

	static final List<String> SIGN_KEYS = Arrays.asList("aries", "taurus", "gemini", "cancer", "leo", "virgo",
			"libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces");
	static final List<String> PERIODS = Arrays.asList("daily", "weekly", "monthly", "yearly");

	private static final DateTimeFormatter DATA_FORMAT =
			DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);
	private static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("EEEE, MMMM d, uuuu", Locale.ENGLISH);
	private static final DateTimeFormatter WEEK_LABEL = DateTimeFormatter.ofPattern("MMMM d, uuuu", Locale.ENGLISH);
	private static final DateTimeFormatter MONTH_LABEL = DateTimeFormatter.ofPattern("MMMM uuuu", Locale.ENGLISH);

	private ForecastServer() {
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port) and returns it, already running. */
	public static HttpServer start(int port) throws IOException {
		Map<String, List<String>> texts = loadTexts();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(CONTEXT, exchange -> handle(exchange, texts));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = start(port);
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT);
	}

	/** Reads /forecast.txt into lists keyed "period|sign" (sign may be "*"). */
	static Map<String, List<String>> loadTexts() throws IOException {
		InputStream in = ForecastServer.class.getResourceAsStream("/forecast.txt");
		if (in == null) {
			throw new IOException("/forecast.txt not found on the classpath");
		}
		Map<String, List<String>> texts = new HashMap<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1))) {
			String line;
			int number = 0;
			while ((line = reader.readLine()) != null) {
				number++;
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\|", 3);
				if (parts.length != 3 || parts[2].isBlank() || parts[2].indexOf('@') >= 0 || parts[2].indexOf('#') >= 0) {
					throw new IOException("/forecast.txt line " + number + ": bad line");
				}
				texts.computeIfAbsent(parts[0].trim() + "|" + parts[1].trim(), k -> new ArrayList<>()).add(parts[2].trim());
			}
		}
		for (String period : PERIODS) {
			if (pool(texts, period, "aries").isEmpty()) {
				throw new IOException("/forecast.txt has no " + period + " texts");
			}
		}
		if (pool(texts, "extra", "aries").isEmpty()) {
			throw new IOException("/forecast.txt has no extra texts");
		}
		return texts;
	}

	/** The texts for one period and sign: the sign's own lines followed by the shared "*" lines. */
	private static List<String> pool(Map<String, List<String>> texts, String period, String sign) {
		List<String> pool = new ArrayList<>(texts.getOrDefault(period + "|" + sign, List.of()));
		pool.addAll(texts.getOrDefault(period + "|*", List.of()));
		return pool;
	}

	private static String pick(List<String> pool, long n, int signIndex) {
		return pool.get((int) Math.floorMod(n + signIndex, (long) pool.size()));
	}

	private static void handle(HttpExchange exchange, Map<String, List<String>> texts) throws IOException {
		try (exchange) {
			try (InputStream body = exchange.getRequestBody()) {
				body.readAllBytes();
			}
			String path = exchange.getRequestURI().getPath();
			if (!CONTEXT.equals(path) && !(CONTEXT + "/").equals(path)) {
				send(exchange, 404, "Not found: " + path);
				return;
			}
			String method = exchange.getRequestMethod();
			if (!"GET".equals(method) && !"POST".equals(method)) {
				exchange.getResponseHeaders().set("Allow", "GET, POST");
				send(exchange, 405, "Method not allowed: " + method);
				return;
			}
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String tipo = query.get("tipo");
			String segno = query.get("segno");
			String data = query.get("data");
			if (tipo == null || !PERIODS.contains(tipo)) {
				send(exchange, 400, "Bad request: tipo must be daily, weekly, monthly or yearly");
				return;
			}
			int signIndex = segno == null ? -1 : SIGN_KEYS.indexOf(segno);
			if (signIndex < 0) {
				send(exchange, 400, "Bad request: unknown segno");
				return;
			}
			LocalDate date;
			try {
				if (data == null || !data.matches("[0-9]{8}")) {
					throw new DateTimeException("not 8 digits");
				}
				date = LocalDate.parse(data, DATA_FORMAT);
			} catch (DateTimeException e) {
				send(exchange, 400, "Bad request: data must be a real date as yyyyMMdd");
				return;
			}
			send(exchange, 200, answer(texts, tipo, segno, signIndex, data, date));
		}
	}

	/** Builds the answer line; the text names the sign and the date so that they vary with both. */
	private static String answer(Map<String, List<String>> texts, String tipo, String segno, int signIndex,
			String data, LocalDate date) {
		String name = Character.toUpperCase(segno.charAt(0)) + segno.substring(1);
		long day = date.toEpochDay();
		String when;
		long n;
		switch (tipo) {
		case "daily":
			when = date.format(DAY_LABEL);
			n = day;
			break;
		case "weekly":
			when = "week of " + date.format(WEEK_LABEL);
			n = Math.floorDiv(day, 7);
			break;
		case "monthly":
			when = date.format(MONTH_LABEL);
			n = date.getYear() * 12L + date.getMonthValue() - 1;
			break;
		default:
			when = "year " + date.getYear();
			n = date.getYear();
			break;
		}
		String sentence = pick(pool(texts, tipo, segno), n, signIndex);
		String text = name + ", " + when + ": " + Character.toUpperCase(sentence.charAt(0)) + sentence.substring(1);
		String line = segno + SEPARATOR + data + SEPARATOR + text;
		if ("daily".equals(tipo)) {
			line += SEPARATOR + pick(pool(texts, "extra", segno), day, signIndex);
		}
		return line;
	}

	private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				query.putIfAbsent(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IllegalArgumentException e) {
				// a malformed %-escape: leave the pair out, so the request is refused as incomplete
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String message) throws IOException {
		byte[] bytes = (message + "\n").getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
