/*
 * Tests trading between two friends. ann asks bob for a gun and then for a frame. bob's accept of
 * the first offer is refused because it would leave him with no gun. He declines that offer and
 * accepts offer 2, and after a sync both saves and ann's notifications show the swap. offerTrade
 * and answerFirstOffer drive the create and view screens, using waitFor for the replies that come
 * back from the server.
 */
package com.zallavan.contraptioncolosseum.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.zallavan.contraptioncolosseum.ContraptionColosseum.ScreenState;

import org.junit.Test;

public class TradeTest extends OnlineTestHarness {

	/** Asks the friend for one part of their kind through Their Items, Review and confirm. */
	void offerTrade(String friend, String kind) throws InterruptedException {
		game.setScreenState(ScreenState.CREATE_TRADE);
		final CreateTradeOfferScreen screen = (CreateTradeOfferScreen) game.getScreen();
		waitFor(new Condition() {
			public boolean met() {
				// Waits until the list holds the two entries the test expects before selecting the
				// friend.
				return screen.friendSelector.getItems().size == 2;
			}
		});
		screen.friendSelector.setSelected(friend);
		waitFor(new Condition() {
			public boolean met() {
				return !screen.theirItemsButton.isDisabled();
			}
		});
		click(screen.theirItemsButton);
		frames(1);
		screen.partTypeSelector.setSelected(kind);
		click(screen.addPartButton);
		click(screen.reviewButton);
		frames(1);
		click(screen.offerTradeButton);
		click(screen.confirmButton);
		// The confirm button turning disabled is taken to mean that the send has finished.
		waitFor(new Condition() {
			public boolean met() {
				return screen.confirmButton.isDisabled();
			}
		});
		assertEquals("Trade Sent!", screen.message.getText().toString());
		// The part asked for is not carried into the next offer.
		assertEquals(0, screen.friendTradeItems.getFullDescription().size);
	}

	/** Opens the offers, picks the first and confirms Accept or Decline; returns the screen. */
	ViewTradeOffersScreen answerFirstOffer(String button) throws InterruptedException {
		game.setScreenState(ScreenState.VIEW_TRADES);
		final ViewTradeOffersScreen screen = (ViewTradeOffersScreen) game.getScreen();
		// Waits until an offer has loaded before answering, because the Accept or Decline click
		// acts on that offer.
		waitFor(new Condition() {
			public boolean met() {
				return screen.tradeRequest != null;
			}
		});
		click(button);
		click(screen.confirmButton);
		return screen;
	}

	@Test
	public void offersAreSeenRefusedWhenAKindWouldRunOutDeclinedOrAcceptedAndSynced() throws InterruptedException {
		signUp("ann", "pw");
		signUp("bob", "pw");
		makeFriends("ann", "bob");
		// With no offer chosen there is nothing to confirm.
		game.setScreenState(ScreenState.VIEW_TRADES);
		ViewTradeOffersScreen none = (ViewTradeOffersScreen) game.getScreen();
		click("Accept");
		// With no offer loaded, confirming must leave the test on the same screen.
		click(none.confirmButton);
		assertSame(none, game.getScreen());

		Preferences bobs = Gdx.app.getPreferences("saveDatabob");
		bobs.putInteger("Frame1", 1);
		bobs.putInteger("Gun1", 1);
		// Setting Gun0 to 0 makes Gun1 bob's only gun. Sync Up then puts these counts on the
		// server.
		bobs.putInteger("Gun0", 0);
		bobs.flush();
		game.setScreenState(ScreenState.SETTINGS);
		click("Sync Up");
		logOut();

		logIn("ann", "pw");
		offerTrade("bob", "Gun");
		offerTrade("bob", "Frame");
		logOut();

		logIn("bob", "pw");
		// Giving away his only gun would leave bob without one.
		final ViewTradeOffersScreen refused = answerFirstOffer("Accept");
		waitFor(new Condition() {
			public boolean met() {
				return refused.errorMsg.getText().toString().startsWith("Trade can not be completed");
			}
		});
		answerFirstOffer("Decline");
		// Declining removes offer 1, so the first offer shown must now be id 2.
		waitFor(new Condition() {
			public boolean met() {
				return game.getScreen() instanceof ViewTradeOffersScreen && ((ViewTradeOffersScreen) game.getScreen()).tradeRequest != null
						&& ((ViewTradeOffersScreen) game.getScreen()).tradeRequest.getTradeRequestID() == 2;
			}
		});
		// Offer 2 moves Frame1. bob's frames go from 2 to 1, so the trade is allowed.
		final ViewTradeOffersScreen accepted = answerFirstOffer("Accept");
		waitFor(new Condition() {
			public boolean met() {
				return game.getScreen() != accepted;
			}
		});
		game.setScreenState(ScreenState.ONLINE_MENU);
		// Syncs so that bob's save takes the server's counts after the trade: Frame1 0 and Gun1
		// still 1.
		waitForSyncedOnlineMenu();
		assertEquals(0, bobs.getInteger("Frame1"));
		assertEquals(1, bobs.getInteger("Gun1"));
		logOut();

		logIn("ann", "pw");
		Preferences anns = Gdx.app.getPreferences("saveDataann");
		assertEquals(1, anns.getInteger("Frame1"));
		// The declined gun offer never moved, so ann has no Gun1.
		assertEquals(0, anns.getInteger("Gun1"));
		game.setScreenState(ScreenState.VIEW_NOTIFICATIONS);
		final ViewNotificationsScreen notifications = (ViewNotificationsScreen) game.getScreen();
		waitFor(new Condition() {
			public boolean met() {
				// The accept is added after the decline, so it is the last of the three cells.
				return notifications.notificationTable.getCells().size == 3;
			}
		});
		assertTrue(notifications.notificationTable.getCells().get(2).getActor().toString().contains("accepted your trade offer"));
	}
}
