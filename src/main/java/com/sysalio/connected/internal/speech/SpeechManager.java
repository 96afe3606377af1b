package com.sysalio.connected.internal.speech;

/**
 * Reads texts out through the head unit's text-to-speech: the text (split into parts), its
 * context, start, pause, stop, paragraph navigation, and the engine's state as the head unit
 * reports it.
 */
public interface SpeechManager {

    /** The TTS engine's state; its ordinal is what the TTS notifications carry. */
    enum SpeechEngineState {
        UNDEFINED,
        IDLE,
        PAUSED,
        ACTIVE,
        BUSY;

        /** The state of the ordinal, UNDEFINED for any other number. */
        public static SpeechEngineState fromInteger(int value) {
            SpeechEngineState[] states = values();
            return value >= 0 && value < states.length ? states[value] : UNDEFINED;
        }
    }

    SpeechEngineState getState();

    boolean isReadingFirstBlock();

    boolean isReadingLastBlock();

    void jumpToBeginning();

    void nextParagraph();

    void pause();

    void previousParagraph();

    void removeTtsEventListener();

    void setReadoutContext(String stringId);

    void setReadoutText(String string);

    void setTtsEventListener(TtsEventListener listener);

    void start();

    void stop();
}
