/*
 * Sets up the game's shared UI resources and first-launch save data, then switches between menu
 * and gameplay screens by enum value. create builds the stage, input routing and a static skin,
 * writes default preferences only on the first run, and opens the main menu. render clears the
 * frame and hands the unsmoothed frame time to the current screen. Screens call setScreenState to
 * move to another screen, which gets a new instance each time.
 */
package com.zallavan.contraptioncolosseum;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zallavan.contraptioncolosseum.screens.BuilderScreen;
import com.zallavan.contraptioncolosseum.screens.CreateTradeOfferScreen;
import com.zallavan.contraptioncolosseum.screens.GameScreen;
import com.zallavan.contraptioncolosseum.screens.LogInScreen;
import com.zallavan.contraptioncolosseum.screens.MainMenu;
import com.zallavan.contraptioncolosseum.screens.ManageFriendsScreen;
import com.zallavan.contraptioncolosseum.screens.NewPartScreen;
import com.zallavan.contraptioncolosseum.screens.SettingsScreen;
import com.zallavan.contraptioncolosseum.screens.ShopScreen;
import com.zallavan.contraptioncolosseum.screens.SignUpScreen;
import com.zallavan.contraptioncolosseum.screens.SyncScreen;
import com.zallavan.contraptioncolosseum.screens.TradeMenuScreen;
import com.zallavan.contraptioncolosseum.screens.ViewNotificationsScreen;
import com.zallavan.contraptioncolosseum.screens.ViewTradeOffersScreen;

import java.util.UUID;

public class ContraptionColosseum extends Game {
	
	/**
	 * SELECT_PARTS has no case in the one-argument setScreenState, so requesting it there leaves
	 * the current screen in place.
	 */
	public enum ScreenState{
		
		MAIN_MENU, 
		GAME_SCREEN, 
		BUILDER, 
		SHOP, 
		NEW_PART_SCREEN, 
		LOG_IN, 
		SIGN_UP, 
		ONLINE_MENU, 
		SETTINGS, 
		CREATE_TRADE, 
		SELECT_PARTS,
		VIEW_TRADES, 
		MANAGE_FRIENDS, 
		SYNC, 
		VIEW_NOTIFICATIONS;
	}

	/**
	 * Static so screens can use it without a game reference; it stays null until create has loaded
	 * it.
	 */
	public static Skin uiSkin;

	public Stage stage; // Main stage, all UI will be added to this
	public AssetManager assetManager;

	
	public void create() {

		// TODO check to see if this stuff even works on mobile
		stage = new Stage(new StretchViewport(1200, 720));

		Gdx.input.setInputProcessor(stage);

		assetManager = new AssetManager();
		assetManager.load("ui/uiskin.json", Skin.class);
		// finishLoading blocks until the skin is loaded, so the get below cannot fail for an
		// unfinished load.
		assetManager.finishLoading();

		uiSkin = assetManager.get("ui/uiskin.json", Skin.class);

		Preferences prefs = Gdx.app.getPreferences("saveData");

		// Check whether or not it's the first launch, if it is then store default values to preferences
		if (prefs.getBoolean("firstTimeUser", true)) {
			prefs.putBoolean("firstTimeUser", false);
			prefs.putInteger("Frame0", 1);
			prefs.putInteger("Gun0", 1);
			prefs.putInteger("FrameMod0", 1);
			prefs.putInteger("GunMod0", 1);

			// A random UUID is stored once per save and reused on later launches.
			prefs.putString("uuid", UUID.randomUUID().toString());

			prefs.flush();// WRITE PREFERENCES TO FILE YOU MUST CALL THIS
		}

		// Must run before the first render, which calls getScreen() without a null check.
		setScreenState(ScreenState.MAIN_MENU);

	}

	@Override
	public void render() {

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Calls the screen directly instead of super.render, passing the raw, unsmoothed frame
		// delta.
		getScreen().render(Gdx.graphics.getRawDeltaTime());

	}

	// TODO package these with arguments for their constructors/setup functions
	public void setScreenState(ScreenState nextScreenState) {
		// setScreen hides the previous screen and shows the new one.
		switch (nextScreenState) {
		case MAIN_MENU:
			setScreen(new MainMenu(this));
			break;
		case GAME_SCREEN:
			setScreen(new GameScreen(this));
			break;
		case BUILDER:
			setScreen(new BuilderScreen(this));
			break;
		case SHOP:
			setScreen(new ShopScreen(this));
			break;
		case NEW_PART_SCREEN:
			setScreen(new NewPartScreen(this));
			break;
		case LOG_IN:
			setScreen(new LogInScreen(this));
			break;
		case SIGN_UP:
			setScreen(new SignUpScreen(this));
			break;
		case ONLINE_MENU:
			setScreen(new TradeMenuScreen(this));
			break;
		case SETTINGS:
			setScreen(new SettingsScreen(this));
			break;
		case CREATE_TRADE:
			setScreen(new CreateTradeOfferScreen(this));
			break;
		case VIEW_TRADES:
			setScreen(new ViewTradeOffersScreen(this));
			break;
		case MANAGE_FRIENDS :
			setScreen(new ManageFriendsScreen(this));
			break;
		case SYNC :
			setScreen(new SyncScreen(this));
			break;
		case VIEW_NOTIFICATIONS :
			setScreen(new ViewNotificationsScreen(this));
			break;
		default:
			break;
		}
	}

	/**
	 * Of the listed states, only LOG_IN builds a screen from the arguments; every other state
	 * leaves the current screen unchanged.
	 */
	public void setScreenState(ScreenState nextScreenState, ObjectMap<String, Object> constructorArgs) {
		switch (nextScreenState) {
		case MAIN_MENU:
			break;
		case GAME_SCREEN:
			break;
		case BUILDER:
			break;
		case SHOP:
			break;
		case NEW_PART_SCREEN:
			break;
		case LOG_IN:
			setScreen(new LogInScreen(this, constructorArgs));
			break;
		case SIGN_UP:
			break;
		case SELECT_PARTS:
			break;
		default:
			break;
		}
	}
}
