/*
 * Moves a camera by a velocity each update and, on draw, places the camera ahead of the stored
 * position by velocity times alpha*45, smoothing between updates.
 */
package com.zallavan.contraptioncolosseum.entity;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;

public class CameraEntity extends Entity{

	Camera camera;
	
	public CameraEntity(Camera cam){
		camera = cam;
		position.set(camera.position.x, camera.position.y);
	}
	
	@Override
	public void draw(Batch batch, float alpha){
		camera.position.set(position.x + velocity.x*(alpha/(1/45f)), position.y + velocity.y*(alpha/(1/45f)), 0f);
	}
	
	public void update(){
		position.add(velocity);
	}
}
