package com.zallavan.contraptioncolosseum.maps;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.zallavan.contraptioncolosseum.GameController;
import com.zallavan.contraptioncolosseum.entity.Entity;
import com.zallavan.contraptioncolosseum.entity.contraption.Contraption;

/**
 * Base for arenas: each subclass loads its own TiledMap and renderer, and owns how entities and
 * the player are placed on it.
 */
public abstract class MapController{

    TiledMap map; // tiled map used for a map

    OrthogonalTiledMapRenderer mapRenderer; // renderer for the map

    GameController controller;

    public MapController(GameController controller) {
        this.controller = controller;
    }

    /**
     * Does nothing by default, so subclasses only override it when a map reacts to the player
     * dying.
     */
    public void onPlayerDeath() {

    }

    public abstract void draw(SpriteBatch spriteBatch, float lastUpdate, Camera camera); // draws background

    public abstract void spawn(Entity entity); // places the entity at a spawn position on the map

    public abstract void spawnPlayer(Contraption entity); // spawns the contraption in

    public abstract void update();
}
