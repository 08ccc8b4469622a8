package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.TimeUtils;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.Inventory;
import com.zallavan.contraptioncolosseum.net.NetHelper;

/**
 * Online menu screen with trade options, notifications, friends management and logout.
 */
public class TradeMenuScreen implements Screen {
    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;
    TextButton gotoMainMenu;
    GameScreen pausedGame;
    /**
     * Used to show any error messages rather than needing to go to the console
     */
    Label errorMsg;

    /**
     * Builds the whole screen on the shared game stage. The stage is cleared first, so actors left
     * by the previous screen are dropped before this screen's actors are added.
     */
    public TradeMenuScreen(ContraptionColosseum game) {
        this.game = game;
        stage = game.stage;
        stage.clear();
        manager = game.assetManager;
        // The shared stage has to be the input processor, or none of the buttons below would
        // receive clicks.
        Gdx.input.setInputProcessor(stage);
        manager.load("builderbackground.png", Texture.class);
        manager.load("ui/scorefont.fnt", BitmapFont.class);
        // This blocks until every queued asset is loaded, so the get() call below can't fail on an
        // asset that is still loading.
        manager.finishLoading();

        Image background = new Image(manager.get("builderbackground.png", Texture.class));
        stage.addActor(background);

        errorMsg  = new Label("", ContraptionColosseum.uiSkin);
        errorMsg.setAlignment(Align.center);
        // The label starts empty and is centred on the point (600, 250). Later messages of any
        // length stay centred there.
        errorMsg.setPosition(600, 250, Align.center);
        stage.addActor(errorMsg);

        //Create a basic header
        Label title = new Label("Online Menu", ContraptionColosseum.uiSkin);
        title.setPosition(0, 650);
        stage.addActor(title);

        //Creates a button to go to the login screen (not added to the stage)
        TextButton logIn = new TextButton("Log In", ContraptionColosseum.uiSkin);
        logIn.setPosition(0, 0);
        logIn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.LOG_IN);
            }
        });

        //adds a button that logs out by clearing the session id and active user
        TextButton logOut = new TextButton("Log Out", ContraptionColosseum.uiSkin);
        logOut.setPosition(0, 100);
        logOut.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Logging out only blanks the session cookie and the active user. No screen change
                // happens here; render() sees the logged-out state on the next frame and moves to
                // the login screen.
                NetHelper.setCookieSessionId("");
                NetHelper.setActiveUser("");
            }
        });
        stage.addActor(logOut);


        //Creates a button to go to the signup screen (not added to the stage)
        TextButton signUp = new TextButton("Sign Up", ContraptionColosseum.uiSkin);
        signUp.setPosition(0, 720 - signUp.getHeight());
        signUp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.SIGN_UP);
            }
        });

        //Creates a sync up button to directly upload a users inventory (not added to the stage)
        TextButton syncUp = new TextButton("Sync Up", ContraptionColosseum.uiSkin);
        // This places the button in the top-right corner of a 1200x720 layout. For example, a
        // button 100 wide and 40 high lands at (1100, 680).
        syncUp.setPosition(1200 - syncUp.getWidth(), 720 - syncUp.getHeight());
        syncUp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The sync is awaited here and its result used at once. On failure the text comes
                // from NetHelper's last error message.
                if(NetHelper.syncUp()){
                    errorMsg.setColor(Color.GREEN);
                    errorMsg.setText("Sync Up Successfull!");
                } else {
                    errorMsg.setColor(Color.RED);
                    errorMsg.setText(NetHelper.getErrorMessage());
                }
            }
        });

        //Creates a sync down button to directly retrieve a users inventory (not added to the stage)
        TextButton syncDown = new TextButton("Sync Down", ContraptionColosseum.uiSkin);
        // This uses the same bottom-right position as the Back button. The two would overlap, but
        // this one is never added to the stage.
        syncDown.setPosition(1200 - syncDown.getWidth(), 0);
        syncDown.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(NetHelper.syncDown()){
                    errorMsg.setColor(Color.GREEN);
                    errorMsg.setText("Sync Down Successfull!");
                } else {
                    errorMsg.setColor(Color.RED);
                    errorMsg.setText(NetHelper.getErrorMessage());
                }
            }
        });

        //Adds a button to go back to the main menu
        TextButton mainMenubutton = new TextButton("Back", ContraptionColosseum.uiSkin);
        mainMenubutton.setPosition(1200 - mainMenubutton.getWidth(), 0);
        mainMenubutton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.MAIN_MENU);
            }
        });
        stage.addActor(mainMenubutton);

        //adds a button to go to the createtradeScreen
        TextButton createTrade = new TextButton("Create Trade", ContraptionColosseum.uiSkin);
        createTrade.setPosition(0, 500);
        createTrade.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.CREATE_TRADE);
            }
        });
        stage.addActor(createTrade);

        //adds a button to go to the view trade offers screen
        TextButton viewTradeOffersButton = new TextButton("View Offers", ContraptionColosseum.uiSkin);
        viewTradeOffersButton.setPosition(0, 400);
        viewTradeOffersButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.VIEW_TRADES);
            }
        });
        stage.addActor(viewTradeOffersButton);

        //adds a button to go to the view notifications screen
        TextButton viewNotificationsButton = new TextButton("View Notifications", ContraptionColosseum.uiSkin);
        viewNotificationsButton.setPosition(0, 300);
        viewNotificationsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.VIEW_NOTIFICATIONS);
            }
        });
        stage.addActor(viewNotificationsButton);


        //adds a button to go to the manage friends screen
        TextButton manageFriendsButton = new TextButton("Manage Friends", ContraptionColosseum.uiSkin);
        manageFriendsButton.setPosition(1200 - manageFriendsButton.getWidth(), 500);
        manageFriendsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.MANAGE_FRIENDS);
            }
        });

        stage.addActor(manageFriendsButton);
        //Creates a test button that prints the player inventory as JSON (not added to the stage)
        TextButton testButton = new TextButton("Test", ContraptionColosseum.uiSkin);
        // The y position uses signUp's height, not this button's own height.
        testButton.setPosition(600, 720 - signUp.getHeight());
        testButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Uses standard JSON output, not libGDX's default minimal format, so the printed
                // inventory is plain JSON.
                Json json = new Json(JsonWriter.OutputType.json);
                System.out.println(json.toJson(Inventory.getPlayerInventory()));
            }
        });

    }

    /**
     * On render it redirects to the login screen if the user is not logged in, otherwise
     * it switches to the sync screen once more than 15 minutes have passed since the last sync.
     * @param delta
     */
    @Override
    public void render(float delta) {
        // The stage is drawn before it acts, so on each frame the actors are drawn in the state
        // they had after the previous frame's update.
        stage.draw();
        stage.act();
        //Handler for screen sync.
        if(!NetHelper.isLoggedIn()){
            game.setScreenState(ContraptionColosseum.ScreenState.LOG_IN);
        } else if(TimeUtils.timeSinceMillis(NetHelper.getLastSyncTime()) > NetHelper.syncRate) {
            System.out.println("Syncing at "+ NetHelper.getLastSyncTime());
            game.setScreenState(ContraptionColosseum.ScreenState.SYNC);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Clears every asset in the shared manager, not only the ones this screen loaded. Later
        // screens must load their own assets again.
        manager.clear();
    }

    public ContraptionColosseum getGame() {
        return game;
    }


}
