/*
 * Serves two HTTP paths from memory: a submission stores its name, score, email and country query
 * values, missing ones as empty strings, and the scorecard lists every stored entry as name, score
 * and country, highest score first, with unparsable scores counted as zero.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's scores backend (scores.example), which is not rebuilt here: a small
 * HTTP server that keeps what ScoreSubmitForm submits, in memory, and lists it for InfoScreen.
 * The game reaches it through the JVM's proxy settings (see README.md).
 *
 * Start: java stubs/ScoresServer.java PORT
 */
public class ScoresServer {

	private static final List<Map<String, String>> entries = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/backend/scoresubmission.asp", ScoresServer::submit);
		server.createContext("/backend/scorecard.asp", ScoresServer::scorecard);
		server.start();
		System.out.println("scores stand-in listening on port " + args[0]);
	}

	private static void submit(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		Map<String, String> entry = new HashMap<>();
		for (String key : new String[] { "name", "score", "email", "country" })
			entry.put(key, query.getOrDefault(key, ""));
		synchronized (entries) {
			entries.add(entry);
		}
		System.out.println("submitted " + entry);
		reply(exchange, "OK\n");
	}

	private static void scorecard(HttpExchange exchange) throws IOException {
		StringBuilder text = new StringBuilder();
		synchronized (entries) {
			List<Map<String, String>> sorted = new ArrayList<>(entries);
			sorted.sort((a, b) -> Long.compare(score(b), score(a)));
			for (Map<String, String> e : sorted)
				text.append(e.get("name")).append(' ').append(e.get("score")).append(' ')
						.append(e.get("country")).append('\n');
		}
		reply(exchange, text.toString());
	}

	private static long score(Map<String, String> entry) {
		try {
			return Long.parseLong(entry.get("score"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw == null)
			return values;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
