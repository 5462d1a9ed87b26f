/*
 * Returns the same already-opened FileDataSource on every createDataSource call, so playback reads
 * from the source EditVideoActivity opened.
 */
package com.telsavel.videomaker.activity;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

public final class FileDataSourceFactory implements DataSource.Factory {
    public final FileDataSource source;

    public FileDataSourceFactory(FileDataSource source) {
        this.source = source;
    }

    @Override
    public DataSource createDataSource() {
        return source;
    }
}
