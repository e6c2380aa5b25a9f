/*
 * Runs three kinds of slice effect at once: an animated splash sprite and a juice drop sequence,
 * both added together by spawnJuice at the fruit's position, and spark emitters added by
 * spawnSpark. Each kind has an active list, a free list and two snapshot arrays, one for update
 * and one for draw. update advances each kind on its snapshot. recycleFinished then moves finished
 * splashes, done drops and sparks with no life left onto their free lists, where the spawn methods
 * find them for reuse.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.fruit.model.JuiceDrop;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.Layer;
import com.bribenix.game.sprite.AnimatedSprite;
import com.bribenix.game.sprite.SparkEmitter;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.util.SyncList;

import java.util.Iterator;

public class JuiceEffectLayer extends Layer
{
	private SyncList activeSprites = null;
	private SyncList freeSprites = null;
	/**
	 * Capacities are 20 for splashes and drops and 8 for sparks, each snapshot array matching the
	 * number given to its SyncList.
	 */
	private AnimatedSprite[] spriteSlots = null;
	private AnimatedSprite[] spriteDrawList = null;
	
	private SyncList activeDrops = null;
	private SyncList freeDrops = null;
	private JuiceDrop[] dropSlots = null;
	private JuiceDrop[] dropDrawList = null;
	
	private SyncList activeSparks = null;
	private SyncList freeSparks = null;
	private SparkEmitter[] sparkSlots = null;
	private SparkEmitter[] sparkDrawList = null;
	
	

	
	private float[] dropSizes = null;
	private int[] dropTypes = null;
	private Sprite[] textures = null;
	
	
	public JuiceEffectLayer(GameManager gameManager) {
		super(gameManager);
		
		activeSprites = new SyncList(20);
		freeSprites = new SyncList(20);
		spriteSlots = new AnimatedSprite[20];
		spriteDrawList = new AnimatedSprite[20];	
		
		activeDrops = new SyncList(20);
		freeDrops = new SyncList(20);
		dropSlots = new JuiceDrop[20];
		dropDrawList = new JuiceDrop[20];
		
		activeSparks = new SyncList(8);
		freeSparks = new SyncList(8);
		sparkSlots = new SparkEmitter[8];
		sparkDrawList = new SparkEmitter[8];
		
		// dropTypes, dropSizes and textures are shared by every JuiceDrop this layer creates.
		this.dropTypes = new int[] {0,0,1,1,1};
		
		this.dropSizes = new float[] {1.0f,1.0f,1.5f,1.5f,3.5f,3.5f,3.0f,3.0f,1.5f,1.5f};
		
		this.textures = new Sprite[] {
			new Sprite(Atlas.region(100)),
			new Sprite(Atlas.region(99))
		};
	}
	
	
	/**
	 * Same copy rule as collectSprites: the tail after count is nulled, and an empty list returns
	 * 0 with output untouched.
	 */
	private int collectDrops(JuiceDrop[] output) {
		synchronized(activeDrops) {
			final int count = activeDrops.size();
			if (count > 0) {
				activeDrops.copyTo(output);
				final int length = output.length;
				for(int i = count; i < length; i ++) {
					output[i] = null;
				}
				return count;
			} 
			return 0;
		}
	}
	
	private int collectSprites(AnimatedSprite[] output) {
		synchronized(activeSprites) {
			final int count = activeSprites.size();
			if (count > 0) {
				activeSprites.copyTo(output);
				final int length = output.length;
				for(int i = count; i < length; i ++) {
					output[i] = null;
				}
				return count;
			} 
			return 0;
		}
	}
	
	private void updateDrops(JuiceDrop[] slots, int count, GameManager game) {
		for(int i=0; i < count; i++) {
			final JuiceDrop drop = slots[i];
			if (drop.done == false) {
				// playhead grows by playRate times frame time and is rounded to a frame: playhead
				// 2.4 shows frame 2, 2.6 shows frame 3.
				drop.playhead += drop.playRate * game.getFrameTime();
				int frame = Math.round(drop.playhead);
				// Past the last frame the drop is done and hidden, and the frame is clamped to the
				// last one so setFrame never gets an index beyond the sequence.
				if (frame >= drop.getFrameCount()) {
					drop.done = true;
					drop.visible = false;
					frame = drop.getFrameCount() - 1;
				}
				drop.setFrame(frame);
			}
		}
	}

	
	
	/**
	 * No visibility check is made here; a done drop stays in the list until recycleFinished runs.
	 */
	private void drawDrops(JuiceDrop[] slots, int count, GameCanvas canvas) {
		for(int i=0; i < count; i++) {
			slots[i].draw(canvas);
		}	
	}
	
	
	private void drawSprites(AnimatedSprite[] slots, int count, GameCanvas canvas) {
		for(int i=0; i < count; i++) {
			slots[i].draw(canvas);
		}	
	}
	
	private void drawSparks(SparkEmitter[] slots, int count, GameCanvas canvas) {
		for(int i = 0; i < count; i++) {
			slots[i].draw(canvas);
		}
	}
	
	
	/**
	 * Each list is swept under its own lock, one after another, so no two of these locks are held
	 * at once.
	 */
	private void recycleFinished() {
		synchronized(activeSprites) {
			Iterator<AnimatedSprite> iter = activeSprites.iterator();
			while (iter.hasNext()) {
				final AnimatedSprite sprite = iter.next();
				if (sprite.finished == true) {
					iter.remove();
					freeSprites.add(sprite);
				}
			}
		}
		
		synchronized(activeDrops) {
			Iterator<JuiceDrop> iter = activeDrops.iterator();
			while (iter.hasNext()) {
				final JuiceDrop drop = iter.next();
				if (drop.done == true) {
					iter.remove();
					freeDrops.add(drop);
				}
			}
		}
		
		synchronized(activeSparks) {
			Iterator<SparkEmitter> iter = activeSparks.iterator();
			while (iter.hasNext()) {
				final SparkEmitter spark = iter.next();
				if (spark.life <= 0.0f) {
					iter.remove();
					freeSparks.add(spark);
				}
			}
		}
	}
	
	
	

	
	/**
	 * 清空所有的粒子 和 线条
	 */
	public void clearAll() {
		// Each item is flagged the way the normal sweep would find it and then moved to its free
		// list.
		synchronized(activeSprites) {
			Iterator<AnimatedSprite> iter = activeSprites.iterator();
			while(iter.hasNext()) {
				AnimatedSprite sprite = iter.next();
				iter.remove();
				sprite.finished = true;
				sprite.visible = false;
				freeSprites.add(sprite);
			}
		}
		
		synchronized(activeDrops) {
			Iterator<JuiceDrop> iter = activeDrops.iterator();
			while (iter.hasNext()) {
				final JuiceDrop drop = iter.next();
				drop.done = true;
				drop.visible = false;
				iter.remove();
				freeDrops.add(drop);
			}
		}
		
		synchronized(activeSparks) {
			Iterator<SparkEmitter> iter = activeSparks.iterator();
			while (iter.hasNext()) {
				final SparkEmitter spark = iter.next();
				spark.life = 0.0f;
				iter.remove();
				freeSparks.add(spark);
			}
		}
	}

	
	
	
	




	/**
	 * 在指定位置生成一个火花，优先复用空闲的火花
	 * @param px x坐标
	 * @param py y坐标
	 * @param style 火花样式
	 * @param time 火花的存活时间
	 */
	public void spawnSpark(float px, float py, int style, float time) {
		SparkEmitter spark = null;
		// A free spark is reset with the style's palette under the lock; a new emitter is built
		// outside it, then added under a second lock.
		synchronized(activeSparks) {
			if (freeSparks.size() > 0) {
				spark = (SparkEmitter) freeSparks.poll();
				spark.reset(SparkPalette.get(style));
				spark.life = time;
			}
		}
		
		if (spark == null) {
			spark = new SparkEmitter(SparkPalette.get(style));
			spark.life = time;
		}
		spark.setPosition(px, py);
		synchronized(activeSparks) {
			activeSparks.add(spark);
		}
	}
	
	public void spawnJuice(FruitObject fruit, Body body) {
		synchronized(activeSprites) {
			AnimatedSprite splash = null;
			if (freeSprites.size() > 0) {
				splash = (AnimatedSprite) freeSprites.poll();
				// A reused splash is reset to the fruit's juice frames; a new one is built from
				// them only when the free list was empty.
				splash.reset(Atlas.sheet,fruit.definition.juiceFrame);
			} 

			if (splash == null) {
				splash = new AnimatedSprite(Atlas.sheet,fruit.definition.juiceFrame);
			}
			
			
			// Every splash restarts at frame 0, scale 1.5 and frame rate 0.55, turned to the
			// body's angle.
			splash.scale = 1.5f;
			splash.setFrame(0);
			
			splash.frameTimer = 0.0f;
			splash.frameRate = 0.55f;
			splash.finished = false;
			splash.visible = true;
			splash.rotation = body.angle;
			splash.setPosition(fruit.getX(), fruit.getY());
			
			activeSprites.add(splash);
		}

		JuiceDrop drop = null;
		synchronized(activeDrops) {
			if (freeDrops.size() > 0) {
				drop = (JuiceDrop) freeDrops.poll();
			} 
			if (drop == null) {
				drop = new JuiceDrop(textures,dropTypes,dropSizes);
			}
			
			// A reused drop keeps its textures, types and sizes; only frame, playhead, rate and
			// flags are reset, with playRate 0.5.
			drop.setFrame(0);
			
			drop.playhead = 0.0f;
			drop.playRate = 0.5f;
			drop.done = false;
			drop.visible = true;
			drop.rotation = body.angle;
			drop.setPosition(fruit.getX(), fruit.getY());
			
			activeDrops.add(drop);
		}
		
	}
	
	

	public void update(GameManager gameManager) 
	{
		int count = collectSprites(this.spriteSlots);
		for(int i=0; i < count; i++) {
			this.spriteSlots[i].update(gameManager);
		}	
		
		count = collectDrops(this.dropSlots);
		this.updateDrops(dropSlots, count, gameManager);
		
		// Sparks are copied through SyncList.snapshot and only lose life here; life already at or
		// below zero is left alone.
		count = SyncList.snapshot(this.activeSparks, this.sparkSlots);
		final float timeStep = gameManager.getFrameTime();
		for(int i = 0; i < count; i++) {
			final SparkEmitter spark = this.sparkSlots[i];
			if (spark.life > 0.0f) {
				spark.life -= timeStep;
			}
		}
		
		// Runs after every kind has advanced, so items that finished during this update reach
		// their free lists in the same call.
		this.recycleFinished();
	}

	public void draw(GameCanvas canvas) 
	{
		final int count = collectSprites(this.spriteDrawList);
		this.drawSprites(spriteDrawList, count, canvas);
		
		final int dropCount = collectDrops(this.dropDrawList);
		this.drawDrops(dropDrawList, dropCount, canvas);
		
		final int sparkCount = SyncList.snapshot(this.activeSparks, this.sparkDrawList);
		this.drawSparks(sparkDrawList, sparkCount, canvas);
	}

}
