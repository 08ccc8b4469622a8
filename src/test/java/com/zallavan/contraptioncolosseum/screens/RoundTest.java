package com.zallavan.contraptioncolosseum.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ReflectionPool;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.GameTestHarness;
import com.zallavan.contraptioncolosseum.entity.Enemy;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Bullet;

import org.junit.Before;
import org.junit.Test;

/** A round, its pause screen and its death screen, reached from the main menu's Play. */
public class RoundTest extends GameTestHarness {
	GameScreen round;

	@Before
	public void play() {
		launch();
		click("Play");
		round = (GameScreen) game.getScreen();
	}

	Contraption contraption() {
		for (PhysicalEntity entity : GameController.activeOtherPhysical) {
			if (entity instanceof Contraption) return (Contraption) entity;
		}
		throw new AssertionError("No contraption");
	}

	/** Plays frames of this length until a robot of the first wave has come out of its smoke. */
	Enemy spawnedRobot(float frame) {
		for (int i = 0; i < 400; i++) {
			round.render(frame);
			for (PhysicalEntity entity : GameController.activeOtherPhysical) {
				// A robot is not tangible while it is still in its spawn smoke.
				if (entity instanceof Enemy && entity.isTangible() && ((Enemy) entity).isAlive()) return (Enemy) entity;
			}
		}
		throw new AssertionError("No robot spawned");
	}

	/** A player's bullet placed here, as a gun would fire it. */
	Bullet bullet(Vector2 position, float damage) {
		Bullet bullet = new Bullet();
		// A player bullet hurts robots, not the contraption.
		bullet.setImage(round.manager.get("guns/gun_basicslug.atlas", TextureAtlas.class).findRegion("slug"), 0);
		bullet.setDamage(damage);
		bullet.setRange(1000);
		bullet.setIff(Bullet.IFF.PLAYER);
		// The bullet gets its own pool, so the test can count how many times it is returned.
		bullet.setPool(new ReflectionPool<Bullet>(Bullet.class));
		bullet.setPosition(position);
		GameController.activeBullets.add(bullet);
		return bullet;
	}

	void shoot(Enemy robot, float damage) {
		bullet(robot.getPosition(), damage);
		frames(1);
	}

	int killARobot() {
		Enemy robot = spawnedRobot(1 / 45f);
		shoot(robot, 10);
		assertTrue(robot.isAlive());
		// No bounty is paid yet because the robot is still alive.
		assertEquals(0, round.gameController.getEnemyController().getBountyCollected());
		// 10 + 40 is a small robot's 50 HP: the second bullet kills only if the first lowered it.
		shoot(robot, 40);
		assertFalse(robot.isAlive());
		return round.gameController.getEnemyController().getBountyCollected();
	}

	@Test
	public void bulletsKillARobotForItsBountyPickupsHealAndWallsStop() {
		// A small robot pays 50 credits.
		assertEquals(50, killARobot());

		Contraption contraption = contraption();
		// The contraption is hurt first, so the heal can be seen as a rise in HP.
		contraption.damage(40);
		float hurt = contraption.getCurrentHP();
		GameController.activePickups.add(round.gameController.getEnemyController().new HealthPickUp(0,
				contraption.getPosition().x, contraption.getPosition().y));
		frames(1);
		assertTrue(contraption.getCurrentHP() > hurt);
		assertTrue(GameController.activePickups.isEmpty());

		// Half inside the left edge wall (0..32): the wall pushes the contraption out.
		contraption.getPosition().set(40, 1024);
		frames(2);
		// 63.9 and not 64 leaves room for float rounding.
		assertTrue(contraption.getPosition().x >= 63.9f);

		// A bullet in the corner where the left and top walls meet goes back to its pool once.
		Bullet cornered = bullet(new Vector2(16, 2016), 10);
		frames(1);
		// A count of 1 shows the bullet was freed once, even though it touches two walls. Freeing
		// it twice would leave 2.
		assertEquals(1, cornered.pool.getFree());
	}

	@Test
	public void theRoundKeeps45UpdatesASecondWhateverTheFrameRate() {
		// Frames of 1/90 s: the spawn smoke is drawn twice at each step, and a bullet moves on
		// every second frame.
		Enemy robot = spawnedRobot(1 / 90f);
		Bullet bullet = bullet(contraption().getPosition(), 10);
		bullet.setVelocity(new Vector2(0, 10));
		float y = bullet.getPosition().y;
		// Four frames of 1/90 s make two updates at a speed of 10, so the bullet moves 20.
		for (int i = 0; i < 4; i++) round.render(1 / 90f);
		assertEquals(y + 20, bullet.getPosition().y, 0.01f);
		assertTrue(robot.isTangible());

		// Frames of 2/45 s: the last step of the death smoke is never drawn, yet the robot leaves.
		shoot(robot, 1000);
		assertFalse(robot.isAlive());
		// Forty frames of 2/45 s make 80 updates.
		for (int i = 0; i < 40; i++) round.render(2 / 45f);
		assertFalse(GameController.activeOtherPhysical.contains(robot));
	}

	@Test
	public void pauseContinuesTheSameRoundAndCashOutKeepsTheCredits() {
		int bounty = killARobot();
		// pause() is called directly, as the platform would call it.
		round.pause();
		click("Continue");
		// The same screen object means the round's state was kept.
		assertSame(round, game.getScreen());

		round.pause();
		click("Cash Out");
		assertTrue(game.getScreen() instanceof MainMenu);
		// Cashing out adds the bounty to the saved credits and to the credits still to be synced.
		assertEquals(bounty, Gdx.app.getPreferences("saveData").getInteger("credits"));
		assertEquals(bounty, Gdx.app.getPreferences("sinceLastSync").getInteger("credits"));
	}

	@Test
	public void deathShowsTheKillScreenWithTheCreditsAndContinueGoesToTheMenu() {
		int bounty = killARobot();
		// The damage is far more than any HP. Two frames let the death take effect and the screen
		// change.
		contraption().damage(10000);
		frames(2);
		assertTrue(game.getScreen() instanceof KillScreen);
		// find throws if no actor shows this text, so this line is itself the check.
		find("Credits Collected " + bounty);
		assertEquals(bounty, Gdx.app.getPreferences("saveData").getInteger("credits"));
		assertEquals(bounty, Gdx.app.getPreferences("sinceLastSync").getInteger("credits"));
		click("Continue");
		assertTrue(game.getScreen() instanceof MainMenu);
	}
}
