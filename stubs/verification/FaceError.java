package verification;

/** Stand-in for the Huiyan face SDK's error (domain, code, description, reason), under the name its callers use. */
public class FaceError {
    private final String domain;
    private final String code;
    private final String desc;
    private final String reason;

    public FaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }
}
