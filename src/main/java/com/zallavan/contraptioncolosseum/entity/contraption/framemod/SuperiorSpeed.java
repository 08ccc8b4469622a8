package com.zallavan.contraptioncolosseum.entity.contraption.framemod;

/**
 * Increases Velocity by 30%.
 * Inherets from FrameMod
 */
public class SuperiorSpeed extends FrameMod {

    static String name = "Superior Speed";
    static String description= "Weight: 20 \n Increases speed by 30%";
    static int displayWeight = 20;
    static int rarity = RARE;

    public SuperiorSpeed() {
        weight = 20;
    }

    public float alterVelocity(float speed) {
        return speed*1.3f;
    }
}
