/*
 * Fetches the float info for a token with a single form-encoded POST on a new thread and parses
 * the JSON reply. The listener then gets either a UserBallBean built from data or a message, and
 * is always called through a Handler on the main looper. The host is read from
 * KyzhSpDatas.KYZHHOST when the thread runs, not when floatInfo is called.
 */
package com.tellerel.sdk2.net.request.user;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.beans.UserBallBean;
import com.tellerel.sdk2.listener.RequestListener;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UserRequest {

    /**
     * Float info path under KyzhSpDatas.KYZHHOST. The server answers {"code":1,"data":{...}}, or
     * another code with its reason in msg.
     */
    private static final String FLOAT_INFO = "/user/floatInfo";

    /**
     * Posts the token off the main thread; the listener is called on the main thread.
     */
    public static void floatInfo(String token, RequestListener<UserBallBean> listener) {
        // The Handler is created on the caller's thread but bound to the main looper, so callers
        // need not be on the main thread themselves.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(KyzhSpDatas.KYZHHOST + FLOAT_INFO).openConnection();
                // Each timeout is 10 s. A server that does not connect or answer within that time
                // ends in the catch below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                // setDoOutput turns the request into a POST. The body is written and closed before
                // getInputStream sends the request and reads the reply.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(("token=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
                }
                JsonObject reply;
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    reply = JsonParser.parseReader(in).getAsJsonObject();
                }
                // A reply without code, a failed reply without msg, or a body that is not a JSON
                // object throws here and is reported through the catch.
                if (reply.get("code").getAsInt() == 1) {
                    UserBallBean result = new Gson().fromJson(reply.get("data"), UserBallBean.class);
                    main.post(() -> listener.onSuccess(result));
                } else {
                    String message = reply.get("msg").getAsString();
                    main.post(() -> listener.error(message));
                }
            } catch (Exception e) {
                // Every failure reaches the listener as error, with 网络错误： placed before the
                // exception's message. This includes a null token, which URLEncoder rejects, and
                // an HTTP error status, which makes getInputStream throw.
                main.post(() -> listener.error("网络错误：" + e.getMessage()));
            }
        }).start();
    }
}
