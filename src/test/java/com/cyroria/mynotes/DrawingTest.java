/*
 * Robolectric tests of the drawing screens. Strokes are sent to the pad as synthetic touch events
 * and the drawing is saved under a title. The stored row's Base64 PNG is then decoded with
 * ImageUtility so its pixel colours can be checked. The tests cover locking, pen colour, style and
 * width, the eraser and clear, a gallery background, editing an existing drawing, deleting a
 * locked one, the storage permission request and sharing as JPEG. Colour checks allow a small
 * difference in each channel, so antialiasing and compression do not fail them.
 */
package com.cyroria.mynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyroria.mynotes.activity.ColorPalletActivity;
import com.cyroria.mynotes.activity.DrawingsActivity;
import com.cyroria.mynotes.activity.EditDrawingActivity;
import com.cyroria.mynotes.domain.UserSession;
import com.cyroria.mynotes.utility.ApplicationLaunch;
import com.cyroria.mynotes.utility.ImageUtility;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    /**
     * This is what the saved picture shows wherever nothing has been drawn on a new pad.
     */
    private static final int WHITE = Color.WHITE;

    /**
     * Fails early when the screen that Ui.add returns for the drawing option is not a
     * DrawingsActivity, so later steps never run against the wrong activity.
     */
    private static Activity newDrawing() throws Exception {
        Activity drawing = Ui.add(R.id.drawingLayout);
        assertTrue(drawing instanceof DrawingsActivity);
        return drawing;
    }

    /** A finger stroke on the pad through the points x0, y0, x1, y1... */
    private static void stroke(Activity screen, float... xy) {
        View pad = screen.findViewById(R.id.drawPadView1);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is sent as ACTION_DOWN, the last as ACTION_UP and any in between as
            // ACTION_MOVE. For example, six values give DOWN at (20,50), MOVE at (120,50) and UP
            // at (220,50). With a single pair, i is both 0 and length minus 2, DOWN wins, and no
            // UP is sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step by the loop index, so each event is later than the one before it.
            MotionEvent event = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            // The pad must report every event as handled.
            assertTrue(pad.dispatchTouchEvent(event));
            event.recycle();
        }
        Ui.idle();
    }

    /**
     * Save opens a title prompt that reuses the passwordTxt field for the title.
     */
    private static void save(Activity screen, String title) {
        Ui.click(screen, R.id.saveBtn);
        Ui.type(Ui.dialog(), R.id.passwordTxt, title);
        Ui.tap(R.id.okBtn);
    }

    /**
     * Reads the current row from Ui.notes, requires it to be a drawing (type 2), and decodes its
     * image column back into a Bitmap.
     */
    private static Bitmap savedPicture() {
        Cursor c = Ui.notes();
        assertEquals(2, c.getInt(c.getColumnIndex("type")));
        return ImageUtility.StringToBitMap(c.getString(c.getColumnIndex("image")));
    }

    /**
     * Passes when red, green and blue each differ by less than 12; alpha is not compared. For
     * example, 0xFFFE0000 passes against red (off by 1), while 0xFFF00000 fails (red 240, off by
     * 15).
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " != " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 12);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) < 12);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /**
     * Depth-first search for the first view of the given class: root is checked before its
     * children, in child order. Returns null when no view matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aNewDrawingIsSavedAsAPictureUnderATitle() throws Exception {
        Activity drawing = newDrawing();
        stroke(drawing, 20, 50, 120, 50, 220, 50);
        // Locking before the first save sets the password that the saved row then carries.
        Ui.click(drawing, R.id.moreBtn);
        Ui.tap(R.id.lockLayout);
        Ui.type(Ui.dialog(), R.id.passwordTxt, "pw");
        Ui.type(Ui.dialog(), R.id.confirm_passwordTxt, "pw");
        Ui.tap(R.id.okBtn);

        Ui.click(drawing, R.id.saveBtn);
        Dialog prompt = Ui.dialog();
        // OK on an empty title puts an error on the field and writes no row.
        Ui.tap(R.id.okBtn);
        assertEquals("Title cannot be blank", Ui.error(prompt, R.id.passwordTxt).toString());
        assertEquals(0, Ui.notes().getCount());
        Ui.type(prompt, R.id.passwordTxt, "Sketch");
        Ui.tap(R.id.okBtn);
        assertTrue(drawing.isFinishing());

        Cursor c = Ui.notes();
        assertEquals("Sketch", c.getString(c.getColumnIndex("title")));
        assertEquals(1, c.getInt(c.getColumnIndex("lock")));
        assertEquals("pw", c.getString(c.getColumnIndex("password")));
        Bitmap picture = savedPicture();
        // The stroke ran along y=50 from x=20 to x=220, so (120,50) lies on it and (120,120) lies
        // well off it.
        assertColor(Color.RED, picture.getPixel(120, 50));
        assertColor(WHITE, picture.getPixel(120, 120));
    }

    @Test
    public void penColourStyleSizeEraserAndClearChangeTheStrokes() throws Exception {
        UserSession.pen_style = 1;
        Activity drawing = newDrawing();

        Ui.click(drawing, R.id.penColour);
        ColorPickerView picker = find(Ui.dialog().getWindow().getDecorView(), ColorPickerView.class);
        // Releases a touch to the right of the picker's centre, at 0.35 times its smaller side.
        // The colour chosen there is expected to be the green computed below.
        float radius = Math.min(picker.getWidth(), picker.getHeight()) * 0.35f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, picker.getWidth() / 2f + radius, picker.getHeight() / 2f, 0));
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        // HSV hue 90 at full saturation and value: red about half, green full, blue zero.
        int green = Color.HSVToColor(new float[]{90, 1, 1});

        Ui.click(drawing, R.id.penStyle);
        Activity style = Ui.next(drawing);
        style.findViewById(R.id.radioButton2).performClick();
        // The style screen returns its choice as the result code, here 2 for radio button 2. It
        // also returns a style extra, as checked for button 1 further down.
        assertEquals(2, shadowOf(style).getResultCode());
        // Hands the style screen's result to the drawing screen under request code 2.
        shadowOf(drawing).receiveResult(new Intent(drawing, style.getClass()), 2, shadowOf(style).getResultIntent());
        // A closed triangle (20,20)-(120,20)-(20,120) drawn in fill style, so a point inside it
        // such as (45,45) takes the green.
        stroke(drawing, 20, 20, 120, 20, 20, 120, 20, 20);

        Ui.click(drawing, R.id.penSize);
        SeekBar brush = Ui.dialog().findViewById(R.id.brushSeekBar);
        assertEquals(View.VISIBLE, brush.getVisibility());
        assertEquals(View.GONE, Ui.dialog().findViewById(R.id.eraserSeekBar).getVisibility());
        // Progress 29 is shown as width 30 below, so width is progress plus one.
        brush.setProgress(29);
        shadowOf(brush).getOnSeekBarChangeListener().onStopTrackingTouch(brush);
        assertEquals("Current Width : 30", ((TextView) Ui.dialog().findViewById(R.id.brushTextView)).getText().toString());
        Ui.click(drawing, R.id.penStyle);
        style = Ui.next(drawing);
        style.findViewById(R.id.radioButton1).performClick();
        assertEquals(1, shadowOf(style).getResultIntent().getIntExtra("style", 0));
        shadowOf(drawing).receiveResult(new Intent(drawing, style.getClass()), 2, shadowOf(style).getResultIntent());
        // A stroke-style line at y=200 with width 30 covers y from 185 to 215. So (100,212) is
        // green and (100,230) stays white.
        stroke(drawing, 20, 200, 250, 200);

        Ui.click(drawing, R.id.eraser);
        SeekBar eraser = Ui.dialog().findViewById(R.id.eraserSeekBar);
        // The brush bar found earlier is now hidden.
        assertEquals(View.GONE, brush.getVisibility());
        eraser.setProgress(19);
        shadowOf(eraser).getOnSeekBarChangeListener().onStopTrackingTouch(eraser);
        // Erases the right half of that line, so (200,200) comes out white while (100,212) keeps
        // the green.
        stroke(drawing, 150, 200, 250, 200);

        save(drawing, "Tools");
        Bitmap picture = savedPicture();
        assertColor(green, picture.getPixel(45, 45));
        assertColor(green, picture.getPixel(100, 212));
        assertColor(WHITE, picture.getPixel(100, 230));
        assertColor(WHITE, picture.getPixel(200, 200));

        drawing = newDrawing();
        stroke(drawing, 20, 50, 220, 50);
        // Clear removes the stroke, so the saved picture is white where the line ran.
        Ui.click(drawing, R.id.clear);
        save(drawing, "Cleared");
        assertColor(WHITE, savedPicture().getPixel(120, 50));
    }

    @Test
    public void aGalleryPictureBecomesTheBackground() throws Exception {
        Activity drawing = newDrawing();
        Ui.click(drawing, R.id.gallery);
        // Gallery starts an ACTION_PICK on external images and waits for a result. The test
        // answers with a content URI, as if an image had been chosen.
        Intent pick = shadowOf(drawing).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // the host's MediaStore hands back a blank (transparent) 100 x 100 picture for any image
        Uri photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42");
        shadowOf(drawing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The width of 100 shows that the picked picture became the pad's background.
        assertEquals(100, ((BitmapDrawable) drawing.findViewById(R.id.drawPadView1).getBackground()).getBitmap().getWidth());
        stroke(drawing, 20, 50, 220, 50);
        save(drawing, "Photo");
        Bitmap picture = savedPicture();
        // Below the red stroke, the saved picture keeps the background's transparency rather than
        // turning white.
        assertEquals(Color.TRANSPARENT, picture.getPixel(120, 150));
        assertColor(Color.RED, picture.getPixel(120, 50));
    }

    @Test
    public void withoutTheStoragePermissionTheGalleryAsksForIt() {
        // denied once before: a rationale is due, and the request is still made
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity drawing = Robolectric.buildActivity(DrawingsActivity.class).setup().get();
        Ui.click(drawing, R.id.gallery);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(drawing).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void editingADrawingKeepsThePictureAndAddsTheNewStrokes() throws Exception {
        // Saves one red line at y=50 titled Plan, then opens it from the first cell of the main
        // grid.
        save(withStroke(newDrawing()), "Plan");
        Activity main = Start.launch();
        Ui.click(Ui.cell(main, 0));
        Activity edit = Ui.next(main);
        assertTrue(edit instanceof EditDrawingActivity);
        // The stored picture is loaded as the pad's background, so the old line comes back as
        // pixels rather than as strokes.
        Bitmap background = ((BitmapDrawable) edit.findViewById(R.id.drawPadView1).getBackground()).getBitmap();
        assertColor(Color.RED, background.getPixel(120, 50));

        // The palette screen is built on its own. Tapping colour 4 finishes it with result code 1
        // and 0xFF2196F3 in the color extra.
        Activity palette = Robolectric.buildActivity(ColorPalletActivity.class).setup().get();
        Ui.click(palette, R.id.color4);
        assertTrue(palette.isFinishing());
        assertEquals(1, shadowOf(palette).getResultCode());
        assertEquals(0xFF2196F3, shadowOf(palette).getResultIntent().getIntExtra("color", 0));
        // That result is fed to the edit screen as request 1, result 1, so the next stroke uses
        // that colour.
        shadowOf(edit).callOnActivityResult(1, 1, shadowOf(palette).getResultIntent());
        stroke(edit, 20, 150, 220, 150);

        Ui.click(edit, R.id.saveBtn);
        // The title prompt is filled in with the existing title, and confirming it updates the
        // same row instead of adding a second one.
        assertEquals("Plan", ((TextView) Ui.dialog().findViewById(R.id.passwordTxt)).getText().toString());
        Ui.tap(R.id.okBtn);
        assertTrue(edit.isFinishing());
        assertEquals(1, Ui.notes().getCount());
        Bitmap picture = savedPicture();
        // Both the old line at y=50 and the new one at y=150 appear in the saved picture.
        assertColor(Color.RED, picture.getPixel(120, 50));
        assertColor(0xFF2196F3, picture.getPixel(120, 150));
    }

    private static Activity withStroke(Activity drawing) {
        stroke(drawing, 20, 50, 120, 50, 220, 50);
        return drawing;
    }

    @Test
    public void deletingALockedDrawingAsksForItsPassword() throws Exception {
        // An unlocked drawing (lock 0, empty password, type 2) added straight to the database.
        ApplicationLaunch.databaseManagerStatic.addNote("", null, "Open", "black", "", 0, "", 2, "01/Dec/2026", "");
        Activity main = Start.launch();
        Ui.click(Ui.cell(main, 0));
        Activity edit = Ui.next(main);
        // a lock begun and given up sets no password: delete asks for none
        Ui.giveUpLock(edit);
        Ui.click(edit, R.id.moreBtn);
        Ui.tap(R.id.deleteLayout);
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Ui.notes().getCount());

        // A locked drawing with password pw; opening it from the grid first asks for that
        // password.
        ApplicationLaunch.databaseManagerStatic.addNote("", null, "Secret", "black", "", 1, "pw", 2, "01/Dec/2026", "");
        main = Start.launch();
        Ui.click(Ui.cell(main, 0));
        Ui.type(Ui.dialog(), R.id.passwordTxt, "pw");
        Ui.tap(R.id.okBtn);
        edit = Ui.next(main);
        // The password must not appear in anything logged under the EDIT tag.
        assertFalse(ShadowLog.getLogsForTag("EDIT").toString().contains("pw"));
        Ui.click(edit, R.id.moreBtn);
        Ui.tap(R.id.deleteLayout);
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        // After delete is confirmed, a second prompt asks for the password. A wrong one leaves the
        // row in place; the right one removes it and closes the screen.
        Dialog prompt = Ui.dialog();
        Ui.type(prompt, R.id.passwordTxt, "wrong");
        Ui.tap(R.id.okBtn);
        assertEquals("Incorrect password", Ui.error(prompt, R.id.passwordTxt).toString());
        assertEquals(1, Ui.notes().getCount());
        Ui.type(prompt, R.id.passwordTxt, "pw");
        Ui.tap(R.id.okBtn);
        assertEquals(0, Ui.notes().getCount());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void shareSendsTheDrawingAsAJpeg() throws Exception {
        Activity drawing = withStroke(newDrawing());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // Robolectric's content resolver writes anything saved to this URI into jpeg, so the
        // shared bytes can be decoded afterwards.
        shadowOf(drawing.getContentResolver()).registerOutputStream(uri, jpeg);

        Intent send = Ui.share(drawing);
        assertEquals("image/jpeg", send.getType());
        // The send intent carries the same media URI that the image was written to.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap shared = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertNotNull(shared);
        assertColor(Color.RED, shared.getPixel(120, 50));
    }
}
