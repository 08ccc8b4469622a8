/*
 * Shows the reward for buying a random part. The constructor rolls a rarity and a part type, picks
 * a part ID of that rarity, adds one of that part to the active user's saved inventory, records
 * the change and a 5000-credit charge for the next sync, and flags a sync as needed. It then fills
 * the shared stage with labels and images that slide in from x=1500 on staggered timers. render()
 * drives those animations and, once the rarity label's move has ended, raises the three navigation
 * buttons into view.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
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

public class NewPartScreen implements Screen {
    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;

    /**
     * Kept as fields because render() polls rarityLabel's action list to tell when the reveal has
     * got far enough to show the buttons.
     */
    Label teaseMessage;
    Label rarityLabel;
    Label typeLabel;
    Label itemLabel;

    /**
     * Each button switches the game's screen state; all three start below the visible area at
     * y=-100.
     */
    TextButton returnToShop;
    TextButton gotoBuilder;
    TextButton gotoMainMenu;


    /**
     * All the work happens here, so each new instance rolls and saves a fresh part as soon as it
     * is built.
     */
    public NewPartScreen(final ContraptionColosseum game) {
        this.game = game;
        stage = game.stage;
        // The stage is shared with the game, so the previous screen's actors are removed before
        // this screen adds its own.
        stage.clear();
        this.manager = game.assetManager;
        Gdx.input.setInputProcessor( stage );

        //pick an item
        String rarityLabelString = "";
        String typeLabelString = "";
        String itemLabelString = "";

        // Both bounds are inclusive: 1-50 is Common (50%), 51-85 is Uncommon (35%) and 86-100 is
        // Rare (15%); a roll of 85 gives rarity 1, and 86 gives rarity 2.
        int rarityRoll = MathUtils.random(1,100);

        int rarity = 0;
        if((rarityRoll >= 1) && (rarityRoll <=50 )) {
            rarity = 0;
            rarityLabelString = "Common";

        }
        if((rarityRoll > 50) && (rarityRoll <=85 )) {
            rarity = 1;
            rarityLabelString = "Uncommon";
        }
        if(rarityRoll > 85) {
            rarity = 2;
            rarityLabelString = "Rare";
        }

        // random(3) returns 0 to 3 inclusive, so each of the four part types comes up with equal
        // chance.
        int type = MathUtils.random(3);
        int itemID = 1;

        switch (type) {
            case 0: //FRAME
                // IDs are drawn uniformly and redrawn until one with the rolled rarity turns up,
                // so the choice is uniform among parts of that rarity.
                itemID = MathUtils.random(0,Frame.getMaxFrameID());
                while(Frame.getRarity(itemID) != rarity) {
                    itemID = MathUtils.random(0,Frame.getMaxFrameID());
                }
                itemLabelString = Frame.getFrameNameFromID(itemID);
                typeLabelString = "Frame";
                break;
            case 1: //GUN
                itemID = MathUtils.random(0,Gun.getMaxGunID());
                while(Gun.getRarity(itemID) != rarity) {
                    itemID = MathUtils.random(0,Gun.getMaxGunID());
                }
                itemLabelString = Gun.getGunNameFromID(itemID);
                typeLabelString = "Gun";
                break;
            case 2: //FRAMEMOD
                itemID = MathUtils.random(0,FrameMod.getMaxFrameModID());
                while(FrameMod.getRarity(itemID) != rarity) {
                    itemID = MathUtils.random(0,FrameMod.getMaxFrameModID());
                }
                itemLabelString = FrameMod.getFrameModNameFromID(itemID);
                typeLabelString = "FrameMod";
                break;
            case 3: //GUNMOD
                itemID = MathUtils.random(0,GunMod.getMaxGunModID());
                while(GunMod.getRarity(itemID) != rarity) {
                    itemID = MathUtils.random(0,GunMod.getMaxGunModID());
                }
                itemLabelString = GunMod.getGunModNameFromID(itemID);
                typeLabelString = "GunMod";
                break;
            default:break;
        }

        //update local data
        Preferences inventory = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());
        // The inventory key is the type name followed by the ID, for example "Gun3"; a missing key
        // counts as 0, so the first copy stores 1.
        inventory.putInteger(  typeLabelString + itemID, inventory.getInteger(typeLabelString + itemID,0) + 1 );
        inventory.flush();
        // The since-sync store holds deltas rather than totals: +1 for this part and -5000
        // credits, added on top of any changes not yet synced.
        Preferences sinceSyncChanges = Gdx.app.getPreferences("sinceLastSync" + NetHelper.getActiveUser() );
        sinceSyncChanges.putInteger(  typeLabelString + itemID, sinceSyncChanges.getInteger(typeLabelString + itemID,0) + 1 );
        sinceSyncChanges.putInteger("credits", sinceSyncChanges.getInteger("credits",0) - 5000);
        sinceSyncChanges.flush();
        //tell network a sync needs to take place
        NetHelper.setSyncNeeded();


        //display the item
        //background
        Image background = new Image( manager.get( "builderbackground.png", Texture.class ) );
        stage.addActor( background );

        // Placed off to the right at x=1500, it slides to x=775 over 10.25 seconds, just after the
        // item label and image finish arriving.
        final Label description = new Label( "DESCRIPTION: ", ContraptionColosseum.uiSkin );
        description.setFontScale( 0.7f);
        description.setBounds( 1500, 125, 425, 400 );
        description.addAction( Actions.moveTo( 775, 125, 10.25f, Interpolation.exp10 ) );

        // The type name set in the switch selects which class supplies the description.
        if( typeLabelString.equals("Frame"))
            description.setText( "DESCRIPTION: " +  Frame.getDescription( itemID ) );
        if( typeLabelString.equals("Gun"))
            description.setText( "DESCRIPTION: " + Gun.getDescription( itemID ) );
        if( typeLabelString.equals("FrameMod"))
            description.setText( "DESCRIPTION: " +  FrameMod.getDescription( itemID ) );
        if( typeLabelString.equals("GunMod"))
            description.setText( "DESCRIPTION: " +  GunMod.getDescription( itemID ) );
        description.setWrap( true );
        stage.addActor( description );

        //Image
        if( type == 0) {
            // select image
            Image itemImage =
                    new Image(Frame.getImage(itemID, manager));
            // Only frames and guns get an image. Subtracting half the width centres it on x=600.
            itemImage.setPosition(1500, 300);
            itemImage.addAction(Actions.moveTo(600 - itemImage.getWidth() / 2, 300, 10, Interpolation.exp10));
            stage.addActor(itemImage);
        }
        if( type == 1 ) {
            Image itemImage =
                    new Image(Gun.getImage(itemID, manager));
            itemImage.setPosition(1500, 300);
            itemImage.addAction(Actions.moveTo(600 - itemImage.getWidth() / 2, 300, 10, Interpolation.exp10));
            stage.addActor(itemImage);
        }

        //message
        final Label thankYouMessage = new Label( "Thanks for your purchase!",  ContraptionColosseum.uiSkin );
        // The elastic move over 1 second makes this label land first, before the staggered reveal
        // below.
        thankYouMessage.setPosition( 600, 800, Align.center );
        thankYouMessage.addAction(  Actions.moveTo( 336, 621.5f, 1, Interpolation.elastic ) );
        stage.addActor( thankYouMessage );

        String s;
        // Rarity 1 is "Uncommon", which starts with a vowel, so it takes "an".
        if( rarity == 1)
            s = "You got an..";
        else
            s = "You got a..";
        teaseMessage = new Label(s,  ContraptionColosseum.uiSkin);
        // The reveal is staggered by move duration: tease 4s, rarity 6s, type 8s, item 10s, all
        // from x=1500, so the words arrive in reading order.
        teaseMessage.setPosition(1500, 550, Align.center);
        teaseMessage.addAction( Actions.moveTo(0, 521.5f, 4, Interpolation.exp10));
        stage.addActor(teaseMessage);

        rarityLabel = new Label(rarityLabelString, ContraptionColosseum.uiSkin);
        rarityLabel.setPosition(1500, 550, Align.center);
        rarityLabel.addAction( Actions.moveTo(300, 521.5f, 6, Interpolation.exp10));
        stage.addActor(rarityLabel);

        typeLabel = new Label(typeLabelString, ContraptionColosseum.uiSkin);
        typeLabel.setPosition(1500, 550, Align.center);
        typeLabel.addAction( Actions.moveTo(600, 521.5f, 8, Interpolation.exp10));
        stage.addActor(typeLabel);

        itemLabel = new Label(itemLabelString, ContraptionColosseum.uiSkin);
        itemLabel.setPosition(1500, 450, Align.center);
        // Subtracting half the label's width centres the item name on x=600, like the image.
        itemLabel.addAction( Actions.moveTo(600-itemLabel.getWidth()/2, 421.5f, 10, Interpolation.exp10));
        stage.addActor(itemLabel);

        returnToShop = new TextButton( "Shop", ContraptionColosseum.uiSkin );
        returnToShop.addListener( new ClickListener()
        {
            @Override
            public void clicked( InputEvent event, float x, float y )
            {
                getGame().setScreenState( ContraptionColosseum.ScreenState.SHOP );
            }
        } );
        // Placed below the visible area; render() slides it up to y=0 after the rarity label
        // arrives.
        returnToShop.setPosition( 0, -100 );
        stage.addActor( returnToShop );

        gotoBuilder = new TextButton( "Builder", ContraptionColosseum.uiSkin );
        gotoBuilder.addListener( new ClickListener()
        {
            @Override
            public void clicked( InputEvent event, float x, float y )
            {
                getGame().setScreenState( ContraptionColosseum.ScreenState.BUILDER );
            }
        } );
        gotoBuilder.setPosition( 530, -100 );
        stage.addActor( gotoBuilder );

        gotoMainMenu = new TextButton( "Main Menu", ContraptionColosseum.uiSkin );
        gotoMainMenu.addListener( new ClickListener()
        {
            @Override
            public void clicked( InputEvent event, float x, float y )
            {
                getGame().setScreenState( ContraptionColosseum.ScreenState.MAIN_MENU );
            }
        } );
        // Starts at x=996, but render() moves it to x=990, so it drifts 6 units left as it rises.
        gotoMainMenu.setPosition( 996, -100 );
        stage.addActor( gotoMainMenu );


    }

    @Override
    public void render(float delta) {
        // The stage is drawn before act() advances the actions, so each frame shows the positions
        // from the previous step.
        stage.draw();
        stage.act();

        //if finished
        if (rarityLabel.getActions().size == 0) {
            // The rarity label's 6-second move leaves its action list empty once it ends, after
            // which each frame queues a fresh half-second move to y=0 for every button.
            returnToShop.addAction( Actions.moveTo( 0, 0, 0.5f, Interpolation.exp10Out ) );
            gotoBuilder.addAction( Actions.moveTo( 530, 0, 0.5f, Interpolation.exp10Out ) );
            gotoMainMenu.addAction( Actions.moveTo( 990, 0, 0.5f, Interpolation.exp10Out ) );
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

    }
    /**
     * Used by the anonymous click listeners to reach the game.
     */
    public ContraptionColosseum getGame() {
        return game;
    }
}
