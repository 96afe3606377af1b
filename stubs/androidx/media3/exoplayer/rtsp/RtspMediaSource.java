// Stand-in for androidx.media3:media3-exoplayer-rtsp, which the registry does not serve. RTSP
// streams cannot be reached here: the media source it makes fails to load with an IOException,
// which the player reports as a playback error.
package androidx.media3.exoplayer.rtsp;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import java.io.IOException;

public final class RtspMediaSource {
    private RtspMediaSource() {
    }

    public static final class Factory {
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource.Factory(UnavailableDataSource::new).createMediaSource(mediaItem);
        }
    }

    private static final class UnavailableDataSource extends BaseDataSource {
        UnavailableDataSource() {
            super(true);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            throw new IOException("RTSP is not available: " + dataSpec.uri);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            throw new IOException("RTSP is not available");
        }

        @Override
        public Uri getUri() {
            return null;
        }

        @Override
        public void close() {
        }
    }
}
