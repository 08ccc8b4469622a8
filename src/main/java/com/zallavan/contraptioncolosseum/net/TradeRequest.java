/*
 * Holds one trade offer read from a JSON message: a name, an ID, and four count arrays indexed by
 * item ID, for frames, guns, frame mods and gun mods. A count's sign picks the side it is listed
 * on: the player methods list positive counts, the friend methods list negative counts with the
 * sign dropped, and zeros appear in neither. The two description methods join the four per-kind
 * lists for display.
 */
package com.zallavan.contraptioncolosseum.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;

public class TradeRequest {
    /**
     * Index i holds the count for frame ID i, so 2 lists under the player, -2 under the friend and
     * 0 under neither; the other three arrays follow the same rule.
     */
    int [] frames;
    int [] guns;
    int [] frameMods;
    int [] gunMods;
    String name;
    int tradeRequestID;

    /**
     * Expects "name", "id" and an "inventory" field whose value is JSON text rather than an
     * object, so that text is parsed a second time here; it must hold integer lists named frames,
     * guns, frameMods and gunMods.
     */
    public TradeRequest(JsonValue jsonValue){
        frames = new int[Frame.getMaxFrameID()  +1];
        guns = new int[Gun.getMaxGunID() +1];
        frameMods = new int[FrameMod.getMaxFrameModID()+1];
        gunMods = new int[GunMod.getMaxGunModID()+1];
        JsonReader jsonReader = new JsonReader();
        JsonValue inventory = jsonReader.parse(jsonValue.getString("inventory"));

        // Each array takes the length of its parsed list, so the listing loops cover exactly the
        // IDs the message sent.
        frames = inventory.get("frames").asIntArray();
        guns = inventory.get("guns").asIntArray();
        frameMods = inventory.get("frameMods").asIntArray();
        gunMods = inventory.get("gunMods").asIntArray();

        name = jsonValue.getString("name");
        tradeRequestID = jsonValue.getInt("id");
    }
    /**
     * Turns each negative count into "name x count" with the sign dropped; frames = [0, 3, -2]
     * gives one entry, the name for ID 2 plus " x 2". The other friend methods do the same on
     * their own array and name lookup.
     */
    public Array<String> getFriendFrameArray(){
        Array<String> frameArray = new Array<String>(frames.length);
        for(int i = 0; i < frames.length; i++){
            if(frames[i] < 0){
                frameArray.add(Frame.getFrameNameFromID(i)+" x "+(-frames[i]));
            }
        }
        return frameArray;
    }

    public Array<String> getFriendGunArray(){
        Array<String> gunArray = new Array<String>(guns.length);
        for(int i = 0; i < guns.length; i++){
            if(guns[i] < 0){
                gunArray.add(Gun.getGunNameFromID(i)+" x "+(-guns[i]));
            }
        }
        return gunArray;
    }

    public Array<String> getFriendFrameModArray(){
        Array<String> frameModArray = new Array<String>(frameMods.length);
        for(int i = 0; i < frameMods.length; i++){
            if(frameMods[i] < 0){
                frameModArray.add(FrameMod.getFrameModNameFromID(i)+" x "+(-frameMods[i]));
            }
        }
        return frameModArray;
    }

    public Array<String> getFriendGunModArray(){
        Array<String> gunModArray = new Array<String>(gunMods.length);
        for(int i = 0; i < gunMods.length; i++){
            if(gunMods[i] < 0){
                gunModArray.add(GunMod.getGunModNameFromID(i)+" x "+(-gunMods[i]));
            }
        }
        return gunModArray;
    }

    /**
     * Lists only positive counts, unchanged; frames = [0, 3, -2] gives the name for ID 1 plus " x
     * 3". The other player methods do the same on their own array and name lookup.
     */
    public Array<String> getPlayerFrameArray(){
        Array<String> frameArray = new Array<String>(frames.length);
        for(int i = 0; i < frames.length; i++){
            if(frames[i] > 0){
                frameArray.add(Frame.getFrameNameFromID(i)+" x "+(frames[i]));
            }
        }
        return frameArray;
    }

    public Array<String> getPlayerGunArray(){
        Array<String> gunArray = new Array<String>(guns.length);
        for(int i = 0; i < guns.length; i++){
            if(guns[i] > 0){
                gunArray.add(Gun.getGunNameFromID(i)+" x "+(guns[i]));
            }
        }
        return gunArray;
    }

    public Array<String> getPlayerFrameModArray(){
        Array<String> frameModArray = new Array<String>(frameMods.length);
        for(int i = 0; i < frameMods.length; i++){
            if(frameMods[i] > 0){
                frameModArray.add(FrameMod.getFrameModNameFromID(i)+" x "+(frameMods[i]));
            }
        }
        return frameModArray;
    }

    public Array<String> getPlayerGunModArray(){
        Array<String> gunModArray = new Array<String>(gunMods.length);
        for(int i = 0; i < gunMods.length; i++){
            if(gunMods[i] > 0){
                gunModArray.add(GunMod.getGunModNameFromID(i)+" x "+(gunMods[i]));
            }
        }
        return gunModArray;
    }

    /**
     * Joins frames, guns, frame mods, then gun mods in that order; a kind with no positive counts
     * adds nothing, so the result can be empty.
     */
    public Array<String> getPlayerItemsDescription(){
        Array<String> fullDescription = new Array<String>();
        fullDescription.addAll(getPlayerFrameArray());
        fullDescription.addAll(getPlayerGunArray());
        fullDescription.addAll(getPlayerFrameModArray());
        fullDescription.addAll(getPlayerGunModArray());
        return fullDescription;
    }
    /**
     * Same order and joining, built from the negative counts instead.
     */
    public Array<String> getFriendItemsDescription(){
        Array<String> fullDescription = new Array<String>();
        fullDescription.addAll(getFriendFrameArray());
        fullDescription.addAll(getFriendGunArray());
        fullDescription.addAll(getFriendFrameModArray());
        fullDescription.addAll(getFriendGunModArray());
        return fullDescription;
    }


    /**
     * Returns the stored array itself, so writing to it changes what the listing methods produce.
     */
    public int[] getFrames() {
        return frames;
    }

    /**
     * Keeps the given array by reference; its indexes must be item IDs for the name lookups to
     * match.
     */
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

    public int getTradeRequestID(){
        return tradeRequestID;
    }

    public void setTradeRequestID(int tradeRequestID) {
        this.tradeRequestID = tradeRequestID;
    }

    public String getName() {
        return name;
    }
}
