/*
 * A lazily made singleton returns cursors over one prayer's Faraz rows, in id order. The caller
 * owns each cursor.
 */
package ralbebex.com.moharam;

import android.database.Cursor;

/**
 * The verses of the prayers: id, verse, meaning, doaid.
 */
public class Doa_DataManager {
	private static Doa_DataManager Data = null;

	public static Doa_DataManager GetData() {
		if (Data == null)
			Data = new Doa_DataManager();
		return Data;
	}

	public Cursor GetAllFaraz(int doaid) {
		return DataBase.Get().rawQuery("SELECT * FROM Faraz WHERE doaid=? ORDER BY id", new String[] { "" + doaid });
	}
}
