/*
 * Starting screen that initializes the StartApp SDK with its own splash and automatic
 * interstitials turned off, runs a chain of runtime permission requests, and, when a connection
 * exists, asks the server for a configuration response. onHttpGetResponse copies that response
 * into public static fields, which the ad helpers in adsall read later. It then picks banner and
 * native ad providers from the returned ad type, and may show a promotional image dialog. The
 * server-filled fields stay null until that callback succeeds, so ad helpers must only run after
 * it. Back navigation opens MoreAppActivity with an exit status instead of closing.
 */
package com.valtaro.tick.indian.shortvideoapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.valtaro.tick.indian.shortvideoapp.adsall.GeneralAdmobAd;
import com.valtaro.tick.indian.shortvideoapp.adsall.GeneralFacebookAd;
import com.valtaro.tick.indian.shortvideoapp.adsall.GeneralStartappAd;
import com.valtaro.tick.indian.shortvideoapp.httprequest.GetRequest;
import com.valtaro.tick.indian.shortvideoapp.httprequest.RequestMaker;
import com.valtaro.tick.indian.shortvideoapp.tiktik.TikTikVideoActivity;
import com.valtaro.tick.indian.shortvideoapp.utility.Connectivity;
import com.valtaro.tick.indian.shortvideoapp.utility.ConnectivityReceiver;
import com.valtaro.tick.indian.shortvideoapp.utility.MarshMallowPermission;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements GetRequest.HttpGetResponsable, ConnectivityReceiver.ConnectivityReceiverListener {

    public static String DIRECTORY_NAME = "Tick Tick India";
    public static String ACCOUNT_NAME = "Example Studio";
    public static String More_app;
    public static String SHARE_TEXT = "To view more Trending and Viral videos on Tick Tick Indian Short Video for download app now :- https://play.google.com/store/apps/details?id=";
    public static String file_name;
    public static String data;
    public static String file;
    public static String db_name;
    public static String dbu_id;
    public static String dbu_type;
    public static String url = "http://wallpapers.example/wallpaper/categories/";
    public static String quotesfile;
    public static String test;
    public static String accountname = "/More_Apps_Example_Studio";
    public static String task;
    public static String db_file;
    public static String db_trendingfile;
    /**
     * Facebook, AdMob and StartApp unit IDs and their status switches come only from the server
     * response. The helpers in adsall dereference the status fields directly, so they must not be
     * called before onHttpGetResponse has filled them.
     */
    public static String fb_banner_server;
    public static String fb_interstitial_server;
    public static String fb_native_server;
    public static String fb_ad_status_server;
    public static String tiktikvideo;
    public static String funnyvideo;
    public static int videoadscounter;
    /**
     * Selects the ad provider in showBannerAds and showNativeAds: 1 means AdMob and 2 means
     * Facebook. 3 means StartApp for banners only, and any other value means AdMob.
     */
    public static int ad_type;
    public static String admob_banner_server;
    public static String admob_interstitial_server;
    public static String admob_native_server;
    public static String startapp_id_server;
    public static String startapp_ad_status_server;
    public static String admob_ad_status_server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StartAppSDK.init(this, getString(R.string.startappads_app_id), true);
        StartAppAd.disableSplash();
        // The SDK's own splash and automatic interstitials are switched off so that StartApp ads
        // appear only when the helpers request them.
        StartAppAd.disableAutoInterstitial();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        setupToolbar(getString(R.string.app_name), false);

        file_name = "logosfactory.";

        test = getString(R.string.test);

        // More_app is the test string resource with accountname appended as a path suffix.
        More_app = test + accountname;

        // Permission requests are answered later through onRequestPermissionsResult, so the rest
        // of setup, including the network request, continues without waiting for the user.
        permissionForInternet();
        findViewById(R.id.tv_tiktik).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, TikTikVideoActivity.class);
                intent.putExtra("type", "tiktik");
                startActivity(intent);
            }
        });

        db_name = getString(R.string.lbl_data) + file_name;
        file = getString(R.string.file);
        // A worked example: with lbl_data "A" and file "B", db_name becomes "Alogosfactory." and
        // data becomes "Alogosfactory.B".
        data = db_name + file;
        dbu_id = getString(R.string.uid);
        dbu_type = getString(R.string.dbu_type);
        quotesfile = getString(R.string.quotesfile);
        task = getString(R.string.task);
        db_file = getString(R.string.getMedias);
        db_trendingfile = getString(R.string.getTrendingMedias);
        // Runs last, after every string field above is set, so anything triggered by the response
        // can rely on them.
        getmoreapp();

    }

    /**
     * The config request is sent only when Connectivity reports a connection. Offline, the error
     * dialog's OK button finishes the activity, so no ads or offer are set up.
     */
    private void getmoreapp() {
        if (Connectivity.isConnected(SplashActivity.this)) {
            new RequestMaker().doGetmoreappslp(this);
        } else {
            connectionError();
        }
    }

    /**
     * Builds and shows a modal alert whose only button closes this screen.
     */
    public SplashActivity connectionError() {
        AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
        alertDialog.setTitle("Connection Error!");
        alertDialog.setMessage("Please check your internet connection");
        alertDialog.setIcon(R.drawable.ic_warning);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alertDialog.show();
        return null;
    }

    /**
     * Acts only when comingFor is "moreapp" and success equals 1; any other tag or success value
     * leaves the static fields as they were. getString and getInt throw JSONException on a missing
     * key. One absent key therefore stops parsing at that point, and the ads and offer dialog are
     * skipped, while the catch only prints the stack trace. A null result or tag ends the same
     * way.
     */
    @Override
    public void onHttpGetResponse(JSONObject result, String comingFor) {
        try {
            if (comingFor.equals("moreapp")) {
                int success = result.getInt("success");
                if (success == 1) {
                    final String offerstatus = result.getString("ticktickvideos_offerstatus");
                    final String offerlink = result.getString("ticktickvideos_link");
                    String offerimage = result.getString("ticktickvideos_offerimage");
                    ad_type = result.getInt("ticktickvideos_adtype");
                    videoadscounter = result.getInt("ticktickvideos_video_counter");
                    fb_banner_server = result.getString("ticktickvideos_fb_banner");
                    fb_interstitial_server = result.getString("ticktickvideos_fb_interstitial");
                    fb_native_server = result.getString("ticktickvideos_fb_native");
                    fb_ad_status_server = result.getString("ticktickvideos_fb_ad_status_server");
                    tiktikvideo = result.getString("ticktickvideos_tiktikvideos");
                    funnyvideo = result.getString("ticktickvideos_funnyvideos");
                    admob_banner_server = result.getString("ticktickvideos_admob_banner");
                    admob_interstitial_server = result.getString("ticktickvideos_admob_interstitial");
                    admob_native_server = result.getString("ticktickvideos_admob_native");
                    admob_ad_status_server = result.getString("ticktickvideos_admob_ad_status_server");
                    startapp_id_server = result.getString("ticktickvideos_startapp_ad_id");
                    startapp_ad_status_server = result.getString("ticktickvideos_startapp_ad_status_server");
                    // Ads are requested only after every field above is assigned, because the
                    // helpers read these IDs and status flags.
                    showBannerAds(ad_type);
                    showNativeAds(ad_type);
                    // The offer needs offerstatus to be exactly "on", case-sensitive, unlike the
                    // helpers' equalsIgnoreCase status checks. The install button passes offerlink
                    // to rateUs, and Glide fills the image view asynchronously after the dialog is
                    // built.
                    if (offerstatus.equals("on")) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
                        View dialoglayout = inflater.inflate(R.layout.layout_display_full_image, this.findViewById(R.id.llFullImage));
                        ImageView imageview = dialoglayout.findViewById(R.id.iv_fullimg);
                        Button btn_install = dialoglayout.findViewById(R.id.btn_install);
                        btn_install.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rateUs(offerlink);
                            }
                        });
                        Glide.with(this).load(offerimage).into(imageview);
                        builder.setView(dialoglayout);
                        builder.create();
                        builder.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps ad_type to a banner provider: for example, 2 gives Facebook, and 0 or 7 fall to the
     * AdMob default. A Facebook banner that fails to load switches to the StartApp banner on its
     * own.
     */
    private void showBannerAds(int ad_type) {
        Log.e("TAG", "showBannerAds: " + ad_type);
        if (ad_type == 1) {
            GeneralAdmobAd.getInstance().loadBannerAd(this);
        }else if (ad_type == 2) {
            GeneralFacebookAd.getInstance().fbBanner(this);
        } else if (ad_type == 3) {
            GeneralStartappAd.getInstance().startAppBanner(this);
        } else {
            GeneralAdmobAd.getInstance().loadBannerAd(this);
        }
    }

    /**
     * Uses the same mapping as banners, except that no StartApp native branch exists, so type 3
     * also gets the AdMob large native ad.
     */
    private void showNativeAds(int ad_type) {
        if (ad_type == 1) {
            GeneralAdmobAd.getInstance().loadAdmobNativeLarge(this);
        }else if (ad_type == 2) {
            GeneralFacebookAd.getInstance().fbNativeAD(this);
        }  else {
            GeneralAdmobAd.getInstance().loadAdmobNativeLarge(this);
        }


    }

    /**
     * Opens the link with ACTION_VIEW. NO_HISTORY keeps the opened screen out of the back stack
     * once left, and NEW_DOCUMENT with MULTIPLE_TASK starts it in a separate task. If no activity
     * accepts it, a second plain intent without flags is tried, and a further failure is only
     * logged.
     */
    public void rateUs(String link) {
        Uri uri = Uri.parse(link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link)));
            } catch (ActivityNotFoundException noViewer) {
                // No app on the device opens the link at all.
                noViewer.printStackTrace();
            }
        }
    }

    /**
     * Requests at most one permission per call, in the order INTERNET, ACCESS_NETWORK_STATE, then
     * storage through permissionForReadAndWrite. onRequestPermissionsResult calls this again after
     * a grant, so each call moves on to the next permission still missing.
     */
    private void permissionForInternet() {
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (!marshMallowPermission.checkPermissionForInternet()) {
            marshMallowPermission.requestPermissionForInternet();
        } else {
            if (!marshMallowPermission.checkPermissionforAccessNetWorkState()) {
                marshMallowPermission.requestPermissionForAccessNetWorkState();
            } else {
                if (!marshMallowPermission.checkPermissionforAccessNetWorkState()) {
                    marshMallowPermission.requestPermissionForAccessNetWorkState();
                } else {
                    permissionForReadAndWrite();
                }
            }

        }
    }

    /**
     * Asks for read storage first and write storage only once read is held. Storage results do not
     * re-enter this method, so write is requested on a later run of the chain.
     */
    public void permissionForReadAndWrite() {
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
            marshMallowPermission.requestPermissionForReadExternalStorage();
        } else {
            if (!marshMallowPermission.checkPermissionForWriteExternalStorage()) {
                marshMallowPermission.requestPermissionForWriteExternalStorage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Both storage codes share one branch. An empty result array, which Android delivers when
        // the request is interrupted, or a denial opens the settings dialog with the formatted
        // message.
        switch (requestCode) {
            case MarshMallowPermission.EXTERNAL_STORAGE_WRITE_REQUEST_CODE:
            case MarshMallowPermission.EXTERNAL_STORAGE_READ_REQUEST_CODE:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "share photo", "storage", "stroage"));
                }
                break;

            case MarshMallowPermission.INTERNET_REQUEST_CODE:
            case MarshMallowPermission.ACCESS_NETWORK_STATE_REQUEST_CODE:
                // On grant, the chain resumes with the next permission still missing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionForInternet();
                } else if (permissions.length > 0
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // permission denied (Never ask again is checked)
                    if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                        // Reached after a denial with no rationale to show; the chain resumes only
                        // if the permission turns out to be granted anyway.
                        permissionForInternet();
                    }
                }
                break;
        }
    }

    /**
     * Connection changes arrive here but are ignored; the only request is the one made from
     * onCreate.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }


    /**
     * Hands this activity to the Application singleton as its connectivity listener on every
     * resume, so the listener is set again after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        Application.getInstance().setConnectivityListener(this);
    }

    /**
     * Prefixes the package name with a market-scheme details URI. If no app handles that scheme,
     * it opens the store's web details page for the same package instead.
     */
    private void rateApp(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * super is not called, so this screen stays in the back stack while MoreAppActivity starts
     * with status "exit".
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MoreAppActivity.class);
        intent.putExtra("status", "exit");
        startActivity(intent);
    }
}
