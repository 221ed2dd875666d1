/*
 * A lazily made singleton returns a cursor over every Hadith row in id order, through the shared
 * database helper.
 */
package ralbebex.com.moharam;

import android.database.Cursor;

/**
 * The hadiths of the main screen's frame: id, title, source, text.
 */
public class Hadith_DataManager {
	private static Hadith_DataManager Data = null;

	public static Hadith_DataManager GetData() {
		if (Data == null)
			Data = new Hadith_DataManager();
		return Data;
	}

	public Cursor GetHadiths() {
		return DataBase.Get().rawQuery("SELECT * FROM Hadith ORDER BY id", null);
	}
}
