/*
 * Base gun modifier whose alter hooks return their input unchanged and whose event hooks do
 * nothing, so each subclass overrides only the stats it changes. Its static methods act as a
 * registry keyed by an integer ID from 0 to 7. getGunMod() reads the saved ID from the active
 * user's preferences and builds the matching subclass, and the other lookups map the same ID to a
 * name, description, display weight or rarity. Each switch must list the IDs in the same order.
 * getGunMod and the name, weight and rarity lookups fall back to BasicDamage for unknown IDs.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.gunmod;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public class GunMod {
    /**
     * Rarity tiers, which each subclass stores in its static rarity field and getRarity returns.
     */
    static int COMMON = 0;
    static int UNCOMMON = 1;
    static int RARE = 2;
    /**
     * Per-instance weight, overwritten by each subclass constructor and read by getWeight(). It is
     * kept apart from the static displayWeight that getWeight(int) returns.
     */
    int weight;
    public GunMod(){
        weight = 0;
    }

    /**
     * Event hooks with empty bodies; Vampiric overrides bulletHitEnemy to heal the shooter.
     */
    public void bulletHitEnemy(Contraption shooter){}

    public void bulletHitWall(){}

    public void bulletKilledEnemy(){}

    /**
     * Identity here, so the base class works as a mod that changes nothing; for example
     * BasicDamage overrides alterBulletDamage and turns 50 into 55.
     */
    public Vector2 alterBulletVelocity(Vector2 baseVelocity){
        return baseVelocity;
    }

    public float alterBulletRange(float range){
        return range;
    }

    public float alterBulletDamage(float damage){
        return damage;
    }

    public float alterGunWeight(float weight){
        return weight;
    }

    /**
     * Returns this instance's weight as a float; the static getWeight(int) overload instead looks
     * up displayWeight by ID without creating a mod.
     */
    public float getWeight(){
        return weight;
    }

    public void update(){

    }

    public float alterFirerate(float firerate){
        return firerate;
    }

    /**
     * Builds the mod whose ID is saved under "gunMod" in the preferences file named after the
     * active user. When the key is absent, getInteger returns the default 0, which gives
     * BasicDamage.
     */
    public static GunMod getGunMod(){
        GunMod gunMod;
        Preferences prefs = Gdx.app.getPreferences("contraption" + NetHelper.getActiveUser());
        int selection = prefs.getInteger("gunMod", 0);
        switch (selection){
            case 0:
                gunMod = new BasicDamage();
                break;
            case 1:
                gunMod = new AdvancedDamage();
                break;
            case 2:
                gunMod = new SuperiorDamage();
                break;
            case 3:
                gunMod = new BasicRange();
                break;
            case 4:
                gunMod = new AdvancedRange();
                break;
            case 5:
                gunMod = new SuperiorRange();
                break;
            case 6:
                gunMod = new BulletTime();
                break;
            case 7:
                gunMod = new Vampiric();
                break;
            // An ID outside 0–7, for example a saved 9, still yields a usable BasicDamage rather
            // than null.
            default:
                gunMod = new BasicDamage();
        }
        return gunMod;
    }
    /**
     * Uses the same ID-to-class table as the preferences version, with the ID passed in; the two
     * switches must be changed together.
     */
    public static GunMod getGunMod(int selection){
        GunMod gunMod;
        switch (selection){
            case 0:
                gunMod = new BasicDamage();
                break;
            case 1:
                gunMod = new AdvancedDamage();
                break;
            case 2:
                gunMod = new SuperiorDamage();
                break;
            case 3:
                gunMod = new BasicRange();
                break;
            case 4:
                gunMod = new AdvancedRange();
                break;
            case 5:
                gunMod = new SuperiorRange();
                break;
            case 6:
                gunMod = new BulletTime();
                break;
            case 7:
                gunMod = new Vampiric();
                break;
            default:
                gunMod = new BasicDamage();
        }
        return gunMod;
    }

    /**
     * Returns the subclass's static display name. An unknown ID gives "Basic Damage", which is the
     * same text as BasicDamage's name.
     */
    public static String getGunModNameFromID(int id){
        String name;
        switch (id){
            case 0:
                name = BasicDamage.name;
                break;
            case 1:
                name = AdvancedDamage.name;
                break;
            case 2:
                name = SuperiorDamage.name;
                break;
            case 3:
                name = BasicRange.name;
                break;
            case 4:
                name = AdvancedRange.name;
                break;
            case 5:
                name = SuperiorRange.name;
                break;
            case 6:
                name = BulletTime.name;
                break;
            case 7:
                name = Vampiric.name;
                break;
            default:
                name = "Basic Damage";
        }
        return name;
    }
    /**
     * Inverse of getGunModNameFromID: it compares the name with each static name in turn and
     * returns -1 when none match. Because the names differ, at most one test succeeds. A null name
     * throws NullPointerException from equals.
     */
    public static int getGunModIDFromName(String name){
        int id = -1;
        if(name.equals(BasicDamage.name)){
            id = 0;
        }
        if(name.equals(AdvancedDamage.name)){
            id = 1;
        }
        if(name.equals(SuperiorDamage.name)){
            id = 2;
        }
        if(name.equals(BasicRange.name)){
            id = 3;
        }
        if(name.equals(AdvancedRange.name)){
            id = 4;
        }
        if(name.equals(SuperiorRange.name)){
            id = 5;
        }
        if(name.equals(BulletTime.name)){
            id = 6;
        }
        if(name.equals(Vampiric.name)){
            id = 7;
        }
        return id;
    }
    /**
     * Highest ID the switches handle, giving eight mods (0 to 7); it must be raised whenever a
     * case is added.
     */
    public static int getMaxGunModID(){
        return 7;
    }

    /**
     * Returns the subclass's display text, which starts with a "Weight:" line followed by the
     * effect.
     */
    public static String getDescription(int id){
        String description;
        switch (id){
            case 0:
                description = BasicDamage.description;
                break;
            case 1:
                description = AdvancedDamage.description;
                break;
            case 2:
                description = SuperiorDamage.description;
                break;
            case 3:
                description = BasicRange.description;
                break;
            case 4:
                description = AdvancedRange.description;
                break;
            case 5:
                description = SuperiorRange.description;
                break;
            case 6:
                description = BulletTime.description;
                break;
            case 7:
                description = Vampiric.description;
                break;
            default:
                description = "Basic Damage";
        }
        return description;
    }
    /**
     * Looks up displayWeight by ID without creating a mod. Subclasses set this to the same number
     * as their constructor weight, for example 20 for SuperiorDamage. An unknown ID gives 0, which
     * matches BasicDamage.
     */
    public static int getWeight(int id){
        int weight;
        switch (id){
            case 0:
                weight = BasicDamage.displayWeight;
                break;
            case 1:
                weight = AdvancedDamage.displayWeight;
                break;
            case 2:
                weight = SuperiorDamage.displayWeight;
                break;
            case 3:
                weight = BasicRange.displayWeight;
                break;
            case 4:
                weight = AdvancedRange.displayWeight;
                break;
            case 5:
                weight = SuperiorRange.displayWeight;
                break;
            case 6:
                weight = BulletTime.displayWeight;
                break;
            case 7:
                weight = Vampiric.displayWeight;
                break;
            default:
                weight = 0;
        }
        return weight;
    }
    /**
     * Returns the tier (COMMON 0, UNCOMMON 1, RARE 2) from the subclass's public static field; an
     * unknown ID gives COMMON.
     */
    public static int getRarity(int id){
        int rarity;
        switch (id){
            case 0:
                rarity = BasicDamage.rarity;
                break;
            case 1:
                rarity = AdvancedDamage.rarity;
                break;
            case 2:
                rarity = SuperiorDamage.rarity;
                break;
            case 3:
                rarity = BasicRange.rarity;
                break;
            case 4:
                rarity = AdvancedRange.rarity;
                break;
            case 5:
                rarity = SuperiorRange.rarity;
                break;
            case 6:
                rarity = BulletTime.rarity;
                break;
            case 7:
                rarity = Vampiric.rarity;
                break;
            default:
                rarity = COMMON;
        }
        return rarity;
    }
}
