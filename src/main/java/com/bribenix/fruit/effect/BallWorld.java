/*
 * Turns swipe input into fruit cuts and a drawn trail. addBody queues a pooled Body, and each tick
 * step copies the queue, marks bodies older than ScreenSize.trailLife dead, builds shapes for up
 * to the four newest live bodies and tests them against every fruit from fruitManager, cutting
 * each fruit at most once per step through shootPiece. removeExpired then recycles the dead
 * bodies, and the listener gets its tick. render takes its own copy of the queue and rebuilds the
 * trail from scratch each frame.
 */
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
 * Every access to bodyQueue is synchronized on it.
 */
public class BallWorld extends Layer { 
	
	// constants
	private static int[] trailFrameIds = new int[] { 101, 102,
			103, 104, 105, 106 };
	/**
	 * Sizes both the body pool and the targets array that collectObjects fills each step.
	 */
	private final int capacity = 4 * 8;

	// objects
	private ObjectQueue bodyQueue = null;
	private a.b.a.a.a.c bodyPool = new ItemSpritePool(this, capacity);
	/**
	 * step and render copy the queue into separate arrays, so each works on its own snapshot
	 * without holding the lock while it runs.
	 */
	private Body[] renderBodies = null;
	private Body[] stepBodies = null;
	private FruitObject[] targets = null;	
	private Trail trail = null;
	
	// variables
	private Random random = new Random();
    /**
     * Used both as the length of each body's collision shape in buildShape and as how far the
     * trail's tail point reaches past the newest body.
     */
    private float maxLength = 12;
    private a.a.a.b.h shapeA = null;
    private a.a.a.b.h shapeB = null;
    private a.a.a.b.h shapeC = null;
	/**
	 * step fills at most four of these five slots per call, one per tested body.
	 */
	private a.a.a.b.b_2[] shapes = null;
    private a.a.a.b.a_2 shapeSet = null;
    private a.a.a.b.g ray = null;
    private MatrixStack matrixStack = null;
    private b.a.a_2 axisA = new b.a.a_2();
    private b.a.a_2 axisB = new b.a.a_2();
    private FruitManager fruitManager = null;    
    private a.a.a.b.d collider = null;
    /**
     * When set, step still marks old bodies dead but skips the shift and every collision test.
     */
    public boolean aborted = false;
	/**
	 * When set, addBody ignores new input.
	 */
	public boolean locked = false;
    
    /**
     * Never null: setListener falls back to this default.
     */
    private BallListener listener = TrailTracker.DEFAULT;
    
	public BallWorld(GameManager context) {
		super(context);
		fruitManager = context.fruitManager;
		maxLength = 12;
		bodyQueue = new ObjectQueue(64);
		stepBodies = new Body[64];
		renderBodies = new Body[64];
		trail = new Trail(103, 138);
		targets = new FruitObject[capacity];
		shapeA = new a.a.a.b.h();
		shapeB = new a.a.a.b.h();
		shapeC = new a.a.a.b.h();
        shapeSet = new a.a.a.b.a_2();
        ray = new a.a.a.b.g();
		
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
		// step marks expired bodies dead first, removeExpired then drops and recycles them, and
		// only after both does the listener see the tick.
		step(context);
		removeExpired(context);
        listener.onTick(context);
	}
	
