package com.bribenix.api.scoreclient.ui;

/**
 * Score callback interface
 */
public interface ScoreCallback {
    /**
     * Submit score callback
     * @param score Score
     * @param jump Jumps
     */
    int submitScore(final double score, Integer jump);

    /**
     * Submit score for specified game mode
     * @param score Score
     * @param jump Jumps
     * @param mode Game mode
     */
    int submitScoreForMode(double score, Integer jump, int mode);

    /**
     * Get player name
     * @return Player name
     */
    String getPlayerName();
    
    /**
     * Set submitted score status
     * @param status Status flag
     */
    void setStatus(int status);
    
    /**
     * Show error message
     * @param errCode Error code
     * @param message Error message
     */
    void showError(int errCode, String message);
    
    /**
     * Set title
     */
    void setTitle(String title);
    
    /**
     * Set game mode
     * @param options Options
     */
    void setOptions(String[] options);
    
    /**
     * Check if score client is enabled
     */
    boolean isEnabled();
}
