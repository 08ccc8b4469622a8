/*
 * A frame with the basic frame's speed and HP whose alterDamage rolls a six-sided die on each
 * call. The roll may double the damage, raise it, keep it, or cancel it and add HP to the
 * contraption instead. Asset loading, preview images and unloading work as in the other
 * atlas-based frames.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class Gambler extends Frame{

    static String name = "Gambler";
    static String description = "\n HP: 100 \n Speed: 10 \n Randomly reduces or increases damage taken. Feeling Lucky?";
    static int carryingCapacity = 100;
    public static int rarity = UNCOMMON;

    public Gambler(AssetManager manager, Contraption contraption){
        super(manager, contraption);

        atlasFileName = "frames/frames_gambler.atlas";
        
        manager.load(atlasFileName, TextureAtlas.class);

        manager.finishLoading();
        
        TextureAtlas atlas = manager.get(atlasFileName);
        image = atlas.findRegion("gambler");
        hitFlashImage = atlas.findRegion("gamblerHITFLASH");
        sprite = atlas.createSprite("gambler");
        
        sprite.setOriginCenter();
        sprite.setCenter(contraption.getPosition().x, contraption.getPosition().y);

        speed = 10;
        baseHP = 100;

    }
    
    public float alterDamage(float damage){

        // MathUtils.random(1,6) includes both ends, so each face has a 1 in 6 chance.
        int roll = MathUtils.random(1,6);
        // With damage 20: roll 1 returns 40 and roll 2 returns 30. Rolls 3 and 4 return 20
        // unchanged. Roll 5 adds 10 HP and returns 0, and roll 6 adds 20 HP and returns 0.
        switch(roll){
            case 1: damage *= 2f; break;
            case 2: damage *= 1.5f; break;
            // HP is added before damage is zeroed, because the heal is computed from the incoming
            // amount.
            case 5: contraption.setCurrentHP(contraption.getCurrentHP() + 0.5f * damage); damage = 0; break;
            case 6: contraption.setCurrentHP(contraption.getCurrentHP() + damage); damage = 0; break;
        }

        return damage; 
    }

    /**
     * Returns the static 100. The constructor never sets the inherited carryCapacity field, so
     * this override is what reports the capacity.
     */
    public float getCarryCapacity(){
        return carryingCapacity;
    }

    public void unloadAssets(AssetManager manager){
        manager.unload(atlasFileName);
    }

    public static TextureRegion getImage(AssetManager manager){
        manager.load("frames/frames_gambler.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("frames/frames_gambler.atlas", TextureAtlas.class).findRegion("gambler");
        return image;
    }

}
