/*
 * Callback an entity implements to be told which handler it collided with.
 */
package com.zallavan.contraptioncolosseum.hitdetector;

public interface CollisionCauser {
    void hitDetected(CollisionHandler hitEntity);
}
