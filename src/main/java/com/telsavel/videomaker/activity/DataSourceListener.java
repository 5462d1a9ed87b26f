package com.telsavel.videomaker.activity;

/**
 * Keeps the source passed to the data source factory in preparePlayer.
 */
public final class DataSourceListener implements s6.d_2.a_2 {
    public final s6.k_2 source;

    public DataSourceListener(s6.k_2 source) {
        this.source = source;
    }
}
