/*
 * Shows a list of other apps fetched over HTTP, with an optional exit-confirmation card and with
 * interstitial and banner ads chosen by SplashActivity.ad_type. onCreate wires the views and
 * builds the adapter over accountDetailList, then sends the request. onHttpGetResponse parses the
 * JSON with Gson into a Response and refills that same list in place. The adapter keeps a
 * reference to this list, so it shows the new rows after notifyDataSetChanged. Tapping a row or
 * its install button opens the app's URL with ACTION_VIEW, retrying with a plain intent if the
 * flagged one finds no handler.
 */
package com.valtaro.tick.indian.shortvideoapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.valtaro.tick.indian.shortvideoapp.adsall.GeneralAdmobAd;
import com.valtaro.tick.indian.shortvideoapp.adsall.GeneralFacebookAd;
import com.valtaro.tick.indian.shortvideoapp.adsall.GeneralStartappAd;
import com.valtaro.tick.indian.shortvideoapp.httprequest.GetRequest;
import com.valtaro.tick.indian.shortvideoapp.httprequest.RequestMaker;
import com.valtaro.tick.indian.shortvideoapp.models.MoreApp;
import com.valtaro.tick.indian.shortvideoapp.models.Response;
import com.valtaro.tick.indian.shortvideoapp.utility.Connectivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreAppActivity extends BaseActivity implements GetRequest.HttpGetResponsable {
    private static final String TAG = "MoreAppActivity";
    /**
     * Backing list shared with the adapter. It is only cleared and refilled, never reassigned, so
     * the reference the adapter holds stays current.
     */
    private List<MoreApp> accountDetailList = new ArrayList<>();
    private MoreAppsListAdapter moreAppsListAdapter;
    CardView cv_exitdailog, cvlistcntin;
    ListView lvmoreappp;
    /**
     * Taken from the "status" extra: null or "exit" shows the exit card, "ads" hides it, and any
     * other value leaves the layout's own visibility in place.
     */
    String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // StartApp is set up, and its splash and automatic interstitial are turned off, before any
        // StartApp ad is requested further down in onCreate.
        StartAppSDK.init(this, getString(R.string.startappads_app_id), true);
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        cv_exitdailog = findViewById(R.id.cv_exitdailog);

        // For example, an intent with no extras gives null here, so the exit card is shown, just
        // as for "exit".
        status = getIntent().getStringExtra("status");
        if (status == null) {
            cv_exitdailog.setVisibility(View.VISIBLE);
        } else {
            if (status.equals("exit")) {
                cv_exitdailog.setVisibility(View.VISIBLE);
            } else if (status.equals("ads")) {
                cv_exitdailog.setVisibility(View.GONE);
            }
        }

        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Yes ends this activity together with the activities below it in the task that
                // share its affinity, so the app closes rather than going back.
                ActivityCompat.finishAffinity(MoreAppActivity.this);

            }
        });

        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No leaves this screen the same way the back button does.
                onBackPressed();

            }
        });



        lvmoreappp = findViewById(R.id.lvmoreappp);
        cvlistcntin = findViewById(R.id.cvlistcntin);
        moreAppsListAdapter = new MoreAppsListAdapter(this, accountDetailList);
        lvmoreappp.setAdapter(moreAppsListAdapter);

        lvmoreappp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes accountDetailList directly, and it matches the row because
                // the adapter reads the same list.
                Uri uri = Uri.parse(accountDetailList.get(position).getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the opened page out of the back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a separate task each time. If nothing accepts this
                // flagged intent, the catch below retries without the flags.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(accountDetailList.get(position).getUrl())));
                    } catch (ActivityNotFoundException noViewer) {
                        // No app on the device opens the link at all.
                        noViewer.printStackTrace();
                    }
                }

            }
        });

        // Ads are requested after the list request is sent, so the list fetch does not wait on ad
        // loading.
        getmoreapp();

        // ad_type 1 picks AdMob, 2 Facebook and 3 StartApp; any other value falls back to AdMob.
        // The banner choice below follows the same mapping.
        interstitialAds(SplashActivity.ad_type);
        showBannerAds(SplashActivity.ad_type);
    }

    private void interstitialAds(int ad_type) {
        if (ad_type == 1) {
            GeneralAdmobAd.getInstance().interstitialAdsLoad(MoreAppActivity.this);
        } else if (ad_type == 2) {
            GeneralFacebookAd.getInstance().fbAdsLoad(MoreAppActivity.this);
        } else if (ad_type == 3) {
            GeneralStartappAd.getInstance().startAppAd(MoreAppActivity.this);
        } else {
            GeneralAdmobAd.getInstance().interstitialAdsLoad(MoreAppActivity.this);
        }
    }

    private void showBannerAds(int ad_type) {
        if (ad_type == 1) {
            GeneralAdmobAd.getInstance().loadBannerAd(MoreAppActivity.this);
        } else if (ad_type == 2) {
            GeneralFacebookAd.getInstance().fbBanner(MoreAppActivity.this);
        } else if (ad_type == 3) {
            GeneralStartappAd.getInstance().startAppBanner(MoreAppActivity.this);
        } else {
            GeneralAdmobAd.getInstance().loadBannerAd(MoreAppActivity.this);
        }
    }

    private void getmoreapp() {
        // Nothing is requested while offline, and the list then stays empty with its card still
        // visible.
        if (Connectivity.isConnected(MoreAppActivity.this)) {
            new RequestMaker().doGetmoreappslp(MoreAppActivity.this);
        }
    }

    @Override
    public void onHttpGetResponse(JSONObject jsonResponse, String tag) {
        try {
            // Only the "moreapp" tag is handled. success == 1 with a non-empty moreApps list
            // replaces the rows. A success value other than 1, or a null or empty list, hides the
            // list card instead. Any exception, including a null tag, is caught and printed, and
            // the list stays as it was.
            if (tag.equals("moreapp")) {
                Response response = new Gson().fromJson(jsonResponse.toString(), Response.class);
                if (response.getSuccess() == 1) {
                    if (response.getMoreApps() != null && response.getMoreApps().size() > 0) {
                        // The list is cleared before adding, so a repeated response replaces the
                        // rows rather than appending duplicates.
                        accountDetailList.clear();
                        accountDetailList.addAll(response.getMoreApps());
                        if (accountDetailList != null && accountDetailList.size() > 0) {
                            moreAppsListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        cvlistcntin.setVisibility(View.GONE);
                    }
                } else {
                    cvlistcntin.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class MoreAppsListAdapter extends BaseAdapter {

        /**
         * Used to start the link intent from the install button; in this screen it is the activity
         * itself.
         */
        private Context context;
        private LayoutInflater mLayoutInflater;
        private List<MoreApp> listImages;

        public MoreAppsListAdapter(Context context, List<MoreApp> listImages) {
            this.context = context;
            this.listImages = listImages;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reports the size of the list passed in, which is the same list onHttpGetResponse
            // refills.
            return listImages.size();
        }

        @Override
        public Object getItem(int position) {
            return listImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since the items carry no id of their own here.
            return position;
        }

        /**
         * A new row is inflated on every call and convertView is never reused. Each row is filled
         * from accountDetailList at the given position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            // We must create a View:
            View item_view = mLayoutInflater.inflate(R.layout.more_app_layout, parent, false);

            Button btn_install = item_view.findViewById(R.id.btn_install);
            ImageView iv_appicon = item_view.findViewById(R.id.iv_appicon);
            TextView txt_name = item_view.findViewById(R.id.txt_name);
            RatingBar rating_bar = item_view.findViewById(R.id.ratingBar);
            // Declared final so the install button's listener keeps this row's item rather than
            // reading the list again on click.
            final MoreApp accountDetail = accountDetailList.get(position);
            rating_bar.setRating((float) accountDetail.getRate());
            txt_name.setText(accountDetail.getName());
            Picasso.get().load(accountDetail.getImage().replace("http://", "https://")).into(iv_appicon);
            btn_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(accountDetail.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // Follows the same two-step attempt as the row click: the flagged intent
                    // first, then a plain ACTION_VIEW intent for the same URL.
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(accountDetail.getUrl())));
                        } catch (ActivityNotFoundException noViewer) {
                            // No app on the device opens the link at all.
                            noViewer.printStackTrace();
                        }
                    }
                }

            });
            return item_view;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and finish is then called on this activity
        // explicitly.
        super.onBackPressed();
        finish();
    }
}
