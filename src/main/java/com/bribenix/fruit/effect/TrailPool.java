/*
 * Variant for TrailObject whose a() hands each new object the owning FruitManager's single
 * ShadowSprite, so all of them share it.
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.model.TrailObject;

class TrailPool extends a.b.a.a.a.c<TrailObject>
{
	final FruitManager owner;
	
	TrailPool(FruitManager owner, int limit) {
		super(limit);
		
		this.owner = owner;
	}
	
	@Override
	protected TrailObject a() 
	{		
		return new TrailObject(owner.shadow);
	}

}
