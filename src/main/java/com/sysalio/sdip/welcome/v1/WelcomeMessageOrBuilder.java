/*
 * Read-only accessors, shared by a message and its builder, for two optional fields: a protocol
 * version and a head unit identifier, each paired with a has-check.
 */
package com.sysalio.sdip.welcome.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import proto.Uuid;
import proto.VersionInfo;

public interface WelcomeMessageOrBuilder
        extends MessageLiteOrBuilder {

    public abstract MessageLite getDefaultInstanceForType();

    public abstract Uuid getHeadUnitId();

    public abstract VersionInfo getProtocolVersion();

    public abstract boolean hasHeadUnitId();

    // returns true, if we got a version info
    public abstract boolean hasProtocolVersion();

    @Override
    public abstract boolean isInitialized();
}
