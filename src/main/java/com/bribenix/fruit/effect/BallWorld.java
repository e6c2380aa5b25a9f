package com.bribenix.fruit.effect;

import android.util.FloatMath;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.ImageLoader;
import com.bribenix.fruit.ScreenSize;
import com.bribenix.fruit.items.Bounds;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.math.MatrixStack;
import com.bribenix.game.math.Vectors;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.Layer;
import com.bribenix.game.trail.Trail;
import com.bribenix.game.util.ObjectQueue;

import java.util.Iterator;
import java.util.Random;

/**
 * Keeps recent swipe bodies in a queue, draws them as a trail and cuts the fruits they touch.
 * Every access to pointPool is synchronized on it.
 */
public class BallWorld extends Layer { 
	
	// constants
	private static int[] sampleIds = new int[] { 101, 102,
			103, 104, 105, 106 };
	/**
	 * 32 slots, used for both the target array and the sprite pool.
	 */
	private final int capacity = 4 * 8;

	// objects
	private ObjectQueue pointPool = null;
	private a.b.a.a.a.c factory = new ItemSpritePool(this, capacity);
	private Body[] activeBodies = null;;
	private Body[] inactiveBodies = null;
	private FruitObject[] targets = null;	
	private Trail trail = null;
	
	// variables
	private Random random = new Random();
    private float maxLength = 12;
    private a.a.a.b.h shapeA = null;
    private a.a.a.b.h shapeB = null;
    private a.a.a.b.h shapeC = null;
	private a.a.a.b.b_2[] shapes = null;
    private a.a.a.b.a_2 shapeSet = null;
    private a.a.a.b.g ray = null;
    private MatrixStack matrixStack = null;
    private b.a.a_2 axisA = new b.a.a_2();
    private b.a.a_2 axisB = new b.a.a_2();
    private FruitManager world = null;    
    private a.a.a.b.d collider = null;
    public boolean aborted = false;
	public boolean locked = false;
    
    private BallListener listener = TrailTracker.DEFAULT;
    
	public BallWorld(GameManager context) {
		super(context);
		world = context.comboController;
		maxLength = 12;
		pointPool = new ObjectQueue(64);
		// Both copy arrays match the queue size of 64, since swapOut copies every queued body into
		// them.
		inactiveBodies = new Body[64];
		activeBodies = new Body[64];
		trail = new Trail(103, 138);
		targets = new FruitObject[capacity];
		shapeA = new a.a.a.b.h();
		shapeB = new a.a.a.b.h();
		shapeC = new a.a.a.b.h();
        shapeSet = new a.a.a.b.a_2();
        ray = new a.a.a.b.g();
		
		// One shape buffer per body tested in step; step fills at most four of the five.
		shapes = new a.a.a.b.b_2[5];
		for (int i = 0; i < 5; i++)
			shapes[i] = new a.a.a.b.b_2();
        
		int count = 3;
		a.a.a.b.e[] buffers = new a.a.a.b.e[count];
		for (int i = 0; i < count; i++)
			buffers[i] = a.a.a.b.f.b();
        shapeSet.a(buffers);
        collider = new a.a.a.b.d();
		matrixStack = new MatrixStack();
	}
	
	public void start() {}
	
	@Override
	public void tick(GameManager context) {
		step(context);
		removeExpired(context);
        listener.onTick(context);
	}
	
	@Override
	public void render(GameCanvas canvas) {
		// Works on a copy so the lock is not held while drawing.
		int count = swapOut(activeBodies);
		if (count == 0)
			return;
        // The extra 10 keeps maxLength / total finite when all sizes are 0. Sizes 5 and 5 give
        // total 20, ration 0.6, coeff 0.3.
        float total = 10; // buffer
        for (int i = 0; i < count; i++) {
            total += activeBodies[i].size;
        }
        float invScale = 1f / ImageLoader.scale;
        float totalScale = total * invScale;
        float ration = maxLength / total;
        float coeff = ration * 0.5f;
		if (count == 1) {
			trail.reset();
			Body b = activeBodies[0];
			float weight = b.size * coeff;
			float scale = b.size * invScale;
			trail.addFirst(b.x, b.y, b.angle, weight, b.size, scale);
		} else {
			trail.reset();
			Body b = activeBodies[0];
			float weight = b.size * coeff;
			float scale = b.size * invScale;
			trail.addFirst(b.x, b.y, b.angle, weight, b.size, scale);
			// Weight and scale accumulate, so with coeff 0.3 and sizes 5, 5 the weights are 1.5
			// then 3.0.
			for (int i = 1; i < count; i++) {
				b = activeBodies[i];	
				weight += b.size * coeff;
	            scale += b.size * invScale;
				trail.addPoint(b.x, b.y,b.angle, weight, scale);
			}
		}
		// The tail point lies maxLength past the newest body along its angle; angle 0 puts it 12
		// above in y.
		Body b = activeBodies[count - 1];
		float ang = b.angle;
		float vx = - FloatMath.sin(ang) * maxLength;
		float vy = FloatMath.cos(ang) * maxLength;
		trail.addLast(b.x + vx, b.y + vy, totalScale);
		
		trail.update(); 
		trail.draw(canvas);
	}
	
