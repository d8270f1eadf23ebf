package com.dalrinex.base.core.loaders;

import com.dalrinex.base.core.ErrorCode;
import com.dalrinex.base.core.Request;
import com.dalrinex.base.core.message.MobileMessage;
import com.dalrinex.base.login.store.AuthorizationStore;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * One form post of a LoaderRunnable and what the server answered
 */
public class LoaderAction {
    /**
     * One OkHttpClient is shared by every post, so its connection and thread pools are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Request request;
    /**
     * Fields are posted in the order they were added. Adding a name again replaces its value.
     */
    private final Map<String, String> form = new LinkedHashMap<>();
    /**
     * Holds an ErrorCode's number. It stays NONE until the post or the message reports otherwise.
     */
    private int error = ErrorCode.NONE.getCode();
    private String contentString = "";
    private boolean contentJSON = false;
    private Object object;

    public LoaderAction(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public void addFormValue(String name, String value) {
        form.put(name, value);
    }

    public boolean hasNoError() {
        return error == ErrorCode.NONE.getCode();
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getContentString() {
        return contentString;
    }

    public boolean isContentJSON() {
        return contentJSON;
    }

    /**
     * The data of the answer's MobileMessage when the message reports no error; otherwise null,
     * with the error set (NO_DATA when the answer is not JSON)
     */
    public String getMessageData() {
        // An earlier error, such as NO_CONNECTION, is kept and null is returned.
        if (!hasNoError()) return null;
        if (!contentJSON) {
            error = ErrorCode.NO_DATA.getCode();
            return null;
        }
        MobileMessage message = MobileMessage.createFromContent(contentString);
        // Replaced with the message's own error, which may be NONE.
        error = message.error;
        return message.hasError() ? null : message.data;
    }

    /**
     * What the runnable made of the answer
     */
    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Blocks on the network, so it must run off the main thread. On failure contentString stays
     * empty.
     */
    void post() {
        try {
            String[] answer = postForm(Request.getPath(request), form);
            contentJSON = answer[0].contains("json");
            contentString = answer[1];
        } catch (IOException e) {
            // Unparsable addresses and HTTP errors also end up here as NO_CONNECTION.
            error = ErrorCode.NO_CONNECTION.getCode();
        }
    }

    /**
     * Posts the form with the Authorization header; returns the answer's content type and body,
     * and throws when the address can't be parsed, nothing answers or the answer is an HTTP error
     */
    public static String[] postForm(String url, Map<String, String> form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        // HttpUrl.parse returns null instead of throwing, so the check below turns that into an
        // IOException.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("Invalid URL " + url);
        }
        okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(httpUrl)
                .header("Authorization", AuthorizationStore.getHeader())
                .post(body.build()).build();
        // try-with-resources closes the response and frees its connection, even when this throws.
        try (Response response = client.newCall(httpRequest).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A missing Content-Type gives "", which does not count as JSON.
            String type = response.header("Content-Type", "");
            // string() reads the whole body into memory, and a body can be read only once.
            return new String[]{type, response.body().string()};
        }
    }
}
