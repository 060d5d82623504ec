package com.torsalor.data;

/** One answer to a question, as shown in a text field. */
public class Answer {
	private final String mText;

	public Answer(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}
}
