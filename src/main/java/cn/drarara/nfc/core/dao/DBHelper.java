/*
 * Opens the SQLite file NFC_MPay.db at schema version 1 and builds the sys_log table from the
 * column names held by a SysLogDAO, so the table's schema and the DAO's queries share one set of
 * names.
 */
package cn.drarara.nfc.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private SysLogDAO sysLogDAO;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "NFC_MPay.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The DAO is used here only for its name constants; its constructor opens nothing, so
        // creating it does not call back into DBHelper.
        sysLogDAO = new SysLogDAO(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sysLogBF = new StringBuffer("CREATE TABLE ");
        sysLogBF.append(sysLogDAO.TABLE).append("(");
        // The id is an autoincrement primary key, so ids are never reused after a delete.
        sysLogBF.append(sysLogDAO.COLUM_ID).append(" INTEGER primary key autoincrement,");
        sysLogBF.append(sysLogDAO.COLUM_TYPE).append(" INTEGER,");
        sysLogBF.append(sysLogDAO.COLUM_TIME).append(" varchar(25),");
        sysLogBF.append(sysLogDAO.COLUM_MOBILE).append(" varchar(25),");
        sysLogBF.append(sysLogDAO.COLUM_CONTENT).append(" text)");
        db.execSQL(sysLogBF.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // An upgrade drops the table, losing every stored log row, and then rebuilds it empty
            // through onCreate.
            db.execSQL("DROP TABLE IF EXISTS " + sysLogDAO.TABLE);
            onCreate(db);
        }
    }
}
