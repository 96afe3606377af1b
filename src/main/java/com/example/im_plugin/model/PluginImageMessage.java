/*
 * Holds an image message's fields as plain properties: the setters fill them and the getters read
 * them back, with no checks or derived values.
 */
package com.example.im_plugin.model;

/**
 * Image payload: original and thumbnail URLs, size in bytes, width, height and extra.
 */
public class PluginImageMessage extends PluginMesageContent{
    private String originImageURL;
    private String thumbnailImageURL;
    /**
     * Declared int, so a size above Integer.MAX_VALUE (2147483647) bytes cannot be held; it is 0
     * when never set, as are the width and height.
     */
    private int imageSize;
    private int imageWidth;
    private int imageHeight;
    /**
     * extra is stored as given, null included, and this class neither parses nor checks it.
     */
    private String extra;

    public String getExtra() {
        return extra;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getOriginImageURL() {
        return originImageURL;
    }

    public String getThumbnailImageURL() {
        return thumbnailImageURL;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setOriginImageURL(String originImageURL) {
        this.originImageURL = originImageURL;
    }

    public void setThumbnailImageURL(String thumbnailImageURL) {
        this.thumbnailImageURL = thumbnailImageURL;
    }
}
