/*
 * Receives results of activities launched from MainActivity and applies them according to the kind
 * fixed at construction. Kind 0 takes a picked ringtone URI, stores it as the extra-settings
 * dialog's alarm sound, refreshes its labels and resets the alarm stream volume. Every other kind
 * treats the result as a picked image: it resolves the image to a file path, stores it as the
 * landscape or portrait background, caps the background color's opacity, then reloads and redraws
 * the backgrounds. A result other than RESULT_OK leaves all state unchanged.
 */
package app.clock.ui;

import android.app.Activity;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.calmezo.jinku.deskclock.MainActivity;

public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    /**
     * Chooses the branch in onActivityResult: 0 for the ringtone result, any other value for the
     * background image.
     */
    public final int kind;
    public final MainActivity activity;

    public ActivityResultHandler(MainActivity owner, int resultKind) {
        kind = resultKind;
        activity = owner;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch(kind) {
            default:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Top byte of the packed ARGB background color; for example, 0xFF202020 gives
                    // 0xFF.
                    int alpha = (activity.backgroundColor >> 24) & 0xFF;
                    Uri imageUri = result.getData().getData();
                    String imagePath = null;
                    Cursor cursor = activity.getContentResolver().query(imageUri, null, null, null, null);
                    // Turns the picked content URI into a file path through the MediaStore DATA
                    // column of the first row. Without a row or that column the pick is dropped.
                    if (cursor == null) break;
                    try {
                        int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // A break here leaves the switch, but the finally block still closes the
                        // cursor.
                        if (!cursor.moveToNext() || column < 0) break;
                        imagePath = cursor.getString(column);
                    } finally {
                        cursor.close();
                    }
                    // pickForLandscape chooses which orientation's background path is replaced.
                    if (activity.pickForLandscape)
                        activity.landscapeBgPath = imagePath;
                    else
                        activity.portraitBgPath = imagePath;
                    // Opacity above 0x90 is lowered to exactly 0x90 and the RGB bits are kept, so
                    // 0xFF202020 becomes 0x90202020, while 0x80202020 is left as it is.
                    if (alpha > 0x90) { //Change the opacity of background color
                        activity.backgroundColor = (activity.backgroundColor & 0x00FFFFFF) | (0x90 << 24);
                    }
                    activity.loadBackgroundImages();
                    activity.updateBackground();
                }
                break;
            case 0:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri uri = (Uri) result.getData().getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    ExtraSettingsDialog settDlg = activity.extraSettingsDialog;
                    settDlg.alarmSound = uri;
                    settDlg.updateSettingLabels();
                    // Sets the alarm stream back to the volume saved in the dialog, with
                    // FLAG_PLAY_SOUND asking the system to play its feedback sound.
                    settDlg.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, settDlg.originalVolume, AudioManager.FLAG_PLAY_SOUND);
                }
                break;
        }
    }
}
