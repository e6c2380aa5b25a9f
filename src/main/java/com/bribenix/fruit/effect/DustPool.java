/*
 * Subclass of a.b.a.a.a.c that forwards its limit, keeps the owning FruitManager, and returns a
 * new DustObject from a().
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.model.DustObject;

class DustPool extends a.b.a.a.a.c<DustObject>
{
	final FruitManager owner;
	
	DustPool(FruitManager owner, int limit) {
		super(limit);
		
		this.owner = owner;
	}
	
	@Override
	protected DustObject a() {
		return new DustObject();
	}
	
}
