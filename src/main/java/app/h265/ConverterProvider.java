package app.h265;

import com.torvatec.sde_mybmw_extensions.h265.H265VideoProducer;

/**
 * Creates the producer that turns one stream of a recording into an MP4 file at the given path.
 */
public class ConverterProvider {
    public H265VideoProducer createConverter(String filePath) {
        return new H265VideoProducer(filePath, new H265ToMp4ConverterFactory());
    }
}
