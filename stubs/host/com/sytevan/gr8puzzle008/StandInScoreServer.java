// Stand-in for the game's score server (not rebuilt): answers recordtime2 and gettime2 on this
// machine, at the address the scores.host property names, computing from what it is sent. For the
// start and the tests only.
package com.sytevan.gr8puzzle008;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInScoreServer {
	/** Lowest time per game, difficulty and level, keyed "game/difficulty/level". */
	final Map<String, Integer> times = new ConcurrentHashMap<String, Integer>();
	final HttpServer server;

	public StandInScoreServer() throws IOException {
		URI host = URI.create(System.getProperty("scores.host"));
		server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
		server.createContext("/games/recordtime2.php", exchange -> answer(exchange, record(form(exchange))));
		server.createContext("/games/gettime2.php", exchange -> answer(exchange, fetch(form(exchange))));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Decodes the fields as the game encodes them and keeps the time when it is the lowest. */
	String record(Map<String, String> fields) {
		int difficulty = Integer.parseInt(fields.get("d100"));
		int levelCheck = Integer.parseInt(fields.get("l101"));
		int scrambledTime = Integer.parseInt(fields.get("t102"));
		int checksum = ((difficulty * 5 + 37) + levelCheck * 7 + (scrambledTime / 100) * 3) % 1000 ^ 100;
		if (checksum != Integer.parseInt(fields.get("c104"))) {
			return "WRONG CHECKSUM";
		}
		times.merge(fields.get("game") + "/" + difficulty + "/" + (levelCheck ^ difficulty), scrambledTime ^ 100, Math::min);
		return "OK";
	}

	/** Every difficulty up to maxDifficulty and level up to maxLevel, in that order; 0 where none. */
	String fetch(Map<String, String> fields) {
		StringBuilder out = new StringBuilder();
		for (int difficulty = 0; difficulty <= Integer.parseInt(fields.get("maxDifficulty")); difficulty++) {
			for (int level = 1; level <= Integer.parseInt(fields.get("maxLevel")); level++) {
				out.append(times.getOrDefault(fields.get("game") + "/" + difficulty + "/" + level, 0)).append('\n');
			}
		}
		return out.toString();
	}
}
