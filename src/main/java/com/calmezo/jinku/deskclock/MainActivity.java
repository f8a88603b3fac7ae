/*
 * Shows a full-screen desk clock in which the date, the hour and minute, the AM/PM marker and the
 * seconds are each drawn into a bitmap sized to its ImageView. These sit over a background picture
 * and color, with a battery readout and tinted icon buttons. onCreate reads its settings from one
 * SharedPreferences file, loads the font and background pictures, builds the views and starts a
 * handler loop that runs near each second boundary; saveSettings writes the settings back when
 * finish goes through. Each tick redraws only the parts whose text changed, runs the alarm
 * countdown against the next time held by alarmStore, and retries failed ad loads. The last*
 * fields are a cache shared by the tick loop and the settings listeners: setting them to "" or -1
 * forces a full redraw on the next tick.
 */
package com.calmezo.jinku.deskclock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.clock.task.StopwatchTicker;

import app.clock.ui.ActionClickListener;
import app.clock.ui.ActivityResultHandler;
import app.clock.ui.AlarmDialog;
import app.clock.ui.AlarmListDialog;
import app.clock.ui.BackgroundPictureDialog;
import app.clock.ui.ClockDialog;
import ui.ClockSetListener;
import app.clock.ui.ColorPickerDialog;
import app.clock.ui.ExtraSettingsDialog;
import app.clock.ui.FontStyleDialog;
import app.clock.ui.GearSettingsDialog;
import app.clock.ui.MainActivityDialogListener;
import app.clock.ui.NoopTtsInitListener;
import app.clock.ui.SettingClickListener;
import app.clock.ui.StopwatchDialog;
import app.clock.ui.TextColorDialog;
import app.clock.ui.VoiceNotifier;

/**
 * Keeps its state in public fields, and many helper listeners (ActionClickListener,
 * SettingClickListener, ActivityResultHandler and others) are built with a reference to this
 * activity and a small integer code that selects their action.
 */
public class MainActivity extends AppCompatActivity {

    // ---- Settings flags ----
    public int settingsFlags = 0;

    // ---- Ad management ----
    public boolean adLoadPending = false;
    /**
     * Holds the last error code passed to onAdFailedToLoad; the tick loop retries on 2 and 3 and
     * sets 2 back to 0 once it has queued the retry.
     */
    public int adState;
    /**
     * Counts ticks that found adState at 2; at 600 the network warning is built and the count
     * starts again from 0.
     */
    public int tickCount;
    /**
     * Non-null while a warning has been built; the tick loop dismisses it and clears it once no
     * failure state is set and no load is queued.
     */
    public AlertDialog warningDialog = null;
    /**
     * Built on the first call to scheduleAdLoad and kept for every later load.
     */
    public AdRequest adRequest = null;

    // ---- UI ----
    public ImageView dateView;
    /**
     * Like dateView, these views show bitmaps drawn by the tick loop; setupViews looks all four up
     * again after each layout change.
     */
    public ImageView timeView;
    public ImageView ampmView;
    public ImageView secView;

    // ---- Bitmaps ----
    public Bitmap dateBitmap = null;
    /**
     * Drawing surfaces for the four views, together with dateBitmap. The tick loop creates each
     * one at its view's size when it is null, and setupViews recycles and nulls them so they get
     * the new size after a layout change.
     */
    public Bitmap timeBitmap = null;
    public Bitmap ampmBitmap = null;
    public Bitmap secBitmap = null;

    // ---- Handler & timing ----
    public Handler handler;
    /**
     * onResume sets this to false and onPause sets it to true; while it is true the tick loop
     * skips drawing, alarm and ad work but keeps reposting itself.
     */
    public Boolean paused;

    // ---- Battery ----
    public Boolean charging = Boolean.FALSE;
    /**
     * Charging state from the previous battery broadcast, so the receiver can see a change from
     * charging to not charging.
     */
    public Boolean previousCharging;
    /**
     * The drawable picked by updateBattery, kept so that updateIcons can tint it again when the
     * text color changes.
     */
    public int batteryIconRes = R.drawable.ic_battery_100;

    // ---- Voice notifier ----
    public VoiceNotifier alarmStore;

    // ---- Colors ----
    public final int[] textColors = {0xFF888888, 0xFF888888, 0xFF888888, 0xFF888888};
    /**
     * ARGB color of the llBack layout; the background picture dialog's seek bar writes its alpha
     * byte. onCreate replaces this initial value and uses 0x99000000 when nothing is stored.
     */
    public int backgroundColor = 0xFF000000;

    // ---- Background ----
    public BackgroundPictureDialog bgPictureDialog = null;
    /**
     * Degrees applied when each picture is decoded; both are stored as one int, landscape * 1000 +
     * portrait, so 90 and 270 are stored as 90270.
     */
    public int portraitRotation = 0;
    public int landscapeRotation = 0;
    /**
     * Paths to the background pictures: "d" selects the bundled default picture, and null, or a
     * path whose file no longer exists, means no picture.
     */
    public String portraitBgPath = null;
    public String landscapeBgPath = null;
    /**
     * Decoded, rotated pictures from loadBackgroundImages, recycled before they are replaced and
     * again in finish.
     */
    public Bitmap portraitBg = null;
    public Bitmap landscapeBg = null;
    /**
     * Radius of the SOLID blur mask filter applied to all the clock text on each tick.
     */
    public float blurRadius;

    // ---- Dialog references ----
    public AlarmListDialog alarmListDialog = null;
    /**
     * Built again on each call to showClockDialog, with its set listener bound to the alarm index
     * being edited.
     */
    public ClockDialog clockDialog = null;
    /**
     * Built once by prepareTextStyleDialog; its three seek bars write the text scale fields below.
     */
    public FontStyleDialog textDialog;
    public ColorPickerDialog colorPickerDialog;
    public TextColorDialog textColorDialog;

    // ---- Orientation ----
    public boolean landscape = false;

    // ---- Alarm ----
    public int lastHour;
    /**
     * lastHour and lastMinute hold the hour and minute last drawn, after any 12-hour conversion;
     * -1 forces the time bitmap to be redrawn, and the alarm dialog shows these values.
     */
    public int lastMinute;
    /**
     * Seconds the alarm dialog counts down before the tone stops on its own; it defaults to 30
     * when no value is stored.
     */
    public int alarmTimeoutSec;
    /**
     * Stream volumes read just before the alarm raises the alarm stream to alarmVolume.
     */
    public int savedAlarmVolume;
    public int savedMediaVolume;
    /**
     * Sound played in a loop after the time is spoken; after onCreate it is never null, because an
     * empty Uri is used when no ringtone is found.
     */
    public Uri alarmUri = null;
    /**
     * Seconds left on the alarm dialog, or -1 when idle; the loop decrements it while it is >= 0,
     * so the tick that reaches 0 ends the alarm and the next tick leaves it at -1.
     */
    public int alarmCountdown = -1;
    public AudioManager audioManager = null;
    public MediaPlayer alarmPlayer = null;
    public AlarmDialog alarmDialog = null;
    /**
     * Set when the alarm fires and cleared when the tone starts, which happens on the first tick
     * after speech has ended.
     */
    public boolean alarmPending = false;
    /**
     * Level the alarm stream is set to when the alarm fires; with none stored, it starts at the
     * device's current alarm volume.
     */
    public int alarmVolume = 0;

