/*
 * Decorator that multiplies bullet damage by 1.20 and adds a weight of 10, so damage 50 becomes
 * 60.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

public class AdvancedDamage extends GunMod{
    static String name = "Advanced Damage";
    static String description = "Weight: 10 \n" + " Increases damage by 20%";
    static int displayWeight = 10;
    public static int rarity = UNCOMMON;

    public AdvancedDamage(){
        weight = 10;
    }
    public float alterBulletDamage(float damage){
        return damage*1.20f;
    }
}
