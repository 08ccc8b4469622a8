/*
 * Draws the contraption's HP as an 800 by 38 pixmap, repainted each update and uploaded to a fresh
 * texture after disposing the old one, then drawn at a fixed offset from the camera.
 */
package com.zallavan.contraptioncolosseum.entity.contraption;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class HealthBar{
	
	Contraption contraption;
	Camera camera;
	Pixmap bar;
	Texture barImage;
	
	public HealthBar(Contraption contraption, Camera camera){
		this.contraption = contraption;
		this.camera = camera;
		bar = new Pixmap(800, 38,Pixmap.Format.RGB888);
		barImage = new Texture(bar);
	}
	
	public void update(){
		bar.setColor(Color.RED);
		bar.fillRectangle(4, 4, 792, 30);
		bar.setColor(Color.BLUE);
		// Blue width is 792 times the HP fraction; 50 of 100 HP gives 396 pixels over the red
		// background.
		int healthFillWidth = (int) (792*(contraption.currentHP/contraption.maxHP));
		bar.fillRectangle(4, 4, healthFillWidth, 30);
		bar.setColor(Color.BLACK);
		bar.drawRectangle(3,3,healthFillWidth + 2, 34);
		bar.drawRectangle(3,3,healthFillWidth + 1, 34);
		bar.drawRectangle(0,0,800,38);
		bar.drawRectangle(1,1,799,37);
		bar.drawRectangle(2,2,798,36);
		bar.drawRectangle(3,3,797,35);
		barImage.dispose();
		barImage = new Texture(bar);
	}
	
	public void draw(SpriteBatch batch){
		// Offsetting from the camera position keeps the bar fixed on screen as the camera moves.
		batch.draw(barImage, camera.position.x - 250, camera.position.y + 310);
	}
}
