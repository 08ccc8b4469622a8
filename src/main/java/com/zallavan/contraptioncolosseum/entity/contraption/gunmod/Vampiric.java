package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

/**
 * An uncommon mod with weight 20 that acts on hit instead of altering bullet stats.
 */
public class Vampiric extends GunMod{
    static String name = "Vampiric";
    static String description = "Weight: 20 \n" + " 5% of damage returned as health";
    static int displayWeight = 20;
    public static int rarity = UNCOMMON;

    public Vampiric(){
        weight = 20;
    }
    /**
     * Adds 5% of the shooting contraption's getBulletDamage() to that contraption's current HP;
     * 40 gives 2 HP.
     */
    public void bulletHitEnemy(Contraption shooter){
        shooter.setCurrentHP(shooter.getCurrentHP() + shooter.getBulletDamage()*0.05f);
    }
}
