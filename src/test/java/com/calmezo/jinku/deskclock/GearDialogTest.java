/*
 * Works through the gear settings dialog and the dialogs it opens: text colours per part or for
 * all, background colour, the background picture with its permission, pick, fit, rotation,
 * brightness, default and delete, font and text scales, and blur. Each sub-dialog writes into the
 * activity's fields as its controls change, and its close button returns to the gear dialog, which
 * stays showing. The colour checks read rendered pixels, so two tests run in native graphics mode.
 */
package com.calmezo.jinku.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.clock.ui.FontStyleDialog;
import app.clock.ui.GearSettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class GearDialogTest {

    /**
     * Clicks settings, then runs the app for 100 ms so the gear dialog is showing before it is
     * returned.
     */
    private static GearSettingsDialog openGear(MainActivity activity) {
        activity.findViewById(R.id.ibtnSettings).performClick();
        ClockApp.run(100);
        return activity.gearDialog;
    }

    /**
     * setProgress calls the bar's change listener with fromUser false; the dialogs are expected to
     * act on that just as on a drag.
     */
    private static void seek(Dialog dialog, int id, int progress) {
        ((SeekBar) dialog.findViewById(id)).setProgress(progress);
    }

    /**
     * True if any pixel equals the colour exactly, alpha included.
     */
    private static boolean drawnIn(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) return true;
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textColoursPerPartAndForAll() {
        MainActivity activity = ClockApp.start().get();
        openGear(activity).findViewById(R.id.btnTextColor).performClick();
        Dialog colors = activity.textColorDialog;
        TextView toAll = colors.findViewById(R.id.tvSetToAll);
        // Set-to-all starts on; turning it off lets the sliders edit a single part.
        assertEquals("Yes", toAll.getText().toString());

        colors.findViewById(R.id.btnSetToAll).performClick();
        assertEquals("No", toAll.getText().toString());
        // btnHour selects part 1 of textColors; starting from opaque white, zeroing red and green
        // leaves 0xFF0000FF.
        colors.findViewById(R.id.btnHour).performClick();
        seek(colors, R.id.sbRed, 0);
        seek(colors, R.id.sbGreen, 0);
        assertEquals(0xFF0000FF, activity.textColors[1]);
        colors.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.gearDialog.isShowing());
        assertArrayEquals(new int[]{-1, 0xFF0000FF, -1, -1}, activity.textColors);
        ClockApp.run(1500);
        // After a tick, the time image must contain those blue pixels.
        assertTrue(drawnIn(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivTime)).getDrawable()).getBitmap(), 0xFF0000FF));

        activity.gearDialog.findViewById(R.id.btnTextColor).performClick();
        colors = activity.textColorDialog;
        // With set-to-all back on, zeroing blue gives 0xFFFFFF00 to all four parts, and the
        // battery text and the icon tint follow.
        colors.findViewById(R.id.btnSetToAll).performClick();
        seek(colors, R.id.sbBlue, 0);
        colors.findViewById(R.id.btnClose).performClick();
        assertArrayEquals(new int[]{0xFFFFFF00, 0xFFFFFF00, 0xFFFFFF00, 0xFFFFFF00}, activity.textColors);
        assertEquals(0xFFFFFF00, ((TextView) activity.findViewById(R.id.tvBattery)).getCurrentTextColor());
        // The icons are tinted in the date's colour.
        assertEquals(new PorterDuffColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_IN),
                ((ImageView) activity.findViewById(R.id.ibtnSettings)).getDrawable().getColorFilter());
    }

    @Test
    public void backgroundColour() {
        MainActivity activity = ClockApp.start().get();
        openGear(activity).findViewById(R.id.btnBgColor).performClick();
        Dialog picker = activity.colorPickerDialog;
        // The alpha slider starts at 0x99; with green left at 0, red 255 and blue 16 read as
        // #99FF0010.
        assertEquals(0x99, ((SeekBar) picker.findViewById(R.id.sbAlpha)).getProgress());
        seek(picker, R.id.sbRed, 255);
        seek(picker, R.id.sbBlue, 16);
        assertEquals("#99FF0010", ((TextView) picker.findViewById(R.id.tvColorCode)).getText().toString());
        picker.findViewById(R.id.btnClose).performClick();
        assertFalse(picker.isShowing());
        assertEquals(0x99FF0010, activity.backgroundColor);
        // The chosen colour is both stored and applied as llBack's background.
        assertEquals(0x99FF0010, ((ColorDrawable) activity.findViewById(R.id.llBack).getBackground()).getColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundPicture() throws Exception {
        MainActivity activity = ClockApp.start().get();
        ShadowActivity shadow = shadowOf(activity);

        // Without the permission it is asked for; a refusal says so.
        openGear(activity).findViewById(R.id.btnBgPic).performClick();
        // Request code 2 is the one that onRequestPermissionsResult answers for the picture
        // dialog; a denial only shows a toast.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(2, read, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permissionError), ShadowToast.getTextOfLatestToast());
        // The dialog opens only after the permission is really granted and the result reports it.
        shadowOf(activity.getApplication()).grantPermissions(read);
        activity.onRequestPermissionsResult(2, read, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = activity.bgPictureDialog;
        assertTrue(dialog.isShowing());

        // A picked image: the media store resolves its content URI to a file.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "picture.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Robolectric's media store gives the inserted row a DATA path; the test writes a real
        // 40x20 PNG there so the picked URI resolves to a readable file.
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        String path;
        try (Cursor c = activity.getContentResolver().query(picked, null, null, null, null)) {
            c.moveToNext();
            path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog.findViewById(R.id.btnChooseImage).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI is resolved to the file path and stored as portraitBgPath, the picture
        // shows 40 pixels wide, and backgroundColor becomes 0x90000000.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(file.getPath(), activity.portraitBgPath);
        assertEquals(0x90000000, activity.backgroundColor);
        ImageView picture = activity.findViewById(R.id.bgPicture);
        assertEquals(40, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // A URI that no provider answers gives no cursor and leaves the picture as it was.
        dialog.findViewById(R.id.btnChooseImage).performClick();
        // A URI under an authority with no provider gives no cursor, so portraitBgPath keeps its
        // value.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://elsewhere/images/1")));
        assertEquals(file.getPath(), activity.portraitBgPath);

        dialog.findViewById(R.id.btnFitFull).performClick();
        assertEquals(ImageView.ScaleType.FIT_XY, picture.getScaleType());
        dialog.findViewById(R.id.btnOriginalScale).performClick();
        assertEquals(ImageView.ScaleType.FIT_CENTER, picture.getScaleType());
        // A 90-degree turn swaps width and height, so the 40x20 picture is now 20 wide.
        dialog.findViewById(R.id.btnRotation).performClick();
        assertEquals(90, activity.portraitRotation);
        assertEquals(20, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        seek(dialog, R.id.sbBrightness, 55);
        // Brightness 55 gives alpha 0xC8, which is 200, or 255 minus 55.
        assertEquals(0xC8000000, activity.backgroundColor);

        dialog.findViewById(R.id.btnSetToDefault).performClick();
        // Default stores the path "d" and resets the background to 0x99000000; the picture then
        // shown is 90 pixels wide.
        assertEquals("d", activity.portraitBgPath);
        assertEquals(0x99000000, activity.backgroundColor);
        assertEquals(90, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // Delete clears both the stored path and the shown drawable.
        dialog.findViewById(R.id.btnDelete).performClick();
        assertNull(activity.portraitBgPath);
        assertNull(picture.getDrawable());
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.gearDialog.isShowing());
    }

    @Test
    public void textStyle() {
        MainActivity activity = ClockApp.start().get();
        // A font file the device holds, beside the built-in faces.
        activity.textDialog.fontNames.add("/system/fonts/Clock.ttf");
        openGear(activity).findViewById(R.id.btnTextStyle).performClick();
        FontStyleDialog dialog = activity.textDialog;
        assertTrue(dialog.isShowing());
        // Running 100 ms lets the list lay out its rows, so getChildAt returns them.
        ClockApp.run(100);
        ListView fonts = dialog.findViewById(R.id.lvFontList);
        assertEquals("Default_BOLD", ((TextView) fonts.getChildAt(0)).getText().toString());

        // Row 4 is a bold built-in face: its index is stored and the typeface comes out bold.
        fonts.performItemClick(fonts.getChildAt(4), 4, 4);
        assertEquals(4, activity.fontStyleIdx);
        assertEquals(Typeface.BOLD, activity.typeface.getStyle());
        // Row 8 is the added file: fontStyleIdx becomes -1 and the path goes to fontTtfPath; the
        // click needs no view.
        fonts.performItemClick(null, 8, 8);
        assertEquals(-1, activity.fontStyleIdx);
        assertEquals("/system/fonts/Clock.ttf", activity.fontTtfPath);

        seek(dialog, R.id.sbHeight, 150);
        seek(dialog, R.id.sbWidth, 50);
        seek(dialog, R.id.sbPosY, 120);
        // Each scale is the progress divided by 100: 150 gives 1.5, 50 gives 0.5 and 120 gives
        // 1.2.
        assertEquals(1.5f, activity.textHeightScale, 0);
        assertEquals(0.5f, activity.textWidthScale, 0);
        assertEquals(1.2f, activity.textPosYScale, 0);
        // Each reset button puts only its own scale back to 1.0, so the Y position stays at 1.2
        // until btnPosY.
        dialog.findViewById(R.id.btnHeight).performClick();
        dialog.findViewById(R.id.btnWidth).performClick();
        assertEquals(1.0f, activity.textHeightScale, 0);
        assertEquals(1.0f, activity.textWidthScale, 0);
        assertEquals(1.2f, activity.textPosYScale, 0);
        dialog.findViewById(R.id.btnPosY).performClick();
        assertEquals(1.0f, activity.textPosYScale, 0);

        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.gearDialog.isShowing());
    }

    @Test
    public void blurAndCloseSaves() {
        MainActivity activity = ClockApp.start().get();
        GearSettingsDialog gear = openGear(activity);
        seek(gear, R.id.sbBlur, 4);
        // Blur progress 4 gives radius 5.0, one more than the progress.
        assertEquals(5.0f, activity.blurRadius, 0);
        gear.findViewById(R.id.btnClose).performClick();
        assertFalse(gear.isShowing());
        // Closing the gear dialog writes blurRadius into the preferences file named by configname.
        assertEquals(5.0f, activity.getSharedPreferences(activity.getString(R.string.configname), 0)
                .getFloat(activity.getString(R.string.keyBlurRadius), 0), 0);
    }
}
