/*
 * Tracks every flying object launched into play. spawnObject and spawnFromSpec take an object from
 * one of four pooled sources chosen by type, configure it outside the lock and then add it to
 * activeObjects. update copies that list, steps each live object by the frame time and tests it
 * against the screen edges. It reports each newly dead object to the listener, after which
 * removeDead recycles the dead. draw renders the same kind of snapshot with depth and alpha
 * testing on, and activeObjects is the lock for every list access and pool call.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.GameActivity;
import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.ImageLoader;
import com.bribenix.fruit.ScreenSize;
import com.bribenix.fruit.model.GameData;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.fruit.spawn.SpawnSpec;
import com.bribenix.game.render.RenderState;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.Layer;
import com.bribenix.game.sprite.shadow.ShadowSprite;
import com.bribenix.game.util.SyncList;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * 水果/物体 发射飞行管理器，列出画面中所有飞行中的物体，并且每帧执行相应逻辑。
 *
 */
public class FruitManager extends Layer
{
	/**
	 * 存放所有生成物体的集合，包括飞行中和已经结束的
	 */
	private SyncList activeObjects = null;
	
	/**
	 * 通用的水果池
	 */
	public a.b.a.a.a.c fruitPool = new FruitPool(this, 32);
	
	/**
	 * 类型4和7使用的对象池
	 */
	public a.b.a.a.a.c shardPool = new ShardPool(this, 16);
	/**
	 * 类型5使用的对象池
	 */
	public a.b.a.a.a.c dustPool = new DustPool(this, 16);
	
	/**
	 * 类型9或特殊生成时使用的对象池
	 */
	public a.b.a.a.a.c trailPool = null;
	
	/**
	 * 更新时临时存放的数组
	 */
	private FruitObject[] updateSlots = null;

	/**
	 * 绘制时临时存放的数组
	 */
	private FruitObject[] drawSlots = null;
	
	/**
	 * boundsX and boundsY are half the screen plus margin: with a screen 800 wide, boundsX is 400
	 * + 80 = 480, so an unsliced centre must pass 480 from the middle before it counts as off
	 * screen.
	 */
	private float boundsX = 0.0f;
	private float boundsY = 0.0f;
	private float halfWidth = 0.0f;
	private float halfHeight = 0.0f;
	
	private int aliveCount = 0;
	
	private float margin = 80.0f;
	private Random random = new Random();
	/**
	 * Starts null and must be set through setListener before update first meets a dying object,
	 * since update calls it without a check.
	 */
	private Impactable listener = null;

	/**
	 * Field initializers run before the constructor body, so shadow exists when the constructor
	 * builds trailPool, whose objects receive it.
	 */
	ShadowSprite shadow = new ShadowSprite(Atlas.sheet, ImageLoader.shadowImage);
		
	private RenderState renderState;

	
	
