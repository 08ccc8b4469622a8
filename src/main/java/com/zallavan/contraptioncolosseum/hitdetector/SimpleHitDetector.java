/*
 * Brute-force collision pass that tests one entity against every listed entity and calls
 * hitDetected on the first entity for each overlap. Only the first entity is told about the hit,
 * so the listed entity learns of it only if that callback informs it.
 */
package com.zallavan.contraptioncolosseum.hitdetector;

import com.badlogic.gdx.math.Intersector;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;

import java.util.List;

public class SimpleHitDetector extends HitDetector {
    public void detectHits(final PhysicalEntity playerOrProjectile, final List<PhysicalEntity> entities) {

        for (PhysicalEntity entity : entities) {
            // Both entities must have a hit area and be tangible before the polygon test runs,
            // because that test needs two non-null polygons.
            if (playerOrProjectile.getHitArea() != null && entity.getHitArea() != null) if (playerOrProjectile.isTangible() && entity.isTangible()) {
                // The identity check keeps an entity that is also in the list from hitting itself.
                // The overlap test assumes both hit areas are convex polygons.
                if (playerOrProjectile != entity && Intersector.overlapConvexPolygons(playerOrProjectile.getHitArea(), entity.getHitArea())) {
                    playerOrProjectile.hitDetected(entity);
                }
            }
        }
    }
}