	@Override
	public void render(GameCanvas canvas) {
		// With no bodies the trail is neither rebuilt nor drawn.
		int count = swapOut(renderBodies);
		if (count == 0)
			return;
        // The extra 10 keeps maxLength / total finite when all sizes are 0. Sizes 5 and 5 give
        // total 20, ratio 0.6, coeff 0.3.
        float total = 10; // buffer
        for (int i = 0; i < count; i++) {
            total += renderBodies[i].size;
        }
        // Sizes are divided by ImageLoader.scale to get the per-point scale values.
        float invScale = 1f / ImageLoader.scale;
        float totalScale = total * invScale;
        float ratio = maxLength / total;
        float coeff = ratio * 0.5f;
		// Both branches start the trail the same way; with several bodies, weight and scale grow
		// as running sums, so with sizes 5 and 5 and coeff 0.3 the points get weights 1.5 and 3.0.
		if (count == 1) {
			trail.reset();
			Body body = renderBodies[0];
			float weight = body.size * coeff;
			float scale = body.size * invScale;
			trail.addFirst(body.x, body.y, body.angle, weight, body.size, scale);
		} else {
			trail.reset();
			Body body = renderBodies[0];
			float weight = body.size * coeff;
			float scale = body.size * invScale;
			trail.addFirst(body.x, body.y, body.angle, weight, body.size, scale);
			for (int i = 1; i < count; i++) {
				body = renderBodies[i];	
				weight += body.size * coeff;
	            scale += body.size * invScale;
				trail.addPoint(body.x, body.y,body.angle, weight, scale);
			}
		}
		// The tail point lies maxLength beyond the last copied body along (-sin angle, cos angle);
		// at angle 0 and maxLength 12 it sits 12 units along +y.
		Body body = renderBodies[count - 1];
		float angle = body.angle;
		float vx = - FloatMath.sin(angle) * maxLength;
		float vy = FloatMath.cos(angle) * maxLength;
		trail.addLast(body.x + vx, body.y + vy, totalScale);
		
		trail.update(); 
		trail.draw(canvas);
	}
	
	/**
	 * Reading the size and copying under one lock keeps the returned count in step with the copied
	 * bodies even if addBody runs meanwhile.
	 */
	private int swapOut(Body[] dest) {
		synchronized (bodyQueue) {
			int count = bodyQueue.size();
			bodyQueue.copyTo(dest);
			return count;
		}			
	}	
	
	/**
	 * Runs once per step on every collected fruit, before any collision test.
	 */
	private void resetTargets(FruitObject[] fruits, int length) {
		for (int i = 0; i < length; i++) {
			fruits[i].bounds.reset();
		}
	}
    
	/**
	 * Strict comparisons mean extents that only touch the box edge do not count as a hit.
	 */
	private boolean intersects(Bounds box, Body body) {
		a.a.a.b.b_2 shape = body.bounds;
		return (shape.c < box.maxX && box.minX < shape.d && shape.f_3 > box.minY && box.maxY > shape.e);
	}
	
	private boolean overlaps(FruitObject fruit, Body body) {
		a.a.a.b.b_2 shape = body.bounds;
		float cx = fruit.getX();
		float cy = fruit.getY();
		float cr = fruit.definition.hitRadius;
		// Quick reject against the square of half-width hitRadius around the fruit's position;
		// only bodies that pass all four checks reach the collider call.
		if (shape.c >= cx + cr)
			return false;
		else if (shape.d <= cx - cr)
			return false;
		else if (shape.f_3 <= cy - cr)
			return false;
		else if (shape.e >= cy + cr)
			return false;
		ray.a(fruit.getX(), fruit.getY());
		ray.a(cr);
		shapeC.a();
		return collider.a(ray, shapeC, shape, shapeA);
	}	
	
	/**
	 * Bodies come from bodyPool and are marked alive so that step and removeExpired treat them as
	 * live until they age out.
	 */
	public void addBody(float x, float y, float size, float dx, 
			float dy, float degrees, float angle) {
		if (locked)
			return;
		synchronized (bodyQueue) {
			Body body = (Body)bodyPool.c();
			body.x = x;
			body.y = y;
			body.dx = dx;
			body.dy = dy;
			body.degrees = degrees;
			body.size = size;
			body.angle = angle;
			body.alive = true;
			// Stamped with Atlas.now(), while step ages bodies against context.getTime().
			body.time = Atlas.now();
			bodyQueue.add(body);	
		}
	}
	
	/**
	 * body.bounds ends up pointing at a slot of shapes, which a later step rebuilds, so it only
	 * holds this step's shape.
	 */
	private void buildShape(Body body, a.a.a.b.b_2 buffer) {
		body.bounds = null;
		buffer.a(maxLength, body.size);
		buffer.d();
		shapeA.a();
		shapeA.a(body.angle);
		shapeA.a(body.x, body.y);
		for (a.a.a.b.e point : buffer.c()) {
			shapeA.b(point);
		}
		shapeA.b(buffer.b());
		shapeA.a();
		buffer.a();
		body.bounds = buffer;
	}	

