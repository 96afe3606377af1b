/*
 * Builds a MediaRecorder bound to the given Context.
 */
package audio.recorder;

import android.content.Context;
import android.media.MediaRecorder;

public abstract class MediaRecorderFactory {

  public static MediaRecorder createMediaRecorder(Context context) {
    return new MediaRecorder(context);
  }
}
