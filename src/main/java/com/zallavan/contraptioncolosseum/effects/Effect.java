/*
 * Base for timed modifiers on a contraption or an enemy: each update call counts duration down by
 * one, and the alter methods pass values through unchanged until a subclass overrides them.
 */
package com.zallavan.contraptioncolosseum.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zallavan.contraptioncolosseum.entity.Enemy;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public abstract class Effect {
	
	int duration;
	
	public void update(Contraption contraption){
		duration--;
	} 
	public void update(Enemy enemy){
		duration--;
	}
	public abstract void draw(Batch batch, float lastUpdate);
	public float alterVelocity(float velocity){return velocity;}
	public float alterDamage(float damage){return damage;}
	public float alterBulletDamage(float damage){return damage;}
	public float alterFirerate(float firerate){return firerate;}
}
