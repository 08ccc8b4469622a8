/*
 * Syncs the active user's saved progress with a server through NetHelper.sync, with the screen
 * itself as the HTTP response listener. An empty response body counts as failure, and "-1" means
 * the app needs an update. Any other body is parsed as JSON, and its part arrays and credits
 * overwrite the local save data. After that the "sinceLastSync" preferences are emptied, the sync
 * time is recorded and the screen moves to the online menu. The Back, Sync and Update buttons
 * start off-screen and only slide into view from the failure and update-needed handlers.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public class SyncScreen implements Screen, Net.HttpResponseListener {

    GameScreen pausedGame;

    /**
     * Set true by handleSyncFailure and handleAppUpdateNeeded.
     */
    boolean syncFailed = false;

    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;

    Label message;

    TextButton gotoMainMenu;
    TextButton tryAgain;

    TextButton update;


    public SyncScreen(final ContraptionColosseum game) {
        this.game = game;
        this.stage = game.stage;
        stage.clear();
        manager = game.assetManager;

        Gdx.input.setInputProcessor(stage);

        manager.load("builderbackground.png", Texture.class);
        manager.load("ui/scorefont.fnt", BitmapFont.class);
        manager.finishLoading();

        Image background = new Image(manager.get("builderbackground.png", Texture.class));
        stage.addActor(background);

        message = new Label("", ContraptionColosseum.uiSkin);

        message.setPosition(600,360,Align.center);
        message.setAlignment(Align.center);
        stage.addActor(message);

        message.setText("Attempting to sync...");
        // The first attempt starts as soon as the screen is built; only the retry button calls
        // sync() again.
        NetHelper.sync(this);

        gotoMainMenu = new TextButton("Back", ContraptionColosseum.uiSkin);
        gotoMainMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.MAIN_MENU);
            }
        });

        // Parked off-screen at x -1000; a failure or update handler slides it into view.
        gotoMainMenu.setPosition(-1000, 0);
        stage.addActor(gotoMainMenu);

        tryAgain = new TextButton("Sync", ContraptionColosseum.uiSkin);
        tryAgain.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sync();
            }
        });

        tryAgain.setPosition(-1000, 0);
        stage.addActor(tryAgain);

        update = new TextButton("Update", ContraptionColosseum.uiSkin);
        update.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                NetHelper.openUpdateLink();
            }
        });

        update.setPosition(-1000, 0);
        stage.addActor(update);

    }

    @Override
    public void render(float delta) {
        stage.draw();
        stage.act();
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
        manager.clear();
    }

    public ContraptionColosseum getGame() {
        return game;
    }

    /**
     * Retry: sends another request with this screen as listener and shows a yellow status until
     * the response arrives.
     */
    private void sync(){
        NetHelper.sync(this);
        message.setColor(Color.YELLOW);
        message.setText("Attempting sync...");
    }

    private void handleSyncFailure(){
        // Back slides to the bottom-right and Sync to the centre of (600, 300). Example: an 80 by
        // 40 button ends with its corner at (560, 280).
        gotoMainMenu.addAction(Actions.moveTo(1200 - gotoMainMenu.getWidth(), 0, 0.5f, Interpolation.exp5));
        tryAgain.addAction(Actions.moveTo(600 - tryAgain.getWidth() * 0.5f, 300 - tryAgain.getHeight() * 0.5f, 0.5f, Interpolation.exp5));
        message.setColor(Color.RED);
        message.setText("Sync Failed! :(");
        syncFailed = true;
    }

    /**
     * Same layout as the failure case, with Update in the centre in place of Sync.
     */
    private void handleAppUpdateNeeded(){
        gotoMainMenu.addAction(Actions.moveTo(1200 - gotoMainMenu.getWidth(), 0, 0.5f, Interpolation.exp5));
        update.addAction(Actions.moveTo(600 - update.getWidth() * 0.5f, 300 - update.getHeight() * 0.5f, 0.5f, Interpolation.exp5));
        message.setColor(Color.RED);
        message.setText("Update needed");
        syncFailed = true;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        String result = httpResponse.getResultAsString();
        System.out.println("Sync result" + result);
        // An empty body counts as failure; "-1" is checked next, and anything else is treated as
        // save data.
        if(result.equals("")){
            handleSyncFailure();
        } else {
            if (result.equals("-1")) {
                handleAppUpdateNeeded();
            } else {
                message.setColor(Color.GREEN);
                message.setText("Success");
                // Stores the session id from the response cookies before the body is parsed.
                NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                JsonReader reader = new JsonReader();
                JsonValue values = reader.parse(result);

                Preferences savePrefs = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());

                int i;

                // Each loop runs from 0 up to and including the max ID, so each JSON array is read
                // for max+1 entries. Example: a max frame ID of 3 writes keys "Frame0" to "Frame3"
                // from elements 0 to 3 of "frames".
                for (i = 0; i <= Frame.getMaxFrameID(); i++) savePrefs.putInteger("Frame" + i, values.get("frames").getInt(i));
                for (i = 0; i <= Gun.getMaxGunID(); i++) savePrefs.putInteger("Gun" + i, values.get("guns").getInt(i));
                for (i = 0; i <= FrameMod.getMaxFrameModID(); i++) savePrefs.putInteger("FrameMod" + i, values.get("frameMods").getInt(i));
                for (i = 0; i <= GunMod.getMaxGunModID(); i++) savePrefs.putInteger("GunMod" + i, values.get("gunMods").getInt(i));
                // Credits come from a top-level integer field of the same JSON object.
                savePrefs.putInteger("credits", values.getInt("credits"));
                savePrefs.flush();

                // The per-user "sinceLastSync" store is emptied only after the server data has
                // been written and flushed.
                savePrefs = Gdx.app.getPreferences("sinceLastSync" + NetHelper.getActiveUser());
                savePrefs.clear();
                savePrefs.flush();

                // Records the sync moment in milliseconds.
                NetHelper.setLastSyncTime(TimeUtils.millis());

                game.setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);
            }
        }
    }

    @Override
    public void failed(Throwable t) {
        // A transport failure and a cancellation both show the same retry layout as an empty
        // response.
        handleSyncFailure();
    }

    @Override
    public void cancelled() {
        handleSyncFailure();
    }
}
