/*
 * Frame that trades speed for HP, with base HP 125 and speed 7.5, the slowest value set by any
 * frame constructor in Frame's tables. The constructor loads its atlas synchronously, takes normal
 * and hit-flash regions, and centers a sprite on the contraption. The static getImage loads the
 * same atlas to supply a preview region for callers without a contraption.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class ReinforcedBasicFrame extends Frame{

    static String name = "Reinforced Basic Frame";
    static String description = "\n HP: 125 \n Speed: 7.5 \n Slower than the Basic Frame, but with more HP.";
    static int carryingCapacity = 100;
    public static int rarity = COMMON;

    public ReinforcedBasicFrame(AssetManager manager, Contraption contraption){
        super(manager, contraption);

        atlasFileName = "frames/frames_reinforcedbasicframe.atlas";
        
        manager.load(atlasFileName, TextureAtlas.class);

        manager.finishLoading();
        
        TextureAtlas atlas = manager.get(atlasFileName);
        image = atlas.findRegion("reinforcedbasicframe");
        hitFlashImage = atlas.findRegion("reinforcedbasicframeHITFLASH");
        sprite = atlas.createSprite("reinforcedbasicframe");
        
        sprite.setOriginCenter();
        sprite.setCenter(contraption.getPosition().x, contraption.getPosition().y);

        // The f suffix is needed because speed is a float and 7.5 alone is a double literal.
        speed = 7.5f;
        baseHP = 125;

    }

    public void unloadAssets(AssetManager manager){
        manager.unload(atlasFileName);
    }

    /**
     * Returns the static 100 that Frame.getCarryingCapacity(2) reports.
     */
    public float getCarryCapacity(){
        return carryingCapacity;
    }

    public static TextureRegion getImage(AssetManager manager){
        manager.load("frames/frames_reinforcedbasicframe.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("frames/frames_reinforcedbasicframe.atlas", TextureAtlas.class).findRegion("reinforcedbasicframe");
        return image;
    }
}
