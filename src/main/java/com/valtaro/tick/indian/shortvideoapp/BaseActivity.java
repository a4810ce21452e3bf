package com.valtaro.tick.indian.shortvideoapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.valtaro.tick.indian.shortvideoapp.utility.Connectivity;
import com.valtaro.tick.indian.shortvideoapp.utility.MarshMallowPermission;

/**
 * Shared base for screens. It sets up the toolbar, owns one progress dialog, and sends runtime
 * permission results to the screen that asked for them through MarshPermissionable.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    private static final String TAG = "BaseActivity";
    private ProgressDialog progressDialog;
    private String intent;
    private MarshMallowPermission.MarshPermissionable marshPermissionable;
    private AlertDialog alertDialog = null;

    public BaseActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    static {
        // Runs once when the class loads, before any subclass instance exists, so AppCompat can
        // inflate vector drawables referenced from resources in every screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources for both arguments turn off the enter animation for every subclass.
        overridePendingTransition(0, 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * The layout passed to setContentView must contain R.id.toolbar, so call this after it. The
     * title is set after setSupportActionBar so it shows on the toolbar.
     */
    protected void setupToolbar(String toolbarTitle, boolean isHomeAsUpEnable) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (isHomeAsUpEnable)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(toolbarTitle);
    }

    public void startProgressDialog() {
        Log.e(TAG, "startProgressDialog: ");

        // Each call makes a new dialog and overwrites the field. stopProgressDialog dismisses only
        // the most recent one.
        progressDialog = new ProgressDialog(BaseActivity.this, R.style.AppCompatAlertDialogStyle);

        progressDialog.setTitle("");
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void stopProgressDialog() {
        Log.e(TAG, "stopProgressDialog: ");
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The activity passed in must implement MarshPermissionable, or the cast throws
     * ClassCastException. Read is asked for before write, and only one request goes out per call.
     * Once both are held, the callback runs at once with the read request code.
     */
    public void permissionForReadAndWrite(AppCompatActivity activity, String mIntent) {
        Log.e(TAG, "permissionForReadAndWrite: ");
        this.intent = mIntent;
        this.marshPermissionable = (MarshMallowPermission.MarshPermissionable) activity;
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(BaseActivity.this);

        if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
            marshMallowPermission.requestPermissionForReadExternalStorage();
        } else if (!marshMallowPermission.checkPermissionForWriteExternalStorage()) {
            marshMallowPermission.requestPermissionForWriteExternalStorage();
        } else {
            // The read code is one of the codes onRequestPermissionsResult treats as storage, so
            // the caller gets the same code whether or not a prompt was shown.
            permissionCallback(true, false, MarshMallowPermission.EXTERNAL_STORAGE_READ_REQUEST_CODE, mIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");

        // The storage codes share one branch and the internet and network state codes another.
        // Any other code is ignored and the caller is never called back.
        if (requestCode == MarshMallowPermission.EXTERNAL_STORAGE_WRITE_REQUEST_CODE || requestCode == MarshMallowPermission.EXTERNAL_STORAGE_READ_REQUEST_CODE) {
            // An empty grantResults counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback(true, false, requestCode, intent);
            } else {
                Log.e(TAG, "onRequestPermissionsResult: Denied");

                // A rationale still being allowed after a denial means the user can be asked
                // again, so isDontAskAgain stays false. So does an interrupted prompt, which
                // answers with empty arrays.
                if (permissions.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    permissionCallback(false, false, requestCode, intent);
                } else {
                    if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                        permissionCallback(false, false, requestCode, intent);
                    } else {
                        permissionCallback(false, true, requestCode, intent);
                        Log.e(TAG, "onRequestPermissionsResult: Never ask again");
                    }
                }

            }
        } else if (requestCode == MarshMallowPermission.INTERNET_REQUEST_CODE || requestCode == MarshMallowPermission.ACCESS_NETWORK_STATE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "onRequestPermissionsResult: Access");
                permissionCallback(true, false, requestCode, intent);
            } else {
                if (permissions.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    permissionCallback(false, false, requestCode, intent);
                } else {
                    if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                        permissionCallback(false, false, requestCode, intent);
                    } else {
                        permissionCallback(false, true, requestCode, intent);
                        Log.e(TAG, "onRequestPermissionsResult: Never ask again");
                    }
                }
            }
        }
    }

    private void permissionCallback(boolean isTrue, boolean isDontAskAgain, int requestCode, String intent) {
        Log.e(TAG, "permissionCallback: ");
        if (marshPermissionable == null) {
            // The screen was made anew (a rotation, say) while the prompt was open: the answer
            // goes to this instance, which must implement MarshPermissionable as the old one did.
            marshPermissionable = (MarshMallowPermission.MarshPermissionable) this;
        }
        // For the internet and network state codes, only isDontAskAgain changes the outcome. It
        // shows the settings dialog instead of calling back. Otherwise the same arguments go to
        // the caller whether or not the device is connected.
        if (requestCode == MarshMallowPermission.INTERNET_REQUEST_CODE || requestCode == MarshMallowPermission.ACCESS_NETWORK_STATE_REQUEST_CODE) {
            if (isTrue && Connectivity.isConnected(this))
                marshPermissionable.onPermissionResult(isTrue, isDontAskAgain, requestCode, intent);
            else {
                if (isDontAskAgain) {
                    String notification_title = "internet";
                    String notification_setting = getString(R.string.msg_dialog_settings_internet);
                    // The title is passed three times, so the resource may use up to three
                    // placeholders.
                    String notification_message = String.format(notification_setting, notification_title, notification_title, notification_title);
                    showSettingDialog(notification_message);
                } else {
                    marshPermissionable.onPermissionResult(isTrue, isDontAskAgain, requestCode, intent);
                }
            }
        } else {
            marshPermissionable.onPermissionResult(isTrue, isDontAskAgain, requestCode, intent);
        }
    }

    public void showSettingDialog(String message) {
        Log.e(TAG, "showSettingDialog: ");
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        // The visible display frame leaves out system bars. For example, a frame 1080 px wide
        // gives a minimum dialog width of 972 px.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this, R.style.YourDialogStyle);
        View viewInflated = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_settings, null);
        // Set the width of the dialog to 90% of the window width
        viewInflated.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        builder.setView(viewInflated);
        TextView tv_message_alert = viewInflated.findViewById(R.id.txtmessagealert);
        TextView txt_yes = viewInflated.findViewById(R.id.txtyes);
        TextView txt_no = viewInflated.findViewById(R.id.txtno);

        tv_message_alert.setText(message);
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI opens this app's details page in system settings. A permission
                // blocked with "don't ask again" can still be granted there.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // The click listeners read alertDialog when tapped, so it must be assigned before the
        // dialog is shown.
        alertDialog = builder.create();
        alertDialog.show();
    }
}
