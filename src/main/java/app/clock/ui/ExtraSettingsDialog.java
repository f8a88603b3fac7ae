/*
 * Shows and edits the clock's extra settings: on/off options packed into settingsFlags, an alarm
 * volume, an alarm time limit in seconds and the alarm sound. The caller fills the public fields
 * and audioManager before the dialog is created. onCreate prepares a MediaPlayer for previews,
 * wires each button to an ExtraSettingsClickListener by mode number and draws the labels through
 * updateSettingLabels. Dragging the volume bar plays alarmSound on the alarm stream, and the
 * earlier stream volume is restored when the drag ends.
 */
package app.clock.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmezo.jinku.deskclock.R;

/**
 * Dialog to adjust extra settings.
 */
public class ExtraSettingsDialog extends Dialog {
    /**
     * Bits read by updateSettingLabels and toggled by ExtraSettingsClickListener: 1 start at boot,
     * 2 start on connection, 4 finish on disconnection, 8 dimming and 32 24-hour time.
     */
    public int settingsFlags;
    /**
     * Alarm stream level. It seeds the volume bar, whose maximum is the stream's maximum, and is
     * updated on every bar change.
     */
    public int alarmVolume;
    /**
     * Shown in seconds, for example as label(30s); the bar limits it to 0 to 60.
     */
    public int timeLimit;

    public final Context context;
    /**
     * Must be assigned before the dialog is created, because onCreate reads the alarm stream
     * volume from it.
     */
    public AudioManager audioManager;
    /**
     * Alarm stream volume captured in onCreate and written back each time a volume drag ends.
     */
    public int originalVolume;
    public MediaPlayer mediaPlayer;

    /**
     * Listener for choose alarm sound button action.
     */
    public View.OnClickListener chooseAlarmSoundClickListener = null;
    /**
     * Listener for apply button action.
     */
    public View.OnClickListener applyClickListener = null;
    /**
     * Listener for cancel button action.
     */
    public View.OnClickListener cancelClickListener = null;
    /**
     * Current alarm sound Uri address.
     */
    public Uri alarmSound = null;
    
    /**
     * onCreate sets this to true on API 29 and above but never sets it to false, so on lower
     * levels a value assigned by the caller stands.
     */
    public boolean startBootRestricted = false;

    /**
     * Constructor.
     * @param context Context.
     */
    public ExtraSettingsDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Updates the labels showing the current settings.
     */
    @SuppressLint("DefaultLocale")
    public final void updateSettingLabels() {
        TextView tvStartBoot = findViewById(R.id.tvStartBoot);
        int tempColor;
        // Each flag is shown as yes in black when set and as no in gray when clear.
        if ((settingsFlags & 1) != 0) {
            tvStartBoot.setText(context.getResources().getString(R.string.yes));
            tempColor = context.getResources().getColor(R.color.black);
        } else {
            tvStartBoot.setText(context.getResources().getString(R.string.no));
            tempColor = context.getResources().getColor(R.color.gray);
        }
        tvStartBoot.setTextColor(tempColor);

        TextView tvStartConnected = findViewById(R.id.tvStartConnected);
        if ((settingsFlags & 2) != 0) {
            tvStartConnected.setText(context.getResources().getString(R.string.yes));
            tempColor = context.getResources().getColor(R.color.black);
        } else {
            tvStartConnected.setText(context.getResources().getString(R.string.no));
            tempColor = context.getResources().getColor(R.color.gray);
        }
        tvStartConnected.setTextColor(tempColor);

        TextView tvFinishDisconnected = findViewById(R.id.tvFinishDisconnected);
        if ((settingsFlags & 4) != 0) {
            tvFinishDisconnected.setText(context.getResources().getString(R.string.yes));
            tempColor = context.getResources().getColor(R.color.black);
        } else {
            tvFinishDisconnected.setText(context.getResources().getString(R.string.no));
            tempColor = context.getResources().getColor(R.color.gray);
        }
        tvFinishDisconnected.setTextColor(tempColor);

        TextView tv24Hour = findViewById(R.id.tv24Hour);
        if ((settingsFlags & 32) != 0) {
            tv24Hour.setText(context.getResources().getString(R.string.yes));
            tempColor = context.getResources().getColor(R.color.black);
        } else {
            tv24Hour.setText(context.getResources().getString(R.string.no));
            tempColor = context.getResources().getColor(R.color.gray);
        }
        tv24Hour.setTextColor(tempColor);

        TextView tvChooseAlarmSound = findViewById(R.id.tvChooseAlarmSound);
        // Shows the title of the ringtone at alarmSound.
        tvChooseAlarmSound.setText(RingtoneManager.getRingtone(context, alarmSound).getTitle(context));

        TextView tvAlarmTimeLimit = findViewById(R.id.tvAlarmTimeLimit);
        tvAlarmTimeLimit.setText(String.format("%s(%ds)", context.getResources().getString(R.string.alarmtimelimit), timeLimit));

        TextView tvDimming = findViewById(R.id.tvDimming);
        if ((settingsFlags & 8) == 8) {
            tvDimming.setText(context.getResources().getString(R.string.yes));
            tempColor = context.getResources().getColor(R.color.black);
        } else {
            tvDimming.setText(context.getResources().getString(R.string.no));
            tempColor = context.getResources().getColor(R.color.gray);
        }
        tvDimming.setTextColor(tempColor);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.dlg_extrasettings);
        
