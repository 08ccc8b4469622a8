/*
 * Wraps the game's server calls as static helpers that build form-encoded POST requests and hand
 * them to libGDX networking. Most methods put a "function" parameter naming the server action into
 * a map, pass it to buildRequest, which adds the session cookie when one is held, and then to
 * send, which reads the response on the network thread and runs the caller's listener on the
 * render thread. syncUp and syncDown build their own requests and block the calling thread in a
 * polling loop until their listener clears waiting, returning results through the shared success
 * and errorMessage fields. Session state lives in cookieSessionId, taken from Set-Cookie headers,
 * and per-user save data lives in Preferences whose names end with the active user's name.
 */
package com.zallavan.contraptioncolosseum.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetHelper {
	// The game server; the system property "contraptioncolosseum.server" points it elsewhere.
	static final String urlRoot = System.getProperty("contraptioncolosseum.server", "https://game-server.example/");
	/**
	 * Empty until setUpdateUrl stores a value; openUpdateLink passes it to Gdx.net.openURI as it
	 * stands.
	 */
	static String updateURL = "";
	// Cleared by the network thread while syncUp or syncDown polls it, so it is volatile.
	static volatile boolean waiting;
	/**
	 * Written by the listener on the network thread before it clears the volatile waiting, so the
	 * polling thread sees the final value once it sees waiting turn false.
	 */
	static boolean success;

	/**
	 * Holds the response body of the last syncUp or syncDown, even on success ("Success!" or the
	 * downloaded JSON), or a fixed text when the request failed or was cancelled.
	 */
	static String errorMessage = "";
	/**
	 * Milliseconds, so each request built here is given 15 seconds.
	 */
	static int timeout = 15000;
	/**
	 * An empty string means no session; any other value is sent back as the BKFTS cookie on every
	 * request built in this class.
	 */
	static String cookieSessionId = "";
	static String[] friends;
	/**
	 * 1000 * 60 * 15 = 900000 milliseconds.
	 */
	public static final long syncRate = 1000 * 60 * 15; // 15 mins
	/**
	 * Starts at the same value that setSyncNeeded restores, one full sync interval below zero.
	 */
	static long timeOfLastSync = -syncRate;
	static PurchaseManager purchaseManager;
	static PurchaseManagerConfig purchaseManagerConfig;

	/**
	 * Sent only by sync, as the app_version parameter.
	 */
	final static String appVersion = "20160202";

	/**
	 * Both password fields are sent as given; nothing here checks that they match.
	 */
	public static void signUp(String email, String username, String password, String passwordVerify,
			Net.HttpResponseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", username);
		params.put("email", email);
		params.put("password", password);
		params.put("verifyPassword", passwordVerify);
		params.put("function", "signUp");
		Net.HttpRequest r = buildRequest("app_interface_secure.php", params);
		send(r, listener);
	}

	public static void logIn(String username, String password, boolean stayLoggedIn,
			Net.HttpResponseListener listener) {
		// Reads the uuid from the unsuffixed "saveData" store, not the active user's store; libGDX
		// returns an empty string when the key is missing.
		String uuid = Gdx.app.getPreferences("saveData").getString("uuid");
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", username);
		params.put("password", password);
		// Sent as the text "true" or "false".
		params.put("stayLoggedIn", Boolean.toString(stayLoggedIn));
		params.put("uuid", uuid);
		params.put("function", "login");
		Net.HttpRequest r = buildRequest("app_interface_secure.php", params);
		send(r, listener);
	}

	public static void logInWithToken(String username, String token, Net.HttpResponseListener listener) {
		// Uses the same unsuffixed uuid lookup as logIn.
		String uuid = Gdx.app.getPreferences("saveData").getString("uuid");
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", username);
		params.put("token", token);
		params.put("uuid", uuid);
		params.put("function", "logInWithToken");
		Net.HttpRequest r = buildRequest("app_interface_secure.php", params);
		send(r, listener);
	}

	public static boolean isLoggedIn() {
		// Reflects only whether a cookie is held locally; the server is not asked.
		return !cookieSessionId.equals("");
	}

	// Transmits since last sync inventory to server.
	public static void sync(Net.HttpResponseListener listener) {
		// OutputType.json writes standard JSON with quoted field names.
		Json json = new Json(JsonWriter.OutputType.json);

		// Each Inventory array must hold at least max ID + 1 entries, because every loop below
		// runs up to and including the max ID: a max of 5 fills indices 0 to 5.
		Inventory inventory = new Inventory();
		// Reads the changes stored since the last sync for the active user, not the full totals;
		// any missing key counts as 0.
		Preferences prefs = Gdx.app.getPreferences("sinceLastSync" + getActiveUser());
		for (int i = 0; i <= Frame.getMaxFrameID(); i++) {
			inventory.getFrames()[i] = prefs.getInteger("Frame" + i, 0);
		}
		for (int i = 0; i <= Gun.getMaxGunID(); i++) {
			inventory.getGuns()[i] = prefs.getInteger("Gun" + i, 0);
		}
		for (int i = 0; i <= FrameMod.getMaxFrameModID(); i++) {
			inventory.getFrameMods()[i] = prefs.getInteger("FrameMod" + i, 0);
		}
		for (int i = 0; i <= GunMod.getMaxGunModID(); i++) {
			inventory.getGunMods()[i] = prefs.getInteger("GunMod" + i, 0);
		}
		inventory.setCredits(prefs.getInteger("credits", 0));
		System.out.println("syncing");

		// The Inventory object, filled from the stored counts and credits, becomes one JSON string
		// sent as a single form field.
		String inventoryJson = json.toJson(inventory);
		Map<String, String> params = new HashMap<String, String>();
		params.put("inventory", inventoryJson);
		params.put("function", "sync");
		params.put("app_version", appVersion);
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, listener);
	}

	public static void sendTradeRequest(String friendName, Inventory tradeInventory,
			Net.HttpResponseListener listener) {
		Json json = new Json(JsonWriter.OutputType.json);
		// The trade inventory is serialized the same way as in sync.
		String inventory = json.toJson(tradeInventory);
		Map<String, String> params = new HashMap<String, String>();
		params.put("inventory", inventory);
		params.put("friend", friendName);
		params.put("function", "send_trade_request");
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, listener);
	}

	public static void getTradeRequests(Net.HttpResponseListener httpResponseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "get_trade_requests");
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, httpResponseListener);
	}

	public static void acceptTradeRequest(int tradeID, Net.HttpResponseListener httpResponseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "accept_trade_request");
		// Sent as a decimal string, such as "42" for 42.
		params.put("tradeID", Integer.toString(tradeID));
		System.out.println("TradeID: " + tradeID);
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, httpResponseListener);
	}

	public static void declineTradeRequest(int tradeID, Net.HttpResponseListener httpResponseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "decline_trade_request");
		params.put("tradeID", Integer.toString(tradeID));
		System.out.println("TradeID: " + tradeID);
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, httpResponseListener);
	}

	public static void sendFriendRequest(String friendName, Net.HttpResponseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// The friend name is sent as given; the listener decides what the response means.
		params.put("friend", friendName);
		params.put("function", "send_friend_request");
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, listener);
	}

	public static void getFriends(Net.HttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "get_friends");
		Net.HttpRequest request = buildRequest("app_interface.php", params);
		send(request, responseListener);
	}

	public static void getFriendRequests(Net.HttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "get_friend_requests");
		Net.HttpRequest request = buildRequest("app_interface.php", params);
		send(request, responseListener);
	}

	public static void acceptFriendRequest(String friendName, Net.HttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendName);
		params.put("function", "accept_friend_request");
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, responseListener);
	}

	public static void declineFriendRequest(String friendName, Net.HttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendName);
		params.put("function", "decline_friend_request");
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, responseListener);
	}

	public static void removeFriend(String friendName, Net.HttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("friend", friendName);
		params.put("function", "remove_friend");
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, responseListener);
	}

	public static void clearNotifications(Net.HttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "clear_notifications");
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, responseListener);
	}

	public static void getNotifications(Net.HttpResponseListener responseListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "get_notifications");
		Net.HttpRequest r = buildRequest("app_interface.php", params);
		send(r, responseListener);
	}

	public static boolean syncUp() {
		// Reset before sending so a result left over from an earlier call can never be returned.
		success = false;
		// Set before sendHttpRequest so that a fast response cannot clear it before the polling
		// loop starts.
		waiting = true;
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		request.setUrl(urlRoot + "app_interface.php");
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "sync_up");
		// JSON is built by hand: each entry is "Key":count followed by a comma, and the last
		// GunMod entry is appended separately with the closing brace so no trailing comma is left;
		// with a GunMod max of 7 the loop covers 0 to 6 and the line after it adds GunMod7 and
		// "}".
		String inventory = "{";
		// Reads the full totals from the active user's save data, unlike sync, which reads the
		// since-last-sync store.
		Preferences prefs = Gdx.app.getPreferences("saveData" + getActiveUser());
		for (int i = 0; i <= Frame.getMaxFrameID(); i++) {
			inventory += "\"Frame" + i + "\":" + prefs.getInteger("Frame" + i, 0) + ",";
		}
		for (int i = 0; i <= Gun.getMaxGunID(); i++) {
			inventory += "\"Gun" + i + "\":" + prefs.getInteger("Gun" + i, 0) + ",";
		}
		for (int i = 0; i <= FrameMod.getMaxFrameModID(); i++) {
			inventory += "\"FrameMod" + i + "\":" + prefs.getInteger("FrameMod" + i, 0) + ",";
		}
		for (int i = 0; i <= GunMod.getMaxGunModID() - 1; i++) {
			inventory += "\"GunMod" + i + "\":" + prefs.getInteger("GunMod" + i, 0) + ",";
		}
		inventory += "\"GunMod" + GunMod.getMaxGunModID() + "\":"
				+ prefs.getInteger("GunMod" + GunMod.getMaxGunModID(), 0) + "}";
		params.put("inventory", inventory);
		// convertHttpParameters URL-encodes the names and values, so the braces and quotes of the
		// JSON travel safely in the form body.
		request.setContent(HttpParametersUtils.convertHttpParameters(params));
		request.setTimeOut(timeout);
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");

		if (!cookieSessionId.equals("")) {
			request.setHeader("Cookie", "BKFTS=" + cookieSessionId);
		}

		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				// Only the exact text "Success!" counts; any other body, including an empty one,
				// leaves success false.
				if (result.equals("Success!")) {
					success = true;
					errorMessage = result;
				} else {
					success = false;
					errorMessage = result;
				}

				String cookieString = httpResponse.getHeader("Set-Cookie");
				if (cookieString != null) {
					// Splits on a semicolon and an optional space, then on "=": for "BKFTS=abc;
					// path=/" the pieces give ["BKFTS","abc"] and ["path","/"], so the session id
					// becomes abc; a value that contains "=" keeps only the text before it.
					String[] keyValPairs = cookieString.split("; ?");
					for (String s : keyValPairs) {
						String[] keyVal = s.split("=");
						if (keyVal[0].equalsIgnoreCase("BKFTS")) {
							cookieSessionId = keyVal[1];
						}
					}
				}

				System.out.println(result);
				// Cleared last, after success, errorMessage and the cookie are set, so the waiting
				// thread reads finished values.
				waiting = false;
			}

			@Override
			public void failed(Throwable t) {
				// success keeps the false value it was given before sending.
				errorMessage = "HTTP Request Failed";
				waiting = false;
			}

			@Override
			public void cancelled() {
				errorMessage = "HTTP Request cancelled!";
				waiting = false;
			}
		});
		// Spins on the calling thread, printing each pass, until a listener callback clears
		// waiting; each pass rereads the volatile field.
		while (waiting) {
			System.out.println(waiting);
		}
		return success;
	}

	/*
	 * waits for the current active user's inventory to download then applies it
	 * to their save data.
	 */
	public static boolean syncDown() {
		success = false;
		waiting = true;
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		request.setUrl(urlRoot + "app_interface.php");
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "sync_down");
		request.setContent(HttpParametersUtils.convertHttpParameters(params));
		request.setTimeOut(timeout);
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		if (!cookieSessionId.equals("")) {
			request.setHeader("Cookie", "BKFTS=" + cookieSessionId);
		}
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				String result = httpResponse.getResultAsString();
				// Any non-empty body counts as success, so whatever text the server returns goes
				// on to the JSON parse below.
				if (!result.equals("")) {
					success = true;
					errorMessage = result;
				} else {
					success = false;
					errorMessage = result;
				}

				String cookieString = httpResponse.getHeader("Set-Cookie");
				if (cookieString != null) {
					String[] keyValPairs = cookieString.split("; ?");
					for (String s : keyValPairs) {
						String[] keyVal = s.split("=");
						if (keyVal[0].equalsIgnoreCase("BKFTS")) {
							cookieSessionId = keyVal[1];
						}
					}
				}

				// Nothing to apply from an empty response.
				if (!success) {
					waiting = false;
					return;
				}

				// getInt with a name requires that key to be present in the object.
				JsonReader reader = new JsonReader();
				JsonValue values = reader.parse(result);
				Preferences prefs = Gdx.app.getPreferences("saveData" + getActiveUser());
				// The values are read from the first element of the parsed response, and the keys
				// are lowercase. Indices 0 to each category's max ID are applied, while the stored
				// keys use the capitalized names that syncUp and sync read.
				prefs.putInteger("Frame0", values.get(0).getInt("frame0"));
				// Fixed keys here: six frames, six guns, six frame mods and eight gun mods,
				// whatever the getMax ID methods report.
				prefs.putInteger("Frame1", values.get(0).getInt("frame1"));
				prefs.putInteger("Frame2", values.get(0).getInt("frame2"));
				prefs.putInteger("Frame3", values.get(0).getInt("frame3"));
				prefs.putInteger("Frame4", values.get(0).getInt("frame4"));
				prefs.putInteger("Frame5", values.get(0).getInt("frame5"));

				prefs.putInteger("Gun0", values.get(0).getInt("gun0"));
				prefs.putInteger("Gun1", values.get(0).getInt("gun1"));
				prefs.putInteger("Gun2", values.get(0).getInt("gun2"));
				prefs.putInteger("Gun3", values.get(0).getInt("gun3"));
				prefs.putInteger("Gun4", values.get(0).getInt("gun4"));
				prefs.putInteger("Gun5", values.get(0).getInt("gun5"));

				prefs.putInteger("FrameMod0", values.get(0).getInt("framemod0"));
				prefs.putInteger("FrameMod1", values.get(0).getInt("framemod1"));
				prefs.putInteger("FrameMod2", values.get(0).getInt("framemod2"));
				prefs.putInteger("FrameMod3", values.get(0).getInt("framemod3"));
				prefs.putInteger("FrameMod4", values.get(0).getInt("framemod4"));
				prefs.putInteger("FrameMod5", values.get(0).getInt("framemod5"));

				prefs.putInteger("GunMod0", values.get(0).getInt("gunmod0"));
				prefs.putInteger("GunMod1", values.get(0).getInt("gunmod1"));
				prefs.putInteger("GunMod2", values.get(0).getInt("gunmod2"));
				prefs.putInteger("GunMod3", values.get(0).getInt("gunmod3"));
				prefs.putInteger("GunMod4", values.get(0).getInt("gunmod4"));
				prefs.putInteger("GunMod5", values.get(0).getInt("gunmod5"));
				prefs.putInteger("GunMod6", values.get(0).getInt("gunmod6"));
				prefs.putInteger("GunMod7", values.get(0).getInt("gunmod7"));
				// Written to storage before waiting is cleared, so the saved data is on disk when
				// syncDown returns true.
				prefs.flush();
				waiting = false;
			}

			@Override
			public void failed(Throwable t) {
				errorMessage = "HTTP Request Failed";
				// Also prints the failure message; success stays false.
				System.out.println(t.getMessage());
				waiting = false;
			}

			@Override
			public void cancelled() {
				errorMessage = "HTTP Request cancelled!";
				waiting = false;
			}
		});
		// The same busy wait as in syncUp.
		while (waiting) {
			System.out.println(waiting);
		}
		return success;
	}

	public static void getFriendInventory(String name, Net.HttpResponseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("function", "getFriendInventory");
		params.put("name", name);
		Net.HttpRequest request = buildRequest("app_interface.php", params);
		send(request, listener);
	}

	public static long getLastSyncTime() {
		// Holds whatever was last stored by setLastSyncTime or setSyncNeeded; this class does not
		// update it after a sync.
		return timeOfLastSync;
	}

	public static void setLastSyncTime(long time) {
		timeOfLastSync = time;
	}

	/**
	 * @return the message left by the last syncUp or syncDown request
	 */
	public static String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Creates an HTTP POST request to be sent off to the server
	 * 
	 * @param page
	 *            the page the request is sent to (relative to the root URL)
	 * @param params
	 *            a Map of all the parameters to be sent within this request
	 * @return the constructed HTTP request object
	 */
	private static Net.HttpRequest buildRequest(String page, Map<String, String> params) {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		request.setUrl(urlRoot + page);
		request.setContent(HttpParametersUtils.convertHttpParameters(params));
		request.setTimeOut(timeout);
		// Matches the URL-encoded body built from params.
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		// With no session id the request goes out without a Cookie header, as before login.
		if (!cookieSessionId.equals("")) {
			request.setHeader("Cookie", "BKFTS=" + cookieSessionId);
		}
		return request;
	}

	/**
	 * Sends a request whose listener changes a screen. The response is read on the network thread,
	 * and the listener is then called on the render thread, which draws the stage.
	 */
	private static void send(Net.HttpRequest request, final Net.HttpResponseListener listener) {
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// libGDX allows the response body to be read only inside this callback, so it is
				// copied into a ReadResponse before being handed to another thread.
				final Net.HttpResponse response = new ReadResponse(httpResponse);
				// postRunnable queues the call to run on the render thread before the next frame.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						// As on the network thread, a listener that throws here hears of it in failed.
						try {
							listener.handleHttpResponse(response);
						} catch (Exception e) {
							listener.failed(e);
						}
					}
				});
			}

			public void failed(final Throwable t) {
				// Failures and cancellations are passed on to the render thread the same way, so
				// the caller's listener never runs on the network thread.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						listener.failed(t);
					}
				});
			}

			public void cancelled() {
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						listener.cancelled();
					}
				});
			}
		});
	}

	/** A response read in full on the network thread, so that another thread can use it. */
	static class ReadResponse implements Net.HttpResponse {
		/**
		 * Filled once in the constructor and never changed, so the response can be read again from
		 * any thread.
		 */
		final byte[] result;
		final HttpStatus status;
		final Map<String, List<String>> headers;

		ReadResponse(Net.HttpResponse response) {
			// Reading the result here consumes the underlying stream, which is why it happens on
			// the network thread.
			result = response.getResult();
			status = response.getStatus();
			headers = response.getHeaders();
		}

		public byte[] getResult() {
			return result;
		}

		public String getResultAsString() {
			// Decodes as UTF-8 on each call, whatever charset the response headers name.
			return new String(result, Charset.forName("UTF-8"));
		}

		public InputStream getResultAsStream() {
			// A new stream over the same bytes on each call, so the body can be read more than
			// once.
			return new ByteArrayInputStream(result);
		}

		public HttpStatus getStatus() {
			return status;
		}

		// Header names are matched ignoring case, as HTTP reads them.
		public String getHeader(String name) {
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				// A header map can hold a null key for the status line;
				// name.equalsIgnoreCase(null) is false, so that entry is skipped, as are names
				// with empty value lists.
				if (name.equalsIgnoreCase(header.getKey()) && !header.getValue().isEmpty()) {
					return header.getValue().get(0);
				}
			}
			return null;
		}

		public Map<String, List<String>> getHeaders() {
			return headers;
		}
	}

	public static String getActiveUser() {
		// An empty string means no user, and then every per-user store name is the bare prefix,
		// such as "saveData".
		return Gdx.app.getPreferences("globalData").getString("activeUser", "");
	}

	public static void setActiveUser(String user) {
		// Clears the session token of the previous user.
		Preferences prefs = Gdx.app.getPreferences("saveData" + getActiveUser());
		prefs.putString("token", "");
		prefs.flush();

		// With no active user, the unsuffixed stores are moved to the new user: for user "p1",
		// "saveData" goes to "saveDatap1", and likewise "contraption" and "sinceLastSync".
		String oldSaveDataString = "saveData";
		String oldContraptionString = "contraption";
		String oldSinceLastSyncString = "sinceLastSync";
		if ("".equals(getActiveUser())) {
			Preferences oldSaveData = Gdx.app.getPreferences(oldSaveDataString);
			Preferences oldContraption = Gdx.app.getPreferences(oldContraptionString);
			Preferences oldSinceLastSync = Gdx.app.getPreferences(oldSinceLastSyncString);
			Preferences newSaveData = Gdx.app.getPreferences(oldSaveDataString + user);
			Preferences newContraption = Gdx.app.getPreferences(oldContraptionString + user);
			Preferences newSinceLastSync = Gdx.app.getPreferences(oldSinceLastSyncString + user);
			// Each old map is read before the old store is cleared, then put into the new store;
			// all six stores are flushed at the end.
			Map<String, ?> oldSaveDataMap = oldSaveData.get();
			Map<String, ?> oldContraptionData = oldContraption.get();
			Map<String, ?> oldSinceLastSyncData = oldSinceLastSync.get();
			oldSaveData.clear();
			oldContraption.clear();
			oldSinceLastSync.clear();
			newSaveData.put(oldSaveDataMap);
			newContraption.put(oldContraptionData);
			newSinceLastSync.put(oldSinceLastSyncData);
			oldSaveData.flush();
			oldContraption.flush();
			oldSinceLastSync.flush();
			newSaveData.flush();
			newContraption.flush();
			newSinceLastSync.flush();
		}
		// The new name is written last, so getActiveUser still returns the old user during the
		// token reset and the move above.
		prefs = Gdx.app.getPreferences("globalData");
		prefs.putString("activeUser", user);
		prefs.flush();
	}

	public static void grabCookieSessionIdFromHttpResponse(Net.HttpResponse response) {
		// Parses the header the same way as syncUp and syncDown; a response passed in from send is
		// a ReadResponse, whose getHeader matches "Set-Cookie" ignoring case.
		String cookieString = response.getHeader("Set-Cookie");
		if (cookieString != null) {
			String[] keyValPairs = cookieString.split("; ?");
			for (String s : keyValPairs) {
				String[] keyVal = s.split("=");
				if (keyVal[0].equalsIgnoreCase("BKFTS")) {
					cookieSessionId = keyVal[1];
				}
			}
		}
	}

	public static void openUpdateLink() {
		// With no URL set, the empty string is what gets passed.
		Gdx.net.openURI(updateURL);
	}

	public static void setUpdateUrl(String url) {
		updateURL = url;
	}

	public static String getCookieSessionId() {
		return cookieSessionId;
	}

	public static void setCookieSessionId(String cookieSessionId) {
		// Setting an empty string makes isLoggedIn false and stops the cookie being sent.
		NetHelper.cookieSessionId = cookieSessionId;
	}

	public static void setSyncNeeded() {
		// Restores the starting value of the last sync time.
		NetHelper.timeOfLastSync = -syncRate;
	}

	public static PurchaseManager getPurchaseManager() {
		return purchaseManager;
	}

	public static PurchaseManagerConfig getPurchaseManagerConfig() {
		return purchaseManagerConfig;
	}

	public static void setPurchaseManagerAndConfig(PurchaseManager manager, PurchaseManagerConfig config) {
		// Stored only for later retrieval through the two getters; this class makes no purchase
		// calls itself.
		purchaseManager = manager;
		purchaseManagerConfig = config;
	}
}
