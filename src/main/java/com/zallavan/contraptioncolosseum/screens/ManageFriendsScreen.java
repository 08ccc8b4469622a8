/*
 * Builds a friends-management screen with three tabs: incoming friend requests, sending a new
 * request, and removing an existing friend. Every widget is built once in the constructor and
 * parked off-screen at x = -1000. Each frame, render checks which nav-bar button is checked; when
 * that changes, swap slides the chosen tab's widgets to the middle and sends the others back
 * off-screen. Opening the requests or remove tab also asks the server for its list through
 * NetHelper. Every reply, failure or cancel is reported through one shared feedback label.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.net.NetHelper;

/**
 * Screen whose widgets all live on the game's shared stage; the nav-bar ButtonGroup selects which
 * of three panels is on-screen.
 */
public class ManageFriendsScreen implements Screen {
    /**
     * Nav-bar button that was checked the last time isSwapNeeded ran. It starts null, so the first
     * frame always counts as a change and lays out the first tab.
     */
    Button oldButton = null;
    ContraptionColosseum game;
    GameScreen pausedGame;
    Stage stage;
    AssetManager manager;
    SelectBox<String> partTypeSelector;
    SelectBox<String> partSelector;
    ImageButton addButton;
    ImageButton subtractButton;
    TextureRegionDrawable leftArrow;
    TextureRegionDrawable rightArrow;
    ScrollPane theirPartsScroller;
    Label feedbackMessage;

    List<String> friendRequestList;
    ScrollPane friendRequestListScroller;
    TextButton acceptFriendRequestButton;
    TextButton rejectFriendRequestButton;

    TextField addFriendTextField;
    TextButton sendRequestButton;

    List<String> friendsList;
    ScrollPane friendsListScroller;
    TextButton removeFriendButton;

    TextButton confirmButton;

    /**
     * Holds the three tab buttons. As a ButtonGroup it lets only one of them be checked at a time,
     * and render reads that checked button each frame.
     */
    ButtonGroup navBar;
    TextButton viewRequestsButton;
    TextButton addMenuButton;
    TextButton removeMenuButton;

