/*
 * Runs wave-based enemy spawning for three sizes of ninja robot, each on its own countdown, and
 * ends a wave once every size has been killed as many times as its wave total. On each tick,
 * update counts the spawn timers down and spawns a robot when a timer reaches zero, if both the
 * concurrent cap and the remaining total for that size allow it. The robots are inner classes that
 * share this controller's textures and sounds. Through reset and damage they write back to its
 * alive and killed counters and to bountyCollected. Each robot roams toward random points, turns
 * toward the contraption when in range and throws shurikens. It plays the same flash-and-smoke
 * animation on spawn and on death, and only after that animation ends does it count as killed.
 */
package com.zallavan.contraptioncolosseum.enemies;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.ReflectionPool;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.entity.Enemy;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Bullet;
import com.zallavan.contraptioncolosseum.hitdetector.CollisionHandler;
import com.zallavan.contraptioncolosseum.maps.MapController;
import com.zallavan.contraptioncolosseum.maps.WallEntity;

public class RobotNinjas extends EnemyController {

	Pool<SmallNinjaRobot> smallNinjaRobotPool;
	Pool<MediumNinjaRobot> mediumNinjaRobotPool;
	Pool<LargeNinjaRobot> largeNinjaRobotPool;

	/**
	 * Regions taken from the three atlases in the constructor; each robot builds its own Sprites
	 * from them, and damage swaps mainSprite to the HITFLASH region for five updates.
	 */
	TextureRegion largeRobot;
	TextureRegion largeRobotHitflash;
	TextureRegion largeSmoke;
	TextureRegion largeShuriken;
	TextureRegion largeFlash;

	TextureRegion mediumRobot;
	TextureRegion mediumRobotHitflash;
	TextureRegion mediumSmoke;
	TextureRegion mediumShuriken;
	TextureRegion mediumFlash;

	TextureRegion smallRobot;
	TextureRegion smallRobotHitflash;
	TextureRegion smallSmoke;
	TextureRegion smallShuriken;
	TextureRegion smallFlash;

	/**
	 * Shared by every robot; both play at a volume that falls with distance from the contraption.
	 */
	Sound smokebomb;
	Sound shurikenThrow;

	/**
	 * Row of waveDefinitions in use; nextWave keeps it within 0 to 14.
	 */
	int currentWave;

	/**
	 * Text returned by getMessage; nextWave sets it and update clears it to an empty string once
	 * waveMessageTimer runs down from 135 to 0.
	 */
	String waveMessage;
	int waveMessageTimer;

	// constants
	static final int SMALL_ROBOTS = 0;
	static final int MEDIUM_ROBOTS = 1;
	static final int LARGE_ROBOTS = 2;

	/**
	 * Slots in the last dimension of waveDefinitions: slot 1 caps how many of a size may be alive
	 * at once, slot 0 is how many must be killed to finish the wave.
	 */
	static final int MAX_CONCURRENT = 1;
	static final int TOTAL_IN_WAVE = 0;

	/**
	 * Kill counts are per wave and cleared by nextWave; alive counts change only when update
	 * spawns a robot or a robot's reset runs.
	 */
	int smallRobotsKilled;
	int mediumRobotsKilled;
	int largeRobotsKilled;
	int smallRobotsAlive;
	int mediumRobotsAlive;
	int largeRobotsAlive;
	/**
	 * Ticks left before the next spawn attempt for each size; reloaded after every attempt,
	 * whether or not it spawned.
	 */
	int smallRobotSpawnTimer;
	int mediumRobotSpawnTimer;
	int largeRobotSpawnTimer;

	int i = 0;

	/**
	 * Tick counts for spawn intervals and the wave message; FIFTEEN_SECONDS works out to 675.
	 */
	static final int THREE_SECONDS = 135 ;
	static final int TEN_SECONDS = 450;
	static final int FIFTEEN_SECONDS = 5 * THREE_SECONDS;

