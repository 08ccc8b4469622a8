/*
 * Frame mod that multiplies velocity by 1.2 and sets its instance weight to 10; its static fields
 * feed FrameMod's lookups by ID 4.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.framemod;

/**
 * Increases Velocity by 20%.
 * Inherets from FrameMod
 */
public class AdvancedSpeed extends FrameMod {

    static String name = "Advanced Speed";
    static String description= "Weight: 10 \n Increases speed by 20%";
    static int displayWeight = 10;
    static int rarity = UNCOMMON;

    public AdvancedSpeed() {
        weight = 10;
    }

    public float alterVelocity(float speed) {
        // For example, a speed of 10 becomes 12.
        return speed*1.2f;
    }
}
