/*
 * Frame mod that multiplies maximum HP by 1.1 at no weight; its static fields feed FrameMod's
 * lookups by ID 0 and its fallbacks.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.framemod;

/**
 * Increases MaxHP by 10%.
 * Inherets from FrameMod
 */
public class BasicHP extends FrameMod {

    static String name = "Basic HP";
    static String description= "Weight: 0 \n Increases HP by 10%";
    static int displayWeight = 0;
    static int rarity = COMMON;

    public BasicHP() {
        weight = 0;
    }

    public float alterMaxHP(float maxHP) {
        // For example, a max HP of 100 becomes 110.
        return maxHP*1.1f;
    }
}
