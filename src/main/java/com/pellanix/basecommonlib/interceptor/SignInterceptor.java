/*
 * Rewrites each outgoing OkHttp request with signing and identity headers before passing it on.
 * The existing headers are copied into a map, and the code adds an access id, a timestamp in
 * seconds, a two-level digest, and an authorization value taken from the selected channel or the
 * user token. The map then replaces the whole header set, so incoming headers with these names are
 * overwritten.
 */
package com.pellanix.basecommonlib.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.pellanix.basecommonlib.AppConfig;
import com.pellanix.basecommonlib.utils.SignUtil;
import com.pellanix.basecommonlib.utils.UserManager;
import com.torvenix.resource.ResourceConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //签名头参数

        Headers headers = request.headers();
        Map<String, String> headersMap = new HashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            // A repeated header name keeps only its last value, because the map holds one value
            // per key.
            headersMap.put(headers.name(i), headers.value(i));
        }
        headersMap.put("AccessId", ResourceConfig.getString("ACCESS_ID"));
        // Seconds, shared by the digest and the header so the two match; for example, 5999 ms
        // gives 5.
        long timestamp =  System.currentTimeMillis() / 1000;
        // The inner digest covers a fixed prefix, the access id, the URL path and the timestamp;
        // the outer digest hashes that result joined with the secret.
        headersMap.put("Access-Sign", SignUtil.digest(SignUtil.digest("syvimex" + ResourceConfig.getString("ACCESS_ID")  + ":" + request.url().uri().getPath() + ":" + timestamp) + ResourceConfig.getString("ACCESS_SECRET")));
        headersMap.put("Access-Timestamp", String.valueOf(timestamp));

        String authorization;
        if (TextUtils.isEmpty(AppConfig.selectedChannel)) {
            UserManager userManager = UserManager.getInstance();
            // A missing token becomes an empty string, because Headers.of rejects null values.
            authorization = userManager.token == null ? "" : userManager.token;
        } else {
            authorization = AppConfig.selectedChannel;
        }
        headersMap.put("Authorization", authorization);
        headersMap.put("Channel","virtual");

        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            // 令牌不以明文输出到日志
            String value = "Authorization".equals(entry.getKey()) ? "***" : entry.getValue();
            Log.i("dev", "key->" + entry.getKey() +":: value->"+ value);
        }
        Request signedRequest = chain.request()
                .newBuilder()
                .headers(Headers.of(headersMap))
                .build();


        // Logs the original request's URL, connection and headers, not the signed headers.
        Log.e("dev", String.format("发送请求 %s on %s %n %s", request.url().uri(), chain.connection(), request.headers(), request.body()));


        return chain.proceed(signedRequest);
    }


}
