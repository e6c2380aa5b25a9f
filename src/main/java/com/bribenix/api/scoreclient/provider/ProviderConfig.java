/*
 * Holds the provider authority; set it before ScoreContract first loads.
 */
package com.bribenix.api.scoreclient.provider;

public final class ProviderConfig {
    /**
     * Content provider authority
     */
    public static String authority;

    private ProviderConfig() {

    }
}
