/*
 * Builds the absolute URLs the SDK calls, choosing a test or production host for each Host
 * constant from the static testMode flag. The flag is read at call time, so changing it affects
 * every URL built afterwards.
 */
package cn.zenrevik.auth.kwauthsdk.utils;

public abstract class AuthUrls {
    /**
     * Read by every Host lookup and by the istest query parameter. It defaults to false, which
     * selects the production hosts.
     */
    public static boolean testMode;

    public enum Host {
        LOGIN("https://testlogin.musicapp.example", "https://i.musicapp.example"),
        BIND_ACCOUNT("https://test-wbd.musicapp.example", "https://wbd.musicapp.example"),
        WEB_HOST("https://h5app-test.musicapp.example", "https://h5app.musicapp.example");

        String testHost;
        String prodHost;

        Host(String testHost, String prodHost) {
            this.testHost = testHost;
            this.prodHost = prodHost;
        }

        public String getHost() {
            // Example: with testMode true, LOGIN yields its first constructor argument; with
            // false, its second.
            return isTestMode() ? testHost : prodHost;
        }
    }

    public static String buildAuthUrl(String appId) {
        StringBuilder sb = new StringBuilder(Host.WEB_HOST.getHost())
                .append("/3000015/index.html")
                .append("?").append("byToken=1")
                .append("&").append("v=1")
                .append("&").append("appId=%1$s");
        if (testMode) {
            sb.append("&").append("istest=1");
        } else {
            sb.append("&").append("istest=0");
        }

        // String.format fills the %1$s placeholder with appId as-is, without URL encoding; a null
        // appId becomes the text "null".
        return String.format(sb.toString(), appId);
    }

    /**
     * Unlike buildAuthUrl, this query has no byToken parameter and adds a cid parameter.
     */
    public static String buildAuthUrlWithCid(String appId, String cid) {
        StringBuilder sb = new StringBuilder(Host.WEB_HOST.getHost())
                .append("/3000015/index.html")
                .append("?").append("v=1")
                .append("&").append("appId=%1$s")
                .append("&").append("cid=%2$s");
        if (testMode) {
            sb.append("&").append("istest=1");
        } else {
            sb.append("&").append("istest=0");
        }

        // Placeholders are filled by position: %1$s takes appId and %2$s takes cid.
        return String.format(sb.toString(), appId, cid);
    }

    public static String buildTokenUrl(String appId, String uid, String sid) {
        // The query is built by plain appends rather than String.format, so values go in verbatim
        // and a null argument appears as "null".
        StringBuilder sb = new StringBuilder(Host.BIND_ACCOUNT.getHost())
                .append("/api/bd/user/get_token")
                .append("?").append("uid=").append(uid)
                .append("&").append("sid=").append(sid)
                .append("&").append("appId=").append(appId)
                .append("&").append("from=authsdk_ar");

        return sb.toString();
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static String agreeAuthorizeUrl() {
        return Host.LOGIN.getHost() + "/US_NEW/Oauth2/agreeAuthorize";
    }

    public static String bindAccountUrl() {
        return Host.BIND_ACCOUNT.getHost() + "/api/bd/account/bind";
    }

}
