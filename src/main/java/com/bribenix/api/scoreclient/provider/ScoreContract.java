package com.bribenix.api.scoreclient.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content Provider contract
 */
public final class ScoreContract implements BaseColumns {
     /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ProviderConfig.authority + "/score");

    /**
     * Columns of the score table: mode index, player name, score, time in ms
     */
    public static final String MODE = "mode", NAME = "name", SCORE = "score", TIME = "time";

}
