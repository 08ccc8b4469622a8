/*
 * Builds the trade-offer screen on the game's shared stage: the player picks a friend, chooses
 * parts to ask for and parts to give, and sends the offer to the server. The friend list is
 * requested at construction. Choosing a friend requests that friend's inventory and, once it
 * arrives, enables the item and review tabs. The tabs form one ButtonGroup that render polls every
 * frame, and swap slides widgets between their on-screen spots and x = -1000 to match the checked
 * tab. Parts move one unit at a time between an inventory and its trade inventory. Offer Trade
 * followed by the confirm button sends the difference of the two trade inventories.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;
import com.zallavan.contraptioncolosseum.net.Inventory;
import com.zallavan.contraptioncolosseum.net.NetHelper;

/**
 * CreateTradeOfferScreen is the screen that allows users to pick a friend to send a trade offer to.
 */
public class CreateTradeOfferScreen implements Screen {
    /**
     * Owning game; Back uses it through getGame to change the screen state.
     */
    ContraptionColosseum game;
    /**
     * The game's shared stage; the constructor clears it, so actors left by an earlier screen are
     * removed before this screen adds its own.
     */
    Stage stage;
    AssetManager manager;
    /**
     * The tab that swap last handled. It is null until the first frame, so the first render always
     * runs swap.
     */
    Button oldButton = null;

    SelectBox<String> friendSelector;
    /**
     * Null until a friend's inventory loads; the item tabs stay disabled until then, so the
     * listeners that read it are not reachable before that.
     */
    Inventory friendInventory;
    
    TextButton friendSelectButton;
    TextButton theirItemsButton;
    TextButton yourItemsButton;
    TextButton reviewButton;
    TextButton offerTradeButton;
    TextButton backButton;
    
    /**
     * Counts the player can still offer. Add and the arrows move units between this and
     * playerTradeItems.
     */
    Inventory playerInventory;
    /**
     * Parts asked of the friend, one count per part id. The confirm handler treats them as
     * positive counts.
     */
    Inventory friendTradeItems;
    /**
     * Parts the player gives. The confirm handler subtracts these from friendTradeItems.
     */
    Inventory playerTradeItems;
    
    /**
     * Picks a category: blank, Frame, Gun, FrameMod or GunMod. Its listener fills partSelector
     * from the inventory of the current tab.
     */
    SelectBox<String> partTypeSelector;
    /**
     * Lists the parts of the chosen category as "name x count" entries. Add keeps only the text
     * before " x ".
     */
    SelectBox<String> partSelector;
    TextButton addPartButton;
    /**
     * The right arrow is the unflipped arrow texture; the left arrow is the same texture mirrored.
     */
    TextureRegionDrawable rightArrow;
    TextureRegionDrawable leftArrow;
    ImageButton addButton;
    ImageButton subtractButton;
    
    List<String> theirPartsList;
    ScrollPane theirPartsScroller;
    List<String> yourPartsList;
    ScrollPane yourPartsScroller;
    
    TextButton confirmButton;
    Label message;

    /**
     * Nav bar tabs. ButtonGroup keeps exactly one checked by default, and render compares it
     * against oldButton.
     */
    ButtonGroup navBar;
    GameScreen pausedGame;

    TextButton gotoMainMenu;

