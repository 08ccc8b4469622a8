/*
 * Base class for a contraption's frame, which sets its speed, base HP, carrying capacity and hit
 * area and draws its rotating sprite. Subclass constructors fill sprite, image, hitFlashImage,
 * speed and baseHP. After that, update turns the sprite to the input's movement angle and draw
 * centers it on the contraption's interpolated position. The alter hooks pass values through
 * unchanged unless a subclass overrides them. Static switch tables map integer IDs 0 to 5 to frame
 * classes, names, descriptions, capacities, rarities and preview images, so a new frame needs a
 * case in every table and a higher getMaxFrameID.
 */
package com.zallavan.contraptioncolosseum.entity.contraption.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.net.NetHelper;

public abstract class Frame{

    AssetManager manager;
    
    FrameMod mod;

    Sprite sprite;
    TextureRegion image;
    TextureRegion hitFlashImage;

    Contraption contraption;
    
    float speed;
    float carryCapacity;
    int baseHP;

    /**
     * Rarity levels held in each subclass's static rarity field and returned by getRarity.
     */
    static int COMMON = 0;
    static int UNCOMMON = 1;
    static int RARE = 2;

    /**
     * Path of the subclass's atlas, set by each atlas-based constructor and used by unloadAssets
     * to release it.
     */
    String atlasFileName;

    public Frame(AssetManager assetManager, Contraption contraption){
        manager = assetManager;
        this.contraption = contraption;
    }

    public abstract void unloadAssets(AssetManager manager);

    public void update(){
        // The constructors center the sprite's origin, so this rotation spins it about its middle.
        sprite.setRotation( contraption.getInput().getMovementAngle() );

    }

    public void draw(Batch batch, float lastUpdate){
        // Recenters on every draw rather than in update, because the position depends on
        // lastUpdate, which only draw receives.
        sprite.setCenter(contraption.getInterpolationX(lastUpdate), contraption.getInterpolationY(lastUpdate));
        sprite.draw(batch);
    }

    /**
     * Identity hook, so bullet velocity, range and damage pass through unchanged unless a subclass
     * overrides it.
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

    public float getBaseVelocity(){
        return speed;
    }

    public float getCarryCapacity(){
        return carryCapacity;
    }

    /**
     * Four corners of the region's rectangle as x,y pairs in the order (0,0), (0,h), (w,h), (w,0).
     * This reads image, so it needs a constructor that set image.
     */
    public float[] gethitAreaPoints(){
        return new float[] { 0, 0, 0, image.getRegionHeight(), image.getRegionWidth(), image.getRegionHeight(), image.getRegionWidth(), 0 };
    }

    /**
     * Integer division before widening to float: a region 65 pixels wide gives 32, not 32.5.
     */
    public float gethitAreaOffsetX(){
        return image.getRegionWidth() / 2;
    }

    public float gethitAreaOffsetY(){
        return image.getRegionHeight() / 2;
    }

    public int getBaseHP(){
        return baseHP;
    }

    /**
     * Swaps in the hit-flash region; the normal look comes back only when unHitflash restores
     * image.
     */
    public void hitflash(){
        sprite.setRegion(hitFlashImage);
    }

    public void unHitflash(){
        sprite.setRegion(image);
    }

    public float alterDamage(float damage){
        return damage;
    }

    public float alterFirerate(float firerate){
        return firerate;
    }

    public String getAtlasFileName(){
        return atlasFileName;
    }

    /**
     * Reads the saved frame ID from the preference file named "contraption" plus the active user,
     * under the key "frame", with 0 when unset. IDs outside 0 to 5 fall back to BasicFrame, so
     * this never returns null.
     */
    public static Frame getFrame(AssetManager manager, Contraption contraption){

        // Get the frame id from the preference file
        int selection = Gdx.app.getPreferences("contraption" + NetHelper.getActiveUser()).getInteger("frame",0);

        Frame frame;

        switch(selection){
            case 0: frame = new BasicFrame(manager, contraption); break;
            case 1: frame = new LightWeightBasicFrame(manager, contraption); break;
            case 2: frame = new ReinforcedBasicFrame(manager, contraption); break;
            case 3: frame = new JumboBasicFrame(manager, contraption); break;
            case 4: frame = new Gambler(manager, contraption); break;
            case 5: frame = new Regeneratron(manager, contraption); break;
            default: frame = new BasicFrame(manager, contraption); break;
        }

        return frame;

    }

