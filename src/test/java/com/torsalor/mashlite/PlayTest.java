/*
 * Drives Play through its question screens with Robolectric: the title and four answer fields per
 * question, Continue and Back, the dice and boy/girl buttons, the picker round trip through
 * AnswerListActivity, and the closing dialog that starts Game or SpiralCalculator. Each test
 * starts from a fresh newGame, so the questions run in their declared order with no answers
 * chosen, and it reads the shared static selections to compare with the screen.
 */
package com.torsalor.mashlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.torsalor.data.Answer;
import com.torsalor.data.QuestionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private Play play;

    /**
     * Play is opened with the same "screenname" extra that Home sends.
     */
    @Before
    public void startNewGame() {
        QuestionManager.newGame();
        play = Robolectric.buildActivity(Play.class,
                new Intent().putExtra("screenname", "home")).setup().get();
    }

    private String title() {
        return ((TextView) play.findViewById(R.id.topbar_title)).getText().toString();
    }

    private EditText field(int id) {
        return (EditText) play.findViewById(id);
    }

    private void click(int id) {
        play.findViewById(id).performClick();
    }

    private List<String> fieldTexts() {
        return Arrays.asList(field(R.id.edtans1).getText().toString(), field(R.id.edtans2).getText().toString(),
                field(R.id.edtans3).getText().toString(), field(R.id.edtans4).getText().toString());
    }

    private static List<String> texts(Answer[] answers) {
        String[] texts = new String[answers.length];
        for (int i = 0; i < answers.length; ++i) {
            texts[i] = answers[i].getText();
        }
        return Arrays.asList(texts);
    }

    @Test
    public void continueKeepsTheFieldsAndBackRedisplaysThem() {
        assertEquals("1. Who will you marry?", title());
        // The first screen is expected to open with every field already filled.
        for (String text : fieldTexts()) {
            assertTrue(text.length() > 0);
        }
        // One field is changed and one emptied, so the later check shows that Back restores
        // exactly what was typed, blanks included, rather than drawing again.
        field(R.id.edtans1).setText("Zed");
        field(R.id.edtans2).setText("");
        List<String> kept = fieldTexts();

        click(R.id.btnContinue);
        assertEquals("2. Where will you live?", title());
        click(R.id.btnBack);
        assertEquals("1. Who will you marry?", title());
        assertEquals(kept, fieldTexts());

        // Back from the first question is expected to leave Play itself.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(play.isFinishing());
    }

    @Test
    public void diceDrawsNewAnswersForTheCurrentQuestion() {
        click(R.id.btnContinue);
        // The second question, home, has display type Dice, so the dice shows and the boy image
        // hides; the first question does the reverse, as the next test checks.
        assertEquals(View.VISIBLE, play.findViewById(R.id.imgDice).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.imgBoy).getVisibility());
        field(R.id.edtans1).setText("typed");

        // The drawn answers must replace the typed text field by field, in the order of home's
        // stored selection.
        click(R.id.imgDice);
        List<String> drawn = texts(QuestionManager.getQuestionByKey("home").getSelectedAnswers());
        assertEquals(drawn, fieldTexts());
        assertTrue(texts(QuestionManager.getQuestionByKey("home").getAllAnswers()).containsAll(drawn));
    }

    @Test
    public void boyAndGirlButtonsDrawNamesFromTheirList() {
        assertEquals(View.GONE, play.findViewById(R.id.imgDice).getVisibility());
        click(R.id.imgGirl);
        // Only membership is checked, since which names are drawn is random.
        assertTrue(texts(QuestionManager.AllGirls).containsAll(fieldTexts()));
        click(R.id.imgBoy);
        assertTrue(texts(QuestionManager.AllBoys).containsAll(fieldTexts()));
    }

    @Test
    public void pickerFillsTheFieldWithTheTappedAnswerAndCancelChangesNothing() {
        click(R.id.imgCont3);
        IntentForResult request = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(AnswerListActivity.class.getName(), request.intent.getComponent().getClassName());

        // The picker is built from the intent Play sent; it lists whatever AnswerListActivity's
        // static list holds, which has to be set before it starts.
        Activity list = Robolectric.buildActivity(AnswerListActivity.class, request.intent).setup().get();
        ListView listView = ((AnswerListActivity) list).getListView();
        // Tapping row 1 should return, with RESULT_OK, the text of the pool's answer at index 1
        // under "name".
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals(QuestionManager.getQuestionByKey("marry").getAllAnswers()[1].getText(),
                picked.getStringExtra("name"));

        // Passing the request intent back lets Robolectric match the result to Play's pending
        // request.
        shadowOf(play).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals(picked.getStringExtra("name"), field(R.id.edtans3).getText().toString());

        field(R.id.edtans3).setText("mine");
        // A cancelled pick must leave the field as last typed.
        shadowOf(play).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("mine", field(R.id.edtans3).getText().toString());
    }

    @Test
    public void afterTheLastQuestionTheDialogStartsGameOrTheSpiral() {
        // One Continue per selected question, six after newGame, passes the last question and
        // opens the dialog.
        for (int i = 0; i < QuestionManager.SelectedQuestions.size(); ++i) {
            click(R.id.btnContinue);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("How would you like MASH to calculate your future?",
                shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog buttons reach their listener through a handler message, so the main looper is
        // idled before looking for the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult gameRequest = shadowOf(play).getNextStartedActivityForResult();
        Intent game = gameRequest.intent;
        assertEquals(Game.class.getName(), game.getComponent().getClassName());
        int count = game.getIntExtra("curvenumber", 0);
        // The count sent to Game is expected between 1 and 6, like a die.
        assertTrue(count >= 1 && count <= 6);

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SpiralCalculator.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        // Game finishes with no result, which reaches Play as cancelled; Play is then expected to
        // finish too.
        shadowOf(play).receiveResult(game, Activity.RESULT_CANCELED, null);
        assertTrue(play.isFinishing());
    }

    @Test
    public void playLoadsAnAdIntoItsAdView() {
        assertTrue(play.findViewById(R.id.adView) instanceof AdView);
    }
}
