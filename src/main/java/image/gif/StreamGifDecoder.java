/*
 * Decodes a GIF from an input stream by buffering the whole stream into a byte array and passing
 * it, wrapped in a ByteBuffer, to a separate decoder. handles accepts a stream only when animation
 * is not disabled in the options and the header parsers report a GIF. The header check and the
 * full read both consume the same stream, in that order.
 */
package image.gif;

import com.bumptech.glide.load.engine.Resource;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements com.bumptech.glide.load.ResourceDecoder {
   public final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool;
   public final com.bumptech.glide.load.ResourceDecoder byteBufferDecoder;
   public final List parsers;

   public StreamGifDecoder(List parsers, com.bumptech.glide.load.ResourceDecoder byteBufferDecoder, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool) {
      this.parsers = parsers;
      this.byteBufferDecoder = byteBufferDecoder;
      this.arrayPool = arrayPool;
   }

   // Reads the whole stream into memory; returns null when reading fails.
   public static byte[] readStream(InputStream stream) {
      // 16384 is only the starting capacity; the output grows to fit any stream length.
      ByteArrayOutputStream output = new ByteArrayOutputStream(16384);

      byte[] result;
      label24: {
         try {
            byte[] buffer = new byte[16384];

            while(true) {
               // read may return fewer bytes than the buffer holds, so only that count is copied,
               // and -1 marks the end of the stream.
               int read = stream.read(buffer);
               if (read == -1) {
                  break;
               }

               output.write(buffer, 0, read);
            }

            output.flush();
         } catch (IOException e) {
            // Level 5 is Log.WARN, so the message is written only when warnings are loggable for
            // this tag.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
               Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }

            // Any bytes read before the failure are discarded, and decodeStream turns this null
            // into a null resource instead of throwing.
            result = null;
            break label24;
         }

         result = output.toByteArray();
      }

      return result;
   }

   @Override
   public boolean handles(Object source, com.bumptech.glide.load.Options options) throws IOException {
      return this.isGif((InputStream)source, options);
   }

   @Override
   public Resource decode(Object source, int width, int height, com.bumptech.glide.load.Options options) throws IOException {
      return this.decodeStream((InputStream)source, width, height, options);
   }

   public Resource decodeStream(InputStream stream, int width, int height, com.bumptech.glide.load.Options options) throws IOException {
      byte[] bytes = readStream(stream);
      if (bytes == null) {
         return null;
      } else {
         ByteBuffer buffer = ByteBuffer.wrap(bytes);
         // The wrap shares the array without copying, so the byte-buffer decoder sees exactly the
         // bytes read from the stream.
         return this.byteBufferDecoder.decode(buffer, width, height, options);
      }
   }

   public boolean isGif(InputStream stream, com.bumptech.glide.load.Options options) throws IOException {
      // The animation flag is tested first, so with animation disabled the stream is never
      // inspected. When the option is unset, its FALSE default applies.
      if (!(Boolean)options.get(GifOptions.DISABLE_ANIMATION) && com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.parsers, stream, this.arrayPool) == ImageHeaderParser.ImageType.GIF) {
         return true;
      } else {
         return false;
      }
   }
}
