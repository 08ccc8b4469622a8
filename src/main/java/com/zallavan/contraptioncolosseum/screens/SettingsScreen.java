/*
 * Provides an account and sync menu on the shared stage. Log In and Sign Up switch the game's
 * screen state. Sync Up and Sync Down call NetHelper and report the outcome in a centred status
 * label, green on success and red with NetHelper's error message on failure. Back returns to the
 * main menu, and dispose() empties the shared asset manager.
 */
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
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public class SettingsScreen implements Screen {

    TextButton gotoMainMenu;
    GameScreen pausedGame;


    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;

    Label errorMsg;


    public SettingsScreen( final ContraptionColosseum game) {
        this.game = game;
        stage = game.stage;
        stage.clear();
        this.manager = game.assetManager;
        Gdx.input.setInputProcessor(stage);

        // Both assets are loaded with blocking finishLoading() before any get() call needs them.
        manager.load( "builderbackground.png", Texture.class );
        manager.load("ui/scorefont.fnt", BitmapFont.class);
        manager.finishLoading();

        //background
        Image background = new Image( manager.get( "builderbackground.png", Texture.class ) );
        stage.addActor( background );

        //errormsg
        BitmapFont font = manager.get("ui/scorefont.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE );
        // Starts empty and shows nothing until a sync button reports a result.
        errorMsg = new Label("", labelStyle);
        errorMsg.setAlignment( Align.center );
        errorMsg.setPosition(600, 250, Align.center);
        stage.addActor(errorMsg);

        //buttons
        TextButton.TextButtonStyle tbStyle = new TextButton.TextButtonStyle(null,null,null, font );

        TextButton logIn = new TextButton( "Log In", tbStyle);
        // The four account and sync buttons sit in the corners of a 1200x720 area, with Log In at
        // the bottom-left origin.
        logIn.setPosition(0,0);
        logIn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState( ContraptionColosseum.ScreenState.LOG_IN);
            }
        });
        stage.addActor(logIn);

        TextButton signUp = new TextButton( "Sign Up", tbStyle);
        // Subtracting the button's height keeps its top edge at y=720.
        signUp.setPosition(0,720-signUp.getHeight());
        signUp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState( ContraptionColosseum.ScreenState.SIGN_UP);
            }
        });
        stage.addActor(signUp);

        TextButton syncUp = new TextButton( "Sync Up", tbStyle);
        // Subtracting both width and height puts the button in the top-right corner.
        syncUp.setPosition(1200-syncUp.getWidth(),720-syncUp.getHeight());
        syncUp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A true result shows a green success message; otherwise the label turns red and
                // shows whatever error text NetHelper holds.
                if( NetHelper.syncUp() )
                {
                    errorMsg.setColor(Color.GREEN);
                    errorMsg.setText("Sync Up Successfull!");
                }
                else
                {
                    errorMsg.setColor(Color.RED);
                    errorMsg.setText( NetHelper.getErrorMessage() );
                }
            }
        });
        stage.addActor(syncUp);

        TextButton syncDown = new TextButton( "Sync Down", tbStyle);
        syncDown.setPosition(1200-syncDown.getWidth(),0);
        syncDown.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This follows the same reporting pattern as Sync Up, using NetHelper's download
                // result.
                if( NetHelper.syncDown() )
                {
                    errorMsg.setColor(Color.GREEN);
                    errorMsg.setText("Sync Down Successfull!");
                }
                else
                {
                    errorMsg.setColor(Color.RED);
                    errorMsg.setText( NetHelper.getErrorMessage() );
                }

            }
        });
        stage.addActor(syncDown);

        TextButton mainMenubutton = new TextButton("Back", tbStyle);
        mainMenubutton.setPosition( 600, 100, Align.center );
        mainMenubutton.addListener(new ClickListener(){
            @Override
            public void clicked( InputEvent event, float x, float y )
            {
                // Back returns to the main menu through the game's screen state.
                getGame().setScreenState( ContraptionColosseum.ScreenState.MAIN_MENU );
            }
        });
        stage.addActor( mainMenubutton );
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
        // clear() unloads every asset in the game's shared manager, not only the two loaded here,
        // so later screens must load what they use again.
        manager.clear();
    }
    public ContraptionColosseum getGame() {
        return game;
    }
}
