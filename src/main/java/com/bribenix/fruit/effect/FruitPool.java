/*
 * Same shape for FruitObject; FruitManager builds it with limit 32 and takes every default-type
 * object from it through c().
 */
package com.bribenix.fruit.effect;

import com.bribenix.fruit.model.FruitObject;

class FruitPool extends a.b.a.a.a.c<FruitObject>
{
	final FruitManager owner;
	
	FruitPool(FruitManager owner, int limit) {
		super(limit);
		
		this.owner = owner;
	}
	
	@Override
	protected FruitObject a() 
	{		
		return  new FruitObject();
	}

}
