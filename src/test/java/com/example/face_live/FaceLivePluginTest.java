package com.example.face_live;

import static org.junit.Assert.assertEquals;

import io.flutter.plugins.RegisteredEngine;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * openFaceService as the registrant joins it, once an activity is attached. The face SDK is a
 * stand-in without Tencent's verification server: a login with every parameter is refused as that
 * server refuses a licence it can't verify.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivePluginTest {

    @Test
    public void faceCheckAnswersTheSdkLoginErrors() {
        RegisteredEngine host = new RegisteredEngine();
        host.startActivity(null);
        Map<String, Object> args = new HashMap<>();
        args.put("webankAppId", "app");
        args.put("sdkLicense", "licence");
        args.put("orderNo", "order1");
        args.put("userId", "user1");
        args.put("faceId", "face1");
        args.put("nonce", "n1");
        args.put("sign", "s1");

        RegisteredEngine.Reply refused = host.call("face_live", "openFaceService", args);
        assertEquals("902", refused.getError().code);

        args.remove("sdkLicense");
        RegisteredEngine.Reply missing = host.call("face_live", "openFaceService", args);
        assertEquals("903", missing.getError().code);
    }
}
