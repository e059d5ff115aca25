package com.b.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement of outside code: android-async-http's JsonHttpResponseHandler under the short name
 * that the code calls. The answer's bytes go to the library's handler, which parses them on the
 * spot and calls the short-named methods that the handlers override.
 */
public class r extends i {
    private final JsonHttpResponseHandler json = new JsonHttpResponseHandler() {
        @Override public void onSuccess(int s, Header[] h, JSONObject o) { r.this.a(s, h, o); }
        @Override public void onFailure(int s, Header[] h, Throwable t, JSONObject o) { r.this.a(s, h, t, o); }
        @Override public void onFailure(int s, Header[] h, Throwable t, JSONArray o) { r.this.a(s, h, t, o); }
        @Override public void onFailure(int s, Header[] h, String body, Throwable t) { r.this.a(s, h, body, t); }
    };

    {
        json.setUseSynchronousMode(true);
    }

    @Override public void a(int status, Header[] headers, byte[] body) { json.onSuccess(status, headers, body); }
    @Override public void a(int status, Header[] headers, byte[] body, Throwable error) { json.onFailure(status, headers, body, error); }

    /** onSuccess with a JSON object */
    public void a(int status, Header[] headers, JSONObject response) {}
    /** onFailure with a JSON object */
    public void a(int status, Header[] headers, Throwable error, JSONObject response) {}
    /** onFailure with a JSON array */
    public void a(int status, Header[] headers, Throwable error, JSONArray response) {}
    /** onFailure with a body that is not JSON */
    public void a(int status, Header[] headers, String body, Throwable error) {}
}
