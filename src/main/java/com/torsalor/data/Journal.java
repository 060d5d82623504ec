package com.torsalor.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** The saved stories, kept in SharedPreferences as "entry0", "entry1", ... with their "count". */
public class Journal {
	public static void addEntry(Context context, JournalEntry entry) {
		SharedPreferences prefs = context.getSharedPreferences("journal", Activity.MODE_PRIVATE);
		int count = prefs.getInt("count", 0);
		prefs.edit().putString("entry" + count, entry.mText).putInt("count", count + 1).apply();
	}
}
