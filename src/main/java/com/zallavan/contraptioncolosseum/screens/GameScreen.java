package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.GameController;

/**
 * Runs the game, updating at a fixed step and switching to the pause or kill screen when needed.
 */
public class GameScreen implements Screen {

    AssetManager manager = new AssetManager();
    GameController gameController = new GameController(manager);
    ContraptionColosseum gameRef;

    float lastUpdate;


    public GameScreen(ContraptionColosseum game){
        gameRef = game;
        lastUpdate = 0;
    }
    @Override
    public void render(float delta) {

        // Adds this frame's time to the time collected since the last update.
        lastUpdate+= delta;
        // Caps the time owed at a quarter of a second, so a long stall does not run a burst of
        // updates.
        lastUpdate = (float) Math.min(0.25,lastUpdate);


        // One update for each full step of 1/45 s collected, however many frames that took.
        while(lastUpdate >= 0.0222222222){
            gameController.update();
            lastUpdate -= 0.0222222222f;
        }
        // Drawing gets the time collected since the last update, to place moving things between
        // updates.
        gameController.draw(lastUpdate);

        if(gameController.getControls().pause()){
            pause();
        }

        // A new kill screen is created on every frame the player is dead, until the screen
        // changes.
        if(!gameController.playerIsAlive()){
            gameRef.setScreen(new KillScreen(gameRef,this));
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(gameController.getControls());
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        gameRef.setScreen(new PausedScreen(gameRef, this));
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        manager.dispose();


    }
}
