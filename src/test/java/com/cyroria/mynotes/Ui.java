package com.cyroria.mynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyroria.mynotes.utility.ApplicationLaunch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a finger and an eye do on the screens under test. */
final class Ui {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a view of the dialog on top. */
    static void tap(int id) {
        click(dialog().findViewById(id));
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the alert dialog on top. */
    static void answer(int which) {
        Dialog dialog = dialog();
        click(dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which));
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static CharSequence error(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getError();
    }

    /** Opens the main screen's More menu and picks the item with the title. */
    static void menu(Activity main, String title) {
        click(main, R.id.moreBtn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** More -> Lock, a confirmation that doesn't match, then Cancel. */
    static void giveUpLock(Activity editor) {
        click(editor, R.id.moreBtn);
        tap(R.id.lockLayout);
        type(dialog(), R.id.passwordTxt, "abc");
        type(dialog(), R.id.confirm_passwordTxt, "abd");
        tap(R.id.okBtn);
        tap(R.id.cancelBtn);
    }

    /** Shares through the screen's More dialog: the ACTION_SEND that the chooser was given. */
    static Intent share(Activity screen) {
        click(screen, R.id.moreBtn);
        tap(R.id.shareLayout);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** From the launcher: + and then the add dialog's choice (R.id.textLayout or drawingLayout). */
    static Activity add(int choice) throws Exception {
        Activity main = Start.launch();
        click(main, R.id.addBtn);
        tap(choice);
        return next(main);
    }

    /** Starts, as the system would, the activity that the given one asked for last. */
    static Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the activity that the intent names, through to resumed and shown. */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The grid cell that the main screen's adapter shows at the position. */
    static View cell(Activity main, int position) {
        GridView grid = main.findViewById(R.id.gridView);
        return grid.getAdapter().getView(position, null, grid);
    }

    static int gridCount(Activity main) {
        return ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount();
    }

    static Cursor notes() {
        return ApplicationLaunch.databaseManagerStatic.getAllDetailsByDate();
    }
}
