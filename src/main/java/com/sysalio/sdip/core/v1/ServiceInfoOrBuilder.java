package com.sysalio.sdip.core.v1;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

import proto.VersionInfo;

/**
 * Read view shared by ServiceInfo and its builder.
 */
public interface ServiceInfoOrBuilder extends MessageLiteOrBuilder {
    String getServiceName();

    String getServiceType();

    VersionInfo getServiceVersion();

    List<String> getServiceUrlsList();
}
