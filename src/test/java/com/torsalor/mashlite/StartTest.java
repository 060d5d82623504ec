/*
 * Checks the app's entry point: the manifest's launcher activity must be Home, and its New Game
 * button must open Play with the "home" extra after resetting the game to all six questions with
 * no answers chosen.
 */
package com.torsalor.mashlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.torsalor.data.Question;
import com.torsalor.data.QuestionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its host does: the manifest's launcher activity, then a new game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWhoseButtonStartsANewGame() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Finds the launcher the way a home screen would, by asking the package manager for
        // MAIN/LAUNCHER in this package and taking the first match.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        assertEquals(Home.class, launcher);

        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        home.findViewById(R.id.btnNewGame).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Play.class.getName(), started.getComponent().getClassName());
        assertEquals("home", started.getStringExtra("screenname"));
        // newGame selects all six questions of the shared array and clears each one's selection.
        assertEquals(6, QuestionManager.SelectedQuestions.size());
        for (Question q : QuestionManager.SelectedQuestions) {
            assertNull(q.getSelectedAnswers());
        }
    }
}
