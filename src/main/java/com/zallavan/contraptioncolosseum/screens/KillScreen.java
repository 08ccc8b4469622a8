/*
 * Shows the end-of-run result and banks its reward: building the screen adds the bounty collected
 * by the run's enemy controller to the active user's stored credits and to a separate
 * since-last-sync tally, then marks a sync as needed. It then loads a background and font
 * synchronously and puts a credits label and a Continue button, which returns to the main menu, on
 * the shared stage.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public class KillScreen implements Screen {
    ContraptionColosseum game;
    GameScreen pausedGame;
    Stage stage;
    AssetManager manager;
    Preferences saveData;

    /**
     * All work happens here, so each instance built banks the bounty again; the stage is shared
     * with the game and is cleared first so the previous screen's actors are removed.
     */
    public KillScreen(ContraptionColosseum game, GameScreen pausedGame){
        this.game = game;
        this.pausedGame = pausedGame;
        this.stage = game.stage;
        stage.clear();
        this.manager = game.assetManager;
        Gdx.input.setInputProcessor(stage);

        saveData = Gdx.app.getPreferences("saveData"+ NetHelper.getActiveUser());
        // Example: 100 stored credits and a bounty of 40 store 140; the flush writes it out before
        // the second store is touched.
        int credits = saveData.getInteger("credits",0);
        int earnedCredits = pausedGame.gameController.getEnemyController().getBountyCollected();
        saveData.putInteger("credits", credits+earnedCredits);
        saveData.flush();

        // The saveData field is reused, so from here on it points at the since-last-sync store;
        // that tally grows by the same bounty, e.g. 10 becomes 50.
        saveData = Gdx.app.getPreferences("sinceLastSync"+NetHelper.getActiveUser());
        credits = saveData.getInteger("credits",0);
        saveData.putInteger("credits", credits+earnedCredits);
        saveData.flush();

        NetHelper.setSyncNeeded();



        manager.load("builderbackground.png", Texture.class);
        manager.load("ui/scorefont.fnt",BitmapFont.class);

        manager.finishLoading();

        Image background = new Image(manager.get("builderbackground.png",Texture.class));

        stage.addActor(background);


        BitmapFont font = manager.get("ui/scorefont.fnt",BitmapFont.class);
        // Null up, down and checked drawables leave only the font's text visible on both buttons.
        TextButton.TextButtonStyle tbStyle = new TextButton.TextButtonStyle(null,null,null,font);

        // This button only shows the credits earned. Its click handler does nothing.
        TextButton creditsButton = new TextButton("Credits Collected "+ earnedCredits,tbStyle);
        creditsButton.setPosition(600,600,Align.center);
        creditsButton.addListener(new ClickListener(){
          @Override
          public void clicked(InputEvent event, float x, float y) {

          }
        });
        stage.addActor(creditsButton);


        TextButton continueButton = new TextButton("Continue",tbStyle);
        continueButton.setPosition(600,300,Align.center);
        continueButton.addListener(new ClickListener(){
          @Override
          public void clicked(InputEvent event, float x, float y) {
              getGame().setScreenState(ContraptionColosseum.ScreenState.MAIN_MENU);
          }
        });
        stage.addActor(continueButton);




    }

    @Override
    public void render(float delta) {
        // Drawing comes before act, so each frame shows actor state from the previous act.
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

    }

    public ContraptionColosseum getGame() {
        return game;
    }

    public GameScreen getPausedGame() {
        return pausedGame;
    }
}
