/*
 * Shows a vertically paged video feed whose data comes from Constant. onCreate reads the saved
 * likes, picks the list from the type extra and binds it through VideoAdapter.
 * ViewPagerLayoutManager's callbacks then start and stop each page's FullScreenVideoView.
 * currentPosition is shared state: playVideo sets it, onBindViewHolder restarts that page's video,
 * and a download reads it to know which video to save. The download runs only once the storage
 * permission answer reaches onPermissionResult.
 */
package com.valtaro.tick.indian.shortvideoapp.tiktik;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.valtaro.tick.indian.shortvideoapp.BaseActivity;
import com.valtaro.tick.indian.shortvideoapp.BuildConfig;
import com.valtaro.tick.indian.shortvideoapp.R;
import com.valtaro.tick.indian.shortvideoapp.SplashActivity;
import com.valtaro.tick.indian.shortvideoapp.utility.MarshMallowPermission;

import java.io.File;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * The video feed: one full-screen page per video, paged vertically. The extra "type" picks the
 * list: "tiktik", "funny", or any other value for Constant.getvideo. The selected page plays, a
 * released page stops, and the last page loads more.
 */
public class TikTikVideoActivity extends BaseActivity implements MarshMallowPermission.MarshPermissionable {

    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    private VideoAdapter videoAdapter;
    private ArrayList<videoinfo> videoList;
    private String type;
    /**
     * Index of the page last passed to playVideo. It starts at 0 and is set even when that page's
     * view isn't laid out yet.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tik_tik_video);
        // May be null when the extra is absent; loadVideos then falls through to
        // Constant.getvideo.
        type = getIntent().getStringExtra("type");
        // Saved likes are read first, so each page shows its like state.
        Constant.getlikevideo(this);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list is assigned before the adapter exists, because getItemCount and
        // onBindViewHolder read videoList.
        videoList = loadVideos();
        videoAdapter = new VideoAdapter();
        recyclerView.setAdapter(videoAdapter);

        // The manager fires onInitComplete only on a layout that has children and finds a listener
        // set, so setting the listener here, still within onCreate, is enough.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first page plays once it is laid out; before that, videoViewAt(0) finds no
                // view.
                playVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // A released page may already be gone from the layout. videoViewAt then returns
                // null and the stop is skipped.
                FullScreenVideoView videoView = videoViewAt(position);
                if (videoView != null) {
                    videoView.stopPlayback();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                playVideo(position);
                // isBottom is true on the last item, for example page 9 of 10, so the next part is
                // requested before the pages run out.
                if (isBottom) {
                    loadVideos();
                }
            }
        });
    }

    /**
     * Asks Constant for the next part of this type's list. The returned list is the one that
     * Constant fills in the background; the pages are refreshed when it reports back.
     */
    private ArrayList<videoinfo> loadVideos() {
        // Constant reports whether the load failed, but the adapter is refreshed either way; on an
        // error that just rebinds the current items.
        Constant.MyCallback callback = new Constant.MyCallback() {
            @Override
            public void callbackCall(boolean error) {
                videoAdapter.notifyDataSetChanged();
            }
        };
        // The literal comes first, so a null type raises no error and ends at getvideo.
        if ("tiktik".equals(type)) {
            return Constant.gettiktikvideo(callback);
        } else if ("funny".equals(type)) {
            return Constant.getfunnyvideo(callback);
        }
        return Constant.getvideo(callback);
    }

    private FullScreenVideoView videoViewAt(int position) {
        View page = layoutManager.findViewByPosition(position);
        // Null when the position has no laid-out view, such as a page not yet laid out or already
        // recycled.
        return page == null ? null : page.findViewById(R.id.videoView);
    }

    private void playVideo(int position) {
        currentPosition = position;
        FullScreenVideoView videoView = videoViewAt(position);
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onPermissionResult(boolean isTrue, boolean isDontAskAgain, int requestCode, String intent) {
        if (isTrue) {
            // The clicked row is not carried through the permission round trip, so the video at
            // currentPosition is the one saved.
            download(videoList.get(currentPosition));
        } else {
            // Any denial, whether or not isDontAskAgain is set, opens the settings dialog. The
            // three strings fill the resource's format placeholders in order.
            showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "download videos", "storage", "storage"));
        }
    }

    /**
     * Saves the video into the DIRECTORY_NAME folder, with the progress dialog counting up.
     */
    private void download(videoinfo info) {
        File directory = new File(Environment.getExternalStorageDirectory(), SplashActivity.DIRECTORY_NAME);
        // Creates DIRECTORY_NAME and any missing parent folders; an existing folder is left as it
        // is.
        directory.mkdirs();
        // The saved name is the URL's last path segment, so .../v/clip42.mp4 is saved as
        // clip42.mp4.
        File file = new File(directory, Uri.parse(info.getVideourl()).getLastPathSegment());
        // The progress dialog is shown before the request starts, so onProgress has Constant's
        // text view to write into. Both outcomes below hide it again.
        Constant.getInstance().showprogress(this);
        new AsyncHttpClient().get(info.getVideourl(), new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // totalSize is not positive when the length is unknown, and skipping then avoids a
                // division by zero. With long arithmetic, 2,500,000 of 10,000,000 bytes gives
                // 250,000,000 / 10,000,000 = 25%.
                if (totalSize > 0) {
                    Constant.getInstance().text.setText(bytesWritten * 100 / totalSize + "%");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                Constant.getInstance().hideprogress();
                // response is the same File given to the handler, so the toast names the saved
                // path.
                Toast.makeText(TikTikVideoActivity.this, "Saved in " + response.getPath(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                Constant.getInstance().hideprogress();
                Toast.makeText(TikTikVideoActivity.this, "Download failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The application id is appended right after SHARE_TEXT with no separator, so SHARE_TEXT
        // must end exactly where the id belongs.
        intent.putExtra(Intent.EXTRA_TEXT, SplashActivity.SHARE_TEXT + BuildConfig.APPLICATION_ID);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Reads videoList on every call, so once Constant has filled it, notifyDataSetChanged is all
     * that's needed to show new pages.
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tiktik_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final videoinfo info = videoList.get(position);
            // Every bind sets the path again, because a recycled holder still carries the previous
            // video.
            holder.videoView.setVideoPath(info.getVideourl());
            // A load reorders the list and binds the selected page anew: it keeps playing.
            if (position == currentPosition) {
                holder.videoView.start();
            }
            holder.txtUser.setText(info.getUser());
            // The like state comes from Constant's saved likes, which were read in onCreate.
            holder.like.setSelected(Constant.getInstance().islike(info, TikTikVideoActivity.this));
            holder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected state follows whatever addlikevideo returns, so the button
                    // shows the state Constant reports after the call.
                    view.setSelected(Constant.getInstance().addlikevideo(info, TikTikVideoActivity.this));
                }
            });
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only asks for storage access here; the download itself starts from
                    // onPermissionResult.
                    permissionForReadAndWrite(TikTikVideoActivity.this, "download");
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share();
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final FullScreenVideoView videoView;
            /**
             * All four are TextView fields, so the layout's views must be TextViews or subclasses,
             * or the assignments in the constructor throw ClassCastException.
             */
            final TextView txtUser, like, download, share;

            ViewHolder(View itemView) {
                super(itemView);
                videoView = itemView.findViewById(R.id.videoView);
                txtUser = itemView.findViewById(R.id.txt_user);
                like = itemView.findViewById(R.id.iv_like);
                download = itemView.findViewById(R.id.iv_download);
                share = itemView.findViewById(R.id.iv_share);
            }
        }
    }
}
