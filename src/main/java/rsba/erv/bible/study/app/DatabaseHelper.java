/*
 * Sets up a prepackaged SQLite file bundled in assets: the constructor copies it into the app's
 * databases directory if no file with that name exists yet, then opens it through
 * SQLiteOpenHelper. onUpgrade only marks that the copy is stale, and a later updateDataBase() call
 * deletes the file and copies it again. DB_PATH and DB_NAME are static, so each new instance
 * overwrites them for every other instance.
 */
package rsba.erv.bible.study.app;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private static String DB_PATH = "";

    private static String DB_NAME = "";

    private static final int DB_VERSION = 1;

    private SQLiteDatabase mDataBase;
    private final Context mContext;
    private boolean mNeedUpdate = false;

    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
        DB_NAME = dbName;
        DB_PATH =context.getApplicationInfo().dataDir +"/databases/";
        this.mContext = context;

        // The copy has to happen before getReadableDatabase(), otherwise the helper would open an
        // empty database created by SQLite.
        copyDataBase();

        this.getReadableDatabase();
    }

    public void updateDataBase() throws IOException {
        // Only does anything after onUpgrade has set the flag; otherwise the existing file is left
        // untouched.
        if (mNeedUpdate) {
            File dbFile = new File(DB_PATH + DB_NAME);
            if (dbFile.exists()) dbFile.delete();

            copyDataBase();

            mNeedUpdate = false;
        }
    }

    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() {
        if (!checkDataBase()) {
            // Opening and closing once makes SQLite create the databases directory that
            // FileOutputStream needs; the empty file it leaves behind is overwritten by the copy.
            this.getReadableDatabase();
            this.close();
            try {
                copyDBFile();
            } catch (IOException mIOException) {
                // The IOException is turned into an Error, which a catch of Exception does not
                // stop.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    private void copyDBFile() throws IOException {
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // The loop ends when read returns -1 at end of stream, and would also stop on a
        // zero-length read.
        while ((mLength = mInput.read(mBuffer))>0)
            mOutput.write(mBuffer, 0, mLength);
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    public boolean openDataBase() throws SQLException {
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) { }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only records the need for a new copy; the file is replaced when updateDataBase() runs
        // afterward.
        if (newVersion > oldVersion)
            mNeedUpdate = true;
    }
}
