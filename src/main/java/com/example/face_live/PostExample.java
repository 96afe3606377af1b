/*
 * Sends a form-encoded POST through OkHttp and returns the response body as text, with a helper
 * that builds a two-key JSON string.
 */
package com.example.face_live;


import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.json.JSONObject;

public class PostExample {
    final OkHttpClient client = new OkHttpClient();

    public String bowlingJson(String additionData, String useId) {
        // JSONObject.quote escapes and wraps each value, so a useId of a"b appears as "a\"b" in
        // the output.
        return "{" + "\"appId\":" + JSONObject.quote(additionData) + ",\"useId\":" + JSONObject.quote(useId) + "}";
    }

    public String post(String url, String json, String authorization, String host) throws IOException {
        FormBody formBody = new FormBody.Builder()
            .add("additionData", json)
            .build();

        Request request = new Request.Builder()
            .url(url)
            .addHeader("Authorization", authorization)
            .addHeader("Host",host)
                .post(formBody)
            .build();

        // execute blocks the calling thread, so on Android this must run off the main thread. The
        // body is returned for any status code, and try-with-resources closes the response once it
        // has been read.
        Response response = client.newCall(request).execute();
        String reposna_info ="";
        try (Response response2 = response) {
            reposna_info = response2.body().string();
        }
        return reposna_info;
    }

}
