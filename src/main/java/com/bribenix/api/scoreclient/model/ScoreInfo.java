package com.bribenix.api.scoreclient.model;

/**
 * Score information class
 */
public class ScoreInfo {
    private double score;
    private int rank;
    private int format; // 1: decimal, otherwise integer
    private String name;

    /**
     * Constructor
     * @param score Score
     */
    public ScoreInfo(double score) {
        this.score = score;
        this.format = 0;
    }

    /**
     * Constructor
     * @param score Score
     * @param format Format of score
     */
    public ScoreInfo(double score, int format) {
        this.score = score;
        this.format = format;
    }

    /**
     * Constructor
     * @param score Score
     * @param format Format of score
     * @param name User name
     */
    public ScoreInfo(double score, int format, String name) {
        this.score = score;
        this.format = format;
        this.name = name;
    }

    /**
     * Get score
     * @return Score
     */
    public double getScore() {
        return score;
    }

    /**
     * Set rank
     * @param rank Rank
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Set name
     * @param name Name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get format
     * @return Format of score
     */
    public int getFormat() {
        return format;
    }

    /**
     * Get user name
     * @return User name
     */
    public String getName() {
        return name;
    }

    /**
     * Get rank
     * @return Rank
     */
    public int getRank() {
        return rank;
    }
}
