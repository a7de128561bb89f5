/*
 * Plays videos with ExoPlayer from one of two sources: a playlist passed in the launching intent
 * or restored from PrivateStorage, or a single path resolved from a VIEW intent or a search extra.
 * onCreate binds views, reads the intent, and registers an audio-focus listener and an
 * accelerometer listener. The player itself is built by preparePlayer from onStart or onResume and
 * released in onPause, onStop and onDestroy, with its play flag, window and position kept in the
 * pending fields so the next build can restore them. Watch progress goes to the VideoDbHelper
 * database through savePlayback, and restorePlayback reads it back to resume, restart or ask
 * through ResumeDialog. Touches on the player view drive the gestures: vertical drags change
 * window brightness on the left half and music volume on the right half, short taps toggle the
 * controls, and long horizontal swipes seek by seven seconds.
 */
package com.syralix.saxvideoplayer.appcontent.Activity;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.syralix.saxvideoplayer.R;
import com.syralix.saxvideoplayer.appcontent.classes.FloatingService;

import ads.BaseActivity;

import app.ui.listeners.PlayerExitListener;
import app.ui.listeners.PlayerHideControlsTask;
import app.ui.listeners.PlayerOrientationSensorListener;

import app.videoui.ResumeDialog;

import database.VideoDbHelper;
import model.VideoItem;

import androidx.appcompat.app.AlertDialog;

import teldavia.PrivateStorage;

import helpers.ContentPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;

import utils.FileUtils;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import y1.EqualizerFragment;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.google.android.exoplayer2.util.Util;
import utils.UriChecker;

/**
 * Acts as the player view's touch listener, the popup menu's item listener and both ResumeDialog
 * callbacks; all of them read and write the shared public fields below, so a change in one handler
 * can affect the others.
 */
public class PlayerActivity extends BaseActivity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener, ResumeDialog.ResumeClickListener, ResumeDialog.DismissListener {
    /**
     * Filesystem path or provider data path resolved by readIntent from a VIEW intent; when it is
     * non-null it is copied into searchUrl and isExternalUri is set.
     */
    public String externalPath;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public TextView durationText, positionText, titleText, volumeText, scaleText;
    public SeekBar progressSeekBar;
    public DataSource.Factory dataSourceFactory;
    /**
     * preparePlayer builds one media source per entry in order, so a position in this list is also
     * the player's window index.
     */
    public ArrayList<VideoItem> playlist;
    public ProgressBar brightnessBar, volumeBar, loadingBar;
    public LinearLayout brightnessContainer, brightnessCenterLayout, volumeContainer, volumeCenterLayout, controlsLayout, topLayout;
    public TextView brightnessText;
    public DefaultTrackSelector trackSelector;
    public ImageButton nextButton, pauseButton, prevButton, playButton, resizeButton, screenshotButton, lockButton, unlockButton, orientationButton;
    public ImageView volumeIcon, backButton, moreButton;
    /**
     * playlistIndex is the entry the buttons and restorePlayback work on, while currentIndex is
     * the window index last reported by the player listener and is the entry savePlayback stores
     * progress for.
     */
    public int playlistIndex, screenWidth, videoId, currentIndex, orientation;
    /**
     * isChangingVideo, isFromPopup and isReturning steer resumeFromSaved and onDismissed;
     * isAdjustingBrightness and isAdjustingVolume are cleared on each touch-down and set at most
     * once per gesture.
     */
    public boolean isBrightnessSideCheck, isVolumeGestureCheck, isAdjustingBrightness, isAdjustingVolume, isFromPopup, isPrivateList, isStartChosen, isReturning, isChangingVideo;
    public ArrayList<VideoItem> savedVideos, dbVideos;
    /**
     * savedPosition is the stored position in milliseconds used when the activity starts without
     * extras; lastTapTime uses SystemClock.elapsedRealtime while touchDownTime uses wall-clock
     * milliseconds, and each is only compared with a value from the same clock.
     */
    public long savedPosition, moveX, moveY, touchDownTime, lastTapTime, savedPercentage;
    /**
     * scaleMode counts resize presses in the range 0 to 4; videoOrientation stays -1 until
     * detectOrientation's size callback sets 1 for a video taller than it is wide, or 0 otherwise.
     */
    public int progressPercent, scaleMode, videoOrientation = -1;
    public float screenHeight, touchDownX, touchDownY, touchStartX, touchStartY, touchUpX, touchUpY;
    public Display display;
    public Point screenSize;
    public PrivateStorage settingsStore;
    public VideoDbHelper videoDatabase;
    public Handler hideHandler, lockHandler;
    public AlertDialog dialog;
    public Bitmap screenshotBitmap;
    /**
     * isExternalUri marks the single-path mode set by readIntent; savePlayback clears it, so later
     * rebuilds use the playlist branch of preparePlayer.
     */
    public boolean isUserRotated, rememberChoice, isLocked, isExternalUri, isUsesSavedState, autoRotate;
    public String searchUrl, logTag = "zzz";
    public AudioManager audioManager;
    public int initialVolume, initialBrightness;
    public float initialBrightnessValue;
    public String screenOrientation;
    public RelativeLayout rootLayout;
    public PlayerOrientationSensorListener sensorListener;

    // Audio focus
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A loss pauses the player, a gain plays it again. Ducking lowers the volume.
            switch (focusChange) {
                // GAIN sets playWhenReady to true whatever the state was before the loss, so a
                // video the user had paused also starts; focus values not listed here fall through
                // the switch with no effect.
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (player != null) {
                        player.setVolume(1.0f);
                        player.setPlayWhenReady(true);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (player != null) {
                        player.setVolume(0.2f);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    break;
            }
        }
    };

    /**
     * pendingPlayWhenReady, pendingIndex and seekPosition are written by releasePlayer and read back by
     * preparePlayer.
     */
    public boolean pendingPlayWhenReady, pendingOverlayPermission;
    /**
     * Position in milliseconds for preparePlayer's restore seek, or -9223372036854775807, the
     * value of ExoPlayer's C.TIME_UNSET, which seekTo treats as the window's default start
     * position.
     */
    public long seekPosition;
    /**
     * lastWindowIndex starts at -1, so the first automatic transition always counts as new;
     * pendingIndex is 0 by default and only becomes -1 near the end of onCreate.
     */
    public int lastWindowIndex = -1, pendingIndex;

