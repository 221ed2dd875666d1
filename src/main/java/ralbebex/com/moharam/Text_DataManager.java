/*
 * A lazily made singleton queries the Text table. GetRows gives a parent's children in id order,
 * and GetRowById gives one row, or an empty cursor when no row has that id.
 */
package ralbebex.com.moharam;

import android.database.Cursor;

/**
 * The text rows of the screens: id, title, parentid, text.
 */
public class Text_DataManager {
	private static Text_DataManager Data = null;

	public static Text_DataManager GetData() {
		if (Data == null)
			Data = new Text_DataManager();
		return Data;
	}

	public Cursor GetRows(int parentId) {
		return DataBase.Get().rawQuery("SELECT * FROM Text WHERE parentid=? ORDER BY id", new String[] { "" + parentId });
	}

	public Cursor GetRowById(int id) {
		return DataBase.Get().rawQuery("SELECT * FROM Text WHERE id=?", new String[] { "" + id });
	}
}