    /**
     * Same mapping as the preference-based overload but with the ID passed in, so the two switches
     * must stay in step.
     */
    public static Frame getFrame(int selection, AssetManager manager, Contraption contraption){

        Frame frame;

        switch(selection){
            case 0: frame = new BasicFrame(manager, contraption); break;
            case 1: frame = new LightWeightBasicFrame(manager, contraption); break;
            case 2: frame = new ReinforcedBasicFrame(manager, contraption); break;
            case 3: frame = new JumboBasicFrame(manager, contraption); break;
            case 4: frame = new Gambler(manager, contraption); break;
            case 5: frame = new Regeneratron(manager, contraption); break;
            default: frame = new BasicFrame(manager, contraption); break;
        }

        return frame;

    }

    /**
     * Unknown IDs yield the Basic Frame name.
     */
    public static String getFrameNameFromID(int id){

        String name;

        switch(id){
            case 0: name = BasicFrame.name; break;
            case 1: name = LightWeightBasicFrame.name; break;
            case 2: name = ReinforcedBasicFrame.name; break;
            case 3: name = JumboBasicFrame.name; break;
            case 4: name = Gambler.name; break;
            case 5: name = Regeneratron.name; break;
            default: name = BasicFrame.name; break;
        }

        return name;
    }

    /**
     * Checks every name instead of returning early and gives -1 when none matches. A null name
     * throws NullPointerException at the first equals call.
     */
    public static int getFrameIDFromName(String name){

        int id = -1;

        if(name.equals(BasicFrame.name)){
            id = 0;
        }
        if(name.equals(LightWeightBasicFrame.name)){
            id = 1;
        }
        if(name.equals(ReinforcedBasicFrame.name)){
            id = 2;
        }
        if(name.equals(JumboBasicFrame.name)){
            id = 3;
        }
        if(name.equals(Gambler.name)){
            id = 4;
        }
        if(name.equals(Regeneratron.name)){
            id = 5;
        }
        return id;

    }

    /**
     * Highest ID handled by the switch tables; it must be raised whenever a case is added.
     */
    public static int getMaxFrameID(){
        return 5;
    }

    /**
     * Unknown IDs reach the default branch, which returns BasicFrame.name.
     */
    public static String getDescription(int frameID){
    
        String description;

        switch(frameID){
            case 0: description = BasicFrame.description; break;
            case 1: description = LightWeightBasicFrame.description; break;
            case 2: description = ReinforcedBasicFrame.description; break;
            case 3: description = JumboBasicFrame.description; break;
            case 4: description = Gambler.description; break;
            case 5: description = Regeneratron.description; break;
            default: description = BasicFrame.name; break;
        }

        return description;

    }
    
    /**
     * Reads only static capacities, so no frame is built and no asset is loaded; unknown IDs give
     * 0.
     */
    public static int getCarryingCapacity(int frameID){

        int weight;
        
        switch(frameID){
            case 0: weight = BasicFrame.carryingCapacity; break;
            case 1: weight = LightWeightBasicFrame.carryingCapacity; break;
            case 2: weight = ReinforcedBasicFrame.carryingCapacity; break;
            case 3: weight = JumboBasicFrame.carryingCapacity; break;
            case 4: weight = Gambler.carryingCapacity; break;
            case 5: weight = Regeneratron.carryingCapacity; break;
            default: weight = 0; break;
        }
        
        return weight;    
    }

    /**
     * Unknown IDs give COMMON, which is 0.
     */
    public static int getRarity(int frameID){
        int rarity = COMMON;

        switch(frameID){
            case 0: rarity = BasicFrame.rarity; break;
            case 1: rarity = LightWeightBasicFrame.rarity; break;
            case 2: rarity = ReinforcedBasicFrame.rarity; break;
            case 3: rarity = JumboBasicFrame.rarity; break;
            case 4: rarity = Gambler.rarity; break;
            case 5: rarity = Regeneratron.rarity; break;
            default: rarity = COMMON; break;
        }

        return rarity;
    }

    /**
     * Each case loads that frame's atlas synchronously through the manager, so the call blocks
     * until loading finishes; unknown IDs show the Basic Frame image.
     */
    public static TextureRegion getImage(int frameID, AssetManager manager){

        TextureRegion image;

        switch(frameID){
            case 0: image = BasicFrame.getImage(manager); break;
            case 1: image = LightWeightBasicFrame.getImage(manager); break;
            case 2: image = ReinforcedBasicFrame.getImage(manager); break;
            case 3: image = JumboBasicFrame.getImage(manager); break;
            case 4: image = Gambler.getImage(manager); break;
            case 5: image = Regeneratron.getImage(manager); break;
            default: image = BasicFrame.getImage(manager); break;
        }
        return image;
    }
}
