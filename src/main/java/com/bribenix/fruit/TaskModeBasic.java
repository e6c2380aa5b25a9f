package com.bribenix.fruit;

import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.render.GameCanvas;

/** The task run before stage 10 is reached: any fruit counts toward the task, so misses are only fruit falling out. */
public class TaskModeBasic extends TaskMode {

	public TaskModeBasic(GameManager manager) {
		super(manager);
	}

	@Override
	protected boolean isTaskFruit(FruitObject fruit) {
		return true;
	}

	/** No one kind is asked for, so no fruit is shown. */
	@Override
	protected void drawTaskFruit(GameCanvas canvas) {
	}
}
