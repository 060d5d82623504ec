package com.torsalor.mashlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torsalor.data.Answer;
import com.torsalor.data.Question;
import com.torsalor.data.QuestionManager;

import java.util.List;

/**
 * Plays the elimination with the "curvenumber" count over the selected questions' answers and
 * shows the story in Result. When Result comes back this activity finishes with no result set, so
 * its caller sees it cancelled (Play then finishes too; SpiralCalculator is shown again).
 */
public class Game extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int count = getIntent().getIntExtra("curvenumber", 1);

		List<Question> questions = QuestionManager.SelectedQuestions;
		Answer[][] answers = new Answer[questions.size()][];
		for (int i = 0; i < answers.length; ++i) {
			answers[i] = questions.get(i).getSelectedAnswers();
		}
		Answer[] survivors = eliminate(answers, count);

		StringBuilder story = new StringBuilder();
		for (int i = 0; i < survivors.length; ++i) {
			if (i > 0) {
				story.append(" ");
			}
			story.append(questions.get(i).getSentence(survivors[i]));
		}

		Intent intentResult = new Intent(Game.this, Result.class);
		intentResult.putExtra("result", story.toString());
		intentResult.putExtra("screenname", "game");
		startActivityForResult(intentResult, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	/**
	 * Lays the answers out in question order and counts round them, skipping answers already
	 * crossed out and those of a question with one left. The answer the count lands on is crossed
	 * out and counting goes on from the next one, until every question has one left.
	 * Returns each question's surviving answer.
	 */
	static Answer[] eliminate(Answer[][] answers, int count) {
		int total = 0;
		for (Answer[] a : answers) {
			total += a.length;
		}
		Answer[] slots = new Answer[total];
		int[] owner = new int[total];
		boolean[] out = new boolean[total];
		int[] left = new int[answers.length];
		int unfinished = 0;
		for (int q = 0, s = 0; q < answers.length; ++q) {
			for (Answer a : answers[q]) {
				slots[s] = a;
				owner[s++] = q;
			}
			left[q] = answers[q].length;
			if (left[q] > 1) {
				unfinished++;
			}
		}

		int pos = -1;
		while (unfinished > 0) {
			for (int steps = 0; steps < count; ) {
				pos = (pos + 1) % total;
				if (!out[pos] && left[owner[pos]] > 1) {
					steps++;
				}
			}
			out[pos] = true;
			if (--left[owner[pos]] == 1) {
				unfinished--;
			}
		}

		Answer[] survivors = new Answer[answers.length];
		for (int s = 0; s < total; ++s) {
			if (!out[s]) {
				survivors[owner[s]] = slots[s];
			}
		}
		return survivors;
	}
}
