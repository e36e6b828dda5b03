/*
 * Robolectric tests of note passwords. A new text note is locked, has its password changed and
 * then removed through the more menu. A locked note from the database opens only with its password
 * and can be reset, which deletes it. A long-press delete asks for the password only when one is
 * set. The tests drive every prompt with the same three-field helper and leave unused fields
 * blank.
 */
package com.cyroria.mynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.cyroria.mynotes.activity.EditNoteActivity;
import com.cyroria.mynotes.utility.ApplicationLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Inserts a locked text note (lock 1, type 1) whose content is hidden, with the given title
     * and password.
     */
    private static void addLocked(String title, String password) {
        ApplicationLaunch.databaseManagerStatic.addNote("hidden", null, title, "white", "black", 1, password, 1, "01/Dec/2026", "09:00 AM");
    }

    /**
     * Fills the current, new and confirm fields of the dialog that is showing, then taps OK.
     * Callers pass empty strings for fields a prompt does not use.
     */
    private static void password(String current, String fresh, String confirm) {
        Dialog dialog = Ui.dialog();
        Ui.type(dialog, R.id.passwordTxt, current);
        Ui.type(dialog, R.id.new_passwordTxt, fresh);
        Ui.type(dialog, R.id.confirm_passwordTxt, confirm);
        Ui.tap(R.id.okBtn);
    }

    @Test
    public void lockChangeAndRemoveThePasswordOfANewNote() throws Exception {
        Activity add = Ui.add(R.id.textLayout);
        ((TextView) add.findViewById(R.id.noteText)).setText("my pin is 1234");

        Ui.click(add, R.id.moreBtn);
        Ui.tap(R.id.lockLayout);
        Dialog prompt = Ui.dialog();
        // Setting a first lock checks the first field for blank, then checks that confirm matches
        // it; the new field plays no part yet.
        password("", "", "");
        assertEquals("Cannot be blank", Ui.error(prompt, R.id.passwordTxt).toString());
        password("abc", "", "abd");
        assertEquals("Wrong password", Ui.error(prompt, R.id.confirm_passwordTxt).toString());
        password("abc", "", "abc");
        assertTrue(!prompt.isShowing());

        Ui.click(add, R.id.moreBtn);
        // Once the note is locked, the menu offers Change password and shows an unlock option.
        assertEquals("Change password", ((TextView) Ui.dialog().findViewById(R.id.lockTxt)).getText().toString());
        assertEquals(View.VISIBLE, Ui.dialog().findViewById(R.id.unlockLayout).getVisibility());
        Ui.tap(R.id.lockLayout);
        prompt = Ui.dialog();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.new_passwordTxt).getVisibility());
        // A change needs the right current password first, and then new and confirm must match.
        password("xyz", "new", "new");
        assertEquals("Incorrect password", Ui.error(prompt, R.id.passwordTxt).toString());
        password("abc", "new", "newer");
        assertEquals("Wrong password", Ui.error(prompt, R.id.confirm_passwordTxt).toString());
        password("abc", "new", "new");
        assertTrue(!prompt.isShowing());
        // Leaving with Back stores the note, so the row carries lock 1 and the changed password.
        Ui.click(add, R.id.backBtn);

        Cursor c = Ui.notes();
        assertEquals(1, c.getInt(c.getColumnIndex("lock")));
        assertEquals("new", c.getString(c.getColumnIndex("password")));

        Activity main = Start.launch();
        Ui.click(Ui.cell(main, 0));
        // Opening the note from the grid asks for its password before the edit screen starts.
        password("new", "", "");
        Activity edit = Ui.next(main);
        Ui.click(edit, R.id.moreBtn);
        Ui.tap(R.id.unlockLayout);
        // Unlocking is confirmed in a dialog and sets lock to 0 and the password to an empty
        // string.
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        Ui.click(edit, R.id.backBtn);
        c = Ui.notes();
        assertEquals(0, c.getInt(c.getColumnIndex("lock")));
        assertEquals("", c.getString(c.getColumnIndex("password")));
    }

    @Test
    public void aLockedNoteOpensOnlyWithItsPassword() throws Exception {
        addLocked("diary", "pw");
        Activity main = Start.launch();
        Ui.click(Ui.cell(main, 0));
        Dialog prompt = Ui.dialog();
        // The open prompt also offers Reset, which the next test uses.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.resetBtn).getVisibility());
        password("", "", "");
        assertEquals("Cannot be blank", Ui.error(prompt, R.id.passwordTxt).toString());
        password("pass", "", "");
        assertEquals("Incorrect password", Ui.error(prompt, R.id.passwordTxt).toString());
        // A blank or wrong password starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        password("pw", "", "");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), open.getComponent().getClassName());
        // The note's text reaches the edit screen in the content extra.
        assertEquals("hidden", open.getStringExtra("content"));
        assertTrue(!prompt.isShowing());
        Ui.start(open);
        // The edit screen must not write the password into its EDIT log.
        assertFalse(ShadowLog.getLogsForTag("EDIT").toString().contains("pw"));
    }

    @Test
    public void resetDeletesTheLockedNote() throws Exception {
        addLocked("diary", "pw");
        Activity main = Start.launch();
        Ui.click(Ui.cell(main, 0));
        // Reset asks for confirmation and then deletes the locked note without its password,
        // emptying both the table and the grid.
        Ui.tap(R.id.resetBtn);
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Ui.notes().getCount());
        assertEquals(0, Ui.gridCount(main));
    }

    @Test
    public void longPressDeletesAfterConfirmingAndThePasswordIfOneIsSet() throws Exception {
        ApplicationLaunch.databaseManagerStatic.addNote("plain", null, "open", "white", "black", 0, "", 1, "01/Dec/2026", "09:00 AM");
        Activity main = Start.launch();
        assertTrue(Ui.cell(main, 0).performLongClick());
        // Declining the long-press confirmation keeps the note.
        Ui.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, Ui.notes().getCount());
        assertTrue(Ui.cell(main, 0).performLongClick());
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Ui.notes().getCount());
        assertEquals(0, Ui.gridCount(main));

        addLocked("diary", "pw");
        main = Start.launch();
        assertTrue(Ui.cell(main, 0).performLongClick());
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        // For a locked note, the confirmation is followed by a password prompt, and only the right
        // password deletes the note.
        Dialog prompt = Ui.dialog();
        password("nope", "", "");
        assertEquals("Incorrect password", Ui.error(prompt, R.id.passwordTxt).toString());
        assertEquals(1, Ui.notes().getCount());
        password("pw", "", "");
        assertEquals(0, Ui.notes().getCount());
        assertEquals(0, Ui.gridCount(main));
    }
}