	/**
	 * Returns the count taken under the lock; entries of dest beyond it are stale.
	 */
	private int swapOut(Body[] dest) {
		synchronized (pointPool) {
			int count = pointPool.size();
			pointPool.copyTo(dest);
			return count;
		}			
	}	
	
	private void resetTargets(FruitObject[] fruits, int length) {
		for (int i = 0; i < length; i++) {
			fruits[i].bounds.reset();
		}
	}
    
	private boolean intersects(Bounds bb, Body b) {
		a.a.a.b.b_2 sb = b.bounds;
		// Strict comparisons, so bounds that only touch do not intersect.
		return (sb.c < bb.maxX && bb.minX < sb.d && sb.f_3 > bb.minY && bb.maxY > sb.e);
	}
	
	private boolean overlaps(FruitObject t, Body p) {
		a.a.a.b.b_2 sb = p.bounds;
		float cx = t.getX();
		float cy = t.getY();
		float cr = t.definition.hitRadius;
		// Cheap reject against the square around the hit circle before the exact test.
		if (sb.c >= cx + cr)
			return false;
		else if (sb.d <= cx - cr)
			return false;
		else if (sb.f_3 <= cy - cr)
			return false;
		else if (sb.e >= cy + cr)
			return false;
		ray.a(t.getX(), t.getY());
		ray.a(cr);
		shapeC.a();
		return collider.a(ray, shapeC, sb, shapeA);
	}	
	
	public void addBody(float x, float y, float velUp, float velDown, 
			float velLeft, float velRight, float ang) {
		// While locked, new bodies are dropped.
		if (locked)
			return;
		synchronized (pointPool) {
			Body body = (Body)factory.c();
			body.x = x;
			body.y = y;
			body.velocityDown = velDown;
			body.velocityLeft = velLeft;
			body.velocityRight = velRight;
			body.size = velUp;
			body.angle = ang;
			body.alive = true;
			// step subtracts this stamp from context.getTime(), so both must use the same clock.
			body.time = Atlas.now();
			pointPool.add(body);	
		}
	}
	
	private void buildShape(Body b, a.a.a.b.b_2 buffer) {
		b.bounds = null;
		buffer.a(maxLength, b.size);
		buffer.d();
		shapeA.a();
		shapeA.a(b.angle);
		shapeA.a(b.x, b.y);
		for (a.a.a.b.e e : buffer.c()) {
			shapeA.b(e);
		}
		shapeA.b(buffer.b());
		shapeA.a();
		buffer.a();
		b.bounds = buffer;
	}	

	/**
	 * Recycles bodies that step marked dead, removing each from the queue before recycling it.
	 */
	private void removeExpired(GameManager context) {
		synchronized (pointPool) {
			Iterator<Body> iterator = pointPool.iterator();
			while (iterator.hasNext()) {
				Body body = iterator.next();
				if (!body.alive) {
					iterator.remove();
					body.recycle();
				}
			}
		}
	}
	
	public void setListener(BallListener listener) {
        // Null restores the default, so listener is never null.
        if (listener == null)   
            this.listener = TrailTracker.DEFAULT;
        else
            this.listener = listener;
    }
	
	private void launchBody(FruitObject t, Body b) {
		// Cut first, then notify the listener, then play the fruit's slice sound.
		shootPiece(t, b);        
        listener.onLaunch(t, b);
        Atlas.sound.playSound(t.definition.sliceSound);        
	}
	
	/**
	 * Writes a rotation into buffer and returns true when vel points against the angle direction.
	 */
	public boolean sweepCircle(b.a.a_2 point, float radius, b.a.a_2 vel,
			float ang, double[] buffer) {
		matrixStack.reset();
		matrixStack.setTransform(radius, point);
		b.a.a_2 localVelocity = matrixStack.apply(vel);
		b.a.a_2 dir = Vectors.pool.obtain(Math.cos(ang), Math.sin(ang), 0);
		
		// cross product		
		b.a.a_2 crossProduct = localVelocity.c(dir);
		// sign of the dot product
		boolean reversed = localVelocity.b(dir) < 0;
		
		// length (sin t)
		double crossProductLength = crossProduct.b();
		
		// Nearly parallel vectors give no usable axis, so no rotation is added. Every pooled
		// vector is released on both paths.
		if (crossProductLength < 0.001) {
			b.a.c.a(matrixStack.getMatrix(), buffer);
			Vectors.pool.release(localVelocity);
			Vectors.pool.release(crossProduct);
			Vectors.pool.release(dir);
			return reversed;
		}
		
		if (reversed)
			b.a.a_2.a(crossProduct, -1);
		b.a.a_2 axis = crossProduct.a();
		
		// rotate about the cross product axis
		matrixStack.rotate((double) (float) Math.asin(crossProductLength), axis);
		b.a.c.a(matrixStack.getMatrix(), buffer);
		
		// cleanup		
		Vectors.pool.release(dir);
		Vectors.pool.release(axis);
		Vectors.pool.release(localVelocity);
		Vectors.pool.release(crossProduct);		
		return reversed;
		
	}

