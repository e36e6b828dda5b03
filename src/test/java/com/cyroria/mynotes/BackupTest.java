/*
 * Robolectric tests of the main screen's Backup and Restore menu items, and of DbExportImport
 * called directly. Notes are written straight through the shared DatabaseManager, copied to a file
 * under the app-specific external files folder, wiped with clearAllDetails and then restored, with
 * counts checked both in the grid and in the table. One test checks that, without the storage
 * permission, Backup only requests it and writes nothing.
 */
package com.cyroria.mynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import com.cyroria.mynotes.activity.MainActivity;
import com.cyroria.mynotes.utility.ApplicationLaunch;
import com.cyroria.mynotes.utility.DatabaseManager;
import com.cyroria.mynotes.utility.DbExportImport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private static void addTwo() {
        DatabaseManager db = ApplicationLaunch.databaseManagerStatic;
        db.addNote("one", null, "first", "red", "black", 0, "", 1, "01/Dec/2026", "09:00 AM");
        db.addNote("two", null, "second", "blue", "black", 0, "", 1, "01/Dec/2026", "09:00 AM");
    }

    /** The backup stays in the app's own folder, where other apps can't read or replace it. */
    private static File backup(Activity main) {
        return new File(main.getExternalFilesDir(null), "My Notes backup/my_notes.db");
    }

    @Test
    public void backupThenRestoreBringsTheNotesBack() throws Exception {
        addTwo();
        Activity main = Start.launch();
        Ui.menu(main, "Backup");
        assertEquals("Data backed up successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(backup(main).exists());
        // Also proves that nothing is written to a folder of the same name at the top of shared
        // storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "My Notes backup").exists());

        ApplicationLaunch.databaseManagerStatic.clearAllDetails();
        // Relaunching after the wipe shows that the grid now reads an empty table.
        main = Start.launch();
        assertEquals(0, Ui.gridCount(main));

        Ui.menu(main, "Restore");
        // Restore asks for confirmation first; the positive button is what lets it go ahead.
        Ui.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data restored successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Ui.gridCount(main));
        assertEquals(2, Ui.notes().getCount());
    }

    @Test
    public void withoutTheStoragePermissionBackupOnlyAsksForIt() throws Exception {
        // With storage reported as mounted, the missing permission is the only thing left to stop
        // the backup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // denied once before: a rationale is due, and the request is still made
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.menu(main, "Backup");
        // No toast at all: neither success nor failure is reported, and the file check below shows
        // no backup was written.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(backup(main).exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void dbExportImportSavesAndRestoresTheAppDatabase() throws Exception {
        Start.launch();
        addTwo();
        // exportDb returns true once the copy is made, and the copy then sits at IMPORT_FILE.
        assertTrue(DbExportImport.exportDb());
        assertTrue(DbExportImport.IMPORT_FILE.exists());
        // DATABASE_DIRECTORY sits directly inside the app-specific external files folder.
        assertEquals(ApplicationLaunch.getInstance().getExternalFilesDir(null), DbExportImport.DATABASE_DIRECTORY.getParentFile());
        ApplicationLaunch.databaseManagerStatic.clearAllDetails();
        assertEquals(0, Ui.notes().getCount());
        assertTrue(DbExportImport.restoreDb());
        assertEquals(2, Ui.notes().getCount());
        assertTrue(DbExportImport.IMPORT_FILE.delete());
        // Once the backup file is deleted, restoreDb reports failure by returning false.
        assertFalse(DbExportImport.restoreDb());
    }
}