    // ---- Typeface ----
    public Typeface typeface;
    /**
     * TTF file loaded when fontStyleIdx is -1.
     */
    public String fontTtfPath;

    // ---- Stopwatch ----
    public StopwatchDialog stopwatchDialog = null;

    // ---- Gear settings ----
    public GearSettingsDialog gearDialog = null;
    public ExtraSettingsDialog extraSettingsDialog = null;

    // ---- Timing ----
    public Calendar nextWakeTime;
    /**
     * These tap timestamps, in milliseconds, are set to 0 in onCreate and are not otherwise
     * touched in this class.
     */
    public long lastSecondsTapMs;
    public long lastTimeTapMs;
    public long lastDateTapMs;

    public int eraseAlarmIndex;
    public boolean pickForLandscape = false;

    // ---- Font style parameters ----
    public float textHeightScale = 1.0f;
    /**
     * Multipliers from the font style dialog's seek bars (progress / 100), applied on top of the
     * size and width fitted to each view; textPosYScale scales each baseline's y position.
     */
    public float textWidthScale = 1.0f;
    public float textPosYScale = 1.0f;
    public int fontStyleIdx = 0;
    /**
     * Second last drawn; -1 never matches a real second, so the next tick redraws.
     */
    public int lastSecond;
    /**
     * Date and AM/PM strings last drawn; "" never matches formatted text, so the next tick redraws
     * that part.
     */
    public String lastDateText;
    public String lastAmpmText;

