/*
 * Keeps the app's shared video lists in static fields and fills them from remote JSON feeds
 * through Retrofit. getvideo pages one of two hosts, chosen by ishot, into videolist, while
 * gettiktikvideo and getfunnyvideo load feeds whose addresses come from SplashActivity into
 * funnylist; each returns its list at once and later reports through MyCallback, with true meaning
 * error. None of them sends a request while isvpn sees a tunnel-like interface. The singleton also
 * shows and hides a progress dialog and keeps liked videos in Likevideolist, saved as JSON in the
 * default SharedPreferences under MyObject.
 */
package com.valtaro.tick.indian.shortvideoapp.tiktik;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtaro.tick.indian.shortvideoapp.R;
import com.valtaro.tick.indian.shortvideoapp.SplashActivity;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Constant {
    public static String myhost = "https://mxshorts.mxplay.com/";
    /**
     * With ishot set, getvideo POSTs to hothost + count + hotpath; with count 2 that is hothost,
     * then "2", then hotpath.
     */
    public static String hothost = "http://status.example/api/status/by/random/video/";
    public static String hotpath = "/4F5A9C3D9A86FA54EACEDDD635185/no/";
    /**
     * With ishot clear, getvideo GETs myhost + mypath, which carries no page number, so every
     * fetch asks for the same address.
     */
    public static String mypath = "v1/tab/hot?size=10";
    public static boolean ishot = false ; //if true its true load video from hot server or its load form other server...

    /**
     * The view with id download inside the dialog built by showprogress; null until showprogress
     * first runs.
     */
    public TextView text;
    /**
     * Page number sent to the ishot host; it starts at 0 and is never reset here.
     */
    private static int count = 0;
    /**
     * Created on the first getInstance call and kept for the life of the process; the dialog
     * fields live on it.
     */
    private static Constant mInstance;
    /**
     * getvideo only appends to this list and nothing here clears it, so pages accumulate in
     * arrival order.
     */
    public static ArrayList<videoinfo> videolist = new ArrayList<>();
    /**
     * Both gettiktikvideo and getfunnyvideo append here, so their items mix in one list.
     */
    public static ArrayList<videoinfo> funnylist = new ArrayList<>();
    /**
     * getlikevideo can replace this reference with a new list, so a caller still holding the old
     * list keeps stale contents.
     */
    public static ArrayList<videoinfo> Likevideolist = new ArrayList<>();
    public AlertDialog alertDialog;

    public static Constant getInstance() {
        if (mInstance == null) {
            mInstance = new Constant();
        }
        return mInstance;
    }

    /**
     * Returns true at the first interface whose name contains tun, ppp or pptp. iface is updated
     * only for interfaces that are up, so a down interface is judged by the name of the last up
     * one before it, or by the empty string if there is none.
     */
    public boolean isvpn() {
        String iface = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.isUp()) {
                    iface = intf.getName();
                }
                Log.d("DEBUG", "IFACE NAME: " + iface);
                if ( iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
            // Failing to list interfaces counts as a VPN, so the callers send no request.
            return true;
        }
        return false;
    }
    /**
     * Lets only one getvideo request run at a time. It is reset once the request is answered,
     * whether it failed or not, so the next getvideo call fetches again.
     */
    static boolean isincreament = true;

    /**
     * Returns videolist at once; new items appear only when the reply comes in. callback1 is
     * stored in the static myCallback before anything else, so if a request is already pending it
     * replaces the earlier callback and receives that request's answer, and if a VPN is seen no
     * request starts and nothing calls it back.
     */
    public static ArrayList<videoinfo> getvideo(MyCallback callback1) {
        myCallback = callback1;
        if (isincreament) {
            if (!getInstance().isvpn()) {
                // Cleared only after the VPN check passes, so a VPN hit leaves the guard open for
                // the next call.
                isincreament = false;
                // A one-element array lets the anonymous callbacks write the flag; it starts true,
                // so any path that does not reach the end of parsing reports an error.
                final boolean[] iserror = {true};
                APIInterface apii = ApiClient.getClient().create(APIInterface.class);
                if (ishot) {
                    // POST with the page number in the path; the oklol form field carries a fixed
                    // string.
                    Call<Object> call = apii.getvideo(hothost + count + hotpath, "U0VkTFFWaENTa1kyOXRMbTEyMzQ1WjFibTV1ZVM1MGFXdDBiMnN1YlhWemFXTmhiR3g1TG5acFpHVnZjdz09U0VkTFFWaENTazFK");
                    call.enqueue(new Callback() {
                                     @Override
                                     public void onResponse(Call call, Response response1) {
                                         isincreament = true;
                                         if (response1.isSuccessful()) {
                                             try {
                                                 // Retrofit delivers the body as an untyped Object;
                                                 // Gson writes it back to JSON text so org.json can
                                                 // read it. Here the body must be a top-level array.
                                                 String json = new Gson().toJson(response1.body());
                                                 try {
                                                     // count advances before the array is parsed, so a
                                                     // malformed page is skipped by the next fetch.
                                                     count++;
                                                     JSONArray jsonArray = new JSONArray(json);
                                                     for (int i = 0; i < jsonArray.length(); i++) {
                                                         JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                         videoinfo info = new videoinfo();
                                                         // Each item must have thumbnail_original, original,
                                                         // userimage and user; a missing key throws
                                                         // JSONException, which stops the loop with earlier
                                                         // items already in videolist and iserror still true.
                                                         info.setThumbnail_original(jsonObject.getString("thumbnail_original"));
                                                         info.setVideourl(jsonObject.getString("original"));
                                                         info.setThumbnail(jsonObject.getString("userimage"));
                                                         info.setUser(jsonObject.getString("user"));
                                                         videolist.add(info);
                                                     }
                                                     // Only a page that parses is reported as success.
                                                     iserror[0] = false;
                                                 } catch (JSONException e) {
                                                     e.printStackTrace();
                                                 }
                                             } catch (Exception e) {
                                                 // Any other exception, such as one from Gson, is
                                                 // also reported as an error.
                                                 iserror[0] = true;
                                             }
                                         } else {
                                             iserror[0] = true;
                                         }
                                         // Answers once and clears the static, so a later reply
                                         // for which no new callback was registered is not
                                         // reported.
                                         if (myCallback != null) {
                                             myCallback.callbackCall(iserror[0]);
                                             myCallback = null;
                                         }
                                     }

                                     @Override
                                     public void onFailure(Call call, Throwable t) {
                                         // iserror is still true here, so a network failure is
                                         // reported as an error.
                                         isincreament = true;
                                         if (myCallback != null) {
                                             myCallback.callbackCall(iserror[0]);
                                             myCallback = null;
                                         }
                                     }
                                 }
                    );
                } else {
                    // GET without paging; the body must be an object holding a feeds array.
                    Call<Object> call = apii.getvideo(myhost + mypath);
                    call.enqueue(new Callback() {
                                     @Override
                                     public void onResponse(Call call, Response response1) {
                                         isincreament = true;
                                         if (response1.isSuccessful()) {
                                             try {
                                                 String json = new Gson().toJson(response1.body());
                                                 try {
                                                     JSONObject object1 = new JSONObject(json);
                                                     JSONArray jsonArray = object1.getJSONArray("feeds");

                                                     for (int i = 0; i < jsonArray.length(); i++) {
                                                         JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                         videoinfo info = new videoinfo();
                                                         // Feed items map thumbnail, content_url,
                                                         // owner_avatar and owner_name to the same four
                                                         // videoinfo fields the ishot branch fills; a missing
                                                         // key ends the loop as it does there.
                                                         info.setThumbnail_original(jsonObject.getString("thumbnail"));
                                                         info.setVideourl(jsonObject.getString("content_url"));
                                                         info.setThumbnail(jsonObject.getString("owner_avatar"));
                                                         info.setUser(jsonObject.getString("owner_name"));
                                                         videolist.add(info);
                                                     }
                                                     iserror[0] = false;
                                                 } catch (JSONException e) {
                                                     e.printStackTrace();
                                                 }
                                             } catch (Exception e) {
                                                 iserror[0] = true;
                                             }
                                         } else {
                                             iserror[0] = true;
                                         }
                                         if (myCallback != null) {
                                             myCallback.callbackCall(iserror[0]);
                                             myCallback = null;
                                         }
                                     }

                                     @Override
                                     public void onFailure(Call call, Throwable t) {
                                         isincreament = true;
                                         if (myCallback != null) {
                                             myCallback.callbackCall(iserror[0]);
                                             myCallback = null;
                                         }
                                     }
                                 }
                    );
                }
            }
        }
        // Returned whether or not a request started, so the caller may see the list before this
        // call's items arrive.
        return videolist;
    }


    /**
     * Set by every getvideo call, even one that starts no request, and cleared after a reply
     * reports to it.
     */
    public static MyCallback myCallback;

    /**
     * Unlike getvideo there is no in-flight guard, so each call sends its own request and several
     * replies may each append to funnylist; if a VPN is seen, callback1 is never called.
     */
    public static ArrayList<videoinfo> gettiktikvideo(MyCallback callback1) {
        if (!getInstance().isvpn()) {
            final boolean[] iserror = {true};
            APIInterface apii = ApiClient.getClient().create(APIInterface.class);
            // The address comes whole from SplashActivity.tiktikvideo; no page number is added.
            Call<Object> call = apii.getvideo(SplashActivity.tiktikvideo);
            call.enqueue(new Callback() {
                             // This request answers its own caller; the static myCallback is
                             // getvideo's, which a pending getvideo request still answers.
                             MyCallback myCallback = callback1;

                             @Override
                             public void onResponse(Call call, Response response1) {
                                 if (response1.isSuccessful()) {
                                     try {
                                         String json = new Gson().toJson(response1.body());
                                         try {
                                             JSONObject jsonObject = new JSONObject(json);
                                             // The body must be an object holding a data array.
                                             JSONArray jsonArray = jsonObject.getJSONArray("data");
                                             for (int i = 0; i < jsonArray.length(); i++) {
                                                 JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                 videoinfo info = new videoinfo();
                                                 info.setThumbnail_original(jsonObject1.getString("url").replace("http://", "https://"));
                                                 info.setVideourl(jsonObject1.getString("url").replace("http://", "https://"));
                                                 info.setThumbnail("url");
                                                 info.setUser("url");
                                                 funnylist.add(info);
                                                 // Shuffles the whole list after each add, so items
                                                 // from earlier loads are reordered too.
                                                 Collections.shuffle(funnylist);
                                             }
                                             iserror[0] = false;
                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     } catch (Exception e) {
                                         iserror[0] = true;
                                     }
                                 } else {
                                     iserror[0] = true;
                                 }
                                 if (myCallback != null) {
                                     myCallback.callbackCall(iserror[0]);
                                     myCallback = null;
                                 }
                             }

                             @Override
                             public void onFailure(Call call, Throwable t) {
                                 if (myCallback != null) {
                                     myCallback.callbackCall(iserror[0]);
                                     myCallback = null;
                                 }
                             }
                         }
            );
        }
        return funnylist;
    }

    /**
     * error is true after a network failure, a non-2xx status or a body that did not fully parse;
     * it is false only once every item parsed.
     */
    public interface MyCallback {
        void callbackCall(boolean error);
    }

    /**
     * Works like gettiktikvideo but reads the address from SplashActivity.funnyvideo; since both
     * fill funnylist, loading both mixes their items, and each load reshuffles the lot.
     */
    public static ArrayList<videoinfo> getfunnyvideo(MyCallback callback1) {
        if (!getInstance().isvpn()) {
            final boolean[] iserror = {true};
            APIInterface apii = ApiClient.getClient().create(APIInterface.class);
            Call<Object> call = apii.getvideo(SplashActivity.funnyvideo);
            call.enqueue(new Callback() {
                             // This request answers its own caller; the static myCallback is
                             // getvideo's, which a pending getvideo request still answers.
                             MyCallback myCallback = callback1;

                             @Override
                             public void onResponse(Call call, Response response1) {
                                 if (response1.isSuccessful()) {
                                     try {
                                         String json = new Gson().toJson(response1.body());
                                         try {
                                             JSONObject jsonObject = new JSONObject(json);
                                             JSONArray jsonArray = jsonObject.getJSONArray("data");
                                             for (int i = 0; i < jsonArray.length(); i++) {
                                                 JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                 videoinfo info = new videoinfo();
                                                 info.setThumbnail_original(jsonObject1.getString("url").replace("http://", "https://"));
                                                 info.setVideourl(jsonObject1.getString("url").replace("http://", "https://"));
                                                 info.setThumbnail("url");
                                                 info.setUser("url");
                                                 funnylist.add(info);
                                                 Collections.shuffle(funnylist);
                                             }
                                             iserror[0] = false;
                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     } catch (Exception e) {
                                         iserror[0] = true;
                                     }
                                 } else {
                                     iserror[0] = true;
                                 }
                                 if (myCallback != null) {
                                     myCallback.callbackCall(iserror[0]);
                                     myCallback = null;
                                 }
                             }

                             @Override
                             public void onFailure(Call call, Throwable t) {
                                 if (myCallback != null) {
                                     myCallback.callbackCall(iserror[0]);
                                     myCallback = null;
                                 }
                             }
                         }
            );
        }
        return funnylist;
    }

    /**
     * Builds a fresh dialog on each call and overwrites alertDialog and text, so hideprogress can
     * close only the latest one; an earlier dialog still showing stays open. Must run on the UI
     * thread with an activity that is still alive.
     */
    public void showprogress(Activity _activity) {
        AlertDialog.Builder alertadd = new AlertDialog.Builder(_activity);
        LayoutInflater factory = (LayoutInflater) _activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.progressdialog, null);
        text = view.findViewById(R.id.download);
        alertadd.setView(view);
        alertDialog = alertadd.create();
        // Neither a touch outside nor the back key closes it; only hideprogress does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        // A transparent window background leaves only the layout's own drawing visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    public void hideprogress() {
        // Dismissing can throw when the dialog's window is no longer attached, such as after its
        // activity has gone; the error is printed and ignored.
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles a like by video URL. If model's URL is already in Likevideolist, the first match is
     * removed and false returned; otherwise model is appended and true returned. Either way the
     * whole list is written as JSON under MyObject with commit, which saves synchronously. If
     * getlikevideo has not run, this write replaces the stored likes with only what is in memory.
     */
    public boolean addlikevideo(videoinfo model, Activity _activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();

        // Both branches end the same way: with an empty list there is nothing to match, so model
        // is simply added.
        if (Likevideolist.size() > 0) {

            for (int i = 0; i < Likevideolist.size(); i++) {
                if (Likevideolist.get(i).getVideourl().equals(model.getVideourl())) {
                    Likevideolist.remove(i);
                    String _json = gson.toJson(Likevideolist);
                    editor.putString("MyObject", _json);
                    editor.commit();
                    return false;
                }
            }
            Likevideolist.add(model);
            String _json = gson.toJson(Likevideolist);
            editor.putString("MyObject", _json);
            editor.commit();
        } else {
            Likevideolist.add(model);
            String _json = gson.toJson(Likevideolist);
            editor.putString("MyObject", _json);
            editor.commit();
        }

        return true;

    }

    /**
     * Reads only the in-memory list, matching on video URL, so it reflects stored likes only after
     * getlikevideo has loaded them.
     */
    public boolean islike(videoinfo model, Activity _activity) {
        if (Likevideolist.size() > 0) {
            for (int i = 0; i < Likevideolist.size(); i++) {
                if (Likevideolist.get(i).getVideourl().equals(model.getVideourl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When MyObject holds JSON, the cleared list is replaced by a new one parsed from it; when the
     * key is missing or empty, the list stays cleared.
     */
    public static void getlikevideo(Activity _activity) {
        Likevideolist.clear();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        // The TypeToken keeps the generic element type, so Gson builds videoinfo objects rather
        // than maps.
        Type type = new TypeToken<ArrayList<videoinfo>>() {
        }.getType();
        if (!json.equals("")) {
            Likevideolist = gson.fromJson(json, type);
        }
    }
}
