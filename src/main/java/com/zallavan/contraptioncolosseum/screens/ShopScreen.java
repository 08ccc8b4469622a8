/*
 * Shows a shop screen that sells one item either for in-game credits or through the gdx-pay
 * purchase system, then moves to the new-part screen once either route succeeds. The constructor
 * reads the active user's saved credits and part counts from Preferences, loads its assets at
 * once, builds the stage actors and installs a PurchaseObserver. The credits button listener and
 * the observer's handlePurchase both set the shared itemPurchased flag. render polls that flag
 * after updating the stage, so the screen switch happens on a frame rather than inside a callback.
 * Finish returns to the main menu without buying.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public class ShopScreen implements Screen {

    /**
     * Price in credits: it sets the button text, the threshold below which the button is disabled,
     * and the amount deducted on purchase.
     */
    final int itemCost = 5000;
    /**
     * Set by either purchase path and read by render; once true, every render call asks for the
     * new-part screen.
     */
    boolean itemPurchased = false;

    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;

    /**
     * Preferences are named "saveData" plus the active user, so each user's progress lives in its
     * own store.
     */
    Preferences saveData;
    int credits;
    int[] frameData;
    int[] gunData;
    int[] frameModData;
    int[] gunModData;

    TextButton buyWithCreditsButton;
    TextButton buyWithIAPButton;

    public ShopScreen(final ContraptionColosseum game) {
        this.game = game;
        this.stage = game.stage;
        // The stage is shared with the game, so clearing it removes the actors left by the
        // previous screen.
        stage.clear();
        manager = game.assetManager;

        // Routes input to the shared stage so the buttons below receive clicks.
        Gdx.input.setInputProcessor(stage);

        saveData = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());

        credits = saveData.getInteger("credits", 0);
        frameData = new int[Frame.getMaxFrameID()];
        // Keys run "frame0", "frame1" and so on up to the max ID minus one; a key that was never
        // saved reads as 0.
        for (int i = 0; i < Frame.getMaxFrameID(); i++) frameData[i] = saveData.getInteger("frame" + i, 0);
        gunData = new int[Gun.getMaxGunID()];
        for (int i = 0; i < Gun.getMaxGunID(); i++) gunData[i] = saveData.getInteger("gun" + i, 0);
        frameModData = new int[FrameMod.getMaxFrameModID()];
        for (int i = 0; i < FrameMod.getMaxFrameModID(); i++) frameModData[i] = saveData.getInteger("frameMod" + i, 0);
        gunModData = new int[GunMod.getMaxGunModID()];
        for (int i = 0; i < GunMod.getMaxGunModID(); i++) gunModData[i] = saveData.getInteger("gunMod" + i, 0);

        manager.load("builderbackground.png", Texture.class);
        manager.load("ui/scorefont.fnt", BitmapFont.class);
        // finishLoading blocks until both queued assets are loaded, so the manager.get call below
        // can return the texture.
        manager.finishLoading();

        Image background = new Image(manager.get("builderbackground.png", Texture.class));
        stage.addActor(background);

        buyWithCreditsButton = new TextButton("Buy for " + itemCost + " Credits", ContraptionColosseum.uiSkin);
        // Starts centred below the visible area at y -150. The moveTo action then slides it over
        // one second to its resting spot; moveTo places the bottom-left corner, while this
        // setPosition places the centre.
        buyWithCreditsButton.setPosition(300,-150, Align.center);
        buyWithCreditsButton.addAction(Actions.moveTo(84.5f,196.5f,1f, Interpolation.exp10));
        buyWithCreditsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Greying the button out does not remove this listener, so the check is what stops
                // a click from buying with too few credits.
                if(!buyWithCreditsButton.isDisabled()) {
                    itemPurchased = true;

                    // Deducts from the balance stored now, not from the credits field read at
                    // construction. Example: 7000 stored becomes 2000.
                    Preferences saveData = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());
                    saveData.putInteger("credits", saveData.getInteger("credits", 0) - itemCost);
                    // Flushing writes the new balance before render switches screens on a later
                    // frame.
                    saveData.flush();
                }

            }
        });

        // With 4999 credits the button is disabled and greyed out; 5000 or more leaves it enabled.
        if(credits < itemCost) {
            buyWithCreditsButton.setDisabled(true);
            buyWithCreditsButton.getLabel().setColor(Color.DARK_GRAY);

        }

        stage.addActor(buyWithCreditsButton);

        buyWithIAPButton = new TextButton("Buy for $0.99", ContraptionColosseum.uiSkin);
        buyWithIAPButton.setPosition(900,-150, Align.center);
        buyWithIAPButton.addAction(Actions.moveTo(766f,196.5f,1f, Interpolation.exp10));
        buyWithIAPButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Starts the platform purchase; the result arrives later through the observer
                // installed below. Unchecking keeps the button from staying in its toggled look.
                PurchaseSystem.purchase("one_random_part");
                buyWithIAPButton.setChecked(false);
            }
        });

        stage.addActor(buyWithIAPButton);

        TextButton finishButton = new TextButton("Finish", ContraptionColosseum.uiSkin);

        finishButton.setPosition(1075, 0);

        finishButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.MAIN_MENU);
            }
        });

        stage.addActor(finishButton);

        Label creditLabel = new Label("Credits: " + credits, ContraptionColosseum.uiSkin);
        creditLabel.setPosition(0, 670);
        stage.addActor(creditLabel);

        Label welcomeLabel = new Label("Select an option to purchase a random part!", ContraptionColosseum.uiSkin);
        welcomeLabel.setPosition(600,550, Align.center);
        stage.addActor(welcomeLabel);


        // Of these callbacks only handlePurchase marks the item as bought; the others log or do
        // nothing.
        PurchaseObserver ob = new PurchaseObserver() {
            @Override
            public void handleRestore (Transaction[] transactions) {
                System.out.println("Restore");
            }

            @Override
            public void handleRestoreError (Throwable e) {
            }

            @Override
            public void handleInstall () {
                System.out.println("Install");
                // Once installation succeeds, asks for earlier purchases to be restored; the
                // results reach handleRestore, which only logs.
                PurchaseSystem.getManager().purchaseRestore();
            }

            @Override
            public void handleInstallError (Throwable e) {
                System.out.println("Install Error");
            }

            @Override
            public void handlePurchase (Transaction transaction) {
                System.out.println(" Purchase");
                itemPurchased = true;
            }

            @Override
            public void handlePurchaseError (Throwable e) {
                System.out.println(" Purchase Error" + e.getMessage());
            }

            @Override
            public void handlePurchaseCanceled () {
            }
        };

        // Installs the observer with the configuration from NetHelper; success or failure is
        // reported through handleInstall or handleInstallError.
        PurchaseSystem.install(ob, NetHelper.getPurchaseManagerConfig());

        System.out.println("Buying..");

    }

    @Override
    public void render(float delta) {
        stage.draw();
        // Drawing comes before act, so button slide actions advance after each frame is drawn.
        stage.act();

        // Checked after the stage has updated, so a click handled during act switches screens on
        // the same frame.
        if(itemPurchased) getGame().setScreenState(ContraptionColosseum.ScreenState.NEW_PART_SCREEN);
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
        // Clearing unloads every asset in the manager shared with the game, not just the ones this
        // screen loaded.
        manager.clear();
    }

    public ContraptionColosseum getGame() {
        return game;
    }
}
