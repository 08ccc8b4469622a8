/*
 * Rare decorator with weight 25 that makes bullets five times as damaging, a quarter as fast, and
 * multiplies the firerate value by four.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

import com.badlogic.gdx.math.Vector2;

public class BulletTime extends GunMod{
    static String name = "Bullet Time";
    static String description = "Weight: 25 \n" + " x5 the damage. 1/4 the firerate.";
    static int displayWeight = 25;
    public static int rarity = RARE;
    public BulletTime(){
        weight = 25;
    }
    public Vector2 alterBulletVelocity(Vector2 baseVelocity){
        // libGDX scl scales the passed vector in place and returns it, so the caller's vector is
        // changed too.
        return baseVelocity.scl(0.25f);
    }
    public float alterBulletDamage(float damage){
        return damage*5f;
    }
    public float alterFirerate(float firerate){
        return firerate*4;
    }
}
