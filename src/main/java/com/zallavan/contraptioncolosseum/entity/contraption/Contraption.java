/*
 * Player-controlled machine built from a frame, gun, gun mod and frame mod, whose stats come from
 * chaining base values through the parts' alter methods. Each update reads the controls for
 * movement and aim, moves the camera to lead toward the aim, steps every part and realigns the hit
 * area with the new position and heading. Damage runs through frame and frame mod, starts a hit
 * flash on frame and gun and clears isAlive at zero HP; wall and enemy hits push the contraption
 * out of the overlap.
 */
package com.zallavan.contraptioncolosseum.entity.contraption;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.controls.Controls;
import com.zallavan.contraptioncolosseum.entity.Enemy;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;
import com.zallavan.contraptioncolosseum.entity.contraption.frame.Frame;
import com.zallavan.contraptioncolosseum.entity.contraption.framemod.FrameMod;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Gun;
import com.zallavan.contraptioncolosseum.entity.contraption.gunmod.GunMod;
import com.zallavan.contraptioncolosseum.hitdetector.CollisionHandler;
import com.zallavan.contraptioncolosseum.maps.WallEntity;

public class Contraption extends PhysicalEntity{
	
	/**
	 * hitflash is set by damage; hitFlashTimer counts updates since the last hit, and at the fifth
	 * the frame and gun flash ends.
	 */
	boolean hitflash = false;
	int hitFlashTimer = 0;
	
	Frame frame;
	Gun gun;
	GunMod gunMod;
	FrameMod frameMod;
	GameController controller;
	
	float maxHP, currentHP;
	private boolean isAlive;

	public Contraption(GameController controller){
		this.controller = controller;
		// Starts at 1024,1024; the hit area is built from the frame's points and maxHP from frame
		// base HP passed through the frame mod, with currentHP starting full.
		position.x = 1024;
		position.y = 1024;
		frame = Frame.getFrame(controller.getAssetManager(), this);
		gun = Gun.getGun(controller.getAssetManager(), this);
		gunMod = GunMod.getGunMod();
		frameMod = FrameMod.getFrameMod();
		hitArea = new Polygon(frame.gethitAreaPoints());
		hitArea.setPosition(position.x + frame.gethitAreaOffsetX(), position.y + frame.gethitAreaOffsetY());
		hitArea.setOrigin(frame.gethitAreaOffsetX(), frame.gethitAreaOffsetY());
		maxHP = frame.getBaseHP();
		maxHP = frameMod.alterMaxHP(maxHP);
		currentHP = maxHP;
		isAlive = true;
	}
	
	/**
	 * Builds each part from explicit IDs and an asset manager rather than from a GameController.
	 */
	public Contraption(AssetManager manager, int frameID, int gunID, int frameModID, int gunModID){
		position.x = 1024;
		position.y = 1024;
		frame = Frame.getFrame(frameID, manager, this);
		gun = Gun.getGun(gunID, manager, this);
		gunMod = GunMod.getGunMod(gunModID);
		frameMod = FrameMod.getFrameMod(frameModID);
		hitArea = new Polygon(frame.gethitAreaPoints());
		hitArea.setPosition(position.x + frame.gethitAreaOffsetX(), position.y + frame.gethitAreaOffsetY());
		hitArea.setOrigin(frame.gethitAreaOffsetX(), frame.gethitAreaOffsetY());
		maxHP = frame.getBaseHP();
		maxHP = frameMod.alterMaxHP(maxHP);
		currentHP = maxHP;
		isAlive = true;
	}
	
