/*
 * Turns keyboard and mouse state into the shared control values by polling in update, while every
 * input callback returns false. WASD eases a movement vector toward fixed headings, and it decays
 * on any axis with no key held. The mouse offset from the screen centre steers the turret, and the
 * left button sets firing.
 */
package com.zallavan.contraptioncolosseum.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public class DesktopControls extends Controls {
	Vector2 rawMovement, rawTurret;
	int width, height;
	
	public DesktopControls() {
		turretVector = new Vector2();
		movementVector = new Vector2();
		turretVector.limit(100);
		movementVector.limit(100);
		// These targets have a fixed length of 100, and only their angle changes per key. Holding
		// a key therefore eases movement toward length 100 in that heading.
		rawMovement = new Vector2(100,0);
		rawTurret = new Vector2(100,0);
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
	}

	@Override
	public void draw(Batch batch, float lastUpdate) {
		
	}

	@Override
	public void update() {
		if(Gdx.input.isKeyPressed(Keys.P)) {
			pause = true;
		}
		if(Gdx.input.isKeyPressed(Keys.W)) {
			rawMovement.setAngle(90);
			// Each lerp moves a quarter of the remaining way to the target. For example, holding D
			// from zero gives x values of 25, then 43.75, then about 57.8.
			movementVector.lerp(rawMovement, 0.25f);
		}
		if(Gdx.input.isKeyPressed(Keys.A)) {
			rawMovement.setAngle(180);
			movementVector.lerp(rawMovement, 0.25f);
		}
		if(Gdx.input.isKeyPressed(Keys.S)) {
			rawMovement.setAngle(270);
			movementVector.lerp(rawMovement, 0.25f);
		}
		if(Gdx.input.isKeyPressed(Keys.D)) {
			rawMovement.setAngle(0);
			movementVector.lerp(rawMovement, 0.25f);
		}
		// When neither key on an axis is held, that component loses a tenth per update, so the
		// vector drifts back toward zero.
		if(!Gdx.input.isKeyPressed(Keys.W) && !Gdx.input.isKeyPressed(Keys.S)) {
			movementVector.y *= 0.9f;
		}
		if(!Gdx.input.isKeyPressed(Keys.A) && !Gdx.input.isKeyPressed(Keys.D)) {
			movementVector.x *= 0.9f;
		}
		// Subtracting 90 makes straight up read as zero. For example, holding W from rest gives a
		// vector of (0, 25), whose angle is 90, so the result is 90 - 90 = 0.
		frameAngle = movementVector.angle()-90;
		movementVector.limit(100);
		
		if(Gdx.input.isButtonPressed(0)) {
			isFiring = true;
		} else {
			isFiring = false;
		}
		
		// Mouse offset from screen centre with y flipped to point up, scaled by 0.25; e.g. 400 px
		// right of centre gives a raw x of 100. The size is read again, as the window may resize.
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		rawTurret.set(Gdx.input.getX()-width/2,height/2-Gdx.input.getY()).scl(0.25f);
		turretVector.lerp(rawTurret, 0.25f);
		turretAngle = turretVector.angle()-90;
		turretVector.limit(100);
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

}
