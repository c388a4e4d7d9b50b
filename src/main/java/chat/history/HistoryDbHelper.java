/*
 * Creates and versions the ophistory.db SQLite schema that HistoryDao reads and writes. onCreate
 * builds five tables in one transaction, four from the static SQL strings and room from a local
 * string. Any version change drops every table and rebuilds the schema empty, so all stored rows
 * are lost.
 */
package chat.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which wipes all data.
     */
    private  static final int version = 4 ;
    /**
     * recordtime is text here, so HistoryDao stores and reads it as a string.
     */
    public static String historyTableSql = "" +
            "CREATE TABLE history (\n" +
            "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,\n" +
            "peerid integer DEFAULT 0,\n" +
            "optype integer DEFAULT 0,\n" +
            "avatar Varchar(255) DEFAULT \"\",\n" +
            "name Varchar(50) DEFAULT \"\",\n" +
            "recordtime Varchar(50) DEFAULT \"\")";

    /**
     * userid is UNIQUE, so a second insert for the same user throws from insertOrThrow; HistoryDao
     * updates first to avoid that.
     */
    public static String userTableSql = "" +
            "CREATE TABLE user (\n" +
            "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,\n" +
            "userid integer UNIQUE DEFAULT 0,\n" +
            "content Text DEFAULT \"\",\n" +
            "recordtime int(10) DEFAULT \"\")";

    public static String anchorChannelTableSql = "" +
            "CREATE TABLE anchorchannel (\n" +
            "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,\n" +
            "anchorid integer UNIQUE DEFAULT 0,\n" +
            "content Text DEFAULT \"\",\n" +
            "recordtime int(10) DEFAULT \"\")";

    public static String messageTableSql = "" +
            "CREATE TABLE message (\n" +
            "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,\n" +
            "peerid integer DEFAULT 0,\n" +
            "content Text DEFAULT \"\",\n" +
            "recordtime Varchar(50) DEFAULT \"\")";

    /**
     * Passing a null factory uses the default cursor factory.
     */
    public HistoryDbHelper(Context context) {
        super(context, "ophistory.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // One transaction around all CREATE statements means a failure on any of them rolls back
        // every table.
        sqLiteDatabase.beginTransaction();
        sqLiteDatabase.execSQL(historyTableSql);
        sqLiteDatabase.execSQL(userTableSql);
        sqLiteDatabase.execSQL(anchorChannelTableSql);
        // Unlike user.userid, roomchannel has no UNIQUE constraint.
        String roomTableSql = "" +
                "CREATE TABLE room (\n" +
                "id integer PRIMARY KEY AUTOINCREMENT DEFAULT 0,\n" +
                "roomchannel Varchar(50) DEFAULT \"\",\n" +
                "content Text DEFAULT \"\",\n" +
                "recordtime Varchar(50) DEFAULT \"\")";
        sqLiteDatabase.execSQL(roomTableSql);
        sqLiteDatabase.execSQL(messageTableSql);
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored: every upgrade drops all five tables regardless of
        // the versions involved.
        sqLiteDatabase.beginTransaction();
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS history");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS user");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS anchorchannel");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS room");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS message");
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        // Runs after the drop transaction commits, so the rebuild starts from no tables and ends
        // with the current schema, empty.
        onCreate(sqLiteDatabase);
    }
}
