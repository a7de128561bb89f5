/*
 * Plays a video with ExoPlayer in a draggable overlay window on top of other apps. onCreate adds
 * the overlay and its drag and tap handling. onStartCommand reads the video path, start position
 * and index from the intent, binds the overlay's views, builds the player and attaches listener
 * objects that receive this service. onDestroy removes the overlay and releases the player, and a
 * stored flag is set while the service runs. savePlaybackProgress writes the current position and
 * percentage to the video database, and progressUpdater moves the progress bar once a second
 * during playback.
 */
package com.syralix.saxvideoplayer.appcontent.classes;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import utils.FileUtils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.syralix.saxvideoplayer.R;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import teldavia.CloseClickListener;
import teldavia.OpenPlayerClickListener;
import teldavia.PauseClickListener;
import teldavia.PlayClickListener;
import teldavia.PlayerEventListener;
import teldavia.PrivateStorage;
import teldavia.ResizeClickListener;
import teldavia.SeekBarListener;
import teldavia.VolumeSeekListener;
import teldavia.WidthLayoutListener;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import database.VideoDbHelper;
import model.VideoItem;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class FloatingService extends Service {


    public VideoDbHelper dbHelper;

    public PrivateStorage floatingPrefs;
    public DataSource.Factory dataSourceFactory;
    public PlayerView playerView;
    public SimpleExoPlayer simpleExoPlayer;
    /**
     * Holds the path or URI of the video, read from the "video_url" extra; it is also the key for
     * matching database rows in savePlaybackProgress.
     */
    public String videoUrl;
    public View floatingView;
    public boolean hasVolumeSeek;
    public LinearLayout volumeLayout;
    public WindowManager windowManager;
    /**
     * The drag handler changes this, and a change only takes effect on screen after
     * updateViewLayout.
     */
    public WindowManager.LayoutParams layoutParams;
    public RelativeLayout controlLayout;
    public RelativeLayout rootContainer;
    public TrackSelector trackSelector;
    public ImageView backToActivityButton;
    public ImageView screenSizeButton;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView closeButton;
    /**
     * The last computed watched percentage, from 0 to 100 for a normal position and duration; see
     * savePlaybackProgress.
     */
    public int progressPercent;
    public int viewWidth;
    /**
     * The start position in milliseconds, taken from the "video_duration" extra and applied by
     * seekTo after prepare.
     */
    public long resumePosition;
    public int playlistIndex;
    /**
     * The music-stream volume, read in onStartCommand and shown on the volume bar only when it is
     * above zero.
     */
    public int savedVolume;
    public TextView floatingNameText;
    public SeekBar progressSeekBar;
    public SeekBar volumeSeekBar;
    public FrameLayout floatingFrame;
    /**
     * The time in milliseconds of the last ACTION_DOWN, used to tell a tap from a longer press on
     * release.
     */
    public long lastTouchTime;

    public AudioManager audioManager;
    public static boolean isRunning;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        try {
            dbHelper = new VideoDbHelper(getApplicationContext());
            floatingPrefs = new PrivateStorage(getApplicationContext());

            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);


            try {
                WindowManager windowManager1 = (WindowManager) getSystemService(WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                if (windowManager1 != null) {
                    windowManager1.getDefaultDisplay().getMetrics(metrics);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                FileUtils.showMessage(getApplicationContext(), "Some Error Occurs");
            }

            // Records in shared storage that the floating player is active; onDestroy clears the
            // flag.
            floatingPrefs.setService(true);


            floatingView = LayoutInflater.from(FloatingService.this).inflate(R.layout.floating_service_layout, null);

            // From Android O, apps cannot use TYPE_SYSTEM_ALERT and must use
            // TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE keeps key input going to the app
            // underneath.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            } else {
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            }


            // With this gravity, x and y are offsets from the top-left corner, so the overlay
            // starts at the left edge, 100 pixels down.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 100;

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // If the window manager is null, the view is never added, and onStartCommand detects
            // this through the view's missing parent.
            if (windowManager != null)
                windowManager.addView(floatingView, layoutParams);

            // The listener keeps the window position and raw touch point captured at ACTION_DOWN,
            // so each move is measured from the start of the gesture rather than from the previous
            // event.
            floatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
                private int layoutParamsX;
                private int layoutParamsY;
                private float initTouchX;
                private float initTouchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            lastTouchTime = Calendar.getInstance().getTimeInMillis();
                            layoutParamsX = layoutParams.x;
                            layoutParamsY = layoutParams.y;
                            initTouchX = event.getRawX();
                            initTouchY = event.getRawY();
                            return true;

                        case MotionEvent.ACTION_UP:


                            // A press released within 150 ms counts as a tap; longer presses leave
                            // the controls as they are.
                            long diff = Calendar.getInstance().getTimeInMillis() - lastTouchTime;
                            // A short tap toggles the controls
                            if (diff < 150) {

                                // Only a VISIBLE control layout counts as shown, so an INVISIBLE
                                // one is treated as hidden and made visible. The volume row
                                // follows the controls only when hasVolumeSeek is set.
                                boolean isShow = controlLayout.getVisibility() != View.GONE && controlLayout.getVisibility() == View.VISIBLE;

                                if (isShow) {
                                    controlLayout.setVisibility(View.GONE);
                                    if (hasVolumeSeek)
                                        volumeLayout.setVisibility(View.GONE);
                                } else {
                                    controlLayout.setVisibility(View.VISIBLE);
                                    if (hasVolumeSeek)
                                        volumeLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            return true;

                        case MotionEvent.ACTION_MOVE:
                            // The new window position is the position at touch-down plus the
                            // finger's travel in screen pixels: starting at x 0, a finger moving
                            // from raw x 300 to 340 puts the window at x 40.
                            layoutParams.x = layoutParamsX + (int) (event.getRawX() - initTouchX);
                            layoutParams.y = layoutParamsY + (int) (event.getRawY() - initTouchY);
                            windowManager.updateViewLayout(floatingView, layoutParams);
                            return true;
                    }
                    return false;

                }
            });
        } catch (Exception ex) {
            // Any failure while building the overlay is reported through FileUtils.showMessage and
            // may leave floatingView unattached, which onStartCommand checks.
            ex.printStackTrace();
            FileUtils.showMessage(getApplicationContext(), "Some error occurs");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the overlay window (adding it failed in onCreate) the video could be neither
        // seen nor stopped, so the service stops instead.
        if (floatingView == null || floatingView.getParent() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // The layout listener receives this service; getMeasuredWidth returns 0 until the overlay
        // has been measured.
        floatingView.getViewTreeObserver().addOnGlobalLayoutListener(new WidthLayoutListener(this));
        viewWidth = floatingView.getMeasuredWidth();

        floatingPrefs.setService(true);

        // Without extras the fields keep their earlier values; on a first start without extras,
        // videoUrl stays null.
        if (intent != null && intent.getExtras() != null) {
            videoUrl = intent.getStringExtra("video_url");
            resumePosition = intent.getLongExtra("video_duration", 0L);
            playlistIndex = intent.getIntExtra("v_position", 0);
        }

        floatingFrame = floatingView.findViewById(R.id.fl_floating);
        playerView = floatingView.findViewById(R.id.exo_popUp_playerView);

        controlLayout = floatingView.findViewById(R.id.rl_control_popUp);
        rootContainer = floatingView.findViewById(R.id.root_container);
        backToActivityButton = floatingView.findViewById(R.id.img_backToActivity_popUp);
        screenSizeButton = floatingView.findViewById(R.id.img_screenSize_popUp);
        playButton = floatingView.findViewById(R.id.img_play_popUp);
        pauseButton = floatingView.findViewById(R.id.img_pause_popUp);
        closeButton = floatingView.findViewById(R.id.img_close_popUp);
        floatingNameText = floatingView.findViewById(R.id.tv_floating_name);
        progressSeekBar = floatingView.findViewById(R.id.seek_popUp);
        volumeSeekBar = floatingView.findViewById(R.id.seek_volume_popUp);
        volumeLayout = floatingView.findViewById(R.id.ll_volume_seek);


        try {
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
            if (audioManager != null)
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A volume of 0 leaves the bar at its layout default.
            if (savedVolume > 0)
                volumeSeekBar.setProgress(savedVolume);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // The title is the last path segment of videoUrl; a null videoUrl throws here,
            // skipping all player setup and going to the catch below.
            floatingNameText.setText(new File(videoUrl).getName());


            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            // The data source factory reads file and content URIs as well as HTTP, and sends the
            // given user agent string on network requests.
            dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(), Util.getUserAgent(getApplicationContext(), "SongShakes"), new DefaultBandwidthMeter());
            Uri videoUri = Uri.parse(videoUrl);
            // A later start replaces the player, so the one playing before is released first.
            if (simpleExoPlayer != null) simpleExoPlayer.release();
            simpleExoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            playerView.setPlayer(simpleExoPlayer);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The player decides whether to keep loading after every 1048576 bytes read.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(MediaItem.fromUri(videoUri));
            // prepare with resetPosition true starts from zero, so seekTo must follow it to resume
            // at resumePosition; playback then starts as soon as the player is ready.
            simpleExoPlayer.prepare(mediaSource, true, false);
            simpleExoPlayer.seekTo(resumePosition);
            simpleExoPlayer.setPlayWhenReady(true);

            try {
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.addListener(new PlayerEventListener(this));
                }
                progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            } catch (Exception ex) {
                ex.printStackTrace();
                FileUtils.showMessage(getApplicationContext(), "some error Occurs");
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            FileUtils.showMessage(getApplicationContext(), "some error Occurs");
        }


        playButton.setOnClickListener(new PlayClickListener(this));
        screenSizeButton.setOnClickListener(new ResizeClickListener(this));
        backToActivityButton.setOnClickListener(new OpenPlayerClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The controls start hidden, and a tap on the overlay shows them.
        controlLayout.setVisibility(View.GONE);

        // If the process is killed, the service is not recreated until another start request
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            floatingPrefs.setService(false);
            // The overlay window must be removed explicitly, or it stays on screen after the
            // service stops. A window never added (no parent) is not removed.
            if (floatingView != null && floatingView.getParent() != null)
                windowManager.removeView(floatingView);

            // trackSelector is dropped together with the player, since each start builds a new
            // one.
            if (simpleExoPlayer != null) {
                simpleExoPlayer.release();
                simpleExoPlayer = null;
                trackSelector = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FileUtils.showMessage(getApplicationContext(), "Some error Occurs");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is a start-only service, and binding returns no interface.
        return null;
    }

    public void savePlaybackProgress() {
        try {
            long position = simpleExoPlayer.getCurrentPosition();
            long videoDuration = simpleExoPlayer.getDuration();

            // The percentage uses whole seconds of position and duration: 90,500 ms of 181,000 ms
            // gives 90 / 181 * 100 = 49.7, truncated to 49. A duration under one second makes the
            // divisor 0, so the result becomes 0 (from NaN) or Integer.MAX_VALUE (from infinity).
            progressPercent = Double.valueOf((double) (long) (int) (position / 1000) / (long) (int) (videoDuration / 1000) * 100.0).intValue();


            boolean isUpdated = false;
            String url = null;
            int videoId = 0;
            int percentage = 0;
            long progressDuration = 0;
            List<VideoItem> videoItemList = dbHelper.getAllVideos();
            // The first stored video whose path contains videoUrl as a substring is updated in
            // place, so a longer path that includes it also matches.
            for (VideoItem videoItem : videoItemList) {
                String path = videoItem.path;
                if (path != null && path.contains(videoUrl)) {
                    isUpdated = true;
                    url = videoUrl;
                    progressDuration = simpleExoPlayer.getCurrentPosition();
                    videoId = videoItem.id;
                    percentage = progressPercent;
                    break;
                }
            }

            if (isUpdated) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("name", url);
                values.put("duration", progressDuration);
                values.put("percentage", percentage);

                // Which row to update, based on the id
                String selection = "id" + " = ?";
                String[] selectionArgs = {String.valueOf(videoId)};

                // The update replaces name, duration and percentage in the row of duration_table
                // with the matched id and leaves other columns unchanged.
                db.update(
                        "duration_table",
                        values,
                        selection,
                        selectionArgs);
            } else {
                // When no path matches, the progress goes through the helper's saveProgress.
                dbHelper.saveProgress(videoUrl, simpleExoPlayer.getCurrentPosition(), progressPercent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            FileUtils.showMessage(getApplicationContext(), "Some error Occurs");

        }

    }

    /**
     * Reposts itself every 1000 ms only while the player is playing; once playback stops, the
     * chain ends, and the runnable must be posted again to resume updates. The bar's progress is
     * set in milliseconds of position.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (simpleExoPlayer != null) {
                    if (progressSeekBar != null && simpleExoPlayer.isPlaying()) {
                        progressSeekBar.setProgress((int) simpleExoPlayer.getCurrentPosition());
                    }

                    if (simpleExoPlayer.isPlaying()) {
                        progressSeekBar.postDelayed(progressUpdater, 1000);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FileUtils.showMessage(FloatingService.this.getApplicationContext(), "Some Error Occurs");
            }
        }
    };

}
