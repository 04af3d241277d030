package app.vpn.net.intercept;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.vpn.net.NativeCrypto;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Encrypts what the app sends to its own API hosts and decrypts what they answer. A request to
 * those hosts carries HEADER (its value: the plain body's content type, or "none"); an answer
 * that carries HEADER has an encrypted body whose plain content type is the header's value.
 * Requests to any other host pass through untouched.
 */
public class CryptInterceptor implements Interceptor {
    public static final String HEADER = "X-Crypt";
    public static final Set<String> API_HOSTS = new HashSet<>(Arrays.asList("api.example", "applist.example"));

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final NativeCrypto crypto = new NativeCrypto();

    public CryptInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!API_HOSTS.contains(request.url().host())) {
            return chain.proceed(request);
        }

        RequestBody body = request.body();
        Request.Builder builder = request.newBuilder();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            MediaType type = body.contentType();
            builder.header(HEADER, type != null ? type.toString() : "none")
                    .method(request.method(), RequestBody.create(OCTET_STREAM, crypto.encrypt(buffer.readByteArray())));
        } else {
            builder.header(HEADER, "none");
        }

        Response response = chain.proceed(builder.build());
        String plainType = response.header(HEADER);
        ResponseBody responseBody = response.body();
        if (plainType == null || responseBody == null) {
            return response;
        }
        byte[] plain;
        try {
            plain = crypto.decrypt(responseBody.bytes());
        } catch (IllegalArgumentException e) {
            throw new IOException("cannot decrypt the answer of " + request.url(), e);
        }
        MediaType type = "none".equals(plainType) ? null : MediaType.parse(plainType);
        return response.newBuilder()
                .removeHeader(HEADER)
                .removeHeader("Content-Length")
                .removeHeader("Content-Type")
                .body(ResponseBody.create(type, plain))
                .build();
    }
}
