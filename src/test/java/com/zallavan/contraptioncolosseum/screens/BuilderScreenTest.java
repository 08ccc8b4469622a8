/*
 * Checks that the gun row's right arrow skips unowned guns and that the saved choice is the gun a
 * round is built with.
 */
package com.zallavan.contraptioncolosseum.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.GameTestHarness;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.TriShot;

import org.junit.Test;

public class BuilderScreenTest extends GameTestHarness {

	@Test
	public void rightArrowStepsOverUnownedGunsAndTheNextRoundUsesTheChoice() {
		launch();
		Preferences saveData = Gdx.app.getPreferences("saveData");
		// From Gun0, the steps try Gun1, Gun2 and Gun3, all with count 0, and stop at Gun4, the
		// first with a count above 0.
		saveData.putInteger("Gun1", 0);
		saveData.putInteger("Gun4", 1);
		saveData.flush();
		click("Build");
		assertTrue(game.getScreen() instanceof BuilderScreen);

		Array<ImageButton> arrows = new Array<ImageButton>();
		for (Actor actor : game.stage.getActors()) if (actor instanceof ImageButton) arrows.add((ImageButton) actor);
		// Left and right arrow for each row: frame, gun, frame mod, gun mod.
		click(arrows.get(3));
		// The choice is stored under "gun" in the unsuffixed contraption file, since no one is
		// logged in.
		assertEquals(4, Gdx.app.getPreferences("contraption").getInteger("gun"));
		// The name label now shows gun 4's name.
		find("TriShot");

		// Play builds the round from the stored contraption, so the gun found there must be gun
		// 4's class.
		click("Back");
		click("Play");
		Contraption contraption = null;
		for (PhysicalEntity entity : GameController.activeOtherPhysical) {
			if (entity instanceof Contraption) contraption = (Contraption) entity;
		}
		assertTrue(contraption.getGun() instanceof TriShot);
	}
}
