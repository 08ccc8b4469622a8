/*
 * Gun that fires one bullet per trigger pull, with damage 50, range 450 and weight 50. The
 * constructor loads its atlas and sound, takes its images and sets base stats. Each update counts
 * ticks, and while input is firing it aims a pooled bullet along the sprite's rotation once the
 * contraption's firerate allows. draw centres the sprite on the contraption's interpolated
 * position. unloadAssets frees what the constructor loaded, and getImage loads only the atlas for
 * an icon.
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
public class BasicSlug extends Gun{
    static String name = "Basic Slug";
    static String description = "Weight: 50 \nThe basic starting gun. Moderate Firerate and Damage";
    static int displayWeight = 50;
    public static int rarity = COMMON;

    public BasicSlug(AssetManager manager, Contraption contraption) {
        super(manager, contraption);
        manager.load("guns/gun_basicslug.atlas", TextureAtlas.class);
        manager.load("guns/gun_basicslug.wav", Sound.class);
        // Blocks until both queued files are loaded, so the manager.get calls below find them.
        manager.finishLoading();

        atlas = manager.get("guns/gun_basicslug.atlas");
        hitFlashImage = atlas.findRegion("basicslugHITFLASH");
        image = atlas.findRegion("basicslug");
        bulletImage = atlas.findRegion("slug");
        firingSound = manager.get("guns/gun_basicslug.wav");

        sprite = atlas.createSprite("basicslug");
        // The rotation pivot is at (20, 20); draw subtracts 20 from the position so this pivot
        // sits on the contraption.
        sprite.setOrigin(20,20);
        // Length 35 along +x; update re-aims it before each shot.
        baseBulletVelocity = new Vector2(35, 0);

        // The pool builds Bullets by reflection and hands freed ones out again.
        bulletPool = new ReflectionPool<>(Bullet.class);
        baseBulletRange = 450;
        baseBulletDamage = 50;
        // update checks contraption.getFirerate(), not this field, against the tick counter.
        baseFirerate = 45;
        weight = 50;
    }

    /**
     * Check to see if we need to shoot, and if so fire.
     */
    public void update() {
        super.update();

        // Counts update calls since the last shot.
        timeSinceLastShot++;

        // With a firerate of 45, the next shot comes on the 45th update after the last.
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
        // The offset of 20 matches the sprite origin, so the pivot lands on the contraption.
        sprite.setPosition((contraption.getInterpolationX(lastUpdate) - 20), contraption.getInterpolationY(lastUpdate) - 20);
        sprite.draw(batch);
    }

    public void unloadAssets(AssetManager manager) {
        // Unloads the same two paths the constructor loaded.
        manager.unload("guns/gun_basicslug.atlas");
        manager.unload("guns/gun_basicslug.wav");
    }

    /**
     * Static so an icon is available without a gun or contraption; it loads the atlas but does not
     * unload it.
     */
    public static TextureRegion getImage(AssetManager manager) {
        manager.load("guns/gun_basicslug.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("guns/gun_basicslug.atlas", TextureAtlas.class).findRegion("basicslug");
        return image;
    }
}
