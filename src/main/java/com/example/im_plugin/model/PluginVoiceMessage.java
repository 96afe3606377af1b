/*
 * Voice content variant holding a voice URL, an int duration, an int size and an extra string,
 * with plain getters and setters.
 */
package com.example.im_plugin.model;

public class PluginVoiceMessage extends PluginMesageContent{

    private String voiceUrl;
    private int duration;
    private String extra;
    /**
     * Int field, so it reads 0 until set and holds at most 2,147,483,647.
     */
    private int voiceSize;

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public int getVoiceSize() {
        return voiceSize;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setVoiceSize(int voiceSize) {
        this.voiceSize = voiceSize;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

}