	/**
	 * Drops and recycles, under the lock, every body whose alive flag is false.
	 */
	private void removeExpired(GameManager context) {
		synchronized (bodyQueue) {
			Iterator<Body> iterator = bodyQueue.iterator();
			while (iterator.hasNext()) {
				Body body = iterator.next();
				if (!body.alive) {
					iterator.remove();
					body.recycle();
				}
			}
		}
	}
	
	/**
	 * Passing null restores TrailTracker.DEFAULT, so callers of listener never need a null check.
	 */
	public void setListener(BallListener listener) {
        if (listener == null)   
            this.listener = TrailTracker.DEFAULT;
        else
            this.listener = listener;
    }
	
	/**
	 * Cut geometry is set before the listener runs, and the slice sound plays last.
	 */
	private void launchBody(FruitObject fruit, Body body) {
		shootPiece(fruit, body);        
        listener.onLaunch(fruit, body);
        Atlas.sound.playSound(fruit.definition.sliceSound);        
	}
	
	/**
	 * Builds a transform from point and radius, then rotates it about the cross product of the
	 * transformed velocity and the cut direction, writing the matrix into buffer; the returned
	 * flag is true when their dot product is negative.
	 */
	public boolean sweepCircle(b.a.a_2 point, float radius, b.a.a_2 vel,
			float angle, double[] buffer) {
		matrixStack.reset();
		matrixStack.setTransform(radius, point);
		b.a.a_2 localVelocity = matrixStack.apply(vel);
		b.a.a_2 dir = Vectors.pool.obtain(Math.cos(angle), Math.sin(angle), 0);
		
		// cross product		
		b.a.a_2 crossProduct = localVelocity.c(dir);
		// sign of the dot product
		boolean reversed = localVelocity.b(dir) < 0;
		
		// length (sin t)
		double crossProductLength = crossProduct.b();
		
		// Below 0.001 the directions are treated as parallel: buffer gets the matrix without the
		// rotation, and the three pooled vectors are released before returning.
		if (crossProductLength < 0.001) {
			b.a.c.a(matrixStack.getMatrix(), buffer);
			Vectors.pool.release(localVelocity);
			Vectors.pool.release(crossProduct);
			Vectors.pool.release(dir);
			return reversed;
		}
		
		// A negative dot product flips the axis, so the rotation turns the other way.
		if (reversed)
			b.a.a_2.a(crossProduct, -1);
		// Math.asin gives a real angle only while the length stays within 1.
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
	 * Sets the cut direction, piece offsets, launch velocity, spin and rotation of a fruit,
	 * between beginCut and endCut, then marks it sliced.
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
		// Here dx is cos(angle) and dy is -sin(angle); the normal takes them in swapped order
		// before scaling.
		fruit.cutNormal.a = dy;
		fruit.cutNormal.b = dx;
		b.a.a_2.a(fruit.cutNormal, -1.2f);
		fruit.cutNormal.c = 1;
		
		b.a.a_2.d(fruit.cutNormal);

		// A quarter of the fruit's size, passed for both pieces, which differ only in the sign of
		// 3.5.
		float requiredDepth = fruit.getSize() * 0.25f;
		float piece1X = b.a.b_2.a(fruit.center, requiredDepth,
		 		fruit.cutNormal, -3.5f, fruit.leftPlane);
		fruit.setLeftOffsetY(0);
		fruit.setLeftOffsetX(piece1X);

		float piece2X = b.a.b_2.a(fruit.center, requiredDepth,
				fruit.cutNormal, 3.5f, fruit.rightPlane);
		fruit.setRightOffsetX(piece2X);	
		fruit.setRightOffsetY(0);

		// Speed is between 3 and 5; at angle 0, dx is 1 and dy is 0, so vx lies in [3, 5) and vy
		// is 0, and the spin equals the velocity because torque is 1.
		float velocity = 3.0f + random.nextFloat() * 2.0f;
		float vx = velocity * dx;
		float vy = velocity * (-dy);
		float torque = 1f;
		fruit.setVelocityX(vx);
		fruit.setVelocityY(vy);
		fruit.setSpinX(torque * vx);
		fruit.setSpinY(torque * vy);

		// The flag returned by sweepCircle becomes fruit.flipped, and the matrix is written into
		// fruit.rotation.
		boolean reversal = sweepCircle(fruit.center, fruit.getRadius(),
					fruit.definition.direction, fruit.cutAngle,
					fruit.rotation);
		fruit.endCut();
		fruit.flipped = reversal;
		fruit.sliced = true;
	}

