/*
 * Supplies a shared do-nothing Encoder and a factory that hands out that same instance for every
 * request.
 */
package image.encode;

import com.bumptech.glide.load.DataSource;

public class NoOpEncoder implements Encoder {

    public static EncoderFactory getFactory(){
      return factory;
    }

    public static final NoOpEncoder instance = new NoOpEncoder();

    public static final EncoderFactory factory = new NoOpEncoderFactory();

    public static class NoOpEncoderFactory implements EncoderFactory {

        @Override
        public Encoder create(DataSource dataSource, boolean isLast) {
            return instance;
        }

    }
}