    // ======================================================================
    //  Battery broadcast receiver
    // ======================================================================
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Runs for each battery change broadcast while the activity is between onResume and
        // onPause.
        @Override
        public void onReceive(Context context, Intent intent) {
            // updateBattery refreshes charging and the battery icon before the comparison below
            // reads them.
            MainActivity.this.updateBattery(intent);
            // Ends the activity when the device goes from charging to not charging, only while
            // settings bit 4 is on; onResume sets previousCharging before it registers this
            // receiver.
            if (MainActivity.this.previousCharging && !MainActivity.this.charging
                    && (MainActivity.this.settingsFlags & 4) == 4) {
                // finish is called twice because, when nextWakeTime has passed, the first call
                // only moves it 2 s ahead; the second call then finds it in the future and really
                // finishes.
                MainActivity.this.finish();
                MainActivity.this.finish();
            }
            // Remembered for the next broadcast's comparison.
            MainActivity.this.previousCharging = MainActivity.this.charging;
        }
    };

    /**
     * Both launchers are registered as field initializers, before the activity starts, as
     * registerForActivityResult requires; code 0 handles the ringtone picker result and code 1 the
     * image picker result.
     */
    public ActivityResultLauncher<Intent> ringtonePickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this, 0));
    public ActivityResultLauncher<Intent> imagePickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultHandler(this, 1));

    // ======================================================================
    //  Lifecycle
    // ======================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // alarmStore is built first, because the later steps fill its alarms list and its flags.
        alarmStore = new VoiceNotifier(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Ads start with no failure recorded and no failed ticks counted.
        adState = 0;
        tickCount = 0;

        // Mobile Ads SDK initialization
        MobileAds.initialize(this);

        // Tap times start at 0.
        lastSecondsTapMs = 0L;
        lastTimeTapMs = 0L;
        lastDateTapMs = 0L;

        // All settings come from one private preferences file whose name is a string resource.
        SharedPreferences prefs = getSharedPreferences(
                getResources().getString(R.string.configname), MODE_PRIVATE);

        // The keys textColorIdx and backgroundColorIdx are deleted when present; -1 as the default
        // is how their absence is detected.
        if (prefs.getInt("textColorIdx", -1) != -1)
            prefs.edit().remove("textColorIdx").apply();
        if (prefs.getInt("backgroundColorIdx", -1) != -1)
            prefs.edit().remove("backgroundColorIdx").apply();

        // Settings are a bit field; the bits tested in this class are 2, 4, 8, 0x10, 0x20, 64, 128
        // and 256.
        settingsFlags = prefs.getInt(getResources().getString(R.string.keySettings), 0);
        // On API 29 and above the two lowest bits are cleared, so a stored bit 2, which onPause
        // tests before it schedules the charging job, does not carry over at those levels.
        if (Build.VERSION.SDK_INT >= 29)
            settingsFlags &= ~0x3;
        // alarmStore gets an int copy of the flags, taken once here.
        alarmStore.flags = settingsFlags;

        // The three text scales default to 1.0, meaning the size and width fitted to each view.
        textWidthScale  = prefs.getFloat(getResources().getString(R.string.keyTxtWidth), 1.0f);
        textHeightScale = prefs.getFloat(getResources().getString(R.string.keyTxtHeight), 1.0f);
        textPosYScale   = prefs.getFloat(getResources().getString(R.string.keyTxtPosY), 1.0f);
        fontStyleIdx    = prefs.getInt(getResources().getString(R.string.keyFontStyleIdx), 0);
        fontTtfPath     = prefs.getString(getResources().getString(R.string.keyFontTTFpath), null);
        // A missing color key yields -1, which as ARGB is opaque white.
        textColors[0]   = prefs.getInt(getResources().getString(R.string.keyTxtColor), -1);
        textColors[1]   = prefs.getInt(getResources().getString(R.string.keyTxtHourColor), -1);
        textColors[2]   = prefs.getInt(getResources().getString(R.string.keyTxtAMPMColor), -1);
        textColors[3]   = prefs.getInt(getResources().getString(R.string.keyTxtSecColor), -1);
        backgroundColor = prefs.getInt(getResources().getString(R.string.keyBgColor), 0x99000000);
        blurRadius      = prefs.getFloat(getResources().getString(R.string.keyBlurRadius), 1.0f);
        alarmTimeoutSec = prefs.getInt(getResources().getString(R.string.keyAlarmTimeout), 30);
        // The default "d" makes loadBackgroundImages use the bundled pictures.
        portraitBgPath  = prefs.getString(getString(R.string.keyBgPicturePath), "d");
        landscapeBgPath = prefs.getString(getString(R.string.keyBgPicturePathLand), "d");

        // Splits the combined rotation, e.g. 90270 gives landscape 90 and portrait 270.
        int combinedRotation = prefs.getInt(getString(R.string.keyBgPictureRotation),  0);
        landscapeRotation = combinedRotation / 1000;
        portraitRotation = combinedRotation % 1000;

        // Built now so the font dialog and its listeners exist before any setting can change them.
        prepareTextStyleDialog();
        loadTypeface(fontStyleIdx, fontTtfPath);
        // Must run after the paths and rotations above have been read.
        loadBackgroundImages();
        // Uses landscape, which still holds its initial false here because setupViews sets it
        // later.
        updateOrientation();

        // Alarm times are stored as integers, each followed by ";", e.g. "0;730;"; split drops the
        // trailing empty piece, and parseInt throws on any other text.
        String alarmTimesStr = prefs.getString(
                getResources().getString(R.string.keyAlarmTime), null);
        Integer defaultAlarm = 0;
        if (alarmTimesStr != null) {
            for (String s : alarmTimesStr.split(";")) {
                alarmStore.alarms.add(Integer.valueOf(Integer.parseInt(s)));
            }
        }
        // An empty list gets one entry of 0, and a single stored entry is replaced by 0; with two
        // or more, findNextAlarm runs here and once more below.
        if (alarmStore.alarms.size() == 0) {
            alarmStore.alarms.add(defaultAlarm);
        } else if (alarmStore.alarms.size() == 1) {
            alarmStore.alarms.set(0, defaultAlarm);
        } else {
            alarmStore.findNextAlarm();
        }
        alarmStore.findNextAlarm();

        // The voice setting string is "voiceNotiList;" followed by 24 values, as written by
        // saveSettings.
        String voiceSettings = prefs.getString(getString(R.string.keyVoiceNoti), null);
        alarmStore.loadSettings(voiceSettings);

        // With none stored, the alarm volume defaults to the device's alarm stream volume.
        alarmVolume = prefs.getInt(getResources().getString(R.string.keyAlarmVolume), audioManager.getStreamVolume(AudioManager.STREAM_ALARM));

        // The alarm sound comes from the stored string, or else the system's default alarm
        // ringtone, or else an empty Uri.
        String alarmUriStr = prefs.getString(
                getResources().getString(R.string.keyAlarmBellUri), null);
        if (alarmUriStr == null)
            alarmUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
        else
            alarmUri = Uri.parse(alarmUriStr);
        // getActualDefaultRingtoneUri can return null; the empty Uri keeps alarmUri.toString() in
        // saveSettings working.
        if (alarmUri == null)
            alarmUri = Uri.parse("");

        // Set 1 s ahead: a finish call within that second goes through at once, and after it a
        // single finish call only moves this time forward.
        nextWakeTime = Calendar.getInstance();
        nextWakeTime.add(Calendar.SECOND, 1);

        // Sets landscape, clears the bitmaps, starts the first ad load and resets the draw cache
        // through updateBackground.
        setupViews();

        // Created on the main thread, so every tick runs there and may touch views.
        handler = new Handler();
        // The first tick runs after 500 ms, then each tick reposts itself to land near the next
        // second boundary.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While paused the tick only reposts itself.
                if (!MainActivity.this.paused) {
                    MainActivity activity = MainActivity.this;
                    Calendar calNow = Calendar.getInstance();
                    int seconds = calNow.get(Calendar.SECOND);

                    // Draws only when the second has changed and the seconds view has been laid
                    // out with a non-zero size, since bitmaps are created at view size.
                    if (activity.lastSecond != seconds
                            && activity.secView.getWidth() > 0
                            && activity.secView.getHeight() > 0) {

                        Paint paint = new Paint();
                        // Landscape shows the full date on one line; portrait shows the medium
                        // date with the weekday on a second line.
                        DateFormat dateFmt = DateFormat.getDateInstance(
                                activity.landscape ? DateFormat.FULL : DateFormat.MEDIUM);
                        dateFmt.setTimeZone(calNow.getTimeZone());
                        SimpleDateFormat weekFmt = new SimpleDateFormat("EEEE", Locale.getDefault());
                        // Pattern "a" gives the locale's AM/PM marker, which is drawn even in
                        // 24-hour mode.
                        SimpleDateFormat ampmFmt = new SimpleDateFormat("a", Locale.getDefault());

                        String dateStr = dateFmt.format(calNow.getTime());
                        int hour = calNow.get(Calendar.HOUR_OF_DAY);
                        int minute = calNow.get(Calendar.MINUTE);

                        // With bit 0x20 clear the hour becomes 12-hour: 0 shows as 12 and 13 to 23
                        // as 1 to 11, e.g. 15 shows as 3; 12 stays 12.
                        if ((activity.settingsFlags & 0x20) == 0) {
                            if (hour == 0) hour = 12;
                            else if (hour > 12) hour -= 12;
                        }

                        String ampmStr = ampmFmt.format(calNow.getTime());
                        activity.lastSecond = seconds;
                        // Always two digits after a colon, e.g. 7 becomes ":07".
                        String secStr = String.format(":%02d", seconds);

                        // With CENTER alignment, the x passed to drawText is the horizontal center
                        // of each bitmap.
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTypeface(activity.typeface);
                        paint.setMaskFilter(new BlurMaskFilter(activity.blurRadius, BlurMaskFilter.Blur.SOLID));

                        // Date
                        float dateW = (float) activity.dateView.getWidth();
                        float dateH = (float) activity.dateView.getHeight();
                        // Created at view size; if the view is not laid out yet, the size check
                        // below keeps it from being drawn on.
                        if (activity.dateBitmap == null)
                            activity.dateBitmap = Bitmap.createBitmap((int) dateW, (int) dateH, Bitmap.Config.ARGB_8888);

                        // Redrawn only when the formatted date differs from the one last drawn and
                        // the view has a size.
                        if (!activity.lastDateText.equals(dateStr) && dateW > 0 && dateH > 0) {
                            activity.lastDateText = dateStr;
                            // Cleared to transparent so the background picture and color show
                            // through around the text.
                            activity.dateBitmap.eraseColor(0);
                            Canvas c = new Canvas(activity.dateBitmap);
                            paint.setColor(activity.textColors[0]);
                            // Text is measured at size 100 to get this font's line spacing, and
                            // the size is then set so the spacing fits the view height.
                            paint.setTextSize(100.0f);
                            float fontSpacing = paint.getFontSpacing();

                            if (activity.landscape) {
                                // Size is dateH * 110 / spacing at 100, so the line spacing ends
                                // up about 1.1 times the view height; e.g. dateH 80 with spacing
                                // 117 gives size 75.
                                float size = (dateH * 110.0f) / fontSpacing;
                                paint.setTextSize(size * activity.textHeightScale);
                                paint.setTextScaleX(1.0f);
                                // The width is measured at scale 1, then the scale is set so the
                                // text fills 85% of the width; e.g. 900 px of room for a 1200 px
                                // text gives 765 / 1200 = 0.64.
                                float sx = (dateW * 0.85f) / paint.measureText(activity.lastDateText);
                                paint.setTextScaleX(sx * activity.textWidthScale);
                                // Baseline at 90% of the view height, moved by textPosYScale.
                                c.drawText(activity.lastDateText, dateW / 2.0f, dateH * 0.9f * activity.textPosYScale, paint);
                            } else {
                                // Each of the two lines gets half the view height; the date
                                // baseline is at 40% and the weekday at 88%, and the weekday uses
                                // the scale fitted to the date line.
                                float size = (dateH / 2.0f * 110.0f) / fontSpacing;
                                paint.setTextSize(size * activity.textHeightScale);
                                paint.setTextScaleX(1.0f);
                                float sx = (dateW * 0.85f) / paint.measureText(activity.lastDateText);
                                paint.setTextScaleX(sx * activity.textWidthScale);
                                c.drawText(activity.lastDateText, dateW / 2.0f, dateH * 0.4f * activity.textPosYScale, paint);
                                c.drawText(weekFmt.format(calNow.getTime()), dateW / 2.0f, dateH * 0.88f * activity.textPosYScale, paint);
                            }
                            activity.dateView.setImageBitmap(activity.dateBitmap);
                        }

                        // Time
                        float timeW = (float) activity.timeView.getWidth();
                        float timeH = (float) activity.timeView.getHeight();
                        if (activity.timeBitmap == null)
                            activity.timeBitmap = Bitmap.createBitmap((int) timeW, (int) timeH, Bitmap.Config.ARGB_8888);

                        // Redrawn when the minute changes; lastHour is updated only here, so the
                        // hour shown also changes only on a minute change or a forced redraw.
                        if (activity.lastMinute != minute && timeW > 0 && timeH > 0) {
                            activity.lastHour = hour;
                            activity.lastMinute = minute;
                            // "%2d" pads the hour with a space, e.g. 9:05 becomes " 9:05", so the
                            // text width stays the same for one- and two-digit hours.
                            String timeStr = String.format("%2d:%02d",
                                    Integer.valueOf(activity.lastHour),
                                    Integer.valueOf(activity.lastMinute));
                            activity.timeBitmap.eraseColor(0);
                            Canvas c = new Canvas(activity.timeBitmap);
                            paint.setColor(activity.textColors[1]);
                            paint.setTextSize(100.0f);
                            // The time is sized so the spacing is 1.4 times the view height and is
                            // fitted to 95% of the width.
                            float size = (timeH * 140.0f) / paint.getFontSpacing();
                            paint.setTextSize(size * activity.textHeightScale);
                            paint.setTextScaleX(1.0f);
                            float sx = (timeW * 0.95f) / paint.measureText(timeStr);
                            paint.setTextScaleX(sx * activity.textWidthScale);
                            c.drawText(timeStr, timeW / 2.0f, timeH * 0.88f * activity.textPosYScale, paint);
                            activity.timeView.setImageBitmap(activity.timeBitmap);
                        }

                        // AM/PM
                        float ampmW = (float) activity.ampmView.getWidth();
                        float ampmH = (float) activity.ampmView.getHeight();
                        if (activity.ampmBitmap == null)
                            activity.ampmBitmap = Bitmap.createBitmap((int) ampmW, (int) ampmH, Bitmap.Config.ARGB_8888);

                        // Redrawn only when the AM/PM text changes, e.g. from AM to PM at noon.
                        if (!activity.lastAmpmText.equals(ampmStr) && ampmW > 0 && ampmH > 0) {
                            activity.lastAmpmText = ampmStr;
                            activity.ampmBitmap.eraseColor(0);
                            Canvas c = new Canvas(activity.ampmBitmap);
                            paint.setColor(activity.textColors[2]);
                            paint.setTextSize(100.0f);
                            float size = (ampmH * 120.0f) / paint.getFontSpacing();
                            paint.setTextSize(size * activity.textHeightScale);
                            paint.setTextScaleX(1.0f);
                            float sx = (ampmW * 0.85f) / paint.measureText(activity.lastAmpmText);
                            paint.setTextScaleX(sx * activity.textWidthScale);
                            c.drawText(activity.lastAmpmText, ampmW / 2.0f, ampmH * 0.88f * activity.textPosYScale, paint);
                            activity.ampmView.setImageBitmap(activity.ampmBitmap);
                        }

                        // Seconds
                        float secW = (float) activity.secView.getWidth();
                        float secH = (float) activity.secView.getHeight();
                        if (activity.secBitmap == null)
                            activity.secBitmap = Bitmap.createBitmap((int) secW, (int) secH, Bitmap.Config.ARGB_8888);

                        // The seconds are redrawn on every tick that passes the check above,
                        // fitted to 85% of the view width.
                        activity.secBitmap.eraseColor(0);
                        Canvas c = new Canvas(activity.secBitmap);
                        paint.setColor(activity.textColors[3]);
                        paint.setTextSize(100.0f);
                        float size = (secH * 120.0f) / paint.getFontSpacing();
                        paint.setTextSize(size * activity.textHeightScale);
                        paint.setTextScaleX(1.0f);
                        float sx = (secW * 0.85f) / paint.measureText(secStr);
                        paint.setTextScaleX(sx * activity.textWidthScale);
                        c.drawText(secStr, secW / 2.0f, secH * 0.88f * activity.textPosYScale, paint);
                        activity.secView.setImageBitmap(activity.secBitmap);

                        // Throughout minute 59, each drawn second calls scheduleAlarm again for as
                        // long as alarmSet stays false.
                        if (minute == 59 && !activity.alarmStore.alarmSet)
                            activity.alarmStore.scheduleAlarm();
                    }

                    // Handle alarm countdown and auto-alarm logic
                    MainActivity ref = MainActivity.this;
                    // A separate reading for the alarm checks, which run even when nothing was
                    // drawn on this tick.
                    Calendar calAlarm = Calendar.getInstance();
                    int year  = calAlarm.get(Calendar.YEAR);
                    int day   = calAlarm.get(Calendar.DAY_OF_YEAR);
                    int hour  = calAlarm.get(Calendar.HOUR_OF_DAY);
                    int minute = calAlarm.get(Calendar.MINUTE);
                    int second = calAlarm.get(Calendar.SECOND);

                    // Counts down once per tick and updates the dialog text from the alarmmsg
                    // format with the seconds left.
                    if (ref.alarmCountdown >= 0) {
                        ref.alarmCountdown--;
                        if (ref.alarmDialog != null) {
                            ((TextView) ref.alarmDialog.findViewById(R.id.tvAlarmMessage))
                                    .setText(String.format(
                                            ref.alarmDialog.context.getResources()
                                                    .getString(R.string.alarmmsg),
                                            Integer.valueOf(ref.alarmCountdown)));
                        }
                    }

                    // At zero the tone stops, the next alarm is scheduled and the dialog closes.
                    if (ref.alarmCountdown == 0) {
                        ref.stopAlarmSound();
                        ref.alarmStore.scheduleAlarm();
                        ref.alarmDialog.dismiss();
                    }

                    // Fires on the tick at second 0 of the minute that matches alarmStore's next
                    // alarm, only while voice is enabled.
                    if (ref.alarmStore.isVoiceEnabled() && second == 0
                            && ref.alarmStore.nextMinute == minute
                            && ref.alarmStore.nextHour == hour
                            && ref.alarmStore.nextDay == day
                            && ref.alarmStore.nextYear == year) {

                        // Starts the countdown and marks the tone as pending, to play after
                        // speech.
                        ref.alarmCountdown = ref.alarmTimeoutSec;
                        ref.alarmPending = true;
                        ref.alarmStore.cancelAlarm();
                        // Saves both stream volumes, then sets the alarm stream to alarmVolume;
                        // FLAG_PLAY_SOUND plays the system's volume-change sound.
                        ref.savedAlarmVolume = ref.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                        ref.savedMediaVolume = ref.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        ref.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, ref.alarmVolume, AudioManager.FLAG_PLAY_SOUND);
                        // Any tone still playing is stopped before the time is spoken.
                        ref.stopAlarmSound();
                        ref.alarmStore.speakTime(false);

                        // The dialog shows the time last drawn, in 12-hour form when bit 0x20 is
                        // clear; ActionClickListener code 7 handles its button.
                        ref.alarmDialog = new AlarmDialog(ref, ref.lastHour, ref.lastMinute,
                                ref.alarmTimeoutSec,
                                new ActionClickListener(ref, 7));
                        // Not cancelable, so the back key and outside taps do not close it.
                        ref.alarmDialog.setCancelable(false);
                        ref.alarmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        ref.alarmDialog.show();
                        // Moves alarmStore on to the next alarm so this one does not fire again.
                        ref.alarmStore.findNextAlarm();
                    } else {
                        // The tone starts on the first tick when the alarm dialog is showing and
                        // TTS has stopped speaking.
                        if (ref.alarmPending && ref.alarmDialog != null && ref.alarmDialog.isShowing()
                                && !ref.alarmStore.tts.isSpeaking()) {
                            ref.alarmPending = false;
                            try {
                                ref.alarmPlayer = new MediaPlayer();
                                ref.alarmPlayer.setDataSource(ref, ref.alarmUri);
                                ref.alarmPlayer.setLooping(true);
                                // API 22 and above tag the player with alarm usage; older levels
                                // use the alarm stream type.
                                if (Build.VERSION.SDK_INT > 21) {
                                    AudioAttributes attrs = new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM).build();
                                    ref.alarmPlayer.setAudioAttributes(attrs);
                                } else {
                                    ref.alarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                                }
                                ref.alarmPlayer.prepare();
                                ref.alarmPlayer.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ref.alarmPlayer.release();
                                ref.alarmPlayer = null;
                            }
                        }
                        // At midnight the next alarm is worked out again, while voice is enabled.
                        if (ref.alarmStore.isVoiceEnabled() && hour == 0 && minute == 0 && second == 0)
                            ref.alarmStore.findNextAlarm();
                    }

                    MainActivity adRef = MainActivity.this;
                    // State 2 queues a retry in 10 s and is counted. After 600 counted ticks, a
                    // non-cancelable warning is shown once and the count restarts. Once a load ends
                    // with no failure (no retry queued and a state other than 2 or 3), the warning
                    // is dismissed and the count reset.
                    if (adRef.adState == 2) {
                        // Reset to 0 so the same failure is not counted on the next tick; a new
                        // failure of the retried load writes its code again.
                        adRef.adState = 0;
                        adRef.scheduleAdLoad(10000L);
                        MainActivity wnd = MainActivity.this;
                        wnd.tickCount++;
                        if (wnd.tickCount >= 600) {
                            // The dialog is built only while none is stored.
                            if (wnd.warningDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(wnd);
                                builder.setTitle(wnd.getString(R.string.warning));
                                builder.setMessage(wnd.getString(R.string.networkError));
                                builder.setPositiveButton(wnd.getString(R.string.close),
                                        new MainActivityDialogListener(wnd, 0));
                                builder.setCancelable(false);
                                wnd.warningDialog = builder.create();
                                builder.show();
                            }
                            // The count starts again after the warning, whether or not a dialog
                            // was built.
                            adRef.tickCount = 0;
                        }
                    } else if (adRef.adState == 3) {
                        // State 3 is retried without being counted and stays at 3, so a retry is
                        // asked for on every tick; scheduleAdLoad ignores the requests while a
                        // load is queued.
                        adRef.scheduleAdLoad(10000L);
                    } else if (adRef.warningDialog != null && !adRef.adLoadPending) {
                        adRef.warningDialog.dismiss();
                        adRef.warningDialog = null;
                        adRef.tickCount = 0;
                    }
                }

                // Milliseconds to the next whole second, e.g. at .300 past the second the wait is
                // 700.
                int msToNextSecond = (int) (1000L - Calendar.getInstance().getTimeInMillis() % 1000L);
                // When the boundary is less than 200 ms away a full second is added, e.g. at .850
                // the wait is 1150 ms rather than 150.
                if (msToNextSecond < 200) msToNextSecond += 1000;
                // Reposts itself whether or not the activity is paused; onDestroy removes it.
                MainActivity.this.handler.postDelayed(this, msToNextSecond);
            }
        }, 500L);
    }

    // ======================================================================
    //  Lifecycle callbacks
    // ======================================================================

    @Override
    public void onResume() {
        // onPause shuts TTS down and sets it to null, so a new engine is built on each resume; its
        // init listener does nothing.
        VoiceNotifier notifier = alarmStore;
        if (notifier.tts == null) {
            notifier.tts = new TextToSpeech(notifier.context, NoopTtsInitListener.instance);
        }

        // On API 26 and above, any charging job with this id that onPause scheduled is cancelled,
        // since the activity is visible again.
        if (Build.VERSION.SDK_INT >= 26) {
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if (scheduler.getPendingJob(9746735) != null)
                scheduler.cancel(9746735);
        }

        // A null receiver makes registerReceiver return the current sticky battery intent, which
        // seeds charging before previousCharging copies it.
        updateBattery(registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        previousCharging = charging;
        // Live battery updates run until onPause unregisters the receiver.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Lets the tick loop draw and check alarms again.
        paused = false;

        // The alarm is cancelled, worked out again and scheduled from the current alarms list.
        alarmStore.cancelAlarm();
        alarmStore.findNextAlarm();
        alarmStore.scheduleAlarm();

        ((AdView) findViewById(R.id.adView)).resume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The clock tick reposts itself every second, so it is removed with the activity.
        handler.removeCallbacksAndMessages(null);
        // The extra-settings dialog keeps its preview player for every open, so it goes here.
        if (extraSettingsDialog != null)
            extraSettingsDialog.mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // TTS is shut down and set to null so onResume builds a new engine.
        VoiceNotifier notifier = alarmStore;
        TextToSpeech tts = notifier.tts;
        if (tts != null) {
            tts.shutdown();
            notifier.tts = null;
        }
        // With bit 0x10 clear, the scheduled alarm is cancelled while the activity is not visible;
        // with it set, the alarm stays scheduled.
        if ((settingsFlags & 0x10) == 0)
            alarmStore.cancelAlarm();

        // Pairs with the registerReceiver in onResume.
        unregisterReceiver(batteryReceiver);
        paused = true;

        // With bit 2 on API 26 and above, a job for chargingSensor is scheduled that requires
        // charging; the 2000 ms override deadline lets it run within 2 s even if the device is not
        // charging.
        if ((settingsFlags & 2) == 2 && Build.VERSION.SDK_INT >= 26) {
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if (scheduler.getPendingJob(9746735) == null)
                scheduler.cancel(9746735);
            JobInfo info = new JobInfo.Builder(9746735,
                    new ComponentName(this, chargingSensor.class))
                    .setRequiresCharging(true)
                    .setOverrideDeadline(2000L)
                    .build();
            // Scheduling with the same id replaces any pending job with that id.
            scheduler.schedule(info);
        }

        ((AdView) findViewById(R.id.adView)).pause();
        super.onPause();
    }

    @Override
    public void finish() {
        // Only closes when nextWakeTime is still ahead. E.g. with nextWakeTime at 10:00:01, a call
        // at 10:05:00 sets it to 10:05:02 and returns; a second call before 10:05:02 then
        // finishes.
        Calendar now = Calendar.getInstance();
        if (nextWakeTime.getTimeInMillis() < now.getTimeInMillis()) {
            nextWakeTime = now;
            nextWakeTime.add(Calendar.SECOND, 2);
        } else {
            // Settings are saved first; saveSettings is called only from here in this class.
            saveSettings();
            // All decoded bitmaps are recycled and the ad view is destroyed before the activity
            // closes.
            if (dateBitmap != null && !dateBitmap.isRecycled())  dateBitmap.recycle();
            if (timeBitmap != null && !timeBitmap.isRecycled())  timeBitmap.recycle();
            if (ampmBitmap != null && !ampmBitmap.isRecycled())  ampmBitmap.recycle();
            if (secBitmap != null && !secBitmap.isRecycled())   secBitmap.recycle();
            if (portraitBg != null && !portraitBg.isRecycled()) portraitBg.recycle();
            if (landscapeBg != null && !landscapeBg.isRecycled()) landscapeBg.recycle();
            ((AdView) findViewById(R.id.adView)).destroy();
            super.finish();
        }
    }

    // ======================================================================
    //  Background picture dialog
    // ======================================================================

    public final void showBackgroundPictureDialog() {
        // Reading a picture file needs READ_EXTERNAL_STORAGE; otherwise the permission is asked
        // for with code 2, and onRequestPermissionsResult calls this method again if it is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The dialog is built once and reused on later opens.
            if (bgPictureDialog == null) {
                BackgroundPictureDialog dialog = new BackgroundPictureDialog(this);
                bgPictureDialog = dialog;
                // ActionClickListener codes 0 to 6 route the dialog's buttons back to this
                // activity.
                dialog.chooseImageClickListener = new ActionClickListener(this, 0);
                dialog.rotationClickListener = new ActionClickListener(this, 1);
                dialog.originalScaleClickListener = new ActionClickListener(this, 2);
                dialog.fitFullClickListener = new ActionClickListener(this, 3);
                dialog.setToDefaultClickListener = new ActionClickListener(this, 4);
                dialog.deleteClickListener = new ActionClickListener(this, 5);
                dialog.closeClickListener = new ActionClickListener(this, 6);
                // The seek bar sets the alpha byte of the background color
                dialog.brightnessChangeListener = new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // progress becomes the alpha byte; e.g. progress 128 on 0xFF102030 gives
                        // 0x80102030.
                        MainActivity.this.backgroundColor =
                                progress << 24 | MainActivity.this.backgroundColor & 0xffffff;
                        // Applies the new color and resets the draw cache.
                        MainActivity.this.updateBackground();
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                };
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            bgPictureDialog.show();
            // The bar is set to 255 minus the current alpha, e.g. alpha 0x99 (153) shows progress
            // 102.
            int alpha = backgroundColor >> 24 & 0xff;
            bgPictureDialog.sbBrightness.setProgress(255 - alpha);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
    }

    // ======================================================================
    //  Ad loading
    // ======================================================================

    public final void scheduleAdLoad(long delayMs) {
        // While a load is queued, later calls return at once, so at most one is pending.
        if (adLoadPending) return;
        adLoadPending = true;
        // The request is built once and reused.
        if (adRequest == null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            adRequest = builder.build();
        }
        // A new Handler on the calling thread runs StopwatchTicker with this activity after the
        // delay.
        new Handler().postDelayed(new StopwatchTicker(this), delayMs);
    }

    // ======================================================================
    //  View setup
    // ======================================================================

    public final void setupViews() {
        // The orientation is decided from the display size, so a square display counts as
        // portrait.
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        landscape = dm.widthPixels > dm.heightPixels;

        // A translucent dark overlay is shown while bit 8 is set.
        findViewById(R.id.vDimming).setBackgroundColor(
                (settingsFlags & 8) != 0 ? 0xA0000000 : 0);
        // Black until updateBackground below sets backgroundColor.
        findViewById(R.id.llBack).setBackgroundColor(0xFF000000);

        // Looked up again because onConfigurationChanged sets a new layout before calling this
        // method.
        dateView = findViewById(R.id.ivDate);
        timeView = findViewById(R.id.ivTime);
        ampmView = findViewById(R.id.ivAMPM);
        secView  = findViewById(R.id.ivSec);

        // Old bitmaps are recycled and set to null so the tick loop creates new ones at the new
        // view sizes.
        if (dateBitmap != null && !dateBitmap.isRecycled())  dateBitmap.recycle();
        if (timeBitmap != null && !timeBitmap.isRecycled())  timeBitmap.recycle();
        if (ampmBitmap != null && !ampmBitmap.isRecycled())  ampmBitmap.recycle();
        if (secBitmap != null && !secBitmap.isRecycled())   secBitmap.recycle();
        secBitmap = null;
        ampmBitmap = null;
        timeBitmap = null;
        dateBitmap = null;

        ((AdView) findViewById(R.id.adView)).setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                MainActivity.this.adState = adError.getCode();
            }
        });
        // The first load is queued 5 s out, unless one is already pending.
        scheduleAdLoad(5000L);

        // Also reloads the typeface and resets the draw cache, so all four parts redraw on the
        // next tick.
        updateBackground();

        // ActionClickListener codes 20 to 22 and 8 to 11 choose each button's or clock part's
        // action.
        findViewById(R.id.ibtnAlarm).setOnClickListener(
                new ActionClickListener(this, 21));
        findViewById(R.id.ibtnVoiceNoti).setOnClickListener(
                new ActionClickListener(this, 22));
        findViewById(R.id.ibtnRotate).setOnClickListener(
                new ActionClickListener(this, 20));

        hideSystemUi();

        findViewById(R.id.ibtnSettings).setOnClickListener(
                new ActionClickListener(this, 8));
        findViewById(R.id.ivSec).setOnClickListener(
                new ActionClickListener(this, 9));
        findViewById(R.id.ivTime).setOnClickListener(
                new ActionClickListener(this, 10));
        findViewById(R.id.ivDate).setOnClickListener(
                new ActionClickListener(this, 11));
    }

    // ======================================================================
    //  Settings persistence
    // ======================================================================

    public final void saveSettings() {
        // Writes to the same preferences file onCreate reads, under the same keys.
        SharedPreferences.Editor editor = getSharedPreferences(
                getResources().getString(R.string.configname), MODE_PRIVATE).edit();
        editor.putInt(getResources().getString(R.string.keySettings), settingsFlags);
        editor.putFloat(getResources().getString(R.string.keyTxtWidth), textWidthScale); // width
        editor.putFloat(getResources().getString(R.string.keyTxtHeight), textHeightScale); // height
        editor.putFloat(getResources().getString(R.string.keyTxtPosY), textPosYScale);
        editor.putInt(getResources().getString(R.string.keyFontStyleIdx), fontStyleIdx);
        editor.putString(getResources().getString(R.string.keyFontTTFpath), fontTtfPath);
        editor.putInt(getResources().getString(R.string.keyTxtColor), textColors[0]); // color
        editor.putInt(getResources().getString(R.string.keyTxtHourColor), textColors[1]);
        editor.putInt(getResources().getString(R.string.keyTxtAMPMColor), textColors[2]); // ampm color
        editor.putInt(getResources().getString(R.string.keyTxtSecColor), textColors[3]); // sec color
        editor.putInt(getResources().getString(R.string.keyBgColor), backgroundColor);
        editor.putFloat(getResources().getString(R.string.keyBlurRadius), blurRadius);
        // alarmUri is non-null here, because onCreate falls back to an empty Uri.
        editor.putString(getResources().getString(R.string.keyAlarmBellUri), alarmUri.toString());
        editor.putInt(getResources().getString(R.string.keyAlarmVolume), alarmVolume);

        // Each alarm is followed by ";", e.g. [0, 730] gives "0;730;", which onCreate's split
        // reads back as two entries.
        String alarmKey = getResources().getString(R.string.keyAlarmTime);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < alarmStore.alarms.size(); i++) {
            sb.append(alarmStore.alarms.get(i).toString());
            sb.append(";");
        }
        editor.putString(alarmKey, sb.toString());

        editor.putInt(getResources().getString(R.string.keyAlarmTimeout), alarmTimeoutSec);
        // No picture is stored as "", since putString with null removes the key and the next
        // start would load the default picture. "" names no file, so it loads as null.
        editor.putString(getString(R.string.keyBgPicturePath), portraitBgPath == null ? "" : portraitBgPath);
        editor.putString(getString(R.string.keyBgPicturePathLand), landscapeBgPath == null ? "" : landscapeBgPath);
        // e.g. landscape 90 and portrait 0 give 90000; onCreate splits this with / 1000 and %
        // 1000.
        editor.putInt(getString(R.string.keyBgPictureRotation), landscapeRotation * 1000 + portraitRotation);
        String voiceNotiKey = getString(R.string.keyVoiceNoti);
        // The voice setting is a header followed by 24 values, one per hour from 0 to 23, each
        // followed by ";".
        StringBuilder sb2 = new StringBuilder("voiceNotiList;");
        for (int h = 0; h < 24; h++)
            sb2.append(String.format("%d;", Integer.valueOf(alarmStore.hourMask[h])));
        editor.putString(voiceNotiKey, sb2.toString());
        // apply writes in the background and does not report failure.
        editor.apply();
    }

    // ======================================================================
    //  Font loading
    // ======================================================================

    public final void loadTypeface(int fontIdx, String ttfPath) {
        // The face and style for a preset are read at the same index of these arrays.
        int[] styles = FontStyleDialog.FONT_STYLES;
        Typeface[] fonts = FontStyleDialog.FONT_FACES;
        String[] names = FontStyleDialog.FONT_NAMES;
        // -1 selects the custom TTF file, or the default face when no path is set or the file is
        // gone. Any index outside FONT_FACES also falls back to the default face.
        if (fontIdx == -1) {
            // A custom file is used only when it still exists.
            if (ttfPath != null && new File(ttfPath).exists())
                typeface = Typeface.createFromFile(ttfPath);
            else
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (fontIdx >= 0 && fontIdx < fonts.length)
            typeface = Typeface.create(fonts[fontIdx], styles[fontIdx]);
        else
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    }

    public final void hideSystemUi() {
        // API 19 and above get one more flag bit (0x1000) than older levels.
        int uiFlags = Build.VERSION.SDK_INT >= 19
                ? 0x1706
                : 0x706;
        // FLAG_FULLSCREEN hides the status bar and KEEP_SCREEN_ON stops the display from sleeping
        // while the clock is shown; onWindowFocusChanged calls this again when focus returns.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A negative index opens the dialog for a new alarm at the current time, encoded as hour * 100
     * + minute with 0x7f0000 ORed in (7:05 gives 705 | 0x7f0000); otherwise the stored value is
     * used.
     */
    public final void showClockDialog(int alarmIndex) {
        if (alarmIndex < 0) {
            Calendar cal = Calendar.getInstance();
            clockDialog = new ClockDialog(this, 0x7f0000 | cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE));
        } else {
            int alarmTime = alarmStore.alarms.get(alarmIndex).intValue();
            clockDialog = new ClockDialog(this, alarmTime);
        }
        clockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The listener gets the index, so it can tell a new alarm from an edit.
        clockDialog.setListener = new ClockSetListener(this, alarmIndex);
        clockDialog.closeListener = new SettingClickListener(this, 2);
        clockDialog.show();
    }

    /**
     * Does nothing when there is no player; otherwise it stops, releases and clears the player, so
     * it can be called again at any time.
     */
    public final void stopAlarmSound() {
        if (alarmPlayer != null) {
            alarmPlayer.stop();
            alarmPlayer.release();
            alarmPlayer = null;
        }
    }

    /**
     * Called after each look or layout change: it reloads the typeface, resets the draw cache and
     * applies the picture, color and icon tints.
     */
    public final void updateBackground() {
        ImageView bgView = findViewById(R.id.bgPicture);
        loadTypeface(fontStyleIdx, fontTtfPath);
        // "" and -1 never match real values, so every part redraws on the next tick.
        lastDateText = "";
        lastHour = -1;
        lastMinute = -1;
        lastAmpmText = "";
        lastSecond = -1;
        // The picture matches the current orientation; bit 256 (landscape) or 128 (portrait)
        // switches from FIT_CENTER, which keeps the aspect ratio, to FIT_XY, which stretches the
        // picture to fill.
        if (landscape) {
            if (landscapeBg != null) {
                ImageView.ScaleType scale = (settingsFlags & 256) == 0
                        ? ImageView.ScaleType.FIT_CENTER
                        : ImageView.ScaleType.FIT_XY;
                bgView.setScaleType(scale);
                bgView.setImageBitmap(landscapeBg);
            } else {
                // Resource 0 clears the picture, so only the color shows.
                bgView.setImageResource(0);
            }
        } else if (portraitBg != null) {
            ImageView.ScaleType scale = (settingsFlags & 128) == 0
                    ? ImageView.ScaleType.FIT_CENTER
                    : ImageView.ScaleType.FIT_XY;
            bgView.setScaleType(scale);
            bgView.setImageBitmap(portraitBg);
        } else {
            bgView.setImageResource(0);
        }
        // The battery percentage text takes the main text color.
        findViewById(R.id.llBack).setBackgroundColor(backgroundColor);
        ((TextView) findViewById(R.id.tvBattery)).setTextColor(textColors[0]);
        updateIcons();
    }

    @SuppressLint("DefaultLocale")
    public final void updateBattery(Intent batteryIntent) {
        // Reads level, scale and plugged from the battery intent; scale defaults to 100 and
        // plugged to -1.
        int level  = batteryIntent.getIntExtra("level", 0);
        int scale  = batteryIntent.getIntExtra("scale", 100);
        int plugged = batteryIntent.getIntExtra("plugged", -1);

        // AC, USB and wireless each count as charging; any other value, including the -1 default,
        // does not.
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS)
            charging = true;
        else
            charging = false;

        // Integer percentage, e.g. level 45 with scale 50 gives 90.
        int pct = (level * 100) / scale;

        // Thresholds pick the icon step, e.g. 75 uses the 60 icon and 29 uses the 20 icon; the
        // charging set is used while charging.
        if (pct >= 99) {
            batteryIconRes = charging == true
                    ? R.drawable.ic_battery_charging_100
                    : R.drawable.ic_battery_100;
        } else if (pct >= 90) {
            batteryIconRes = charging == true
                    ? R.drawable.ic_battery_charging_90
                    : R.drawable.ic_battery_90;
        } else if (pct >= 80) {
            batteryIconRes = charging == true
                    ? R.drawable.ic_battery_charging_80
                    : R.drawable.ic_battery_80;
        } else if (pct >= 60) {
            batteryIconRes = charging == true
                    ? R.drawable.ic_battery_charging_60
                    : R.drawable.ic_battery_60;
        } else if (pct >= 50) {
            batteryIconRes = charging == true
                    ? R.drawable.ic_battery_charging_50
                    : R.drawable.ic_battery_50;
        } else if (pct >= 30) {
            batteryIconRes = charging == true
                    ? R.drawable.ic_battery_charging_30
                    : R.drawable.ic_battery_30;
        } else {
            batteryIconRes = charging == true
                    ? R.drawable.ic_battery_charging_20
                    : R.drawable.ic_battery_20;
        }

        ((ImageView) findViewById(R.id.ivBattery))
                .setImageDrawable(tintDrawable(batteryIconRes, textColors[0]));
        ((TextView) findViewById(R.id.tvBattery))
                .setText(String.format("%d%%", Integer.valueOf(pct)));
    }

    public final void updateIcons() {
        // The alarm icon follows whether voice is enabled and the rotate icon follows bit 64; all
        // icons take the main text color.
        int alarmIcon   = alarmStore.isVoiceEnabled() ? R.drawable.ic_alarm : R.drawable.ic_alarm_off;
        int rotateIcon  = (settingsFlags & 64) == 0
                ? R.drawable.ic_screen_rotation : R.drawable.ic_screen_lock_rotation;
        ((ImageButton) findViewById(R.id.ibtnSettings))
                .setImageDrawable(tintDrawable(R.drawable.ic_settings, textColors[0]));
        ((ImageButton) findViewById(R.id.ibtnVoiceNoti))
                .setImageDrawable(tintDrawable(R.drawable.ic_notifications, textColors[0]));
        ((ImageView) findViewById(R.id.ivBattery))
                .setImageDrawable(tintDrawable(batteryIconRes, textColors[0]));
        ((ImageButton) findViewById(R.id.ibtnAlarm))
                .setImageDrawable(tintDrawable(alarmIcon, textColors[0]));
        ((ImageButton) findViewById(R.id.ibtnRotate))
                .setImageDrawable(tintDrawable(rotateIcon, textColors[0]));
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public final void updateOrientation() {
        // With bit 64 clear the sensor rotates freely; with it set, the screen stays in the
        // current landscape or portrait orientation but can still turn 180 degrees.
        int orientation;
        if ((settingsFlags & 64) == 0) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        } else if (landscape) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        setRequestedOrientation(orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is set again and rebuilt, and the battery readout is refreshed from the
        // sticky intent because the new views start without it.
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_main);
        setupViews();
        updateBattery(registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the storage permission request from showBackgroundPictureDialog.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                showBackgroundPictureDialog();
            else
                Toast.makeText(this, getString(R.string.permissionError),
                        Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System bars are hidden again whenever the window regains focus.
        if (hasFocus)
            hideSystemUi();
    }

    /**
     * SRC_IN keeps the icon's shape and alpha and replaces its color with the given one.
     */
    public final Drawable tintDrawable(int resId, int color) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    /**
     * Handles each orientation in turn: "d" loads the bundled picture, a missing file clears the
     * path, an existing file is decoded and rotated, and a null path leaves that bitmap unchanged.
     */
    public final void loadBackgroundImages() {
        if (portraitBgPath != null) {
            if (portraitBgPath.equals("d")) {
                if (portraitBg != null && !portraitBg.isRecycled())
                    portraitBg.recycle();
                portraitBg = BitmapFactory.decodeResource(
                        getResources(), R.drawable.default_port);
            } else if (!new File(portraitBgPath).exists()) {
                // A missing file clears the path, and saveSettings then stores "", no picture.
                portraitBgPath = null;
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the size, without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(portraitBgPath, opts);
                int w = opts.outWidth, h = opts.outHeight;
                opts.inJustDecodeBounds = false;
                // A picture up to 800 px on each side decodes at full size; a larger one is
                // sampled down by the longer side / 800, e.g. 3000x2000 gives 3, or about
                // 1000x667.
                int maxDim = 800;
                if (w <= maxDim && h <= maxDim) {
                    opts.inSampleSize = 1;
                } else {
                    // Integer division, so a 1000x900 picture gives a sample size of 1 and is
                    // decoded at full size.
                    opts.inSampleSize = (w > h) ? w / maxDim : h / maxDim;
                }
                Matrix matrix = new Matrix();
                // Rotated by the saved degrees for this orientation.
                matrix.postRotate(portraitRotation);
                Bitmap raw = BitmapFactory.decodeFile(portraitBgPath, opts);
                if (portraitBg != null && !portraitBg.isRecycled())
                    portraitBg.recycle();
                // createBitmap with the matrix makes the rotated copy, with filtering for smoother
                // edges.
                portraitBg = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, true);
            }
        }
        if (landscapeBgPath != null) {
            if (landscapeBgPath.equals("d")) {
                if (landscapeBg != null && !landscapeBg.isRecycled())
                    landscapeBg.recycle();
                landscapeBg = BitmapFactory.decodeResource(
                        getResources(), R.drawable.default_land);
            } else if (!new File(landscapeBgPath).exists()) {
                // The path is cleared here, and saveSettings then stores "" for no picture.
                landscapeBgPath = null;
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(landscapeBgPath, opts);
                int w = opts.outWidth, h = opts.outHeight;
                opts.inJustDecodeBounds = false;
                int maxDim = 800;
                if (w <= maxDim && h <= maxDim) {
                    opts.inSampleSize = 1;
                } else {
                    opts.inSampleSize = (w > h) ? w / maxDim : h / maxDim;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(landscapeRotation);
                Bitmap raw = BitmapFactory.decodeFile(landscapeBgPath, opts);
                if (landscapeBg != null && !landscapeBg.isRecycled())
                    landscapeBg.recycle();
                landscapeBg = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, true);
            }
        }
    }

    /**
     * Builds the font dialog once; the seek bars map progress to a scale (e.g. 120 gives 1.2) and
     * reset the draw cache, so the next tick redraws all parts with the new scale.
     */
    public final void prepareTextStyleDialog() {
        if (textDialog == null) {
            textDialog = new FontStyleDialog(this);
            // ActionClickListener codes 12 and 13 handle choosing a font and closing the dialog.
            textDialog.fontChosenListener = new ActionClickListener(this, 12);
            textDialog.closeListener = new ActionClickListener(this, 13);
            textDialog.heightListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    MainActivity.this.textHeightScale = progress / 100.0f;
                    MainActivity.this.lastDateText = "";
                    MainActivity.this.lastAmpmText = "";
                    MainActivity.this.lastSecond = -1;
                    MainActivity.this.lastMinute = -1;
                    MainActivity.this.lastHour = -1;
                }
            };
            textDialog.widthListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    MainActivity.this.textWidthScale = progress / 100.0f;
                    MainActivity.this.lastDateText = "";
                    MainActivity.this.lastAmpmText = "";
                    MainActivity.this.lastSecond = -1;
                    MainActivity.this.lastMinute = -1;
                    MainActivity.this.lastHour = -1;
                }
            };
            textDialog.posYListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    MainActivity.this.textPosYScale = progress / 100.0f;
                    MainActivity.this.lastDateText = "";
                    MainActivity.this.lastAmpmText = "";
                    MainActivity.this.lastSecond = -1;
                    MainActivity.this.lastMinute = -1;
                    MainActivity.this.lastHour = -1;
                }
            };
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
