/*
 * Keeps short-lived particles spawned at a fruit's position. spawnBurst takes a particle from the
 * free list, or builds one when that list is empty, and adds it to the active list. update
 * advances unfinished particles and moves invisible ones back to the free list. draw renders the
 * visible ones. Both lists are guarded by the activeParticles lock, and each pass copies the
 * active list into its own array under that lock and then works on the copy outside it. A particle
 * whose finished flag is set is drawn one last time, hidden, and recycled on the next update.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.model.GameData;
import com.bribenix.fruit.model.BurstParticle;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.Layer;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.util.SyncList;

import java.util.Iterator;
import java.util.Random;

/**
 * 水果碎片粒子的特效层
 *
 */
public class BurstEffectLayer extends Layer 
{
	private SyncList activeParticles = null;
	private SyncList freeParticles = null;

	/**
	 * Snapshot arrays for update and draw respectively; keeping them separate means the two passes
	 * never overwrite each other's copy.
	 */
	private BurstParticle[] particleSlots = null;
	private BurstParticle[] particleDrawList = null;



	private Random random = null;



	public BurstEffectLayer(GameManager game) {
		super(game);
		this.activeParticles = new SyncList(128);
		this.freeParticles = new SyncList(128);

		this.particleSlots = new BurstParticle[128];
		this.particleDrawList = new BurstParticle[128];

		this.random = new Random();
	}

	/**
	 * Copies the active particles into output under the lock and nulls the slots after them, so a
	 * shorter snapshot keeps no stale references from an earlier frame; returns the copied count,
	 * or 0 without touching output when the list is empty.
	 */
	private int collectParticles(BurstParticle[] output) {
		synchronized(this.activeParticles) {
			final int count = this.activeParticles.size();
			if (count > 0) {
				this.activeParticles.copyTo(output);
				final int length = output.length;
				for(int i = count; i < length; i ++) {
					output[i] = null;
				}
				return count;
			} 
			return 0;
		}
	}

	private void updateParticles(BurstParticle[] particles, int count, GameManager game) {
		for(int i=0; i < count; i++) {
			final BurstParticle particle = particles[i];
			if (particle.finished == false) {
				particle.update(game);
			}
		}
	}

	private void drawSprites(Sprite[] sprites, int count, GameCanvas canvas) {
		for(int i=0; i < count; i++) {
			final Sprite sprite = sprites[i];
			if (sprite.visible == false) {
				continue;
			}
			sprite.draw(canvas);
			// A finished sprite gets one last draw and is then hidden, which is what lets
			// recycleDead pick it up.
			if (sprite.finished == true) {
				sprite.visible = false;
			}
		}	
	}

	private void recycleDead() {
		synchronized(this.activeParticles) {
			Iterator<BurstParticle> iter = this.activeParticles.iterator();
			while (iter.hasNext()) {
				final BurstParticle particle = iter.next();
				if (particle.visible == false) {
					iter.remove();
					this.freeParticles.add(particle);
				}
			}
		}
	}

	/**
	 * 隐藏并回收所有粒子
	 */
	public void clearAll() {
		synchronized(this.activeParticles) {
			Iterator<BurstParticle> iter = activeParticles.iterator();
			while(iter.hasNext()) {
				BurstParticle particle = iter.next();
				iter.remove();
				particle.visible = false;
				freeParticles.add(particle);
			}
		}
	}


	public void spawnBurst(FruitObject fruit, Body body) {
		// frameIndex picks one of three burst frames, so burstFrames needs at least three entries.
		// The random draws happen before the lock is taken.
		final int frameIndex = this.random.nextInt(3);
		final float angleOffset = random.nextFloat() * 30.0f - 15.0f;

		synchronized(activeParticles) {
			BurstParticle particle = null;
			if (freeParticles.size() > 0) {
				particle = (BurstParticle) freeParticles.poll();	
				particle.setRegion(Atlas.region(fruit.definition.burstFrames[frameIndex]));
			} 

			if (particle == null) {
				particle = new BurstParticle(Atlas.region(fruit.definition.burstFrames[frameIndex]));
			}

			// Example: nextFloat 0.5 gives a factor of exactly 1.0, so scale equals the type's
			// base scale; the full range runs from 0.925 to just under 1.075 of it.
			particle.scale = GameData.getScale(fruit.type) * (random.nextFloat() * 0.15f - 0.075f + 1.0f);
			particle.age = 0;
			particle.finished = false;
			particle.visible = true;	
			particle.alpha = 1.0f;
			particle.fadeStep = -2.0f/100.0f;
			particle.velocity = (2.0f*random.nextFloat() + 1.0f) * 60.0f;
			particle.rotation = body.angle + angleOffset;

			particle.setPosition(fruit.getX(), fruit.getY());

			activeParticles.add(particle);
		}
	}

	public void update(GameManager game) {
		final int count = this.collectParticles(this.particleSlots);
		this.updateParticles(this.particleSlots, count, game);
		this.recycleDead();
	}

	public void draw(GameCanvas canvas) {
		final int count = this.collectParticles(this.particleDrawList);
		this.drawSprites(this.particleDrawList,count,canvas);
	}
}
