/*
 * Gives touch devices two virtual thumbsticks, the left one for movement and the right one for
 * aiming, and maps them onto the shared control values. During draw, each stick claims a finger
 * that lands on its half of the screen and moves its sprites with that finger. During update, it
 * eases its raw values toward the offset between stick and pad. The controls then copy those
 * values into the movement and turret vectors, and fire once the aim stick is pushed far enough. A
 * tap near the screen centre requests a pause.
 */
package com.zallavan.contraptioncolosseum.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.entity.Entity;

public class TouchScreenControls extends Controls {
	ThumbStick movementStick, shootingStick;
	int leftSidePointer = -1;
	int rightSidePointer = -1;
	Camera gameCamera;
	int rightLeftDivide;
	
	public TouchScreenControls(GameController controller) {
		gameCamera = controller.getCamera();
		movementStick = new ThumbStick(controller.getAssetManager(), Side.LEFT);
		shootingStick = new ThumbStick(controller.getAssetManager(), Side.RIGHT);
		turretVector = new Vector2();
		movementVector = new Vector2();
		// This is half the screen width at construction time, and touches to the right of this x
		// belong to the right stick.
		rightLeftDivide = Gdx.graphics.getWidth()/2;
	}

	@Override
	public void draw(Batch batch, float lastUpdate) {
		movementStick.draw(batch, lastUpdate);
		shootingStick.draw(batch, lastUpdate);
	}

