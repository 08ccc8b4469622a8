/*
 * Decorator that multiplies bullet range by 1.20 and adds a weight of 10, so range 100 becomes
 * 120.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

public class AdvancedRange extends GunMod{
    static String name = "Advanced Range";
    static String description = "Weight: 10 \n" + " Increases range by 20%";
    static int displayWeight = 10;
    public static int rarity = UNCOMMON;
    public AdvancedRange(){
        weight = 10;
    }
    public float alterBulletRange(float range){
        return range*1.20f;
    }
}
