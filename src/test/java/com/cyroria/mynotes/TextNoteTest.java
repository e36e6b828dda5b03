/*
 * Tests text notes end to end: a note is written in AddNotesActivity or opened from the main grid
 * into EditNoteActivity, and the rows that Ui.notes reads show what back, delete and share left
 * behind. Each helper launches the app afresh, so the screen it returns is built from the database
 * as it then stands.
 */
package com.cyroria.mynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.cyroria.mynotes.activity.AddNotesActivity;
import com.cyroria.mynotes.activity.EditNoteActivity;
import com.cyroria.mynotes.utility.ApplicationLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextNoteTest {

    /**
     * Goes from the launcher through + and the add dialog's text choice, and fails unless the
     * started activity is AddNotesActivity.
     */
    private Activity newTextNote() throws Exception {
        Activity add = Ui.add(R.id.textLayout);
        assertTrue(add instanceof AddNotesActivity);
        return add;
    }

    private static void write(Activity screen, String title, String text) {
        ((TextView) screen.findViewById(R.id.titleText)).setText(title);
        ((TextView) screen.findViewById(R.id.noteText)).setText(text);
    }

    /**
     * Ui.click asserts that the adapter's view for position 0 handles a click; the editor returned
     * is whatever activity the main screen then asked to start.
     */
    private Activity openFirstNote() throws Exception {
        Activity main = Start.launch();
        Ui.click(Ui.cell(main, 0));
        return Ui.next(main);
    }

    @Test
    public void addSavesTheNoteWithItsPenAndPageOnBack() throws Exception {
        Activity add = newTextNote();
        write(add, "Groceries", "milk and bread");
        Ui.click(add, R.id.pen);
        // Pen choice pen3 sets the note text to 0xFF2E7D32 at once and is stored as "green"; page2
        // is stored as "green" too.
        Ui.tap(R.id.pen3);
        assertEquals(0xFF2E7D32, ((TextView) add.findViewById(R.id.noteText)).getCurrentTextColor());
        Ui.click(add, R.id.pageColor);
        Ui.tap(R.id.page2);
        Ui.click(add, R.id.backBtn);
        assertTrue(add.isFinishing());

        // The columns are read with no moveToFirst, so this relies on getAllDetailsByDate
        // returning a cursor already on its first row.
        Cursor c = Ui.notes();
        assertEquals(1, c.getCount());
        assertEquals("Groceries", c.getString(c.getColumnIndex("title")));
        assertEquals("milk and bread", c.getString(c.getColumnIndex("note")));
        assertEquals("green", c.getString(c.getColumnIndex("pen")));
        assertEquals("green", c.getString(c.getColumnIndex("page")));
        assertEquals(1, c.getInt(c.getColumnIndex("type")));
        assertEquals(1, Ui.gridCount(Start.launch()));
    }

    @Test
    public void anUntitledNoteTakesItsFirstTenCharactersAndAnEmptyOneIsNotSaved() throws Exception {
        Activity add = newTextNote();
        // Back on a note with no title and no text leaves the database empty.
        add.onBackPressed();
        assertEquals(0, Ui.notes().getCount());

        add = newTextNote();
        write(add, "", "remember the dentist");
        add.onBackPressed();
        Cursor c = Ui.notes();
        assertEquals(1, c.getCount());
        // With no title, the first ten characters of the text are used: "remember the dentist" cut
        // after r, e, m, e, m, b, e, r, space, t gives "remember t"; page and pen fall back to
        // white and black.
        assertEquals("remember t", c.getString(c.getColumnIndex("title")));
        assertEquals("white", c.getString(c.getColumnIndex("page")));
        assertEquals("black", c.getString(c.getColumnIndex("pen")));
    }

    @Test
    public void editShowsTheNoteAndSavesTheChangesOnBack() throws Exception {
        // Page "blue" and pen "red"; the lowercase title "shopping" is shown and saved back as
        // "Shopping", and the red pen gives text colour 0xFFD50000.
        ApplicationLaunch.databaseManagerStatic.addNote("milk", null, "shopping", "blue", "red", 0, "", 1, "01/Dec/2026", "09:00 AM");
        Activity edit = openFirstNote();
        assertTrue(edit instanceof EditNoteActivity);
        assertEquals("Shopping", ((TextView) edit.findViewById(R.id.titleText)).getText().toString());
        assertEquals("milk", ((TextView) edit.findViewById(R.id.noteText)).getText().toString());
        assertEquals(0xFFD50000, ((TextView) edit.findViewById(R.id.noteText)).getCurrentTextColor());

        ((TextView) edit.findViewById(R.id.noteText)).setText("milk, tea");
        Ui.click(edit, R.id.backBtn);
        Cursor c = Ui.notes();
        assertEquals("milk, tea", c.getString(c.getColumnIndex("note")));
        assertEquals("Shopping", c.getString(c.getColumnIndex("title")));
        assertEquals("blue", c.getString(c.getColumnIndex("page")));

        edit = openFirstNote();
        // Emptying both the title and the text of a saved note deletes it on back.
        write(edit, "", "");
        edit.onBackPressed();
        assertEquals(0, Ui.notes().getCount());
    }

    @Test
    public void deleteFromTheEditorAsksForThePasswordWhenOneIsSet() throws Exception {
        ApplicationLaunch.databaseManagerStatic.addNote("plain", null, "open", "white", "black", 0, "", 1, "01/Dec/2026", "09:00 AM");
        Activity edit = openFirstNote();
        // a lock begun and given up sets no password
        Ui.giveUpLock(edit);
        Ui.click(edit, R.id.moreBtn);
        Ui.tap(R.id.deleteLayout);
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Ui.notes().getCount());
        assertTrue(edit.isFinishing());

        // The 1 and "pw" arguments make this note ask for "pw" before it opens; the same password
        // is asked again after the delete confirmation.
        ApplicationLaunch.databaseManagerStatic.addNote("secret", null, "diary", "white", "black", 1, "pw", 1, "01/Dec/2026", "09:00 AM");
        Activity main = Start.launch();
        Ui.click(Ui.cell(main, 0));
        Ui.type(Ui.dialog(), R.id.passwordTxt, "pw");
        Ui.tap(R.id.okBtn);
        edit = Ui.next(main);
        Ui.click(edit, R.id.moreBtn);
        Ui.tap(R.id.deleteLayout);
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        // A wrong password sets an error on the field and keeps the note; the retry then types
        // into the dialog that is still on top.
        Ui.type(Ui.dialog(), R.id.passwordTxt, "wrong");
        Ui.tap(R.id.okBtn);
        assertEquals("Incorrect password", Ui.error(Ui.dialog(), R.id.passwordTxt).toString());
        assertEquals(1, Ui.notes().getCount());
        Ui.type(Ui.dialog(), R.id.passwordTxt, "pw");
        Ui.tap(R.id.okBtn);
        assertEquals(0, Ui.notes().getCount());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void shareSendsTheNoteAsText() throws Exception {
        Activity add = newTextNote();
        write(add, "Poem", "roses are red");
        // Ui.share checks that More then share started a chooser wrapping an ACTION_SEND; the
        // title goes as the subject, the text as the body, and the screen stays open.
        Intent send = Ui.share(add);
        assertEquals("text/plain", send.getType());
        assertEquals("Poem", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("roses are red", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(add.isFinishing());
    }
}
