/*
 * Rare decorator with weight 20 that multiplies bullet damage by 1.30, so damage 50 becomes 65.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

public class SuperiorDamage extends GunMod{
    static String name = "Superior Damage";
    static String description = "Weight: 20 \n" + " Increases damage by 30%";
    static int displayWeight = 20;
    public static int rarity = RARE;

    public SuperiorDamage(){
        weight = 20;
    }
    public float alterBulletDamage(float damage){
        return damage*1.30f;
    }
}
