/*
 * Shows the logged-in user's notifications from the server as a numbered, word-wrapped list in a
 * vertical scroll pane, with a Back button to the online menu and a button that clears them. The
 * constructor resets the shared stage, loads its textures synchronously, slides the title and
 * buttons in from off-screen, and then sends the notification request. The request's listener
 * fills the table when the response arrives. Clearing sends a second request and, when the server
 * answers "1", sets the screen state to this same screen again so the list is shown afresh.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.NetHelper;

/**
 * Screen for displaying the Users current Notifications.
 */
public class ViewNotificationsScreen implements Screen {
    TextField email;
    TextField username;
    TextField password;
    TextField passwordVerification;
    TextButton submitButton;
    Label errorMsg;
    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;
    /**
     * Filled by the response listener in getNotifications, with one wrapped row per notification.
     */
    Table notificationTable;
    GameScreen pausedGame;
    TextButton gotoMainMenu;
    TextButton clearNotificationsButton;

    public ViewNotificationsScreen(ContraptionColosseum game) {
        this.game = game;
        stage = game.stage;
        // The stage is shared with the game, so it is cleared first or the previous screen's
        // actors would stay drawn underneath.
        stage.clear();
        manager = game.assetManager;
        Gdx.input.setInputProcessor(stage);
        manager.load("builderbackground.png", Texture.class);
        manager.load("ui/scorefont.fnt", BitmapFont.class);
        manager.load("ui/cursor.png", Texture.class);
        manager.load("ui/textfield_background.png", Texture.class);
        manager.load("ui/textfield_selection.png", Texture.class);
        // Blocks until every queued asset is loaded, so manager.get on the next line can return
        // the texture straight away.
        manager.finishLoading();

        Image background = new Image(manager.get("builderbackground.png", Texture.class));
        stage.addActor(background);

        Label titleLabel = new Label("Notifications", ContraptionColosseum.uiSkin);
        // Starts the title at x -1000 and slides it over half a second to x = 600 - width/2, which
        // centres it on the 1200-wide layout.
        titleLabel.setPosition(-1000, 675, Align.center);
        titleLabel.addAction(Actions.moveTo(600 - titleLabel.getWidth() * .5f, titleLabel.getY(), .5f, Interpolation.exp5));
        stage.addActor(titleLabel);

        notificationTable = new Table(ContraptionColosseum.uiSkin);
        notificationTable.align(Align.topLeft);
        ScrollPane notificationScrollPane = new ScrollPane(notificationTable, ContraptionColosseum.uiSkin);
        // Only vertical scrolling is allowed, so long messages wrap and push rows downward rather
        // than widening the table.
        notificationScrollPane.setScrollingDisabled(true, false);
        notificationScrollPane.setSize(800, 500);
        // An 800x500 pane centred on (600, 360) covers x 200 to 1000 and y 110 to 610.
        notificationScrollPane.setPosition(600, 360, Align.center);
        stage.addActor(notificationScrollPane);

        gotoMainMenu = new TextButton("Back", ContraptionColosseum.uiSkin);
        gotoMainMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);
            }
        });
        gotoMainMenu.setPosition(-1000, 0);
        gotoMainMenu.addAction(Actions.moveTo(1200 - gotoMainMenu.getWidth(), 0, .5f, Interpolation.exp5));
        stage.addActor(gotoMainMenu);


        clearNotificationsButton = new TextButton("Clear Notifications", ContraptionColosseum.uiSkin);
        clearNotificationsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A button click toggles its checked state, so it is reset here to keep the button
                // from staying highlighted.
                clearNotificationsButton.setChecked(false);
                clearNotifications();
            }
        });
        clearNotificationsButton.setPosition(-1000, 0);
        // The button slides in so that its centre comes to rest at (600, 50), below the scroll
        // pane.
        clearNotificationsButton.addAction(Actions.moveToAligned(600, 50,  Align.center,.5f, Interpolation.exp5));
        stage.addActor(clearNotificationsButton);



        // Called last because the response listener writes into notificationTable, which must
        // already exist.
        getNotifications();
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
        // AssetManager.clear unloads every asset the shared manager holds, not only the ones this
        // screen loaded.
        manager.clear();
    }

    public ContraptionColosseum getGame() {
        return game;
    }

    private void getNotifications(){
        NetHelper.getNotifications(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The session id is taken from every response so later requests keep the same
                // session.
                NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                String result = httpResponse.getResultAsString();
                // An empty body means there is nothing to show and it is not parsed.
                if(!("".equals(result))) {
                    JsonReader reader = new JsonReader();
                    JsonValue json = reader.parse(result);
                    System.out.println(result);
                    // The body is read as a JSON array whose elements each have a "message"
                    // string; element 0 becomes the row "1) " followed by its message.
                    for(int i = 0; i< json.size; i++){
                        Cell<Label> temp = notificationTable.add(""+(i+1)+") "+json.get(i).getString("message"));
                         temp.pad(15,0,15,0);
                        // A cell width equal to the pane's 800 lets setWrap break the text at the
                        // pane's edge.
                        temp.width(800);
                        temp.getActor().setWrap(true);
                        System.out.println(""+i+"  "+json.size);
                        notificationTable.row();
                    }
                }
            }

            // Failures and cancellations are ignored, so the table simply stays empty.
            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });

    }

    private void clearNotifications() {

        NetHelper.clearNotifications(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                String result = httpResponse.getResultAsString();
                System.out.println(result);
                // Only the body "1" counts as success; any other result leaves the current list on
                // screen unchanged.
                if("1".equals(result)) {
                    getGame().setScreenState(ContraptionColosseum.ScreenState.VIEW_NOTIFICATIONS);
                }
            }

            @Override
            public void failed(Throwable t) {

            }

            @Override
            public void cancelled() {

            }
        });



    }


}
