/*
 * Builds a screen of four part rows on the game's shared stage, one each for frame, gun, frame mod
 * and gun mod, each with a left and right arrow around a name label. Each row's choice starts from
 * the per-user contraption preferences and is written back there whenever an arrow moves it. Which
 * parts can be chosen comes from the owned counts in the per-user save preferences. After every
 * change the weight label is recomputed from all four rows, so all four must exist before
 * updateWeightLabel runs.
 */
package com.zallavan.contraptioncolosseum.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zallavan.contraptioncolosseum.ContraptionColosseum;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;
import com.zallavan.contraptioncolosseum.net.NetHelper;

/**
 * Lets the player choose the frame, gun, frame mod and gun mod of the next round among the parts
 * they own. Each choice is written to the "contraption" + user preferences that the parts read.
 */
public class BuilderScreen implements Screen {
    ContraptionColosseum game;
    Stage stage;
    AssetManager manager;

    Preferences saveData;
    Preferences contraptionData;

    TextureRegionDrawable rightArrow;
    TextureRegionDrawable leftArrow;

    PartRow frameRow, gunRow, frameModRow, gunModRow;
    Label weightLabel;

    public BuilderScreen(final ContraptionColosseum game) {
        this.game = game;
        stage = game.stage;
        // The stage belongs to the game and is shared by the screens, so the previous screen's
        // actors are removed before this one adds its own.
        stage.clear();
        manager = game.assetManager;
        // Without this, taps would go to whatever input processor the previous screen set.
        Gdx.input.setInputProcessor(stage);

        // The active user is appended to the file names, so each account keeps its own owned parts
        // and its own contraption.
        saveData = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());
        contraptionData = Gdx.app.getPreferences("contraption" + NetHelper.getActiveUser());

        manager.load("builderbackground.png", Texture.class);
        manager.load("builderarrow.png", Texture.class);
        // Blocks until both textures are loaded, so the get calls below never meet a texture that
        // is still queued.
        manager.finishLoading();

        stage.addActor(new Image(manager.get("builderbackground.png", Texture.class)));

        TextureRegion arrowRegion = new TextureRegion(manager.get("builderarrow.png", Texture.class));
        // The right arrow gets a copy of the region made before the flip, so flipping the original
        // afterwards turns only the left arrow around.
        rightArrow = new TextureRegionDrawable(new TextureRegion(arrowRegion));
        arrowRegion.flip(true, false);
        leftArrow = new TextureRegionDrawable(arrowRegion);

        weightLabel = new Label("", ContraptionColosseum.uiSkin);
        weightLabel.setPosition(100, 60);
        stage.addActor(weightLabel);

        // The defaults are the ones the parts use when nothing has been stored yet.
        frameRow = new PartRow("Frame", "frame", 0, Frame.getMaxFrameID(), 570);
        gunRow = new PartRow("Gun", "gun", 0, Gun.getMaxGunID(), 420);
        frameModRow = new PartRow("FrameMod", "frameMod", 2, FrameMod.getMaxFrameModID(), 270);
        gunModRow = new PartRow("GunMod", "gunMod", 0, GunMod.getMaxGunModID(), 150);
        // Called only after all four rows are assigned, because it reads every row's selection;
        // called from inside a PartRow constructor it would meet a null row.
        updateWeightLabel();

