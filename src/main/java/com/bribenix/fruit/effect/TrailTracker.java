/*
 * Records runs of points from launched objects: each launch stores the object's position and opens
 * a timer for it, and onTick adds frame time to the newest timer only. When that timer passes 3,
 * or the 64 slots are full, endStroke closes the run and hands any run of two or more points to
 * onSegment with the last position. onSegment, onPressed and onHit do nothing here, and accepts
 * always returns false.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.model.FruitObject;

/**
 * 记录物体的轨迹点，并记录每个点之后经过的时间    <br>
 * 当最后一个点的时间<b>T > 3</b> 或点数达到容量时，会触发 endStroke 结束一段路径的记录.  <br>
 * 子类通过 onSegment 处理这个过程。
 *
 */
public class TrailTracker implements BallListener, Impactable
{
	public static final TrailTracker DEFAULT = new TrailTracker();
	/**
	 * 最后保存的路径点
	 */
	protected float lastX = 0.0f;
	protected float lastY = 0.0f;
	
	/**
	 * 该点到下个点花费的时间 T 
	 */
	protected float[] timers = null;
	
	/**
	 * 当前记录的路径点的数量
	 */
	protected int count = 0;
	
	/**
	 * 轨迹容量，达到这个容量时结束当前记录
	 */
	protected int capacity = 64;
	
	
	public TrailTracker() 
	{
		// timers is sized from capacity here, so capacity must not later exceed timers.length.
		timers = new float[capacity];
	}
	
	
	/**
	 * 完成一条记录
	 * @param total 这次记录的路径点的总数
	 */
	protected void endStroke(int total){
		if (total > 1) {
			this.onSegment(total,lastX,lastY);
		}
		count = 0;
		timers[0] = 0.0f;
	}
	
	protected void onSegment(int total, float lastX, float lastY) {
		
	}
	
	
	
	
	@Override
	public void onLaunch(FruitObject fruit, Body body) {
		this.onPressed(fruit,body);
		this.recordPoint(fruit,body);
	}

	@Override
	public void onTick(GameManager game) {
		try {
			if (count > 0) {
				this.timers[count-1] += game.getFrameTime();
				if (this.timers[count-1] > 3.0f) {
					endStroke(count);
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public boolean accepts(FruitObject fruit) {
		return false;
	}

	@Override
	public void onHit(FruitObject fruit) {
		
	}


	/**
	 * 记录轨迹点之前调用，默认不做任何事
	 */
	protected void onPressed(FruitObject fruit, Body body) {
		
	}	
	
	protected void recordPoint(FruitObject fruit, Body body) 
	{
		// Example: with 64 points stored, the next call closes that run and then stores the new
		// point in slot 0.
		if (count >= this.capacity) {
			endStroke(count);
		}
		this.lastX = fruit.getX();
		this.lastY = fruit.getY();
		
		this.timers[count] = 0.0f;
		count ++;
	}
	
	/**
	 * Unlike endStroke, clears the run without calling onSegment.
	 */
	public void reset() {
		count = 0;
		this.timers[0] = 0.0f;
	}
}