    TextButton gotoMainMenu;
    /**
     * Clears the shared stage, makes it the input target, and adds every widget. Panel widgets
     * start centred at x = -1000 so they are out of view until swap moves them in.
     */
    public ManageFriendsScreen(final ContraptionColosseum game){
        this.game=game;
        stage = game.stage;
        // The stage belongs to the game and is reused across screens, so the previous screen's
        // actors are removed first.
        stage.clear();
        manager = game.assetManager;
        Gdx.input.setInputProcessor(stage);
        manager.load("builderbackground.png", Texture.class);
        // Blocks until the background texture is loaded, so the manager.get call on the next line
        // can return it.
        manager.finishLoading();
        Image background = new Image(manager.get("builderbackground.png",Texture.class));
        stage.addActor(background);

        feedbackMessage = new Label("",ContraptionColosseum.uiSkin);
        feedbackMessage.setAlignment(Align.center);
        feedbackMessage.setWrap(true);
        feedbackMessage.setWidth(800f);
        // The label is 800 wide and centred on (600, 100), so it spans x = 200 to 1000 and wraps
        // longer server replies.
        feedbackMessage.setPosition(600,100,Align.center);
        stage.addActor(feedbackMessage);

        friendRequestList = new List<>(ContraptionColosseum.uiSkin);
        // The list is sized to one item's height here; the ScrollPane around it supplies the fixed
        // 400 by 500 viewport.
        friendRequestList.setWidth(friendRequestList.getPrefWidth());
        friendRequestList.setHeight(friendRequestList.getItemHeight());
        friendRequestListScroller = new ScrollPane(friendRequestList,ContraptionColosseum.uiSkin);
        friendRequestListScroller.setFadeScrollBars(false);
        friendRequestListScroller.setHeight(400);
        friendRequestListScroller.setWidth(500);
        friendRequestListScroller.setOverscroll(false,false);
        // Align.center places the pane's centre at x = -1000. The later moveTo calls place its
        // bottom-left corner and keep the Y set here.
        friendRequestListScroller.setPosition(-1000,410,Align.center);
        stage.addActor(friendRequestListScroller);

        acceptFriendRequestButton= new TextButton("Accept",ContraptionColosseum.uiSkin);
        acceptFriendRequestButton.setPosition(-1000,410,Align.center);
        acceptFriendRequestButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                // Clicking toggles a TextButton's checked state, so it is reset here to keep the
                // button acting like a plain push button.
                acceptFriendRequestButton.setChecked(false);
                // With nothing selected the click does nothing and no request is sent.
                if(friendRequestList.getSelected()!=null) {
                    feedbackMessage.setColor(Color.YELLOW);
                    feedbackMessage.setText("Contacting Server...");
                    // The selected list entry, one of the names filled in by showViewRequestMenu,
                    // is what gets sent to the server.
                    NetHelper.acceptFriendRequest(friendRequestList.getSelected(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            // Each reply is passed to
                            // NetHelper.grabCookieSessionIdFromHttpResponse before its body is
                            // read, in every handler on this screen.
                            NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                            String result = httpResponse.getResultAsString();
                            // The body decides the label colour: green if it contains "Success",
                            // otherwise red. Either way the raw reply text is shown.
                            if(result.contains("Success")){
                                feedbackMessage.setColor(Color.GREEN);
                            }else{
                                feedbackMessage.setColor(Color.RED);
                            }
                            feedbackMessage.setText(result);
                            // Refetches the request list so the handled request drops off; this
                            // runs whatever the reply said, while the View Requests tab is open.
                            showViewRequestMenu(navBar.getChecked() == viewRequestsButton);
                        }

                        @Override
                        public void failed(Throwable t) {
                            feedbackMessage.setColor(Color.RED);
                            feedbackMessage.setText("Request failed! :(");
                        }

                        @Override
                        public void cancelled() {
                            feedbackMessage.setColor(Color.RED);
                            feedbackMessage.setText("Request failed! :(");
                        }
                    });
                }
            }
        });
        stage.addActor(acceptFriendRequestButton);
        rejectFriendRequestButton= new TextButton("Reject",ContraptionColosseum.uiSkin);
        rejectFriendRequestButton.setPosition(-1000,410,Align.center);
        rejectFriendRequestButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                rejectFriendRequestButton.setChecked(false);
                if(friendRequestList.getSelected()!=null) {
                    feedbackMessage.setColor(Color.YELLOW);
                    feedbackMessage.setText("Contacting Server...");
                    NetHelper.declineFriendRequest(friendRequestList.getSelected(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                            String result = httpResponse.getResultAsString();
                            if(result.contains("Success")){
                                feedbackMessage.setColor(Color.GREEN);
                            }else{
                                feedbackMessage.setColor(Color.RED);
                            }
                            feedbackMessage.setText(result);
                            // As with accept, the list is refetched only if View Requests is still
                            // the checked tab. Otherwise showViewRequestMenu(false) just repeats
                            // the slide-out to x = -1000.
                            showViewRequestMenu(navBar.getChecked() == viewRequestsButton);
                        }

                        @Override
                        public void failed(Throwable t) {
                            feedbackMessage.setColor(Color.RED);
                            feedbackMessage.setText("Request failed! :(");
                        }

                        @Override
                        public void cancelled() {
                            feedbackMessage.setColor(Color.RED);
                            feedbackMessage.setText("Request failed! :(");
                        }
                    });
                }
            }
        });
        stage.addActor(rejectFriendRequestButton);

        addFriendTextField = new TextField("",ContraptionColosseum.uiSkin);
        addFriendTextField.setWidth(450);
        addFriendTextField.setPosition(-1000,500,Align.center);
        stage.addActor(addFriendTextField);

        sendRequestButton = new TextButton("Send Friend Request",ContraptionColosseum.uiSkin);
        sendRequestButton.setPosition(-1000,310,Align.center);
        sendRequestButton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                // This handler does not check the text field. Whatever it holds, including an
                // empty string, is sent.
                sendRequestButton.setChecked(false);
                feedbackMessage.setColor(Color.YELLOW);
                feedbackMessage.setText("Sending Friend Request...");
                // Sends the typed name to the server. The field is cleared whenever the Add tab is
                // hidden, so each visit starts empty.
                NetHelper.sendFriendRequest(addFriendTextField.getText(), new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                        String result = httpResponse.getResultAsString();
                        // contains is case-sensitive, so this reply is tested for the upper-case
                        // form "SUCCESS", unlike the other three handlers. No list is refetched
                        // after a send.
                        if(result.contains("SUCCESS")){
                            feedbackMessage.setColor(Color.GREEN);
                        }else{
                            feedbackMessage.setColor(Color.RED);
                        }
                        feedbackMessage.setText(result);

                    }

                    @Override
                    public void failed(Throwable t) {
                        feedbackMessage.setColor(Color.RED);
                        feedbackMessage.setText("Request failed! :(");
                    }

                    @Override
                    public void cancelled() {
                        feedbackMessage.setColor(Color.RED);
                        feedbackMessage.setText("Request failed! :(");
                    }
                });
            }
        });
        stage.addActor(sendRequestButton);

        friendsList = new List<>(ContraptionColosseum.uiSkin);
        friendsList.setWidth(friendsList.getPrefWidth());
        friendsList.setHeight(friendsList.getItemHeight());
        friendsListScroller = new ScrollPane(friendsList,ContraptionColosseum.uiSkin);
        friendsListScroller.setFadeScrollBars(false);
        friendsListScroller.setHeight(400);
        friendsListScroller.setWidth(500);
        friendsListScroller.setOverscroll(false,false);
        friendsListScroller.setPosition(-1000,410,Align.center);
        stage.addActor(friendsListScroller);

        removeFriendButton = new TextButton("Remove Friend",ContraptionColosseum.uiSkin);
        removeFriendButton.setPosition(-1000,175,Align.center);
        removeFriendButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                removeFriendButton.setChecked(false);
                // A removal is sent only when a friend is selected. No "Contacting Server" text is
                // shown before it.
                if(friendsList.getSelected()!=null) {
                    NetHelper.removeFriend(friendsList.getSelected(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {
                            NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                            String result = httpResponse.getResultAsString();
                            if(result.contains("Success")){
                                feedbackMessage.setColor(Color.GREEN);
                            }else{
                                feedbackMessage.setColor(Color.RED);
                            }
                            feedbackMessage.setText(result);
                            // Refetches the friend list so the removed name disappears, but only
                            // while the Remove tab is still checked.
                            showRemoveFriendMenu(navBar.getChecked() == removeMenuButton);
                        }

                        @Override
                        public void failed(Throwable t) {
                            feedbackMessage.setColor(Color.RED);
                            feedbackMessage.setText("Request failed! :(");
                        }

                        @Override
                        public void cancelled() {
                            feedbackMessage.setColor(Color.RED);
                            feedbackMessage.setText("Request failed! :(");
                        }
                    });
                }
            }
        });
        stage.addActor(removeFriendButton);

        confirmButton = new TextButton("Click here to confirm",ContraptionColosseum.uiSkin);
        confirmButton.setPosition(-1000,100,Align.center);
        confirmButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                confirmButton.setChecked(false);

            }
        });
        stage.addActor(confirmButton);

        TextButton mainMenubutton = new TextButton("Back",ContraptionColosseum.uiSkin);
        // Right-aligned against x = 1200, the width used for centring throughout this screen.
        mainMenubutton.setPosition(1200-mainMenubutton.getWidth(),0);
        mainMenubutton.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                // Leaves this screen by switching the game's state to the online menu. This screen
                // does not dispose itself here.
                getGame().setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);
            }
        });
        stage.addActor(mainMenubutton);

        // The three buttons are pinned to the top edge (y = 720 minus their height) at left,
        // centre and right.
        navBar = new ButtonGroup<TextButton>();
        viewRequestsButton = new TextButton("View Requests", ContraptionColosseum.uiSkin);
        viewRequestsButton.setPosition(0, 720 - viewRequestsButton.getHeight());
        addMenuButton = new TextButton("Add", ContraptionColosseum.uiSkin);
        addMenuButton.setPosition(600 - addMenuButton.getWidth() * .5f, 720 - addMenuButton.getHeight());
        removeMenuButton = new TextButton("Remove", ContraptionColosseum.uiSkin);
        removeMenuButton.setPosition(1200 - removeMenuButton.getWidth(), 720 - removeMenuButton.getHeight());

        stage.addActor(viewRequestsButton);
        stage.addActor(removeMenuButton);
        stage.addActor(addMenuButton);

        // The group adds View Requests first, so its default single-check rule makes that the tab
        // shown on first render.
        navBar.add(viewRequestsButton);
        navBar.add(removeMenuButton);
        navBar.add(addMenuButton);

    }
    @Override
    public void render(float delta) {
        // Draws the current frame, then advances actions, so a slide started in this frame first
        // appears in the next draw.
        stage.draw();
        stage.act();
        // Runs after act so clicks handled this frame are already reflected in the group's checked
        // button.
        if(isSwapNeeded(navBar.getChecked())){
            swap(navBar.getChecked());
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
        // The manager is the game's shared AssetManager, so clear unloads everything it holds, not
        // just this screen's background.
        manager.clear();
    }

    public ContraptionColosseum getGame(){
        return game;
    }

    /**
     * Compares the checked button to the one stored from the previous call, and records the new
     * one as a side effect. A second call in the same frame therefore returns false. For example,
     * going from View Requests to Add returns true once, then false until the tab changes again.
     */
    private boolean isSwapNeeded(Button button){
        if(button!=oldButton){
            oldButton=button;
            return true;
        }else{
            return false;
        }
    }

    /**
     * Calls all three panel methods. At most one gets true and the others slide out. If button is
     * null, all three hide.
     */
    private void swap(Button button){
        showViewRequestMenu(button==viewRequestsButton);
        showAddFriendMenu(button==addMenuButton);
        showRemoveFriendMenu(button==removeMenuButton);
    }

    /**
     * Showing a panel starts 0.5 s exp5 slides and fetches the request list. Hiding only slides
     * the three widgets back to x = -1000.
     */
    private void showViewRequestMenu(boolean show){
        if(show){
            // Moves the bottom-left corner to 600 minus half the width: a 500-wide pane lands at x
            // = 350 and spans 350 to 850, centred on 600.
            friendRequestListScroller.addAction(Actions.moveTo(600-friendRequestListScroller.getWidth()*.5f,friendRequestListScroller.getY(),.5f, Interpolation.exp5));
            // Accept is centred at x = 1000, to the right of the list, and Reject is centred at x
            // = 200, to its left.
            acceptFriendRequestButton.addAction(Actions.moveTo(1000-acceptFriendRequestButton.getWidth()*.5f,acceptFriendRequestButton.getY(),.5f, Interpolation.exp5));
            rejectFriendRequestButton.addAction(Actions.moveTo(200-rejectFriendRequestButton.getWidth()*.5f,rejectFriendRequestButton.getY(),.5f, Interpolation.exp5));

            feedbackMessage.setColor(Color.YELLOW);
            feedbackMessage.setText("Getting Friend Requests...");
            // The list is emptied before the request goes out. If the reply holds no entries, it
            // stays empty.
            friendRequestList.clearItems();

            NetHelper.getFriendRequests(new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                    String result = httpResponse.getResultAsString();
                    System.out.println(result);
                    JsonReader reader = new JsonReader();
                    // The reply is parsed as JSON. values.size is its child count, so an empty
                    // array skips the fill.
                    JsonValue values = reader.parse(result);
                    System.out.println(values.size);
                    // When size is 0 the list keeps the empty state set by clearItems instead of
                    // receiving a zero-length array.
                    if(values.size>0){
                        String [] friends = new String[values.size];
                        for(int i = 0;i<values.size;i++){
                            // Each entry's first child is taken as the name, so a reply of
                            // [["amy"],["bob"]] yields the items "amy" and "bob".
                            friends[i] =values.get(i).getString(0);
                            System.out.println("test"+friends[i]);
                        }
                        friendRequestList.setItems(friends);
                    }

                    // A successful fetch clears the "Getting Friend Requests..." text. Accept and
                    // reject call this method after writing their own result, so that result is
                    // cleared once the refetch reply arrives.
                    feedbackMessage.setColor(Color.WHITE);
                    feedbackMessage.setText("");
                }

                @Override
                public void failed(Throwable t) {
                    feedbackMessage.setColor(Color.RED);
                    feedbackMessage.setText("Request failed! :(");
                }

                @Override
                public void cancelled() {
                    feedbackMessage.setColor(Color.RED);
                    feedbackMessage.setText("Request failed! :(");
                }
            });
        }else{
            // Hidden widgets keep their Y and only move horizontally, so showing them again reuses
            // the same heights.
            friendRequestListScroller.addAction(Actions.moveTo(-1000,friendRequestListScroller.getY(),.5f, Interpolation.exp5));
            acceptFriendRequestButton.addAction(Actions.moveTo(-1000,acceptFriendRequestButton.getY(),.5f, Interpolation.exp5));
            rejectFriendRequestButton.addAction(Actions.moveTo(-1000,rejectFriendRequestButton.getY(),.5f, Interpolation.exp5));
        }
    }
    /**
     * Shows or hides the text field and Send button, both centred on x = 600 when shown.
     */
    private void showAddFriendMenu(boolean show){
        if(show){
            addFriendTextField.addAction(Actions.moveTo(600-addFriendTextField.getWidth()*.5f,addFriendTextField.getY(),.5f, Interpolation.exp5));
            // Enabled only while visible, so the field cannot take typing while it sits
            // off-screen.
            addFriendTextField.setDisabled(false);
            addFriendTextField.setCursorPosition(0);

            sendRequestButton.addAction(Actions.moveTo(600-sendRequestButton.getWidth()*.5f,sendRequestButton.getY(),.5f, Interpolation.exp5));

        }else{
            // Hiding also wipes the typed name, so a name entered earlier is not kept when the tab
            // is opened again.
            addFriendTextField.addAction(Actions.moveTo(-1000,addFriendTextField.getY(),.5f, Interpolation.exp5));
            addFriendTextField.setText("");
            addFriendTextField.setDisabled(true);
            sendRequestButton.addAction(Actions.moveTo(-1000,sendRequestButton.getY(),.5f, Interpolation.exp5));
        }
    }
    /**
     * Mirrors showViewRequestMenu for the friend list: it slides the pane and Remove button in,
     * then fills the list from NetHelper.getFriends.
     */
    private void showRemoveFriendMenu(boolean show){
        if(show){
            // Both the 500-wide pane and the Remove button are centred on x = 600, with the button
            // below at the Y set in the constructor.
            friendsListScroller.addAction(Actions.moveTo(600-friendsListScroller.getWidth()*.5f,friendsListScroller.getY(),.5f, Interpolation.exp5));
            removeFriendButton.addAction(Actions.moveTo(600-removeFriendButton.getWidth()*.5f,removeFriendButton.getY(),.5f, Interpolation.exp5));

            feedbackMessage.setColor(Color.YELLOW);
            feedbackMessage.setText("Getting Friend List...");
            friendsList.clearItems();

            NetHelper.getFriends(new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                    String result = httpResponse.getResultAsString();
                    System.out.println(result);
                    JsonReader reader = new JsonReader();
                    JsonValue values = reader.parse(result);
                    System.out.println(values.size);
                    // Same parsing as the request list: each top-level entry contributes its first
                    // child as a name, and an empty reply leaves the list cleared.
                    if(values.size>0){
                        String [] friends = new String[values.size];
                        for(int i = 0;i<values.size;i++){
                            friends[i] =values.get(i).getString(0);
                            System.out.println("test"+friends[i]);
                        }
                        friendsList.setItems(friends);
                    }

                    feedbackMessage.setColor(Color.WHITE);
                    feedbackMessage.setText("");
                }

                @Override
                public void failed(Throwable t) {
                    feedbackMessage.setColor(Color.RED);
                    feedbackMessage.setText("Request failed! :(");
                }

                @Override
                public void cancelled() {
                    feedbackMessage.setColor(Color.RED);
                    feedbackMessage.setText("Request failed! :(");
                }
            });
        }else{
            // Slides both widgets back to x = -1000. The friend list itself is not cleared until
            // the tab is shown again.
            friendsListScroller.addAction(Actions.moveTo(-1000,friendsListScroller.getY(),.5f, Interpolation.exp5));
            removeFriendButton.addAction(Actions.moveTo(-1000,removeFriendButton.getY(),.5f, Interpolation.exp5));
        }
    }
}
