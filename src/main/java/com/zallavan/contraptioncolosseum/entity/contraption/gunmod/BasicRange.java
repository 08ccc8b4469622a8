/*
 * Weightless decorator that multiplies bullet range by 1.10, so range 100 becomes 110, at common
 * rarity.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

public class BasicRange extends GunMod{
    static String name = "Basic Range";
    static String description = "Weight: 0 \n" + " Increases range by 10%";
    static int displayWeight = 0;
    public static int rarity = COMMON;
    public BasicRange(){
        weight = 0;
    }
    public float alterBulletRange(float range){
        return range*1.10f;
    }
}
