/*
 * Callbacks for raw audio bytes and for start, pause, stop and failure.
 */
package audio.recorder;

public interface RecorderListener {
  void onAudioData(final byte[] data);
  void onStart();
  void onFailure(final Exception exception);
  void onPause();
  void onStop();
}
