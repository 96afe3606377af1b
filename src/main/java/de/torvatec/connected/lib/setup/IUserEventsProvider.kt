package de.torvatec.connected.lib.setup

import qv.o_2
import uu.p_2

/**
 * Each emission makes AlexaStreamingFacade stop the audio service and clear Alexa authentication.
 */
interface IUserEventsProvider {
    fun userLoggedOut(): p_2<o_2>
}
