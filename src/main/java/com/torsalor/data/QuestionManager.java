package com.torsalor.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Holds the questions of the game and the ones selected for the game under way. */
public class QuestionManager {
	public static final Answer[] AllBoys = answers("Jake", "Ryan", "Ethan", "Noah", "Liam", "Owen", "Lucas", "Mason");
	public static final Answer[] AllGirls = answers("Emma", "Olivia", "Sophia", "Mia", "Chloe", "Grace", "Lily", "Ava");

	/** Which name list the "marry" question draws from when a new game starts. */
	public static boolean usingBoyList = true;

	/** The questions asked in the game under way, in order. */
	public static List<Question> SelectedQuestions = new ArrayList<Question>();

	private static final Question[] sAllQuestions = {
		new Question("marry", "Who will you marry?", "Boys & Girls",
				"Tomorrow <i>%s</i> will give you a ring.", AllBoys),
		new Question("home", "Where will you live?", "Dice",
				"You and your love will end up in a <i>%s</i>.",
				answers("Mansion", "Apartment", "Shack", "House")),
		new Question("job", "What will your job be?", "Dice",
				"You are going to work as a <i>%s</i>.",
				answers("Doctor", "Teacher", "Chef", "Pilot", "Singer", "Vet", "Lawyer", "Firefighter")),
		new Question("car", "What car will you drive?", "Dice",
				"That evening you drive home in a <i>%s</i>.",
				answers("Convertible", "Minivan", "Pickup truck", "Sports car", "Limo", "Jeep")),
		new Question("trip", "Where will you travel?", "Dice",
				"Then your next trip will be to <i>%s</i>.",
				answers("Paris", "Tokyo", "Hawaii", "Rome", "London", "Egypt")),
		new Question("kids", "How many kids will you have?", "Dice",
				"Life will give you <i>%s</i> kids.",
				answers("0", "1", "2", "3", "4", "5", "12")),
	};

	private static Answer[] answers(String... texts) {
		Answer[] answers = new Answer[texts.length];
		for (int i = 0; i < texts.length; ++i) {
			answers[i] = new Answer(texts[i]);
		}
		return answers;
	}

	/** Selects every question with no answers chosen yet, the "marry" pool from the list usingBoyList names. */
	public static void newGame() {
		for (Question q : sAllQuestions) {
			q.setSelectedAnswers(null);
		}
		getQuestionByKey("marry").setPossibleAnswers(usingBoyList ? AllBoys : AllGirls);
		SelectedQuestions = new ArrayList<Question>(Arrays.asList(sAllQuestions));
	}

	public static Question getQuestionByKey(String key) {
		for (Question q : sAllQuestions) {
			if (q.mKey.equals(key)) {
				return q;
			}
		}
		return null;
	}
}
