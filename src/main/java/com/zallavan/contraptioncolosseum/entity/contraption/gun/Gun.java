/*
 * Base for the turret guns a Contraption carries, plus static lookup tables keyed by an integer
 * gun id from 0 to 5 (BasicSlug, Burst, Shotgun, FullAuto, TriShot, Sniper). Subclass constructors
 * fill in the assets, sprite, bullet pool and base stats. Each frame the owner calls update, which
 * aims the sprite at the input's turret angle before subclasses fire, and draw, which renders at
 * the interpolated contraption position. Firing goes through initializeBullet, which takes damage,
 * velocity and range from the contraption, not from the base fields here, and registers each
 * bullet in GameController.activeBullets. The static switches must stay aligned with each other
 * and with getMaxGunID.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public abstract class Gun {
    /**
     * Rarity codes returned by getRarity; each subclass publishes one of them as its static
     * rarity.
     */
    static int COMMON = 0, UNCOMMON = 1, RARE = 2;
    TextureAtlas atlas;
    String atlasFileName;
    Sprite sprite;
    TextureRegion image;
    TextureRegion bulletImage;
    TextureRegion hitFlashImage;
    Sound firingSound;
    /**
     * Subclasses add one per update call and fire once it reaches contraption.getFirerate(), then
     * reset it to zero, so a fire rate counts updates between shots.
     */
    float timeSinceLastShot;
    /**
     * Allocated here so it is never null; subclasses replace it with their own speed along x, and
     * firing turns it with setAngle.
     */
    Vector2 baseBulletVelocity;
    float baseBulletRange, baseBulletDamage, baseFirerate;
    int weight;
    /**
     * Each fired bullet is obtained from this pool and handed it through setPool, so spent bullets
     * can be reused.
     */
    Pool<Bullet> bulletPool;
    AssetManager manager;
    Contraption contraption;
    GunMod mod;

    /**
     * @Param manager the asset manager for loading assets
     */
    public Gun(AssetManager manager, Contraption contraption) {
        this.manager = manager;
        this.contraption = contraption;
        baseBulletVelocity = new Vector2();
    }

    /**
     * Updates the sprite
     */
    public void update() {
        // The sprite's rotation becomes the aim that initializeBullet and the subclasses' muzzle
        // maths read later in the same update.
        sprite.setRotation(contraption.getInput().getTurretAngle());
    }
    public void draw(Batch batch, float lastUpdate) {
        // lastUpdate blends the contraption's last two positions so the gun follows its drawn
        // position between updates.
        sprite.setCenter(contraption.getInterpolationX(lastUpdate), contraption.getInterpolationY(lastUpdate));
        sprite.draw(batch);
    }
    /**
     * Sets up a pooled bullet for the current aim and puts it at the muzzle; run it after update
     * has set the rotation, and apply any spread to the bullet's rotation afterwards, as Shotgun
     * does.
     */
    protected void initializeBullet(Bullet b) {

        b.setImage(bulletImage, sprite.getRotation());
        b.setDamage(contraption.getBulletDamage());
        b.setVelocity(contraption.getBulletVelocity());
        b.setRange(contraption.getBulletRange());
        b.setBulletEventListener(contraption);
        b.setIff(Bullet.IFF.PLAYER);
        b.setPool(bulletPool);
        // Start from the sprite's pivot in world coordinates.
        Vector2 start = new Vector2(sprite.getX() + sprite.getOriginX(), sprite.getY() + sprite.getOriginY());
        // Moves the start one sprite height h along the barrel, at rotation + 90 because rotation
        // 0 points up: at rotation 0, cos 90 = 0 and sin 90 = 1, so the bullet starts h straight
        // above the pivot; at rotation 90 it starts h to the left.
        start.add(sprite.getHeight() * MathUtils.cosDeg(sprite.getRotation() + 90), sprite.getHeight() * MathUtils.sinDeg(sprite.getRotation()+ 90));
        b.setPosition(start);
        // The bullet is registered globally here, so callers must not add it a second time.
        GameController.activeBullets.add(b);
    }

    public Vector2 getBaseBulletVelocity() {
        return baseBulletVelocity;
    }

    public float getBaseBulletRange() {
        return baseBulletRange;
    }

    public float getBaseBulletDamage() {
        return baseBulletDamage;
    }

    public float getBaseFirerate() {
        return baseFirerate;
    }
    /**
     * Passes the velocity through unchanged; none of the guns here override it.
     */
    public float alterVelocity(float velocity) { return velocity; }
    public float getWeight() {
        return weight;
    }
    /**
     * Swaps the sprite to the flash region; only unHitflash puts the normal image back, so the
     * flash lasts until it is called.
     */
    public void hitflash() {
        sprite.setRegion(hitFlashImage);
    }
    public void unHitflash() {
        sprite.setRegion(image);
    }
    public String getAtlasFileName() {
        return atlasFileName;
    }
    public abstract void unloadAssets(AssetManager manager);

    /**
     * Builds the gun stored under the key "gun" in the active user's contraption preferences; a
     * missing key reads as 0, and ids outside 0 to 5 fall back to BasicSlug.
     */
    public static Gun getGun(AssetManager manager, Contraption contraption) {
        Preferences prefs = Gdx.app.getPreferences("contraption" + NetHelper.getActiveUser());
        int selection = prefs.getInteger("gun", 0);
        Gun g;
        switch (selection) {
            case 0:
                g = new BasicSlug(manager, contraption);
                break;
            case 1:
                g = new Burst(manager, contraption);
                break;
            case 2:
                g = new Shotgun(manager, contraption);
                break;
            case 3:
                g = new FullAuto(manager, contraption);
                break;
            case 4:
                g = new TriShot(manager, contraption);
                break;
            case 5:
                g = new Sniper(manager, contraption);
                break;
            default:
                g = new BasicSlug(manager, contraption);
                break;

        }
        return g;
    }

    /**
     * Same mapping for an explicit id, e.g. 4 gives a TriShot; unknown ids also give a BasicSlug.
     */
    public static Gun getGun(int selection, AssetManager manager, Contraption contraption) {
        Gun g;
        switch (selection) {
            case 0:
                g = new BasicSlug(manager, contraption);
                break;
            case 1:
                g = new Burst(manager, contraption);
                break;
            case 2:
                g = new Shotgun(manager, contraption);
                break;
            case 3:
                g = new FullAuto(manager, contraption);
                break;
            case 4:
                g = new TriShot(manager, contraption);
                break;
            case 5:
                g = new Sniper(manager, contraption);
                break;
            default:
                g = new BasicSlug(manager, contraption);
                break;

        }
        return g;

    }

    /**
     * Unknown ids return the literal "Basic Slug" instead of reading BasicSlug.name.
     */
    public static String getGunNameFromID(int id) {
        String s;
        switch(id) {
            case 0:
                s = BasicSlug.name;
                break;
            case 1:
                s = Burst.name;
                break;
            case 2:
                s = Shotgun.name;
                break;
            case 3:
                s = FullAuto.name;
                break;
            case 4:
                s = TriShot.name;
                break;
            case 5:
                s = Sniper.name;
                break;
            default:
                s = "Basic Slug";
        }
        return s;
    }
    /**
     * Every name is tested in turn, so the last match would win if two guns shared a name; no
     * match returns -1, and a null name throws NullPointerException because equals is called on
     * it.
     */
    public static int getGunIDFromName(String name) {
        int id = -1;
        if (name.equals(BasicSlug.name)) {
            id = 0;
        }
        if (name.equals(Burst.name)) {
            id = 1;
        }
        if(name.equals(Shotgun.name)) {
            id = 2;
        }
        if(name.equals(FullAuto.name)) {
            id = 3;
        }
        if(name.equals(TriShot.name)) {
            id = 4;
        }
        if(name.equals(Sniper.name)) {
            id = 5;
        }
        return id;

    }
    /**
     * Highest id the switches handle; raise it together with every switch when adding a gun.
     */
    public static int getMaxGunID() {
        return 5;
    }

    /**
     * Unknown ids get the same "Basic Slug" fallback string that getGunNameFromID returns.
     */
    public static String getDescription(int id) {
        String s;
        switch(id) {
            case 0:
                s = BasicSlug.description;
                break;
            case 1:
                s = Burst.description;
                break;
            case 2:
                s = Shotgun.description;
                break;
            case 3:
                s = FullAuto.description;
                break;
            case 4:
                s = TriShot.description;
                break;
            case 5:
                s = Sniper.description;
                break;
            default:
                s = "Basic Slug";
        }
        return s;
    }

    /**
     * Returns the static displayWeight for menus, with 0 for unknown ids, while the instance
     * getWeight returns the built gun's weight field.
     */
    public static int getWeight(int id) {
        int i;
        switch(id) {
            case 0:
                i = BasicSlug.displayWeight;
                break;
            case 1:
                i = Burst.displayWeight;
                break;
            case 2:
                i = Shotgun.displayWeight;
                break;
            case 3:
                i = FullAuto.displayWeight;
                break;
            case 4:
                i = TriShot.displayWeight;
                break;
            case 5:
                i = Sniper.displayWeight;
                break;
            default:
                i = 0;
        }
        return i;
    }

    public static int getRarity(int id) {
        // Starting at COMMON means ids with no case, e.g. -1, report COMMON.
        int r = COMMON;
        switch(id) {
            case 0:
                r = BasicSlug.rarity;
                break;
            case 1:
                r = Burst.rarity;
                break;
            case 2:
                r = Shotgun.rarity;
                break;
            case 3:
                r = FullAuto.rarity;
                break;
            case 4:
                r = TriShot.rarity;
                break;
            case 5:
                r = Sniper.rarity;
                break;
        }
        return r;
    }
    /**
     * Each class's static getImage loads its atlas on demand, so this works before any gun is
     * built; unknown ids show BasicSlug's image.
     */
    public static TextureRegion getImage(int id, AssetManager manager) {
        TextureRegion t;
        switch(id) {
            case 0:
                t = BasicSlug.getImage(manager);
                break;
            case 1:
                t = Burst.getImage(manager);
                break;
            case 2:
                t = Shotgun.getImage(manager);
                break;
            case 3:
                t = FullAuto.getImage(manager);
                break;
            case 4:
                t = TriShot.getImage(manager);
                break;
            case 5:
                t = Sniper.getImage(manager);
                break;
            default:
                t = BasicSlug.getImage(manager);
        }
        return t;
    }


}
