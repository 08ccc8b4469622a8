/*
 * Weightless decorator that multiplies bullet damage by 1.10, so damage 50 becomes 55, at common
 * rarity.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

public class BasicDamage extends GunMod{
    static String name = "Basic Damage";
    static String description = "Weight: 0 \n" + " Increases damage by 10%";
    static int displayWeight = 0;
    public static int rarity = COMMON;
    public BasicDamage(){
        weight = 0;
    }
    public float alterBulletDamage(float damage){
        return damage*1.10f;
    }
}
