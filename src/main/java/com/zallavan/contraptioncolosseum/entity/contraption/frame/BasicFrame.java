/*
 * Builds the default frame. The constructor loads its texture atlas synchronously, takes the
 * normal and hit-flash regions and a sprite centered on the contraption, and sets speed 10 and
 * base HP 100. The static name, description, carrying capacity and rarity feed the ID lookups in
 * Frame. The static getImage loads the same atlas for callers that need only a preview picture,
 * without a contraption.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class BasicFrame extends Frame{

    static String name = "Basic Frame";
    static String description = "\n HP: 100 \n Speed: 10 \n The basic starting frame. No pros or cons.";
    static int carryingCapacity = 100;
    public static int rarity = COMMON;


    public BasicFrame(AssetManager manager, Contraption contraption){
        super(manager, contraption);

        // Set before loading because unloadAssets later releases the atlas under this same path.
        atlasFileName = "frames/frames_basicframe.atlas";
        
        manager.load(atlasFileName, TextureAtlas.class);

        // finishLoading blocks until the queued atlas is ready, so the get below finds it loaded.
        manager.finishLoading();
        
        TextureAtlas atlas = manager.get(atlasFileName);
        image = atlas.findRegion("basicframe");
        hitFlashImage = atlas.findRegion("basicframeHITFLASH");
        sprite = atlas.createSprite("basicframe");
        
        sprite.setOriginCenter();
        sprite.setCenter(contraption.getPosition().x, contraption.getPosition().y);

        speed = 10;
        baseHP = 100;
        carryCapacity = 100;

    }

    public void unloadAssets(AssetManager manager){
        manager.unload(atlasFileName);
    }

    /**
     * Returns the static capacity, the same 100 that Frame.getCarryingCapacity(0) reports, rather
     * than the inherited instance field.
     */
    public float getCarryCapacity(){
        return carryingCapacity;
    }
    public static TextureRegion getImage(AssetManager manager){
        manager.load("frames/frames_basicframe.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("frames/frames_basicframe.atlas", TextureAtlas.class).findRegion("basicframe");
        return image;
    }

}
