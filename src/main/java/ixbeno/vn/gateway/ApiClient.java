package ixbeno.vn.gateway;

import android.content.Context;
import android.os.Looper;

import c.b.a.a.l;
import c.b.a.a.o;

import d.a.a.a.o0.g;

/**
 * Lazily created singleton that prefixes every path with one fixed base URL and picks the sync or
 * async HTTP client based on the calling thread.
 */
public class ApiClient {

    private static ApiClient instance = null;
    private c.b.a.a.a_2 asyncClient;
    private c.b.a.a.a_2 syncClient;

    public ApiClient() {
        this.asyncClient = new c.b.a.a.a_2();
        this.syncClient = new o();
    }

    private String buildUrl(String uri) {
        return "https://connect.gateway-service.example/gateway/web/index.php" + uri;
    }

    // threads without a looper need the synchronous client
    private c.b.a.a.a_2 getClient() {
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

    public void get(String uri, l params, c.b.a.a.c_2 responseHandler) {
        getClient().f(buildUrl(uri), params, responseHandler);
    }

    public void post(Context context, String uri, e.a.c_2 jsonObject, c.b.a.a.c_2 responseHandler) {
        // Sends the JSON object as the raw request body with content type application/json.
        g entity = new g(jsonObject.toString());
        getClient().m(context, buildUrl(uri), entity, "application/json", responseHandler);
    }
}
