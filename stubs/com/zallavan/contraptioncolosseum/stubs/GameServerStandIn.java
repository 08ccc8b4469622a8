// Stand-in for the game server (app_interface.php and app_interface_secure.php): accounts,
// sessions, inventory sync, friends, trades and notifications, all held in memory, on 127.0.0.1.
// Start: mvn -B -q compile exec:java -Dexec.mainClass=com.zallavan.contraptioncolosseum.stubs.GameServerStandIn -Dexec.args=8080
package com.zallavan.contraptioncolosseum.stubs;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServerStandIn {
	/** Kinds of part, with the JSON name of each and its number of ids. */
	static final String[] KINDS = {"frames", "guns", "frameMods", "gunMods"};
	static final String[] FLAT_KEYS = {"Frame", "Gun", "FrameMod", "GunMod"};
	static final int[] KIND_SIZES = {6, 6, 6, 8};

	static class Player {
		String password;
		int credits;
		int[][] parts = new int[KINDS.length][];
		Set<String> tokens = new LinkedHashSet<String>();
		Set<String> friends = new LinkedHashSet<String>();
		Set<String> friendRequests = new LinkedHashSet<String>();
		List<String> notifications = new ArrayList<String>();

		Player(String password) {
			this.password = password;
			for (int kind = 0; kind < KINDS.length; kind++) {
				parts[kind] = new int[KIND_SIZES[kind]];
				parts[kind][0] = 1;
			}
		}
	}

	static class Trade {
		int id;
		String from, to;
		int[][] parts;
	}

	final HttpServer server;
	final int minimumAppVersion;
	final Map<String, Player> players = new HashMap<String, Player>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<Integer, Trade> trades = new LinkedHashMap<Integer, Trade>();
	final SecureRandom random = new SecureRandom();
	int nextTradeID = 1;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new GameServerStandIn(port, Integer.getInteger("minimumAppVersion", 20160202));
		System.out.println("Game server stand-in on http://127.0.0.1:" + port + "/");
	}

	public GameServerStandIn(int port, int minimumAppVersion) throws IOException {
		this.minimumAppVersion = minimumAppVersion;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		server.createContext("/app_interface.php", handler);
		server.createContext("/app_interface_secure.php", handler);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	void serve(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : read(exchange.getRequestBody()).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		String user = null;
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split("; ?")) {
				if (part.startsWith("BKFTS=")) user = sessions.get(part.substring(6));
			}
		}
		String answer;
		synchronized (this) {
			if (exchange.getRequestURI().getPath().endsWith("_secure.php")) {
				answer = secure(params, exchange);
			} else {
				answer = user == null ? "" : call(players.get(user), user, params);
			}
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
		return bytes.toString("UTF-8");
	}

	String randomWord() {
		StringBuilder word = new StringBuilder();
		String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		for (int i = 0; i < 24; i++) word.append(letters.charAt(random.nextInt(letters.length())));
		return word.toString();
	}

	/** Sign-up and the two log-ins, which open a session. */
	String secure(Map<String, String> params, HttpExchange exchange) {
		String function = String.valueOf(params.get("function"));
		String name = value(params, "name");
		Player player = players.get(name);
		if (function.equals("signUp")) {
			String password = value(params, "password");
			if (name.isEmpty() || value(params, "email").isEmpty() || password.isEmpty()) return "Please fill in every field.";
			if (!password.equals(value(params, "verifyPassword"))) return "The passwords do not match.";
			if (player != null) return "The name " + name + " is already taken.";
			players.put(name, new Player(password));
			return "Success!";
		}
		boolean allowed;
		if (function.equals("login")) {
			allowed = player != null && player.password.equals(value(params, "password"));
			if (!allowed) return "Wrong name or password.";
		} else if (function.equals("logInWithToken")) {
			allowed = player != null && player.tokens.remove(value(params, "token"));
			if (!allowed) return "Your saved log-in has expired. Please log in again.";
		} else {
			return "Unknown function.";
		}
		String session = randomWord();
		sessions.put(session, name);
		exchange.getResponseHeaders().add("Set-Cookie", "BKFTS=" + session + "; Path=/");
		String token = randomWord();
		player.tokens.add(token);
		return "Success!" + token;
	}

	static String value(Map<String, String> params, String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	/** The calls of a logged-in player. */
	String call(Player me, String myName, Map<String, String> params) {
		String function = value(params, "function");
		String friendName = value(params, "friend");
		Player friend = players.get(friendName);
		if (function.equals("sync")) {
			int version;
			try {
				version = Integer.parseInt(value(params, "app_version"));
			} catch (NumberFormatException e) {
				version = 0;
			}
			if (version < minimumAppVersion) return "-1";
			JsonValue changes = new JsonReader().parse(value(params, "inventory"));
			me.credits += changes.getInt("credits", 0);
			for (int kind = 0; kind < KINDS.length; kind++) {
				JsonValue counts = changes.get(KINDS[kind]);
				for (int id = 0; counts != null && id < Math.min(counts.size, KIND_SIZES[kind]); id++) me.parts[kind][id] += counts.getInt(id);
			}
			return inventory(me.credits, me.parts);
		} else if (function.equals("sync_up")) {
			JsonValue counts = new JsonReader().parse(value(params, "inventory"));
			for (int kind = 0; kind < KINDS.length; kind++) {
				for (int id = 0; id < KIND_SIZES[kind]; id++) me.parts[kind][id] = counts.getInt(FLAT_KEYS[kind] + id, 0);
			}
			return "Success!";
		} else if (function.equals("sync_down")) {
			StringBuilder row = new StringBuilder("[{\"credits\":" + me.credits);
			for (int kind = 0; kind < KINDS.length; kind++) {
				for (int id = 0; id < KIND_SIZES[kind]; id++) row.append(",\"" + FLAT_KEYS[kind].toLowerCase() + id + "\":" + me.parts[kind][id]);
			}
			return row.append("}]").toString();
		} else if (function.equals("send_friend_request")) {
			if (friend == null) return "There is no player named " + friendName + ".";
			if (friendName.equals(myName)) return "You can not send a friend request to yourself.";
			if (me.friends.contains(friendName)) return friendName + " is already your friend.";
			friend.friendRequests.add(myName);
			friend.notifications.add(myName + " sent you a friend request.");
			return "SUCCESS: friend request sent to " + friendName + ".";
		} else if (function.equals("get_friend_requests")) {
			return names(me.friendRequests);
		} else if (function.equals("accept_friend_request")) {
			if (!me.friendRequests.remove(friendName) || friend == null) return "There is no friend request from " + friendName + ".";
			me.friends.add(friendName);
			friend.friends.add(myName);
			friend.friendRequests.remove(myName);
			friend.notifications.add(myName + " accepted your friend request.");
			return "Success: " + friendName + " is now your friend.";
		} else if (function.equals("decline_friend_request")) {
			if (!me.friendRequests.remove(friendName)) return "There is no friend request from " + friendName + ".";
			return "Success: the friend request from " + friendName + " was declined.";
		} else if (function.equals("remove_friend")) {
			if (!me.friends.remove(friendName)) return friendName + " is not your friend.";
			friend.friends.remove(myName);
			return "Success: " + friendName + " was removed from your friends.";
		} else if (function.equals("get_friends")) {
			return names(me.friends);
		} else if (function.equals("getFriendInventory")) {
			String name = value(params, "name");
			if (!me.friends.contains(name)) return "";
			Player other = players.get(name);
			return inventory(other.credits, other.parts);
		} else if (function.equals("send_trade_request")) {
			if (!me.friends.contains(friendName)) return "";
			JsonValue offered = new JsonReader().parse(value(params, "inventory"));
			Trade trade = new Trade();
			trade.id = nextTradeID++;
			trade.from = myName;
			trade.to = friendName;
			trade.parts = new int[KINDS.length][];
			for (int kind = 0; kind < KINDS.length; kind++) {
				trade.parts[kind] = new int[KIND_SIZES[kind]];
				JsonValue counts = offered.get(KINDS[kind]);
				for (int id = 0; counts != null && id < Math.min(counts.size, KIND_SIZES[kind]); id++) trade.parts[kind][id] = counts.getInt(id);
			}
			trades.put(trade.id, trade);
			friend.notifications.add(myName + " sent you a trade offer.");
			return "1";
		} else if (function.equals("get_trade_requests")) {
			StringBuilder list = new StringBuilder("[");
			for (Trade trade : trades.values()) {
				if (!trade.to.equals(myName)) continue;
				if (list.length() > 1) list.append(",");
				list.append("{\"id\":" + trade.id + ",\"name\":" + quote(trade.from) + ",\"inventory\":" + quote(inventory(0, trade.parts)) + "}");
			}
			return list.append("]").toString();
		} else if (function.equals("accept_trade_request") || function.equals("decline_trade_request")) {
			Trade trade = trades.get(Integer.valueOf(value(params, "tradeID").isEmpty() ? "0" : value(params, "tradeID")));
			if (trade == null || !trade.to.equals(myName)) return "";
			Player sender = players.get(trade.from);
			if (function.equals("decline_trade_request")) {
				trades.remove(trade.id);
				sender.notifications.add(myName + " declined your trade offer.");
				return "1";
			}
			// Positive counts go from the receiver to the sender, negative ones the other way.
			int[][] receiverAfter = new int[KINDS.length][];
			int[][] senderAfter = new int[KINDS.length][];
			for (int kind = 0; kind < KINDS.length; kind++) {
				receiverAfter[kind] = me.parts[kind].clone();
				senderAfter[kind] = sender.parts[kind].clone();
				int receiverTotal = 0, senderTotal = 0;
				for (int id = 0; id < KIND_SIZES[kind]; id++) {
					receiverAfter[kind][id] -= trade.parts[kind][id];
					senderAfter[kind][id] += trade.parts[kind][id];
					if (receiverAfter[kind][id] < 0 || senderAfter[kind][id] < 0) return "";
					receiverTotal += receiverAfter[kind][id];
					senderTotal += senderAfter[kind][id];
				}
				if (receiverTotal == 0 || senderTotal == 0) return "";
			}
			me.parts = receiverAfter;
			sender.parts = senderAfter;
			trades.remove(trade.id);
			sender.notifications.add(myName + " accepted your trade offer.");
			return "1";
		} else if (function.equals("get_notifications")) {
			StringBuilder list = new StringBuilder("[");
			for (String message : me.notifications) {
				list.append(list.length() > 1 ? "," : "").append("{\"message\":" + quote(message) + "}");
			}
			return list.append("]").toString();
		} else if (function.equals("clear_notifications")) {
			me.notifications.clear();
			return "1";
		}
		return "";
	}

	static String quote(String text) {
		return new Json(JsonWriter.OutputType.json).toJson(text);
	}

	static String names(Set<String> names) {
		StringBuilder list = new StringBuilder("[");
		for (String name : names) list.append(list.length() > 1 ? "," : "").append("{\"name\":" + quote(name) + "}");
		return list.append("]").toString();
	}

	static String inventory(int credits, int[][] parts) {
		StringBuilder json = new StringBuilder("{\"credits\":" + credits);
		for (int kind = 0; kind < KINDS.length; kind++) {
			json.append(",\"" + KINDS[kind] + "\":[");
			for (int id = 0; id < parts[kind].length; id++) json.append(id > 0 ? "," : "").append(parts[kind][id]);
			json.append("]");
		}
		return json.append("}").toString();
	}
}
