package com.zallavan.contraptioncolosseum.entity.contraption.framemod;

/**
 * Increases MaxHP by 30%.
 * Inherets from FrameMod
 */
public class SuperiorHP extends FrameMod {

    static String name = "Superior HP";
    static String description= "Weight: 20 \n Increases HP by 30%";
    static int displayWeight = 20;
    static int rarity = RARE;

    public SuperiorHP() {
        weight = 20;
    }

    public float alterMaxHP(float maxHP) {
        return maxHP*1.3f;
    }
}
