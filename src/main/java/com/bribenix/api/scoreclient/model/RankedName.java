package com.bribenix.api.scoreclient.model;

/**
 * Ranked name
 */
public class RankedName {
    private int rank;
    private String name;

    /**
     * Constructor
     * @param rank Rank
     * @param name Name
     */
    public RankedName(int rank, String name) {
        this.rank = rank;
        this.name = name;
    }

    /**
     * Get name
     * @return Name
     */
    public String getName() {
        return name;
    }
}
