/*
 * Rare decorator with weight 20 that multiplies bullet range by 1.30, so range 100 becomes 130.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

public class SuperiorRange extends GunMod{
    static String name = "Superior Range";
    static String description = "Weight: 20 \n" + " Increases range by 30%";
    static int displayWeight = 20;
    public static int rarity = RARE;
    public SuperiorRange(){
        weight = 20;
    }
    public float alterBulletRange(float range){
        return range*1.30f;
    }
}