        final int maxAlarmVolume;
        // Read before any change so that the preview's volume can be undone when the drag ends.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        
        mediaPlayer = new MediaPlayer();
        // Above API 21 the player is tagged with alarm usage; on lower levels it is bound to the
        // alarm stream directly. Either way, previews follow the alarm volume.
        if (Build.VERSION.SDK_INT > 21) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            mediaPlayer.setAudioAttributes(attributes);
        } else
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

        // Restricts function of starting at boot
        if (Build.VERSION.SDK_INT >= 29) startBootRestricted = true;

        // Mode numbers 0 to 7 select the branch in ExtraSettingsClickListener.onClick.
        findViewById(R.id.btnStartBoot).setOnClickListener(
                new ExtraSettingsClickListener(this, 0));
        findViewById(R.id.btnStartConnected).setOnClickListener(
                new ExtraSettingsClickListener(this, 1));
        findViewById(R.id.btnFinishDisconnected).setOnClickListener(
                new ExtraSettingsClickListener(this, 2));
        findViewById(R.id.btn24Hour).setOnClickListener(
                new ExtraSettingsClickListener(this, 3));
        findViewById(R.id.btnChooseAlarmSound).setOnClickListener(
                new ExtraSettingsClickListener(this, 4));
        ((SeekBar)findViewById(R.id.sbAlarmVolume)).setMax(maxAlarmVolume);
        ((SeekBar)findViewById(R.id.sbAlarmVolume)).setProgress(alarmVolume);
        ((SeekBar)findViewById(R.id.sbAlarmVolume)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alarmVolume = progress;
                // Every progress change is applied to the alarm stream at once, and
                // FLAG_PLAY_SOUND asks the system to play its volume feedback sound.
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, AudioManager.FLAG_PLAY_SOUND);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Applies the current level first, then loads alarmSound, loops it and prepares it
                // synchronously before starting playback.
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, AudioManager.FLAG_PLAY_SOUND);
                try {
                    mediaPlayer.setDataSource(context, alarmSound);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    // Sound does not exist or cannot be initialized.
                    e.printStackTrace();
                    // Puts the player back in its idle state so that the next drag can call
                    // setDataSource again.
                    mediaPlayer.reset();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Calling stop and then reset leaves the player idle for the next drag. The stream
                // then returns to originalVolume, so the chosen level survives only in
                // alarmVolume.
                mediaPlayer.stop();
                mediaPlayer.reset();
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        });
        ((SeekBar)findViewById(R.id.sbAlarmTimeLimit)).setMax(60);
        ((SeekBar)findViewById(R.id.sbAlarmTimeLimit)).setProgress(timeLimit);
        ((SeekBar)findViewById(R.id.sbAlarmTimeLimit)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Redraws only the time limit label, in the same format that updateSettingLabels
                // uses.
                timeLimit = progress;
                ((TextView)findViewById(R.id.tvAlarmTimeLimit))
                        .setText(String.format("%s(%ds)",
                                context.getResources().getString(R.string.alarmtimelimit),
                                timeLimit));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        findViewById(R.id.btnDimming).setOnClickListener(
                new ExtraSettingsClickListener(this, 5));
        findViewById(R.id.btnApply).setOnClickListener(
                new ExtraSettingsClickListener(this, 6));
        findViewById(R.id.btnCancel).setOnClickListener(
                new ExtraSettingsClickListener(this, 7));

        // Draws every label once for the values the caller supplied.
        updateSettingLabels();
    }
}