	public FruitManager(GameManager game) {
		super(game);
		
		shadow.setAnchor(-0.5f, -0.55f);
		shadow.scale = 0.17f;
		
		this.trailPool = new TrailPool(this,8);
		
		this.activeObjects = new SyncList(32);
		
		this.updateSlots = new FruitObject[32];
		this.drawSlots = new FruitObject[32];
		
		this.boundsX = ScreenSize.width/2 + this.margin;
		this.boundsY = ScreenSize.height/2 + this.margin;
		
		this.halfWidth = ScreenSize.width/2;
		this.halfHeight = ScreenSize.height/2;
		
		this.renderState = new RenderState();
	}
	
	
	
	

	
	
	
	/**
	 * 如果飞出屏幕，标记为不再存活
	 * @param object
	 */
	private void updateObject(FruitObject object) {
		if (object.alive == false) {
			return;
		}
		
		if (object.sliced == false) {
			// An unsliced object first checks its bounds rectangle against the plain half-screen:
			// fully below the bottom or fully past a side, it is marked off screen and dead only
			// if still moving outward; either way the method returns here with onScreen otherwise
			// left as it was.
			if (object.bounds.isEmpty() == false) {
				// outside bounds
				if (object.bounds.top < -this.halfHeight) {
					if (object.getVelocityY() < 0.0f) {
						object.onScreen = false;
						object.alive = false;
					}
					return;
				}
				if (object.bounds.left > this.halfWidth) {
					if (object.getVelocityX() > 0.0f) {
						object.onScreen = false;
						object.alive = false;
					}
					return;
				}
				if (object.bounds.right < -this.halfWidth) {
					if (object.getVelocityX() < 0.0f) {
						object.onScreen = false;
						object.alive = false;
					}
					return;
				}
			}
			
			// Then the centre is tested against the wider margin bounds; past a side or the bottom
			// it is off screen, and dead only if moving further out.
			float x = object.getX();
			if (x > this.boundsX) {
				object.onScreen = false;
				if (object.getVelocityX() > 0.0f) {
					object.alive = false;
				}
				return;
			}
			
			if (x < - this.boundsX) {
				object.onScreen = false;
				if (object.getVelocityX() < 0.0f) {
					object.alive = false;
				}
				return;
			}	
			
			float y = object.getY();
			if (y < -this.boundsY) {
				object.onScreen = false;
				if (object.getVelocityY() <0.0f) {
					object.alive = false;
				} 
				return;
			}
			
			// Above the top an object is hidden but never killed, since it can still fall back
			// into view.
			if (y > this.boundsY) {
				object.onScreen = false;
				return;
			}
			
			object.onScreen = true;
			
		} else {
			// Each half is tested at centre ± half offset with velocity ± half speed. firstVisible and
			// secondVisible mean the half is visible, firstGone and secondGone that it has gone for
			// good. The object dies only when both halves are gone, and a half above the top is
			// hidden but not gone.
			int firstVisible,firstGone;
			firstVisible = firstGone = 0;
			float x,y,firstX,firstY,secondX,secondY;
			x = object.getX();
			y = object.getY();
			float offsetX = object.getHalfOffsetX();
			float offsetY = object.getHalfOffsetY();
			firstX = x + offsetX;
			firstY = y + offsetY;
			secondX = x - offsetX;
			secondY = y - offsetY;
			// Example with boundsX 480: firstX 500 with velocityX + halfSpeedX = 30 marks the
			// first half gone; at 500 moving at -30 it is neither visible nor gone and can still
			// come back.
			if (firstX > this.boundsX) {
				if (object.getVelocityX() + object.getHalfSpeedX() > 0.0f) {
					firstVisible = 0;
					firstGone = 1;
				}
			} else if (firstX < - this.boundsX) {
				if (object.getVelocityX() + object.getHalfSpeedX() < 0.0f) {
					firstVisible = 0;
					firstGone = 1;
				}
			} else {
				firstVisible = 1;
			}
			
			// The vertical test runs only for a half still inside horizontally; below the bottom a
			// half counts as gone only when moving down.
			if (firstVisible == 1) {
				if (firstY > this.boundsY) {
					firstVisible = 0;
				} else if (firstY < -this.boundsY) {
					if (firstGone == 0 &&  (object.getVelocityY() + object.getHalfSpeedY()) < 0.0f) {
						firstGone = 1;
					}
					firstVisible = 0;
				} 
			}
			
			object.firstHalfVisible = firstVisible == 1;

			int secondVisible,secondGone;
			secondVisible = secondGone = 0;
			if (secondX > this.boundsX) {
				if (object.getVelocityX() - object.getHalfSpeedX() > 0.0f) {
					secondVisible = 0;
					secondGone = 1;
				}
			} else if (secondX < - this.boundsX) {
				if (object.getVelocityX() - object.getHalfSpeedX() < 0.0f) {
					secondVisible = 0;
					secondGone = 1;
				}
			} else {
				secondVisible = 1;
			}
			if (secondVisible == 1) {
				if (secondY > this.boundsY) {
					secondVisible = 0;
				} else if (secondY < -this.boundsY) {
					if (secondGone == 0 && (object.getVelocityY() - object.getHalfSpeedY()) < 0.0f) {
						secondGone = 1;
					} 
					secondVisible = 0;
				} 
			}
			
			object.secondHalfVisible = (secondVisible == 1);
			
			if (firstGone == 1 && secondGone == 1) {
				object.alive = false;
			}
		}
	}
	
