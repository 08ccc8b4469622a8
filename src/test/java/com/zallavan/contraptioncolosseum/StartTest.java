/*
 * Checks the first start of the game: it stores one of each starter part, a non-empty uuid, and
 * opens the main menu with its five buttons. A second launch must keep the counts and uuid already
 * stored rather than write the starter values again.
 */
package com.zallavan.contraptioncolosseum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.zallavan.contraptioncolosseum.screens.MainMenu;

import org.junit.Test;

public class StartTest extends GameTestHarness {

	@Test
	public void firstLaunchStoresStarterPartsAndShowsMainMenuAndSecondKeepsThem() {
		launch();
		// With no one logged in the save file name has no user suffix.
		Preferences saveData = Gdx.app.getPreferences("saveData");
		assertEquals(1, saveData.getInteger("Frame0"));
		assertEquals(1, saveData.getInteger("Gun0"));
		assertEquals(1, saveData.getInteger("FrameMod0"));
		assertEquals(1, saveData.getInteger("GunMod0"));
		String uuid = saveData.getString("uuid");
		assertFalse(uuid.isEmpty());
		assertTrue(game.getScreen() instanceof MainMenu);
		for (String button : new String[] {"Play", "Build", "Get More Stuff", "Online", "Exit"}) find(button);

		// A count other than the starter 1 shows whether the second launch overwrites it.
		saveData.putInteger("Gun0", 3);
		saveData.flush();
		launch();
		assertEquals(3, saveData.getInteger("Gun0"));
		assertEquals(uuid, saveData.getString("uuid"));
	}
}
