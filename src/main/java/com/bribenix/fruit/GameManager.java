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

    public Cannon bladeController = null;
    public BurstEffectLayer scoreController = null; 
    public FruitManager comboController = null;
    public JuiceEffectLayer particleController = null;
    public BallWorld effectController = null;
    
    public Bouncer timerController = null;
     
    public Slingshot fruitSpawner = null;
    public GravityField gravityField = null;
    
    public Scalable scoreBoard = null;
    public ImageLoader screen = null;
    public GameData gameData = null;
    public GameTimer gameTimer = null;
    public CountdownTimer timer = null;
    
    public GameManager(GameActivity activity, Handler uiHandler, GameData gd, ImageLoader sprites) {
        super(activity, uiHandler);
        gameData = gd;
        screen = sprites;
        
        // Each controller receives this while the fields assigned after it are still null. A
        // constructor here can rely only on gameData, screen and the controllers built above it.
        bladeController = new Cannon(this);
        scoreController = new BurstEffectLayer(this);
        comboController = new FruitManager(this);
        particleController = new JuiceEffectLayer(this);
        timerController = new Bouncer(this);        
        effectController = new BallWorld(this);
        
        fruitSpawner = new Slingshot(this);
        gravityField = new GravityField(this, -0.8f);
        scoreBoard = new Scalable(this);

        timer = new CountdownTimer(100000);
    }
    
    public SpriteFrame getSprite(int index) {
        return screen.getFrame(index);
    }
    
    public void reset() {
        
    }
    
    /**
     * The seven values go to BallWorld.addBody unchanged and in this order. effectController is
     * set in the constructor, so it is non-null unless reassigned.
     */
    public void spawnEffect(float x, float y, float w, float h, float a, float b, float s) {
        effectController.addBody(x, y, w, h, a, b, s);
    }    
    
}
