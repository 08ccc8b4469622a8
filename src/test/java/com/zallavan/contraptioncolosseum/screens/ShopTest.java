/*
 * Tests the shop as the desktop start sets it up. A purchase with credits needs at least 5000 and,
 * once made, moves the game to a part reveal whose labels match the one part recorded in
 * sinceLastSync. A money purchase adds no part. Before each test, start hands over the store,
 * launches and opens the "saveData" preferences. parts totals the part counts held in a set of
 * preferences.
 */
package com.zallavan.contraptioncolosseum.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zallavan.contraptioncolosseum.GameTestHarness;
import com.zallavan.contraptioncolosseum.desktop.DesktopLauncher;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** The shop and the part reveal, as the desktop start wires them. */
public class ShopTest extends GameTestHarness {
	Preferences saveData;

	@Before
	public void start() {
		DesktopLauncher.handOverStore();
		launch();
		saveData = Gdx.app.getPreferences("saveData");
	}

	/**
	 * Adds up the values of keys made of a kind name and one digit. For example "Gun3"=2 adds 2,
	 * while "credits" or a two-digit id is skipped. A fresh save is expected to total 4.
	 */
	static int parts(Preferences prefs) {
		int parts = 0;
		for (Map.Entry<String, ?> entry : prefs.get().entrySet()) {
			if (entry.getKey().matches("(Frame|Gun|FrameMod|GunMod)\\d")) parts += Integer.parseInt(entry.getValue().toString());
		}
		return parts;
	}

	@Test
	public void creditsBelowTheCostDisableTheButtonAndEnoughBuyAPartThatIsRevealed() {
		// One credit below the 5000 price, so this checks the lower edge.
		saveData.putInteger("credits", 4999);
		saveData.flush();
		click("Get More Stuff");
		TextButton buy = (TextButton) find("Buy for 5000 Credits");
		assertTrue(buy.isDisabled());
		// The test clicks the button even though it is disabled, to prove that the click neither
		// changes the screen nor spends credits.
		click(buy);
		// Lets one frame pass so that any screen change can take place before the check.
		frames(1);
		assertTrue(game.getScreen() instanceof ShopScreen);
		assertEquals(4999, saveData.getInteger("credits"));

		click("Finish");
		// Exactly the price, so 5000 - 5000 must leave 0 credits, the part total must go from 4 to
		// 5, and sinceLastSync must hold a count of 1.
		saveData.putInteger("credits", 5000);
		saveData.flush();
		click("Get More Stuff");
		click("Buy for 5000 Credits");
		frames(1);
		assertTrue(game.getScreen() instanceof NewPartScreen);
		assertEquals(0, saveData.getInteger("credits"));
		assertEquals(5, parts(saveData));
		assertEquals(1, parts(Gdx.app.getPreferences("sinceLastSync")));

		NewPartScreen reveal = (NewPartScreen) game.getScreen();
		// The key set prints like "[GunMod5]". The regex takes the digit that follows the revealed
		// kind, so type "GunMod" gives id 5. A key such as "GunMod5" does not match type "Gun",
		// because "Gun" is followed by "M" there and not by a digit.
		String added = Gdx.app.getPreferences("sinceLastSync").get().keySet().toString();
		String type = reveal.typeLabel.getText().toString();
		int id = Integer.parseInt(added.replaceAll(".*\\b" + type + "(\\d).*", "$1"));
		// Any label that is not Frame, Gun or FrameMod falls through to the GunMod name lookup.
		String name = type.equals("Frame") ? Frame.getFrameNameFromID(id) : type.equals("Gun") ? Gun.getGunNameFromID(id)
				: type.equals("FrameMod") ? FrameMod.getFrameModNameFromID(id) : GunMod.getGunModNameFromID(id);
		assertEquals(name, reveal.itemLabel.getText().toString());
		assertTrue(reveal.rarityLabel.getText().toString().matches("Common|Uncommon|Rare"));
	}

	@Test
	public void buyingWithMoneyFromTheUnpaidStoreAddsNothingAndStaysInTheShop() {
		click("Get More Stuff");
		click("Buy for $0.99");
		frames(1);
		assertTrue(game.getScreen() instanceof ShopScreen);
		// No credits were set, and the part total is still the fresh 4.
		assertEquals(4, parts(saveData));
	}
}
