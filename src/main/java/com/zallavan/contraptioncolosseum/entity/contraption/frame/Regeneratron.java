/*
 * Frame that adds a fixed amount of HP to its contraption on every update, after the inherited
 * sprite rotation. Its constructor loads the atlas synchronously and sets speed 10 and base HP
 * 100. The static getImage loads the same atlas for previews.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class Regeneratron extends Frame{

    static String name = "Regeneratron";
    static String description = "\n HP: 100 \n Speed: 12 \n Regenerates health";
    static int carryingCapacity = 100;
    public static int rarity = RARE;

    public Regeneratron(AssetManager manager, Contraption contraption){
        super(manager, contraption);

        atlasFileName = "frames/frames_regeneratron.atlas";
        
        manager.load(atlasFileName, TextureAtlas.class);

        manager.finishLoading();
        
        TextureAtlas atlas = manager.get(atlasFileName);
        image = atlas.findRegion("regeneratron");
        hitFlashImage = atlas.findRegion("regeneratronHITFLASH");
        sprite = atlas.createSprite("regeneratron");
        
        sprite.setOriginCenter();
        sprite.setCenter(contraption.getPosition().x, contraption.getPosition().y);

        speed = 10;
        baseHP = 100;

    }

    public void update(){
      
        // Keeps the sprite turning with the movement angle; without it the frame would heal but
        // stop rotating.
        super.update();
        
        // Adds 0.011 HP per call, so 100 update calls restore 1.1 HP and 1000 restore 11. Whether
        // HP is capped depends on Contraption.setCurrentHP.
        contraption.setCurrentHP(contraption.getCurrentHP() + 0.011f);

    }

    public void unloadAssets(AssetManager manager){
        manager.unload(atlasFileName);
    }

    /**
     * Returns the static 100, the same value as Frame.getCarryingCapacity(5).
     */
    public float getCarryCapacity(){
        return carryingCapacity;
    }

    public static TextureRegion getImage(AssetManager manager){
        manager.load("frames/frames_regeneratron.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("frames/frames_regeneratron.atlas", TextureAtlas.class).findRegion("regeneratron");
        return image;
    }

}
