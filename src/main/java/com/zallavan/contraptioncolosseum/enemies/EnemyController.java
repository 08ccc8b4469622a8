/*
 * Abstract wave driver that holds the asset manager, map and player contraption for subclasses,
 * which supply update, the message text and the bounty total. Its inner health pickup borrows the
 * outer manager and contraption: it loads its art on construction, follows its position in update,
 * and when it touches the contraption it heals it, plays a sound and takes itself out of
 * GameController's active pickup list.
 */
package com.zallavan.contraptioncolosseum.enemies;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Polygon;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;
import com.zallavan.contraptioncolosseum.hitdetector.CollisionHandler;
import com.zallavan.contraptioncolosseum.maps.MapController;

public abstract class EnemyController {
	
	int[][][] waveDefinitions;
	int wave; 
	AssetManager manager;
	MapController map;
	Contraption contraption;
	int bountyCollected;
	
	public EnemyController(AssetManager manager, MapController map, Contraption contraption){
		wave = 0;
		this.manager = manager;
		this.map = map;
		this.contraption = contraption;
		bountyCollected = 0;
	}
	
	public abstract void update();
	public abstract String getMessage();
	public abstract int getBountyCollected();
	
	public class HealthPickUp extends PhysicalEntity{
		
		final static int SMALL = 0;
		final static int MEDIUM = 1;
		final static int LARGE = 2;
		
		Sprite sprite;
		Sound sound;
		int size;
		
		/**
		 * Loading blocks through finishLoading so the atlas and sound can be fetched at once; size
		 * picks the sprite and a square hit area of 32, 48 or 64 units.
		 */
		public HealthPickUp(int size, float x, float y){
			this.size = size;
			manager.load("enemies/healthpickups.atlas", TextureAtlas.class);
			manager.load("enemies/healthpickups.wav", Sound.class);
			manager.finishLoading();
			TextureAtlas atlas = manager.get("enemies/healthpickups.atlas");
			sound = manager.get("enemies/healthpickups.wav");
			switch(size){
				case(SMALL):
					sprite = atlas.createSprite("smallhealth");
					hitArea = new Polygon(new float[]{0,0, 0,32, 32,32, 32,0});
					break;
				case(MEDIUM):
					sprite = atlas.createSprite("mediumhealth");
					hitArea = new Polygon(new float[]{0,0, 0,48, 48,48, 48,0});
					break;
				case(LARGE):
					sprite = atlas.createSprite("largehealth");
					hitArea = new Polygon(new float[]{0,0, 0,64, 64,64, 64,0});
					break;
			}
			position.set(x, y);
			sprite.setOriginCenter();
		}

		@Override
		public void draw(Batch batch, float alpha) {
			sprite.setCenter(getInterpolationX(alpha), getInterpolationY(alpha));
			sprite.draw(batch);
		}
		
		public void update(){
			sprite.setCenter(position.x, position.y);
			// The polygon's vertices start at 0,0, so placing it at the sprite's lower-left corner
			// after centering makes it cover the sprite.
			hitArea.setPosition(sprite.getX(), sprite.getY());
		}
		
		@Override
		public void hitDetected(CollisionHandler other){
			other.onHit(this);
		}
		@Override
		public void onHit(Contraption other){
			switch(size){
				case(SMALL):
					contraption.setCurrentHP(contraption.getCurrentHP()+10);
					break;
				case(MEDIUM):
					contraption.setCurrentHP(contraption.getCurrentHP()+25);
					break;
				case(LARGE):
					contraption.setCurrentHP(contraption.getCurrentHP()+50);
					break;
			}
			sound.play();
			contraption.setCurrentHP(Math.min(contraption.getCurrentHP(), contraption.getMaxHP()));
			GameController.activePickups.remove(this);
		}
	}
}
