package com.sysalio.sdip.core.v1;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.util.List;

import proto.VersionInfo;

/**
 * One extension that the head unit offers, as listed in PairingResponse.ExtensionUpdate:
 * service_name = 1, service_type = 2, service_version = 3, repeated service_urls = 4.
 */
public final class ServiceInfo extends GeneratedMessageLite<ServiceInfo, ServiceInfo.ServiceInfoBuilder>
        implements ServiceInfoOrBuilder {
    public static final int SERVICE_NAME_FIELD_NUMBER = 1;
    public static final int SERVICE_TYPE_FIELD_NUMBER = 2;
    public static final int SERVICE_VERSION_FIELD_NUMBER = 3;
    public static final int SERVICE_URLS_FIELD_NUMBER = 4;

    private static final ServiceInfo DEFAULT_INSTANCE;
    private static volatile Parser<ServiceInfo> PARSER;

    private String serviceName_ = "";
    private String serviceType_ = "";
    private VersionInfo serviceVersion_;
    private Internal.ProtobufList<String> serviceUrls_ = GeneratedMessageLite.emptyProtobufList();

    private ServiceInfo() {
    }

    @Override
    public String getServiceName() {
        return serviceName_;
    }

    @Override
    public String getServiceType() {
        return serviceType_;
    }

    /**
     * An unset version reads as the default instance.
     */
    @Override
    public VersionInfo getServiceVersion() {
        return serviceVersion_ == null ? VersionInfo.getDefaultInstance() : serviceVersion_;
    }

    @Override
    public List<String> getServiceUrlsList() {
        return serviceUrls_;
    }

    private void setServiceName(String value) {
        value.getClass();
        serviceName_ = value;
    }

    private void setServiceType(String value) {
        value.getClass();
        serviceType_ = value;
    }

    private void setServiceVersion(VersionInfo value) {
        value.getClass();
        serviceVersion_ = value;
    }

    private void addServiceUrls(String value) {
        value.getClass();
        if (!serviceUrls_.isModifiable()) {
            serviceUrls_ = GeneratedMessageLite.mutableCopy(serviceUrls_);
        }
        serviceUrls_.add(value);
    }

    public static ServiceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ServiceInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static ServiceInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ServiceInfo();
            case NEW_BUILDER:
                return new ServiceInfoBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\u0208\u0002\u0208\u0003\t\u0004\u021a",
                        new Object[]{"serviceName_", "serviceType_", "serviceVersion_", "serviceUrls_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ServiceInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (ServiceInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<ServiceInfo>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        ServiceInfo defaultInstance = new ServiceInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ServiceInfo.class, defaultInstance);
    }

    public static final class ServiceInfoBuilder extends GeneratedMessageLite.Builder<ServiceInfo, ServiceInfoBuilder>
            implements ServiceInfoOrBuilder {
        private ServiceInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public String getServiceName() {
            return instance.getServiceName();
        }

        @Override
        public String getServiceType() {
            return instance.getServiceType();
        }

        @Override
        public VersionInfo getServiceVersion() {
            return instance.getServiceVersion();
        }

        @Override
        public List<String> getServiceUrlsList() {
            return instance.getServiceUrlsList();
        }

        public ServiceInfoBuilder setServiceName(String value) {
            copyOnWrite();
            instance.setServiceName(value);
            return this;
        }

        public ServiceInfoBuilder setServiceType(String value) {
            copyOnWrite();
            instance.setServiceType(value);
            return this;
        }

        public ServiceInfoBuilder setServiceVersion(VersionInfo value) {
            copyOnWrite();
            instance.setServiceVersion(value);
            return this;
        }

        public ServiceInfoBuilder addServiceUrls(String value) {
            copyOnWrite();
            instance.addServiceUrls(value);
            return this;
        }
    }
}
