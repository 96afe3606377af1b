/*
 * Turns a JSON string from the car data channel into a typed event. It checks which marker keys
 * are present and then lets Gson bind the whole object to the chosen model class. Top-level keys
 * are tested in a fixed order, "ipaThirdParty" then "apiRegistry" then "error", and inside the
 * first two a nested key picks the class, where the first match wins. Shapes that match nothing
 * yield null, and the result is cast to BaseCarDataValue, so each chosen class has to be one.
 */
package com.torvatec.alexaincar.flutterplugin.a4a

import com.torvatec.alexaincar.flutterplugin.a4a.model.ApiRegistryClientCountChanged
import com.torvatec.alexaincar.flutterplugin.a4a.model.ApiRegistryFieldRegistration
import com.torvatec.alexaincar.flutterplugin.a4a.model.CdsError
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaDirective
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaError
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaHello
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaMobileClientUserAgent
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaPrepareDirective
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaStatus
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaTokenRequest
import com.sysalio.connected.car.BaseCarDataValue
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BonAlexaCommunicationEventParser : IBonAlexaCommunicationEventParser {
    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")
    override fun parse(json: String?): BaseCarDataValue? {
        logger.debug("Parsing JSON: $json")
        val parser = JsonParser()
        // A JSON null document, such as the text null, parses to JsonNull and is rejected below.
        val jsonObject = parser.parse(json)

        if (jsonObject is JsonNull) {
            logger.error("Invalid JSON provided: $json")
            return null
        }

        var clazz: Class<*>? = null
        // asJsonObject throws if the document is an array or primitive, for example [1], so only
        // objects get past this line.
        val jsonObj = jsonObject.asJsonObject
        when {
            jsonObj.has(IPA_THIRD_PARTY_EVENT_IDENTIFIER) -> {
                // Auxiliary field for events sent through the IpaThirdParty method.
                val thirdPartyJsonObject = jsonObj.getAsJsonObject(IPA_THIRD_PARTY_EVENT_IDENTIFIER)
                // The order of checks decides ties, so
                // {"ipaThirdParty":{"status":1,"internalError":1}} becomes IpaStatus rather than
                // IpaError.
                when {
                    thirdPartyJsonObject.has(FIELD_HELLO_IDENTIFIER) -> clazz = IpaHello::class.java
                    thirdPartyJsonObject.has(DIRECTIVE_PAYLOAD_EVENT_IDENTIFIER) -> clazz = IpaDirective::class.java
                    thirdPartyJsonObject.has(PREPARE_DIRECTIVE_EVENT_IDENTIFIER) -> clazz = IpaPrepareDirective::class.java
                    thirdPartyJsonObject.has(REFRESH_OMC_TOKEN_REQUEST_EVENT_IDENTIFIER) -> clazz = IpaTokenRequest::class.java
                    thirdPartyJsonObject.has(STATUS_EVENT_IDENTIFIER) -> clazz = IpaStatus::class.java
                    thirdPartyJsonObject.has(MOBILE_CLIENT_USER_AGENT_EVENT_IDENTIFIER) ->
                        clazz = IpaMobileClientUserAgent::class.java
                    thirdPartyJsonObject.has(INTERNAL_ERROR_EVENT_IDENTIFIER) ||
                        thirdPartyJsonObject.has(EXTERNAL_ERROR_EVENT_IDENTIFIER) -> clazz = IpaError::class.java
                }
            }
            // This branch is only reached without "ipaThirdParty", so an object with both
            // "apiRegistry" and "error" becomes a registry event or null, never CdsError.
            jsonObj.has(API_REGISTRY_EVENT_IDENTIFIER) -> {
                val apiRegistryJsonObject = jsonObj.getAsJsonObject(API_REGISTRY_EVENT_IDENTIFIER)
                when {
                    apiRegistryJsonObject.has(CLIENT_COUNT_CHANGE_EVENT_IDENTIFIER) -> clazz = ApiRegistryClientCountChanged::class.java
                    apiRegistryJsonObject.has(API_REGISTRY_FIELD_REGISTRATION_IDENTIFIER) -> clazz = ApiRegistryFieldRegistration::class.java
                }
            }
            jsonObj.has(FIELD_ERROR_IDENTIFIER) -> {
                clazz = CdsError::class.java
            }
        }
        return if (clazz != null) {
            // The whole top-level object, wrapper key included, is what Gson binds, not the nested
            // object used for the decision.
            Gson().fromJson(jsonObj, clazz) as BaseCarDataValue
        } else {
            null
        }
    }

    companion object {
        private const val API_REGISTRY_EVENT_IDENTIFIER = "apiRegistry"
        private const val API_REGISTRY_FIELD_REGISTRATION_IDENTIFIER = "name" // field to check if data is related to a registered API
        private const val CLIENT_COUNT_CHANGE_EVENT_IDENTIFIER = "message" // field to check if data contains an update regarding API Registry
        private const val DIRECTIVE_PAYLOAD_EVENT_IDENTIFIER = "directivePayload"
        private const val EXTERNAL_ERROR_EVENT_IDENTIFIER = "externalError"
        private const val FIELD_ERROR_IDENTIFIER = "error" // common field for errors
        private const val FIELD_HELLO_IDENTIFIER = "hello"
        private const val INTERNAL_ERROR_EVENT_IDENTIFIER = "internalError"
        private const val IPA_THIRD_PARTY_EVENT_IDENTIFIER = "ipaThirdParty" // common field for events sent via IpaThirdParty method
        private const val MOBILE_CLIENT_USER_AGENT_EVENT_IDENTIFIER = "mobileClientUserAgent"
        private const val PREPARE_DIRECTIVE_EVENT_IDENTIFIER = "prepareDirective"
        private const val REFRESH_OMC_TOKEN_REQUEST_EVENT_IDENTIFIER = "refreshOmcTokenRequest"
        private const val STATUS_EVENT_IDENTIFIER = "status"
    }
}
