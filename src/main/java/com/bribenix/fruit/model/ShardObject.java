package com.bribenix.fruit.model;

/** A fruit from the shard pool (types 4 and 7). */
public class ShardObject extends FruitObject {
}
