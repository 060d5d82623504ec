package com.torsalor.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** A question of the game: its prompt, its pool of possible answers and the four answers chosen. */
public class Question {
	private static final Random sRandom = new Random();

	final String mKey;
	private final String mPrompt;
	private final String mDisplayType;
	/** The story sentence, with %s where the surviving answer goes. */
	private final String mSentence;
	private Answer[] mPossibleAnswers;
	private Answer[] mSelectedAnswers;

	Question(String key, String prompt, String displayType, String sentence, Answer[] possibleAnswers) {
		mKey = key;
		mPrompt = prompt;
		mDisplayType = displayType;
		mSentence = sentence;
		mPossibleAnswers = possibleAnswers;
	}

	public String getPrompt() {
		return mPrompt;
	}

	public String getDisplayType() {
		return mDisplayType;
	}

	/** The story sentence told with the given answer. */
	public String getSentence(Answer survivor) {
		return String.format(mSentence, survivor.getText());
	}

	public Answer[] getAllAnswers() {
		return mPossibleAnswers;
	}

	public void setPossibleAnswers(Answer[] possibleAnswers) {
		mPossibleAnswers = possibleAnswers;
	}

	/** The four answers chosen for this game, or null until they are chosen. */
	public Answer[] getSelectedAnswers() {
		return mSelectedAnswers;
	}

	public void setSelectedAnswers(Answer[] selectedAnswers) {
		mSelectedAnswers = selectedAnswers;
	}

	/** Chooses four different answers of the pool in random order, stores them as the selection and returns them. */
	public Answer[] chooseAndAssignRandomAnswers() {
		List<Answer> pool = new ArrayList<Answer>(Arrays.asList(mPossibleAnswers));
		Collections.shuffle(pool, sRandom);
		mSelectedAnswers = pool.subList(0, 4).toArray(new Answer[4]);
		return mSelectedAnswers;
	}
}
