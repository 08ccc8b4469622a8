/*
 * Holds the owned count of each frame, gun, frame mod and gun mod, with the array index as the
 * item ID, plus a credit total. An inventory is built empty, from a JSON string of arrays, from a
 * JsonValue with one key per item, or from the active user's saved preferences. The description
 * getters turn the positive counts into "name x count" strings for display.
 */
package com.zallavan.contraptioncolosseum.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;

public class Inventory {

    int credits;

    /**
     * Length is the maximum ID plus one, so every ID from 0 to the maximum has a slot; a maximum
     * of 3 gives length 4.
     */
    int[] frames = new int[Frame.getMaxFrameID() + 1];

    int[] guns = new int[Gun.getMaxGunID() + 1];

    int[] frameMods = new int[FrameMod.getMaxFrameModID()+1];

    int[] gunMods = new int[GunMod.getMaxGunModID()+ 1];

    public Inventory() {

    }

    /**
     * Replaces all four arrays with the parsed ones, so their lengths follow the JSON and not the
     * maximum IDs. All four keys must be present. Credits are not read and stay 0.
     */
    public Inventory(String json) {
        JsonReader reader = new JsonReader();

        JsonValue values = reader.parse(json);

        frames = values.get("frames").asIntArray();
        guns = values.get("guns").asIntArray();

        frameMods = values.get("frameMods").asIntArray();

        gunMods = values.get("gunMods").asIntArray();
    }

    /**
     * Reads keys such as "frame0", "gun2" and "framemod1" for every ID up to each category's
     * maximum. getInt without a default throws if a key is absent.
     */
    public Inventory(JsonValue values) {

        for (int i = 0; i < frames.length; i++) {
            frames[i] = values.getInt("frame" + i);
        }

        for (int i = 0; i < guns.length; i++) {
            guns[i] = values.getInt("gun" + i);
        }

        for (int i = 0; i < frameMods.length; i++) {
            frameMods[i] = values.getInt("framemod" + i);
        }

        for (int i = 0; i < gunMods.length; i++) {
            gunMods[i] = values.getInt("gunmod" + i);
        }
    }

    /**
     * Lists only IDs with a positive count; a count of 3 at ID 2 adds "<name of frame 2> x 3".
     */
    public Array<String> getFrameArray() {
        Array<String> array = new Array<>(frames.length);

        for (int i = 0; i < frames.length; i++) {
            if (frames[i] > 0) {
                array.add(Frame.getFrameNameFromID(i) + " x " + frames[i]);
            }
        }

        return array;
    }

    public Array<String> getGunArray() {
        Array<String> array = new Array<>(guns.length);

        for (int i = 0; i < guns.length; i++) {
            if (guns[i] > 0) {
                array.add(Gun.getGunNameFromID(i) + " x " + guns[i]);
            }
        }

        return array;
    }

    public Array<String> getFrameModArray() {
        Array<String> array = new Array<>(frameMods.length);

        for (int i = 0; i < frameMods.length; i++) {
            if (frameMods[i] > 0) {
                array.add(FrameMod.getFrameModNameFromID(i) + " x " + frameMods[i]);
            }
        }

        return array;
    }

    public Array<String> getGunModArray() {
        Array<String> array = new Array<>(gunMods.length);

        for (int i = 0; i < gunMods.length; i++) {
            if (gunMods[i] > 0) {
                array.add(GunMod.getGunModNameFromID(i) + " x " + gunMods[i]);
                // Each gun mod that is listed is also printed to standard output.
                System.out.println(GunMod.getGunModNameFromID(i) + " x " + gunMods[i]);
            }
        }

        return array;
    }

    /**
     * Entries come in a fixed order: frames, then guns, then frame mods, then gun mods.
     */
    public Array<String> getFullDescription() {
        Array<String> fullDescription = new Array<String>();

        fullDescription.addAll(getFrameArray());
        fullDescription.addAll(getGunArray());
        fullDescription.addAll(getFrameModArray());
        fullDescription.addAll(getGunModArray());

        return fullDescription;
    }

    public int[] getFrames() {
        return frames;
    }

    public void setFrames(int[] frames) {
        this.frames = frames;
    }

    public int[] getGuns() {
        return guns;
    }

    public void setGuns(int[] guns) {
        this.guns = guns;
    }

    public int[] getFrameMods() {
        return frameMods;
    }

    public void setFrameMods(int[] frameMods) {
        this.frameMods = frameMods;
    }

    public int[] getGunMods() {
        return gunMods;
    }

    public void setGunMods(int[] gunMods) {
        this.gunMods = gunMods;
    }

    public int getCredits() {
        return credits;
    }

    /**
     * None of the constructors or getPlayerInventory set credits, so this setter is the only way
     * to change them.
     */
    public void setCredits(int credits) {
        this.credits = credits;
    }

    /**
     * Reads the preferences named "saveData" plus the active user, using capitalised keys such as
     * "Frame0", which differ from the lowercase keys in the JsonValue constructor. A missing key
     * counts as 0, and credits are not loaded.
     */
    public static Inventory getPlayerInventory() {
        Inventory inventory = new Inventory();

        Preferences prefs = Gdx.app.getPreferences("saveData" + NetHelper.getActiveUser());

        // load the owned amount of every frame, gun and mod from the save data

        for (int i = 0; i <= Frame.getMaxFrameID(); i++) {
            // The getter returns the field array itself, so this assignment fills the new
            // inventory directly.
            inventory.getFrames()[i] = prefs.getInteger("Frame" + i, 0);
        }

        for (int i = 0; i <= Gun.getMaxGunID(); i++) {
            inventory.getGuns()[i] = prefs.getInteger("Gun" + i, 0);
        }

        for (int i = 0; i <= FrameMod.getMaxFrameModID(); i++) {
            inventory.getFrameMods()[i] = prefs.getInteger("FrameMod" + i, 0);
        }

        for (int i = 0; i <= GunMod.getMaxGunModID(); i++) {
            inventory.getGunMods()[i] = prefs.getInteger("GunMod" + i, 0);
        }

        return inventory;
    }
}