    /**
     * Builds every widget before sending the friend request. Each hidden widget starts at x =
     * -1000, which is left of the visible area. Positions assume a stage 1200 wide and 720 high,
     * as the nav bar and Back placements show.
     */
    public CreateTradeOfferScreen(ContraptionColosseum game) {
        this.game = game;
        this.stage = game.stage;
        this.stage.clear();
        manager = game.assetManager;
        Gdx.input.setInputProcessor(stage);
        // finishLoading blocks until both textures are loaded, so the manager.get calls below
        // cannot fail for being unloaded.
        manager.load("builderbackground.png", Texture.class);
        manager.load("builderarrow.png", Texture.class);
        manager.finishLoading();

        {
            // Added first, so the background is drawn beneath every later actor.
            Image background = new Image(manager.get("builderbackground.png", Texture.class));
            stage.addActor(background);
        }
        
        playerInventory = Inventory.getPlayerInventory();
        // Index 0 of each of the four part arrays is lowered by one. The friend's inventory gets
        // the same adjustment when it loads.
        playerInventory.getFrames()[0]--;
        playerInventory.getGuns()[0]--;
        playerInventory.getFrameMods()[0]--;
        playerInventory.getGunMods()[0]--;
        // Both trade inventories start empty for a fresh offer.
        friendTradeItems = new Inventory();
        playerTradeItems = new Inventory();
        
        {
            friendSelector = new SelectBox<String>(ContraptionColosseum.uiSkin);
            // Off-screen start; the bounce action below slides it to its centered spot.
            friendSelector.setPosition(-1000.0f, 400.0f, Align.center);
            friendSelector.setWidth(350.0f);
            // Limits the height of the drop-down list.
            friendSelector.getScrollPane().setHeight(100.0f);
            stage.addActor(friendSelector);

            // Any change of friend turns off the item and review tabs until that friend's
            // inventory has loaded, so the tabs never show a stale inventory. If the response body
            // is empty, the tabs stay disabled. Parts asked of the previous friend are dropped.
            friendSelector.addCaptureListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // A new friend starts with no requested parts.
                    friendTradeItems = new Inventory();
                    theirPartsList.clearItems();
                    theirItemsButton.setDisabled(true);
                    yourItemsButton.setDisabled(true);
                    reviewButton.setDisabled(true);
                    NetHelper.getFriendInventory(friendSelector.getSelected(), new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                            // Keeps the session cookie from each response, as every request on
                            // this screen does.
                            NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                            String result = httpResponse.getResultAsString();
                            System.out.println(result);
                            if (!result.isEmpty()) {
                                // The friend's inventory is replaced only on a nonempty body, so
                                // an empty reply keeps the old one and leaves the tabs disabled.
                                friendInventory = new Inventory(result);
                                friendInventory.getFrames()[0]--;
                                friendInventory.getGuns()[0]--;
                                friendInventory.getFrameMods()[0]--;
                                friendInventory.getGunMods()[0]--;
                                theirItemsButton.setDisabled(false);
                                yourItemsButton.setDisabled(false);
                                reviewButton.setDisabled(false);
                            }
                        }

                        @Override
                        public void failed(Throwable t) {
                            // On failure the tabs stay disabled, because they were disabled above
                            // and nothing re-enables them here.
                            message.setText("Request failed! :(");
                            message.setColor(Color.RED);
                        }

                        @Override
                        public void cancelled() {

                        }
                    });
                }
            });
            // Centers the box on x = 600 over 0.5 s. moveTo places the left edge, so with a width
            // of 350 the target x is 600 - 175 = 425.
            friendSelector.addAction(
                    Actions.moveTo(
                            600.0f - 0.5f * friendSelector.getWidth(),
                            friendSelector.getY(),
                            0.5f,
                            Interpolation.bounceIn
                    )
            );
        }

        {
            partSelector = new SelectBox<String>(ContraptionColosseum.uiSkin);
            // partSelector and partTypeSelector share a row near the top; swap only changes their
            // x.
            partSelector.setPosition(-1000.0f, 670.0f - partSelector.getHeight(), Align.center);
            partSelector.setWidth(500.0f);
            partSelector.getScrollPane().setHeight(100.0f);
            stage.addActor(partSelector);
        }
        {
            partTypeSelector = new SelectBox<String>(ContraptionColosseum.uiSkin);
            partTypeSelector.setPosition(-1000.0f, 670.0f - partTypeSelector.getHeight(), Align.center);
            partTypeSelector.setWidth(250.0f);
            partTypeSelector.getScrollPane().setHeight(100.0f);
            Array<String> partTypes = new Array<String>(3);
            // The blank first entry lets the box show no category. Add and swap reset the box to
            // it.
            partTypes.add("");
            partTypes.add("Frame");
            partTypes.add("Gun");
            partTypes.add("FrameMod");
            partTypes.add("GunMod");
            partTypeSelector.setItems(partTypes);
            stage.addActor(partTypeSelector);

            // Refills the part list whenever the category changes, from whichever inventory the
            // open tab belongs to.
            partTypeSelector.addCaptureListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    Inventory displayItems;
                    // Any tab other than Your Items shows the friend's inventory. The selectors
                    // are only on screen on the two item tabs.
                    if (navBar.getChecked() == yourItemsButton)
                        displayItems = playerInventory;
                    else
                        displayItems = friendInventory;
                    // A blank category matches none of the four checks, so the part list keeps its
                    // current items.
                    if ("Frame".equals(partTypeSelector.getSelected())) {
                        partSelector.setItems(displayItems.getFrameArray());
                    }
                    if ("Gun".equals(partTypeSelector.getSelected())) {
                        partSelector.setItems(displayItems.getGunArray());
                    }
                    if ("FrameMod".equals(partTypeSelector.getSelected())) {
                        partSelector.setItems(displayItems.getFrameModArray());
                    }
                    if ("GunMod".equals(partTypeSelector.getSelected())) {
                        partSelector.setItems(displayItems.getGunModArray());
                    }
                }
            });
        }
        // Moves one unit of the chosen part into the trade inventory of the open tab, then resets
        // both selectors.
        addPartButton = new TextButton("Add", ContraptionColosseum.uiSkin);
        addPartButton.setPosition(-1000.0f, 650.0f - addPartButton.getHeight(), Align.center);
        addPartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking a scene2d button toggles its checked state, so it is cleared to keep
                // this button from staying pressed.
                addPartButton.setChecked(false);

                Inventory inventory = null;
                Inventory tradeItems = null;

                // The tab decides which inventory and which trade inventory change. This button is
                // placed on screen only on the two item tabs.
                if (navBar.getChecked() == theirItemsButton) {
                    inventory = friendInventory;
                    tradeItems = friendTradeItems;
                }
                if (navBar.getChecked() == yourItemsButton) {
                    inventory = playerInventory;
                    tradeItems = playerTradeItems;
                }

                // Nothing changes when no part is chosen. An entry such as "<name> x 3" yields
                // "<name>" for the id lookup, so every entry must contain " x ".
                if (partSelector.getSelected() != null) {
                    if (partTypeSelector.getSelected().equals("Frame")) {
                        int id = Frame.getFrameIDFromName(partSelector.getSelected().substring(0, partSelector.getSelected().indexOf(" x ")));
                        // One click moves one unit: the trade count goes up by one and the
                        // inventory count goes down by one.
                        tradeItems.getFrames()[id]++;
                        inventory.getFrames()[id]--;
                    }
                    if (partTypeSelector.getSelected().equals("Gun")) {
                        int id = Gun.getGunIDFromName(partSelector.getSelected().substring(0, partSelector.getSelected().indexOf(" x ")));
                        tradeItems.getGuns()[id]++;
                        inventory.getGuns()[id]--;
                    }
                    if (partTypeSelector.getSelected().equals("FrameMod")) {
                        int id = FrameMod.getFrameModIDFromName(partSelector.getSelected().substring(0, partSelector.getSelected().indexOf(" x ")));
                        tradeItems.getFrameMods()[id]++;
                        inventory.getFrameMods()[id]--;
                    }
                    if (partTypeSelector.getSelected().equals("GunMod")) {
                        int id = GunMod.getGunModIDFromName(partSelector.getSelected().substring(0, partSelector.getSelected().indexOf(" x ")));
                        tradeItems.getGunMods()[id]++;
                        inventory.getGunMods()[id]--;
                    }
                }
                // Both request lists are rebuilt because either trade inventory may have changed.
                theirPartsList.setItems(friendTradeItems.getFullDescription());
                yourPartsList.setItems(playerTradeItems.getFullDescription());
                // The category returns to blank and the part list empties, so the next Add needs a
                // fresh choice.
                partTypeSelector.setSelected("");
                partSelector.setItems(new Array<String>());
            }
        });
        stage.addActor(addPartButton);
        // Both arrow drawables come from one texture.
        TextureRegion arrowRegion = new TextureRegion(manager.get("builderarrow.png", Texture.class));
        // The copy is taken before the flip below, so the right arrow keeps the texture's own
        // orientation.
        TextureRegion rightArrowRegion = new TextureRegion(arrowRegion);
        rightArrow = new TextureRegionDrawable(rightArrowRegion);
        // Mirrors horizontally only, which turns the original region into the left arrow.
        arrowRegion.flip(true, false);
        leftArrow = new TextureRegionDrawable(arrowRegion);
        // Raises the count of the selected list entry in the trade inventory, drawing on the open
        // tab's inventory.
        addButton = new ImageButton(rightArrow);
        addButton.setPosition(-1000.0f, 360.0f, Align.center);
        addButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Inventory inventory = null;
                Inventory tradeItems = null;
                List<String> list = null;
                if (navBar.getChecked() == theirItemsButton) {
                    inventory = friendInventory;
                    tradeItems = friendTradeItems;
                    list = theirPartsList;
                }
                if (navBar.getChecked() == yourItemsButton) {
                    inventory = playerInventory;
                    tradeItems = playerTradeItems;
                    list = yourPartsList;
                }

                String itemName;

                // With no selection the name is empty, and each lookup below gets that empty name.
                if (list.getSelected() != null)
                    itemName = list.getSelected().substring(0, list.getSelected().indexOf(" x "));
                else
                    itemName = "";

                // All four categories are checked independently. A name found in more than one
                // category changes each matching category.
                int id = Frame.getFrameIDFromName(itemName);
                // A unit moves only while the inventory still holds one. For example, with 0 left,
                // the trade count stays as it is.
                if (id != -1 && inventory.getFrames()[id] > 0) {
                    inventory.getFrames()[id]--;
                    tradeItems.getFrames()[id]++;
                }

                id = Gun.getGunIDFromName(itemName);
                if (id != -1 && inventory.getGuns()[id] > 0) {
                    inventory.getGuns()[id]--;
                    tradeItems.getGuns()[id]++;
                }

                id = FrameMod.getFrameModIDFromName(itemName);
                if (id != -1 && inventory.getFrameMods()[id] > 0) {
                    inventory.getFrameMods()[id]--;
                    tradeItems.getFrameMods()[id]++;
                }

                id = GunMod.getGunModIDFromName(itemName);
                if (id != -1 && inventory.getGunMods()[id] > 0) {
                    inventory.getGunMods()[id]--;
                    tradeItems.getGunMods()[id]++;
                }
                // The index is saved before setItems replaces the entries, so the same row stays
                // selected after the counts change.
                int selectedIndex = list.getSelectedIndex();
                list.setItems(tradeItems.getFullDescription());
                // The selection is restored only if the index still exists. For example, index 2
                // is dropped when the rebuilt list has 2 entries.
                if (selectedIndex < list.getItems().size) {
                    list.setSelectedIndex(selectedIndex);
                }
            }
        });
        // Returns one unit of the selected entry from the trade inventory to the open tab's
        // inventory.
        subtractButton = new ImageButton(leftArrow);
        subtractButton.setPosition(-1000.0f, 360.0f, Align.center);
        subtractButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Inventory inventory = null;
                Inventory tradeItems = null;
                List<String> list = null;
                if (navBar.getChecked() == theirItemsButton) {
                    inventory = friendInventory;
                    tradeItems = friendTradeItems;
                    list = theirPartsList;
                }
                if (navBar.getChecked() == yourItemsButton) {
                    inventory = playerInventory;
                    tradeItems = playerTradeItems;
                    list = yourPartsList;
                }

                String itemName;

                if (list.getSelected() != null)
                    itemName = list.getSelected().substring(0, list.getSelected().indexOf(" x "));
                else
                    itemName = "";

                int id = Frame.getFrameIDFromName(itemName);
                // Unlike the right arrow, this path does not check the trade count before moving a
                // unit back.
                if (id != -1) {
                    inventory.getFrames()[id]++;
                    tradeItems.getFrames()[id]--;
                }

                id = Gun.getGunIDFromName(itemName);
                if (id != -1) {
                    inventory.getGuns()[id]++;
                    tradeItems.getGuns()[id]--;
                }

                id = FrameMod.getFrameModIDFromName(itemName);
                if (id != -1) {
                    inventory.getFrameMods()[id]++;
                    tradeItems.getFrameMods()[id]--;
                }

                id = GunMod.getGunModIDFromName(itemName);
                if (id != -1) {
                    inventory.getGunMods()[id]++;
                    tradeItems.getGunMods()[id]--;
                }

                // The selection is kept the same way as for the right arrow, so it is dropped when
                // the list shrinks past it.
                int selectedIndex = list.getSelectedIndex();
                list.setItems(tradeItems.getFullDescription());
                if (selectedIndex < list.getItems().size) {
                    list.setSelectedIndex(selectedIndex);
                }
            }


        });
        stage.addActor(addButton);
        stage.addActor(subtractButton);

        // Hidden at y = 50; swap slides it in only on the Review tab.
        offerTradeButton = new TextButton("Offer Trade", ContraptionColosseum.uiSkin);
        offerTradeButton.setPosition(-1000.0f, 50.0f);
        offerTradeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Pending slides from swap are cancelled first, so they cannot pull the button
                // back while it leaves.
                offerTradeButton.clearActions();
                offerTradeButton.setChecked(false);
                offerTradeButton.addAction(Actions.moveTo(-1000.0f, offerTradeButton.getY(), 0.5f, Interpolation.exp5));
                confirmButton.clearActions();
                // Offer Trade slides out and the confirm button slides in at the same height, y = 50,
                // so sending takes two clicks.
                confirmButton.addAction(
                        Actions.moveTo(
                                600.0f - confirmButton.getWidth() * 0.5f,
                                50.0f,
                                2,
                                Interpolation.exp5
                        )
                );
                // Enabling confirm also tells Back to cancel the confirmation rather than leave
                // the screen.
                confirmButton.setDisabled(false);
            }
        });
        stage.addActor(offerTradeButton);

        // Starts disabled and off-screen; only Offer Trade enables it and brings it in.
        confirmButton = new TextButton("Click here to confirm", ContraptionColosseum.uiSkin);
        confirmButton.setPosition(-1000.0f, 50.0f);
        confirmButton.setDisabled(true);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                confirmButton.setChecked(false);
                // Builds one signed inventory for the request: positive counts are asked of the
                // friend, negative counts are given by the player.
                Inventory tradeInventory = new Inventory();
                int i;
                // Ids run from 0 to the max id, inclusive. For example, asking 2 of id 1 while
                // giving 1 of id 1 sends 2 - 1 = 1.
                for (i = 0; i <= Frame.getMaxFrameID(); i++) {
                    tradeInventory.getFrames()[i] = friendTradeItems.getFrames()[i] - playerTradeItems.getFrames()[i];
                }
                for (i = 0; i <= Gun.getMaxGunID(); i++) {
                    tradeInventory.getGuns()[i] = friendTradeItems.getGuns()[i] - playerTradeItems.getGuns()[i];
                }
                for (i = 0; i <= FrameMod.getMaxFrameModID(); i++) {
                    tradeInventory.getFrameMods()[i] = friendTradeItems.getFrameMods()[i] - playerTradeItems.getFrameMods()[i];
                }
                for (i = 0; i <= GunMod.getMaxGunModID(); i++) {
                    tradeInventory.getGunMods()[i] = friendTradeItems.getGunMods()[i] - playerTradeItems.getGunMods()[i];
                }
                // The offer goes to the friend currently chosen in the selector.
                NetHelper.sendTradeRequest(friendSelector.getSelected(), tradeInventory, new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                        NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                        String result = httpResponse.getResultAsString();
                        System.out.println("Result" + result);
                        // Only a body of exactly "1" counts as success. Any other body leaves the
                        // message and the confirm button unchanged.
                        if ("1".equals(result)) {
                            message.setText("Trade Sent!");
                            message.setColor(Color.GREEN);
                            // After success the screen goes back to the friend tab and clears the
                            // friend selection. The friend-change listener then disables the item
                            // and review tabs again and drops the friend's parts; the player's
                            // parts are dropped here, so the next offer starts empty.
                            navBar.setChecked("Select Friend");
                            friendSelector.setSelected("");
                            playerTradeItems = new Inventory();
                            yourPartsList.clearItems();

                            confirmButton.setDisabled(true);
                        }
                    }

                    @Override
                    public void failed(Throwable t) {
                        // A failure is only printed; the confirm button stays enabled, so the
                        // player can click it again.
                        System.out.println("Failed" + t.getMessage());
                    }

                    @Override
                    public void cancelled() {

                    }
                });
            }
        });
        stage.addActor(confirmButton);


        // Shows the parts asked of the friend as full description strings.
        theirPartsList = new List<String>(ContraptionColosseum.uiSkin);
        theirPartsList.setItems(new Array<String>());
        theirPartsList.setWidth(theirPartsList.getPrefWidth());
        // Starts one item high; the scroll pane around it gives the visible size.
        theirPartsList.setHeight(theirPartsList.getItemHeight());
        // Fixed at 500 by 400, with overscroll off and scroll bars that never fade.
        theirPartsScroller = new ScrollPane(theirPartsList, ContraptionColosseum.uiSkin);
        theirPartsScroller.setFadeScrollBars(false);
        theirPartsScroller.setHeight(400);
        theirPartsScroller.setWidth(500);
        theirPartsScroller.setOverscroll(false, false);
        // Both list scrollers share this hidden position. swap places them for the item and review
        // tabs.
        theirPartsScroller.setPosition(-1000.0f, 325.0f, Align.center);
        stage.addActor(theirPartsScroller);

        yourPartsList = new List<String>(ContraptionColosseum.uiSkin);
        yourPartsList.setItems(new Array<String>());
        yourPartsList.setWidth(yourPartsList.getPrefWidth());
        yourPartsList.setHeight(yourPartsList.getItemHeight());
        yourPartsScroller = new ScrollPane(yourPartsList, ContraptionColosseum.uiSkin);
        yourPartsScroller.setFadeScrollBars(false);
        yourPartsScroller.setHeight(400);
        yourPartsScroller.setWidth(500);
        yourPartsScroller.setOverscroll(false, false);
        yourPartsScroller.setPosition(-1000.0f, 325.0f, Align.center);
        stage.addActor(yourPartsScroller);

        // Status line at the center of the lower screen, used for friend-load failures and for
        // sent trades.
        message = new Label("", ContraptionColosseum.uiSkin);
        message.setAlignment(Align.center);
        message.setPosition(600.0f, 200.0f, Align.center);

        stage.addActor(message);

        // The four tabs below are its only members.
        navBar = new ButtonGroup();

        friendSelectButton = new TextButton("Select Friend", ContraptionColosseum.uiSkin);
        // Tabs run along the top edge, left to right, with 50 units between them.
        friendSelectButton.setPosition(50.0f, 720.0f - friendSelectButton.getHeight());

        theirItemsButton = new TextButton("Their Items", ContraptionColosseum.uiSkin);
        theirItemsButton.setPosition(
                friendSelectButton.getRight() + 50.0f,
                720.0f - theirItemsButton.getHeight()
        );

        yourItemsButton = new TextButton("Your Items", ContraptionColosseum.uiSkin);
        yourItemsButton.setPosition(
                theirItemsButton.getRight() + 50.0f,
                720.0f - yourItemsButton.getHeight()
        );

        // Review is anchored 50 units from the right edge.
        reviewButton = new TextButton("Review", ContraptionColosseum.uiSkin);
        reviewButton.setPosition(
                1200.0f - reviewButton.getWidth() - 50.0f,
                720.0f - reviewButton.getHeight()
        );


        stage.addActor(friendSelectButton);
        stage.addActor(reviewButton);
        stage.addActor(yourItemsButton);
        stage.addActor(theirItemsButton);

        // With ButtonGroup's default of one checked button, the first button added becomes
        // checked, so the screen opens on Select Friend.
        navBar.add(friendSelectButton);
        navBar.add(reviewButton);
        navBar.add(yourItemsButton);
        navBar.add(theirItemsButton);

        backButton = new TextButton("Back", ContraptionColosseum.uiSkin);
        // Bottom-right corner.
        backButton.setPosition(1200.0f - backButton.getWidth(), 0.0f);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled confirm means no confirmation is open, so Back leaves for the online
                // menu. Otherwise Back only reverses the Offer Trade step.
                if (confirmButton.isDisabled())
                    getGame().setScreenState(ContraptionColosseum.ScreenState.ONLINE_MENU);
                else {
                    confirmButton.clearActions();
                    confirmButton.addAction(
                            Actions.moveTo(
                                    -1000.0f,
                                    50.0f,
                                    0.5f,
                                    Interpolation.exp5
                            )
                    );
                    offerTradeButton.clearActions();
                    offerTradeButton.addAction(
                            Actions.moveTo(
                                    600.0f - offerTradeButton.getWidth() * 0.5f,
                                    50.0f,
                                    0.5f,
                                    Interpolation.exp5
                            )
                    );
                }

                // Clears the toggle that the click set.
                backButton.setChecked(false);
                // The next Back leaves the screen, because the confirmation has been closed.
                confirmButton.setDisabled(true);
            }
        });
        stage.addActor(backButton);

        theirItemsButton.setDisabled(true);
        yourItemsButton.setDisabled(true);
        reviewButton.setDisabled(true);

        // Sent once the whole screen is built: the answer fills the friend selector, whose change
        // listener uses the tab buttons above.
        NetHelper.getFriends(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                NetHelper.grabCookieSessionIdFromHttpResponse(httpResponse);
                String result = httpResponse.getResultAsString();
                JsonReader reader = new JsonReader();
                // The body is expected to parse to a JSON array whose elements have a "name"
                // string.
                JsonValue values = reader.parse(result);
                if (values.size > 0) {
                    // One slot more than the friend count, so the blank first entry leaves no
                    // friend chosen at first.
                    String friends[] = new String[values.size + 1];
                    friends[0] = "";
                    for (int i = 0; i < values.size; i++) {
                        friends[i + 1] = values.get(i).getString("name");
                        System.out.println("test" + friends[i]);
                    }

                    // An empty array leaves the selector with no items.
                    friendSelector.setItems(friends);
                }
            }

            @Override
            public void failed(Throwable t) {
                System.out.println(":( " + t.getMessage());
            }

            @Override
            public void cancelled() {
                System.out.println("????");
            }
        });

    }

    @Override
    public void render(float delta) {
        // Draws the current frame, then advances actions, including slides started on the previous
        // frame.
        stage.draw();
        stage.act();
        // Tab changes are detected by polling, so swap runs once per change, on the next frame.
        if (isSwapNeeded(navBar.getChecked())) {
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
        // Clears the shared asset manager, which unloads every asset it holds, not only the two
        // textures loaded here.
        manager.clear();
    }

    public ContraptionColosseum getGame() {
        return game;
    }


    /**
     * isSwapNeeded takes the currently checked button as an argument, and returns true if a swap is necessary.
     *
     * @param button the currently checked button
     * @return true if swap is needed, false if it isn't
     */
    private boolean isSwapNeeded(Button button) {
        boolean result = false;
        // Also records the button as handled, so a second call in the same state returns false.
        // Each frame must call this only once.
        if (button != oldButton) {
            result = true;
            oldButton = button;
        }
        return result;
    }

    /**
     * swap does the work of actually switching out currently displayed components.
     *
     * @param button the currently checked button
     */
    private void swap(Button button) {

        // The friend selector is on screen only on the Select Friend tab.
        if (button == friendSelectButton) {
            friendSelector.addAction(
                    Actions.moveTo(
                            600.0f - 0.5f * friendSelector.getWidth(),
                            friendSelector.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
        } else {
            friendSelector.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            friendSelector.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
        }

        // The part pickers and arrows appear on both item tabs and slide away on every other tab.
        if (button == theirItemsButton || button == yourItemsButton) {
            // Selections are reset on each change to an item tab, so a category chosen for one
            // inventory is never applied to the other.
            partTypeSelector.setSelected("");
            partSelector.setItems(new Array<String>());
            partSelector.setSelected("");
            // Targets are centers: category at x = 150, part list at 600, Add and the right arrow
            // at 1000, the left arrow at 200.
            partTypeSelector.addAction(
                    Actions.moveTo(
                            150.0f - partTypeSelector.getWidth() * 0.5f,
                            partTypeSelector.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            partSelector.addAction(
                    Actions.moveTo(
                            600.0f - partSelector.getWidth() * 0.5f,
                            partSelector.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            addPartButton.addAction(
                    Actions.moveTo(
                            1000.0f - addPartButton.getWidth() * 0.5f,
                            addPartButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            addButton.addAction(
                    Actions.moveTo(
                            1000.0f - addButton.getWidth() * 0.5f,
                            addButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            subtractButton.addAction(
                    Actions.moveTo(
                            200.0f - subtractButton.getWidth() * 0.5f,
                            subtractButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
        } else {

            // Every other tab sends these widgets to x = -1000, keeping their y.
            partTypeSelector.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            partTypeSelector.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            partSelector.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            partSelector.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            addPartButton.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            addPartButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            addButton.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            addButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            subtractButton.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            subtractButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
        }

        // Only the friend's request list is centered; the player's list slides out.
        if (button == theirItemsButton) {
            theirPartsScroller.addAction(
                    Actions.moveTo(
                            600.0f - theirPartsScroller.getWidth() * 0.5f,
                            theirPartsScroller.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            yourPartsScroller.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            yourPartsScroller.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            // Rebuilt on entry, so the list matches friendTradeItems even after a reset elsewhere.
            theirPartsList.setItems(friendTradeItems.getFullDescription());
        }
        // The mirror case: only the player's list is centered.
        if (button == yourItemsButton) {
            yourPartsScroller.addAction(
                    Actions.moveTo(
                            600.0f - yourPartsScroller.getWidth() * 0.5f,
                            yourPartsScroller.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            theirPartsScroller.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            theirPartsScroller.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            yourPartsList.setItems(playerTradeItems.getFullDescription());
        }
        // Review shows both lists side by side, centered at x = 300 and x = 900.
        if (button == reviewButton) {
            theirPartsScroller.addAction(
                    Actions.moveTo(
                            300.0f - theirPartsScroller.getWidth() * 0.5f,
                            theirPartsScroller.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            yourPartsScroller.addAction(
                    Actions.moveTo(
                            900.0f - yourPartsScroller.getWidth() * 0.5f,
                            yourPartsScroller.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            // The two item tabs move to sit 20 units above their lists as headers. Their x is the
            // list's left edge.
            theirItemsButton.addAction(
                    Actions.moveTo(
                            300.0f - theirPartsScroller.getWidth() * 0.5f,
                            theirPartsScroller.getTop() + 20.0f,
                            0.5f,
                            Interpolation.exp5
                    )
            );
            yourItemsButton.addAction(
                    Actions.moveTo(
                            900.0f - yourPartsScroller.getWidth() * 0.5f,
                            yourPartsScroller.getTop() + 20.0f,
                            0.5f,
                            Interpolation.exp5
                    )
            );
            // Offer Trade is on screen only on Review.
            offerTradeButton.addAction(
                    Actions.moveTo(
                            600.0f - offerTradeButton.getWidth() * 0.5f,
                            offerTradeButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )

            );
        } else {
            // Leaving Review returns the item tabs to the nav bar, matching the constructor's
            // layout: Their Items 50 units right of Select Friend, and Your Items another 50 past
            // Their Items.
            theirItemsButton.addAction(
                    Actions.moveTo(
                            friendSelectButton.getRight() + 50.0f,
                            friendSelectButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            yourItemsButton.addAction(
                    Actions.moveTo(
                            friendSelectButton.getRight() + 100.0f + theirItemsButton.getWidth(),
                            friendSelectButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            offerTradeButton.addAction(
                    Actions.moveTo(
                            -1000.0f,
                            offerTradeButton.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
        }
        // The Select Friend tab hides both lists, because none of the three list tabs matched.
        if (button != yourItemsButton && button != theirItemsButton && button != reviewButton) {
            theirPartsScroller.addAction(
                    Actions.moveTo(
                            -1000f,
                            theirPartsScroller.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );
            yourPartsScroller.addAction(
                    Actions.moveTo(
                            -1000f,
                            yourPartsScroller.getY(),
                            0.5f,
                            Interpolation.exp5
                    )
            );

        }
        // Every tab change hides and disables the confirm button, so an open confirmation never
        // stays on screen across tabs, and Back then leaves the screen.
        confirmButton.setDisabled(true);
        // Slides out at its current y, which is 50, the same row as Offer Trade.
        confirmButton.addAction(
                Actions.moveTo(
                        -1000.0f,
                        confirmButton.getY(),
                        0.5f,
                        Interpolation.exp5
                )
        );
    }
}
