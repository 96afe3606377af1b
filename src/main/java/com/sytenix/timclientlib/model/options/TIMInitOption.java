/*
 * Carries the settings used to initialise the client: API base URL, debug flag, app name and
 * version, two video URLs, an API-version flag and the MQTT scheme and port. getApiUrl is the only
 * accessor that computes anything. It substitutes a built-in URL whenever the stored one is empty,
 * so a caller always gets a usable address. Each other getter returns its field exactly as last
 * set.
 */
package com.sytenix.timclientlib.model.options;

import com.sytenix.timclientlib.utils.TStringUtils;

/**
 * Constructors leave any field they don't take at null or false (the MQTT scheme and port at ssl
 * and 8883). The video URLs, the API-version flag and the MQTT settings can only be set through
 * setters.
 */
public class TIMInitOption {
    private String apiUrl;
    private boolean debug;
    private String appVersion;
    private String appName;
    private String octopusVideoUrl;
    private String octopusVideoWssUrl;
    private boolean isApiVersion2 = false;
    /**
     * The MQTT broker's scheme and port; its host is the endpoint the login answer gives.
     */
    private String mqttScheme = "ssl";
    private int mqttPort = 8883;

    /**
     * Leaves apiUrl null, so getApiUrl falls back to the built-in address until setApiUrl is
     * called.
     */
    public TIMInitOption() {
    }

    /**
     * Each longer constructor sets the same fields as the shorter one, plus one more. None of them
     * touches the video URLs, the API-version flag or the MQTT settings.
     */
    public TIMInitOption(boolean debug, String apiUrl) {
        this.debug = debug;
        this.apiUrl = apiUrl;
    }

    public TIMInitOption(boolean debug, String apiUrl, String appVersion) {
        this.debug = debug;
        this.apiUrl = apiUrl;
        this.appVersion = appVersion;
    }

    public TIMInitOption(boolean debug, String apiUrl, String appVersion, String appName) {
        this.debug = debug;
        this.apiUrl = apiUrl;
        this.appVersion = appVersion;
        this.appName = appName;
    }

    /**
     * Checks emptiness with TStringUtils.isEmpty. The fallback is returned but never stored, so a
     * later setApiUrl with a real value takes effect on the next read.
     */
    public String getApiUrl() {
        if (TStringUtils.isEmpty(apiUrl)) {
            return "https://im-int-api.example/api/tcbusApi/api/sdk/v1";
        }
        return apiUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOctopusVideoUrl() {
        return octopusVideoUrl;
    }

    public String getOctopusVideoWssUrl() {
        return octopusVideoWssUrl;
    }

    public String getMqttScheme() {
        return mqttScheme;
    }

    public int getMqttPort() {
        return mqttPort;
    }

    public boolean isApiVersion2() {
        return isApiVersion2;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Passing null or an empty string does not clear the address. getApiUrl then serves the
     * built-in fallback again.
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setMqttScheme(String mqttScheme) {
        this.mqttScheme = mqttScheme;
    }

    /**
     * Stored as given, with no range check, so any int reaches the MQTT connection.
     */
    public void setMqttPort(int mqttPort) {
        this.mqttPort = mqttPort;
    }

    public void setApiVersion2(boolean apiVersion2) {
        isApiVersion2 = apiVersion2;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setOctopusVideoUrl(String octopusVideoUrl) {
        this.octopusVideoUrl = octopusVideoUrl;
    }

    public void setOctopusVideoWssUrl(String octopusVideoWssUrl) {
        this.octopusVideoWssUrl = octopusVideoWssUrl;
    }
}
