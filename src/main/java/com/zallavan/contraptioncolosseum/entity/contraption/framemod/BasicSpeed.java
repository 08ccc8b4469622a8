/*
 * Frame mod that multiplies velocity by 1.1 at no weight; its static fields feed FrameMod's
 * lookups by ID 3.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.framemod;

/**
 * Increases Velocity by 10%.
 * Inherets from FrameMod
 */
public class BasicSpeed extends FrameMod {

    static String name = "Basic Speed";
    static String description= "Weight: 0 \n Increases speed by 10%";
    static int displayWeight = 0;
    static int rarity = COMMON;

    public BasicSpeed() {
        weight = 0;
    }

    public float alterVelocity(float speed) {
        // For example, a speed of 10 becomes 11.
        return speed*1.1f;
    }
}
