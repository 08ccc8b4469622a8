/*
 * Shows the pause menu over the shared stage while a GameScreen is suspended. Continue hands the
 * same GameScreen instance back to the game. Cash Out credits the bounty collected so far to the
 * active user's save data and to the since-sync deltas, flags a sync, and returns to the main
 * menu.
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

public class PausedScreen implements Screen {
    ContraptionColosseum game;
    /**
     * Held so that Continue can resume this exact instance and Cash Out can read its bounty.
     */
    GameScreen pausedGame;
    Stage stage;
    AssetManager manager;

    public PausedScreen(ContraptionColosseum game, GameScreen pausedGame) {
        this.game = game;
        this.pausedGame = pausedGame;
        stage = game.stage;
        stage.clear();
        this.manager = game.assetManager;
        Gdx.input.setInputProcessor( stage );

        // finishLoading() blocks until both assets are ready, so the get() calls below can find
        // them.
        manager.load( "builderbackground.png", Texture.class );
        manager.load("ui/scorefont.fnt", BitmapFont.class);
        manager.finishLoading();

        //background
        Image background = new Image( manager.get( "builderbackground.png", Texture.class) );
        stage.addActor( background );

        //menu
        BitmapFont font = manager.get("ui/scorefont.fnt", BitmapFont.class);
        // The null drawables give text-only buttons drawn with the score font.
        TextButton.TextButtonStyle tbStyle = new TextButton.TextButtonStyle(null,null,null, font );

        TextButton continueButton = new TextButton("Continue", tbStyle);
        continueButton.setPosition( 600, 600, Align.center );
        continueButton.addListener(new ClickListener(){
            @Override
            public void clicked( InputEvent event, float x, float y )
            {
                // This calls setScreen with the held instance directly rather than changing the
                // screen state, so the match resumes where it stopped.
                getGame().setScreen( getPausedGame()  );
            }
        });
        stage.addActor( continueButton );

        TextButton cashOutButton = new TextButton("Cash Out", tbStyle);
        cashOutButton.setPosition( 600, 300, Align.center );
        cashOutButton.addListener(new ClickListener(){
            @Override
            public void clicked( InputEvent event, float x, float y )
            {
                // give the player the credits earned
                Preferences saveData = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser() );
                // The saved total is raised by the bounty; for example, 1000 saved credits plus a
                // 250 bounty stores 1250.
                int credits = saveData.getInteger("credits",0);
                int earnedCredits = getPausedGame().gameController.getEnemyController().getBountyCollected();
                saveData.putInteger("credits", credits + earnedCredits);
                saveData.flush();
                // The same amount is added to the since-sync delta, so in the example above that
                // delta goes up by 250.
                saveData = Gdx.app.getPreferences("sinceLastSync" + NetHelper.getActiveUser() );
                saveData.putInteger("credits", saveData.getInteger("credits",0) + earnedCredits );
                saveData.flush();

                //player may have earned something, so we need to sync up
                NetHelper.setSyncNeeded();

                // Leaves the paused GameScreen behind and goes to the main menu.
                getGame().setScreenState( ContraptionColosseum.ScreenState.MAIN_MENU );
            }
        });
        stage.addActor( cashOutButton );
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

    }
    public ContraptionColosseum getGame() {
        return game;
    }

    /**
     * Read by both click listeners.
     */
    public GameScreen getPausedGame() {
        return pausedGame;
    }
}
