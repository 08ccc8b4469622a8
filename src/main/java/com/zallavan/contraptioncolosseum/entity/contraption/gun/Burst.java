/*
 * Gun that turns one trigger pull into three bullets on consecutive updates, with damage 25 each,
 * range 450 and weight 75. The constructor loads its sound and atlas, takes its images and sets
 * base stats. update starts a burst when input is firing and the contraption's firerate allows. It
 * then keeps firing from shotsRemaining until the burst ends. draw, unloadAssets and getImage
 * follow the same pattern as the other guns.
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
public class Burst extends Gun{
    static String name = "Burst";
    static String description = "Weight: 75 \n Bang bang bang!";
    static int displayWeight = 75;
    public static int rarity = UNCOMMON;

    // How many more rounds this guns will fire
    int shotsRemaining = 0;

    public Burst(AssetManager manager, Contraption contraption) {
        super(manager, contraption);
        manager.load("guns/gun_burst.wav", Sound.class);
        manager.load("guns/gun_burst.atlas", TextureAtlas.class);
        // Blocks until both queued files are loaded, so the manager.get calls below find them.
        manager.finishLoading();

        atlas = manager.get("guns/gun_burst.atlas");
        hitFlashImage = atlas.findRegion("burstHITFLASH");
        image = atlas.findRegion("burst");
        bulletImage = atlas.findRegion("burstbullet");
        firingSound = manager.get("guns/gun_burst.wav");

        sprite = atlas.createSprite("burst");
        // The rotation pivot is at (20, 20), which draw offsets by 20 to centre on the
        // contraption.
        sprite.setOrigin(20,20);
        baseBulletVelocity = new Vector2(35, 0);

        // The pool builds Bullets by reflection and hands freed ones out again.
        bulletPool = new ReflectionPool<>(Bullet.class);
        baseBulletRange = 450;
        baseBulletDamage = 25;
        // update checks contraption.getFirerate() against the tick counter.
        baseFirerate = 45;
        weight = 75;
    }

    /**
     * Check to see if we need to shoot, and if so fire.
     */
    public void update() {
        super.update();

        timeSinceLastShot++;

        // An unfinished burst fires even if the trigger is released or the firerate would block
        // it.
        if ((contraption.getInput().isFiring() && timeSinceLastShot >= contraption.getFirerate()) || shotsRemaining > 0) {
            // The sound plays once per burst: on a trigger with 0 left it sets 3, fires, and drops
            // to 2. The next two updates fire and count down to 1 and 0.
            if (shotsRemaining == 0) {
                firingSound.play();
                shotsRemaining= 3;
            }

            baseBulletVelocity.setAngle(sprite.getRotation() + 90);
            Bullet bullet = bulletPool.obtain();

            initializeBullet(bullet);
            // Reset on every bullet, so the next burst waits a full firerate after the third
            // bullet.
            timeSinceLastShot = 0;
            shotsRemaining--;
        }
    }

    public void draw(Batch batch, float lastUpdate) {
        // Subtracting 20 puts the sprite's pivot on the contraption's interpolated position.
        sprite.setPosition((contraption.getInterpolationX(lastUpdate) - 20), contraption.getInterpolationY(lastUpdate) - 20);
        sprite.draw(batch);
    }

    public void unloadAssets(AssetManager manager) {
        // Unloads the same two paths the constructor loaded.
        manager.unload("guns/gun_burst.atlas");
        manager.unload("guns/gun_burst.wav");
    }

    /**
     * Static so an icon is available without a gun or contraption; the atlas stays loaded.
     */
    public static TextureRegion getImage(AssetManager manager) {
        manager.load("guns/gun_burst.atlas", TextureAtlas.class);
        manager.finishLoading();
        TextureRegion image = manager.get("guns/gun_burst.atlas", TextureAtlas.class).findRegion("burst");
        return image;
    }
}
