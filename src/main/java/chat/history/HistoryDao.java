/*
 * Singleton data-access object over an SQLite database opened through HistoryDbHelper. It stores
 * per-peer operation history rows plus user and room records kept as JSON text. Inserting history
 * first deletes every existing row for the same peer, so each peer is left with only its newest
 * row, and then posts a HistoryChangedEvent on the default EventBus. User and room inserts try an
 * update keyed by userid or roomchannel first, and insert only when no row matched. Every access
 * goes through readableDatabase or writableDatabase, which share one cached connection, and reads
 * map cursor rows back into model objects.
 */
package chat.history;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvedex.video.main.app.VideoApplication;

import app.api.parse.ApiResponseParser;
import app.data.model.ChannelInfo2;
import app.data.model.OpHistory;
import app.data.model.RecordInfo;
import app.client.core.chat.event.HistoryChangedEvent;
import app.util2.DateUtil;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class HistoryDao {

    /**
     * Lazily created by getInstance and shared by all callers.
     */
    @SuppressLint("StaticFieldLeak")
    public volatile static HistoryDao instance;
    /**
     * Assigned by getInstance right after construction, so instances are meant to come from
     * getInstance.
     */
    public HistoryDbHelper helper;
    /**
     * Cached connection returned by both accessors; it is assigned only on the call that brings
     * openCount to 1.
     */
    public SQLiteDatabase database;
    /**
     * Incremented on every accessor call and never decremented in this class, so only the first
     * call opens the database and all later calls reuse it.
     */
    public AtomicInteger openCount = new AtomicInteger();

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each building one; the helper is built from the
     * application context.
     */
    public static HistoryDao getInstance() {
        if (instance == null) {
            synchronized (HistoryDao.class) {
                if (instance == null) {
                    instance = new HistoryDao();
                    instance.helper = new HistoryDbHelper(VideoApplication.getAppContext());
                }
            }
        }
        return instance;
    }


    // Called after every database access; currently does nothing.
    public final void onDataChanged() {

    }

    /**
     * Returns the new row id from insertOrThrow; if the insert throws, endTransaction runs without
     * setTransactionSuccessful, so the row is rolled back and the exception propagates.
     */
    public long insertHistory(OpHistory history) {

        // Remove older entries for the same peer before inserting the new one
        ArrayList<OpHistory> lastOps = getHistoryByPeer(history.getPeerid());

        // Each older row is deleted in its own transaction before the insert, leaving the peer
        // with only the row written below.
        for (int i = 0; i < lastOps.size(); i++) {
            deleteHistory(lastOps.get(i).getOpid());
        }

        SQLiteDatabase localSQLiteDatabase = this.writableDatabase();
        localSQLiteDatabase.beginTransaction();
        long result;
        try {
            ContentValues cv = new ContentValues();
            // peerid and optype are stored as integers, while recordtime is stored as the model's
            // string, matching the text column.
            cv.put("peerid", Integer.valueOf(history.getPeerid()));
            cv.put("optype", Integer.valueOf(history.getHyoptypeRawValue()));
            cv.put("avatar", history.getAvartar());
            cv.put("name", history.getName());
            cv.put("recordtime", history.getRecordtime());
            result = localSQLiteDatabase.insertOrThrow("history", null, cv);
            localSQLiteDatabase.setTransactionSuccessful();
        } finally {
            localSQLiteDatabase.endTransaction();
        }

        // Listeners are notified only after the commit; a thrown insert skips the event.
        onDataChanged();
        HistoryChangedEvent event = new HistoryChangedEvent();
        EventBus.getDefault().post(event);

        return result;

    }

    /**
     * Deletes by primary key id; an id that matches no row deletes nothing and raises no error.
     */
    public void deleteHistory(int opid) {
        SQLiteDatabase localSQLiteDatabase = this.writableDatabase();
        localSQLiteDatabase.beginTransaction();
        localSQLiteDatabase.delete("history", "id = ?", new String[]{String.valueOf(opid)});
        localSQLiteDatabase.setTransactionSuccessful();
        localSQLiteDatabase.endTransaction();

        onDataChanged();
    }

    /**
     * Upsert keyed by userid: returns -1 for null input or missing user info, 0 when an existing
     * row was updated, and otherwise the inserted row id.
     */
    public long insertUser(RecordInfo ouser) {

        if (ouser == null || ouser.getUser_info() == null) {
            return -1;
        }

        // The userid column is UNIQUE, so inserting first would make insertOrThrow throw for a
        // known user; updating first avoids that.
        if (updateUser(ouser) > 0) {
            return 0;
        }

        SQLiteDatabase localSQLiteDatabase = this.writableDatabase();
        localSQLiteDatabase.beginTransaction();
        long result;
        try {
            ContentValues cv = new ContentValues();
            cv.put("userid", ouser.getUser_info().getUser_id());
            cv.put("content", ouser.getJson());
            // The cache time is stored in seconds and read back into the model by readUserItem.
            cv.put("recordtime", DateUtil.currentSeconds());
            result = localSQLiteDatabase.insertOrThrow("user", null, cv);
            localSQLiteDatabase.setTransactionSuccessful();
        } finally {
            localSQLiteDatabase.endTransaction();
        }

        onDataChanged();
        return result;
    }

    /**
     * Same upsert rule as insertUser but keyed by roomchannel; the room table has no UNIQUE
     * constraint, so this update-first step is what stops a second row for a channel through this
     * method.
     */
    public long insertRoom(ChannelInfo2 room) {

        if (room == null) {
            return -1;
        }

        if (updateRoom(room) > 0) {
            return 0;
        }

        SQLiteDatabase localSQLiteDatabase = this.writableDatabase();
        localSQLiteDatabase.beginTransaction();
        long result;
        try {
            ContentValues cv = new ContentValues();
            cv.put("roomchannel", room.getRoom_channel());
            cv.put("content", room.getJson());
            cv.put("recordtime", DateUtil.currentSeconds());
            result = localSQLiteDatabase.insertOrThrow("room", null, cv);
            localSQLiteDatabase.setTransactionSuccessful();
        } finally {
            localSQLiteDatabase.endTransaction();
        }

        onDataChanged();
        return result;
    }

    /**
     * Synchronized so the counter check and the database assignment happen as one step; whichever
     * accessor runs first decides how the shared database was opened.
     */
    public final synchronized SQLiteDatabase readableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    /**
     * Shares openCount and database with readableDatabase, so it opens a writable connection only
     * if it is the very first accessor call.
     */
    public final synchronized SQLiteDatabase writableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Parses the content column as JSON and stamps the stored recordtime onto the result; returns
     * null when parsing yields null, and callers drop those rows.
     */
    public final ChannelInfo2 readRoomItem(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex("content"));
        int recordTime = cursor.getInt(cursor.getColumnIndex("recordtime"));
        ChannelInfo2 ro = ApiResponseParser.getGroupInfoItem2(json);
        if (ro != null) {
            ro.setRecordTime(recordTime);
            return ro;
        }

        return null;
    }

    /**
     * Same JSON-and-recordtime mapping as readRoomItem, for the user table.
     */
    public final RecordInfo readUserItem(Cursor localCursor) {
        String json = localCursor.getString(localCursor.getColumnIndex("content"));
        int recordTime = localCursor.getInt(localCursor.getColumnIndex("recordtime"));
        RecordInfo ro = ApiResponseParser.getPersonCenterItem2(json);

        if (ro != null) {
            ro.setRecordTime(recordTime);
            return ro;
        }

        return null;
    }

    /**
     * Copies one history row into a new OpHistory, looking up each column index by name; the
     * cursor must already be positioned on a row.
     */
    public final OpHistory readHistoryItem(Cursor localCursor) {

        OpHistory localObject = new OpHistory();
        int id = localCursor.getColumnIndex("id");
        int peerid = localCursor.getColumnIndex("peerid");
        int optype = localCursor.getColumnIndex("optype");
        int avatar = localCursor.getColumnIndex("avatar");
        int name = localCursor.getColumnIndex("name");
        int recordtime = localCursor.getColumnIndex("recordtime");

        localObject.setOpid(localCursor.getInt(id));
        localObject.setPeerid(localCursor.getInt(peerid));
        localObject.setHyoptypeRawValue(localCursor.getInt(optype));
        localObject.setAvartar(localCursor.getString(avatar));
        localObject.setName(localCursor.getString(name));
        localObject.setRecordtime(localCursor.getString(recordtime));

        return localObject;
    }

    public ArrayList<OpHistory> getAllHistory() {
        SQLiteDatabase database = readableDatabase();
        // Ids autoincrement, so ordering by id desc lists the most recently inserted rows first.
        Cursor localCursor = database.query("history", null, null, null, null, null, "id desc");
        ArrayList<OpHistory> localObject = new ArrayList<>();
        // An empty table yields an empty list, never null.
        if (localCursor.getCount() > 0) {
            while (localCursor.moveToNext()) {
                localObject.add(readHistoryItem(localCursor));
            }
        }
        localCursor.close();

        onDataChanged();
        return localObject;
    }

    public ArrayList<OpHistory> getHistoryByPeer(int peerid) {
        SQLiteDatabase database = readableDatabase();
        // Unordered; insertHistory uses this to find the rows it deletes.
        Cursor localCursor = database.query("history", null, "peerid = ?", new String[]{String.valueOf(peerid)}, null, null, null);
        ArrayList<OpHistory> localObject = new ArrayList<>();
        if (localCursor.getCount() > 0) {
            while (localCursor.moveToNext()) {
                localObject.add(readHistoryItem(localCursor));
            }
        }
        localCursor.close();

        onDataChanged();

        return localObject;
    }


    public ArrayList<ChannelInfo2> getRoomsByChannel(String channel) {
        SQLiteDatabase database = readableDatabase();
        // Rows whose content fails to parse are left out of the returned list.
        Cursor localCursor = database.query("room", null, "roomchannel = ?", new String[]{channel}, null, null, null);
        ArrayList<ChannelInfo2> localObject = new ArrayList<>();
        if (localCursor.getCount() > 0) {
            while (localCursor.moveToNext()) {
                ChannelInfo2 ocachs = readRoomItem(localCursor);
                if (ocachs != null) {
                    localObject.add(ocachs);
                }
            }
        }
        localCursor.close();

        onDataChanged();

        return localObject;
    }

    public ArrayList<RecordInfo> getUsersById(String userid) {
        SQLiteDatabase database = readableDatabase();
        // userid is bound as text against an integer column; SQLite applies the column's integer
        // affinity to the parameter when comparing.
        Cursor localCursor = database.query("user", null, "userid = ?", new String[]{userid}, null, null, null);
        ArrayList<RecordInfo> localObject = new ArrayList<>();
        if (localCursor.getCount() > 0) {
            while (localCursor.moveToNext()) {
                RecordInfo ocach = readUserItem(localCursor);
                if (ocach != null) {
                    localObject.add(ocach);
                }
            }
        }
        localCursor.close();

        onDataChanged();

        return localObject;
    }

    /**
     * Returns the number of rows whose roomchannel matched, or 0 for a null room; insertRoom
     * inserts only when this is 0.
     */
    public int updateRoom(ChannelInfo2 room) {
        if (room == null) {
            return 0;
        }
        SQLiteDatabase localSQLiteDatabase = this.writableDatabase();
        localSQLiteDatabase.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("roomchannel", room.getRoom_channel());
        cv.put("content", room.getJson());
        cv.put("recordtime", DateUtil.currentSeconds());
        // Despite its name, this array holds the room channel used as the WHERE argument.
        String[] userid = {String.valueOf(room.getRoom_channel())};
        int result = localSQLiteDatabase.update("room", cv, "roomchannel = ?", userid);
        localSQLiteDatabase.setTransactionSuccessful();
        localSQLiteDatabase.endTransaction();

        onDataChanged();
        return result;
    }

    /**
     * Returns the number of rows updated, or 0 for null input or missing user info; userid is
     * rewritten with the same value it is matched on.
     */
    public int updateUser(RecordInfo ouser) {

        if (ouser == null || ouser.getUser_info() == null) {
            return 0;
        }

        SQLiteDatabase localSQLiteDatabase = this.writableDatabase();
        localSQLiteDatabase.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("userid", ouser.getUser_info().getUser_id());
        cv.put("content", ouser.getJson());
        cv.put("recordtime", DateUtil.currentSeconds());
        String[] userid = {String.valueOf(ouser.getUser_info().getUser_id())};
        int result = localSQLiteDatabase.update("user", cv, "userid = ?", userid);
        localSQLiteDatabase.setTransactionSuccessful();
        localSQLiteDatabase.endTransaction();

        onDataChanged();
        return result;
    }

}
