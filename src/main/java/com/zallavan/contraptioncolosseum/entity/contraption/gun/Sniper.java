/*
 * Single-shot gun whose bullets pierce: each shot plays the sound shared with the basic slug and
 * fires one bullet from the muzzle. Base stats are speed 35, range 450, damage 50 and fire rate
 * 45. The constructor loads the atlas and sound synchronously, and unloadAssets releases the same
 * two paths.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gun;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ReflectionPool;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class Sniper extends Gun {
    static String name = "Sniper", description = "Weight: 75 \nPenetrating Action!";
    static int displayWeight = 75;
    public static int rarity = COMMON;


    public Sniper(AssetManager manager, Contraption contraption) {
        super(manager, contraption);
        manager.load("guns/gun_sniper.atlas", TextureAtlas.class);
        manager.load("guns/gun_basicslug.wav", Sound.class);
        // finishLoading blocks until both queued assets are ready, which the get calls below rely
        // on.
        manager.finishLoading();
        atlas = manager.get("guns/gun_sniper.atlas");
        hitFlashImage = atlas.findRegion("sniperHITFLASH");
        image = atlas.findRegion("sniper");
        bulletImage = atlas.findRegion("sniperbullet");
        firingSound = manager.get("guns/gun_basicslug.wav");

        sprite = atlas.createSprite("sniper");
        sprite.setOrigin(20, 20);
        baseBulletVelocity = new Vector2(35, 0);
        bulletPool = new ReflectionPool<>(Bullet.class);
        baseBulletRange = 450;
        baseBulletDamage = 50;
        baseFirerate = 45;
        weight = 75;
    }
    public void update() {
        super.update();
        timeSinceLastShot += 1;
        // A shot needs the fire input held and the counter at the contraption's fire rate; until
        // then the counter keeps growing, so the first press after a pause fires at once.
        if(contraption.getInput().isFiring() && timeSinceLastShot >= contraption.getFirerate()) {

            firingSound.play();
            // Turns baseBulletVelocity to the barrel direction, rotation + 90, before the bullet
            // is built.
            baseBulletVelocity.setAngle(sprite.getRotation() + 90);

            Bullet b = bulletPool.obtain();
            initializeBullet(b);

            timeSinceLastShot = 0;
        }
    }
    public void draw(Batch batch, float lastUpdate) {
        //subtract the origin offset from x and y to get sprite to render properly
        sprite.setPosition(contraption.getInterpolationX(lastUpdate) - 20, contraption.getInterpolationY(lastUpdate) - 20);
        sprite.draw(batch);
    }
    public void unloadAssets(AssetManager manager) {
        manager.unload("guns/gun_sniper.atlas");
        manager.unload("guns/gun_basicslug.wav");
    }

    /**
     * Static so a menu can show the icon without building a Sniper; the atlas is loaded
     * synchronously if needed.
     */
    public static TextureRegion getImage(AssetManager manager) {
        manager.load("guns/gun_sniper.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion r = ((TextureAtlas)manager.get("guns/gun_sniper.atlas")).findRegion("sniper");
        return r;
    }
    /**
     * Piercing is added after the base setup, so sniper bullets keep the same muzzle position,
     * pool and registration as other guns.
     */
    @Override
    protected void initializeBullet(Bullet b) {
        super.initializeBullet(b);
        b.setPiercing(true);
    }


}
