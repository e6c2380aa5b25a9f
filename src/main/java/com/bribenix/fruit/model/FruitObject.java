package com.bribenix.fruit.model;

import com.bribenix.fruit.ImageLoader;
import com.bribenix.fruit.effect.Atlas;
import com.bribenix.fruit.effect.Body;
import com.bribenix.fruit.items.Bounds;
import com.bribenix.game.math.MatrixStack;
import com.bribenix.game.math.Vector3;
import com.bribenix.game.math.Vectors;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.RenderState;
import com.bribenix.game.sprite.SpriteFrame;

import javax.microedition.khronos.opengles.GL10;

import b.a.a_2;

/**
 * A thrown object. It flies under its gravity and spins about spinAxis; once cut it is two halves
 * on either side of the cut line (the cut frame's y axis, turned by cutAngle), which drift apart at
 * the half speed. Sizes are the frame's texture pixels over ImageLoader.scale.
 */
public class FruitObject implements a.b.a.a.a.b {
	public boolean alive = true;
	public boolean sliced;
	public boolean onScreen;
	public boolean firstHalfVisible = true, secondHalfVisible = true;
	public boolean spinning = true;
	public boolean flipped;
	public int type;
	public int soundId;
	public FruitDefinition definition;
	public final Bounds bounds = new Bounds();
	public final Vector3 spinAxis = new Vector3();
	public float cutAngle;
	public final a_2 cutNormal = new a_2();
	public final a_2 center = new a_2();
	public final float[] leftPlane = new float[4], rightPlane = new float[4];
	public final double[] rotation = new double[16];

	private float x, y, vx, vy, gravity;
	private float angle, spinSpeed;
	private float leftX, leftY, rightX, rightY;
	private float spread, halfSpeed, halfAngle, halfSpin;
	private boolean cutting;
	private final a.a.a.b.b_2 outline = new a.a.a.b.b_2();
	private a.b.a.a.a.c<FruitObject> pool;

	@SuppressWarnings("unchecked")
	@Override
	public void a(a.b.a.a.a.c<?> owner) {
		pool = (a.b.a.a.a.c<FruitObject>) owner;
	}

	/** Makes this a fresh, whole object of the type; its position and motion are left as set. */
	public void setDefinition(FruitDefinition definition) {
		this.definition = definition;
		alive = true;
		sliced = flipped = cutting = false;
		spinning = true;
		firstHalfVisible = secondHalfVisible = true;
		spread = halfSpeed = halfAngle = halfSpin = 0;
		bounds.reset();
	}

