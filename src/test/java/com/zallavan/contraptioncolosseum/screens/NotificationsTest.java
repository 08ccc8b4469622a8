/*
 * Checks that ann sees one notification after bob accepts her friend request, and none after
 * clearing them. A runnable that blocks the application thread shows the table stays empty until
 * that thread is free to apply the server's answer.
 */
package com.zallavan.contraptioncolosseum.screens;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zallavan.contraptioncolosseum.ContraptionColosseum.ScreenState;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NotificationsTest extends OnlineTestHarness {

	@Test
	public void notificationsAreListedThenCleared() throws InterruptedException {
		signUp("ann", "pw");
		signUp("bob", "pw");
		makeFriends("ann", "bob");
		logOut();
		logIn("ann", "pw");

		// The answer is applied on the application thread, which draws the stage: while that
		// thread is busy, the table is left alone.
		final CountDownLatch hold = new CountDownLatch(1);
		// Blocks the application thread for up to ten seconds, until the latch is released below.
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					hold.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		});
		game.setScreenState(ScreenState.VIEW_NOTIFICATIONS);
		final ViewNotificationsScreen screen = (ViewNotificationsScreen) game.getScreen();
		// The answer may have come back by now, but it cannot be applied while the application
		// thread is held, so the table must still be empty.
		Thread.sleep(300);
		assertEquals(0, screen.notificationTable.getCells().size);
		hold.countDown();
		waitFor(new Condition() {
			public boolean met() {
				return screen.notificationTable.getCells().size == 1;
			}
		});
		assertEquals("1) bob accepted your friend request.", ((Label) screen.notificationTable.getCells().first().getActor()).getText().toString());

		// Clearing opens a new notifications screen, which the wait below detects as a different
		// screen object.
		click("Clear Notifications");
		waitFor(new Condition() {
			public boolean met() {
				return game.getScreen() != screen;
			}
		});
		final ViewNotificationsScreen cleared = (ViewNotificationsScreen) game.getScreen();
		// Gives the new screen time to load its list, which must now be empty.
		Thread.sleep(300);
		assertEquals(0, cleared.notificationTable.getCells().size);
	}
}
