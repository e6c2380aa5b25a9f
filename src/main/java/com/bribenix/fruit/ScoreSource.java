package com.bribenix.fruit;

/** A mode whose score the activity reads and seeds with the stored best. */
public interface ScoreSource {
	int getScore();

	void setScore(int score);
}