	public void recycle() {
		if (pool != null) {
			pool.b(this);
		}
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setMotion(float vx, float vy, float gravity) {
		this.vx = vx;
		this.vy = vy;
		this.gravity = gravity;
	}

	public float getVelocityX() {
		return vx;
	}

	public float getVelocityY() {
		return vy;
	}

	public void setVelocityX(float vx) {
		this.vx = vx;
	}

	public void setVelocityY(float vy) {
		this.vy = vy;
	}

	public void setGravity(float gravity) {
		this.gravity = gravity;
	}

	/** Degrees per frame. */
	public void setSpinSpeed(float spinSpeed) {
		this.spinSpeed = spinSpeed;
	}

	/** Degrees about spinAxis. */
	public void setAngle(float angle) {
		this.angle = angle;
	}

	/** The halves turn apart at the speed of the spin given here. */
	public void setSpinX(float spin) {
		halfSpin = (float) Math.hypot(spin, halfSpin);
	}

	public void setSpinY(float spin) {
		halfSpin = (float) Math.hypot(spin, halfSpin);
	}

	public void setLeftOffsetX(float offset) {
		leftX = offset;
	}

	public void setLeftOffsetY(float offset) {
		leftY = offset;
	}

	public void setRightOffsetX(float offset) {
		rightX = offset;
	}

	public void setRightOffsetY(float offset) {
		rightY = offset;
	}

	/** Sets how fast the halves move apart, in units per frame. */
	public void setHalfSpeed(float speed) {
		halfSpeed = speed;
	}

	/** Moves the halves apart by the half speed over frameTime. */
	public void separate(float frameTime) {
		spread += halfSpeed * frameTime;
	}

	/** Offset of the second half's centre from the middle, in world units. */
	public float getHalfOffsetX() {
		float shift = (rightX - leftX) / 2 + spread;
		return (float) Math.cos(cutAngle) * shift - (float) Math.sin(cutAngle) * (rightY - leftY) / 2;
	}

	public float getHalfOffsetY() {
		float shift = (rightX - leftX) / 2 + spread;
		return (float) Math.sin(cutAngle) * shift + (float) Math.cos(cutAngle) * (rightY - leftY) / 2;
	}

	public float getHalfSpeedX() {
		return (float) Math.cos(cutAngle) * halfSpeed;
	}

	public float getHalfSpeedY() {
		return (float) Math.sin(cutAngle) * halfSpeed;
	}

	public float getSize() {
		return frame().width / ImageLoader.scale;
	}

	public float getRadius() {
		return definition.hitRadius;
	}

	public boolean isCut() {
		return sliced;
	}

	public void update(float frameTime) {
		vy += gravity * frameTime;
		x += vx * frameTime;
		y += vy * frameTime;
		if (spinning) {
			angle += spinSpeed * frameTime;
		}
		if (sliced) {
			halfAngle += halfSpin * frameTime;
		}
	}

	/** Starts a cut: the object stops spinning whole and the cut is taken at its current place. */
	public void beginCut() {
		cutting = true;
		spinning = false;
		center.a = x;
		center.b = y;
		center.c = 0;
	}

	public void endCut() {
		cutting = false;
	}

	/** Rebuilds the box around the turned object from the spin about spinAxis. */
	public void updateBounds(MatrixStack matrix, a_2 axis, a_2 corner) {
		float half = getSize() / 2;
		center.a = x;
		center.b = y;
		center.c = 0;
		matrix.setTransform(half, center);
		axis.a = spinAxis.x;
		axis.b = spinAxis.y;
		axis.c = spinAxis.z;
		a_2.d(axis);
		matrix.rotate(Math.toRadians(angle), axis);
		float minX = x, maxX = x, minY = y, maxY = y;
		for (int i = 0; i < 4; i++) {
			corner.a = (i & 1) == 0 ? -1 : 1;
			corner.b = i < 2 ? -1 : 1;
			corner.c = 0;
			a_2 point = matrix.map(corner);
			minX = Math.min(minX, point.a);
			maxX = Math.max(maxX, point.a);
			minY = Math.min(minY, point.b);
			maxY = Math.max(maxY, point.b);
			Vectors.pool.release(point);
		}
		bounds.set(minX, minY, maxX, maxY);
		bounds.dirty = false;
	}

	/** The exact test: the box as a polygon against the swipe body's shape. */
	public boolean collides(a.a.a.b.d collider, a.a.a.b.h place, Body body, a.a.a.b.h bodyPlace) {
		outline.a(bounds.maxX - bounds.minX, bounds.maxY - bounds.minY);
		outline.d();
		place.a();
		place.a((bounds.minX + bounds.maxX) / 2, bounds.maxY);
		return collider.a(outline, place, body.bounds, bodyPlace);
	}

	protected SpriteFrame frame() {
		return Atlas.region(definition.frame);
	}

	public void draw(GameCanvas canvas, RenderState state) {
		if (cutting) {
			return;
		}
		GL10 gl = canvas.gl;
		SpriteFrame frame = frame();
		float width = getSize(), height = frame.height / ImageLoader.scale;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		if (!sliced) {
			gl.glRotatef(angle, spinAxis.x, spinAxis.y, spinAxis.z);
			canvas.drawFrame(frame, 0, 0f, 1f, -width / 2, -height / 2, width, height);
		} else {
			gl.glRotatef((float) Math.toDegrees(cutAngle), 0, 0, 1);
			for (int i = 0; i < 16; i++) {
				state.matrix[i] = (float) rotation[i];
			}
			float shift = (rightX - leftX) / 2 + spread;
			if (firstHalfVisible) {
				drawHalf(canvas, state, frame, -shift, leftY, flipped ? 0.5f : 0f, width, height, -halfAngle);
			}
			if (secondHalfVisible) {
				drawHalf(canvas, state, frame, shift, rightY, flipped ? 0f : 0.5f, width, height, halfAngle);
			}
		}
		gl.glPopMatrix();
	}

	private void drawHalf(GameCanvas canvas, RenderState state, SpriteFrame frame, float dx, float dy,
			float u0, float width, float height, float turn) {
		GL10 gl = canvas.gl;
		gl.glPushMatrix();
		gl.glTranslatef(dx, dy, 0);
		gl.glRotatef(turn, 0, 0, 1);
		gl.glMultMatrixf(state.matrix, 0);
		canvas.drawFrame(frame, 0, u0, u0 + 0.5f, u0 == 0f ? -width / 2 : 0, -height / 2, width / 2, height);
		gl.glPopMatrix();
	}
}
