package de.torvatec.idrive;

import org.apache.etch.bindings.java.msg.Field;
import org.apache.etch.bindings.java.msg.Type;

/**
 * The message types and fields of the BMWRemoting calls that {@link RemotingProxy} makes and
 * {@link RemotingStub} answers: the version query, the oneway performance log and the map import
 * abort.
 */
public final class MessageIds {

    private MessageIds() {
    }

    public static final Type verGetVersionType = new Type("BMWRemoting.ver_getVersion");
    public static final Type verGetVersionResultType = new Type("BMWRemoting._result_ver_getVersion");
    public static final Type diagPerfOnewayType = new Type("BMWRemoting.diag_perf_oneway");
    public static final Type mapAbortImportType = new Type("BMWRemoting.map_abortImport");
    public static final Type mapAbortImportResultType = new Type("BMWRemoting._result_map_abortImport");

    public static final Field diagPerfValueField = new Field("o");
    public static final Field sessionIdField = new Field("mapHandle");
    public static final Field importIdField = new Field("importID");
    public static final Field countField = new Field("flags");

    static {
        verGetVersionType.setResult(verGetVersionResultType);
        mapAbortImportType.setResult(mapAbortImportResultType);
    }
}
