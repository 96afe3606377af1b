package de.torvatec.connected.lib.setup.di;

import de.torvatec.connected.lib.setup.IAlexaStreamingFacade;

/**
 * Top-level component of the Alexa library, built by {@link DaggerAlexaComponent}.
 */
public interface AlexaComponent {
    IAlexaStreamingFacade streamingFacade();
}