	/**
	 * Builds a random unit spin axis. The three components lie in [0.1, 1.0) and are divided by
	 * their length, then one, chosen by i % 3, is negated. Components 0.5, 0.5, 0.5 give a length
	 * of about 0.866 and an axis of about 0.577 each.
	 */
	private void initObject(FruitObject object) {
		// 随机初始旋转
		
		double axisX = random.nextDouble() * 0.9d +0.1d;
		double axisY = random.nextDouble() * 0.9d +0.1d;
		double axisZ = random.nextDouble() * 0.9d +0.1d;
		
	
		int i = random.nextInt();
		if (i < 0) {
			i = -i;
		}
						
		double length = Math.sqrt(Math.pow(axisX, 2) + Math.pow(axisY, 2) + Math.pow(axisZ,2));
		// Spin speed 7 and a start angle in [0, 90) apply to every object spawned by type;
		// spawnFromSpec uses 12 instead.
		object.setSpinSpeed(7.0f);
		object.setAngle(random.nextFloat() * 90.0f);
		
		object.spinAxis.set(axisX/length,axisY/length,axisZ/length);
		
		switch(i%3) {
		case 0:
			object.spinAxis.x = -object.spinAxis.x;
			break;
		case 1:
			object.spinAxis.y= -object.spinAxis.y;
			break;
		case 2:
			object.spinAxis.z = -object.spinAxis.z;
			break;
		}
		
		object.spinning = true;
	}
	
	
	
	
	
	
	
	/**
	 * 收集所有的飞行物体
	 */
	public int collectObjects(FruitObject[] output)
	{
		// Unlike the effect layers' copies, the tail of output is not cleared, so readers must
		// stop at the returned count.
		synchronized(this.activeObjects) {
			final int count = this.activeObjects.size();
			this.activeObjects.copyTo(output);
			return count;
		}
	}







	/**
	 * 生成一个新的飞行物
	 * @param type 飞行物类型
	 */
	public FruitObject spawnObject(int type) {
		FruitObject object = null;
		synchronized(this.activeObjects) {
			// Types 4 and 7 share shardPool, 5 uses dustPool, 9 trailPool and every other type
			// fruitPool. Only the pool call is made under the lock; the object is configured
			// outside it and added afterwards, so neither update nor draw can copy it before its
			// type, definition and spin are set.
			switch(type) {
			case 4:
			case 7:
				object = (FruitObject) shardPool.c();
				break;
			case 5:
				object = (FruitObject) dustPool.c();
				break;
			case 9:
				object = (FruitObject) trailPool.c();
				break;
			default:
				object = (FruitObject) fruitPool.c(); 
				break;
			}
		}
		object.type = type;
		object.setDefinition(GameData.instance.getDefinition(type));
		this.initObject(object);
		
		synchronized(this.activeObjects) {
			this.activeObjects.add(object);
		}
		
		return object;
	}
	
	
	public FruitObject spawnFromSpec(SpawnSpec spec) {
		FruitObject object = null;
		synchronized(this.activeObjects) {
			// A special spec always takes a trail object whatever its type; otherwise the same
			// type mapping as spawnObject applies, without the case for 9.
			if (spec.special) {
				object = (FruitObject) trailPool.c();
			} else {
				switch(spec.type) {
				case 4:
				case 7:
					object = (FruitObject) shardPool.c();
					break;
				case 5:
					object = (FruitObject) dustPool.c();
					break;
				default:
					object = (FruitObject) fruitPool.c(); 
					break;
				}
			}
		}
		
		object.type = spec.type;
		object.setX(spec.x);
		object.setY(spec.y);		
		object.setMotion(spec.velocityX,spec.velocityY,spec.gravity);
		object.setDefinition(GameData.instance.getDefinition(spec.type));
		
		if (spec.special == true) {
			object.soundId = GameActivity.getZero();
		} 
		
		// 初始旋转
		object.setSpinSpeed(12.0f);
		object.setAngle(random.nextFloat() * 90.0f);
		// The spin axis is copied from spec.axis as given and initObject is not called, so no
		// random axis or sign flip is applied.
		object.spinAxis.set(spec.axis[0],spec.axis[1],spec.axis[2]);
		
		
		synchronized(this.activeObjects) {
			this.activeObjects.add(object);
		}
		
		return object;
	} 




