/*
 * A single, lazily built helper opens the database. On the first open, while no database file
 * exists, SQLiteOpenHelper calls onCreate, which runs every statement of the asset script.
 */
package ralbebex.com.moharam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The app's one database, built on first open from the script moharram.sql in the assets. The
 * data managers query it.
 */
class DataBase extends SQLiteOpenHelper {
	private static DataBase DB = null;

	private DataBase(Context c) {
		super(c, "moharram.db", null, 1);
	}

	static SQLiteDatabase Get() {
		if (DB == null)
			DB = new DataBase(moharram.getactivity());
		return DB.getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream is = CRM.GetStream(moharram.getactivity(), "moharram.sql");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[16384];
			int length;
			while ((length = is.read(buffer)) != -1)
				out.write(buffer, 0, length);
			is.close();
			// the statements, each ending with ";" at the end of a line
			for (String q : out.toString("UTF-8").split(";\\s*\n"))
				if (q.trim().length() > 0)
					db.execSQL(q);
		} catch (Exception e) {
			// Any read or SQL failure is rethrown unchecked, which aborts the open.
			// SQLiteOpenHelper runs onCreate in a transaction, so none of its statements are kept.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
