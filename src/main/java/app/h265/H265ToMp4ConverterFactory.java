package app.h265;

import com.torvatec.sde_mybmw_extensions.h265.Mp4X;

/**
 * Opens an MP4 file at the path for an H.265 stream with the given parameter sets.
 */
public class H265ToMp4ConverterFactory {
    public H265Stream create(String filePath, byte[] sps, byte[] pps) {
        return new Mp4X(filePath, sps, pps);
    }
}
