/*
 * Holds the state shared by every input source, which is both an entity that is updated and an
 * input processor. Subclasses fill in the angles, the firing flag and the two vectors, and readers
 * get copies of the vectors rather than the live objects.
 */
package com.zallavan.contraptioncolosseum.controls;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.zallavan.contraptioncolosseum.entity.Entity;

public abstract class Controls extends Entity implements InputProcessor {
	protected float frameAngle, turretAngle;
	protected boolean isFiring;
	protected boolean pause = false;
	protected Vector2 movementVector, turretVector;
	
	public float getMovementAngle() {
        return frameAngle;
    }

    public float getTurretAngle() {
        return turretAngle;
    }

    public boolean isFiring() {
        return isFiring;
    }

    public Vector2 getMovementVector() {
        return new Vector2(movementVector);
    }

    public Vector2 getTurretVector() {
        return new Vector2(turretVector);
    }

    /**
     * Reports a pending pause request and clears it, so one request yields true only once. Later
     * calls return false until a subclass sets the flag again.
     */
    public boolean pause() {
        boolean temp = false;
        if (pause) { temp = true; pause = false; }
        return temp;
    }
}
