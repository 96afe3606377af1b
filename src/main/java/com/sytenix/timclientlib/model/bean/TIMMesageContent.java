/*
 * Abstract Parcelable base for message bodies, with no-argument and byte-array constructors that
 * do nothing.
 */
package com.sytenix.timclientlib.model.bean;

import android.os.Parcelable;

/**
 * 消息抽象基类
 * 开发者自定义消息，可以继承此类
 */

public abstract class TIMMesageContent implements Parcelable {
    public TIMMesageContent() {
    }

    public TIMMesageContent(byte[] data) {
    }
}