    /**
     * Sets up the window, settings, intent data and listeners but builds no player; that happens
     * later in onStart or onResume through preparePlayer. Any exception inside the try shows an
     * error through FileUtils and leaves setup as far as it got.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playeractivity_player);

        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible, and
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // The system brightness setting runs from 0 to 255, and 0 is returned when the setting
            // is absent; the value seeds brightnessBar below.
            initialBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
            // Focus is requested for the music stream with AUDIOFOCUS_GAIN; a failure here is only
            // printed, so the rest of setup still runs.
            try {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Order matters: initComponents creates settingsStore, which restoreBrightness and
            // readIntent read, and bindViews fills the view fields that setupClickListeners
            // attaches to.
            initScreenSize();
            bindViews();
            initComponents();
            restoreBrightness();

            if (autoRotate) orientationButton.setVisibility(View.GONE);

            brightnessBar.setProgress(initialBrightness);
            // readIntent may replace the empty playlist made by initComponents with an intent or
            // stored list, or leave it empty in single-path mode for preparePlayer to append to.
            readIntent();
            setupClickListeners();

            // Orientation sensor
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // The listener is kept in sensorListener so onDestroy can unregister the same
                // instance.
                sensorManager.registerListener(sensorListener = new PlayerOrientationSensorListener(this), accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }

            // no saved player state yet
            pendingPlayWhenReady = true;
            // Without this line pendingIndex would keep its default 0, and the first preparePlayer
            // would take the restore branch, seek to window 0 and skip restorePlayback and its
            // resume dialog.
            pendingIndex = -1;
            seekPosition = -9223372036854775807L;

        } catch (Exception ex) {
            ex.printStackTrace();
            FileUtils.showError(this, "Some Error Occurs");
        }
    }

    /**
     * Attaches every button handler and needs bindViews to have run first; the handlers read
     * player, playlist and playlistIndex at click time, so they act on whichever player
     * preparePlayer built last.
     */
    public final void setupClickListeners() {
        //  Next
        nextButton.setOnClickListener(v -> {
            // Moves forward only when an entry exists after playlistIndex; for a list of three at
            // index 2 the click does nothing.
            if (playlist != null && player != null && playlistIndex < playlist.size() - 1) {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                String n = new File(playlist.get(playlistIndex + 1).path).getName();
                titleText.setText(UriChecker.title(n));
                titleText.setText(n);
                // Progress is saved before the seek, while currentIndex still names the video
                // being left.
                savePlayback();
                isChangingVideo = true;
                // The seek pauses at the next window's default start, and restorePlayback then
                // picks the saved position, the start or the dialog; if it resumes,
                // isChangingVideo makes resumeFromSaved take the position from getSavedPosition.
                player.seekTo(playlistIndex + 1, -9223372036854775807L);
                player.setPlayWhenReady(false);
                playlistIndex++;
                restorePlayback();
            }
        });
        //  Pause button
        pauseButton.setOnClickListener(v -> {
            pauseButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            // Pausing also drops any callbacks queued on lockHandler.
            if (player != null && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                if (lockHandler != null) {
                    lockHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        //  Previous
        prevButton.setOnClickListener(v -> {
            // Mirrors Next: it saves progress for the current video, seeks paused to the previous
            // window's default start, then lets restorePlayback decide where to play from.
            if (player != null && playlistIndex > 0) {
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                String p = new File(playlist.get(playlistIndex - 1).path).getName();
                titleText.setText(UriChecker.title(p));
                titleText.setText(p);
                savePlayback();
                isChangingVideo = true;
                player.seekTo(playlistIndex - 1, -9223372036854775807L);
                player.setPlayWhenReady(false);
                playlistIndex--;
                restorePlayback();
            }
        });
        //  Play button
        playButton.setOnClickListener(v -> {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            if (player != null && !player.getPlayWhenReady()) {
                player.setPlayWhenReady(true);
            }
        });

        //  Resize / scale
        resizeButton.setOnClickListener(v -> {
            // Presses step scaleMode from 1 to 4 through fill, fixed height, zoom and fixed width;
            // the fourth press sets it back to 0, so the fifth press starts over at fill.
            scaleMode++;

            if (scaleMode == 1) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                scaleText.setVisibility(View.VISIBLE);
                scaleText.setText(R.string.scale_fill);

            } else if (scaleMode == 2) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                scaleText.setVisibility(View.VISIBLE);
                scaleText.setText(R.string.scale_crop);

            } else if (scaleMode == 3) {
                // Only zoom also sets the player's video scaling mode; the other modes keep
                // whatever scaling mode was set last.
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                // scale the video to fit
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                scaleText.setVisibility(View.VISIBLE);
                scaleText.setText(R.string.scale_stretch);

            } else if (scaleMode == 4) {
                // Fixed width is announced with the scale_FIT label and resets the counter,
                // returning early after scheduling the label to hide.
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                scaleText.setVisibility(View.VISIBLE);
                scaleText.setText(R.string.scale_FIT);
                hideScaleTextLater();
                scaleMode = 0;
                return;

            } else {
                // Reached only when scaleMode held a value outside 0 to 3 before the increment; it
                // falls back to fit and resets the counter.
                try {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    scaleText.setVisibility(View.VISIBLE);
                    scaleText.setText(R.string.scale_FIT);
                    hideScaleTextLater();
                    scaleMode = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    FileUtils.showError(PlayerActivity.this, "Some Error Occurs");
                }
                return;
            }
            hideScaleTextLater();
        });
        //  Orientation button
        orientationButton.setOnClickListener(v -> {
            // Requests the opposite of the current configuration orientation; an undefined
            // orientation matches neither case, and nothing changes.
            orientation = getResources().getConfiguration().orientation;
            isUserRotated = true;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's maximum is set to the duration in milliseconds by the player listener,
                // so progress is a millisecond position in the current window; updates made by
                // progressUpdater arrive with fromUser false and cause no seek.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        playerView.setOnTouchListener(this);
        //  Lock
        lockButton.setOnClickListener(v -> {
            // A disabled view does not pass touches to its OnTouchListener, so the gestures in
            // onTouch stop until Unlock enables it again.
            playerView.setEnabled(false);
            unlockButton.setVisibility(View.VISIBLE);
            isLocked = true;
            topLayout.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.GONE);
            lockButton.setImageResource(R.drawable.ic_lock);
            orientationButton.setVisibility(View.GONE);
        });

        //  Unlock
        unlockButton.setOnClickListener(v -> {
            // Unlock shows the orientation button whether or not autoRotate is set.
            playerView.setEnabled(true);
            unlockButton.setVisibility(View.GONE);
            isLocked = false;
            topLayout.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            orientationButton.setVisibility(View.VISIBLE);
        });
        //  Screenshot
        screenshotButton.setOnClickListener(v -> {
            // Capture the player root view as a bitmap
            Bitmap bitmap = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rootLayout.draw(canvas);

            // The last capture stays referenced in screenshotBitmap after the click.
            screenshotBitmap = bitmap;
            // "saved" is shown only when saveScreenshot wrote the file.
            Toast.makeText(getApplicationContext(), "Screenshot captured..!", Toast.LENGTH_LONG).show();
            // Save the screenshot bitmap
            if (screenshotBitmap != null && saveScreenshot(screenshotBitmap) != null) {
                Toast.makeText(getApplicationContext(), "Screenshot saved..!", Toast.LENGTH_LONG).show();
            }
        });
        //  More button
        moreButton.setOnClickListener(v -> {
            // The popup's items are handled by onMenuItemClick, which this activity implements.
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(PlayerActivity.this, R.style.PopupMenu), moreButton);
            popup.setOnMenuItemClickListener(PlayerActivity.this);
            popup.getMenuInflater().inflate(R.menu.hdmxplayermenu, popup.getMenu());
            popup.show();
        });
        //  Back button
        backButton.setOnClickListener(v -> onBackPressed());
    }

    /**
     * Looks up every view and the AudioManager; setupClickListeners and onTouch's volume gesture
     * both depend on these fields being filled first.
     */
    @SuppressLint("WrongConstant")
    public final void bindViews() {
        // fields bound
        playerView = findViewById(R.id.exo_player_view);
        nextButton = findViewById(R.id.imb_next);
        pauseButton = findViewById(R.id.imb_pause);
        playButton = findViewById(R.id.imb_play);
        prevButton = findViewById(R.id.imb_prev);
        resizeButton = findViewById(R.id.imb_full);
        screenshotButton = findViewById(R.id.screenshort);
        durationText = findViewById(R.id.tv_exo_duration);
        positionText = findViewById(R.id.tv_exo_position);
        progressSeekBar = findViewById(R.id.exo_progress_seek);
        orientationButton = findViewById(R.id.imb_orientation);
        controlsLayout = findViewById(R.id.lv_player_control);
        brightnessContainer = findViewById(R.id.brightness_slider_container);
        brightnessBar = findViewById(R.id.brightness_slider);
        brightnessCenterLayout = findViewById(R.id.brightness_center_text);
        brightnessText = findViewById(R.id.brigtness_perc_center_text);
        lockButton = findViewById(R.id.btn_lock);
        unlockButton = findViewById(R.id.btn_unlock);
        topLayout = findViewById(R.id.lv_top);
        titleText = findViewById(R.id.tv_title);
        volumeContainer = findViewById(R.id.lv_volume_container);
        volumeBar = findViewById(R.id.pb_volume);
        volumeIcon = findViewById(R.id.img_volumeCenter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeCenterLayout = findViewById(R.id.lv_containerCenter_volume);
        volumeText = findViewById(R.id.tv_vol_centerText);
        moreButton = findViewById(R.id.img_more_player);
        backButton = findViewById(R.id.img_player_back);
        loadingBar = findViewById(R.id.pr_player);
        scaleText = findViewById(R.id.tv_player_screenScale);
        // root layout of the player screen
        rootLayout = findViewById(R.id.rl_player_root);
    }

    /**
     * screenWidth and screenHeight are read once here; onTouch splits the screen at half the width
     * and scales drags by the height.
     */
    public final void initScreenSize() {
        // screen size for touch listener
        display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // display metrics
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
    }

    /**
     * Reapplies the last gesture brightness when remember_bright is on. The stored text is
     * "delta//start" as written by onTouch; for example, "-40//200.0" gives (200.0 + -40) / 255 ≈
     * 0.63 for the window. Results at or below 0 become 0.01, and results at or above 1 become 1.
     * Text that does not split into two parts is ignored, and a part that does not parse throws
     * NumberFormatException, which onCreate's try catches.
     */
    public final void restoreBrightness() {
        if (settingsStore.getBoolean("remember_bright", false)) {
            String lastBright = settingsStore.getString("last_bright", "");
            String[] parts = lastBright.split(Pattern.quote("//"));
            if (parts.length == 2) {
                float second = Float.valueOf(parts[1]);
                int first = Integer.valueOf(parts[0]);
                WindowManager.LayoutParams layout = getWindow().getAttributes();
                float br = (second + first) / 255;
                if (br >= 1) {
                    layout.screenBrightness = 1;
                } else if (br <= 0) {
                    layout.screenBrightness = 0.01f;
                } else {
                    layout.screenBrightness = br;
                }
                getWindow().setAttributes(layout);
            }
        }
    }

    /**
     * Creates the storage, the database helper, the empty lists and the two handlers; the handlers
     * are created on the main thread, so their posted tasks run there.
     */
    public final void initComponents() {
        // initializers
        settingsStore = new PrivateStorage(this);
        playlist = new ArrayList<>();
        videoDatabase = new VideoDbHelper(this);
        dbVideos = new ArrayList<>();
        lockHandler = new Handler();
        hideHandler = new Handler();
    }

    /**
     * Decides the playback source. A VIEW intent with a video/ type yields a single path in
     * searchUrl. Otherwise the FROM extra picks an intent list, the stored list or a search path,
     * and an intent with no extras restores the list, index and position saved in PrivateStorage.
     * A VIEW intent with any other type sets nothing, so preparePlayer later finds an empty
     * playlist and builds no player.
     */
    public final void readIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Uri uri = intent.getData();

        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            if (Intent.ACTION_VIEW.equals(action) && type.startsWith("video/")) {
                if (DocumentsContract.isDocumentUri(this, uri)) {
                    // External-storage document IDs have the form volume:relative/path;
                    // "primary:Movies/a.mp4" becomes the external storage directory followed by
                    // "/Movies/a.mp4".
                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        String docId = DocumentsContract.getDocumentId(uri);
                        String[] split = docId.split(":");
                        String path;
                        if ("primary".equalsIgnoreCase(split[0])) {
                            path = Environment.getExternalStorageDirectory() + "/" + split[1];
                        } else {
                            // Other volumes are prefixed with the value of an environment variable
                            // chosen by whether external storage is removable; an unset variable
                            // puts the text "null" at the start of the path.
                            String extPirimary = Environment.isExternalStorageRemovable() ? "EXTERNAL_STORAGE" : "SECONDARY_STORAGE";
                            path = System.getenv(extPirimary) + "/" + split[1];
                        }
                        externalPath = path;
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        String id = DocumentsContract.getDocumentId(uri);
                        // A downloads document ID is parsed as a number and appended to the public
                        // downloads URI; a non-numeric ID throws NumberFormatException, which
                        // onCreate catches.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        externalPath = ContentPaths.getDataPath(this, contentUri, null, null);
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // Media document IDs have the form kind:row; for example, "video:42"
                        // queries the video collection with _id = 42. A kind other than image,
                        // video or audio leaves contentUri null.
                        String docId = DocumentsContract.getDocumentId(uri);
                        String[] split = docId.split(":");
                        String type2 = split[0];

                        Uri contentUri = null;
                        if ("image".equals(type2)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type2)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type2)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }

                        externalPath = ContentPaths.getDataPath(this, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : null});
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // For the photos provider authority, the last path segment is taken as the
                    // path; other content URIs are resolved through ContentPaths.
                    if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                        externalPath = uri.getLastPathSegment();
                    else {
                        externalPath = ContentPaths.getDataPath(this, uri, null, null);
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    externalPath = uri.getPath();
                }
                // Every path variant ends here; a null result leaves isExternalUri false, so no
                // single path is played.
                if (externalPath != null) {
                    isExternalUri = true;
                    searchUrl = externalPath;
                }
            }
        } else {
            if (getIntent().getExtras() != null) {
                String from = getIntent().getStringExtra("FROM");
                // Launch from the video list: the index and list come from the extras, and
                // currentIndex starts at the same index; a missing list extra leaves playlist
                // null, and preparePlayer then builds nothing.
                if (from != null && from.equalsIgnoreCase("videoList")) {
                    isPrivateList = false;
                    playlistIndex = getIntent().getIntExtra("video_position", 0);
                    playlist = getIntent().getParcelableArrayListExtra("video_list");
                    currentIndex = playlistIndex;
                } else if (from != null && from.equalsIgnoreCase("popUp")) {
                    // Launch back from the floating window: the list is the one stored in
                    // PrivateStorage, and isFromPopup later lets restorePlayback resume without
                    // asking.
                    isFromPopup = true;
                    isPrivateList = false;
                    playlist = settingsStore.getVideoList();
                    playlistIndex = getIntent().getIntExtra("video_position_service", 0);
                } else if (from != null && from.equalsIgnoreCase("main_search")) {
                    // A search result is played as a single path, the same way as a VIEW intent.
                    isExternalUri = true;
                    isPrivateList = false;
                    searchUrl = getIntent().getStringExtra("video_url_search");
                } else if (from != null && from.equalsIgnoreCase("private_list")) {
                    // Same as the video list, but isPrivateList makes the title and the dialog
                    // drop the first character of the file name.
                    isPrivateList = true;
                    playlistIndex = getIntent().getIntExtra("video_position_private", 0);
                    playlist = getIntent().getParcelableArrayListExtra("video_list_private");
                    currentIndex = playlistIndex;
                } else {
                    FileUtils.showError(this, getString(R.string.some_error));
                }
            } else {
                // With no extras, the stored list, index and position are restored;
                // isUsesSavedState makes resumeFromSaved and onDismissed use that stored position
                // once.
                isUsesSavedState = true;
                playlistIndex = settingsStore.getInt("video_position", 0);
                playlist = settingsStore.getVideoList();
                savedPosition = settingsStore.getLong("video_current", 0L);
            }
        }
    }

    /**
     * Called again on every preparePlayer run; the track selector goes into the player builder and
     * the data source factory into createMediaSource, so this must run before either.
     */
    public final void initFactories() {
        // track selector and data source
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "SongShakes"), new DefaultBandwidthMeter());
    }

    /**
     * Builds a progressive single-file source for one URI with the default container extractors;
     * the loader checks whether to keep loading every 1,048,576 bytes.
     */
    public final MediaSource createMediaSource(Uri uri) {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // creating media source
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .setContinueLoadingCheckIntervalBytes(1024 * 1024).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Builds a new player and attaches it to playerView. In single-path mode it appends an entry
     * to playlist on every call and prepares with resetPosition true; in playlist mode the entries
     * become one source or a concatenation. When releasePlayer left a pendingIndex, the saved
     * window, position and play flag are restored, and restorePlayback is skipped; otherwise
     * restorePlayback picks the start point. An empty or null playlist, or a null searchUrl,
     * returns before any player exists.
     */
    public final void preparePlayer() {
        if (isExternalUri) {
            initFactories();
            if (searchUrl == null) {
                return;
            }
            detectOrientation(searchUrl);
            MediaSource source = createMediaSource(Uri.parse(searchUrl));

            // creating a player instance
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            playerView.setPlayer(player);
            VideoItem item = new VideoItem();
            item.path = searchUrl;
            // After a pause, savePlayback has cleared isExternalUri, so a rebuild takes the
            // playlist branch below and plays this appended entry.
            playlist.add(item);
            settingsStore.setVideoList(playlist);
            player.prepare(source, true, false);
        } else {
            if (playlist == null || playlist.isEmpty()) {
                return;
            }
            try {
                // drop entries of type 2 and 3 from a multi-item list
                if (playlist != null && playlist.size() > 1) {
                    for (int i = 0; i < playlist.size(); i++) {
                        if (playlist.get(i).viewType == 2 || playlist.get(i).viewType == 3) {
                            // remove(i--) keeps i on the slot that has just received the next
                            // element; view types [1, 2, 3, 1] leave the two type-1 entries. A
                            // one-entry list is never filtered.
                            playlist.remove(i--);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Some error occurs remove", Toast.LENGTH_SHORT).show();
            }
            initFactories();
            int exSize = playlist.size();
            MediaSource[] mediaSources = new MediaSource[exSize];
            settingsStore.setVideoList(playlist);
            // Orientation is detected from the entry at playlistIndex only.
            detectOrientation(playlist.get(playlistIndex).path);
            for (int i = 0; i < playlist.size(); i++) {
                mediaSources[i] = createMediaSource(Uri.parse(playlist.get(i).path));
            }
            MediaSource source;
            // A single entry is used as it is; more entries are concatenated, so window i plays
            // playlist entry i.
            if (exSize == 1) {
                source = mediaSources[0];
            } else {
                source = new ConcatenatingMediaSource(mediaSources);
            }

            // creating a player instance
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            playerView.setPlayer(player);
            if (pendingIndex != -1) {
                // restore the state kept by releasePlayer()
                player.seekTo(pendingIndex, seekPosition);
                // Prepare uses resetPosition false, so the seek made just before stays in effect.
                player.prepare(source, false, false);
                // pendingPlayWhenReady holds the play-when-ready flag captured by releasePlayer, so a
                // video that was paused stays paused after the rebuild.
                player.setPlayWhenReady(pendingPlayWhenReady);
                // The title and event listener are attached here as well because this branch
                // returns before the shared calls at the end.
                addPlayerListener();
                return;
            }
            player.prepare(source, false, false);
        }
        // restorePlayback runs before addPlayerListener, which clears isPrivateList, so the resume
        // dialog title still drops the private-list leading character.
        restorePlayback();
        addPlayerListener();
    }

    /**
     * Hides the root until a start point is chosen, then looks up the current video's row by path.
     * A stored percentage strictly between 0 and 100 means the video is partly watched. In that
     * case a popUp launch resumes directly; otherwise the default option "resume" resumes, "Ask"
     * shows ResumeDialog and "start" plays from the window's default start. Unwatched or finished
     * videos also play from the start. With any other option value, the method returns with the
     * root hidden and the player not started.
     */
    public final void restorePlayback() {
        rootLayout.setVisibility(View.INVISIBLE);
        ArrayList<VideoItem> videos = savedVideos = videoDatabase.getAllVideos();
        String path;
        if (isExternalUri) {
            videoId = findVideoId(videos, searchUrl);
            path = searchUrl;
        } else if (playlist != null && !playlist.isEmpty()) {
            path = playlist.get(playlistIndex).path;
            videoId = findVideoId(savedVideos, path);
        } else {
            path = null;
        }
        // videoId 0 is findVideoId's no-match value, so an unknown path counts as 0 percent.
        if (videoId != 0) {
            savedPercentage = videoDatabase.getVideo(videoId).percentage;
        } else {
            savedPercentage = 0L;
        }
        // partly watched video: resume, restart or ask
        if (savedPercentage > 0L && savedPercentage < 100L) {
            if (getIntent().getExtras() != null) {
                String from = getIntent().getStringExtra("FROM");
                if (from != null && from.equalsIgnoreCase("popUp")) {
                    resumeFromSaved();
                    return;
                }
            }
            if (!settingsStore.getDefaultOption().equalsIgnoreCase("start")) {
                if (settingsStore.getDefaultOption().equalsIgnoreCase("resume")) {
                    resumeFromSaved();
                    return;
                }
                if (settingsStore.getDefaultOption().equalsIgnoreCase("Ask")) {
                    Bundle bundle = new Bundle();
                    String title;
                    if (isPrivateList) {
                        // Private-list names drop their first character; for example, ".clip.mp4"
                        // is titled from "clip.mp4".
                        title = new File(path).getName().substring(1);
                    } else {
                        title = new File(path).getName();
                    }
                    bundle.putString("video_title", UriChecker.title(title));
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    ResumeDialog resumeDialog = new ResumeDialog();
                    resumeDialog.setArguments(bundle);
                    resumeDialog.show(fragmentManager, "dialog_resume");
                }
                // When asking, playback starts later from onClicked or onDismissed, which also
                // make the root visible.
                return;
            }
            if (player == null) {
                return;
            }
            player.seekTo(playlistIndex, -9223372036854775807L);
        } else {
            player.seekTo(playlistIndex, -9223372036854775807L);
        }
        player.setPlayWhenReady(true);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the position in the row with videoId, the id restorePlayback found for the current
     * path.
     */
    public final long getSavedPosition() {
        return videoDatabase.getVideo(videoId).position;
    }

    /**
     * Returns the id of the first entry whose path equals the given path exactly, or 0 when none
     * does; an entry with a null path throws NullPointerException.
     */
    public int findVideoId(ArrayList<VideoItem> videos, String path) {
        for (VideoItem video : videos) {
            if (video.path.equals(path)) {
                return video.id;
            }
        }
        return 0;
    }

    /**
     * Shows the title for the current source and registers one event listener on the current
     * player; preparePlayer builds a new player before each call, so listeners do not pile up
     * across rebuilds.
     */
    public final void addPlayerListener() {
        // shows the title and listens to player events
        try {
            if (player != null) {
                if (isExternalUri) {
                    String title = new File(searchUrl).getName();
                    titleText.setText(UriChecker.title(title));
                } else if (isPrivateList) {
                    isPrivateList = false;
                    String title = new File(playlist.get(playlistIndex).path).getName().substring(1);
                    titleText.setText(UriChecker.title(title));
                } else {
                    String s = new File(playlist.get(playlistIndex).path).getName();
                    titleText.setText(UriChecker.title(s));
                }
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                        // Do nothing
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // Do nothing
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        // Do nothing
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (playbackState == Player.STATE_READY) {
                            Log.e("----playerready", "" + player.getDuration());
                        }

                        // Every state change stores the window index and the current entry's path
                        // in PrivateStorage; savePlayback relies on currentIndex being kept up to
                        // date here.
                        currentIndex = player.getCurrentWindowIndex();
                        settingsStore.setCurrentIndex(currentIndex);
                        if (isExternalUri) {
                            settingsStore.setVideoTitle(searchUrl);
                        } else {
                            if (playlist != null && !playlist.isEmpty()) {
                                settingsStore.setVideoTitle(playlist.get(currentIndex).path);
                            }
                        }
                        if (playbackState == Player.STATE_READY) {
                            loadingBar.setVisibility(View.GONE);
                            // The duration in milliseconds is cast to int for the seek bar, and
                            // the updater is posted one second after each ready state, including
                            // ready states caused by play or pause.
                            progressSeekBar.setMax((int) player.getDuration());
                            progressSeekBar.postDelayed(progressUpdater, 1000);
                        } else if (playbackState == Player.STATE_ENDED) {
                            // Reaching the end of the last window closes the player; the video
                            // counts as fully watched.
                            progressPercent = 100;
                            finish();
                            loadingBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        // Clears the saved state so the next preparePlayer starts fresh instead of
                        // restoring a position in the failing video.
                        pendingPlayWhenReady = true;
                        pendingIndex = -1;
                        seekPosition = -9223372036854775807L;

                        final AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
                        builder.setMessage("Can't play this video");
                        // The dialog cannot be cancelled, so the OK button and its
                        // PlayerExitListener are the only way out.
                        builder.setPositiveButton(R.string.ok, new PlayerExitListener(PlayerActivity.this));
                        dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                        int newIndex = player.getCurrentWindowIndex();
                        // A period transition into a new window is an automatic advance, which
                        // the playlist index follows. With next_auto_setting off, the player
                        // closes instead.
                        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                            // Example: with three windows, the end of window 0 reports newIndex 1,
                            // which differs from lastWindowIndex. playlistIndex and currentIndex
                            // then become 1, or the activity finishes when next_auto_setting is
                            // off.
                            if (newIndex != lastWindowIndex) {
                                if (!settingsStore.getBoolean("next_auto_setting", true)) {
                                    finish();
                                }
                                lastWindowIndex = newIndex;
                                playlistIndex = currentIndex = newIndex;
                            }
                        }
                        // A seek (Next, Previous) moves the window too; the next advance is compared with it.
                        lastWindowIndex = newIndex;
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                        // Do nothing
                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                        // Do nothing
                    }

                    @Override
                    public void onSeekProcessed() {
                        // Do nothing
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                        // Do nothing
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showError(this, getString(R.string.some_error));
        }
    }

    // updates the seek bar, time labels and stored progress every second
    public Runnable progressUpdater = new Runnable() {
        // On each run while playWhenReady is true, copies position and duration into the labels,
        // the seek bar and PrivateStorage, and stores progressPercent for savePlayback, then posts
        // itself again one second later. Once playback is paused the chain stops, and the next
        // STATE_READY callback restarts it. Example: 45,300 ms of 120,000 ms gives
        // getPercentage(45, 120) = 37.
        @Override
        public void run() {
            try {
                if (player != null) {
                    if (progressSeekBar != null && player.getPlayWhenReady()) {
                        long mDuration = player.getDuration();
                        long mCurrent = player.getCurrentPosition();
                        settingsStore.setCurrentPosition(mCurrent);
                        positionText.setText(formatTime(mCurrent));
                        durationText.setText(formatTime(mDuration));
                        progressSeekBar.setProgress((int) player.getCurrentPosition());

                        settingsStore.setVideoTotal(formatTime(mDuration));
                        settingsStore.setVideoDuration(formatTime(mCurrent));
                        progressPercent = getPercentage((mCurrent / 1000), (mDuration / 1000));
                    }
                    if (player.getPlayWhenReady()) {
                        progressSeekBar.postDelayed(progressUpdater, 1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.showError(PlayerActivity.this, "Some Error Occurs");
            }
        }
    };

    //  Save current playback position to SQLite
    public final void savePlayback() {

        // savedVideos is read again here, so a row inserted by an earlier save is updated.
        savedVideos = dbVideos = videoDatabase.getAllVideos();

        // Stores progress for the entry at currentIndex. Playlist mode needs a player and a
        // non-empty list: a path already in the database is updated with position, id and
        // progressPercent, and a new path gets a fresh row through saveProgress.
        String path;
        if (!isExternalUri) {
            if (player == null) return;
            if (playlist == null || playlist.isEmpty()) return;
            for (VideoItem video : dbVideos) {
                if (video.path != null && video.path.equals(playlist.get(currentIndex).path)) {
                    path = playlist.get(currentIndex).path;
                    player.getCurrentPosition();
                    break;
                }
            }

            if (savedVideos.size() > 0) {
                if (findVideoId(savedVideos, playlist.get(currentIndex).path) != 0) {
                    videoDatabase.updatePercentage(playlist.get(currentIndex).path,
                            player.getCurrentPosition(),
                            findVideoId(savedVideos, playlist.get(currentIndex).path),
                            progressPercent);
                    return;
                }
                path = playlist.get(currentIndex).path;
            } else {
                path = playlist.get(currentIndex).path;
            }
        } else {
            // Clearing the flag here makes every later save and rebuild use the playlist path,
            // which holds the entry preparePlayer appended; the existing-row check looks at that
            // entry, and a new row is stored under searchUrl.
            isExternalUri = false;
            for (VideoItem video : dbVideos) {
                if (video.path != null && video.path.equals(searchUrl)) {
                    player.getCurrentPosition();
                    break;
                }
            }
            if (savedVideos.size() > 0 && findVideoId(savedVideos, playlist.get(currentIndex).path) != 0) {
                videoDatabase.updatePercentage(playlist.get(currentIndex).path,
                        player.getCurrentPosition(),
                        findVideoId(savedVideos, playlist.get(currentIndex).path),
                        progressPercent);
                return;
            }
            path = searchUrl;
        }
        // New rows are written with the position in milliseconds and the last percentage the
        // updater computed.
        videoDatabase.saveProgress(path, player.getCurrentPosition(), progressPercent);
    }

    /**
     * Hands the current window's path, its position in milliseconds and the window index to
     * FloatingService, then closes this activity.
     */
    public final void minimizeToFloating() {
        Intent i = new Intent(this, FloatingService.class);
        i.putExtra("video_url", playlist.get(player.getCurrentWindowIndex()).path);
        i.putExtra("video_duration", player.getCurrentPosition());
        i.putExtra("v_position", player.getCurrentWindowIndex());
        startService(i);
        finish();
    }

    /**
     * Called from onPause, onStop and onDestroy; only the first call after a build does anything,
     * because player is then set to null. A non-seekable window stores TIME_UNSET, and a negative
     * position is raised to 0.
     */
    public final void releasePlayer() {
        if (player != null) {
            // Capture playing state and position before release
            pendingPlayWhenReady = player.getPlayWhenReady();
            pendingIndex = player.getCurrentWindowIndex();
            seekPosition = player.isCurrentWindowSeekable() ? Math.max(0L, player.getCurrentPosition()) : -9223372036854775807L;
            player.release();
            player = null;
        }
    }

    // seeks to the stored position of the current video
    public final void resumeFromSaved() {
        // isReturning records that a resume happened, so a later onDismissed does not seek again.
        isReturning = true;
        long position;
        int index;

        // Saved-state launch: the stored window index and the position kept in PrivateStorage,
        // used once.
        if (isUsesSavedState) {
            isUsesSavedState = false;
            index = playlistIndex;
            position = settingsStore.getLong("video_current", 0L);
        } else {
            // A Next or Previous change, a popUp launch or single-path mode falls through to the
            // database position of videoId; each one-shot flag is cleared as it is used.
            if (isChangingVideo) {
                isChangingVideo = false;
            } else if (isFromPopup) {
                isFromPopup = false;
            } else if (!isExternalUri) {
                // Regular list: the position comes from the database row for the entry's path in
                // savedVideos; any RuntimeException from the lookup or the seek ends the call
                // without playing.
                if (playlist != null && !playlist.isEmpty()) {
                    try {
                        int current = playlistIndex;
                        VideoItem vv = playlist.get(current);
                        seekAndPlay(current, videoDatabase.getVideo(findVideoId(savedVideos, vv.path)).position);
                        return;
                    } catch (RuntimeException ignored) {
                        return;
                    }
                }
                return;
            }
            index = playlistIndex;
            position = getSavedPosition();
        }
        seekAndPlay(index, position);
    }

    /**
     * Seeks to a window and position, starts playback and shows the root hidden by
     * restorePlayback; it needs a built player.
     */
    public final void seekAndPlay(int index, long position) {
        player.seekTo(index, position);
        player.setPlayWhenReady(true);
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {

        // Saving before super matters because super may close the activity; onPause also saves
        // afterwards.
        savePlayback();

        super.onBackPressed();

        // When the floating window is running, progress is saved again and the folder screen is
        // opened before this activity closes, and the running flag is cleared.
        if (FloatingService.isRunning) {
            savePlayback();
            startActivity(new Intent(this, FolderActivity.class));
            finish();
            FloatingService.isRunning = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is saved before release because savePlayback reads the position from the live
        // player.
        savePlayback();
        releasePlayer();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        // On API 24 and above, onStart has already built a player, so this only rebuilds after
        // onPause released one without onStop; on older APIs every resume builds, since onPause
        // always releases.
        if (Util.SDK_INT <= 23 || player == null) {
            preparePlayer();
        }
        // Set when the overlay settings screen was opened from the menu; on return the permission
        // is checked again.
        if (pendingOverlayPermission) {
            pendingOverlayPermission = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                minimizeToFloating();
            } else {
                Toast.makeText(this, "not granted", Toast.LENGTH_SHORT).show();
            }
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and above, each start builds a new player; by then releasePlayer has nulled
        // any earlier one in onPause or onStop.
        if (Util.SDK_INT > 23) {
            preparePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing again after onPause has no effect because player is already null.
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Audio focus and the accelerometer listener registered in onCreate are given up here.
        releasePlayer();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
    }

    //item selected listeners
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Share is consumed without any action.
            case R.id.action_share:
                return true;
            case R.id.action_others:
                // Android 6.0+ — request overlay permission if not granted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    // The settings screen is opened with request code 2084, which onActivityResult
                    // matches, and pendingOverlayPermission makes onResume check the permission
                    // once more.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 2084);
                    pendingOverlayPermission = true;
                } else {
                    minimizeToFloating();
                }
                return true;
            case R.id.action_audio:
                Bundle args = new Bundle();
                int sessionId = 0;
                args.putInt("session_id", sessionId);
                int preAccentColor = EqualizerFragment.n0;
                EqualizerFragment.n0 = Color.parseColor("#4caf50");

                Bundle bundle = new Bundle();
                // The fragment is added over rl_player_root and put on the back stack, so the next
                // Back removes it; onBackPressed still saves progress first.
                EqualizerFragment fragment = new EqualizerFragment();
                fragment.m0 = sessionId;
                fragment.setArguments(bundle);
                // add operation
                getSupportFragmentManager().beginTransaction().add(R.id.rl_player_root, fragment)
                        .addToBackStack("equalizer").commit();
                return true;

            default:
                return false;

        }
    }

    /**
     * Gesture handler for the player view; it always returns true so it receives the whole
     * gesture, and any exception shows an error without being rethrown.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = Calendar.getInstance().getTimeInMillis();
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    touchStartX = x;
                    touchStartY = y;
                    isAdjustingVolume = false;
                    isAdjustingBrightness = false;

                    // left half adjusts brightness, right half adjusts volume
                    if (!(event.getX() <= (screenWidth / 2))) {
                        // The split uses integer division: on a screen 1080 pixels wide, x values
                        // up to 540 select the brightness side.
                        isBrightnessSideCheck = false;
                        isVolumeGestureCheck = true;
                    } else {
                        isBrightnessSideCheck = true;
                        isVolumeGestureCheck = false;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    touchUpX = event.getX();
                    touchUpY = event.getY();
                    float deltaX = touchDownX - touchUpX;
                    float deltaY = touchDownY - touchUpY;
                    long downTime = Calendar.getInstance().getTimeInMillis() - touchDownTime;
                    int xSwipeDirection = 0;
                    // Lifting the finger always hides both indicators, whatever the gesture was.
                    brightnessContainer.setVisibility(View.GONE);
                    brightnessCenterLayout.setVisibility(View.GONE);
                    volumeCenterLayout.setVisibility(View.GONE);
                    volumeContainer.setVisibility(View.GONE);

                    // A tap is a release under 150 ms with no more horizontal than vertical
                    // movement. Two taps within 2000 ms count as a double tap, which differs only
                    // by first clearing queued hide tasks. Shown controls are hidden; hidden ones
                    // are shown unless the screen is locked, and a PlayerHideControlsTask is
                    // queued for 4000 ms later.
                    if (Math.abs(deltaX) <= Math.abs(deltaY)) {
                        if (downTime < 150) {
                            long elapsedMillis = SystemClock.elapsedRealtime() - lastTapTime;
                            if (elapsedMillis < 2000) {
                                // double tap
                                if (hideHandler != null) {
                                    hideHandler.removeCallbacksAndMessages(null);
                                }

                                if (areControlsVisible()) {
                                    // controls visible: hide them
                                    controlsLayout.setVisibility(View.GONE);
                                    topLayout.setVisibility(View.GONE);
                                    orientationButton.setVisibility(View.GONE);
                                } else {
                                    if (!isLocked) {
                                        // Show all controls together
                                        controlsLayout.setVisibility(View.VISIBLE);
                                        topLayout.setVisibility(View.VISIBLE);
                                        if (!autoRotate) {
                                            orientationButton.setVisibility(View.VISIBLE);
                                        }
                                        hideHandler.postDelayed(new PlayerHideControlsTask(PlayerActivity.this), 4000);
                                    }
                                }

                            } else {
                                // single tap
                                if (areControlsVisible()) {
                                    controlsLayout.setVisibility(View.GONE);
                                    topLayout.setVisibility(View.GONE);
                                    orientationButton.setVisibility(View.GONE);
                                } else {
                                    if (!isLocked) {
                                        controlsLayout.setVisibility(View.VISIBLE);
                                        topLayout.setVisibility(View.VISIBLE);
                                        if (!autoRotate) {
                                            orientationButton.setVisibility(View.VISIBLE);
                                        }
                                        hideHandler.postDelayed(new PlayerHideControlsTask(PlayerActivity.this), 4000);
                                    }
                                }
                            }
                            lastTapTime = SystemClock.elapsedRealtime();
                        }
                    } else if (Math.abs(deltaX) > 160) {
                        // deltaX is down minus up, so a finger moving left gives a positive value.
                        // Example: down at x=800 and up at x=500 give 300, over the 160 threshold,
                        // which rewinds 7000 ms; at position 5000 the target would be -2000, so
                        // nothing happens. A rightward swipe skips forward 7000 ms only if the
                        // result does not pass the duration.
                        if (deltaX > 0) {
                            xSwipeDirection = 1;
                        } else if (deltaX != 0) {
                            xSwipeDirection = -1;
                        }
                        if (xSwipeDirection >= 0) {
                            if (xSwipeDirection > 0) {
                                // swipe left: rewind 7 seconds
                                int pos = (int) player.getCurrentPosition() - 7000;
                                if (((int) player.getCurrentPosition() - 7000) >= 0) {
                                    player.seekTo(pos);
                                }
                            }
                        } else if (player != null) {
                            // swipe right: forward 7 seconds
                            long pos2 = (int) player.getCurrentPosition() + 7000;
                            if (pos2 <= player.getDuration()) {
                                player.seekTo(pos2);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // moveX and moveY are the rounded-up offsets from the touch-down point and
                    // only decide which axis dominates.
                    moveX = (long) Math.ceil(event.getX() - touchDownX);
                    moveY = (long) Math.ceil(event.getY() - touchDownY);
                    float dragX = x - touchStartX;
                    float dragY = y - touchStartY;
                    float absDragX = Math.abs(dragX);
                    float absDragY = Math.abs(dragY);

                    // The mode is chosen once per gesture, while the drag is still within 80
                    // pixels on both axes and more vertical than horizontal; the chosen flag then
                    // stays set until the next touch-down.
                    if (!isAdjustingVolume && !isAdjustingBrightness && absDragX <= 80 && absDragY <= 80 && Math.abs(moveY) > Math.abs(moveX)) {

                        if (isBrightnessSideCheck) {
                            isAdjustingBrightness = true;
                            float current = getWindow().getAttributes().screenBrightness;
                            // A negative window brightness means the window follows the system
                            // setting, so the start value is read from the system on its 0 to 255
                            // scale; otherwise the window fraction is scaled to 0 to 255.
                            if (current < 0) {
                                try {
                                    initialBrightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                initialBrightnessValue = current * 255;
                            }

                        } else if (isVolumeGestureCheck) {
                            isAdjustingVolume = true;
                            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }

                    if (isAdjustingBrightness) {
                        // Dragging a third of the screen height changes brightness by a full 255.
                        // Example: with a height of 1920, a 320 px drag up gives 320 × 765 / 1920
                        // = 127.5, cast to 127; from a start of 100, the window gets 227 / 255 ≈
                        // 0.89.
                        int brightnessDelta = (int) (-dragY * 255 * 3 / screenHeight);
                        WindowManager.LayoutParams layout = getWindow().getAttributes();
                        float br = (initialBrightnessValue + brightnessDelta) / 255;
                        if (br >= 1) {
                            layout.screenBrightness = 1;
                        } else if (br <= 0) {
                            layout.screenBrightness = 0.01f;
                        } else {
                            layout.screenBrightness = br;
                        }
                        // Stored as "delta//start", the format restoreBrightness parses on the
                        // next launch.
                        settingsStore.setLast(brightnessDelta + "//" + initialBrightnessValue);
                        brightnessContainer.setVisibility(View.VISIBLE);
                        brightnessCenterLayout.setVisibility(View.VISIBLE);

                        getWindow().setAttributes(layout);
                        // The percentage uses the same scale: a start of 100 is 39.2 percent, plus
                        // 320 × 3 × 100 / 1920 = 50, which gives 89; the result is clamped to 1
                        // through 100.
                        float startPercent = initialBrightnessValue * 100 / 255;
                        int progress = (int) (startPercent + (-dragY * 3) * 100 / screenHeight);
                        if (progress > 100) progress = 100;
                        else if (progress < 1) progress = 1;
                        brightnessBar.setProgress(progress);
                        brightnessText.setText(MessageFormat.format(" {0}", progress));
                    }
                    if (isAdjustingVolume) {
                        volumeCenterLayout.setVisibility(View.VISIBLE);
                        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Same one-third scaling against the stream maximum: with a maximum of 15
                        // and the same 320 px drag up, volumeDelta is 7 (7.5 truncated), and a
                        // start of 5 asks for level 12. The shown percentage is 5 × 100 / 15 = 33
                        // plus 50, so 83, clamped to 0 through 100.
                        int volumeDelta = (int) (-dragY * maxVolume * 3 / screenHeight);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initialVolume + volumeDelta, 0);
                        int vol = initialVolume * 100 / maxVolume;
                        int progress = (int) (vol + (-dragY * 3) * 100 / screenHeight);
                        volumeContainer.setVisibility(View.VISIBLE);

                        if (progress > 100)
                            progress = 100;
                        else if (progress < 0)
                            progress = 0;

                        if (progress < 1) {
                            volumeIcon.setImageResource(R.drawable.ic_volume_mute);
                            volumeText.setVisibility(View.GONE);
                        } else if (progress >= 1) {
                            volumeIcon.setImageResource(R.drawable.ic_volume);
                            volumeText.setVisibility(View.VISIBLE);
                        }
                        // The clamped percentage, 0 to 100, is passed unchanged to
                        // player.setVolume.
                        player.setVolume(progress);

                        volumeText.setText(MessageFormat.format(" {0}", progress));
                        volumeBar.setProgress(progress);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.showError(this, "Some Error Occurs");
        }
        return true;
    }

    // true when all player controls are shown
    public final boolean areControlsVisible() {
        // This reduces to all three views being VISIBLE. An INVISIBLE or GONE orientation button
        // alone makes it false, so a tap then shows the controls again, unless locked, instead of
        // hiding them.
        return (controlsLayout.getVisibility() != View.GONE
                || topLayout.getVisibility() != View.GONE
                || orientationButton.getVisibility() != View.GONE)
                && controlsLayout.getVisibility() == View.VISIBLE
                && topLayout.getVisibility() == View.VISIBLE
                && orientationButton.getVisibility() == View.VISIBLE;
    }

    // detect video orientation and apply the saved screen setting
    public void detectOrientation(String path) {
        // prepare() is synchronous, so the calling thread waits until the file is opened. Failures
        // are only logged, and the orientation is left as it was. The MediaPlayer is released
        // once the size is known, or on a failure.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Example: 1080 wide by 1920 high gives 1 and a portrait request; 1920 by
                    // 1080, or a square video, gives 0 and a landscape request.
                    if (width < height) {
                        videoOrientation = 1;
                    } else {
                        videoOrientation = 0;
                    }

                    // The screen setting defaults to "landscape", which here means follow the
                    // video's shape; "automatic" only sets autoRotate, and any other value leaves
                    // the orientation alone.
                    screenOrientation = settingsStore.getString("screen", "landscape");
                    if (screenOrientation.equalsIgnoreCase("automatic")) {
                        autoRotate = true;
                    } else if (screenOrientation.equalsIgnoreCase("landscape")) {
                        if (videoOrientation == 1) {
                            Log.d(logTag, "getOrientationFromShared: por" + videoOrientation);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (videoOrientation == 0) {
                            Log.d(logTag, "getOrientationFromShared: " + videoOrientation);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                    mp.release();
                }
            });
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    //Resume handlers
    @Override
    public void onClicked(View view) {
        // The checkbox only sets rememberChoice; a later Resume or Start click then stores that
        // choice as the default option, so restorePlayback stops asking.
        if (view.getId() == R.id.tv_res_resume_dialog) {
            // Resume
            if (rememberChoice == true) {
                settingsStore.setDefaultOption("resume");
            }
            resumeFromSaved();

        } else if (view.getId() == R.id.tv_start_resume_dialog) {
            // Start from the beginning
            if (rememberChoice == true) {
                settingsStore.setDefaultOption("start");
            }
            // Setting isStartChosen keeps onDismissed from seeking again after this choice.
            isStartChosen = true;
            // Starts the current window from its default position and shows the root.
            seekAndPlay(playlistIndex, -9223372036854775807L);

        } else if (view.getId() == R.id.cb_resume_dialog) {
            if (((CheckBox) view).isChecked()) {
                rememberChoice = true;
            } else {
                rememberChoice = false;
            }
        }
    }

    /**
     * Runs when ResumeDialog goes away. isReturning and isStartChosen are only ever set to true,
     * so once a choice has been made in this activity, later dismissals do nothing.
     */
    @Override
    public void onDismissed(String dialogTag) {
        // start playback when no choice was made in the dialog
        if (!isReturning && !isStartChosen) {
            // A saved-state launch restarts from savedPosition, read from PrivateStorage in
            // readIntent; other launches restart from the window's default start.
            if (isUsesSavedState) {
                isUsesSavedState = false;
                if (player == null) return;
                player.seekTo(playlistIndex, savedPosition);
            } else {
                if (player == null) return;
                player.seekTo(playlistIndex, -9223372036854775807L);
            }
            player.setPlayWhenReady(true);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2084 is the one used when the menu opens the overlay permission settings.
        if (requestCode == 2084) {   // overlay permission result
            if (resultCode == RESULT_OK) {
                minimizeToFloating();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // hides the scale label after a second
    public final void hideScaleTextLater() {
        // The Handler is created on the calling main thread, so the hide runs there one second
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scaleText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    // time formatter
    public String formatTime(long millis) {
        // Example: 3,725,000 ms gives hour 1, remainder 125,000, 2 minutes and 5 seconds, shown as
        // "1:2:05"; 65,000 ms gives "1:05". Hours appear only when non-zero, and minutes are not
        // padded.
        int hour = (int) (millis / 3600000);
        long remainder = millis % 3600000;
        int xMinute = (int) remainder / 60000;
        int xSecond = (int) (remainder % 60000 / 1000);
        String secondsD = xSecond < 10 ? "0" : "";
        return (hour > 0 ? (hour + ":") : "") + xMinute + ":" + secondsD + xSecond;
    }

    /**
     * Callers pass seconds. The quotient is computed in double and truncated, so 45 of 120 gives
     * 37.5 and then 37. A total of 0 makes the division yield Infinity or NaN, which intValue
     * turns into Integer.MAX_VALUE or 0.
     */
    public int getPercentage(long videoCurrent, long totalDuration) {
        return Double.valueOf((double) (int) videoCurrent / (int) totalDuration * 100.0).intValue();
    }

    // Method to capture and save a screenshot
    public File saveScreenshot(Bitmap bitmap) {
        // Compressing bitmap to JPEG format
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole JPEG at quality 100 is built in memory before any file is opened.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Creating a folder for the screenshots
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/Foldername");

        // Creating the folder if not exists
        if (!wallpaperDirectory.exists()) {
            // If the folder still cannot be made, createNewFile below throws IOException, and the
            // method returns null.
            wallpaperDirectory.mkdirs();
        }

        try {
            // Create a unique file name using the current timestamp
            File f = new File(wallpaperDirectory, Calendar.getInstance().getTimeInMillis() + ".jpg");
            f.createNewFile();

            // Write the bitmap to the file
            FileOutputStream out = null;
            out = new FileOutputStream(f);

            // Write the bytes to the output stream
            out.write(bytes.toByteArray());
            out.close();

            // Log the saved file's absolute path
            Log.d("Fabsolute", "File Saved::--->" + f.getAbsolutePath());
            Log.d("Sabsolute", "File Saved::--->" + wallpaperDirectory.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // This returns the folder, not the file that was written, or null when writing failed.
        return wallpaperDirectory;
    }

}
