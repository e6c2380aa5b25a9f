package com.bribenix.fruit.model;

/** A fruit from the dust pool (type 5). */
public class DustObject extends FruitObject {
}