	@Override
	public void update() {
		movementStick.update();
		shootingStick.update();
		
		// The values are copied with set, so later changes inside a stick do not alter these
		// vectors until the next update.
		movementVector.set(movementStick.rawValues);
		turretVector.set(shootingStick.rawValues);
		// A stick's angle keeps its last non-zero heading, so the facing holds after the finger
		// lifts.
		frameAngle = movementStick.angle-90;
		turretAngle = shootingStick.angle-90;
		
		// Firing happens only when the eased aim offset is longer than 50 units, which is half the
		// 100-unit reach that the pad drag allows.
		if(shootingStick.rawValues.len() > 50) {
			isFiring = true;
		} else {
			isFiring = false;
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// A touch within 5% of the screen width from the centre requests a pause; on a
		// 1000-pixel-wide screen, that means within 50 pixels. The method returns false, so the
		// touch is not consumed.
		if(Vector2.dst(screenX, screenY, Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2) < Gdx.graphics.getWidth()*0.05) {
			pause = true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	/**
	 * A single on-screen stick, where pointer holds the index of the finger it follows, or -1 when
	 * free. Draw tracks the finger and places the sprites, and update reads the sprite centres
	 * that draw last set.
	 */
	private class ThumbStick extends Entity {
		int pointer = -1;
		float angle = 0;
		Sprite pad;
		Sprite stick;
		Vector2 padScreenCoordinates;
		Vector2 stickScreenCoordinates;
		Vector2 rawValues;
		Side side;
		Vector3 projectionHolder;
		
		public ThumbStick(AssetManager assetManager, Side side) {
			this.side = side;
			// finishLoading blocks until the atlas is ready, so the sprites below can be created
			// at once.
			assetManager.load("thumbsticks.atlas", TextureAtlas.class);
			assetManager.finishLoading();
			TextureAtlas thumbsticks = assetManager.get("thumbsticks.atlas");
			pad = thumbsticks.createSprite("pad");
			stick = thumbsticks.createSprite("stick");
			padScreenCoordinates = new Vector2();
			stickScreenCoordinates = new Vector2();
			rawValues = new Vector2();
			projectionHolder = new Vector3();
		}
		
		@Override
		public void update() {
			if(pointer == -1) {
				// With no finger, the values ease a quarter of the way toward zero per update; for
				// example, a length of 80 becomes 60, then 45.
				rawValues = rawValues.lerp(Vector2.Zero, 0.25f);
			} else {
				float padX = pad.getX()+(pad.getWidth()*0.5f);
				float padY = pad.getY()+(pad.getHeight()*0.5f);
				float stickX = stick.getX()+(stick.getWidth()*0.5f);
				float stickY = stick.getY()+(stick.getHeight()*0.5f);
				//Setting values
				rawValues = rawValues.lerp(new Vector2(stickX-padX, stickY-padY), 0.25f);
				// The angle is taken only from a non-zero vector, so a centred stick keeps its
				// last heading.
				if(!rawValues.isZero()) {
					angle = rawValues.angle();
				}
			}
		}

		@Override
		public void draw(Batch batch, float lastUpdate) {
			
			if(pointer == -1) { //If its not being held, then its available to be picked up
				for(int i = 0; i<2; i++) { //only the first two touch pointers are checked
					if(Gdx.input.isTouched(i)) { //if there is a finger on the screen
						padScreenCoordinates.set(Gdx.input.getX(i), Gdx.input.getY(i));
						stickScreenCoordinates.set(Gdx.input.getX(i), Gdx.input.getY(i));
						Side touchSide;
						if(padScreenCoordinates.x > rightLeftDivide) {
							touchSide = Side.RIGHT;
						} else{
							touchSide = Side.LEFT;
						}
						if(side == touchSide) {//if touch is on this stick's side of the screen
							projectionHolder.x = padScreenCoordinates.x;
							projectionHolder.y = padScreenCoordinates.y;
							projectionHolder = gameCamera.project(projectionHolder);
							pad.setCenter(projectionHolder.x, projectionHolder.y);
							stick.setCenter(projectionHolder.x, projectionHolder.y);
							// Storing the finger index and stopping the search means a second
							// finger on the same side is ignored.
							pointer = i;
							break;
						}
					}
				}
			} else {
				if(Gdx.input.isTouched(pointer)) { //Checks to see if we still have control of the thumbstick
					// The pad is placed from its stored screen position and the stick from the
					// live finger position, and both are turned into world coordinates through the
					// camera.
					projectionHolder = gameCamera.unproject(projectionHolder.set(padScreenCoordinates, 0));
					pad.setCenter(projectionHolder.x, projectionHolder.y);
					
					projectionHolder = gameCamera.unproject(projectionHolder.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer), 0));
					stick.setCenter(projectionHolder.x, projectionHolder.y);
					// drag the pad along so it stays within range of the stick
					Vector2 distanceFromPad = new Vector2(pad.getX()+(pad.getWidth()*0.5f) - projectionHolder.x, pad.getY()+(pad.getHeight()*0.5f) - projectionHolder.y);
					// Capping the offset at 100 keeps the pad within 100 units of the stick. For
					// example, a finger 150 units right of the pad moves the pad 50 units toward
					// it.
					distanceFromPad.limit(100);
					pad.setCenter(projectionHolder.x + distanceFromPad.x, projectionHolder.y + distanceFromPad.y);
					
					// The moved pad centre is stored back in screen coordinates, so the next frame
					// unprojects from where the pad now sits.
					projectionHolder = gameCamera.project(projectionHolder.set(pad.getX()+(pad.getWidth()*0.5f), pad.getY()+(pad.getHeight()*0.5f), 0));
					padScreenCoordinates.set(projectionHolder.x, Gdx.graphics.getHeight()-1 - projectionHolder.y); //flip y back to screen coordinates
				} else {
					// Once the finger lifts, the stick is free to claim a new touch on the next
					// draw, and update then eases its values toward zero.
					pointer = -1;
				}
			}
			// The sprites are drawn only while a finger holds the stick.
			if(pointer != -1) {
				batch.draw(pad, pad.getX(), pad.getY());
				batch.draw(stick, stick.getX(), stick.getY());
			}
		}
		
	}
	/**
	 * The half of the screen a stick listens to.
	 */
	enum Side {
		LEFT, RIGHT
	}
}
