/*
 * Keeps notes in one SQLite table, table_note, and offers insert, update, delete, listing, backup
 * and import. The constructor opens a writable connection into the static db field and stores
 * itself as the static instance; the note methods all use that shared connection. Inserts and
 * updates both stamp created_at with the current time, so the date listing shows the most recently
 * saved notes first. Backup copies the raw database file to a folder in app-specific external
 * storage. Import checks that copied file for every expected column, closes the helper, overwrites
 * the live file, reopens db and then deletes the copy.
 */
package com.cyroria.mynotes.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatabaseManager extends SQLiteOpenHelper{
	
    public final static String DATABASE_NAME = "MY_NOTES";    
    /**
     * onUpgrade runs only when this number is raised above the version stored in an existing file.
     */
    public final static int database_version = 1;
    private Context context;
    
    /**
     * Holds the most recently constructed helper; instance() hands it out to callers that have no
     * reference of their own.
     */
    public static DatabaseManager instance = null;
    /**
     * One connection shared by every note method; importDatabase here and DbExportImport.restoreDb
     * both replace it after swapping the file.
     */
    public static SQLiteDatabase db;
    /**
     * Must name every column in CREATE_QUERY1, because checkDbIsValid rejects any file that lacks
     * one of them.
     */
    public final static String[] ALL_COLUMN_KEYS = {"id", "note", "image", "title", "page", "pen", "lock", "password", "type", "date", "time", "created_at"};
    
    /**
     * The live database file that backupDatabase reads and importDatabase overwrites.
     */
    private String DB_FILEPATH = "";
    
    public DatabaseManager(Context context) {
    	super(context, DATABASE_NAME, null, database_version);
    	// The helper is registered even if opening fails below; in that case db keeps its earlier
    	// value, which is null on first use.
    	instance = this;
    	this.context = context;
    	DB_FILEPATH = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    	try{
    		// On first open the file does not exist yet, so SQLiteOpenHelper calls onCreate before
    		// returning.
    		db = this.getWritableDatabase();
   			Log.d("DATABASE", "Database created...");    	
    	}catch(Exception ex){
    		Log.e("DATABASE", "Database error 1208: " + ex.getMessage());
    	}    	
    }
    
    //creating table
    public String CREATE_QUERY1 = 	"CREATE TABLE table_note ("+
						    		"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						    		"note TEXT, " +
						    		"image TEXT, " +
						    		"title TEXT, " +
						    		"page TEXT, " +
						    		"pen TEXT, " +
						    		"lock INTEGER, " +
						    		"password TEXT, " +
						    		"type INTEGER, " +
						    		"date TEXT, " +
						    		"time TEXT, " +
						    		"created_at DATETIME" +
						    		");";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A failure is only logged, so later queries on the missing table fail and are also only
		// logged.
		try{
			Log.d("DATABASE", CREATE_QUERY1);
			db.execSQL(CREATE_QUERY1);
			Log.d("DATABASE", "MY_NOTES table created...");
		}catch(Exception ex){
			Log.e("DATABASE", "Table error 1211; "+ex.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);		
	}
	
	/**
	 * Returns null until a DatabaseManager has been constructed.
	 */
	public static DatabaseManager instance(){
		return instance;
	}
	
	/**
	 * The caller supplies date and time and they are stored exactly as given; created_at is never
	 * taken from the arguments.
	 */
	public void addNote(String note, String image, String title, String page, String pen, int lock, String password, int type, String date, String time){
		try{			
			// Locale.US keeps ASCII digits, and the zero-padded 24-hour form (for example
			// 14:05:09) is one that DATETIME() in getAllDetailsByDate can parse and sort.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			Date date1 = new Date();
			String time_stamp = dateFormat.format(date1);	
			
			ContentValues values = new ContentValues();
			values.put("note", note);
			values.put("image", image);
			values.put("title", title);
			values.put("page", page);
			values.put("pen", pen);
			values.put("lock", lock);
			values.put("password", password);
			values.put("type", type);
			values.put("date", date);
			values.put("time", time);
			values.put("created_at", time_stamp);
			// The row id comes from AUTOINCREMENT; the value returned by insert is not used.
			db.insert("table_note", null, values);
			
			// Every inserted field except password is echoed to the debug log.
			Log.d("DATABASE", "note : " + note);
			Log.d("DATABASE", "image : " + image);
			Log.d("DATABASE", "title : " + title);
			Log.d("DATABASE", "page : " + page);
			Log.d("DATABASE", "pen : " + pen);
			Log.d("DATABASE", "lock : " + lock);
			Log.d("DATABASE", "type : " + type);
			Log.d("DATABASE", "date : " + date);
			Log.d("DATABASE", "time : " + time);
			Log.d("DATABASE", "created_at : " + time_stamp);
			Log.d("DATABASE", "One note inserted into database...");
		}catch(Exception ex){
			Log.e("ERROR", "error 1419;" +ex.getMessage());
		}
	}
	
	/**
	 * The caller owns the returned cursor and must close it. It is already on its first row, or
	 * empty with a count of 0; it is null if the query threw.
	 */
	public Cursor getAllDetailsByDate(){
		Cursor cursor = null;
    	try{
    		// Because updateNote restamps created_at, an edited note moves to the top of this
    		// order.
    		String selectQuery = "SELECT * FROM table_note ORDER BY DATETIME(created_at) DESC";
    		Log.d("DATABASE", selectQuery);
    		
    		cursor = db.rawQuery(selectQuery, null);
    		if (cursor != null){
    			cursor.moveToFirst();
    		}
   			Log.d("DATABASE", "details from Database...");    	
    	}catch(Exception ex){
    		Log.e("DATABASE", "error 1134; "+ex.getMessage());
    	}
    	return cursor;		
	}
	
	/**
	 * SQLite's default BINARY collation puts NULL titles first, and uppercase letters before
	 * lowercase ones, so "Zebra" comes before "apple".
	 */
	public Cursor getDetailsByName(){
		Cursor cursor = null;
    	try{
    		String selectQuery = "SELECT * FROM table_note ORDER BY title ASC";
    		Log.d("DATABASE", selectQuery);
    		
    		cursor = db.rawQuery(selectQuery, null);
    		if (cursor != null){
    			cursor.moveToFirst();
    		}
   			Log.d("DATABASE", "details from Database...");    	
    	}catch(Exception ex){
    		Log.e("DATABASE", "error 1135; "+ex.getMessage());
    	}
    	return cursor;		
	}
	
	  
	/**
	 * Every column of row id is overwritten, not just the changed ones. An id that matches no row
	 * changes nothing and raises no error.
	 */
	public void updateNote(int id, String note, String image, String title, String page, String pen, int lock, String password, int type, String date, String time){
		try{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			Date date1 = new Date();
			String time_stamp = dateFormat.format(date1);			
			
    		String updateQuery = "UPDATE table_note SET "
    								+"note=?, "
    								+"image=?, "
    								+"title=?, "
    								+"page=?, "
    								+"pen=?, " 
    								+"lock=?, " 
    								+"password=?, " 
    								+"type=?, " 
    								+"date=?, "
    								+"time=?, "
    								+"created_at=? "
    								+"WHERE "
    								+"id=?; ";
    		Log.d("DATABASE", updateQuery);
    		
        	// The argument order must follow the twelve placeholders, with id last for the WHERE
        	// clause.
        	db.execSQL(updateQuery, new Object[]{note, image, title, page, pen, lock, password, type, date, time, time_stamp, id});      		
    		Log.d("DATABASE", "One note editted from database...");
    	}catch(Exception ex){
    		Log.e("DATABASE", "error 1727;"+ex.getMessage());
    	}
	}
	
	public void deleteDetails(int id){
		try{
			// id is an int, so it can be concatenated without quoting; an id that matches no row
			// deletes nothing.
			String deleteQuery = "DELETE FROM table_note WHERE id="+id+"; ";
    		db.execSQL(deleteQuery);
   			Log.d("DB", ""+id);
    		Log.d("DB", "deleted from database...");
    	}catch(Exception ex){
    		Log.e("DB", "error 1233;"+ex.getMessage());
    	}		
	}
	
	public void clearAllDetails(){
		try{
			// With AUTOINCREMENT, SQLite keeps its sequence counter, so ids of new notes continue
			// above the old maximum instead of starting at 1 again.
			String deleteQuery = "DELETE FROM table_note";
    		db.execSQL(deleteQuery);
    		Log.d("DATABASE", "All details deleted from database...");
    	}catch(Exception ex){
    		Log.e("DATABASE", "error 1233;"+ex.getMessage());
    	}	
	}
	
	/**
	 * This call has no try block, unlike the others here, so exceptions from the count reach the
	 * caller.
	 */
	public long getQueryEntries(){
		long cnt = DatabaseUtils.queryNumEntries(getReadableDatabase(), "table_note");
		Log.d("DATABASE", "count : " + cnt);
		return cnt;	
	}
	
	/**
	 * Returns false when external storage is not mounted or the backup folder cannot be created.
	 * Otherwise the previous my_notes.db is overwritten.
	 */
	public boolean backupDatabase(){
		boolean ret = SdIsPresent();
		if(!ret){
			return false;
		}else{
			File dir = new File(context.getExternalFilesDir(null) + "/My Notes backup");
			if(dir.exists()){
				ret = true;
			}else{
				// mkdir creates only the last path level, under the app's external files
				// directory.
				ret = dir.mkdir();
			}
		}
		if (ret) {
            try {
            	//Open your local db as the input stream
		    	String inFileName = DB_FILEPATH; 
		    	File dbFile = new File(inFileName); 
		    	FileInputStream fis = new FileInputStream(dbFile);
		    	String outFileName = context.getExternalFilesDir(null)+"/My Notes backup/my_notes.db"; 
		    	// Open the empty db as the output stream 
		    	OutputStream output = new FileOutputStream(outFileName);
		    	// Transfer bytes from the inputfile to the outputfile 
		    	byte[] buffer = new byte[1024]; 
		    	int length; 
		    	// Copies in 1 KB chunks until read returns -1 at end of file.
		    	while ((length = fis.read(buffer)) > 0) { 
		    		output.write(buffer, 0, length); 
		    	}
		    	// Close the streams 
		    	output.flush(); 
		    	output.close(); 
		    	fis.close(); 
            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure turns the result into false; a partly written backup file may
                // remain.
                ret = false;
            }
		}
		return ret;
	}

	
	/**
	 * Reads the path that backupDatabase writes. Returns true only if that file exists, passes
	 * checkDbIsValid and is copied fully; the backup is deleted afterwards, so a second import
	 * finds nothing.
	 */
	public boolean importDatabase() {
		boolean ret = false;
		
		if(SdIsPresent() == true){
			try {
				File newDb = new File(context.getExternalFilesDir(null) + "/My Notes backup/my_notes.db");
				File oldDb = new File(DB_FILEPATH);
				if (newDb.exists() == false) {
					Log.d("DATABASE", "File does not exist");
				} else {
					if (checkDbIsValid(newDb) == true) {
						// The open connection is closed before its file is replaced, then reopened.
						close();
						try {
							// FileOutputStream truncates the live file before the new bytes are
							// copied in.
							copyFile(new FileInputStream(newDb), new FileOutputStream(oldDb));
						} finally {
							// Reopening in finally means the shared db field points to a
							// connection again even when the copy throws.
							db = getWritableDatabase();
						}
						newDb.delete();
						ret = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
    }

	/**
	 * Opens the file read-only and selects all columns of table_note; only the cursor's column
	 * names are examined. A missing column makes getColumnIndexOrThrow throw
	 * IllegalArgumentException, while a missing table or a non-database file raises
	 * SQLiteException. Extra columns are accepted.
	 */
	protected static boolean checkDbIsValid(File dbFile) {
		boolean ret = false;

		try {
			SQLiteDatabase checkDb = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);

			Cursor c = checkDb.query(true, "table_note", null, null, null, null, null, null, null);

			try {
				for (String columnName : ALL_COLUMN_KEYS) {
					c.getColumnIndexOrThrow(columnName);
				}
			} finally {
				// The cursor and connection are released even when a column check throws, before
				// the catch below logs the cause.
				c.close();
				checkDb.close();
			}
			ret = true;
		} catch (IllegalArgumentException e) {
			Log.d("DATABASE", "Database valid but not the right type");
			e.printStackTrace();
			ret = false;
		} catch (SQLiteException e) {
			Log.d("DATABASE", "Database file is invalid.");
			e.printStackTrace();
			ret = false;
		} catch (Exception e) {
			Log.d("DATABASE", "checkDbIsValid encountered an exception");
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Copies a file to another location.
	 */
	private void copyFile(FileInputStream from, FileOutputStream to) throws IOException {
		FileChannel fromChannel = null;
		FileChannel toChannel = null;

		try {
			fromChannel = from.getChannel();
			toChannel = to.getChannel();
			// The source channel's size sets how many bytes are requested, starting at offset 0.
			fromChannel.transferTo(0, fromChannel.size(), toChannel);
		} finally {
			try {
				if (fromChannel != null) {
					fromChannel.close();
				}
			} finally {
				if (toChannel != null) {
					toChannel.close();
				}
			}
		}
	}
    
    /**
     * True only when the primary external storage state is exactly MEDIA_MOUNTED; a read-only
     * mount counts as not present.
     */
    public static boolean SdIsPresent() {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
