/*
 * Reads and writes rows of the sys_log table, tying rows to the device through
 * DeviceUtil.getICCID. insert stamps that ICCID on each row; update, both checks,
 * deleteWithContent and getCursorArgsByType filter by it; delete by id and getCursor do not. open
 * must run before any data method, because it creates the DBHelper and the writable database they
 * all use, and close releases them. The table itself is created by DBHelper.onCreate from this
 * class's column constants.
 */
package cn.drarara.nfc.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.drarara.nfc.core.bean.SysLog;
import cn.drarara.nfc.core.util.DebugUtil;
import cn.drarara.nfc.core.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SysLogDAO {

    /**
     * These are instance fields rather than static, so DBHelper reads them through a SysLogDAO
     * object.
     */
    public final String TABLE = "sys_log";

    public final String COLUM_ID = "id";
    public final String COLUM_MOBILE = "mobile";
    public final String COLUM_TYPE = "type";
    public final String COLUM_TIME = "time";
    public final String COLUM_CONTENT = "content";

    private Context mContext = null;
    private DBHelper dbHelp;
    private SQLiteDatabase db;
    /**
     * Values for the type column, passed in through SysLog.getType or a type argument.
     */
    public final static int LOGTYPE_REG = 0x01;// 注册log
    public final static int LOGTYPE_WRITERESETDT = 0x05;// 写数据log

    public SysLogDAO(Context context) {
        this.mContext = context;
    }

    /***
     * 打开数据库
     *
     * @return
     * @throws SQLiteException
     */
    public SysLogDAO open() throws SQLiteException {
        // Each call makes a new helper and database handle, replacing the fields from any earlier
        // open.
        dbHelp = new DBHelper(mContext);
        db = dbHelp.getWritableDatabase();
        return this;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /***
     * 关闭数据库
     */
    public void close() {
        // Closing the helper also closes db; calling this before open throws NullPointerException,
        // as dbHelp is still null.
        dbHelp.close();
    }

    /***
     * 操作SysLog(插入log)
     *
     * @param value
     * @return
     */
    public long insert(SysLog value) {
        // The time comes from createdTime rather than the SysLog, and mobile comes from the
        // current ICCID. Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        ContentValues cv = new ContentValues();
        cv.put(COLUM_TYPE, value.getType());
        cv.put(COLUM_TIME, createdTime());
        cv.put(COLUM_CONTENT, value.getContent());
        cv.put(COLUM_MOBILE, DeviceUtil.getICCID(this.mContext));
        return db.insert(TABLE, null, cv);
    }

    /***
     * 操作SysLog(更新log)
     *
     * @param value
     * @return
     */
    public long update(SysLog value) {
        ContentValues cv = new ContentValues();
        cv.put(COLUM_TIME, createdTime());
        cv.put(COLUM_CONTENT, value.getContent());
        // Overwrites time and content on every row that matches both the current ICCID and the
        // type; returns the number of rows changed, 0 when none match.
        return db.update(TABLE, cv, COLUM_MOBILE + "=? AND " + COLUM_TYPE + "=?", new String[]{DeviceUtil.getICCID(this.mContext), String.valueOf(value.getType())});
    }

    /***
     * 根据某种类型是否存在
     *
     * @param type
     * @return
     */
    public boolean checkExits(int type) {
        Cursor mCursor = null;
        boolean result = false;
        try {
            // Only the id column is fetched, because only the number of matching rows matters.
            mCursor = db.query(TABLE, new String[]{COLUM_ID}, COLUM_MOBILE + "=? AND " + COLUM_TYPE + "=?", new String[]{DeviceUtil.getICCID(this.mContext), String.valueOf(type)}, null, null, null);
            if (mCursor == null) {
                return result;
            }
            // A new cursor sits before its first row, so isFirst is false and this branch runs; a
            // count above 0 means at least one row matched. Any exception, such as db being null
            // before open, is logged and leaves the result false.
            if (!mCursor.isFirst()) {
                mCursor.moveToFirst();
                if (mCursor.getCount() > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            DebugUtil.error("checkExits", e.getMessage(), e);
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return result;
    }

    /***
     * 根据某种类型和内容数据是否存在
     *
     * @param type
     * @return
     */
    public boolean checkExitsWithContent(int type, String content) {
        Cursor mCursor = null;
        boolean result = false;
        try {
            mCursor = db.query(TABLE, new String[]{COLUM_ID}, COLUM_MOBILE + "=? AND " + COLUM_TYPE + "=? AND " + COLUM_CONTENT + "=?", new String[]{DeviceUtil.getICCID(this.mContext), String.valueOf(type), content}, null, null, null);
            if (mCursor == null) {
                return result;
            }
            if (!mCursor.isFirst()) {
                mCursor.moveToFirst();
                if (mCursor.getCount() > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Failures here are logged under the same tag as checkExits.
            DebugUtil.error("checkExits", e.getMessage(), e);
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return result;
    }

    /***
     * 删除log，根据id
     *
     * @param id
     * @return
     */
    public boolean delete(int id) {
        // The int id is joined straight into the where clause; true means at least one row was
        // removed.
        int i = db.delete(TABLE, COLUM_ID + "=" + id, null);
        if (i > 0) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 根据内容删除
     *
     * @param type
     * @param content
     * @return
     */
    public boolean deleteWithContent(int type, String content) {
        // Removes every row for the current ICCID whose type and content both match exactly.
        int i = db.delete(TABLE, COLUM_MOBILE + "=? AND " + COLUM_TYPE + "=? AND " + COLUM_CONTENT + "=?", new String[]{DeviceUtil.getICCID(this.mContext), String.valueOf(type), content});
        if (i > 0) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 获取所有信息
     *
     * @return
     */
    public Cursor getCursor(String... columns) {
        // Null columns select every column; with no filter or order, rows for any ICCID are
        // returned. The cursor is left open and moved to its first row, so the caller must close
        // it; on an empty table moveToFirst finds no row.
        Cursor mCursor = db.query(TABLE,
                columns, null, null, null, null,
                null);
        if (mCursor != null) {
            if (!mCursor.isFirst()) {
                mCursor.moveToFirst();
            }
        }
        return mCursor;
    }

    /***
     * 获取某个类型所有信息
     *
     * @return
     */
    public Cursor getCursorArgsByType(String[] args, int type) {
        // Rows come newest first by descending id; positioning and closing work as in getCursor.
        Cursor mCursor = db.query(TABLE,
                args, COLUM_MOBILE + "=? AND " + COLUM_TYPE + "=?", new String[]{DeviceUtil.getICCID(this.mContext), String.valueOf(type)},
                null, null, COLUM_ID + " DESC");
        if (mCursor != null) {
            if (!mCursor.isFirst()) {
                mCursor.moveToFirst();
            }
        }
        return mCursor;
    }

    /***
     * 时间
     *
     * @return
     */
    private String createdTime() {
        // The pattern has two spaces between date and time, giving 20 characters, which fits the
        // varchar(25) column. A new formatter is made on each call, so no formatter state is
        // shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return sdf.format(new Date());
    }
}
