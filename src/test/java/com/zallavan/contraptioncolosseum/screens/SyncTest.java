/*
 * Tests syncing against the GameServerStandIn run by OnlineTestHarness. A sync after a cashed-out
 * round and a purchase sends the pending changes, keeps the server's totals and empties the
 * pending record. An app version below the server's minimum ends on the "Update needed" message.
 * Sync Up followed by Sync Down restores a cleared save.
 */
package com.zallavan.contraptioncolosseum.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.zallavan.contraptioncolosseum.ContraptionColosseum.ScreenState;
import com.zallavan.contraptioncolosseum.stubs.GameServerStandIn;

import org.junit.Test;

import java.io.IOException;

public class SyncTest extends OnlineTestHarness {

	@Test
	public void syncSendsTheRoundsCreditsAndThePurchaseAndKeepsTheServersTotals() throws InterruptedException {
		signUp("ann", "pw");
		logIn("ann", "pw");
		// Once a player is logged in, each preferences name ends with that player's name.
		Preferences saveData = Gdx.app.getPreferences("saveDataann");
		Preferences sinceLastSync = Gdx.app.getPreferences("sinceLastSync" + "ann");
		// What a cashed-out round of 6000 credits leaves behind.
		saveData.putInteger("credits", 6000);
		sinceLastSync.putInteger("credits", 6000);
		saveData.flush();
		sinceLastSync.flush();
		game.setScreenState(ScreenState.SHOP);
		click("Buy for 5000 Credits");
		frames(1);
		// Picks the one part key out of the pending record; for example "[credits, Gun3]" gives
		// "Gun3".
		String bought = sinceLastSync.get().keySet().toString().replaceAll(".*\\b((Frame|Gun|FrameMod|GunMod)\\d).*", "$1");
		int owned = saveData.getInteger(bought);

		click("Main Menu");
		click("Online");
		waitForSyncedOnlineMenu();
		// 1000 is the 6000 from the round less the 5000 price.
		assertEquals(1000, saveData.getInteger("credits"));
		// The count the server returns for the bought part must equal the count the purchase left
		// locally.
		assertEquals(owned, saveData.getInteger(bought));
		assertTrue(sinceLastSync.get().isEmpty());
	}

	@Test
	public void anOldAppVersionIsToldToUpdate() throws InterruptedException, IOException {
		// The old server is stopped first, so that its port is free for a server whose minimum
		// version, 20990101, is above the app's. With that minimum, the server answers a sync with
		// "-1".
		server.stop();
		server = new GameServerStandIn(SERVER_PORT, 20990101);
		signUp("ann", "pw");
		LogInScreen logIn = (LogInScreen) game.getScreen();
		click(logIn.submitButton);
		waitFor(new Condition() {
			public boolean met() {
				return game.getScreen() instanceof TradeMenuScreen;
			}
		});
		// One frame after the trade menu appears, the screen has become the SyncScreen that the
		// cast expects.
		frames(1);
		final SyncScreen sync = (SyncScreen) game.getScreen();
		waitFor(new Condition() {
			public boolean met() {
				return sync.message.getText().toString().equals("Update needed");
			}
		});
		// Gives the update button 40 frames to reach a positive x before the check.
		frames(40);
		assertTrue(sync.update.getX() > 0);
	}

	@Test
	public void syncUpAndSyncDownOnSettingsCarryTheWholeInventory() throws InterruptedException {
		signUp("ann", "pw");
		logIn("ann", "pw");
		Preferences saveData = Gdx.app.getPreferences("saveDataann");
		// Counts above one, so that the round trip has to carry the numbers and not only whether a
		// part is owned.
		saveData.putInteger("Gun3", 2);
		saveData.putInteger("GunMod5", 4);
		saveData.putInteger("GunMod7", 2);
		saveData.flush();
		game.setScreenState(ScreenState.SETTINGS);
		click("Sync Up");
		find("Sync Up Successfull!");

		// The save is emptied so that every value checked after this line has to come back from
		// the server.
		saveData.clear();
		saveData.flush();
		click("Sync Down");
		find("Sync Down Successfull!");
		assertEquals(2, saveData.getInteger("Gun3"));
		assertEquals(4, saveData.getInteger("GunMod5"));
		assertEquals(2, saveData.getInteger("GunMod7"));
		// Frame0 was not set in this test, so its 1 comes back through the same Sync Up and Sync
		// Down.
		assertEquals(1, saveData.getInteger("Frame0"));
	}
}
