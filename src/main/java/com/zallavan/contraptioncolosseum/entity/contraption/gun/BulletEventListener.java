package com.zallavan.contraptioncolosseum.entity.contraption.gun;

/**
 * An interface to allow messages to escape the entity bounds of a bullet.
 */
public interface BulletEventListener {
    // The bullet killed an enemy
    public void bulletKilledEnemy();

    // The bullet hit an enemy
    public void bulletHitEnemy();

    // The bullet hit a wall
    public void bulletHitWall();

    // The bullet is dead
    public void bulletIsDead(Bullet bullet);
}
