/*
 * Base enemy with float HP and spawned and alive flags, where every update, draw, hit and bullet
 * callback is an empty default for subclasses.
 */
package com.zallavan.contraptioncolosseum.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.BulletEventListener;
import com.zallavan.contraptioncolosseum.maps.WallEntity;

public abstract class Enemy extends PhysicalEntity implements BulletEventListener{

	
	protected float currentHP, maxHP;
	protected boolean spawned = false;
	protected boolean isAlive = true;
	
	
	public Enemy(){
		
	}
	
	@Override
	public void update(){
		
	}
	
	@Override
	public void draw(Batch batch, float lastUpdate){
		
	}
	
	/**
	 * Subtracts without clamping or touching isAlive, so HP can go negative and nothing here marks
	 * the enemy dead.
	 */
	public void damage(float damage){
		currentHP -= damage;
	}
	@Override
	public void bulletHitEnemy(){
		
	}
	
	@Override
	public void onHit(Enemy other){
		
	}
	
	@Override
	public void onHit(WallEntity other){
		
	}
	
	@Override
	public void bulletHitWall(){
		
	}
	@Override
	public void bulletKilledEnemy(){
		
	}
	
	public boolean isAlive(){
		return isAlive;
	}
	
	public void setAlive(boolean isAlive){
		this.isAlive = isAlive;
	}
}
