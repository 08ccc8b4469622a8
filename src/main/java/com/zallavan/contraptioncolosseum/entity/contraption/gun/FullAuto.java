/*
 * Gun that fires one bullet per update whenever input is firing and the contraption's firerate
 * allows, with damage 15, range 450, a base firerate of 10 and weight 100. The constructor loads
 * its atlas and sound, takes its images and sets base stats. Each shot aims a pooled bullet along
 * the sprite's rotation. draw centres the sprite on the contraption's interpolated position, and
 * unloadAssets frees the two files the constructor loaded.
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

/**
 * Inherits Gun.
 * Cannon.
 */
public class FullAuto extends Gun{
    static String name = "Full Auto";
    static String description = "Weight: 100 \n Shoot ALL the bullets. Kill ALL the things.";
    static int displayWeight = 100;
    public static int rarity = RARE;

    public FullAuto(AssetManager manager, Contraption contraption) {
        super(manager, contraption);
        manager.load("guns/gun_fullauto.atlas", TextureAtlas.class);
        manager.load("guns/gun_fullauto.wav", Sound.class);
        // Blocks until both queued files are loaded, so the manager.get calls below find them.
        manager.finishLoading();

        atlas = manager.get("guns/gun_fullauto.atlas");
        hitFlashImage = atlas.findRegion("fullautoHITFLASH");
        image = atlas.findRegion("fullauto");
        bulletImage = atlas.findRegion("fullautobullet");
        firingSound = manager.get("guns/gun_fullauto.wav");

        sprite = atlas.createSprite("fullauto");
        // The rotation pivot is at (20, 20), matching the offset of 20 used in draw.
        sprite.setOrigin(20,20);
        baseBulletVelocity = new Vector2(35, 0);

        // The pool builds Bullets by reflection and hands freed ones out again.
        bulletPool = new ReflectionPool<>(Bullet.class);
        baseBulletRange = 450;
        baseBulletDamage = 15;
        // A base of 10 ticks, shorter than the 45 set by the other guns.
        baseFirerate = 10;
        weight = 100;
    }

    /**
     * Check to see if we need to shoot, and if so fire.
     */
    public void update() {
        super.update();

        // Counts update calls since the last shot.
        timeSinceLastShot++;

        // Holding fire with a firerate of 10 gives one shot every 10th update.
        if (contraption.getInput().isFiring() && timeSinceLastShot >= contraption.getFirerate()) {
            firingSound.play();
            // setAngle measures from +x, so a sprite rotation of 0 fires along +y.
            baseBulletVelocity.setAngle(sprite.getRotation() + 90);
            Bullet bullet = bulletPool.obtain();

            initializeBullet(bullet);
            timeSinceLastShot = 0;
        }
    }

    public void draw(Batch batch, float lastUpdate) {
        // Subtracting 20 puts the sprite's pivot on the contraption's interpolated position.
        sprite.setPosition((contraption.getInterpolationX(lastUpdate) - 20), contraption.getInterpolationY(lastUpdate) - 20);
        sprite.draw(batch);
    }

    public void unloadAssets(AssetManager manager) {
        // Unloads the same two paths the constructor loaded.
        manager.unload("guns/gun_fullauto.atlas");
        manager.unload("guns/gun_fullauto.wav");
    }

    /**
     * Static so an icon is available without a gun or contraption; it loads the atlas but does not
     * unload it.
     */
    public static TextureRegion getImage(AssetManager manager) {
        manager.load("guns/gun_fullauto.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("guns/gun_fullauto.atlas", TextureAtlas.class).findRegion("fullauto");
        return image;
    }
}
