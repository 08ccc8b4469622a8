/*
 * Collision receiver whose methods are overloaded once for each entity type that can be hit. Java
 * picks the overload from the argument's static type when the call is compiled, so an argument
 * typed only as PhysicalEntity goes to the PhysicalEntity overload, not to a subtype's.
 */
package com.zallavan.contraptioncolosseum.hitdetector;

import com.zallavan.contraptioncolosseum.enemies.EnemyController;
import com.zallavan.contraptioncolosseum.entity.Enemy;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Bullet;
import com.zallavan.contraptioncolosseum.maps.WallEntity;

public interface CollisionHandler {
    //You can only know yourself, so you need special interfaces
    // for hitting specific entities.
    void onHit(EnemyController.HealthPickUp healthPickUp);
    void onHit(Enemy enemy);
    void onHit(PhysicalEntity bullet);
    void onHit(Contraption player);
    void onHit(Bullet bullet);
    void onHit(WallEntity bullet);
}
