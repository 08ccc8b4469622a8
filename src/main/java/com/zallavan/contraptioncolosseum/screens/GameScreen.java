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
        // After this clamp the value is at least 0.0222, so the check below always passes and an
        // update runs every frame.
        lastUpdate = (float) Math.max(0.0222222222222,lastUpdate);


        if(lastUpdate >= 0.0222222222){
            gameController.update();
            lastUpdate = 0;
        }
        // Drawing gets the time collected since the last update, which is always 0 here because it
        // was just reset.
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
