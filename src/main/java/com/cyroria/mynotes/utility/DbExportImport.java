/*
 * Exports the live notes database to MyNotes.db under an app-specific external folder, and
 * restores it from there, through static methods. This path is separate from the one
 * DatabaseManager's backup uses. Restore checks the file's columns, closes the app's shared
 * DatabaseManager, copies the file over the live one and reassigns DatabaseManager.db. The static
 * paths are resolved when the class loads, so ApplicationLaunch.getInstance() must already return
 * a context by then. The constructor ignores its argument.
 */
package com.cyroria.mynotes.utility;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DbExportImport {

	public static final String PACKAGE_NAME = "com.cyroria.mynotes";
	public static final String TAG = DbExportImport.class.getName();
	public static final String DATABASE_NAME = DatabaseManager.DATABASE_NAME;
	public static final String DATABASE_TABLE = "table_note";
	/**
	 * Evaluated once at class initialisation through ApplicationLaunch.getInstance().
	 */
	public static final File DATABASE_DIRECTORY = new File(ApplicationLaunch.getInstance().getExternalFilesDir(null), "MyNotesDirectory");
	public static final File IMPORT_FILE = new File(DbExportImport.DATABASE_DIRECTORY, "MyNotes.db");
	/**
	 * Same file that DatabaseManager opens, since both use the same database name.
	 */
	public static final File DATA_DIRECTORY_DATABASE = ApplicationLaunch.getInstance().getDatabasePath(DATABASE_NAME);
	
	/**
	 * Has to match DatabaseManager's column list so that both validators accept the same files.
	 */
	public static final String[] ALL_COLUMN_KEYS = {"id", "note", "image", "title", "page", "pen", "lock", "password", "type", "date", "time", "created_at"};

	public DbExportImport(Context ctx) {
	}

	public static boolean exportDb(){
		boolean ret = false;
		if(SdIsPresent() == true){
			File data = DATA_DIRECTORY_DATABASE;
			// Same path as IMPORT_FILE, so restoreDb reads exactly what this method writes.
			File exportFile = new File(DATABASE_DIRECTORY, "MyNotes.db");
			if (!DATABASE_DIRECTORY.exists()) DATABASE_DIRECTORY.mkdirs();
			try {
				// createNewFile does nothing if the file already exists; the copy truncates it
				// anyway.
				exportFile.createNewFile();
				copyFile(data, exportFile);
				ret = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public static boolean restoreDb(){
		boolean ret = false;
		if(SdIsPresent() == true){
			File dbFile = DATA_DIRECTORY_DATABASE;
			File importFile = IMPORT_FILE;
			// Validation runs before the existence check, so a missing file already fails here,
			// because it cannot be opened read-only.
			if (DbExportImport.checkDbIsValid(importFile) == true) {
				if (!importFile.exists()) {
					Log.d(TAG, "File does not exist");
				} else {
					try {
						dbFile.createNewFile();
						// The app's open connection is closed before its file is replaced, then reopened.
						ApplicationLaunch.databaseManagerStatic.close();
						try {
							copyFile(importFile, dbFile);
						} finally {
							// Reopening in finally restores the shared connection even if the copy
							// throws. Unlike importDatabase, the import file is kept.
							DatabaseManager.db = ApplicationLaunch.databaseManagerStatic.getWritableDatabase();
						}
						ret = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	protected static boolean checkDbIsValid(File importFile) {
		boolean ret = false;

		try {
			SQLiteDatabase checkDb = SQLiteDatabase.openDatabase(importFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);

			Cursor c = checkDb.query(true, DATABASE_TABLE, null, null, null, null, null, null, null);

			try {
				for (String columnName : ALL_COLUMN_KEYS) {
					c.getColumnIndexOrThrow(columnName);
				}
			} finally {
				c.close();
				checkDb.close();
			}
			ret = true;
		} catch (IllegalArgumentException e) {
			Log.d(TAG, "Database valid but not the right type");
			e.printStackTrace();
			ret = false;
		} catch (SQLiteException e) {
			Log.d(TAG, "Database file is invalid.");
			e.printStackTrace();
			ret = false;
		} catch (Exception e) {
			Log.d(TAG, "checkDbIsValid encountered an exception");
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * FileOutputStream truncates dst, then one transferTo asks for the source's full size starting
	 * at offset 0.
	 */
	private static void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null) inChannel.close();
			if (outChannel != null) outChannel.close();
		}
	}

	/**
	 * Only an exact MEDIA_MOUNTED state counts; a read-only mount returns false.
	 */
	public static boolean SdIsPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
