/*
 * Base frame mod whose alter methods return their input unchanged, so a subclass changes only the
 * stats it overrides. The static side maps numeric IDs 0 to 5 to the six subclasses, either
 * building an instance or reading its static name, description, display weight or rarity without
 * building one. getFrameMod() without arguments takes the ID from per-user preferences. Every
 * switch, getFrameModIDFromName and getMaxFrameModID share one ID order, so adding or reordering a
 * mod means changing all of them together.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.framemod;

import com.badlogic.gdx.Gdx;
import com.zallavan.contraptioncolosseum.net.NetHelper;

/**
 * Base class for all FrameMods.
 * Weight remains 0 to imply it does not add weight to the Contraption.
 *
 */
public class FrameMod {

    /**
     * Rarity levels stored in each subclass's static rarity field and returned by getRarity.
     */
    static int COMMON = 0;
    static int UNCOMMON = 1;
    static int RARE = 2;

    /**
     * Set by subclass constructors; getWeight() returns it as a float.
     */
    int weight = 0;

    /**
     * Identity by default; a speed mod overrides this, e.g. SuperiorSpeed turns 10 into 13.
     */
    public float alterVelocity(float speed) {
        return speed;
    }

    public float alterCarryCapacity(float weight) {
        return weight;
    }

    public float getWeight() {
        return weight;
    }

    public float alterMaxHP(float maxHP) {
        return maxHP;
    }

    /**
     * Per-tick hook that does nothing here and is not overridden by the mods shown.
     */
    public void update() {}

    public float alterDamage(float damage) {
        return damage;
    }

    public static FrameMod getFrameMod() {
        // The preference file name ends with the active user, so each user keeps their own choice;
        // a missing "frameMod" key yields 2, which builds SuperiorHP.
        int selection = Gdx.app.getPreferences("contraption" + NetHelper.getActiveUser()).getInteger("frameMod", 2);
        FrameMod frameMod;
        switch (selection) {
            case 0: frameMod = new BasicHP();
                break;
            case 1: frameMod = new AdvancedHP();
                break;
            case 2: frameMod = new SuperiorHP();
                break;
            case 3: frameMod = new BasicSpeed();
                break;
            case 4: frameMod = new AdvancedSpeed();
                break;
            case 5: frameMod = new SuperiorSpeed();
                break;
            // An ID outside 0 to 5 builds BasicHP rather than failing.
            default:frameMod = new BasicHP();
                break;
        }
        return frameMod;
    }

    /**
     * Same mapping as the preference-based overload, but the caller supplies the ID.
     */
    public static FrameMod getFrameMod(int selection) {
        FrameMod frameMod;
        switch (selection) {
            case 0: frameMod = new BasicHP();
                break;
            case 1: frameMod = new AdvancedHP();
                break;
            case 2: frameMod = new SuperiorHP();
                break;
            case 3: frameMod = new BasicSpeed();
                break;
            case 4: frameMod = new AdvancedSpeed();
                break;
            case 5: frameMod = new SuperiorSpeed();
                break;
            default:frameMod = new BasicHP();
                break;
        }
        return frameMod;
    }

    public static String getFrameModNameFromID(int id) {
        String name;
        switch (id) {
            case 0: name = BasicHP.name;
                break;
            case 1: name = AdvancedHP.name;
                break;
            case 2: name = SuperiorHP.name;
                break;
            case 3: name = BasicSpeed.name;
                break;
            case 4: name = AdvancedSpeed.name;
                break;
            case 5: name = SuperiorSpeed.name;
                break;
            // Unknown IDs give the same text as BasicHP's name.
            default: name = "Basic HP";
                break;
        }
        return name;
    }

    public static int getFrameModIDFromName(String name) {
        // Stays -1 when nothing matches; a null name throws NullPointerException at the first
        // equals call.
        int id = -1;
        if (name.equals(BasicHP.name))
            id = 0;
        if (name.equals(AdvancedHP.name))
            id = 1;
        if (name.equals(SuperiorHP.name))
            id = 2;
        if (name.equals(BasicSpeed.name))
            id = 3;
        if (name.equals(AdvancedSpeed.name))
            id = 4;
        if (name.equals(SuperiorSpeed.name))
            id = 5;
        return id;
    }

    public static int getMaxFrameModID() {
        // Highest valid ID; the valid range is 0 to this value inclusive.
        return 5;
    }

    /**
     * Returns the subclass's static description for the ID.
     */
    public static String getDescription(int id) {
        String description;
        switch (id) {
            case 0: description = BasicHP.description;
                break;
            case 1: description = AdvancedHP.description;
                break;
            case 2: description = SuperiorHP.description;
                break;
            case 3: description = BasicSpeed.description;
                break;
            case 4: description = AdvancedSpeed.description;
                break;
            case 5: description = SuperiorSpeed.description;
                break;
            default: description = "Basic HP";
                break;
        }
        return description;
    }
    /**
     * Reads the static displayWeight, so a weight can be shown without building the mod; unknown
     * IDs give 0.
     */
    public static int getWeight(int id) {
        int weight;
        switch (id) {
            case 0: weight = BasicHP.displayWeight;
                break;
            case 1: weight = AdvancedHP.displayWeight;
                break;
            case 2: weight = SuperiorHP.displayWeight;
                break;
            case 3: weight = BasicSpeed.displayWeight;
                break;
            case 4: weight = AdvancedSpeed.displayWeight;
                break;
            case 5: weight = SuperiorSpeed.displayWeight;
                break;
            default: weight = 0;
                break;
        }
        return weight;
    }
    /**
     * Unknown IDs report COMMON.
     */
    public static int getRarity(int id) {
        int rarity;
        switch (id) {
            case 0: rarity = BasicHP.rarity;
                break;
            case 1: rarity = AdvancedHP.rarity;
                break;
            case 2: rarity = SuperiorHP.rarity;
                break;
            case 3: rarity = BasicSpeed.rarity;
                break;
            case 4: rarity = AdvancedSpeed.rarity;
                break;
            case 5: rarity = SuperiorSpeed.rarity;
                break;
            default: rarity = COMMON;
                break;
        }
        return rarity;
    }
}
