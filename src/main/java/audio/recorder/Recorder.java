/*
 * Declares the recorder contract: output delivered through a callback, pause, resume and cancel
 * control, recorded segments, audio listeners, activity state and disposal.
 */
package audio.recorder;

import callback.ResultCallback;

import audio.AudioListener;

import java.util.List;

public interface Recorder
{
    void setOutput(final ResultCallback resultCallback);

    void pause();

    void resume();

    void cancel();
    
    List getSegments();

    boolean isPaused();

    void addListener(final AudioListener audioListener);

    boolean isActive();

    void dispose();
}
