package com.bribenix.fruit;

import android.os.Handler;

import com.bribenix.fruit.effect.BallWorld;
import com.bribenix.fruit.effect.Bouncer;
import com.bribenix.fruit.effect.BurstEffectLayer;
import com.bribenix.fruit.effect.Cannon;
import com.bribenix.fruit.effect.FruitManager;
import com.bribenix.fruit.effect.JuiceEffectLayer;
import com.bribenix.fruit.effect.Scalable;
import com.bribenix.fruit.effect.Slingshot;
import com.bribenix.fruit.model.GameData;
import com.bribenix.fruit.scene.GravityField;
import com.bribenix.game.GameTimer;
import com.bribenix.game.engine.GameLoopBase;
import com.bribenix.game.sprite.SpriteFrame;

public class GameManager extends GameLoopBase {

    public Cannon background = null;
    public BurstEffectLayer burstLayer = null; 
    public FruitManager fruitManager = null;
    public JuiceEffectLayer juiceLayer = null;
    public BallWorld ballWorld = null;
    
    public Bouncer menuHint = null;
     
    public Slingshot slingshot = null;
    public GravityField gravityField = null;
    
    public Scalable scaleLayer = null;
    public ImageLoader imageLoader = null;
    public GameData gameData = null;
    public GameTimer soundPlayer = null;
    public CountdownTimer timer = null;
    
    public GameManager(GameActivity activity, Handler uiHandler, GameData data, ImageLoader sprites) {
        super(activity, uiHandler);
        gameData = data;
        imageLoader = sprites;
        
        // Each controller receives this while the fields assigned after it are still null. A
        // constructor here can rely only on gameData, imageLoader and the controllers built above it.
        background = new Cannon(this);
        burstLayer = new BurstEffectLayer(this);
        fruitManager = new FruitManager(this);
        juiceLayer = new JuiceEffectLayer(this);
        menuHint = new Bouncer(this);        
        ballWorld = new BallWorld(this);
        
        slingshot = new Slingshot(this);
        gravityField = new GravityField(this, -0.8f);
        scaleLayer = new Scalable(this);

        timer = new CountdownTimer(100000);
    }
    
    public SpriteFrame getSprite(int index) {
        return imageLoader.getFrame(index);
    }
    
    public void reset() {
        
    }
    
    /**
     * The seven values go to BallWorld.addBody unchanged and in this order. ballWorld is
     * set in the constructor, so it is non-null unless reassigned.
     */
    public void spawnEffect(float x, float y, float size, float dx, float dy, float degrees,
            float angle) {
        ballWorld.addBody(x, y, size, dx, dy, degrees, angle);
    }    
    
}
