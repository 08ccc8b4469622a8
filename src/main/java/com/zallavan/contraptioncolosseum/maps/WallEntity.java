/*
 * Turns a rectangle object from the tiled map into a physical entity whose hit area is that
 * rectangle's four corners. It draws and updates nothing. Collisions reach it through double
 * dispatch: hitDetected hands this wall to the handler's WallEntity overload.
 */
package com.zallavan.contraptioncolosseum.maps;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.zallavan.contraptioncolosseum.entity.PhysicalEntity;
import com.zallavan.contraptioncolosseum.hitdetector.CollisionHandler;

public class WallEntity extends PhysicalEntity{

    RectangleMapObject object;

    public WallEntity(RectangleMapObject object) {
        this.object = object;

        // Corners go (x,y), (x+w,y), (x+w,y+h), (x,y+h); for example, x=0, y=0, w=64, h=32 gives
        // (0,0), (64,0), (64,32), (0,32).
        hitArea = new Polygon(new float[] {object.getRectangle().x, object.getRectangle().y,
                object.getRectangle().x + object.getRectangle().width, object.getRectangle().y,
                object.getRectangle().x + object.getRectangle().width, object.getRectangle().y + object.getRectangle().height,
                object.getRectangle().x, object.getRectangle().y + object.getRectangle().height});
    }

    public Rectangle getRectangle() {
        return object.getRectangle();
    }

    @Override
    public void draw(Batch batch, float lastUpdate) {

    }

    @Override
    public void update() {

    }

    @Override
    public void hitDetected(CollisionHandler hitDetector) {
        // Passing this selects the handler's onHit(WallEntity) overload.
        hitDetector.onHit(this);
    }

    @Override
    public void onHit(WallEntity otherEntity) {

    }
}
