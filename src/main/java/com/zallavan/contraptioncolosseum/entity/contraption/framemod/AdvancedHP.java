/*
 * Frame mod that multiplies a contraption's maximum HP by 1.2 and sets its instance weight to 10;
 * its static fields feed FrameMod's lookups by ID 1.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.framemod;

/**
 * Increases MaxHP by 20%.
 * Inherets from FrameMod
 */
public class AdvancedHP extends FrameMod {

    static String name = "Advanced HP";
    static String description= "Weight: 10 \n Increases HP by 20%";
    static int displayWeight = 10;
    static int rarity = UNCOMMON;

    public AdvancedHP() {
        weight = 10;
    }

    public float alterMaxHP(float maxHP) {
        // For example, a max HP of 100 becomes 120.
        return maxHP*1.2f;
    }
}
