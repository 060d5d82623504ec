package com.torsalor.data;

/** One story saved to the journal. */
public class JournalEntry {
	final String mText;

	public JournalEntry(String text) {
		mText = text;
	}
}
