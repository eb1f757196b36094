package ixbeno.vn.gateway;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Lazily created singleton that prefixes every path with one base URL and picks the sync or
 * async HTTP client based on the calling thread.
 */
public class ApiClient {

    private static ApiClient instance = null;
    private AsyncHttpClient asyncClient;
    private AsyncHttpClient syncClient;

    public ApiClient() {
        this.asyncClient = new AsyncHttpClient();
        this.syncClient = new SyncHttpClient();
    }

    private String buildUrl(String uri) {
        // The system property gateway.url points runs and tests at another gateway.
        return System.getProperty("gateway.url", "https://connect.gateway-service.example/gateway/web/index.php") + uri;
    }

    // threads without a looper need the synchronous client
    private AsyncHttpClient getClient() {
        // Example: calls from the service's Handler run on a looper thread and use the async
        // client.
        return (Looper.myLooper() == null) ? syncClient : asyncClient;
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void get(String uri, RequestParams params, ResponseHandlerInterface responseHandler) {
        getClient().get(buildUrl(uri), params, responseHandler);
    }

    public void post(Context context, String uri, JSONObject jsonObject, ResponseHandlerInterface responseHandler)
            throws UnsupportedEncodingException {
        // Sends the JSON object as the raw request body with content type application/json.
        StringEntity entity = new StringEntity(jsonObject.toString());
        getClient().post(context, buildUrl(uri), entity, "application/json", responseHandler);
    }
}