	public void update(){
		// The camera sits 1.5 turret vectors ahead of the contraption, so aiming away shifts the
		// view toward the aim.
		controller.getCamera().position.set(position.x + controller.getControls().getTurretVector().x*1.5f, position.y + controller.getControls().getTurretVector().y*1.5f, 0f);
		// The movement vector is scaled by 1% of getVelocity, so a velocity of 200 moves 2 units
		// per update for a unit-length input.
		velocity.set(controller.getControls().getMovementVector().scl(getVelocity()*0.01f));
		position.set(position.add(velocity));
		frame.update();
		frameMod.update();
		gun.update();
		gunMod.update();
		// The hit area turns with the movement angle, about the origin set to the frame's offset
		// in the constructor.
		hitArea.setPosition(position.x - frame.gethitAreaOffsetX(), position.y - frame.gethitAreaOffsetY());
		hitArea.setRotation(controller.getControls().getMovementAngle());
		if(hitflash){
			hitFlashTimer++;
			if(hitFlashTimer == 5){
				frame.unHitflash();
				gun.unHitflash();
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float alpha){
		frame.draw(batch, alpha);
		gun.draw(batch, alpha);
	}
	
	@Override
	public void hitDetected(CollisionHandler other){
		other.onHit(this);
	}
	
	public Frame getFrame(){
		return frame;
	}
	
	public Gun getGun(){
		return gun;
	}
	
	public Controls getInput(){
		return controller.getControls();
	}
	
	public Vector2 getBulletVelocity(){
		Vector2 velocity = new Vector2(gun.getBaseBulletVelocity());
		velocity = gunMod.alterBulletVelocity(velocity);
		return frame.alterBulletVelocity(velocity);
	}
	
	public float getBulletDamage(){
		float damage = gun.getBaseBulletDamage();
		return gunMod.alterBulletDamage(damage);
	}
	
	public float getBulletRange(){
		float range = gun.getBaseBulletRange();
		range = gunMod.alterBulletRange(range);
		return frame.alterBulletRange(range);
	}
	
	public float getVelocity(){
		float velocity = frame.getBaseVelocity();
		velocity = frameMod.alterVelocity(velocity);
		velocity = gun.alterVelocity(velocity);
		// Overload halves speed: base 100 with weight 30 over carry capacity 25 gives 50.
		if(getCarryCapacity() < getWeight()){
			velocity *= 0.5;
		}
		return velocity;
	}
	
	public float getWeight(){
		// Weight sums the frame mod weight, the gun's weight as altered by the gun mod, and the
		// gun mod's own weight.
		float weight = frameMod.getWeight();
		weight += gunMod.alterGunWeight(gun.getWeight());
		return weight + gunMod.getWeight();
	}
	
	public float getFirerate(){
		float firerate = gun.getBaseFirerate();
		firerate = gunMod.alterFirerate(firerate);
		return frame.alterFirerate(firerate);
	}
	
	public float getCarryCapacity(){
		float carryCapacity = frame.getCarryCapacity();
		return frameMod.alterCarryCapacity(carryCapacity);
	}
	
	@Override
	public void onHit(WallEntity other){
		Rectangle myRect = hitArea.getBoundingRectangle();
		Rectangle theirRect = other.getRectangle();
		Rectangle collisionArea = new Rectangle();
		if(Intersector.intersectRectangles(myRect, theirRect, collisionArea)){
			if(collisionArea.width > collisionArea.height){
				if(myRect.y > theirRect.y){
					position.y += collisionArea.height;
				} else {
					position.y -= collisionArea.height; 
				}
			}else{
				if(myRect.x > theirRect.x){
					position.x += collisionArea.width;
				}else{
					position.x -= collisionArea.width;
				}
			}
		}
	}
	
	@Override
	public void onHit(Enemy other){
		Rectangle myRect = hitArea.getBoundingRectangle();
		Rectangle theirRect = other.getHitArea().getBoundingRectangle();
		Rectangle collisionArea = new Rectangle();
		if(Intersector.intersectRectangles(myRect, theirRect, collisionArea)){
			if(collisionArea.width > collisionArea.height){
				if(myRect.y > theirRect.y){
					position.y += collisionArea.height*0.1f;
				} else {
					position.y -= collisionArea.height*0.1f; 
				}
			}else{
				if(myRect.x > theirRect.x){
					position.x += collisionArea.width*0.1f;
				}else{
					position.x -= collisionArea.width*0.1f;
				}
			}
		}
	}
	
	/**
	 * Once currentHP reaches zero isAlive becomes false; raising HP later does not restore it,
	 * only setIsAlive does.
	 */
	public void damage(float damage){
		damage = frame.alterDamage(damage);
		damage = frameMod.alterDamage(damage);
		currentHP -= damage;
		frame.hitflash();
		gun.hitflash();
		hitflash = true;
		hitFlashTimer = 0;
		if(isAlive && currentHP <= 0){
			isAlive = false;
		}
	}
	
	public void setIsAlive(boolean living){
		isAlive = living;
	}
	
	public boolean getIsAlive(){
		return isAlive;
	}
	
	public float getCurrentHP(){
		return currentHP;
	}
	
	public void setCurrentHP(float currentHP){
		this.currentHP = currentHP;
		this.currentHP = Math.min(maxHP, currentHP);
	}
	
	public float getMaxHP(){
		return maxHP;
	}
	
	public void dumpAssets(AssetManager manager){
		frame.unloadAssets(manager);
		gun.unloadAssets(manager);
	}
	
	@Override
	public void bulletHitEnemy(){
		gunMod.bulletHitEnemy(this);
	}
}
