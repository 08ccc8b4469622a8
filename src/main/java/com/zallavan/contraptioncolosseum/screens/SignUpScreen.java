/*
 * Builds a sign-up form with email, username, password and password-check fields, and sends them
 * through NetHelper.signUp. If the server answers with exactly "Success!", the screen moves to log
 * in and passes the typed username and password along. Every label, field and button except the
 * status label starts at x -1000 and slides in over half a second. The errorMsg label is the
 * shared status line: yellow while waiting, green on success, and red for a server message or a
 * failed request. Back leaves for the online menu without sending anything.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public class SignUpScreen implements Screen {

    GameScreen pausedGame;

    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;

    /**
     * Status line written by sendRequest and its response callbacks.
     */
    Label errorMsg;


    TextButton submitButton;
    TextButton gotoMainMenu;

    TextField email;
    TextField username;
    TextField password;
    TextField passwordVerification;


    public SignUpScreen(final ContraptionColosseum game) {
        this.game = game;
        this.stage = game.stage;
        stage.clear();
        manager = game.assetManager;

        Gdx.input.setInputProcessor(stage);

        manager.load("builderbackground.png", Texture.class);
        manager.load("ui/scorefont.fnt", BitmapFont.class);
        manager.load("ui/cursor.png", Texture.class);
        manager.load("ui/textfield_background.png", Texture.class);
        manager.load("ui/textfield_selection.png", Texture.class);
        manager.finishLoading();

        Image background = new Image(manager.get("builderbackground.png", Texture.class));
        stage.addActor(background);

        Label signUpLabel = new Label("Sign Up!", ContraptionColosseum.uiSkin);

        // setPosition with Align.center uses the label's current width to start it off to the
        // left. The moveTo target, 600 minus half the width, centres it on x 600. getY() is read
        // right after setPosition, so only x animates.
        signUpLabel.setPosition(-1000, 675, Align.center);
        signUpLabel.addAction(Actions.moveTo(600 - signUpLabel.getWidth() * 0.5f, signUpLabel.getY(), 0.5f, Interpolation.exp5));

        stage.addActor(signUpLabel);


        Label emailLabel = new Label("Enter Email: ", ContraptionColosseum.uiSkin);

        emailLabel.setPosition(-1000, 600, Align.center);
        // Labels are centred on x 200. The 600-wide fields are centred on x 700, so they span x
        // 400 to 1000.
        emailLabel.addAction(Actions.moveTo(200 - emailLabel.getWidth() * 0.5f, emailLabel.getY(), 0.5f, Interpolation.exp5));

        stage.addActor(emailLabel);


        Label usernameLabel = new Label("Enter Username: ", ContraptionColosseum.uiSkin);

        usernameLabel.setPosition(-1000, 500, Align.center);
        usernameLabel.addAction(Actions.moveTo(200 - usernameLabel.getWidth() * 0.5f, usernameLabel.getY(), 0.5f, Interpolation.exp5));

        stage.addActor(usernameLabel);


        Label passwordLabel = new Label("Password: ", ContraptionColosseum.uiSkin);

        passwordLabel.setPosition(-1000, 400, Align.center);
        passwordLabel.addAction(Actions.moveTo(200 - passwordLabel.getWidth() * 0.5f, passwordLabel.getY(), 0.5f, Interpolation.exp5));

        stage.addActor(passwordLabel);


        Label verificationLabel = new Label("Verify Password: ", ContraptionColosseum.uiSkin);

        verificationLabel.setPosition(-1000, 300, Align.center);
        verificationLabel.addAction(Actions.moveTo(200 - verificationLabel.getWidth() * 0.5f, verificationLabel.getY(), 0.5f, Interpolation.exp5));

        stage.addActor(verificationLabel);


        // Starts empty; sendRequest and the response callbacks set both its text and its colour.
        errorMsg = new Label("", ContraptionColosseum.uiSkin);
        errorMsg.setAlignment(Align.center);
        errorMsg.setPosition(600, 250, Align.center);
        stage.addActor(errorMsg);


        submitButton = new TextButton("Submit", ContraptionColosseum.uiSkin);
        submitButton.setPosition(-1000, 200, Align.center);
        submitButton.addAction(Actions.moveTo(600 - submitButton.getWidth() * 0.5f, submitButton.getY(), 0.5f, Interpolation.exp5));
        submitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unchecks the button so it does not stay in its toggled look; each click sends a
                // new request, even while one is still pending.
                submitButton.setChecked(false);
                sendRequest();
            }
        });

        stage.addActor(submitButton);

        gotoMainMenu = new TextButton("Back", ContraptionColosseum.uiSkin);

        gotoMainMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);
            }
        });

        gotoMainMenu.setPosition(-1000, 0);
        // Target x is 1200 minus the width, so the right edge ends at x 1200 on the bottom row.
        gotoMainMenu.addAction(Actions.moveTo(1200 - gotoMainMenu.getWidth(), 0, 0.5f, Interpolation.exp5));

        stage.addActor(gotoMainMenu);


        email = new TextField("", ContraptionColosseum.uiSkin);
        // The size is set before positioning so Align.center uses the 600 by 50 box. Example: its
        // centre at x -1000 puts its left edge at -1300, and moveTo brings the left edge to 700 -
        // 300 = 400.
        email.setSize(600, 50);
        email.setPosition(-1000, 600, Align.center);
        email.addAction(Actions.moveTo(700 - email.getWidth() * 0.5f, email.getY(), 0.5f, Interpolation.exp5));
        email.setCursorPosition(0);
        stage.addActor(email);

        username = new TextField("", ContraptionColosseum.uiSkin);
        username.setSize(600, 50);
        username.setPosition(-1000, 500, Align.center);
        username.addAction(Actions.moveTo(700 - username.getWidth() * 0.5f, username.getY(), 0.5f, Interpolation.exp5));
        username.setCursorPosition(0);
        stage.addActor(username);

        password = new TextField("", ContraptionColosseum.uiSkin);
        password.setSize(600, 50);
        password.setPosition(-1000, 400, Align.center);
        password.addAction(Actions.moveTo(700 - password.getWidth() * 0.5f, password.getY(), 0.5f, Interpolation.exp5));
        // Only the display shows '*' for each character; getText still returns what was typed,
        // which sendRequest sends.
        password.setPasswordMode(true);
        password.setPasswordCharacter('*');
        stage.addActor(password);

        passwordVerification = new TextField("", ContraptionColosseum.uiSkin);
        passwordVerification.setSize(600, 50);
        passwordVerification.setPosition(-1000, 300, Align.center);
        passwordVerification.addAction(Actions.moveTo(700 - passwordVerification.getWidth() * 0.5f, passwordVerification.getY(), 0.5f, Interpolation.exp5));
        passwordVerification.setPasswordMode(true);
        passwordVerification.setPasswordCharacter('*');
        stage.addActor(passwordVerification);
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
     * Shows a waiting status, then sends the four field texts as typed; this method runs no checks
     * of its own.
     */
    private void sendRequest(){
        errorMsg.setColor(Color.YELLOW);
        errorMsg.setText("Please wait...");
        NetHelper.signUp(email.getText(), username.getText(), password.getText(), passwordVerification.getText(),
                new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        String response = httpResponse.getResultAsString();
                        // Only the exact body "Success!" counts as success; any other body,
                        // including an empty one, is shown in red as the error text.
                        if("Success!".equals(response)){
                            errorMsg.setColor(Color.GREEN);
                            errorMsg.setText("Success!");

                            // Hands the typed credentials to the log-in screen so the user does
                            // not have to enter them again.
                            ObjectMap<String, Object> args = new ObjectMap<String, Object>();
                            args.put("username", username.getText());
                            args.put("password", password.getText());

                            getGame().setScreenState(ContraptionColosseum.ScreenState.LOG_IN, args);
                        } else {
                            errorMsg.setColor(Color.RED);
                            errorMsg.setText(response);
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        // Transport failure and cancellation show the same message; neither
                        // changes the screen.
                        errorMsg.setColor(Color.RED);
                        errorMsg.setText("Request failed! :(");
                    }

                    @Override
                    public void cancelled() {
                        errorMsg.setColor(Color.RED);
                        errorMsg.setText("Request failed! :(");
                    }
                });
    }
}
