/*
 * Wraps a single SQLite table of name and count rows used for high scores. A nested
 * SQLiteOpenHelper creates the table on first use and drops and recreates it on a version change.
 * The adapter methods then run inserts, deletes, queries and updates on the handle that Open
 * obtains, so Open must come before any of them and Close after the last.
 */
package azb.puzzle.first_words_extreme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
    public static String DATABASE_TABLE = "Scores";

    private static final String DATABASE_NAME = "HighScores";
    private final static String TAG = "DBAdapter";
    private static final int DATABASE_VERSION = 1;
    /**
     * Built once at class initialisation from DATABASE_TABLE, so the CREATE statement uses
     * whatever table name that field held then. The columns are an autoincrement _id, a required
     * name and a nullable integer count.
     */
    private static String DATABASE_CREATE = 
                "create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
                + "name text not null, "
                + "count integer " + "); ";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_COUNT = "count";

    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private Context context;
    private String MyTable;
    
    public DBAdapter(Context ctx)
    {
        context = ctx;
        DBHelper = new DatabaseHelper(context);
        // Each adapter copies the table name at construction, and every data method below targets
        // this copy.
        MyTable = DATABASE_TABLE;
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try
            {
            	// A failed CREATE is logged and swallowed, so onCreate still returns normally.
            	db.execSQL(DATABASE_CREATE);
            } 
            catch (SQLException e) 
            {
            	Log.w(TAG, "Problem Creating HighScores Tables!!!");
            	e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion 
                    + " to "
                    + newVersion + ", which will destroy all old data");             
            // Any version change drops the table and all its scores, then onCreate rebuilds an
            // empty one.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }    
    
    //---opens the database---
    public DBAdapter Open() throws SQLException 
    {
        // Opening the writable database runs onCreate or onUpgrade when needed. Returning this
        // lets a caller chain a data call straight off Open().
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void Close() 
    {
        DBHelper.close();
    }
    
    //---inserts a name and its score---
    public long insertName(String Name, int Count) 
    {
        ContentValues Val = new ContentValues();
        Val.put(KEY_NAME, Name);
        Val.put(KEY_COUNT, Count);
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert(MyTable, null, Val);
    }
    
    //---deletes all entries with the given name---
    public boolean deleteName(String Name) 
    {
    	int nRows = 0;
    	// If delete throws, setTransactionSuccessful is skipped, so endTransaction rolls back and
    	// nRows stays 0, giving false. A name with no matching rows also gives false.
    	db.beginTransaction();
        try
        {
        	nRows = db.delete(MyTable, KEY_NAME + " = ?", new String[] { Name });
            db.setTransactionSuccessful();
        }
        catch (SQLException e) {
            Log.w(TAG, "Error Deleting Team: " + e.getMessage());
        }
        db.endTransaction();
        return nRows > 0; 
    }

    //---retrieves all names and scores---
    public Cursor getAllNames() 
    {
        // Projects name then count, so callers read the name at column 0 and the count at column
        // 1. No ordering is requested, and the caller must close the returned cursor.
        Cursor MyCursor = db.query(MyTable, new String[] {
        		KEY_NAME,
        		KEY_COUNT}, 
                null, 
                null, 
                null, 
                null, 
                null);
       return MyCursor;
    }   

    //---updates an entry---
    public boolean updateName(long rowId, String Name, Integer Number) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, Name);
        args.put(KEY_COUNT, Number);
        // rowId is a long, so concatenating it gives a numeric match on _id. The result is true
        // when at least one row changed.
        return db.update(MyTable, args, 
                         KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public void ClearTable()
    {
    	// A null WHERE clause deletes every row but keeps the table.
    	db.delete(MyTable, null, null);
    }

}