	/**
	 * 移除已经被标记为不再存活的物体，并回收它们
	 */
	public void removeDead() {
		synchronized(this.activeObjects) {
			Iterator<FruitObject> iter = this.activeObjects.iterator();
			while(iter.hasNext()) {
				FruitObject object = iter.next();
				if (object.alive == false) {
					iter.remove();
					object.recycle();
				}
			}
		}
	}	
	
	
	

	
	/**
	 * 设置监听器，内部不允许为NULL
	 * @param listener
	 */
	public void setListener(Impactable listener) {
		// Replacing null with the shared TrailTracker.DEFAULT, whose onHit does nothing, lets
		// update call onHit without a null check.
		if (listener == null) {
			this.listener = TrailTracker.DEFAULT;
		} else {
			this.listener = listener;
		}
	}
	
	
	
	
	public void update(GameManager gameManager) {
		final int count = collectObjects(this.updateSlots);
		int aliveCount = 0;
		for(int i=0; i < count; i++) {
			final FruitObject object = this.updateSlots[i];
			if (object.alive == false)	{
				continue;
			}
			object.update(gameManager.getFrameTime());

			this.updateObject(object);
			// Death here means updateObject has just judged the object gone; the listener hears of
			// it before removeDead recycles it at the end of this pass.
			if (object.alive == false) {
				this.listener.onHit(object);
			} else {
				aliveCount ++;
			}
		}

		this.removeDead();
		this.aliveCount = aliveCount;
	}

	
	
	
	public void draw(GameCanvas canvas) {
		final int count = this.collectObjects(this.drawSlots);
		
		GL10 gl = canvas.gl;
		// GL_LESS keeps only nearer fragments, and the alpha test passes only fragments with alpha
		// above 0.1, so nearly transparent texels write no depth.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LESS);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);
		
		for(int i=0; i < count; i++) {
			final FruitObject object = this.drawSlots[i];
			if (object.alive == false) {
				continue;
			}
			
			// Each alive object gets a z translation of 100 on the current matrix before drawing;
			// renderState is one instance shared by every object's draw.
			canvas.gl.glTranslatef(0, 0, 100.0f);
				
			object.draw(canvas,this.renderState);
		}
		
		gl.glDisable(GL10.GL_ALPHA_TEST);
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}

	public int getAliveCount() {
		return this.aliveCount;
	}


	public void clearAll() {
		synchronized(activeObjects) {
			Iterator<FruitObject> iter = activeObjects.iterator();
			while(iter.hasNext()) {
				FruitObject object = iter.next();
				// Objects are marked dead and recycled without notifying the listener.
				object.alive = false;
				iter.remove();
				object.recycle();
			}
		}
	}






	public void stopSounds() {
		synchronized(activeObjects) {
			Iterator<FruitObject> iter = activeObjects.iterator();
			while(iter.hasNext()) {
				FruitObject object = iter.next();
				// Each object's soundId is passed to GameActivity.noOp and then zeroed; the
				// objects stay in the list.
				GameActivity.noOp(object.soundId);
				object.soundId = 0;
			}
		}
	}
}
