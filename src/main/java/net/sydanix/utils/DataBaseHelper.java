/*
 * Keeps news rows in a local SQLite table named after the database, so each helper instance reads
 * and writes exactly one table. baocun is the write path: it inserts server items whose newsid and
 * titleid pair is not stored yet. getList is the read path: it returns one column's rows, newest
 * first. Shuaxin calls them in that order, storing first and then requerying for display.
 */
package net.sydanix.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地新闻表, 库名与表名相同 ("title" 或 "ws")。
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Columns copied from each JSON item; _id is not listed because SQLite fills it in.
	 */
	private static final String[] LIE = { "newsid", "newstitle", "newstime", "newstype", "newsmemo", "titleid" };
	private String biao;

	public DataBaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		// The database name doubles as the table name, so it is spliced straight into SQL and must
		// be a plain identifier.
		biao = name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The autoincrement _id column is what cursor adapters require; the six text columns match
		// LIE.
		db.execSQL("create table " + biao + " (_id integer primary key autoincrement, newsid text, newstitle text,"
				+ " newstime text, newstype text, newsmemo text, titleid text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 该栏目最新的 20 条。
	 */
	public Cursor getList(String titleid) {
		return getList(titleid, 20);
	}

	public Cursor getList(String titleid, int max) {
		// Rows with equal newstime fall back to the later insert; max becomes the SQL LIMIT, so 20
		// yields at most twenty rows.
		return getReadableDatabase().query(biao, null, "titleid=?", new String[] { titleid }, null, null,
				"newstime desc, _id desc", String.valueOf(max));
	}

	/**
	 * 存入服务器给的条目, 已有的 (同 newsid 和 titleid) 不重存; 返回新存的条数。
	 */
	public int baocun(JSONArray tiaomu) throws JSONException {
		SQLiteDatabase db = getWritableDatabase();
		int xin = 0;
		for (int i = 0; i < tiaomu.length(); i++) {
			JSONObject o = tiaomu.getJSONObject(i);
			// A row counts as present only when both ids match, so the same newsid under another
			// titleid is stored again; getString throws JSONException if either id is absent.
			if (DatabaseUtils.queryNumEntries(db, biao, "newsid=? and titleid=?",
					new String[] { o.getString("newsid"), o.getString("titleid") }) == 0) {
				ContentValues v = new ContentValues();
				for (String lie : LIE) {
					// optString stores an empty string for any absent column instead of failing.
					v.put(lie, o.optString(lie));
				}
				db.insert(biao, null, v);
				xin++;
			}
		}
		return xin;
	}
}
