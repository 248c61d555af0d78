/*
 * Wraps one SQLite table, kept in a database file in the app's private storage, whose columns are
 * described by parallel name and type arrays. Insert, Update and DeleteDB each call OpenDB, which
 * opens the file, drops the table when the stored database version differs from the one given, and
 * creates the table if it is absent. Each of these methods then closes the database in a finally
 * block. No connection is kept between calls, so several instances can share one file.
 */
package brasaria.android.charging;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 一张表的本地数据库：每列为文本，列名与列类型由调用者给出。
 */
public class Brasaria_DB_GameInfo {
	private String DB_Name;
	private String Table_Name;
	private String[] DB_Field;
	private String[] DB_Info;
	private int DB_Version;
	private boolean WithId;

	/**
	 * @param dbname 数据库文件名
	 * @param tablename 表名
	 * @param field 列名
	 * @param info 列类型，与field一一对应
	 * @param version 数据库版本
	 * @param withid 是否带自增主键_id
	 */
	public Brasaria_DB_GameInfo(String dbname, String tablename, String[] field, String[] info,
			int version, boolean withid) {
		DB_Name = dbname;
		Table_Name = tablename;
		DB_Field = field;
		DB_Info = info;
		DB_Version = version;
		WithId = withid;
	}

	/**
	 * The version belongs to the whole file, not to the table. If two instances use different
	 * versions on one file, each open drops its own table whenever the other instance opened the
	 * file last, and its rows are lost.
	 */
	private SQLiteDatabase OpenDB(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_Name, Context.MODE_PRIVATE, null);
		if (db.getVersion() != DB_Version) {
			db.execSQL("DROP TABLE IF EXISTS " + Table_Name);
			db.setVersion(DB_Version);
		}
		// Example: fields {"a","b"}, types {"text","text"} and withid true build "CREATE TABLE IF
		// NOT EXISTS T (_id INTEGER PRIMARY KEY AUTOINCREMENT, a text, b text)". DB_Info needs at
		// least as many entries as DB_Field.
		StringBuffer sql = new StringBuffer("CREATE TABLE IF NOT EXISTS " + Table_Name + " (");
		if (WithId) {
			sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		}
		for (int i = 0; i < DB_Field.length; i++) {
			sql.append(DB_Field[i] + " " + DB_Info[i]);
			sql.append(i < DB_Field.length - 1 ? ", " : ")");
		}
		db.execSQL(sql.toString());
		return db;
	}

	/**
	 * 插入一行，info与列名一一对应
	 */
	public void Insert(Context context, String[] info) {
		SQLiteDatabase db = OpenDB(context);
		try {
			ContentValues values = new ContentValues();
			// Stops at the shorter array: columns without a value stay NULL, and extra values are
			// ignored.
			for (int i = 0; i < DB_Field.length && i < info.length; i++) {
				values.put(DB_Field[i], info[i]);
			}
			db.insert(Table_Name, null, values);
		} finally {
			db.close();
		}
	}

	/**
	 * 把keyfield等于keyvalue的行中field列改为value
	 */
	public void Update(Context context, String keyfield, String keyvalue, String field, String value) {
		Update(context, new String[] { keyfield }, new String[] { keyvalue },
				new String[] { field }, new String[] { value });
	}

	/**
	 * 把各keyfield分别等于keyvalue的行中各field列改为对应的value
	 */
	public void Update(Context context, String[] keyfield, String[] keyvalue, String[] field,
			String[] value) {
		SQLiteDatabase db = OpenDB(context);
		try {
			ContentValues values = new ContentValues();
			for (int i = 0; i < field.length; i++) {
				values.put(field[i], value[i]);
			}
			StringBuffer where = new StringBuffer();
			ArrayList<String> args = new ArrayList<String>();
			for (int i = 0; i < keyfield.length; i++) {
				// A null key value becomes IS NULL with no bound argument, so args can be shorter
				// than keyfield. Example: keys {ssid,pdid} with values {"7", null} give "ssid = ?
				// AND pdid IS NULL" with args {"7"}. value must be at least as long as field.
				if (keyvalue[i] == null) {
					where.append(keyfield[i] + " IS NULL");
				} else {
					where.append(keyfield[i] + " = ?");
					args.add(keyvalue[i]);
				}
				if (i < keyfield.length - 1) {
					where.append(" AND ");
				}
			}
			db.update(Table_Name, values, where.toString(), args.toArray(new String[args.size()]));
		} finally {
			db.close();
		}
	}

	/**
	 * 清空表
	 */
	public void DeleteDB(Context context) {
		SQLiteDatabase db = OpenDB(context);
		try {
			// A null where clause deletes every row but keeps the table.
			db.delete(Table_Name, null, null);
		} finally {
			db.close();
		}
	}
}
