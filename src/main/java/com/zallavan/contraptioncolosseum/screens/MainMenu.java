/*
 * Builds the main menu on the game's shared stage and asset manager. The constructor clears the
 * stage, makes it the input target and loads the splash texture synchronously. It then adds a
 * title and five buttons that slide from off-screen into place over half a second. Four buttons
 * ask the game to switch screen state and one exits the app, while render draws and advances these
 * actors each frame.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;

public class MainMenu implements Screen{
    TextButton.TextButtonStyle style;
    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;
    Image background;
    TextButton shopButton;

    public MainMenu(final ContraptionColosseum game) {
        this.game = game;
        stage = game.stage;
        // The stage is shared with the game, so clearing it removes actors left by whichever
        // screen used it before.
        stage.clear();
        manager = game.assetManager;
        Gdx.input.setInputProcessor(stage);

        manager.load("background_splash.png", Texture.class);
        // finishLoading blocks until the texture is loaded, so the get call on the next line finds
        // it ready.
        manager.finishLoading();
        background = new Image(manager.get("background_splash.png", Texture.class));
        stage.addActor(background);

        Label title = new Label("Robo Dojo", ContraptionColosseum.uiSkin);
        title.setPosition(0,650);
        stage.addActor(title);



        TextButton playButton = new TextButton("Play", ContraptionColosseum.uiSkin);
        // The button starts at x -100, left of the screen edge, and exp10Out moves it quickly at
        // first before easing it into x 0 by 0.5 seconds.
        playButton.setPosition(-100,550);
        playButton.addAction(Actions.moveTo(0,550,.5f, Interpolation.exp10Out));
        playButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.GAME_SCREEN);
            }
        });
        stage.addActor(playButton);

        TextButton builderButton = new TextButton("Build", ContraptionColosseum.uiSkin);
        builderButton.setPosition(-100,450);
        builderButton.addAction(Actions.moveTo(0,450,.5f, Interpolation.exp10Out));
        builderButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.BUILDER);
            }
        });
        stage.addActor(builderButton);


        shopButton = new TextButton("Get More Stuff", ContraptionColosseum.uiSkin);
        // This wider button starts further left, at x -300, and slides to x 0 over the same half
        // second.
        shopButton.setPosition(-300,350);
        shopButton.addAction(Actions.moveTo(0,350,.5f, Interpolation.exp10Out));
        shopButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.SHOP);
            }
        });
        stage.addActor(shopButton);

        TextButton tradeButton = new TextButton("Online", ContraptionColosseum.uiSkin);
        // This button enters from the right instead, moving from x 1300 to x 1075.
        tradeButton.setPosition(1300,550);
        tradeButton.addAction(Actions.moveTo(1075,550,.5f, Interpolation.exp10Out));
        tradeButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);
            }
        });
        stage.addActor(tradeButton);



        TextButton exitButton = new TextButton("Exit",ContraptionColosseum.uiSkin);

        exitButton.setPosition(-300,100);
        exitButton.addAction(Actions.moveTo(0,100,.5f, Interpolation.exp10Out));
        exitButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });
        stage.addActor(exitButton);



    }

    @Override
    public void render(float delta) {
        // Drawing before act means each frame shows actor positions from the previous update.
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
        // clear unloads every asset in the shared manager, not only the splash texture loaded
        // here.
        manager.clear();

    }

    /**
     * The anonymous click listeners call this accessor to reach the game and change its screen
     * state.
     */
    public ContraptionColosseum getGame() {
        return game;
    }
}
