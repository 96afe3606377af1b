package com.sysalio.connected.core.speech;

import com.sysalio.connected.internal.speech.SpeechManager;

/**
 * The head unit's TTS state (CDS hmi.tts): engine state, block being read and block count, the
 * app (type) reading, and whether its language is available.
 */
public class SpeechEngineInformation {

    public final SpeechManager.SpeechEngineState state;
    public final int currentBlock;
    public final int blocks;
    public final String type;
    public final boolean languageAvailable;

    public SpeechEngineInformation(SpeechManager.SpeechEngineState state, int currentBlock, int blocks,
            String type, boolean languageAvailable) {
        this.state = state;
        this.currentBlock = currentBlock;
        this.blocks = blocks;
        this.type = type;
        this.languageAvailable = languageAvailable;
    }

    @Override
    public String toString() {
        return "SpeechEngineInformation[" + state + ", block " + currentBlock + "/" + blocks + ", " + type
                + ", language " + languageAvailable + "]";
    }
}
