/*
 * Tests Game at two levels. The whole activity is fed a fixed selection through QuestionManager's
 * static state and checked for the story it hands to Result, and the eliminate method is run on
 * small layouts; a third test checks how Question draws four answers from its pool. Because
 * SelectedQuestions and each Question's selection are static, the activity test resets them with
 * newGame before narrowing them.
 */
package com.torsalor.mashlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torsalor.data.Answer;
import com.torsalor.data.Question;
import com.torsalor.data.QuestionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static Answer[] answers(String... texts) {
        Answer[] answers = new Answer[texts.length];
        for (int i = 0; i < texts.length; ++i) {
            answers[i] = new Answer(texts[i]);
        }
        return answers;
    }

    @Test
    public void gameTellsTheSurvivorsStoryInResultAndFinishesWhenItReturns() {
        QuestionManager.newGame();
        // retainAll keeps marry and job in their existing order on the fresh list newGame built,
        // so the story has two sentences with marry first; the shared question array is not
        // changed.
        QuestionManager.SelectedQuestions.retainAll(Arrays.asList(
                QuestionManager.getQuestionByKey("marry"), QuestionManager.getQuestionByKey("job")));
        QuestionManager.getQuestionByKey("marry").setSelectedAnswers(answers("Ann", "Bea", "Cy", "Dee"));
        QuestionManager.getQuestionByKey("job").setSelectedAnswers(answers("Chef", "Vet", "Pilot", "Spy"));

        // With a count of 3 the answers go in the order Cy, Vet, Ann, Chef, Bea. Marry then has
        // one left and its four slots are skipped, so Pilot goes next, leaving Dee and Spy.
        Activity game = Robolectric.buildActivity(Game.class,
                new Intent().putExtra("curvenumber", 3)).setup().get();
        Intent result = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Result.class.getName(), result.getComponent().getClassName());
        assertEquals("game", result.getStringExtra("screenname"));
        assertEquals("Tomorrow <i>Dee</i> will give you a ring. You are going to work as a <i>Spy</i>.",
                result.getStringExtra("result"));

        // Game finishes on any returning result, a cancelled one included.
        shadowOf(game).receiveResult(result, Activity.RESULT_CANCELED, null);
        assertTrue(game.isFinishing());
    }

    /** A B C / E / F G counted in fives: E is never counted; G goes, then B and C. */
    @Test
    public void eliminationSkipsCrossedOutAnswersAndFinishedQuestions() {
        Answer[][] layout = { answers("A", "B", "C"), answers("E"), answers("F", "G") };
        // Round one steps A B C F G and removes G; round two steps A B C A B and removes B; round
        // three steps C A C A C and removes C.
        assertArrayEquals(new Answer[] { layout[0][0], layout[1][0], layout[2][0] },
                Game.eliminate(layout, 5));
    }

    @Test
    public void randomAnswersAreFourDifferentOnesOfThePool() {
        // Answer has no equals of its own, so the set counts distinct objects, and four means no
        // pool entry was drawn twice; twenty draws let the shared Random vary the order.
        Question kids = QuestionManager.getQuestionByKey("kids");
        for (int i = 0; i < 20; ++i) {
            Answer[] chosen = kids.chooseAndAssignRandomAnswers();
            assertEquals(4, new HashSet<Answer>(Arrays.asList(chosen)).size());
            assertTrue(Arrays.asList(kids.getAllAnswers()).containsAll(Arrays.asList(chosen)));
            assertArrayEquals(chosen, kids.getSelectedAnswers());
        }
    }
}
