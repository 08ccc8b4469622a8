/*
 * Shows the player's pending trade requests fetched from the server and lets them accept or
 * decline one, through a two-step flow: Accept or Decline first, then Confirm. The constructor
 * builds most widgets off-screen at x = -1000 on the shared stage, animates them into a 1200-wide
 * layout, then calls getTrades, whose response fills the selector and keeps the parsed array in
 * requestsJson. Choosing an entry turns the matching JSON element into tradeRequest and fills both
 * part lists. currentState, switched by acceptDecline, confirmAccept and confirmDecline, decides
 * which request Confirm sends and what Back does.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.ContraptionColosseum.ScreenState;
import com.zallavan.contraptioncolosseum.net.NetHelper;
import com.zallavan.contraptioncolosseum.net.TradeRequest;

public class ViewTradeOffersScreen implements Screen {
	ContraptionColosseum game;
	Stage stage;
	AssetManager manager;
	Button oldButton = null;
	SelectBox<String> tradeSelector;
	List<String> theirPartsList;
	ScrollPane theirPartsScroller;
	List<String> yourPartsList;
	ScrollPane yourPartsScroller;
	TextButton acceptTradeButton;
	TextButton declineTradeButton;
	TextButton confirmButton;
	ButtonGroup navBar;
	Label theirItemsLabel;
	Label yourItemsLabel;
	TextButton backButton;
	TextButton gotoMainMenu;
	GameScreen pausedGame;
	/**
	 * Starts in BASE, and the constructor's last call sets BASE again; only acceptDecline,
	 * confirmAccept and confirmDecline change it afterwards.
	 */
	State currentState = State.BASE;
	/**
	 * Null until the selector's change listener builds it from the chosen JSON element; the
	 * Confirm listener returns early while it is null.
	 */
	TradeRequest tradeRequest;
	Label errorMsg;

	/**
	 * The parsed server response, a JSON array whose element order matches the selector's labels,
	 * so a selected index picks the same element here.
	 */
	JsonValue requestsJson;

	public ViewTradeOffersScreen(ContraptionColosseum game) {
		this.game = game;

		stage = game.stage;
		// The stage is shared through the game object, so clearing it removes the previous
		// screen's actors before this screen adds its own.
		stage.clear();
		manager = game.assetManager;

		Gdx.input.setInputProcessor(stage);
		manager.load("builderbackground.png", Texture.class);
		manager.load("builderarrow.png", Texture.class);
		// finishLoading blocks until both textures are loaded, so the get calls below can fetch
		// them at once.
		manager.finishLoading();

		// Loading the background image
		Image background = new Image(
				manager.get("builderbackground.png", Texture.class));
		stage.addActor(background);
		tradeSelector = new SelectBox<String>(
				ContraptionColosseum.uiSkin);
		tradeSelector.setPosition(-1000, 670, Align.center);
		tradeSelector.setWidth(350);
		tradeSelector.getScrollPane().setHeight(100);
		// Indexes requestsJson by the selected index, so it relies on getTrades having stored the
		// response before the selector receives its items.
		tradeSelector.addCaptureListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				System.out.println(requestsJson.get(0).toString());
				tradeRequest = new TradeRequest((requestsJson.get(tradeSelector
						.getSelectedIndex())));

				yourPartsList.setItems(tradeRequest.getPlayerItemsDescription());
				theirPartsList.setItems(tradeRequest.getFriendItemsDescription());
				errorMsg.setText("");

			}

		});
		stage.addActor(tradeSelector);
		theirPartsList = new List<String>(ContraptionColosseum.uiSkin);
		theirPartsList.setWidth(theirPartsList.getPrefWidth());
		theirPartsList.setHeight(theirPartsList.getItemHeight());

		theirPartsScroller = new ScrollPane(theirPartsList,
				ContraptionColosseum.uiSkin);
		theirPartsScroller.setFadeScrollBars(false);
		theirPartsScroller.setHeight(400);
		theirPartsScroller.setWidth(500);
		theirPartsScroller.setOverscroll(false, false);
		// Width and height are set first because Align.center places the actor by its current
		// size: the 500 by 400 pane gets its corner at (-1250, 125), and since only x is animated
		// later it keeps y 125 and top 525.
		theirPartsScroller.setPosition(-1000, 325, Align.center);
		stage.addActor(theirPartsScroller);

		yourPartsList = new List<String>(ContraptionColosseum.uiSkin);
		yourPartsList.setWidth(yourPartsList.getPrefWidth());
		yourPartsList.setHeight(yourPartsList.getItemHeight());

		yourPartsScroller = new ScrollPane(yourPartsList,
				ContraptionColosseum.uiSkin);
		yourPartsScroller.setFadeScrollBars(false);
		yourPartsScroller.setHeight(400);
		yourPartsScroller.setWidth(500);
		yourPartsScroller.setOverscroll(false, false);
		yourPartsScroller.setPosition(-1000, 325, Align.center);
		stage.addActor(yourPartsScroller);

		acceptTradeButton = new TextButton("Accept",
				ContraptionColosseum.uiSkin);
		acceptTradeButton.setPosition(-1000, 50, Align.center);
		acceptTradeButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The disabled check keeps Accept inert after getTrades disables it for an empty,
				// failed or cancelled fetch.
				if (!acceptTradeButton.isDisabled()) {
					acceptTradeButton.setChecked(false);
					confirmButton.addAction(Actions.moveTo(600 - confirmButton.getWidth() * 0.5f, 50
							- confirmButton.getY() * 0.5f, 2, Interpolation.exp5));

					acceptTradeButton.addAction(Actions.moveTo(-1000,
									acceptTradeButton.getY(), .5f,
									Interpolation.exp5));
					// confirmAccept clears the actions of all three buttons before adding its own,
					// so its moves are the ones that take effect, and it sets CONFIRM_ACCEPT.
					confirmAccept();
				}
			}

		});
		stage.addActor(acceptTradeButton);

		declineTradeButton = new TextButton("Decline",
				ContraptionColosseum.uiSkin);
		declineTradeButton.setPosition(-1000, 50, Align.center);
		declineTradeButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!declineTradeButton.isDisabled()) {
					declineTradeButton.setChecked(false);
					confirmButton.addAction(Actions.moveTo(600 - confirmButton.getWidth() * 0.5f, 50
							- confirmButton.getY() * 0.5f, 2, Interpolation.exp5));
					// Sets CONFIRM_DECLINE and slides Accept and Decline off-screen, replacing the
					// Confirm move started just above with its own.
					confirmDecline();
				}
			}

		});
		stage.addActor(declineTradeButton);

		confirmButton = new TextButton("Confirm",
				ContraptionColosseum.uiSkin);
		confirmButton.setPosition(-1000, 50, Align.center);
		confirmButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				confirmButton.setChecked(false);
				// tradeRequest is only set by the selector's change listener, so before the trade list
				// has arrived, or when it is empty, there is nothing to confirm.
				if (tradeRequest == null) {
					return;
				}
				// Any state other than CONFIRM_ACCEPT sends a decline.
				if (currentState == State.CONFIRM_ACCEPT) {
					NetHelper.acceptTradeRequest(tradeRequest.getTradeRequestID(), new HttpResponseListener() {

						@Override
						public void handleHttpResponse(HttpResponse httpResponse) {
							String result = httpResponse.getResultAsString();
							System.out.println("True or false" + result);
							// A body of "1" sets the screen state to VIEW_TRADES; an empty body
							// shows the item-type error instead, and any other body changes
							// nothing on screen.
							if ("1".equals(result)) {
								getGame().setScreenState(ScreenState.VIEW_TRADES);
							} 
							if ("".equals(result)) {
								errorMsg.setText("Trade can not be completed."
										+ " A player will no longer have ANY of an item type.");
								errorMsg.setPosition(600, 250, Align.center);
							}
							
							// Called for every response body, including the refused one.
							NetHelper.setSyncNeeded();
						}

						@Override
						public void failed(Throwable t) {
							// On failure the state and layout stay as they are, so the player can
							// press Confirm again or go Back.
							errorMsg.setText("Request failed! :(");
						}

						@Override
						public void cancelled() {
						}
					});
				} else {
					NetHelper.declineTradeRequest(tradeRequest.getTradeRequestID(),
							new HttpResponseListener() {

								@Override
								public void handleHttpResponse(
										HttpResponse httpResponse) {
									// Any response, whatever its body, is treated as a completed
									// decline.
									getGame().setScreenState(ScreenState.VIEW_TRADES);
									
								}

								@Override
								public void failed(Throwable t) {
									errorMsg.setText("Request failed! :(");
								}

								@Override
								public void cancelled() {
								}
							});
				}

			}

		});
		stage.addActor(confirmButton);

		navBar = new ButtonGroup();
		theirItemsLabel = new Label("Their Items",
				ContraptionColosseum.uiSkin);
		theirItemsLabel.setPosition(-1000, 720 - theirItemsLabel.getHeight());

		yourItemsLabel = new Label("Your Items",
				ContraptionColosseum.uiSkin);
		yourItemsLabel
				.setPosition(-1000, 720 - yourItemsLabel.getHeight());

		stage.addActor(yourItemsLabel);
		stage.addActor(theirItemsLabel);

		backButton = new TextButton("Back", ContraptionColosseum.uiSkin);
		backButton.setPosition(1200 - backButton.getWidth(), 0);
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backButton.setChecked(false);
				// In BASE, Back leaves for the online menu; in either confirm state it only
				// restores the Accept/Decline layout and resets the state.
				if (currentState == State.BASE)
					getGame().setScreenState(ScreenState.ONLINE_MENU);
				else
					acceptDecline();
			}
		});
		stage.addActor(backButton);

		errorMsg = new Label("", ContraptionColosseum.uiSkin);
		errorMsg.setColor(Color.RED);
		errorMsg.setAlignment(Align.center);
		errorMsg.setWidth(800);
		// With width 800 centred at x 600, the wrapped text spans x 200 to 1000.
		errorMsg.setPosition(600, 250, Align.center);
		errorMsg.setWrap(true);

		stage.addActor(errorMsg);

		// Animation
		tradeSelector.addAction(Actions.moveTo(600 - tradeSelector.getWidth() * 0.5f, tradeSelector.getY(),
				.5f, Interpolation.bounceIn));
		theirPartsScroller.addAction(Actions.moveTo(300 - theirPartsScroller.getWidth() * 0.5f,
				theirPartsScroller.getY(), .5f, Interpolation.exp5));
		yourPartsScroller.addAction(Actions.moveTo(900 - yourPartsScroller.getWidth() * 0.5f,
				yourPartsScroller.getY(), .5f, Interpolation.exp5));
		// Each label takes its scroller's left edge, x 50 or 650, and sits 20 above its top;
		// getTop reads 525 here because the scroller's y is already final.
		theirItemsLabel.addAction(Actions.moveTo(300 - theirPartsScroller.getWidth() * 0.5f,
				theirPartsScroller.getTop() + 20, .5f, Interpolation.exp5));
		yourItemsLabel.addAction(Actions.moveTo(900 - yourPartsScroller.getWidth() * 0.5f,
				yourPartsScroller.getTop() + 20, .5f, Interpolation.exp5));
		
		getTrades();
		// Places Accept and Decline and sets BASE; getTrades has only started the request, so this
		// layout does not wait for the response.
		acceptDecline();

	}

	@Override
	public void render(float delta) {

		// stage.act() with no argument advances actions by Gdx.graphics.getDeltaTime(), which
		// drives all the moveTo animations; the delta parameter goes unused.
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
		// AssetManager.clear unloads every asset in the shared manager, not only the two textures
		// this screen loaded.
		manager.clear();
	}

	public ContraptionColosseum getGame() {
		return game;
	}

	/**
	 * BASE shows Accept and Decline; the two confirm states show Confirm and record which request
	 * it will send.
	 */
	public enum State {
		BASE, CONFIRM_ACCEPT, CONFIRM_DECLINE;
	}

	private void acceptDecline() {
		currentState = State.BASE;

		// Each button's actions are cleared first, so a move still running from another layout
		// does not compete with the new one. Decline centres on x 450 and Accept on x 750, both
		// using Accept's width and keeping the current y.
		declineTradeButton.clearActions();
		declineTradeButton.addAction(Actions.moveTo(450 - acceptTradeButton.getWidth() * 0.5f,
						acceptTradeButton.getY(), 0.5f, Interpolation.exp5));

		acceptTradeButton.clearActions();
		acceptTradeButton.addAction(Actions.moveTo(750 - acceptTradeButton.getWidth() * 0.5f,
						acceptTradeButton.getY(), .5f, Interpolation.exp5));

		confirmButton.clearActions();
		confirmButton.addAction(Actions.moveTo(-1000, confirmButton.getY(), .5f,
				Interpolation.exp5));

	}

	private void confirmDecline() {
		currentState = State.CONFIRM_DECLINE;

		declineTradeButton.clearActions();
		// Both buttons move past the left edge using Accept's width, while Confirm moves to centre
		// x 600 over two seconds.
		declineTradeButton.addAction(Actions.moveTo(-1000 - acceptTradeButton.getWidth() * 0.5f,
						acceptTradeButton.getY(), 0.5f, Interpolation.exp5));

		acceptTradeButton.clearActions();
		acceptTradeButton.addAction(Actions.moveTo(-1000 - acceptTradeButton.getWidth() * 0.5f,
						acceptTradeButton.getY(), .5f, Interpolation.exp5));

		confirmButton.clearActions();
		// Centred on y = 50, the same height as Accept and Decline.
		confirmButton.addAction(Actions.moveTo(600 - confirmButton.getWidth() * 0.5f,
						50 - confirmButton.getHeight() * 0.5f, 2, Interpolation.exp5));

	}

	private void confirmAccept() {
		currentState = State.CONFIRM_ACCEPT;

		declineTradeButton.clearActions();
		declineTradeButton.addAction(Actions.moveTo(-1000 - acceptTradeButton.getWidth() * 0.5f,
						acceptTradeButton.getY(), 0.5f, Interpolation.exp5));

		acceptTradeButton.clearActions();
		acceptTradeButton.addAction(Actions.moveTo(-1000 - acceptTradeButton.getWidth() * 0.5f,
						acceptTradeButton.getY(), .5f, Interpolation.exp5));

		confirmButton.clearActions();
		confirmButton.addAction(Actions.moveTo(600 - confirmButton.getWidth() * 0.5f,
						50 - confirmButton.getHeight() * 0.5f, 2, Interpolation.exp5));

	}

	/**
	 * Requests the trade list; the listener stores the parsed array and fills the selector, or
	 * disables Accept and Decline when the list is empty, the request fails or it is cancelled.
	 */
	private void getTrades() {

		NetHelper.getTradeRequests(new HttpResponseListener() {

			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
				String result = httpResponse.getResultAsString();
				System.out.println("View Trades" + result);
				JsonReader reader = new JsonReader();
				requestsJson = reader.parse(result);
				// Entries are numbered from 1 in array order, e.g. elements named Gear and Spring
				// become "1 - Gear" and "2 - Spring", so selector index i still maps to element i.
				String[] requests = new String[requestsJson.size];
				if (requestsJson.size != 0) {
					for (int i = 0; i < requestsJson.size; i++) {
						requests[i] = (i + 1)
								+ " - "
								+ requestsJson.get(i).getString("name");
					}
					tradeSelector.setItems(requests);
				} else {
					acceptTradeButton.setDisabled(true);
					declineTradeButton.setDisabled(true);
				}
			}

			@Override
			public void failed(Throwable t) {
				acceptTradeButton.setDisabled(true);
				declineTradeButton.setDisabled(true);
			}

			@Override
			public void cancelled() {
				acceptTradeButton.setDisabled(true);
				declineTradeButton.setDisabled(true);
			}
		});
	}

}