        TextButton backButton = new TextButton("Back", ContraptionColosseum.uiSkin);
        backButton.setPosition(1075, 0);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGame().setScreenState(ContraptionColosseum.ScreenState.MAIN_MENU);
            }
        });
        stage.addActor(backButton);
    }

    void updateWeightLabel() {
        // The frame adds no weight here; it supplies the carrying capacity that the other three
        // parts' weights are shown against.
        int weight = Gun.getWeight(gunRow.selection) + FrameMod.getWeight(frameModRow.selection)
                + GunMod.getWeight(gunModRow.selection);
        weightLabel.setText("Weight: " + weight + " / Carrying capacity: "
                + Frame.getCarryingCapacity(frameRow.selection));
    }

    /**
     * One kind of part: its name between the two arrows, and for frames and guns its image.
     */
    class PartRow {
        /**
         * Used as the row heading, to pick which part class supplies names and images, and as the
         * prefix of the save keys that count owned parts, e.g. "Gun" + 4 gives "Gun4".
         */
        final String kind;
        /**
         * Preference key in contraptionData under which this row's chosen ID is stored.
         */
        final String key;
        /**
         * Highest ID of this kind; IDs run from 0 to maxID.
         */
        final int maxID;
        int selection;
        Label nameLabel;
        Image image;

        PartRow(String kind, String key, int defaultID, int maxID, float y) {
            this.kind = kind;
            this.key = key;
            this.maxID = maxID;
            // Falls back to defaultID when the key has never been stored.
            selection = contraptionData.getInteger(key, defaultID);

            Label kindLabel = new Label(kind, ContraptionColosseum.uiSkin);
            kindLabel.setPosition(100, y, Align.left);
            stage.addActor(kindLabel);

            ImageButton previous = new ImageButton(leftArrow);
            previous.setPosition(300, y, Align.center);
            previous.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    step(-1);
                }
            });
            stage.addActor(previous);

            nameLabel = new Label("", ContraptionColosseum.uiSkin);
            nameLabel.setAlignment(Align.center);
            nameLabel.setBounds(350, y - 20, 400, 40);
            stage.addActor(nameLabel);

            ImageButton next = new ImageButton(rightArrow);
            next.setPosition(800, y, Align.center);
            next.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    step(1);
                }
            });
            stage.addActor(next);

            // Only frames and guns get an image; for the two mod rows image stays null, which
            // show() checks.
            if (kind.equals("Frame") || kind.equals("Gun")) {
                image = new Image();
                image.setPosition(900, y - 32);
                stage.addActor(image);
            }
            // Fills the name label and image for the starting selection before any arrow is
            // pressed.
            show();
        }

        /**
         * Moves to the next owned part in the given direction, wrapping round; parts with a count
         * of 0 are stepped over.
         */
        void step(int direction) {
            // Tries each of the other maxID IDs once, nearest first, and never the current one. If
            // none has a count above 0 the selection is left as it is, and with maxID 0 the loop
            // does not run at all.
            for (int i = 1; i <= maxID; i++) {
                // Wraps in both directions: adding maxID + 1 before the second modulo turns Java's
                // negative remainder into a valid ID. With maxID 4, selection 0 and direction -1:
                // (0 - 1) % 5 = -1, then -1 + 5 = 4, and 4 % 5 = 4.
                int id = ((selection + direction * i) % (maxID + 1) + maxID + 1) % (maxID + 1);
                if (saveData.getInteger(kind + id, 0) > 0) {
                    selection = id;
                    contraptionData.putInteger(key, id);
                    // Flushed at once so the choice is already written when a round reads the
                    // contraption preferences.
                    contraptionData.flush();
                    show();
                    updateWeightLabel();
                    return;
                }
            }
        }

        void show() {
            if (kind.equals("Frame")) {
                nameLabel.setText(Frame.getFrameNameFromID(selection));
                image.setDrawable(new TextureRegionDrawable(Frame.getImage(selection, manager)));
            } else if (kind.equals("Gun")) {
                nameLabel.setText(Gun.getGunNameFromID(selection));
                image.setDrawable(new TextureRegionDrawable(Gun.getImage(selection, manager)));
            } else if (kind.equals("FrameMod")) {
                nameLabel.setText(FrameMod.getFrameModNameFromID(selection));
            } else {
                nameLabel.setText(GunMod.getGunModNameFromID(selection));
            }
            // The Image was created empty and setting a drawable does not resize it, so it is
            // sized to the new region's preferred size here.
            if (image != null) {
                image.setSize(image.getPrefWidth(), image.getPrefHeight());
            }
        }
    }

    @Override
    public void render(float delta) {
        // Draws before acting, so changes made in act() appear on the next frame; act() with no
        // argument takes the frame time from Gdx.graphics.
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

    }

    public ContraptionColosseum getGame() {
        return game;
    }
}
