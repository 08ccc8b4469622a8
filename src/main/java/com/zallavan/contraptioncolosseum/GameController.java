package com.zallavan.contraptioncolosseum;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.zallavan.contraptioncolosseum.controls.Controls;
import com.zallavan.contraptioncolosseum.controls.DesktopControls;
import com.zallavan.contraptioncolosseum.controls.TouchScreenControls;
import com.zallavan.contraptioncolosseum.enemies.EnemyController;
import com.zallavan.contraptioncolosseum.enemies.RobotNinjas;
import com.zallavan.contraptioncolosseum.entity.Entity;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.entity.contraption.HealthBar;
import com.zallavan.contraptioncolosseum.hitdetector.HitDetector;
import com.zallavan.contraptioncolosseum.hitdetector.SimpleHitDetector;
import com.zallavan.contraptioncolosseum.maps.MapController;
import com.zallavan.contraptioncolosseum.maps.RoboDojo;

import java.util.LinkedList;

/**
 * Controls the Game
 * updates and draws all active entities
 * runs hit detection and player death detection
 */
public class GameController {

	/** List of entities that are currently active or rendered */
	// These are called draw order lists
	public static LinkedList<Entity> entities;
	/**
	 * Drawn first in draw, so UI such as the controls ends up under physical entities and the
	 * score text.
	 */
	public static LinkedList<Entity> activeUI;

	/**
	 * Rebuilt every update from the three physical lists; the hit detector gets this snapshot
	 * instead of the live lists.
	 */
	public static LinkedList<PhysicalEntity> physicalEntityCompleteList;
	public static LinkedList<PhysicalEntity> activeBullets;
	public static LinkedList<PhysicalEntity> activeOtherPhysical;
	public static LinkedList<PhysicalEntity> activePickups;

	// Global objects used by all entities
	OrthographicCamera camera;
	SpriteBatch batch;
	AssetManager assetManager;

	Controls controls;
	Contraption contraption;
	HealthBar healthBar;
	BitmapFont scoreFont;

	HitDetector hitDetector;

	// Gameplay controls
	MapController mapController;

	EnemyController enemyController;

	boolean playerIsAlive;

	// Counts down once per update; instructions are shown until it reaches zero
	int instructionsTimer = 600;

	/**
	 * Resets the static lists, so creating a second controller drops every entity the first one
	 * held.
	 */
	public GameController(AssetManager assetManager) {
		
		this.assetManager = assetManager;

		// C A M E R A   I N I T I A L I Z E 
		camera = new OrthographicCamera(1200, 720);
		// Centering the camera on half the 1200x720 view puts world (0,0) at the bottom-left
		// corner of the screen.
		camera.position.x = 600;
		camera.position.y = 360;

		playerIsAlive = true;

		batch = new SpriteBatch();

		// E N T I T Y   I N I T I A L I Z E 
		entities = new LinkedList<Entity>();
		activeUI = new LinkedList<Entity>();

		activeBullets = new LinkedList<PhysicalEntity>();
		activeOtherPhysical = new LinkedList<PhysicalEntity>();
		activePickups = new LinkedList<PhysicalEntity>();

		physicalEntityCompleteList = new LinkedList<PhysicalEntity>();

		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			controls = new DesktopControls();
		} else {
			controls = new TouchScreenControls(this);
		}
		activeUI.add(controls);

		// Takes input from the stage, so touches go to the controls while the game runs.
		Gdx.input.setInputProcessor(controls);

		// G A M E P L A Y   I N I T I A L I Z E
		assetManager.load("ui/scorefont.fnt", BitmapFont.class);
		// Blocks until the font is loaded; the get on the next line would fail otherwise.
		assetManager.finishLoading();
		scoreFont = assetManager.get("ui/scorefont.fnt");

		contraption = new Contraption(this);
		activeOtherPhysical.add(contraption);

		healthBar = new HealthBar(contraption, camera);

