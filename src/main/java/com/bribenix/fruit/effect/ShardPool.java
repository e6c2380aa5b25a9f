/*
 * Variant for ShardObject; FruitManager builds it with limit 16 and takes types 4 and 7 from it
 * through c().
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.model.ShardObject;

class ShardPool extends a.b.a.a.a.c<ShardObject>
{
	final FruitManager owner;
	
	ShardPool(FruitManager owner, int limit) {
		super(limit);
		
		this.owner = owner;
	}
	
	@Override
	protected ShardObject a() 
	{		
		return new ShardObject();
	}
}
