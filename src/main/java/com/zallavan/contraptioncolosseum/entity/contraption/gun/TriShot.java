/*
 * Three-way gun: each shot fires one bullet along the barrel and two turned 90 degrees to either
 * side, each started at its own offset around the pivot. It overrides initializeBullet to skip the
 * base start position, so update sets each bullet's position itself right after initializing it.
 * Base stats are speed 35, range 450, damage 40 and fire rate 45; it reuses the basic slug sound
 * and takes the bullet region "slug" from its own atlas.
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
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class TriShot extends Gun {
    static String name = "TriShot", description = "Weight: 50 \n For the indecisive!";
    static int displayWeight = 50;
    public static int rarity = UNCOMMON;

    public TriShot(AssetManager manager, Contraption contraption) {
        super(manager, contraption);
        manager.load("guns/gun_basicslug.wav", Sound.class);
        manager.load("guns/gun_trishot.atlas", TextureAtlas.class);
        // finishLoading blocks until both queued assets are ready, which the get calls below rely
        // on.
        manager.finishLoading();
        atlas = manager.get("guns/gun_trishot.atlas");
        hitFlashImage = atlas.findRegion("trishotHITFLASH");
        image = atlas.findRegion("trishot");
        bulletImage = atlas.findRegion("slug");
        firingSound = manager.get("guns/gun_basicslug.wav");
        sprite = atlas.createSprite("trishot");
        sprite.setOrigin(20, 20);
        baseBulletVelocity = new Vector2(35, 0);
        bulletPool = new ReflectionPool<>(Bullet.class);
        baseBulletRange = 450;
        baseBulletDamage = 40;
        baseFirerate = 45;
        weight = 50;
    }
    public void update() {
        super.update();
        timeSinceLastShot += 1;
        if(contraption.getInput().isFiring() && timeSinceLastShot >= contraption.getFirerate()) {

            firingSound.play();
            // Turns baseBulletVelocity to the barrel direction, rotation + 90, before the bullets
            // are built.
            baseBulletVelocity.setAngle(sprite.getRotation() + 90);
            Bullet b = bulletPool.obtain();
            initializeBullet(b);
            // Same muzzle point as Gun.initializeBullet: one sprite height along rotation + 90,
            // straight out of the barrel.
            Vector2 start = new Vector2(sprite.getX() + sprite.getOriginX(), sprite.getY() + sprite.getOriginY());
            start.add(sprite.getHeight() * MathUtils.cosDeg(sprite.getRotation() + 90), sprite.getHeight() * MathUtils.sinDeg(sprite.getRotation()+ 90));
            b.setPosition(start);
            b = bulletPool.obtain();
            initializeBullet(b);
            // A negative turn is clockwise, so this bullet faces 90 degrees right of the barrel.
            b.setRotation(b.getRotation() - 90);

            start = new Vector2(sprite.getX() + sprite.getOriginX(), sprite.getY() + sprite.getOriginY());
            // Starts 0.7 of the sprite height h out at rotation + 60, 30 degrees right of the
            // barrel: at rotation 0 that is about (0.35h, 0.61h) from the pivot.
            start.add(sprite.getHeight() * .7f * MathUtils.cosDeg(sprite.getRotation() + 60), sprite.getHeight() * .7f * MathUtils.sinDeg(sprite.getRotation()+ 60));
            b.setPosition(start);


            b = bulletPool.obtain();
            initializeBullet(b);
            // Mirror of the second bullet, facing 90 degrees left of the barrel.
            b.setRotation(b.getRotation() + 90);

            start = new Vector2(sprite.getX() + sprite.getOriginX(), sprite.getY() + sprite.getOriginY());
            // At rotation 0, rotation + 120 gives about (-0.35h, 0.61h) from the pivot, 30 degrees
            // left of the barrel.
            start.add(sprite.getHeight() * .7f * MathUtils.cosDeg(sprite.getRotation() + 120), sprite.getHeight() * .7f * MathUtils.sinDeg(sprite.getRotation()+ 120));
            b.setPosition(start);
            // One reset covers all three bullets.
            timeSinceLastShot = 0;


        }
    }
    /**
     * Same setup as Gun.initializeBullet without the start position; the bullet joins
     * activeBullets before it has a position, so every caller must set one straight afterwards, as
     * update does.
     */
    @Override
    protected void initializeBullet(Bullet b) {

        b.setImage(bulletImage, sprite.getRotation());
        b.setDamage(contraption.getBulletDamage());
        b.setVelocity(contraption.getBulletVelocity());
        b.setRange(contraption.getBulletRange());
        b.setBulletEventListener(contraption);
        b.setIff(Bullet.IFF.PLAYER);
        b.setPool(bulletPool);
        GameController.activeBullets.add(b);
    }
    public void draw(Batch batch, float lastUpdate) {
        //subtract the origin offset from x and y to get sprite to render properly
        sprite.setPosition(contraption.getInterpolationX(lastUpdate) - 20, contraption.getInterpolationY(lastUpdate) - 20);
        sprite.draw(batch);
    }
    /**
     * Releases the same two paths the constructor loads.
     */
    public void unloadAssets(AssetManager manager) {
        manager.unload("guns/gun_trishot.atlas");
        manager.unload("guns/gun_basicslug.wav");
    }

    /**
     * Static so a menu can show the icon without building a TriShot; the atlas is loaded
     * synchronously if needed.
     */
    public static TextureRegion getImage(AssetManager manager) {
        manager.load("guns/gun_trishot.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion r = ((TextureAtlas)manager.get("guns/gun_trishot.atlas")).findRegion("trishot");
        return r;
    }
}