		hitDetector = new SimpleHitDetector();

		// INITIALIZE CONTROLLERS

		mapController = new RoboDojo(this);
		// Needs the map and the contraption, so it is built after both.
		enemyController = new RobotNinjas(assetManager, mapController, contraption);

	}


	public void draw(float timeFromUpdate) {

		camera.update();
		batch.setProjectionMatrix(camera.combined);

		// Draw background
		mapController.draw(batch, timeFromUpdate, camera);

		// The map draws before begin, so it must handle its own batch begin and end.
		batch.begin();

		for (Entity entity : activeUI) {
			entity.draw(batch, timeFromUpdate);
		}

		for (Entity active : activeOtherPhysical) {
			active.draw(batch, timeFromUpdate);
		}

		for (Entity active : activePickups) {
			active.draw(batch, timeFromUpdate);
		}

		for (Entity active : activeBullets) {
			active.draw(batch, timeFromUpdate);
		}

		// Draws to the upper left hand corner of the view
		scoreFont.draw(batch, "Credits: " + enemyController.getBountyCollected(), camera.position.x - 590,
				camera.position.y + 350);

		// The message is centred in a 500-unit box that starts 250 left of the camera centre.
		scoreFont.draw(batch, enemyController.getMessage(), camera.position.x - 250f, camera.position.y + 250f, 500f,
				Align.center, false);

		// Draw instructions until the instruction timer runs out

		if (instructionsTimer != 0) {
			scoreFont.setColor(Color.GREEN);
			scoreFont.draw(batch, "Press and HOLD \n this side to MOVE", camera.position.x - 580, camera.position.y - 50, 300f, Align.center, false);
			scoreFont.draw(batch, "Press and HOLD \n this side to SHOOT", camera.position.x + 250, camera.position.y - 50, 300f, Align.center, false);
			scoreFont.setColor(Color.YELLOW);
			scoreFont.draw(batch, "Tap Robot to Pause", camera.position.x - 200, camera.position.y);
			scoreFont.setColor(Color.WHITE);
		}
		
		healthBar.draw(batch);

		batch.end();

	}

	public void update() {

		// Runs before the entity lists are rebuilt, so anything it adds to the active lists is
		// updated this same tick.
		enemyController.update();
		healthBar.update();

		// A D D  E N T I T I E S   T O   L I S T S 
		entities.clear();
		entities.addAll(activeBullets);
		entities.addAll(activeOtherPhysical);
		entities.addAll(activePickups);
		entities.addAll(activeUI);

		for (Entity entity : entities) {
			entity.update();
		}

		physicalEntityCompleteList.clear();
		physicalEntityCompleteList.addAll(activeBullets);
		physicalEntityCompleteList.addAll(activeOtherPhysical);
		physicalEntityCompleteList.addAll(activePickups);

		// C O L L I S I O N   H I T   D E T E C T I O N 
		for (PhysicalEntity startEntity : physicalEntityCompleteList) {
			hitDetector.detectHits(startEntity, physicalEntityCompleteList);
		}

		// C O N T R A P T I O N   D E A T H   D E T E C T I O N 
		if (!contraption.getIsAlive()) {
			// Called on every update after death, not once, because nothing here stops it
			// repeating.
			mapController.onPlayerDeath();
			playerIsAlive = false;
		}

		// I N S T R U C T I O N  T I M E R 
		if (instructionsTimer != 0) {
			// With 600 ticks at 60 updates a second, the instructions show for about 10 seconds.
			instructionsTimer--;
		}

	}

	public LinkedList<Entity> getEntities() {
		return entities;
	}

	public HitDetector getHitDetector() {
		return hitDetector;
	}

	public void setHitDetector(HitDetector hitDetector) {
		this.hitDetector = hitDetector;
	}

	public Controls getControls() {
		return controls;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public EnemyController getEnemyController() {
		return enemyController;
	}

	public boolean playerIsAlive() {
		return playerIsAlive;
	}

}
