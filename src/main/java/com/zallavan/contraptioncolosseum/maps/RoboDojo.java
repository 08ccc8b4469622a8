/*
 * Loads the dojo arena's tiled map and gong sound synchronously through the game's asset manager,
 * then registers each rectangle object on map layer 1 as a WallEntity in GameController's shared
 * activeOtherPhysical collection. The gong plays once when the map is built and again on each
 * player death. Entities spawn at a random point around the centre (1024, 1024), and the player is
 * placed exactly at the centre.
 */
package com.zallavan.contraptioncolosseum.maps;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.entity.Entity;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

public class RoboDojo extends MapController{

    Sound gong;

    public RoboDojo(GameController controller) {
        super(controller);

        AssetManager assetManager = controller.getAssetManager();

        // The TMX loader must be registered before load() is called, or the asset manager has no
        // loader for TiledMap.
        assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
        assetManager.load("robodojo.tmx", TiledMap.class);
        // finishLoading blocks until the queue is empty, so the get() below finds the map already
        // loaded.
        assetManager.finishLoading();

        map = assetManager.get("robodojo.tmx", TiledMap.class);

        mapRenderer = new OrthogonalTiledMapRenderer(map);

        assetManager.load("enemies/gong.wav", Sound.class);
        assetManager.finishLoading();

        gong = assetManager.get("enemies/gong.wav");
        gong.play();

        // Only rectangle objects on layer index 1 become walls; objects of other shapes on that
        // layer are skipped.
        Array<RectangleMapObject> walls = map.getLayers().get(1).getObjects().getByType(RectangleMapObject.class);

        for (int i = 0; i < walls.size; i++) {
            GameController.activeOtherPhysical.add(new WallEntity(walls.get(i)));
        }
    }

    @Override
    public void draw(SpriteBatch batch, float lastUpdate, Camera camera) {
        // The camera must be an OrthographicCamera; any other camera type throws
        // ClassCastException here.
        mapRenderer.setView((OrthographicCamera) camera);
        mapRenderer.render();
    }

    @Override
    public void update() {

    }

    @Override
    public void spawn(Entity entity) {
        // random(750) is inclusive, so dist ranges from 1 to 751; for example, dist 100 at angle
        // 90 gives (1024, 1124).
        int dist = MathUtils.random(750) + 1;
        float angle = MathUtils.random(360);
        entity.setPosition(1024f + dist * MathUtils.cosDeg(angle), 1024f + dist * MathUtils.sinDeg(angle));
    }

    @Override
    public void spawnPlayer(Contraption entity) {
        // Writes the player's position vector in place instead of calling setPosition.
        entity.getPosition().set(1024f, 1024f);
    }

    @Override
    public void onPlayerDeath() {
        gong.play();
    }
}
