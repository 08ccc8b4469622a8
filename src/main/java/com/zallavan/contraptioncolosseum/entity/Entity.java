/*
 * Base for anything with a position and velocity that is stepped by update and drawn with an
 * interpolation fraction.
 */
package com.zallavan.contraptioncolosseum.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public abstract class Entity {
	
	protected Vector2 position;
	protected Vector2 velocity;
	
	
	public Entity(){
		position = new Vector2();
		velocity = new Vector2();

	}
	
	public abstract void update();
	
	public abstract void draw(Batch batch, float lastUpdate);
	
	public void setVelocity(Vector2 velo){
		velocity.set(velo);
	}
	
	public void setPosition(Vector2 pos){
		position.set(pos);
	}
	
	public void setPosition(float x, float y){
		position.set(x, y);
	}
	
	public Vector2 getPosition(){
		return position;
	}
	
	/**
	 * Extrapolates by velocity times lastUpdate*45; e.g. lastUpdate of 1/90 adds half of
	 * velocity.x to position.x.
	 */
	public float getInterpolationX(float lastUpdate){
		return position.x + velocity.x*(lastUpdate/(1/45f));
	}
	
	public float getInterpolationY(float lastUpdate){
		return position.y + velocity.y*(lastUpdate/(1/45f));
	}
}
