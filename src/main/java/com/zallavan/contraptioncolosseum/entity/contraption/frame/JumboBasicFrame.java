/*
 * Frame with base HP 150 and speed 10 whose static carrying capacity of 125 is the highest in
 * Frame's tables. The constructor loads its atlas synchronously and takes normal and hit-flash
 * regions plus a centered sprite. The static getImage loads the same atlas for previews without a
 * contraption.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class JumboBasicFrame extends Frame{

    static String name = "Jumbo Basic Frame";
    static String description = "\n HP: 150 \n Speed: 10 \n More HP, higher carrying capacity, but a bigger target.";
    static int carryingCapacity = 125;
    public static int rarity = UNCOMMON;

    public JumboBasicFrame(AssetManager manager, Contraption contraption){
        super(manager, contraption);

        atlasFileName = "frames/frames_jumbobasicframe.atlas";
        
        manager.load(atlasFileName, TextureAtlas.class);

        // Blocks until the atlas queued above is loaded, so the get that follows succeeds.
        manager.finishLoading();
        
        TextureAtlas atlas = manager.get(atlasFileName);
        image = atlas.findRegion("jumbobasicframe");
        hitFlashImage = atlas.findRegion("jumbobasicframeHITFLASH");
        sprite = atlas.createSprite("jumbobasicframe");
        
        sprite.setOriginCenter();
        sprite.setCenter(contraption.getPosition().x, contraption.getPosition().y);

        speed = 10;
        baseHP = 150;

    }

    public void unloadAssets(AssetManager manager){
        manager.unload(atlasFileName);
    }

    /**
     * Returns the static 125 that Frame.getCarryingCapacity(3) also reports; the inherited
     * carryCapacity field is left unset here.
     */
    public float getCarryCapacity(){
        return carryingCapacity;
    }

    public static TextureRegion getImage(AssetManager manager){
        manager.load("frames/frames_jumbobasicframe.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("frames/frames_jumbobasicframe.atlas", TextureAtlas.class).findRegion("jumbobasicframe");
        return image;
    }

}