	/**
	 * Each asset is loaded with finishLoading before get, since AssetManager.get fails for an
	 * asset still queued, and the robot constructors need these regions and sounds to be set. The
	 * constructor then fills the wave table and starts the first wave.
	 */
	public RobotNinjas(AssetManager assets, MapController map,
			Contraption contraption) {
		super(assets, map, contraption);

		assets.load("enemies/enemies_largeninjarobot.atlas",
				TextureAtlas.class);
		assets.finishLoading();
		TextureAtlas largeAtlas = assets
				.get("enemies/enemies_largeninjarobot.atlas");
		largeRobot = largeAtlas.findRegion("largeRobotNinja");
		largeRobotHitflash = largeAtlas.findRegion("largeRobotNinjaHITFLASH");
		largeSmoke = largeAtlas.findRegion("smoke");
		largeShuriken = largeAtlas.findRegion("largeshuriken");
		largeFlash = largeAtlas.findRegion("flash");

		assets.load("enemies/enemies_mediumninjarobot.atlas",
				TextureAtlas.class);
		assets.finishLoading();
		TextureAtlas mediumAtlas = assets
				.get("enemies/enemies_mediumninjarobot.atlas");
		mediumRobot = mediumAtlas.findRegion("mediumRobotNinja");
		mediumRobotHitflash = mediumAtlas
				.findRegion("mediumRobotNinjaHITFLASH");
		mediumSmoke = mediumAtlas.findRegion("smoke");
		mediumShuriken = mediumAtlas.findRegion("mediumshuriken");
		mediumFlash = mediumAtlas.findRegion("flash");

		assets.load("enemies/enemies_smallninjarobot.atlas", TextureAtlas.class);
		assets.finishLoading();
		TextureAtlas smallAtlas = assets.get("enemies/enemies_smallninjarobot.atlas");
		smallRobot = smallAtlas.findRegion("smallRobotNinja");
		smallRobotHitflash = smallAtlas
				.findRegion("smallRobotNinjaHITFLASH");
		smallSmoke = smallAtlas.findRegion("smoke");
		smallShuriken = smallAtlas.findRegion("smallshuriken");
		smallFlash = smallAtlas.findRegion("flash");

		assets.load("enemies/smokebomb.wav", Sound.class);
		assets.load("enemies/shuriken_throw.wav", Sound.class);
		assets.finishLoading();
		smokebomb = assets.get("enemies/smokebomb.wav");
		shurikenThrow = assets.get("enemies/shuriken_throw.wav");

		// Starts at -1 so that nextWave at the end of the constructor raises it to 0 and sets the
		// message to Wave 1.
		currentWave = -1;

		smallRobotsKilled = 0;
		mediumRobotsKilled = 0;
		largeRobotsKilled = 0;
		smallRobotsAlive = 0;
		mediumRobotsAlive = 0;
		largeRobotsAlive = 0;

		// The first attempts fall on update calls 136, 451 and 676 for small, medium and large,
		// because a timer must be counted down to 0 and then seen as 0 on one more call.
		smallRobotSpawnTimer = THREE_SECONDS;
		mediumRobotSpawnTimer = TEN_SECONDS;
		largeRobotSpawnTimer = FIFTEEN_SECONDS;

		// Indexed [wave][size][slot]. Wave index 2, shown as Wave 3, asks for 16 small with at
		// most 4 alive, 2 medium with at most 1, and 1 large with at most 1. A total of 0, as for
		// medium and large in wave index 0, means that size never spawns and counts as finished at
		// once.
		waveDefinitions = new int[15][3][2];
			// small robots
			// [[total number], [current wave maximum number]]
			waveDefinitions[0][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 10;
			waveDefinitions[1][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 15;
			waveDefinitions[2][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 16;
			waveDefinitions[3][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 17;
			waveDefinitions[4][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 18;
			waveDefinitions[5][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 20;
			waveDefinitions[6][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 20;			
			waveDefinitions[7][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 20;
			waveDefinitions[8][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 20;
			waveDefinitions[9][SMALL_ROBOTS][TOTAL_IN_WAVE]  = 20;
			waveDefinitions[10][SMALL_ROBOTS][TOTAL_IN_WAVE] = 20;
			waveDefinitions[11][SMALL_ROBOTS][TOTAL_IN_WAVE] = 20;
			waveDefinitions[12][SMALL_ROBOTS][TOTAL_IN_WAVE] = 20;
			waveDefinitions[13][SMALL_ROBOTS][TOTAL_IN_WAVE] = 20;
			waveDefinitions[14][SMALL_ROBOTS][TOTAL_IN_WAVE] = 20;
			
			waveDefinitions[0][SMALL_ROBOTS][MAX_CONCURRENT]  = 3;
			waveDefinitions[1][SMALL_ROBOTS][MAX_CONCURRENT]  = 3;
			waveDefinitions[2][SMALL_ROBOTS][MAX_CONCURRENT]  = 4;
			waveDefinitions[3][SMALL_ROBOTS][MAX_CONCURRENT]  = 4;
			waveDefinitions[4][SMALL_ROBOTS][MAX_CONCURRENT]  = 5;
			waveDefinitions[5][SMALL_ROBOTS][MAX_CONCURRENT]  = 6;
			waveDefinitions[6][SMALL_ROBOTS][MAX_CONCURRENT]  = 7;			
			waveDefinitions[7][SMALL_ROBOTS][MAX_CONCURRENT]  = 8;
			waveDefinitions[8][SMALL_ROBOTS][MAX_CONCURRENT]  = 9;
			waveDefinitions[9][SMALL_ROBOTS][MAX_CONCURRENT]  = 10;
			waveDefinitions[10][SMALL_ROBOTS][MAX_CONCURRENT] = 10;
			waveDefinitions[11][SMALL_ROBOTS][MAX_CONCURRENT] = 10;
			waveDefinitions[12][SMALL_ROBOTS][MAX_CONCURRENT] = 10;
			waveDefinitions[13][SMALL_ROBOTS][MAX_CONCURRENT] = 10;
			waveDefinitions[14][SMALL_ROBOTS][MAX_CONCURRENT] = 10;
			
			// medium robots
			waveDefinitions[0][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 0;
			waveDefinitions[1][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 1;
			waveDefinitions[2][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 2;
			waveDefinitions[3][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 3;
			waveDefinitions[4][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 4;
			waveDefinitions[5][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 5;
			waveDefinitions[6][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 6;
			waveDefinitions[7][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 7;
			waveDefinitions[8][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 8;
			waveDefinitions[9][MEDIUM_ROBOTS][TOTAL_IN_WAVE] = 9;
			waveDefinitions[10][MEDIUM_ROBOTS][TOTAL_IN_WAVE]= 10;
			waveDefinitions[11][MEDIUM_ROBOTS][TOTAL_IN_WAVE]= 11;
			waveDefinitions[12][MEDIUM_ROBOTS][TOTAL_IN_WAVE]= 12;
			waveDefinitions[13][MEDIUM_ROBOTS][TOTAL_IN_WAVE]= 13;
			waveDefinitions[14][MEDIUM_ROBOTS][TOTAL_IN_WAVE]= 15;
			
			waveDefinitions[0][MEDIUM_ROBOTS][MAX_CONCURRENT] = 0;
			waveDefinitions[1][MEDIUM_ROBOTS][MAX_CONCURRENT] = 1;
			waveDefinitions[2][MEDIUM_ROBOTS][MAX_CONCURRENT] = 1;
			waveDefinitions[3][MEDIUM_ROBOTS][MAX_CONCURRENT] = 2;
			waveDefinitions[4][MEDIUM_ROBOTS][MAX_CONCURRENT] = 2;
			waveDefinitions[5][MEDIUM_ROBOTS][MAX_CONCURRENT] = 3;
			waveDefinitions[6][MEDIUM_ROBOTS][MAX_CONCURRENT] = 3;
			waveDefinitions[7][MEDIUM_ROBOTS][MAX_CONCURRENT] = 4;
			waveDefinitions[8][MEDIUM_ROBOTS][MAX_CONCURRENT] = 4;
			waveDefinitions[9][MEDIUM_ROBOTS][MAX_CONCURRENT] = 5;
			waveDefinitions[10][MEDIUM_ROBOTS][MAX_CONCURRENT]= 5;
			waveDefinitions[11][MEDIUM_ROBOTS][MAX_CONCURRENT]= 5;
			waveDefinitions[12][MEDIUM_ROBOTS][MAX_CONCURRENT]= 5;
			waveDefinitions[13][MEDIUM_ROBOTS][MAX_CONCURRENT]= 5;
			waveDefinitions[14][MEDIUM_ROBOTS][MAX_CONCURRENT]= 5;
			
			// large robots
			waveDefinitions[0][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 0;
			waveDefinitions[1][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 0;
			waveDefinitions[2][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 1;
			waveDefinitions[3][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 2;
			waveDefinitions[4][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 3;
			waveDefinitions[5][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 3;
			waveDefinitions[6][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 4;
			waveDefinitions[7][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 5;
			waveDefinitions[8][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 6;
			waveDefinitions[9][LARGE_ROBOTS][TOTAL_IN_WAVE]  = 7;
			waveDefinitions[10][LARGE_ROBOTS][TOTAL_IN_WAVE] = 7;
			waveDefinitions[11][LARGE_ROBOTS][TOTAL_IN_WAVE] = 8;
			waveDefinitions[12][LARGE_ROBOTS][TOTAL_IN_WAVE] = 8;
			waveDefinitions[13][LARGE_ROBOTS][TOTAL_IN_WAVE] = 9;
			waveDefinitions[14][LARGE_ROBOTS][TOTAL_IN_WAVE] = 10;
			
			waveDefinitions[0][LARGE_ROBOTS][MAX_CONCURRENT] = 0;
			waveDefinitions[1][LARGE_ROBOTS][MAX_CONCURRENT] = 0;
			waveDefinitions[2][LARGE_ROBOTS][MAX_CONCURRENT] = 1;
			waveDefinitions[3][LARGE_ROBOTS][MAX_CONCURRENT] = 1;
			waveDefinitions[4][LARGE_ROBOTS][MAX_CONCURRENT] = 1;
			waveDefinitions[5][LARGE_ROBOTS][MAX_CONCURRENT] = 2;
			waveDefinitions[6][LARGE_ROBOTS][MAX_CONCURRENT] = 2;
			waveDefinitions[7][LARGE_ROBOTS][MAX_CONCURRENT] = 2;
			waveDefinitions[8][LARGE_ROBOTS][MAX_CONCURRENT] = 2;
			waveDefinitions[9][LARGE_ROBOTS][MAX_CONCURRENT] = 3;
			waveDefinitions[10][LARGE_ROBOTS][MAX_CONCURRENT]= 3;
			waveDefinitions[11][LARGE_ROBOTS][MAX_CONCURRENT]= 3;
			waveDefinitions[12][LARGE_ROBOTS][MAX_CONCURRENT]= 3;
			waveDefinitions[13][LARGE_ROBOTS][MAX_CONCURRENT]= 3;
			waveDefinitions[14][LARGE_ROBOTS][MAX_CONCURRENT]= 3;
			

		nextWave();
	}

	/**
	 * Runs once per tick, in order: the three independent spawn timers, the wave-complete check,
	 * then the message countdown. A blocked spawn still reloads its timer, so that size waits a
	 * full interval before trying again.
	 */
	@Override
	public void update() {

		//Small Robots spawning
		if (smallRobotSpawnTimer != 0) {
			smallRobotSpawnTimer--;
		} else {
			smallRobotSpawnTimer = THREE_SECONDS;
			// Spawns only below both the concurrent cap and the remaining wave total. In wave
			// index 0 (cap 3, total 10), 2 alive and 7 killed spawns a tenth robot; 2 alive and 8
			// killed does not, since 10 is not above 10.
			if (waveDefinitions[currentWave][SMALL_ROBOTS][MAX_CONCURRENT] > smallRobotsAlive
					&& waveDefinitions[currentWave][SMALL_ROBOTS][TOTAL_IN_WAVE] > smallRobotsAlive
							+ smallRobotsKilled) {
				// A new robot is built for every spawn, and its constructor registers it with
				// GameController.activeOtherPhysical. The alive count rises at once, before the
				// spawn animation makes the robot tangible.
				map.spawn(this.new SmallNinjaRobot());
				smallRobotsAlive += 1;
			}
		}

		//Medium Robots Spawning
		if (mediumRobotSpawnTimer != 0) {
			mediumRobotSpawnTimer--;
		} else {
			mediumRobotSpawnTimer = TEN_SECONDS;
			if (waveDefinitions[currentWave][MEDIUM_ROBOTS][MAX_CONCURRENT] > mediumRobotsAlive
					&& waveDefinitions[currentWave][MEDIUM_ROBOTS][TOTAL_IN_WAVE] > mediumRobotsAlive
							+ mediumRobotsKilled) {
				map.spawn(this.new MediumNinjaRobot());
				mediumRobotsAlive += 1;
			}
		}

		//Large Robots spawning
		if (largeRobotSpawnTimer != 0) {
			largeRobotSpawnTimer--;
		} else {
			largeRobotSpawnTimer = FIFTEEN_SECONDS;
			if (waveDefinitions[currentWave][LARGE_ROBOTS][MAX_CONCURRENT] > largeRobotsAlive
					&& waveDefinitions[currentWave][LARGE_ROBOTS][TOTAL_IN_WAVE] > largeRobotsAlive
							+ largeRobotsKilled) {
				map.spawn(this.new LargeNinjaRobot());
				largeRobotsAlive += 1;
			}
		}

		// A wave ends when each size's kill count equals its total. Spawning stops once alive plus
		// killed reaches the total, and reset moves one robot from alive to killed. So the alive
		// counts are back at 0 here, and nextWave does not touch them.
		if (waveDefinitions[currentWave][LARGE_ROBOTS][TOTAL_IN_WAVE] == largeRobotsKilled
				&& waveDefinitions[currentWave][MEDIUM_ROBOTS][TOTAL_IN_WAVE] == mediumRobotsKilled
				&& waveDefinitions[currentWave][SMALL_ROBOTS][TOTAL_IN_WAVE] == smallRobotsKilled) {
			nextWave();
		}

		// The empty-string test stops the countdown once the message is cleared; nextWave sets the
		// timer back to 135.
		if (!"".equals(waveMessage) && waveMessageTimer != 0) {
			waveMessageTimer--;
			if (waveMessageTimer == 0) {
				waveMessage = "";
			}
		}
	}

	/**
	 * Each robot adds to bountyCollected on the killing hit; this returns the running total
	 * without clearing it.
	 */
	@Override
	public int getBountyCollected() {
		return bountyCollected;
	}

	/**
	 * Returns "Wave n", "Bonus Wave", or an empty string once the 135-tick display has run out.
	 */
	@Override
	public String getMessage() {
		return waveMessage;
	}

	/**
	 * Clears the kill counts, moves to the next row and restarts the 135-tick message. The spawn
	 * timers are not reloaded, so a wave's first spawns come whenever each timer next reaches 0.
	 */
	private void nextWave() {
		smallRobotsKilled = 0;
		mediumRobotsKilled = 0;
		largeRobotsKilled = 0;
		currentWave++;
		waveMessageTimer = THREE_SECONDS;
		// When index 14 is finished, currentWave becomes 15, fails this test and is set back to
		// 14. Every later wave therefore repeats that row's totals and caps.
		if (currentWave < waveDefinitions.length) {
			waveMessage = "Wave " + (currentWave + 1);
		} else {
			// bonus waves repeat the last defined wave
			currentWave = waveDefinitions.length - 1;
			waveMessage = "Bonus Wave";
		}
	}
	
	/**
	 * Small robot: 50 HP. It fires within 400, stops within 200 and moves again beyond 300. It
	 * throws a 2.5-damage shuriken every 45 in-range updates and pays 50 bounty. Its life runs:
	 * spawn animation, roaming, a killing hit that replays the same animation, then reset once
	 * that animation ends.
	 */
	public class SmallNinjaRobot extends Enemy implements Pool.Poolable {

		int hitflashTimer;
		/**
		 * Counts update ticks through the 45-tick flash-and-smoke sequence; update advances it and
		 * spawnAnimation, run from draw, sets it back to 0 at the end.
		 */
		int spawnAnimationTimer = 0;

		int targetX;
		int targetY;

		/**
		 * Counts calls to fire, not ticks, so it only advances while the contraption is within
		 * firing range.
		 */
		int timeSinceLastShot = 0;
		
		/**
		 * False while the spawn or death animation plays; damage sets it false again on the
		 * killing hit.
		 */
		boolean spawnAnimationFinished = false;
		boolean hitflash = false;

		/**
		 * Each robot owns its own bullet pool and hands it to every bullet through setPool.
		 */
		Pool<Bullet> bulletPool;
		Sprite mainSprite;
		Sprite flashSprite;
		Sprite smokeSprite1;
		Sprite smokeSprite2;
		Sprite smokeSprite3;

		/**
		 * Starts intangible and undrawn until tick 5 of the spawn animation. Velocity is capped at
		 * length 5, and later turns use setAngle, which keeps that length.
		 */
		public SmallNinjaRobot() {
			super();
			maxHP = 50;
			currentHP = maxHP;
			tangible = false;
			velocity.add(5f, 0);
			velocity.limit(5);
			bulletPool = new ReflectionPool<Bullet>(Bullet.class);

			mainSprite = new Sprite(smallRobot);
			mainSprite.setOriginCenter();
			flashSprite = new Sprite(smallFlash);
			smokeSprite1 = new Sprite(smallSmoke);
			smokeSprite1.setOriginCenter();
			smokeSprite2 = new Sprite(smallSmoke);
			smokeSprite2.setOriginCenter();
			smokeSprite3 = new Sprite(smallSmoke);
			smokeSprite3.setOriginCenter();
			int width = smallRobot.getRegionWidth();
			int height = smallRobot.getRegionHeight();
			// The hit box spans the region's width and height. Its origin of (32, 32) pairs with
			// update placing it at position minus 32, so rotations pivot on the robot's position.
			hitArea = new Polygon(new float[] { 0, 0, 0, height, width, height,
					width, 0 });
			hitArea.setOrigin(64 * 0.5f, 64 * 0.5f);
			newTarget();

			// Registered here and removed again in reset.
			GameController.activeOtherPhysical.add(this);

		}

		@Override
		public void hitDetected(CollisionHandler collisionHandler) {
			collisionHandler.onHit(this);
		}

		@Override
		public void onHit(WallEntity entity) {
			// Pushes the robot fully out along the axis with the smaller overlap. For an overlap
			// 12 wide and 3 high, width is larger, so the robot moves 3 up or down, the side
			// chosen by comparing the rectangles' y values.
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height;
					} else {
						position.y -= collisionArea.height;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width;
					} else {
						position.x -= collisionArea.width;
					}
				}
			}
			// Runs on every wall contact, even when the boxes no longer overlap, so the robot
			// turns toward a fresh random point.
			newTarget();
		}

		@Override
		public void onHit(Bullet entity) {
			// A hit from a player bullet turns the robot toward the contraption at once, whatever
			// the distance.
			if (entity.getIff() == Bullet.IFF.PLAYER) {
				setTarget((int) contraption.getPosition().x,
						(int) contraption.getPosition().y);
			}
		}

		@Override
		public void onHit(Contraption entity) {
			// Uses the same axis choice as onHit(WallEntity) but moves only a tenth of the
			// overlap, so the robot eases out over several ticks; an overlap 20 wide and 30 high
			// moves it 2 sideways.
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getHitArea().getBoundingRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height * 0.1f;
					} else {
						position.y -= collisionArea.height * 0.1f;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width * 0.1f;
					} else {
						position.x -= collisionArea.width * 0.1f;
					}
				}
			}
		}

		@Override
		public void onHit(Enemy entity) {
			// Other enemies are eased apart the same way; this call moves only this robot, by a
			// tenth of the overlap.
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getHitArea().getBoundingRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height * 0.1f;
					} else {
						position.y -= collisionArea.height * 0.1f;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width * 0.1f;
					} else {
						position.x -= collisionArea.width * 0.1f;
					}
				}
			}
		}

		@Override
		public void draw(Batch batch, float alpha) {
			// The body is drawn at the position interpolated by alpha, and only while spawned. The
			// animation is drawn whenever it is unfinished, which covers both the spawn and the
			// death replay.
			if (spawned) {
				mainSprite.setCenter(getInterpolationX(alpha),
						getInterpolationY(alpha));
				mainSprite.draw(batch);
			}
			if (!spawnAnimationFinished) {
				spawnAnimation(batch);
			}
		}

		@Override
		public void update() {
			if (!spawnAnimationFinished) {
				spawnAnimationTimer += 1;
				// These are toggles, not fixed values. On spawn they turn on, and on the death
				// replay they turn off. They flip here, once per tick, however often draw runs.
				if (spawnAnimationTimer == 5) {
					spawned = !spawned;
					tangible = !tangible;
				}
			}
			
			// Runs once the death animation has ended; reset updates the controller's counts.
			// MathUtils.random(3) returns 0 to 3, so a small health pickup drops one time in four.
			if(spawnAnimationFinished && !isAlive()) {
				reset();
				int i = MathUtils.random(3);
				if(i == 0) {
					GameController.activePickups.add(new HealthPickUp(HealthPickUp.SMALL, position.x, position.y));
				}
			}

			// Each damage call sets hitflashTimer back to 0, so the normal region returns on the
			// fifth update after the latest hit.
			if (hitflash) {
				hitflashTimer++;
				if (hitflashTimer == 5) {
					mainSprite.setRegion(smallRobot);
				}
			}

			// The sprite and hit box are moved to match the position just advanced.
			position.add(velocity);

			mainSprite.setCenter(position.x, position.y);
			hitArea.setPosition(position.x - 32, position.y - 32);

			// dst2 is squared distance, so 100 means within 10 units of the target.
			if (Vector2.dst2(position.x, position.y, targetX, targetY) < 100) {
				newTarget();
			}

			Vector2 playerPosition = contraption.getPosition();

			// The three range checks overlap and run in order: within 400 it faces the contraption
			// and fires, within 200 it stops, and beyond 300 it moves at 5 along its facing, which
			// is rotation plus 90. Between 200 and 300 velocity is left as it was, so a robot that
			// stopped at 190 stays still until the gap passes 300.
			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) < 400) {
				setTarget((int) playerPosition.x, (int) playerPosition.y);
				fire();
			}

			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) < 200) {
				velocity.setZero();
			}

			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) > 300) {
				velocity.set(5, 0);
				velocity.setAngle(mainSprite.getRotation() + 90);
			}
		}

		@Override
		public void damage(float damage) {
			super.damage(damage);
			if (isAlive() && currentHP <= 0) {
				setAlive(false);
				spawnAnimationFinished = false;
				bountyCollected += 50;
			}
			mainSprite.setRegion(smallRobotHitflash);
			hitflashTimer = 0;
			hitflash = true;
		}

		private void newTarget() {
			// Picks a point up to 300 units away at a whole-degree angle from 0 to 360, since
			// MathUtils.random(int) includes both ends. The heading is recomputed from the
			// truncated integer offset. If distance is 0, that offset is zero, its angle is 0 and
			// the robot heads along +x. Rotation is heading minus 90; update and fire add the 90
			// back.
			float angle = MathUtils.random(360);
			int distance = MathUtils.random(300);
			targetX = (int) (MathUtils.cosDeg(angle) * distance + position.x);
			targetY = (int) (MathUtils.sinDeg(angle) * distance + position.y);
			angle = new Vector2(targetX - position.x, targetY - position.y)
					.angle();
			velocity.setAngle(angle);
			mainSprite.setRotation(angle - 90);
			hitArea.setRotation(angle - 90);
		}

		/**
		 * Turns toward an explicit point without moving; velocity keeps its length, so a stopped
		 * robot only turns.
		 */
		private void setTarget(int x, int y) {
			targetX = x;
			targetY = y;
			float angle = new Vector2(targetX - position.x, targetY - position.y)
					.angle();
			velocity.setAngle(angle);
			mainSprite.setRotation(angle - 90);
			hitArea.setRotation(angle - 90);
		}

		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
			newTarget();
		}

		@Override
		public void reset() {
			GameController.activeOtherPhysical.remove(this);
			smallRobotsAlive -= 1;
			smallRobotsKilled += 1;
		}

		/**
		 * Throws on the 45th call after the last throw, and only while alive. The shuriken moves
		 * 20 per update along the heading with range 300. It starts 54 units ahead of the sprite's
		 * center, which getX plus getOriginX gives because the origin is centered.
		 */
		public void fire() {
			timeSinceLastShot++;
			if (timeSinceLastShot == 45 && isAlive()) {
				Bullet bullet = bulletPool.obtain();
				bullet.setImage(smallShuriken, 0);
				bullet.setSpin(20);
				bullet.setDamage(2.5f);
				bullet.setVelocity(new Vector2(20, 0).rotate(mainSprite
						.getRotation() + 90));
				bullet.setRange(300);
				bullet.setBulletEventListener(this);
				bullet.setIff(Bullet.IFF.ENEMY);
				bullet.setPool(bulletPool);
				Vector2 bulletPosition = new Vector2(mainSprite.getX()
						+ mainSprite.getOriginX(), mainSprite.getY()
						+ mainSprite.getOriginY());
				bulletPosition.add(
						MathUtils.cosDeg(mainSprite.getRotation() + 90) * 54,
						MathUtils.sinDeg(mainSprite.getRotation() + 90) * 54);
				bullet.setPosition(bulletPosition);

				Vector2 playerPosition = contraption.getPosition();

				// Volume is 1 minus distance over 1000, floored at 0.1: at 400 away it plays at
				// 0.6, and beyond 900 it plays at 0.1.
				shurikenThrow.play(Math.max(
						0.1f,
						(1
								- (Vector2.dst(playerPosition.x,
										playerPosition.y, position.x,
										position.y) / 1000f))));

				GameController.activeBullets.add(bullet);

				timeSinceLastShot = 0;
			}
		}

		/**
		 * This runs for 45 ticks, both on spawn and on death. At tick 1 the smoke sound plays.
		 * Ticks 1 to 4 draw the flash. At tick 5 update toggles spawned and tangible, and the three
		 * puffs are placed here. From tick 6 on the puffs drift and shrink. At tick 45 the
		 * animation ends.
		 */
		private void spawnAnimation(Batch batch) {
			// spawnAnimation runs from draw while update advances the timer, so each check here
			// acts once for every draw call made during that tick.
			if(spawnAnimationTimer == 1) {
				Vector2 playerPosition = contraption.getPosition();

				smokebomb.play(Math.max(
						0.1f,
						(1
								- (Vector2.dst(playerPosition.x,
										playerPosition.y, position.x,
										position.y) / 1000f))));
			}
			if (spawnAnimationTimer < 5) {
				flashSprite.setCenter(position.x, position.y);
				flashSprite.draw(batch);
			}
			if (spawnAnimationTimer == 5) {
				smokeSprite1.setCenter(position.x, position.y);
				smokeSprite2.setCenter(position.x, position.y);
				smokeSprite3.setCenter(position.x, position.y);
				// The three puffs fan out 120 degrees apart from a random start and are pushed
				// 16.875 units (15 times 1.125) out along their own rotations.
				float angle = MathUtils.random(360);
				smokeSprite1.setRotation(angle);
				smokeSprite2.setRotation(120 + angle);
				smokeSprite3.setRotation(240 + angle);
				smokeSprite1.translate(
						MathUtils.cosDeg(smokeSprite1.getRotation()) * 15 * 1.125f,
						MathUtils.sinDeg(smokeSprite1.getRotation()) * 15 * 1.125f);
				smokeSprite2.translate(
						MathUtils.cosDeg(smokeSprite2.getRotation()) * 15 * 1.125f,
						MathUtils.sinDeg(smokeSprite2.getRotation()) * 15 * 1.125f);
				smokeSprite3.translate(
						MathUtils.cosDeg(smokeSprite3.getRotation()) * 15 * 1.125f,
						MathUtils.sinDeg(smokeSprite3.getRotation()) * 15 * 1.125f);
				smokeSprite1.draw(batch);
				smokeSprite2.draw(batch);
				smokeSprite3.draw(batch);
			}
			// Each later draw turns every puff 1 degree, moves it 0.5625 units along its new
			// rotation and shrinks it by 3%; 40 such draws leave about 30% of the size.
			if (spawnAnimationTimer > 5) {
				smokeSprite1.rotate(1);
				smokeSprite2.rotate(1);
				smokeSprite3.rotate(1);
				smokeSprite1.translate(
						MathUtils.cosDeg(smokeSprite1.getRotation()) * 0.5f * 1.125f,
						MathUtils.sinDeg(smokeSprite1.getRotation()) * 0.5f * 1.125f);
				smokeSprite2.translate(
						MathUtils.cosDeg(smokeSprite2.getRotation()) * 0.5f * 1.125f,
						MathUtils.sinDeg(smokeSprite2.getRotation()) * 0.5f * 1.125f);
				smokeSprite3.translate(
						MathUtils.cosDeg(smokeSprite3.getRotation()) * 0.5f * 1.125f,
						MathUtils.sinDeg(smokeSprite3.getRotation()) * 0.5f * 1.125f);
				smokeSprite1.setSize(smokeSprite1.getWidth() * 0.97f,
						smokeSprite1.getHeight() * 0.97f);
				smokeSprite2.setSize(smokeSprite2.getWidth() * 0.97f,
						smokeSprite2.getHeight() * 0.97f);
				smokeSprite3.setSize(smokeSprite3.getWidth() * 0.97f,
						smokeSprite3.getHeight() * 0.97f);
				smokeSprite1.draw(batch);
				smokeSprite2.draw(batch);
				smokeSprite3.draw(batch);
			}
			// At or past tick 45, since a frame may not be drawn at tick 45 itself.
			if (spawnAnimationTimer >= 45) {
				// Size goes back to 85 by 85 so the death replay starts at that size again;
				// positions are set afresh at tick 5.
				spawnAnimationFinished = true;
				spawnAnimationTimer = 0;
				smokeSprite1.setSize(85f, 85f);
				smokeSprite2.setSize(85f, 85f);
				smokeSprite3.setSize(85f, 85f);
			}
		}
	}

	/**
	 * Medium robot: follows the same flow as SmallNinjaRobot with 100 HP, ranges of 500, 200 and
	 * 400, a 5-damage shuriken reaching 400, 100 bounty, and a health pickup one time in two.
	 */
	public class MediumNinjaRobot extends Enemy implements Pool.Poolable {

		int hitflashTimer;
		int spawnAnimationTimer = 0;

		int targetX;
		int targetY;

		int timeSinceLastShot = 0;
		
		boolean spawnAnimationFinished = false;
		boolean hitflash = false;

		Pool<Bullet> bulletPool;
		Sprite mainSprite;
		Sprite flashSprite;
		Sprite smokeSprite1;
		Sprite smokeSprite2;
		Sprite smokeSprite3;

		public MediumNinjaRobot() {
			super();
			maxHP = 100;
			currentHP = maxHP;
			tangible = false;
			velocity.add(5f, 0);
			velocity.limit(5);
			bulletPool = new ReflectionPool<Bullet>(Bullet.class);

			mainSprite = new Sprite(mediumRobot);
			mainSprite.setOriginCenter();
			flashSprite = new Sprite(mediumFlash);
			smokeSprite1 = new Sprite(mediumSmoke);
			smokeSprite1.setOriginCenter();
			smokeSprite2 = new Sprite(mediumSmoke);
			smokeSprite2.setOriginCenter();
			smokeSprite3 = new Sprite(mediumSmoke);
			smokeSprite3.setOriginCenter();
			int width = mediumRobot.getRegionWidth();
			int height = mediumRobot.getRegionHeight();
			hitArea = new Polygon(new float[] { 0, 0, 0, height, width, height,
					width, 0 });
			// An origin of (48, 48) pairs with the minus-48 offset in update, so the box pivots on
			// the position.
			hitArea.setOrigin(64 * 0.75f, 64 * 0.75f);
			newTarget();

			GameController.activeOtherPhysical.add(this);

		}

		@Override
		public void hitDetected(CollisionHandler collisionHandler) {
			collisionHandler.onHit(this);
		}

		@Override
		public void onHit(WallEntity entity) {
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height;
					} else {
						position.y -= collisionArea.height;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width;
					} else {
						position.x -= collisionArea.width;
					}
				}
			}
			newTarget();
		}

		@Override
		public void onHit(Bullet entity) {
			if (entity.getIff() == Bullet.IFF.PLAYER) {
				setTarget((int) contraption.getPosition().x,
						(int) contraption.getPosition().y);
			}
		}

		@Override
		public void onHit(Contraption entity) {
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getHitArea().getBoundingRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height * 0.1f;
					} else {
						position.y -= collisionArea.height * 0.1f;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width * 0.1f;
					} else {
						position.x -= collisionArea.width * 0.1f;
					}
				}
			}
		}

		@Override
		public void onHit(Enemy entity) {
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getHitArea().getBoundingRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height * 0.1f;
					} else {
						position.y -= collisionArea.height * 0.1f;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width * 0.1f;
					} else {
						position.x -= collisionArea.width * 0.1f;
					}
				}
			}
		}

		@Override
		public void draw(Batch batch, float alpha) {
			if (spawned) {
				mainSprite.setCenter(getInterpolationX(alpha),
						getInterpolationY(alpha));
				mainSprite.draw(batch);
			}
			if (!spawnAnimationFinished) {
				spawnAnimation(batch);
			}
		}

		@Override
		public void update() {
			if (!spawnAnimationFinished) {
				spawnAnimationTimer += 1;
				if (spawnAnimationTimer == 5) {
					spawned = !spawned;
					tangible = !tangible;
				}
			}
			
			if(spawnAnimationFinished && !isAlive()) {
				reset();
				// MathUtils.random(1) gives 0 or 1, so the medium pickup drops one time in two.
				int i = MathUtils.random(1);
				if(i == 0) {
					GameController.activePickups.add(new HealthPickUp(HealthPickUp.MEDIUM, position.x, position.y));
				}
			}

			if (hitflash) {
				hitflashTimer++;
				if (hitflashTimer == 5) {
					mainSprite.setRegion(mediumRobot);
				}
			}

			position.add(velocity);

			mainSprite.setCenter(position.x, position.y);
			hitArea.setPosition(position.x - 48, position.y - 48);

			if (Vector2.dst2(position.x, position.y, targetX, targetY) < 100) {
				newTarget();
			}

			Vector2 playerPosition = contraption.getPosition();

			// Medium thresholds: fires within 500, stops within 200, moves again beyond 400, so
			// once stopped it holds still until the gap passes 400.
			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) < 500) {
				setTarget((int) playerPosition.x, (int) playerPosition.y);
				fire();
			}

			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) < 200) {
				velocity.setZero();
			}

			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) > 400) {
				velocity.set(5, 0);
				velocity.setAngle(mainSprite.getRotation() + 90);
			}
		}

		@Override
		public void damage(float damage) {
			super.damage(damage);
			// The isAlive test pays the 100 bounty only on the first killing hit.
			if (isAlive() && currentHP <= 0) {
				setAlive(false);
				spawnAnimationFinished = false;
				bountyCollected += 100;
			}
			mainSprite.setRegion(mediumRobotHitflash);
			hitflashTimer = 0;
			hitflash = true;
		}

		private void newTarget() {
			float angle = MathUtils.random(360);
			int distance = MathUtils.random(300);
			targetX = (int) (MathUtils.cosDeg(angle) * distance + position.x);
			targetY = (int) (MathUtils.sinDeg(angle) * distance + position.y);
			angle = new Vector2(targetX - position.x, targetY - position.y)
					.angle();
			velocity.setAngle(angle);
			mainSprite.setRotation(angle - 90);
			hitArea.setRotation(angle - 90);
		}

		private void setTarget(int x, int y) {
			targetX = x;
			targetY = y;
			float angle = new Vector2(targetX - position.x, targetY - position.y)
					.angle();
			velocity.setAngle(angle);
			mainSprite.setRotation(angle - 90);
			hitArea.setRotation(angle - 90);
		}

		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
			newTarget();
		}

		@Override
		public void reset() {
			GameController.activeOtherPhysical.remove(this);
			mediumRobotsAlive -= 1;
			mediumRobotsKilled += 1;
		}

		public void fire() {
			timeSinceLastShot++;
			if (timeSinceLastShot == 45 && isAlive()) {
				Bullet bullet = bulletPool.obtain();
				bullet.setImage(mediumShuriken, 0);
				bullet.setSpin(20);
				bullet.setDamage(5);
				bullet.setVelocity(new Vector2(20, 0).rotate(mainSprite
						.getRotation() + 90));
				bullet.setRange(400);
				bullet.setBulletEventListener(this);
				bullet.setIff(Bullet.IFF.ENEMY);
				bullet.setPool(bulletPool);
				Vector2 bulletPosition = new Vector2(mainSprite.getX()
						+ mainSprite.getOriginX(), mainSprite.getY()
						+ mainSprite.getOriginY());
				// The shuriken starts 72 units ahead of the center and reaches 400.
				bulletPosition.add(
						MathUtils.cosDeg(mainSprite.getRotation() + 90) * 72,
						MathUtils.sinDeg(mainSprite.getRotation() + 90) * 72);
				bullet.setPosition(bulletPosition);

				Vector2 playerPosition = contraption.getPosition();

				shurikenThrow.play(Math.max(
						0.1f,
						(1
								- (Vector2.dst(playerPosition.x,
										playerPosition.y, position.x,
										position.y) / 1000f))));

				GameController.activeBullets.add(bullet);

				timeSinceLastShot = 0;
			}
		}

		private void spawnAnimation(Batch batch) {
			if(spawnAnimationTimer == 1) {
				Vector2 playerPosition = contraption.getPosition();

				smokebomb.play(Math.max(
						0.1f,
						(1
								- (Vector2.dst(playerPosition.x,
										playerPosition.y, position.x,
										position.y) / 1000f))));
			}
			if (spawnAnimationTimer < 5) {
				flashSprite.setCenter(position.x, position.y);
				flashSprite.draw(batch);
			}
			if (spawnAnimationTimer == 5) {
				smokeSprite1.setCenter(position.x, position.y);
				smokeSprite2.setCenter(position.x, position.y);
				smokeSprite3.setCenter(position.x, position.y);
				float angle = MathUtils.random(360);
				smokeSprite1.setRotation(angle);
				smokeSprite2.setRotation(120 + angle);
				smokeSprite3.setRotation(240 + angle);
				// Medium puffs use a scale of 1.5: 22.5 units out at tick 5, then 0.75 per later
				// draw, with size reset to 113.
				smokeSprite1.translate(
						MathUtils.cosDeg(smokeSprite1.getRotation()) * 15 * 1.5f,
						MathUtils.sinDeg(smokeSprite1.getRotation()) * 15 * 1.5f);
				smokeSprite2.translate(
						MathUtils.cosDeg(smokeSprite2.getRotation()) * 15 * 1.5f,
						MathUtils.sinDeg(smokeSprite2.getRotation()) * 15 * 1.5f);
				smokeSprite3.translate(
						MathUtils.cosDeg(smokeSprite3.getRotation()) * 15 * 1.5f,
						MathUtils.sinDeg(smokeSprite3.getRotation()) * 15 * 1.5f);
				smokeSprite1.draw(batch);
				smokeSprite2.draw(batch);
				smokeSprite3.draw(batch);
			}
			if (spawnAnimationTimer > 5) {
				smokeSprite1.rotate(1);
				smokeSprite2.rotate(1);
				smokeSprite3.rotate(1);
				smokeSprite1.translate(
						MathUtils.cosDeg(smokeSprite1.getRotation()) * 0.5f * 1.5f,
						MathUtils.sinDeg(smokeSprite1.getRotation()) * 0.5f * 1.5f);
				smokeSprite2.translate(
						MathUtils.cosDeg(smokeSprite2.getRotation()) * 0.5f * 1.5f,
						MathUtils.sinDeg(smokeSprite2.getRotation()) * 0.5f * 1.5f);
				smokeSprite3.translate(
						MathUtils.cosDeg(smokeSprite3.getRotation()) * 0.5f * 1.5f,
						MathUtils.sinDeg(smokeSprite3.getRotation()) * 0.5f * 1.5f);
				smokeSprite1.setSize(smokeSprite1.getWidth() * 0.97f,
						smokeSprite1.getHeight() * 0.97f);
				smokeSprite2.setSize(smokeSprite2.getWidth() * 0.97f,
						smokeSprite2.getHeight() * 0.97f);
				smokeSprite3.setSize(smokeSprite3.getWidth() * 0.97f,
						smokeSprite3.getHeight() * 0.97f);
				smokeSprite1.draw(batch);
				smokeSprite2.draw(batch);
				smokeSprite3.draw(batch);
			}
			// At or past tick 45, since a frame may not be drawn at tick 45 itself.
			if (spawnAnimationTimer >= 45) {
				spawnAnimationFinished = true;
				spawnAnimationTimer = 0;
				smokeSprite1.setSize(113f, 113f);
				smokeSprite2.setSize(113f, 113f);
				smokeSprite3.setSize(113f, 113f);
			}
		}

	}

	/**
	 * Large robot: 200 HP. It fires within 600, stops within 300 and moves again beyond 500. It
	 * throws a 10-damage shuriken reaching 500 from 96 units ahead, pays 200 bounty, and drops a
	 * large pickup one time in two.
	 */
	public class LargeNinjaRobot extends Enemy implements Pool.Poolable {

		int hitflashTimer;
		int spawnAnimationTimer = 0;

		int targetX;
		int targetY;

		int timeSinceLastShot = 0;
		
		boolean spawnAnimationFinished = false;
		boolean hitflash = false;

		Pool<Bullet> bulletPool;
		Sprite mainSprite;
		Sprite flashSprite;
		Sprite smokeSprite1;
		Sprite smokeSprite2;
		Sprite smokeSprite3;

		public LargeNinjaRobot() {
			super();
			maxHP = 200f;
			currentHP = maxHP;
			tangible = false;
			velocity.add(5f, 0);
			velocity.limit(5);
			bulletPool = new ReflectionPool<Bullet>(Bullet.class);

			mainSprite = new Sprite(largeRobot);
			mainSprite.setOriginCenter();
			flashSprite = new Sprite(largeFlash);
			smokeSprite1 = new Sprite(largeSmoke);
			smokeSprite1.setOriginCenter();
			smokeSprite2 = new Sprite(largeSmoke);
			smokeSprite2.setOriginCenter();
			smokeSprite3 = new Sprite(largeSmoke);
			smokeSprite3.setOriginCenter();
			int width = largeRobot.getRegionWidth();
			int height = largeRobot.getRegionHeight();
			hitArea = new Polygon(new float[] { 0, 0, 0, height, width, height,
					width, 0 });
			// An origin of (64, 64) pairs with the minus-64 offset in update, so the box pivots on
			// the position.
			hitArea.setOrigin(64 * 1, 64 * 1);
			newTarget();

			GameController.activeOtherPhysical.add(this);

		}

		@Override
		public void hitDetected(CollisionHandler collisionHandler) {
			collisionHandler.onHit(this);
		}

		@Override
		public void onHit(WallEntity entity) {
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height;
					} else {
						position.y -= collisionArea.height;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width;
					} else {
						position.x -= collisionArea.width;
					}
				}
			}
			newTarget();
		}

		@Override
		public void onHit(Bullet entity) {
			if (entity.getIff() == Bullet.IFF.PLAYER) {
				setTarget((int) contraption.getPosition().x,
						(int) contraption.getPosition().y);
			}
		}

		@Override
		public void onHit(Contraption entity) {
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getHitArea().getBoundingRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height * 0.1f;
					} else {
						position.y -= collisionArea.height * 0.1f;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width * 0.1f;
					} else {
						position.x -= collisionArea.width * 0.1f;
					}
				}
			}
		}

		@Override
		public void onHit(Enemy entity) {
			Rectangle myRect = hitArea.getBoundingRectangle();
			Rectangle theirRect = entity.getHitArea().getBoundingRectangle();
			Rectangle collisionArea = new Rectangle();
			if (Intersector.intersectRectangles(myRect, theirRect,
					collisionArea)) {
				if (collisionArea.width > collisionArea.height) {
					if (myRect.y > theirRect.y) {
						position.y += collisionArea.height * 0.1f;
					} else {
						position.y -= collisionArea.height * 0.1f;
					}
				} else {
					if (myRect.x > theirRect.x) {
						position.x += collisionArea.width * 0.1f;
					} else {
						position.x -= collisionArea.width * 0.1f;
					}
				}
			}
		}

		@Override
		public void draw(Batch batch, float alpha) {
			if (spawned) {
				mainSprite.setCenter(getInterpolationX(alpha),
						getInterpolationY(alpha));
				mainSprite.draw(batch);
			}
			if (!spawnAnimationFinished) {
				spawnAnimation(batch);
			}
		}

		@Override
		public void update() {
			if (!spawnAnimationFinished) {
				spawnAnimationTimer += 1;
				if (spawnAnimationTimer == 5) {
					spawned = !spawned;
					tangible = !tangible;
				}
			}
			
			// MathUtils.random(1) gives 0 or 1, so the large pickup drops one time in two once the
			// death replay ends.
			if(spawnAnimationFinished && !isAlive()) {
				reset();
				int i = MathUtils.random(1);
				if(i == 0) {
					GameController.activePickups.add(new HealthPickUp(HealthPickUp.LARGE, position.x, position.y));
				}
			}

			if (hitflash) {
				hitflashTimer++;
				if (hitflashTimer == 5) {
					mainSprite.setRegion(largeRobot);
				}
			}

			position.add(velocity);

			mainSprite.setCenter(position.x, position.y);
			hitArea.setPosition(position.x - 64, position.y - 64);

			if (Vector2.dst2(position.x, position.y, targetX, targetY) < 100) {
				newTarget();
			}

			Vector2 playerPosition = contraption.getPosition();

			// Large thresholds: fires within 600, stops within 300, moves again beyond 500;
			// between 300 and 500 it keeps its last velocity.
			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) < 600) {
				setTarget((int) playerPosition.x, (int) playerPosition.y);
				fire();
			}

			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) < 300) {
				velocity.setZero();
			}

			if (Vector2.dst(playerPosition.x, playerPosition.y, position.x,
					position.y) > 500) {
				velocity.set(5, 0);
				velocity.setAngle(mainSprite.getRotation() + 90);
			}
		}

		@Override
		public void damage(float damage) {
			super.damage(damage);
			if (isAlive() && currentHP <= 0) {
				setAlive(false);
				spawnAnimationFinished = false;
				// The bounty of 200 is paid once, on the hit that first takes HP to 0 or below.
				bountyCollected += 200;
			}
			mainSprite.setRegion(largeRobotHitflash);
			hitflashTimer = 0;
			hitflash = true;
		}

		private void newTarget() {
			float angle = MathUtils.random(360);
			int distance = MathUtils.random(300);
			targetX = (int) (MathUtils.cosDeg(angle) * distance + position.x);
			targetY = (int) (MathUtils.sinDeg(angle) * distance + position.y);
			angle = new Vector2(targetX - position.x, targetY - position.y)
					.angle();
			velocity.setAngle(angle);
			mainSprite.setRotation(angle - 90);
			hitArea.setRotation(angle - 90);
		}

		private void setTarget(int x, int y) {
			targetX = x;
			targetY = y;
			float angle = new Vector2(targetX - position.x, targetY - position.y)
					.angle();
			velocity.setAngle(angle);
			mainSprite.setRotation(angle - 90);
			hitArea.setRotation(angle - 90);
		}

		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
			newTarget();
		}

		@Override
		public void reset() {
			GameController.activeOtherPhysical.remove(this);
			largeRobotsAlive -= 1;
			largeRobotsKilled += 1;
		}

		public void fire() {
			timeSinceLastShot++;
			if (timeSinceLastShot == 45 && isAlive()) {
				Bullet bullet = bulletPool.obtain();
				bullet.setImage(largeShuriken, 0);
				bullet.setSpin(20);
				bullet.setDamage(10);
				bullet.setVelocity(new Vector2(20, 0).rotate(mainSprite
						.getRotation() + 90));
				bullet.setRange(500);
				bullet.setBulletEventListener(this);
				bullet.setIff(Bullet.IFF.ENEMY);
				bullet.setPool(bulletPool);
				Vector2 bulletPosition = new Vector2(mainSprite.getX()
						+ mainSprite.getOriginX(), mainSprite.getY()
						+ mainSprite.getOriginY());
				bulletPosition.add(
						MathUtils.cosDeg(mainSprite.getRotation() + 90) * 96,
						MathUtils.sinDeg(mainSprite.getRotation() + 90) * 96);
				bullet.setPosition(bulletPosition);

				Vector2 playerPosition = contraption.getPosition();

				shurikenThrow.play(Math.max(
						0.1f,
						(1
								- (Vector2.dst(playerPosition.x,
										playerPosition.y, position.x,
										position.y) / 1000f))));

				GameController.activeBullets.add(bullet);

				timeSinceLastShot = 0;
			}
		}

		private void spawnAnimation(Batch batch) {
			if(spawnAnimationTimer == 1) {
				Vector2 playerPosition = contraption.getPosition();

				smokebomb.play(Math.max(
						0.1f,
						(1
								- (Vector2.dst(playerPosition.x,
										playerPosition.y, position.x,
										position.y) / 1000f))));
			}
			if (spawnAnimationTimer < 5) {
				flashSprite.setCenter(position.x, position.y);
				flashSprite.draw(batch);
			}
			if (spawnAnimationTimer == 5) {
				smokeSprite1.setCenter(position.x, position.y);
				smokeSprite2.setCenter(position.x, position.y);
				smokeSprite3.setCenter(position.x, position.y);
				float angle = MathUtils.random(360);
				smokeSprite1.setRotation(angle);
				smokeSprite2.setRotation(120 + angle);
				smokeSprite3.setRotation(240 + angle);
				// Large puffs start 30 units out and move 1 unit per later draw, with size reset
				// to 150 at the end.
				smokeSprite1.translate(
						MathUtils.cosDeg(smokeSprite1.getRotation()) * 30,
						MathUtils.sinDeg(smokeSprite1.getRotation()) * 30);
				smokeSprite2.translate(
						MathUtils.cosDeg(smokeSprite2.getRotation()) * 30,
						MathUtils.sinDeg(smokeSprite2.getRotation()) * 30);
				smokeSprite3.translate(
						MathUtils.cosDeg(smokeSprite3.getRotation()) * 30,
						MathUtils.sinDeg(smokeSprite3.getRotation()) * 30);
				smokeSprite1.draw(batch);
				smokeSprite2.draw(batch);
				smokeSprite3.draw(batch);
			}
			if (spawnAnimationTimer > 5) {
				smokeSprite1.rotate(1);
				smokeSprite2.rotate(1);
				smokeSprite3.rotate(1);
				smokeSprite1.translate(
						MathUtils.cosDeg(smokeSprite1.getRotation()) * 1f,
						MathUtils.sinDeg(smokeSprite1.getRotation()) * 1f);
				smokeSprite2.translate(
						MathUtils.cosDeg(smokeSprite2.getRotation()) * 1f,
						MathUtils.sinDeg(smokeSprite2.getRotation()) * 1f);
				smokeSprite3.translate(
						MathUtils.cosDeg(smokeSprite3.getRotation()) * 1f,
						MathUtils.sinDeg(smokeSprite3.getRotation()) * 1f);
				smokeSprite1.setSize(smokeSprite1.getWidth() * 0.97f,
						smokeSprite1.getHeight() * 0.97f);
				smokeSprite2.setSize(smokeSprite2.getWidth() * 0.97f,
						smokeSprite2.getHeight() * 0.97f);
				smokeSprite3.setSize(smokeSprite3.getWidth() * 0.97f,
						smokeSprite3.getHeight() * 0.97f);
				smokeSprite1.draw(batch);
				smokeSprite2.draw(batch);
				smokeSprite3.draw(batch);
			}
			// At or past tick 45, since a frame may not be drawn at tick 45 itself.
			if (spawnAnimationTimer >= 45) {
				spawnAnimationFinished = true;
				spawnAnimationTimer = 0;
				smokeSprite1.setSize(150, 150);
				smokeSprite2.setSize(150, 150);
				smokeSprite3.setSize(150, 150);
			}
		}

	}

}
