/*
 * Immutable pair of an achievement's title and whether it is unlocked, built by AchievementBoard
 * and shown by AchievementAdapter.
 */
package com.bribenix.api.scoreclient.model;

/**
 * Achievement with its state
 */
public class Achievement {
    private final String title;
    private final boolean unlocked;

    public Achievement(String title, boolean unlocked) {
        this.title = title;
        this.unlocked = unlocked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUnlocked() {
        return unlocked;
    }
}