	/**
	 * Must run between beginCut and endCut.
	 */
	private void shootPiece(FruitObject fruit, Body body) {
		fruit.beginCut();
		// launch angle
		fruit.cutAngle = body.angle;
		// direction with shooting angle
		float dx = (float) Math.sin(body.angle
				+ Math.PI / 2);
		float dy = (float) Math.cos(body.angle
				+ Math.PI / 2);
		fruit.cutNormal.a = dy;
		fruit.cutNormal.b = dx;
		b.a.a_2.a(fruit.cutNormal, -1.2f);
		fruit.cutNormal.c = 1;
		
		b.a.a_2.d(fruit.cutNormal);

		float requiredDepth = fruit.getSize() * 0.25f;
		float piece1X = b.a.b_2.a(fruit.center, requiredDepth,
		 		fruit.cutNormal, -3.5f, fruit.leftPlane);
		fruit.setLeftOffsetY(0);
		fruit.setLeftOffsetX(piece1X);

		float piece2X = b.a.b_2.a(fruit.center, requiredDepth,
				fruit.cutNormal, 3.5f, fruit.rightPlane);
		fruit.setRightOffsetX(piece2X);	
		fruit.setRightOffsetY(0);

		// Speed is uniform in [3, 5); at angle 0 all of it goes into vx.
		float velocity = 3.0f + random.nextFloat() * 2.0f;
		float vx = velocity * dx;
		float vy = velocity * (-dy);
		float torque = 1f;
		fruit.setVelocityX(vx);
		fruit.setVelocityY(vy);
		fruit.setSpinX(torque * vx);
		fruit.setSpinY(torque * vy);

		boolean reversal = sweepCircle(fruit.center, fruit.getRadius(),
					fruit.definition.direction, fruit.cutAngle,
					fruit.rotation);
		fruit.endCut();
		fruit.flipped = reversal;
		fruit.sliced = true;
	}

	private void playRandomSound() {
		int index = random.nextInt(sampleIds.length);
		trail.select(sampleIds[index]);
	}
    
	/**
	 * Expires old bodies, then tests the newest against uncut fruits.
	 */
	public void step(GameManager context) {
		int activeCount = swapOut(inactiveBodies);
		
		long key = context.getTime();
		int index = -1;		
		// Stops at the first body still inside trailLife, so bodies must be queued oldest first.
		// index stays -1 when none expire.
		for (int i = 0; i < activeCount; i++) {
			Body b = inactiveBodies[i];
			long offset = key - b.time;
			if (offset > ScreenSize.trailLife)
				b.alive = false;
			else
				break;
			index = i;
		}		
		
        // Targets are reset even if aborted.
        int length = world.collectObjects(targets);		
		resetTargets(targets, length);		
		
		if (aborted)
			return;

        // Drops the expired prefix; with 7 bodies and 2 expired, index is 1 and 5 remain.
        System.arraycopy(inactiveBodies, index + 1, inactiveBodies, 0,
                activeCount - index - 1);
        activeCount = activeCount - index - 1;
		
		if (activeCount == 0) {
			playRandomSound();
			return;
		}
			
		// only the last five bodies are tested
		int limit = activeCount - 5;
		// Never below -1, so no index drops under 0. With 8 bodies limit is 3 and indexes 7 to 4
		// are built.
		if (limit < -1)
			limit = -1;
		
		int bufferIndex = 0;
		for (int i = activeCount - 1; i > limit; i--) {
			buildShape(inactiveBodies[i], shapes[bufferIndex]);
            ++bufferIndex;
		}
		
		// build shapes are ready for use

		B: for (int i = 0; i < length; i++) {
			if (aborted)
				break;
			FruitObject t = targets[i];
			// Fruits claimed by the listener or already cut are never hit twice.
			if (listener.accepts(t) || t.isCut())
				continue B;

			// Newest body first; the first hit cuts the fruit and ends its loop.
			A: for (int j = activeCount - 1; j > limit && !aborted; j--) {
				Body b = inactiveBodies[j];

				// A circular fruit missed by the circle test still falls through to the box test.
				if (t.definition.circular) {
					if (overlaps(t, b)) {
						this.launchBody(t, b);
						break A;
					}
				}				
				// Bounds are rebuilt only when marked dirty.
				if (t.bounds.dirty)
					t.updateBounds(matrixStack, axisA, axisB);
                
                boolean ok = this.intersects(t.bounds, b);
				// The box test gates the costlier full collision.
				if (ok && t.collides(collider, shapeB, b, shapeA)) {
                    this.launchBody(t, b);
					break A;
                }
			}
		}
	}

	public void drawBodies(GameCanvas canvas) {
		this.render(canvas);
	}
	

    /**
     * Marks every body dead and recycles it, leaving the queue empty.
     */
    public void clear() {		
		synchronized (pointPool) {
			Iterator<Body> iterator = pointPool.iterator();
			while (iterator.hasNext()) {
				Body body = iterator.next();
				body.alive = false;
				iterator.remove();
				body.recycle();
			}	
		}
	}
}
