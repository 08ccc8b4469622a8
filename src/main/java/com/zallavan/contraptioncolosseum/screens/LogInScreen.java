/*
 * Runs the log-in screen on the game's shared stage: it builds username and password fields, a
 * stay-signed-in box and buttons that slide in from the left, and sends the credentials through
 * NetHelper when Submit is clicked. A reply containing "Success!" stores the session cookie, makes
 * the typed name the active user, may save a token from the reply and switches to the online menu;
 * any other reply is shown in red. The one-argument constructor also prefills the last active user
 * and, if a saved token is found, logs in with it on the first rendered frame.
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
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public class LogInScreen implements Screen {


    ContraptionColosseum game;
    TextField username;
    TextField password;
    TextButton submitButton;
    TextButton signUpButton;
    TextButton forgotPassword;
    TextButton gotoMainMenu;
    GameScreen pausedGame;
    Stage stage;
    AssetManager manager;

    /**
     * Checked by default; its state is passed to the log-in request and decides whether the
     * reply's token is saved.
     */
    CheckBox staySignedInCheckBox;

    /**
     * Single status line reused for the wait, success and error messages, with its color set for
     * each.
     */
    Label errorMsg;

    Preferences globalDataPrefs;

    Preferences userSaveDataPrefs;

    /**
     * Counts replies without "Success!" to password log-ins; token log-ins and failed or cancelled
     * requests do not add to it.
     */
    int failedLoginAttempts;

    boolean forgotPasswordButtonDisplayed;
    /**
     * Set when a saved token is found; render runs the token log-in once and then clears it.
     */
    boolean accessTokenLogin;


    public LogInScreen(ContraptionColosseum game) {
        this.game = game;
        this.stage = game.stage;
        stage.clear();
        this.manager = game.assetManager;
        Gdx.input.setInputProcessor(stage);
        failedLoginAttempts = 0;
        forgotPasswordButtonDisplayed = false;
        accessTokenLogin = false;
        createUI();
        checkForActiveUserAndToken();



    }

    /**
     * Builds the same UI but fills both fields from the "username" and "password" entries of args
     * and skips the saved-user and token check, so accessTokenLogin keeps its default false. Each
     * value must be a String, or the cast throws.
     */
    public LogInScreen(ContraptionColosseum game, ObjectMap<String,Object> args) {
        this.game = game;
        this.stage = game.stage;
        stage.clear();
        this.manager = game.assetManager;
        Gdx.input.setInputProcessor(stage);
        failedLoginAttempts = 0;
        forgotPasswordButtonDisplayed = false;
        createUI();
        username.setText((String)args.get("username"));
        password.setText((String)args.get("password"));

    }

    @Override
    public void render(float delta) {

        // Draws before act, so the slide-in actions show their previous step each frame.
        stage.draw();
        stage.act();

        if(failedLoginAttempts >=3){

        }

        // Clearing the flag right after the call sends one token request per time the flag is set,
        // not one per frame.
        if(accessTokenLogin){
            attemptLogInWithToken();
            accessTokenLogin = false;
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
        // Clears the game's shared asset manager, which unloads every asset it holds, not only the
        // ones this screen loaded.
        manager.clear();
    }

    public ContraptionColosseum getGame() {
        return game;
    }

    /**
     * Loads the textures and font synchronously, then adds the actors. Most start at x = -1000 and
     * slide over 0.5 s with exp5 easing to x = center - width / 2, keeping the y that setPosition
     * with Align.center gave them; e.g. a 100-wide label aimed at 600 moves to 550 so its center
     * lands on 600. It creates the username and password fields, so it must run before the token
     * check or the constructor's setText calls.
     */
    private void createUI(){

        manager.load("builderbackground.png", Texture.class);
        manager.load("ui/scorefont.fnt", BitmapFont.class);
        manager.load("ui/cursor.png", Texture.class);
        manager.load("ui/textfield_background.png", Texture.class);
        manager.load("ui/textfield_selection.png", Texture.class);

        manager.finishLoading();


        Image background = new Image(manager.get("builderbackground.png", Texture.class));
        stage.addActor(background);

        Label screenLabel = new Label("Log In!", ContraptionColosseum.uiSkin);
        screenLabel.setPosition(-1000,675,Align.center);
        screenLabel.addAction(Actions.moveTo(600 - (screenLabel.getWidth() * 0.5f), screenLabel.getY(), 0.5f, Interpolation.exp5));
        stage.addActor(screenLabel);

        Label usernameLabel = new Label("Enter Username: ", ContraptionColosseum.uiSkin);
        usernameLabel.setPosition(-1000,500,Align.center);
        usernameLabel.addAction(Actions.moveTo(200 - (usernameLabel.getWidth() * 0.5f), usernameLabel.getY(), 0.5f, Interpolation.exp5));
        stage.addActor(usernameLabel);

        Label passwordLabel = new Label("Password: ", ContraptionColosseum.uiSkin);
        passwordLabel.setPosition(-1000,400,Align.center);
        passwordLabel.addAction(Actions.moveTo(200 - (passwordLabel.getWidth() * 0.5f), passwordLabel.getY(), 0.5f, Interpolation.exp5));
        stage.addActor(passwordLabel);

        staySignedInCheckBox = new CheckBox("Stay signed in", ContraptionColosseum.uiSkin);
        staySignedInCheckBox.setChecked(true);
        staySignedInCheckBox.setPosition(-1000,325,Align.center);
        staySignedInCheckBox.addAction(Actions.moveTo(600 - (staySignedInCheckBox.getWidth() * 0.5f), staySignedInCheckBox.getY(), 0.5f, Interpolation.exp5));
        stage.addActor(staySignedInCheckBox);

        // Starts empty at (600, 250) and is not animated.
        errorMsg = new Label("", ContraptionColosseum.uiSkin);
        errorMsg.setAlignment(Align.center);
        errorMsg.setPosition(600,250,Align.center);
        stage.addActor(errorMsg);

        submitButton = new TextButton("Submit", ContraptionColosseum.uiSkin);
        submitButton.setPosition(-1000,200,Align.center);
        submitButton.addAction(Actions.moveTo(600 - (submitButton.getWidth() * 0.5f), submitButton.getY(), 0.5f, Interpolation.exp5));
        submitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                //send the credentials to the server
                errorMsg.setColor(Color.YELLOW);
                errorMsg.setText("Please wait...");
                // The reply arrives later through the listener and replaces the wait text.
                attemptLogIn();
                // A click toggles the button's checked state, so this resets it to its normal look
                // after each press.
                submitButton.setChecked(false);

            }
        });
        stage.addActor(submitButton);

        signUpButton = new TextButton("Sign Up", ContraptionColosseum.uiSkin);
        signUpButton.setPosition(-1000,200,Align.center);
        // Slides to the bottom-left corner (0, 0), unlike the other actors, which keep their y.
        signUpButton.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.exp5));
        signUpButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                signUpButton.setChecked(false);
                getGame().setScreenState(ContraptionColosseum.ScreenState.SIGN_UP);
            }
        });
        stage.addActor(signUpButton);

        gotoMainMenu = new TextButton("Back", ContraptionColosseum.uiSkin);
        gotoMainMenu.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                getGame().setScreenState(ContraptionColosseum.ScreenState.MAIN_MENU);
            }
        });
        gotoMainMenu.setPosition(-1000,0);
        // Ends on the bottom edge with its right side at x = 1200.
        gotoMainMenu.addAction(Actions.moveTo(1200 - gotoMainMenu.getWidth(), 0, 0.5f, Interpolation.exp5));
        stage.addActor(gotoMainMenu);

        forgotPassword = new TextButton("Forgot your password?", ContraptionColosseum.uiSkin);
        forgotPassword.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                getGame().setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);

            }
        });
        forgotPassword.setPosition(-1000,200);

        stage.addActor(forgotPassword);


        username = new TextField("", ContraptionColosseum.uiSkin);
        username.setSize(600,50);
        username.setPosition(-1000,500,Align.center);
        // The 600-wide field centered at x = 700 spans x 400 to 1000.
        username.addAction(Actions.moveTo(700 - (username.getWidth() * 0.5f), username.getY(), 0.5f, Interpolation.exp5));
        username.setCursorPosition(0);
        stage.addActor(username);


        password = new TextField("", ContraptionColosseum.uiSkin);
        password.setSize(600,50);
        password.setPosition(-1000, 400, Align.center);
        password.addAction(Actions.moveTo(700 - (password.getWidth() * 0.5f), password.getY(), 0.5f, Interpolation.exp5));
        password.setPasswordMode(true);
        password.setPasswordCharacter('*');
        stage.addActor(password);


    }

    /**
     * Prefills the username from the "activeUser" entry in globalData, then looks for a token in
     * the saveData store of NetHelper's active user; a missing or empty token leaves
     * accessTokenLogin false.
     */
    private void checkForActiveUserAndToken(){
        globalDataPrefs = Gdx.app.getPreferences("globalData");

        if(globalDataPrefs.contains("activeUser")){
            username.setText(globalDataPrefs.getString("activeUser"));
        }
        globalDataPrefs.flush();

        // check for access token in user data
        userSaveDataPrefs = Gdx.app.getPreferences("saveData"+NetHelper.getActiveUser());

        if(!"".equals(userSaveDataPrefs.getString("token",""))){
            //found a token already in place, should attempt to log in with it
            accessTokenLogin = true;

        }


    }

    private void attemptLogIn(){



        // Sends the field contents as they are at click time; the listener decides the outcome
        // only by whether the reply text contains "Success!".
        NetHelper.logIn(username.getText(), password.getText(),staySignedInCheckBox.isChecked(), new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString();

                if(result.contains("Success!")){
                    //means log in was successful
                    NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);

                    errorMsg.setColor(Color.GREEN);
                    errorMsg.setText("Success!");

                    //change the active user
                    NetHelper.setActiveUser(username.getText());

                    //grab the token if stay signed in was checked
                    if(staySignedInCheckBox.isChecked()) {
                        // Takes everything after the first '!' as the token; a reply
                        // "Success!abc123" has '!' at index 7 and gives "abc123". The active user
                        // is set first, so the token lands in that user's saveData store.
                        String token = result.substring(result.indexOf('!') + 1, result.length());
                        userSaveDataPrefs = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());
                        userSaveDataPrefs.putString("token", token);
                        userSaveDataPrefs.flush();
                    }

                    // move to the next relevant screen
                    game.setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);


                }else{
                    //means log in was not successful
                    errorMsg.setColor(Color.RED);
                    // Shows the server's own reply text as the error message.
                    errorMsg.setText(result);
                    failedLoginAttempts++;

                }

            }

            @Override
            public void failed(Throwable t) {
                //means no connection, or post request failed
                errorMsg.setColor(Color.RED);
                errorMsg.setText("Request failed! :(");
            }

            @Override
            public void cancelled() {
                //means the request was cancelled
                errorMsg.setColor(Color.RED);
                errorMsg.setText("Request cancelled! :(");
            }
        });
    }

    /**
     * Sends the username field's text with the token stored under NetHelper's active user. Unlike
     * the password path, success always replaces the stored token with the text after the first
     * '!' in the reply, whatever the checkbox says, and a reply without "Success!" is not counted
     * as a failed attempt.
     */
    private void attemptLogInWithToken(){
        userSaveDataPrefs = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());
        NetHelper.logInWithToken(username.getText(), userSaveDataPrefs.getString("token",""),new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString();

                if(result.contains("Success!")){
                    //means log in was successful
                    NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);

                    errorMsg.setColor(Color.GREEN);
                    errorMsg.setText("Success!");

                    //change the active user
                    NetHelper.setActiveUser(username.getText());

                    //store the new token sent back by the server
                    String token = result.substring(result.indexOf('!') + 1, result.length());
                    // Fetched again after setActiveUser so the new token is stored under the user
                    // who just logged in.
                    userSaveDataPrefs = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());
                    userSaveDataPrefs.putString("token", token);
                    userSaveDataPrefs.flush();

                    //move onto online menu
                    game.setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);


                }else{
                    //means log in was not successful
                    errorMsg.setColor(Color.RED);
                    errorMsg.setText(result);
                }

            }

            @Override
            public void failed(Throwable t) {
                errorMsg.setColor(Color.RED);
                errorMsg.setText("Request failed! :(");
            }

            @Override
            public void cancelled() {
                errorMsg.setColor(Color.RED);
                errorMsg.setText("Request cancelled! :(");
            }
        });
    }





}