	/**
	 * Runs each step that finds no live body, so the next swipe may draw with a different frame.
	 */
	private void selectRandomTrailFrame() {
		int index = random.nextInt(trailFrameIds.length);
		trail.select(trailFrameIds[index]);
	}
    
	public void step(GameManager context) {
		int activeCount = swapOut(stepBodies);
		
		long now = context.getTime();
		int index = -1;		
		// Walks from index 0, marking bodies dead until the first young one; with ages 500, 400,
		// 100 and trailLife 300, index ends at 1.
		for (int i = 0; i < activeCount; i++) {
			Body body = stepBodies[i];
			long age = now - body.time;
			if (age > ScreenSize.trailLife)
				body.alive = false;
			else
				break;
			index = i;
		}		
		
        int length = fruitManager.collectObjects(targets);		
		resetTargets(targets, length);		
		
		// Fruits are already collected and reset by this point, so their bounds reset even when
		// the step stops here.
		if (aborted)
			return;

        // Shifts the live bodies to the front; in the example above the slot at index 2 moves to 0
        // and activeCount becomes 1.
        System.arraycopy(stepBodies, index + 1, stepBodies, 0,
                activeCount - index - 1);
        activeCount = activeCount - index - 1;
		
		// Nothing is left to test, so no shapes are built.
		if (activeCount == 0) {
			selectRandomTrailFrame();
			return;
		}
			
		// only the last five bodies are tested
		int limit = activeCount - 5;
		// With 10 live bodies limit is 5, so indices 9 down to 6 are shaped and tested; with 3,
		// limit clamps to -1 and all three are.
		if (limit < -1)
			limit = -1;
		
		int bufferIndex = 0;
		// bufferIndex counts up while i counts down, so the newest body always takes slot 0.
		for (int i = activeCount - 1; i > limit; i--) {
			buildShape(stepBodies[i], shapes[bufferIndex]);
            ++bufferIndex;
		}
		
		// build shapes are ready for use

		for (int i = 0; i < length; i++) {
			if (aborted)
				break;
			FruitObject fruit = targets[i];
			// A fruit the listener accepts, or one already cut, is skipped.
			if (listener.accepts(fruit) || fruit.isCut())
				continue;

			// Bodies are tried newest first, and the first hit ends the search for this fruit.
			for (int j = activeCount - 1; j > limit && !aborted; j--) {
				Body body = stepBodies[j];

				// A circular fruit that fails the overlap test still goes on to the bounds test
				// below.
				if (fruit.definition.circular) {
					if (overlaps(fruit, body)) {
						this.launchBody(fruit, body);
						break;
					}
				}				
				// Bounds are recomputed only when marked dirty, so a fruit tested against several
				// bodies pays for this at most once.
				if (fruit.bounds.dirty)
					fruit.updateBounds(matrixStack, axisA, axisB);
                
                boolean ok = this.intersects(fruit.bounds, body);
				// The costlier collides call only runs when the box test passes.
				if (ok && fruit.collides(collider, shapeB, body, shapeA)) {
                    this.launchBody(fruit, body);
					break;
                }
			}
		}
	}

	public void drawBodies(GameCanvas canvas) {
		this.render(canvas);
	}
	

    /**
     * Empties the queue outright, marking each body dead before recycling it.
     */
    public void clear() {		
		synchronized (bodyQueue) {
			Iterator<Body> iterator = bodyQueue.iterator();
			while (iterator.hasNext()) {
				Body body = iterator.next();
				body.alive = false;
				iterator.remove();
				body.recycle();
			}	
		}
	}
}
