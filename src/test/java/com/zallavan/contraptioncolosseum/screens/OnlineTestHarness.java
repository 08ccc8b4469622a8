package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.utils.TimeUtils;
import com.zallavan.contraptioncolosseum.ContraptionColosseum.ScreenState;
import com.zallavan.contraptioncolosseum.GameTestHarness;
import com.zallavan.contraptioncolosseum.net.NetHelper;
import com.zallavan.contraptioncolosseum.stubs.GameServerStandIn;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;

/** The game against a fresh game server stand-in on this machine, driven through its screens. */
public abstract class OnlineTestHarness extends GameTestHarness {
	GameServerStandIn server;

	@Before
	public void startServer() throws IOException {
		// Each test gets a new server, so no accounts are left over from earlier tests.
		server = new GameServerStandIn(SERVER_PORT, 20160202);
		launch();
	}

	@After
	public void stopServer() {
		// The server is stopped after each test because the next test binds the same SERVER_PORT,
		// which NetHelper reads only once.
		server.stop();
	}

	void signUp(String name, String password) throws InterruptedException {
		game.setScreenState(ScreenState.SIGN_UP);
		SignUpScreen screen = (SignUpScreen) game.getScreen();
		screen.email.setText(name + "@example.com");
		screen.username.setText(name);
		screen.password.setText(password);
		screen.passwordVerification.setText(password);
		click(screen.submitButton);
		waitFor(new Condition() {
			public boolean met() {
				return game.getScreen() instanceof LogInScreen;
			}
		});
	}

	/**
	 * Logs in on the Log In screen and waits for the Online menu after the first sync. The sync
	 * clock is reset as at a start of the game, since it does not tell one player from another.
	 */
	void logIn(String name, String password) throws InterruptedException {
		NetHelper.setSyncNeeded();
		game.setScreenState(ScreenState.LOG_IN);
		LogInScreen screen = (LogInScreen) game.getScreen();
		screen.username.setText(name);
		screen.password.setText(password);
		click(screen.submitButton);
		waitForSyncedOnlineMenu();
	}

	void waitForSyncedOnlineMenu() throws InterruptedException {
		waitFor(new Condition() {
			public boolean met() {
				return game.getScreen() instanceof TradeMenuScreen;
			}
		});
		// Once the menu is up, one frame lets it start its sync. The wait below then passes only
		// once the last sync is more recent than syncRate.
		frames(1);
		waitFor(new Condition() {
			public boolean met() {
				return game.getScreen() instanceof TradeMenuScreen && TimeUtils.timeSinceMillis(NetHelper.getLastSyncTime()) < NetHelper.syncRate;
			}
		});
	}

	void logOut() {
		game.setScreenState(ScreenState.ONLINE_MENU);
		click("Log Out");
		// The log out shows only after a frame has been rendered.
		frames(1);
	}

	/** Sends a friend request from the Add tab and returns the answer shown. */
	String sendFriendRequest(String friend) throws InterruptedException {
		game.setScreenState(ScreenState.MANAGE_FRIENDS);
		final ManageFriendsScreen screen = (ManageFriendsScreen) game.getScreen();
		click(screen.addMenuButton);
		frames(1);
		screen.addFriendTextField.setText(friend);
		click(screen.sendRequestButton);
		waitFor(new Condition() {
			public boolean met() {
				// The message starts with "Sending" until the server's answer replaces it.
				return !screen.feedbackMessage.getText().toString().startsWith("Sending");
			}
		});
		return screen.feedbackMessage.getText().toString();
	}

	/** Accepts each named friend request on the View Requests tab. */
	void acceptFriendRequests(String... friends) throws InterruptedException {
		game.setScreenState(ScreenState.MANAGE_FRIENDS);
		final ManageFriendsScreen screen = (ManageFriendsScreen) game.getScreen();
		frames(1);
		for (final String friend : friends) {
			waitFor(new Condition() {
				public boolean met() {
					// The request list is filled from the server, so the name may show up only
					// after a while.
					return screen.friendRequestList.getItems().contains(friend, false);
				}
			});
			screen.friendRequestList.setSelected(friend);
			click(screen.acceptFriendRequestButton);
			waitFor(new Condition() {
				public boolean met() {
					return !screen.friendRequestList.getItems().contains(friend, false) && screen.feedbackMessage.getText().length() == 0;
				}
			});
		}
	}

	/**
	 * Both players must have signed up with the password "pw". The second one is left logged in.
	 */
	void makeFriends(String first, String second) throws InterruptedException {
		logIn(first, "pw");
		sendFriendRequest(second);
		logOut();
		logIn(second, "pw");
		acceptFriendRequests(first);
	}
}
