package com.zallavan.contraptioncolosseum.entity.contraption.gun;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.entity.Enemy;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.hitdetector.CollisionHandler;
import com.zallavan.contraptioncolosseum.maps.WallEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * Inherits PhysicalEntity.
 * Class for any Bullet the player can fire, or any enemy can.
 * Initial Direction is based on where the Gun is rotated.
 * Can be added to pools.
 */
public class Bullet extends PhysicalEntity implements Pool.Poolable {
    //set to null after each use, tells the GameController where this came up.
    BulletEventListener bulletEventListener;
    //how much damage this bullet ultimately does
    float damage;
    /**
     * The sprite and hitArea are repositioned each time the bullet is fired, because pooled
     * bullets are reused.
     */
    Sprite sprite;
    //the point this bullet was to be fired from, used to track range.
    Vector2 pointShotFrom;
    //range this bullet must travel before dying
    float range;
    //the pool this bullet management belongs to
    public Pool<Bullet> pool;
    // Initially this bullet will not spin, allowing it to fix itself at it's angle.
    float spin = 0;
    // Initially this bullet is not piercing, using this to determine if it should be destroyed on hit.
    boolean piercing = false;

    //Who owns this bullet and what should it hit?
    public static enum IFF {PLAYER,ENEMY}
    /**
     * Decides which onHit overload deals damage: PLAYER bullets hurt Enemy, ENEMY bullets hurt
     * Contraption.
     */
    IFF iff;

    /**
     * Entities this bullet has already damaged, so a piercing bullet hits each one only once;
     * cleared and notified in reset.
     */
    List<PhysicalEntity> enemiesHit;

    public Bullet() {
        sprite = new Sprite();
        pointShotFrom = new Vector2();
        enemiesHit = new LinkedList<>();
    }

    @Override
    public void onHit(WallEntity entity) {
        // A damage of 0 marks a bullet already freed this tick, by an enemy or another wall.
        if (damage != 0) {
            pool.free(this);
        }
    }

    @Override
    public void onHit(Enemy entity) {
       // The listener hears about every first contact, even with a dead enemy or when the bullet
       // does not deal damage.
       if (!enemiesHit.contains(entity)) {
           if (bulletEventListener != null) {
               bulletEventListener.bulletHitEnemy();
           }
           // A damage of 0, the value after reset, marks a freed bullet, so no damage is dealt and
           // it is not freed twice.
           if (iff == IFF.PLAYER && entity.isAlive() && damage != 0) {
               // DAMAGE THEM!
               entity.damage(damage);

               enemiesHit.add(entity);
               if (!piercing) {
                   pool.free(this);
               }
           }
        }
    }

    @Override
    public void onHit(Contraption entity) {
        if (!enemiesHit.contains(entity)) {
            if (iff == IFF.ENEMY && damage != 0) {
                // DAMAGE THEM!
                entity.damage(damage);
                enemiesHit.add(entity);
                if (!piercing) {
                    pool.free(this);
                }
            }
        }
    }

    /**
     * Bullet needs to know about hits to determine on death
     * @param handler compares this to another PhysicalEntity
     */
    @Override
    public void hitDetected(CollisionHandler handler) {
        handler.onHit(this);
    }

    /**
     * Draw to the batch and interpolate position.
     * @param batch to draw to
     * @param lastUpdate used to interpolate the position
     */
    public void draw(Batch batch, float lastUpdate)
    {
        sprite.setCenter(getInterpolationX(lastUpdate), getInterpolationY(lastUpdate));
        sprite.draw(batch);
    }

    /**
     * Update position based on velocity.
     * Rotate based on spin.
     * Check to see if exceeded range.
     */
    @Override
    public void update() {
        // Past its range the bullet is freed but still moves once this tick; range is measured as
        // a straight line from the fire point.
        if (Vector2.dst(position.x, position.y, pointShotFrom.x, pointShotFrom.y) > range) {
            pool.free(this);
        }
        position.add(velocity);
        // Moves the hit area to the sprite's last drawn corner, not to the position that was just
        // updated.
        hitArea.setPosition(sprite.getX(), sprite.getY());
        sprite.rotate(spin);
    }

    /**
     * Called by the pool on free. It clears damage and listener, takes the bullet out of the
     * active list and tells each entity it hit that the bullet is dead.
     */
    @Override
    public void reset() {
        damage = 0;
        bulletEventListener = null;
        GameController.activeBullets.remove(this);
        for (PhysicalEntity entity : enemiesHit) {
            entity.bulletIsDead(this);
        }
        enemiesHit.clear();
    }

    /**
     * @param listener to await events from this bullet
     */
    public void setBulletEventListener(BulletEventListener listener) {
        bulletEventListener = listener;
    }

    /**
     * @param newDamage of this bullet.
     */
    public void setDamage(float newDamage) {
        damage = newDamage;
    }

    /**
     * set the visual properties of this bullet.
     * @param bulletImage to be drawn for this bullet
     */
    public void setImage(TextureRegion bulletImage, float rotation) {
        sprite.setRegion(bulletImage);
        // Sprite bounds equal the region size, and the polygon below is a rectangle of the same
        // size, so collision matches the drawn image.
        sprite.setBounds(0,0,bulletImage.getRegionWidth(), bulletImage.getRegionHeight());
        sprite.setOriginCenter();
        sprite.setRotation(rotation);
        // hitArea is built here, so setImage has to run before setPosition or setRotation, which
        // both use it.
        hitArea = new Polygon(new float[] {0, 0, 0, bulletImage.getRegionHeight(), bulletImage.getRegionWidth(), bulletImage.getRegionHeight(), bulletImage.getRegionWidth(), 0});
        hitArea.setOrigin(sprite.getOriginX(), sprite.getOriginY());
        hitArea.setRotation(rotation);
    }

    /**
     * @param bulletRange for this bullet
     */
    public void setRange(float bulletRange) {
        range = bulletRange;
    }

    /**
     * Overriding function to also store this position.
     * @param pos bullet
     */
    @Override
    public void setPosition(Vector2 pos) {
        super.setPosition(pos);
        // Stores the fire point, which is the start of the range measurement in update.
        pointShotFrom.set(pos);
        sprite.setCenter(position.x, position.y);
        // The hit area's corner goes to the sprite's corner, as in update.
        hitArea.setPosition(sprite.getX(), sprite.getY());
    }

    /**
     * Set rotation for this bullet in degrees.
     * Also updates the velocity of the bullet in that direction.
     * @param rotation new rotation of the bullet
     */
    public void setRotation(float rotation) {
        sprite.setRotation(rotation);
        hitArea.setRotation(rotation);
        // Same +90 offset as the guns: rotation 0 sends the bullet along +y.
        velocity.setAngle(90.0f + rotation);
    }

    public float getRotation() {
        return sprite.getRotation();
    }

    public IFF getIff() {
        return iff;
    }

    public void setIff(IFF iff) {
        this.iff = iff;
    }

    /**
     * @param spinDegrees sets the rotation speed of this bullet
     */
    public void setSpin(float spinDegrees) {
        spin = spinDegrees;
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public boolean isPiercing() {
        return piercing;
    }

    public void setPiercing(boolean piercing) {
        this.piercing = piercing;
    }
}
