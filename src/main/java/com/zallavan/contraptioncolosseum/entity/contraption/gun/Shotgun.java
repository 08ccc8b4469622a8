/*
 * Spread gun: each shot plays its sound and fires six pellets from the muzzle, each turned by its
 * own random angle, with base speed 30, range 250, damage 20 and fire rate 90. The constructor
 * loads the atlas and sound synchronously, and unloadAssets releases the same two paths.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gun;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ReflectionPool;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class Shotgun extends Gun {

    static String name = "Shotgun", description = "Weight: 75 \n Its a shotgun. What do you want from me?";
    static int displayWeight = 75;
    public static int rarity = COMMON;
    Sound shotgunSound;
    public Shotgun(AssetManager manager, Contraption contraption) {
        super(manager, contraption);
        atlasFileName = "guns/gun_shotgun.atlas";
        manager.load(atlasFileName, TextureAtlas.class);
        manager.load("guns/gun_shotgun.wav", Sound.class);
        // finishLoading blocks until both queued assets are ready, which the get calls below rely
        // on.
        manager.finishLoading();
        atlas = manager.get("guns/gun_shotgun.atlas");
        hitFlashImage = atlas.findRegion("shotgunHITFLASH");
        image = atlas.findRegion("shotgun");
        bulletImage = atlas.findRegion("shotgunpellet");
        firingSound = manager.get("guns/gun_shotgun.wav");

        sprite = atlas.createSprite("shotgun");
        // The pivot is at 20,20, the same offset draw subtracts so the pivot lands on the
        // contraption.
        sprite.setOrigin(20, 20);
        baseBulletVelocity = new Vector2(30, 0);
        bulletPool = new ReflectionPool<>(Bullet.class);
        baseBulletRange = 250;
        baseBulletDamage = 20;
        baseFirerate = 90;
        weight = 75;
    }

    public void update() {
        super.update();
        timeSinceLastShot += 1;
        if(contraption.getInput().isFiring() && timeSinceLastShot >= contraption.getFirerate()) {

            firingSound.play();
            // Turns baseBulletVelocity to the barrel direction, rotation + 90, before the pellets
            // are built.
            baseBulletVelocity.setAngle(sprite.getRotation() + 90);
            // All six pellets come from one shot and one cooldown reset.
            for(int i = 0; i < 6; i++) {
                Bullet b = bulletPool.obtain();
                initializeBullet(b);
                // MathUtils.random(int, int) includes both ends, so each pellet turns a whole
                // number of degrees from -20 to 20 off the barrel; e.g. 7 turns it 7 degrees
                // counter-clockwise.
                b.setRotation(b.getRotation() + MathUtils.random(-20, 20));
            }


            timeSinceLastShot = 0;
        }
    }
    public void draw(Batch batch, float lastUpdate) {
        //subtract the origin offset from x and y to get sprite to render properly
        sprite.setPosition(contraption.getInterpolationX(lastUpdate) - 20, contraption.getInterpolationY(lastUpdate) - 20);
        sprite.draw(batch);
    }
    public void unloadAssets(AssetManager manager) {
        manager.unload(atlasFileName);
        manager.unload("guns/gun_shotgun.wav");
    }

    /**
     * Static so a menu can show the icon without building a Shotgun; the atlas is loaded
     * synchronously if needed.
     */
    public static TextureRegion getImage(AssetManager manager) {
        manager.load("guns/gun_shotgun.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion r = ((TextureAtlas)manager.get("guns/gun_shotgun.atlas")).findRegion("shotgun");
        return r;
    }
}
