package app.transcode;

import android.content.res.Resources;

import engine.Resource;

import bitmap.DrawableResources;

import util.Preconditions;

import load.BitmapManager;

public class ResourcesDrawableTranscoder implements ResourceTranscoder {
    public final Resources resources;

    public ResourcesDrawableTranscoder(Resources resources) {
        // Checked at construction, so a null Resources fails here rather than on the first
        // transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, BitmapManager options) {
        return DrawableResources.wrap(resources, toTranscode);
    }
}
