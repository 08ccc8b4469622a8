/*
 * Frame that loads a single texture instead of an atlas and builds its sprite from it, with speed
 * 10 and capacity 100. It sets no image, hitFlashImage or baseHP, and no ID in Frame's tables
 * creates it.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.frame;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class TestFrame extends Frame{
    
    public TestFrame(AssetManager manager, Contraption contraption){
        super(manager, contraption);

        manager.load("reinforcedbasicframe.png", Texture.class);

        manager.finishLoading();
        
        sprite = new Sprite(manager.get("reinforcedbasicframe.png", Texture.class));
        sprite.setOriginCenter();
        sprite.setCenter(contraption.getPosition().x, contraption.getPosition().y);

        speed = 10;
        carryCapacity = 100;

    }

    public void unloadAssets(AssetManager manager){
        // Releases the same path that the constructor loaded, since atlasFileName is never set
        // here.
        manager.unload("reinforcedbasicframe.png");
    }

}
