/*
 * Makes an Encoder from a Glide DataSource and a flag marking the last item.
 */
package image.encode;

import com.bumptech.glide.load.DataSource;

public interface EncoderFactory {

    Encoder create(DataSource dataSource, boolean isLast);
}
