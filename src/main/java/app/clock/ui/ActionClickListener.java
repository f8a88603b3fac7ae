/*
 * One click handler class serves many buttons of the desk clock and its dialogs. The integer given
 * at construction picks which branch of onClick runs, so each button gets its own instance with a
 * fixed id. Branches read and write MainActivity's fields directly, then call its redraw methods
 * such as updateBackground or setupViews. Several branches wire new dialogs to further instances
 * of this class, forming a chain: the gear dialog's buttons use ids 14 to 19, extra settings 23 to
 * 25, the background color picker 26, text colors 27, and the alarm list 28 and 29. The gear,
 * stopwatch, extra settings and alarm list dialogs are built once and kept on the activity, while
 * the color dialogs and the voice dialog are made anew on each click.
 */
package app.clock.ui;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.view.View;
import android.view.Window;

import com.calmezo.jinku.deskclock.MainActivity;
import com.calmezo.jinku.deskclock.R;

import java.util.Calendar;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Activity whose fields every branch reads and writes; the listener keeps no state of its own
     * besides these two finals.
     */
    public final MainActivity activity;
    /**
     * Selects the branch in onClick: 0 to 28 each have a case, and any other value, such as the 29
     * given to the alarm list's close button, goes to the default branch.
     */
    public final int actionId;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            // Records the orientation at the moment of picking, because the chosen image only
            // arrives later through imagePickerLauncher and must land in the slot of the
            // orientation shown now.
            case 0:
                activity.pickForLandscape = activity.landscape;
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                activity.imagePickerLauncher.launch(intent);
                break;
            // Turns the current orientation's picture a quarter turn and wraps at a full turn, so
            // repeated taps give 0, 90, 180, 270, 0; images are reloaded before the redraw so the
            // new angle is used.
            case 1:
                if (!activity.landscape) {
                    activity.portraitRotation += 90;
                    if (activity.portraitRotation >= 360) {
                        activity.portraitRotation = 0;
                    }
                } else {
                    activity.landscapeRotation += 90;
                    if (activity.landscapeRotation >= 360) {
                        activity.landscapeRotation = 0;
                    }
                }
                activity.loadBackgroundImages();
                activity.updateBackground();
                break;
            case 2:
                // Clears bit 0x100 in landscape or 0x80 in portrait, the same bits that case 3 sets.
                activity.settingsFlags &= activity.landscape ? ~256 : ~128;
                activity.updateBackground();
                break;
            case 3:
                activity.settingsFlags |= activity.landscape ? 256 : 128;
                activity.updateBackground();
                break;
            // Stores the fixed "d" path for the current orientation only, resets the background
            // color to black with alpha 0x99 (153 of 255), then reloads and redraws.
            case 4:
                if (activity.landscape) {
                    activity.landscapeBgPath = "d";
                } else {
                    activity.portraitBgPath = "d";
                }
                activity.backgroundColor = 0x99000000;
                activity.loadBackgroundImages();
                activity.updateBackground();
                break;
            // Drops the picture of the current orientation: the bitmap is recycled unless it
            // already was, and the field is nulled so a recycled bitmap is never drawn.
            case 5:
                if (activity.landscape) {
                    activity.landscapeBgPath = null;
                    if (activity.landscapeBg != null && !activity.landscapeBg.isRecycled()) {
                        activity.landscapeBg.recycle();
                    }
                    activity.landscapeBg = null;
                } else {
                    activity.portraitBgPath = null;
                    if (activity.portraitBg != null && !activity.portraitBg.isRecycled()) {
                        activity.portraitBg.recycle();
                    }
                    activity.portraitBg = null;
                }
                activity.updateBackground();
                break;
            // Goes back from the picture dialog to the gear dialog; both must already exist.
            case 6:
                activity.bgPictureDialog.dismiss();
                activity.gearDialog.show();
                break;
            // Ends a ringing alarm: the sound stops, alarm and media volumes return to the values
            // the activity saved, the next alarm is scheduled, and the alarm dialog closes.
            case 7:
                activity.stopAlarmSound();
                activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, activity.savedAlarmVolume, AudioManager.FLAG_PLAY_SOUND);
                activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.savedMediaVolume, AudioManager.FLAG_PLAY_SOUND);
                activity.alarmStore.scheduleAlarm();
                activity.alarmDialog.dismiss();
                break;
            // The gear dialog is built on first use only, with ids 14 to 19 for its buttons. Its
            // blur bar's progress is the radius minus one after the cast drops any fraction, so a
            // radius of 5.7 gives 4.
            case 8:
                if (activity.gearDialog == null) {
                    activity.gearDialog = new GearSettingsDialog(activity);
                    activity.gearDialog.textColorClickListener = new ActionClickListener(activity, 14);
                    activity.gearDialog.bgColorClickListener = new ActionClickListener(activity, 15);
                    activity.gearDialog.bgPicClickListener = new ActionClickListener(activity, 16);
                    activity.gearDialog.textStyleClickListener = new ActionClickListener(activity, 17);
                    activity.gearDialog.blurProgress = ((int) activity.blurRadius) - 1;
                    activity.gearDialog.blurChangeListener = new ScaleSeekBarListener(activity);
                    activity.gearDialog.extraSettingsClickListener = new ActionClickListener(activity, 18);
                    activity.gearDialog.closeClickListener = new ActionClickListener(activity, 19);
                    activity.gearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.gearDialog.setCancelable(false);
                }
                activity.gearDialog.show();
                break;
            // The tap time is stored on every tap, not only after a double tap, so three quick
            // taps count as two double taps; the stopwatch dialog is built once and shown again
            // each time.
            case 9:
                // Two taps within 200 ms count as a double tap.
                long now = Calendar.getInstance().getTimeInMillis();
                if (now - activity.lastSecondsTapMs < 200) {
                    if (activity.stopwatchDialog == null) {
                        activity.stopwatchDialog = new StopwatchDialog(activity);
                        activity.stopwatchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    }
                    activity.stopwatchDialog.show();
                }
                activity.lastSecondsTapMs = now;
                break;
            // Same double-tap test as case 9 with its own timestamp; a double tap on the time
            // speaks with false, one on the date (case 11) with true.
            case 10:
                long now2 = Calendar.getInstance().getTimeInMillis();
                if (now2 - activity.lastTimeTapMs < 200) {
                    activity.alarmStore.speakTime(false);
                }
                activity.lastTimeTapMs = now2;
                break;
            case 11:
                long now3 = Calendar.getInstance().getTimeInMillis();
                if (now3 - activity.lastDateTapMs < 200) {
                    activity.alarmStore.speakTime(true);
                }
                activity.lastDateTapMs = now3;
                break;
            // Takes the text style dialog's selected style and font file as current, then redraws.
            case 12:
                activity.fontStyleIdx = activity.textDialog.selected;
                activity.fontTtfPath = activity.textDialog.currentFont;
                activity.updateBackground();
                break;
            case 13:
                activity.textDialog.dismiss();
                activity.gearDialog.show();
                break;
            // Tests whether all four text colors match by moving ci while colors 1 to 3 equal
            // color 0; for W, W, R, W the loop stops at ci = 2, so allSame is false, while four
            // equal colors run ci to 4.
            case 14:
                activity.gearDialog.dismiss();
                int ci = 1;
                while (ci < 4 && activity.textColors[ci] == activity.textColors[0]) {
                    ci++;
                }
                boolean allSame = ci >= 4;
                activity.textColorDialog = new TextColorDialog(activity, new ActionClickListener(activity, 27), new ColorSeekBarListener(activity), allSame);
                activity.textColorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Shown before its views are used, since the dialog sets its layout in onCreate,
                // which runs on the first show; before that findViewById finds nothing.
                activity.textColorDialog.show();
                Dialog colorDlg = activity.textColorDialog;
                colorDlg.findViewById(R.id.btnDate).setBackgroundColor(activity.backgroundColor);
                colorDlg.findViewById(R.id.btnHour).setBackgroundColor(activity.backgroundColor);
                colorDlg.findViewById(R.id.btnAMPM).setBackgroundColor(activity.backgroundColor);
                colorDlg.findViewById(R.id.btnSec).setBackgroundColor(activity.backgroundColor);
                // Splits each packed ARGB color by shifting and masking: 0x80FF4000 gives alpha
                // 128, red 255, green 64, blue 0; refresh then pushes the values into the dialog's
                // buttons and bars.
                for (int i = 0; i < 4; i++) {
                    activity.textColorDialog.alpha = (activity.textColors[i] >> 24) & 255;
                    activity.textColorDialog.reds[i] = (activity.textColors[i] >> 16) & 255;
                    activity.textColorDialog.greens[i] = (activity.textColors[i] >> 8) & 255;
                    activity.textColorDialog.blues[i] = activity.textColors[i] & 255;
                    activity.textColorDialog.refresh();
                }
                break;
            // A new picker opens each time, preloaded with the current background channels; its
            // confirm button, id 26, writes the result back. requestWindowFeature must come before
            // show, because Android rejects it once content is set.
            case 15:
                activity.colorPickerDialog = new ColorPickerDialog(activity, new ActionClickListener(activity, 26), new ValueSeekBarListener(activity));
                ColorPickerDialog colorPicker = activity.colorPickerDialog;
                int bgColor = activity.backgroundColor;
                colorPicker.alpha = (bgColor >> 24) & 255;
                colorPicker.red = (bgColor >> 16) & 255;
                colorPicker.green = (bgColor >> 8) & 255;
                colorPicker.blue = bgColor & 255;
                colorPicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
                activity.colorPickerDialog.show();
                break;
            // Swaps the gear dialog for the background picture dialog.
            case 16:
                activity.gearDialog.dismiss();
                activity.showBackgroundPictureDialog();
                break;
            // Shows the text style dialog with its bars set to the current scales as whole
            // percentages: a width scale of 1.25 gives 125, and the cast truncates, so 0.999 gives
            // 99.
            case 17:
                activity.gearDialog.dismiss();
                activity.prepareTextStyleDialog();
                activity.textDialog.show();
                int widthPct = (int) (activity.textWidthScale * 100.0f);
                int heightPct = (int) (activity.textHeightScale * 100.0f);
                int posYPct = (int) (activity.textPosYScale * 100.0f);
                activity.textDialog.widthBar.setProgress(widthPct);
                activity.textDialog.heightBar.setProgress(heightPct);
                activity.textDialog.posYBar.setProgress(posYPct);
                break;
            // After the dialog is built once, every open copies the activity's current values into
            // it. The dialog edits only these copies, so Cancel (id 25) just dismisses, and Apply
            // (id 24) copies them back.
            case 18:
                if (activity.extraSettingsDialog == null) {
                    activity.extraSettingsDialog = new ExtraSettingsDialog(activity);
                    activity.extraSettingsDialog.chooseAlarmSoundClickListener = new ActionClickListener(activity, 23);
                    activity.extraSettingsDialog.applyClickListener = new ActionClickListener(activity, 24);
                    activity.extraSettingsDialog.cancelClickListener = new ActionClickListener(activity, 25);
                    activity.extraSettingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.extraSettingsDialog.setCancelable(false);
                }
                ExtraSettingsDialog extraDialog = activity.extraSettingsDialog;
                extraDialog.audioManager = activity.audioManager;
                // The dialog keeps the preview player that its first onCreate made.
                if (extraDialog.mediaPlayer == null)
                    extraDialog.mediaPlayer = activity.alarmPlayer;
                extraDialog.settingsFlags = activity.settingsFlags;
                extraDialog.alarmSound = activity.alarmUri;
                extraDialog.timeLimit = activity.alarmTimeoutSec;
                extraDialog.alarmVolume = activity.alarmVolume;
                extraDialog.show();
                break;
            // Settings are saved before the gear dialog closes.
            case 19:
                activity.saveSettings();
                activity.gearDialog.dismiss();
                break;
            // Flips bit 0x40 of the settings flags, so a second press restores it, then refreshes
            // icons and orientation.
            case 20:
                activity.settingsFlags ^= 64;
                activity.updateIcons();
                activity.updateOrientation();
                break;
            // The alarm list is built once over the store's alarms list, with add (28), close
            // (29), and SettingClickListener ids 0 and 1; the on/off label is set after show from
            // the store's current state.
            case 21:
                if (activity.alarmListDialog == null) {
                    activity.alarmListDialog = new AlarmListDialog(activity, activity.alarmStore.alarms);
                    activity.alarmListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.alarmListDialog.addClickListener = new ActionClickListener(activity, 28);
                    activity.alarmListDialog.closeClickListener = new ActionClickListener(activity, 29);
                    activity.alarmListDialog.onOffClickListener = new SettingClickListener(activity, 0);
                    activity.alarmListDialog.eraseAllClickListener = new SettingClickListener(activity, 1);
                    activity.alarmListDialog.itemClickListener = new ItemClickListener(activity);
                }
                activity.alarmListDialog.show();
                activity.alarmListDialog.setOnOffLabel(activity.alarmStore.isVoiceEnabled());
                break;
            // A new voice dialog each time, given the store's hour mask and the always flag from
            // bit 0x10; OK goes to SaveHoursListener and cancel to DialogButtonListener id 0.
            case 22:
                VoiceNotiDialog voiceDialog = new VoiceNotiDialog(activity, activity.alarmStore.hourMask);
                voiceDialog.alwaysNoti = (activity.settingsFlags & 0x10) != 0;
                voiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                voiceDialog.setCancelable(false);
                voiceDialog.okListener = new SaveHoursListener(activity, voiceDialog);
                voiceDialog.cancelListener = new DialogButtonListener(voiceDialog, 0);
                voiceDialog.show();
                break;
            // Opens the system ringtone picker from the sound still pending in the extra settings
            // dialog rather than the applied one, with silent and default entries hidden; the
            // alarm stream is first set to the activity's alarm volume.
            case 23:
                Intent pickerIntent = new Intent();
                pickerIntent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
                pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, activity.extraSettingsDialog.alarmSound);
                pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, activity.alarmVolume, AudioManager.FLAG_PLAY_SOUND);
                activity.ringtonePickerLauncher.launch(pickerIntent);
                break;
            // Commits the dialog's pending values to the activity and to the alarm store's flags,
            // then rebuilds the views through setupViews.
            case 24:
                activity.settingsFlags = activity.extraSettingsDialog.settingsFlags;
                activity.alarmStore.flags = activity.settingsFlags;
                activity.alarmUri = activity.extraSettingsDialog.alarmSound;
                activity.alarmTimeoutSec = activity.extraSettingsDialog.timeLimit;
                activity.alarmVolume = activity.extraSettingsDialog.alarmVolume;
                activity.lastMinute++;
                activity.extraSettingsDialog.dismiss();
                activity.setupViews();
                break;
            case 25:
                activity.extraSettingsDialog.dismiss();
                break;
            // The picked color becomes the background, then the picker closes.
            case 26:
                activity.backgroundColor = activity.colorPickerDialog.getColor();
                activity.updateBackground();
                activity.colorPickerDialog.dismiss();
                break;
            // Reads all four colors through colorAt, so with set-to-all on every part gets the
            // first color; then returns to the gear dialog.
            case 27:
                for (int i2 = 0; i2 < 4; i2++) {
                    activity.textColors[i2] = activity.textColorDialog.colorAt(i2);
                }
                activity.updateBackground();
                activity.textColorDialog.dismiss();
                activity.gearDialog.show();
                break;
            // The alarm list's add button; passes -1 to showClockDialog.
            case 28:
                activity.showClockDialog(-1);
                break;
            // Reached by id 29, the alarm list's close button, and by any id without its own case.
            default:
                activity.alarmListDialog.dismiss();
                break;
        }
    }

    public ActionClickListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }
}
