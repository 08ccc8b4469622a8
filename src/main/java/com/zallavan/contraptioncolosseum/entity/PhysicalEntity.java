/*
 * Adds a polygon hit area, a tangible flag and a list of bullets to Entity, and gives empty
 * defaults for every collision and bullet callback so subclasses override only what they react to.
 * Collisions use double dispatch: a subclass's hitDetected calls handler.onHit(this), and overload
 * resolution picks the onHit for the causer's own type.
 */
package com.zallavan.contraptioncolosseum.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.zallavan.contraptioncolosseum.enemies.EnemyController;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.Bullet;
import com.zallavan.contraptioncolosseum.entity.contraption.gun.BulletEventListener;
import com.zallavan.contraptioncolosseum.hitdetector.CollisionCauser;
import com.zallavan.contraptioncolosseum.hitdetector.CollisionHandler;
import com.zallavan.contraptioncolosseum.maps.WallEntity;

import java.util.LinkedList;
import java.util.List;

public abstract class PhysicalEntity extends Entity implements CollisionCauser, CollisionHandler, BulletEventListener{

	protected Polygon hitArea;
	protected Boolean tangible;
	/**
	 * Bullets tracked by this entity; bulletIsDead removes one by equals, and a bullet not in the
	 * list leaves it unchanged.
	 */
	protected List<Bullet> bulletsHandled;
	
	public PhysicalEntity(){
		super();
		tangible = true;
		bulletsHandled = new LinkedList<Bullet>();
	}
	
	@Override
	public void update(){
		
	}
	
	@Override
	public void draw(Batch batch, float lastUpdate){
		
	}
	
	public boolean isTangible(){
		return tangible;
	}
	
	public Polygon getHitArea(){
		return hitArea;
	}

	
	public void bulletHitEnemy(){
		
	}
	
	public void bulletHitWall(){
		
	}
	public void bulletKilledEnemy(){
		
	}
	
	public void bulletIsDead(Bullet bullet){
		bulletsHandled.remove(bullet);
	}
	
	@Override
	public void hitDetected(CollisionHandler handler){
	
	}
	
	@Override
	public void onHit(PhysicalEntity other){
		
	}
	
	@Override
	public void onHit(Enemy other){
		
	}
	
	@Override
	public void onHit(WallEntity other){
		
	}
	
	@Override
	public void onHit(Contraption other){
		
	}

	@Override
	public void onHit(EnemyController.HealthPickUp entity) {
		
	}
	
	@Override
	public void onHit(Bullet bullet){
		
	}

}
