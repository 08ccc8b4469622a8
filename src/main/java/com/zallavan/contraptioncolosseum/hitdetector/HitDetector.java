/*
 * Strategy base for collision checks: each implementation tests one entity against a list and
 * reports hits.
 */
package com.zallavan.contraptioncolosseum.hitdetector;

import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;

import java.util.List;

public abstract class HitDetector {
    public abstract void detectHits(final PhysicalEntity playerOrProjectile, final List<PhysicalEntity> entities);
}
