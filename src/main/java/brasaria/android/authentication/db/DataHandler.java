/*
 * Runs SQLite statements and queries through a shared MySQLLiteHelper: callers obtain the helper
 * once with getMySQLLiteHelper, then pass it into each create, insert, delete, update or query
 * call. Write-style calls open the database, run one statement and close it, and the text and list
 * queries read every row of a table, then close both cursor and database in finally blocks.
 */
package brasaria.android.authentication.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one cached helper. Each operation opens a writable database and closes it before
 * returning, except the cursor query, which leaves it open for the returned cursor.
 */
public class DataHandler {
	/**
	 * Created on the first getInstance call and reused afterwards; being public, it can also be
	 * replaced directly.
	 */
	public static DataHandler dataHandler;
	private MySQLLiteHelper mySQLLiteHelper;

	public static DataHandler getInstance() {
		if (dataHandler == null) {
			dataHandler = new DataHandler();
		}
		return dataHandler;
	}

	/**
	 * 
	 * @param context
	 * @param dbName
	 *            数据库文件名
	 * @param version
	 *            版本
	 */
	public MySQLLiteHelper getMySQLLiteHelper(Context context, String dbName,
			int version) {
		// The first call fixes the context, file name and version; later calls return that same
		// helper even if they pass a different dbName or version.
		if (mySQLLiteHelper == null) {
			mySQLLiteHelper = new MySQLLiteHelper(context, dbName, null,
					version);
		}
		return mySQLLiteHelper;
	}

	/**
	 * 创建表
	 * */
	public void createTable(MySQLLiteHelper mySQLLiteHelper, String createSql) {
		SQLiteDatabase db = mySQLLiteHelper.getWritableDatabase();
		db.execSQL(createSql);
		db.close();
	}

	/**
	 * 数据登录表
	 * 
	 * @param mySQLLiteHelper
	 * @param tableName
	 *            表名
	 * @param nullColumnHack
	 * @param values
	 */
	public void insert(MySQLLiteHelper mySQLLiteHelper, String tableName,
			String nullColumnHack, ContentValues values) {
		SQLiteDatabase db = mySQLLiteHelper.getWritableDatabase();
		db.insert(tableName, nullColumnHack, values);
		db.close();
	}

	/**
	 * 删除sql 语句
	 * 
	 * @param mySQlLiteHelper
	 * @param sql
	 */

	public void delete(MySQLLiteHelper mySQlLiteHelper, String sql) {
		SQLiteDatabase db = mySQlLiteHelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 *            删除
	 */
	public void delete(MySQLLiteHelper mySQLLiteHelper, String table,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = mySQLLiteHelper.getWritableDatabase();
		db.delete(table, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 更新表
	 * 
	 * @param mySQlLiteHelper
	 * @param table
	 * @param values
	 * @param whereClause
	 */
	public void update(MySQLLiteHelper mySQlLiteHelper, String table,
			ContentValues values, String whereClause) {
		SQLiteDatabase db = mySQlLiteHelper.getWritableDatabase();
		// whereArgs is passed as null, so whereClause must carry its values inline rather than as
		// ? placeholders.
		db.update(table, values, whereClause, null);
		db.close();
	}

	/**
	 * Returns null when opening or querying throws; otherwise the caller owns the cursor and must
	 * close it.
	 */
	public Cursor query(MySQLLiteHelper mySQlLiteHelper, String table,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = mySQlLiteHelper.getWritableDatabase();
			cursor = db.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 查询表
	 * 
	 * @param mySQlLiteHelper
	 * @param table
	 */
	public String query(MySQLLiteHelper mySQlLiteHelper, String table) {
		// Builds one line per row: the name column, a run of spaces, the level column, more spaces
		// and a newline, so a row ("a", 3) adds "a", the spaces, "3" and the line end. An empty
		// table yields an empty string, and an exception keeps the rows appended before it.
		String result = new String();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = mySQlLiteHelper.getWritableDatabase();
			cursor = db.query(table, null, null, null, null, null, null);
			// getColumnIndex gives -1 for a missing column, and reading index -1 then throws,
			// ending the loop through the catch.
			int nameIndex = cursor.getColumnIndex("name");
			int levelIndex = cursor.getColumnIndex("level");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				result += cursor.getString(nameIndex) + "                   ";
				result += cursor.getInt(levelIndex) + "         \n";
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	public ArrayList<Map<String, String>> query(MySQLLiteHelper mySQlLiteHelper,
			String table, String[] fromFieldName) {
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = mySQlLiteHelper.getWritableDatabase();
			cursor = db.query(table, null, null, null, null, null, null);
			int toFieldLen = fromFieldName.length;
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < toFieldLen; i++) {
					// Each value is read by its own name, so every entry of fromFieldName must be
					// a column of the table or the read throws and the method returns null.
					map.put(fromFieldName[i], cursor.getString(cursor
							.getColumnIndex(fromFieldName[i])));
				}
				data.add(map);
			}
			// The finally block still closes cursor and database before this list reaches the
			// caller; only a thrown exception reaches the null return below.
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return null;
	}
}
