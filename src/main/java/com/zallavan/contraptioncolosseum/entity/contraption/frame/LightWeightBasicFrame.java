/*
 * Frame that trades HP for speed, with base HP 75 and speed 12.5, the fastest value set by any
 * frame constructor in Frame's tables. The constructor loads its atlas synchronously, takes normal
 * and hit-flash regions, and centers a sprite on the contraption. The static getImage loads the
 * same atlas to supply a preview region.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class LightWeightBasicFrame extends Frame{

    static String name = "Light Weight Basic Frame";
    static String description = "\n HP: 75 \n Speed: 12.5 \n Faster than the Basic Frame, but with less HP.";
    static int carryingCapacity = 100;
    public static int rarity = COMMON;

    public LightWeightBasicFrame(AssetManager manager, Contraption contraption){
        super(manager, contraption);

        atlasFileName = "frames/frames_lightweightbasicframe.atlas";
        
        manager.load(atlasFileName, TextureAtlas.class);

        manager.finishLoading();
        
        TextureAtlas atlas = manager.get(atlasFileName);
        image = atlas.findRegion("lightweightbasicframe");
        hitFlashImage = atlas.findRegion("lightweightbasicframeHITFLASH");
        sprite = atlas.createSprite("lightweightbasicframe");
        
        sprite.setOriginCenter();
        sprite.setCenter(contraption.getPosition().x, contraption.getPosition().y);

        // The f suffix is needed because speed is a float and 12.5 alone is a double literal.
        speed = 12.5f;
        baseHP = 75;

    }

    public void unloadAssets(AssetManager manager){
        manager.unload(atlasFileName);
    }

    /**
     * Returns the static 100 that Frame.getCarryingCapacity(1) reports, since this constructor
     * never sets carryCapacity.
     */
    public float getCarryCapacity(){
        return carryingCapacity;
    }

    public static TextureRegion getImage(AssetManager manager){
        manager.load("frames/frames_lightweightbasicframe.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("frames/frames_lightweightbasicframe.atlas", TextureAtlas.class).findRegion("lightweightbasicframe");
        return image;
    }
}
