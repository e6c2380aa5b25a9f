/*
 * Variant holding a BallWorld owner whose a() returns a new Body.
 */
package com.bribenix.fruit.effect;

class ItemSpritePool extends a.b.a.a.a.c<Body>
{
	final BallWorld owner;
	
	ItemSpritePool(BallWorld owner, int limit) {
		super(limit);
		
		this.owner = owner;
	}
	
	@Override
	protected Body a() {
		return new Body();
	}

}
