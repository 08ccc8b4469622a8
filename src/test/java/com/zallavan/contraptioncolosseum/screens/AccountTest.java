/*
 * Drives account screens against the game server on this machine. Sign up must show an error
 * answer in red and on success open Log In with the name and password filled in. Log in must count
 * a failed attempt, store a token when staying signed in, log in again with that token after a
 * restart and replace it, and end the session on Log Out.
 */
package com.zallavan.contraptioncolosseum.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.zallavan.contraptioncolosseum.ContraptionColosseum.ScreenState;
import com.zallavan.contraptioncolosseum.net.NetHelper;

import org.junit.Test;

public class AccountTest extends OnlineTestHarness {

	@Test
	public void signUpShowsTheServersErrorInRedAndSuccessOpensLogInFilledIn() throws InterruptedException {
		click("Online");
		frames(1);
		click("Sign Up");
		final SignUpScreen screen = (SignUpScreen) game.getScreen();
		screen.email.setText("ann@example.com");
		screen.username.setText("ann");
		screen.password.setText("secret");
		screen.passwordVerification.setText("other");
		click(screen.submitButton);
		// The label reads "Please wait..." until the network thread's answer replaces it.
		waitFor(new Condition() {
			public boolean met() {
				return !screen.errorMsg.getText().toString().equals("Please wait...");
			}
		});
		assertEquals(Color.RED, screen.errorMsg.getColor());
		assertEquals("The passwords do not match.", screen.errorMsg.getText().toString());

		screen.passwordVerification.setText("secret");
		click(screen.submitButton);
		waitFor(new Condition() {
			public boolean met() {
				return game.getScreen() instanceof LogInScreen;
			}
		});
		// A successful sign up carries the name and password over to the Log In screen.
		LogInScreen logIn = (LogInScreen) game.getScreen();
		assertEquals("ann", logIn.username.getText());
		assertEquals("secret", logIn.password.getText());
	}

	@Test
	public void logInStaysSignedInWithATokenThatLogsInAgainUntilLogOut() throws InterruptedException {
		signUp("ann", "pw");
		final LogInScreen screen = (LogInScreen) game.getScreen();
		screen.password.setText("wrong");
		click(screen.submitButton);
		waitFor(new Condition() {
			public boolean met() {
				// The failed attempt count is the signal that the wrong-password answer has been
				// handled.
				return screen.failedLoginAttempts == 1;
			}
		});
		assertEquals(Color.RED, screen.errorMsg.getColor());
		assertEquals("Wrong name or password.", screen.errorMsg.getText().toString());

		// Stay signed in is checked without the test touching it, and that is what leads to a
		// token being stored.
		assertTrue(screen.staySignedInCheckBox.isChecked());
		screen.password.setText("pw");
		click(screen.submitButton);
		waitForSyncedOnlineMenu();
		String token = Gdx.app.getPreferences("saveDataann").getString("token");
		assertFalse(token.isEmpty());

		// The game starts again: no session, and the Log In screen finds the stored token.
		NetHelper.setCookieSessionId("");
		// A new game object with no session stands for a restart; only the stored token can log in
		// here.
		launch();
		game.setScreenState(ScreenState.LOG_IN);
		frames(1);
		waitForSyncedOnlineMenu();
		assertTrue(NetHelper.isLoggedIn());
		// Logging in with the token gives the account a different token.
		assertNotEquals(token, Gdx.app.getPreferences("saveDataann").getString("token"));

		click("Log Out");
		frames(1);
		assertTrue(game.getScreen() instanceof LogInScreen);
		assertFalse(NetHelper.isLoggedIn());
	}
}
