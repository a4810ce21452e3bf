/*
 * Sends an asynchronous GET to a base address with ".php" appended and hands the parsed reply to
 * the Context given at construction, which must implement HttpGetResponsable. Every outcome ends
 * in callBackToCaller with the caller's tag: a JSON object body is passed on as is, while an array
 * body and each kind of failure pass null. One instance answers to one Context, so all its
 * requests reach the same receiver.
 */
package com.valtaro.tick.indian.shortvideoapp.httprequest;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRequest {
    private static final String TAG = "GetRequest";
    private Context context;
    /**
     * Set from context each time a reply arrives, not in the constructor.
     */
    private HttpGetResponsable httpGetResponsable;


    public GetRequest(Context context) {
        this.context = context;
    }

    public void sendRequest(final String API_NAME, RequestParams postOrGetData, String tag) {
        // API_NAME is a full base address without the extension; for example ".../studio" becomes
        // ".../studio.php".
        final String URL = API_NAME + ".php";
        final AsyncHttpClient client = new AsyncHttpClient();
        // At most 3 retries, with a timeout of 2 * 60000 = 120000 ms, which is two minutes.
        client.setMaxRetriesAndTimeout(3, 2 * 60000);
        client.get(URL, postOrGetData, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                super.onSuccess(statusCode, headers, object);
                callBackToCaller(object, tag);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                // The callers read an object: an array body reaches them as a failure does.
                callBackToCaller(null, tag);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request reaches the caller as a null object, with the same tag as a
                // success.
                callBackToCaller(null, tag);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                callBackToCaller(null, tag);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // An error whose body is not JSON arrives here, and reaches the caller the same way.
                callBackToCaller(null, tag);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    private void callBackToCaller(JSONObject object, String tag) {
        // The cast happens only when a reply arrives, so a Context that does not implement
        // HttpGetResponsable fails then with ClassCastException, not at construction.
        httpGetResponsable = (HttpGetResponsable) context;
        httpGetResponsable.onHttpGetResponse(object, tag);
    }

    /**
     * Implementations must handle a null jsonObject, which is what any failure or an array body
     * produces; tag is whatever string sendRequest was given.
     */
    public interface HttpGetResponsable {
        void onHttpGetResponse(JSONObject jsonObject, String tag);

    }

}
