/*
 * Video content variant: a video URL, a thumbnail URL, an int duration, size, width and height,
 * and an extra string, all set and read through plain accessors.
 */
package com.example.im_plugin.model;

public class PluginVideoMessage extends PluginMesageContent{
    private String videoUrl;
    /**
     * Spelled with a capital URL, unlike videoUrl, so the two accessor names differ in casing.
     */
    private String thumbnailImageURL;
    /**
     * No unit is fixed here, and every int field reads 0 until set, so 0 may just mean unset.
     */
    private int duration;
    /**
     * As an int the size holds at most 2,147,483,647; a larger long cast to int would wrap to a
     * wrong or negative value.
     */
    private int videoSize;
    private int videoWidth;
    private int videoHeight;
    private String extra;

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public String getThumbnailImageURL() {
        return thumbnailImageURL;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setThumbnailImageURL(String thumbnailImageURL) {
        this.thumbnailImageURL = thumbnailImageURL;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
