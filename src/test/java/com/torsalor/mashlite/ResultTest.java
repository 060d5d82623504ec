/*
 * Opens Result with a fixed five-sentence story, as Game would send it, and checks how the story
 * is shown and shared: HTML italics on screen, a first-person rewrite for e-mail and SMS, the
 * Home, Replay, journal and back actions, and the restore of a saved Facebook session from shared
 * preferences.
 */
package com.torsalor.mashlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * Five answers in italic tags, so five italic spans are expected on screen.
     */
    private static final String STORY = "Tomorrow <i>Jake</i> will give you a ring."
            + " You and your love will end up in a <i>Shack</i>. You are going to work as a <i>Vet</i>."
            + " That evening you drive home in a <i>Limo</i>. Then your next trip will be to <i>Rome</i>.";
    /**
     * The shared text drops the tags, puts "Amazing!!! " in front and turns second person into
     * first, sentence by sentence.
     */
    private static final String FIRST_PERSON = "Amazing!!! Tomorrow Jake will give me a ring."
            + " your love and I will end up in a Shack. I am going to work as a Vet."
            + " That evening we drive home in a Limo. Then my next trip will be to Rome.";

    private Result result;

    private Result open() {
        result = Robolectric.buildActivity(Result.class, new Intent()
                .putExtra("result", STORY).putExtra("screenname", "game")).setup().get();
        return result;
    }

    private Intent clickAndGetStarted(int id) {
        result.findViewById(id).performClick();
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void showsTheStoryWithItalicAnswersAndReplayAndBackKeyReturn() {
        open();
        TextView text = (TextView) result.findViewById(R.id.result);
        // On screen the prefix is added but the wording stays in second person, and the tags
        // become styling rather than text.
        assertTrue(text.getText().toString().startsWith("Amazing!!! Tomorrow Jake will give you a ring."));
        assertEquals(5, ((Spanned) text.getText()).getSpans(0, text.length(), StyleSpan.class).length);

        result.findViewById(R.id.btnReplay).performClick();
        assertTrue(result.isFinishing());
        // Replay returns cancelled, and Game finishes on any result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());

        open().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(result.isFinishing());
    }

    @Test
    public void homeClearsBackToTheHomeScreen() {
        open();
        Intent home = clickAndGetStarted(R.id.btnHome);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings the existing Home forward with the screens above it closed, and Result
        // finishes as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(result.isFinishing());
    }

    @Test
    public void emailAndSmsShareTheStoryInFirstPerson() {
        open();
        Intent chooser = clickAndGetStarted(R.id.btnEmail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser under EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My MASH Story", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the first-person story, a blank line, then the get_the_app string.
        assertEquals(FIRST_PERSON + "\n\n" + result.getString(R.string.get_the_app),
                email.getStringExtra(Intent.EXTRA_TEXT));

        Intent sms = clickAndGetStarted(R.id.btnSms);
        // SMS uses a single newline before the site address.
        assertEquals(FIRST_PERSON + "\nwww.TorsaLor.com", sms.getStringExtra("sms_body"));
    }

    @Test
    public void journalOpensTheFullVersionsStorePage() {
        open();
        Intent store = clickAndGetStarted(R.id.btnaddTojournal);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.torsalor.mash", store.getDataString());
    }

    /**
     * Saves a token with the given expiry before opening, then reads the private
     * mFacebookAuthorized flag by reflection to see whether the session was restored.
     */
    private boolean authorizedWith(long expires) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("shared preferences", 0).edit()
                .putString("facebook token", "token").putLong("facebook expiration", expires).commit();
        Field authorized = Result.class.getDeclaredField("mFacebookAuthorized");
        authorized.setAccessible(true);
        return authorized.getBoolean(open());
    }

    @Test
    public void facebookSessionIsRestoredWhileItsExpiryIsAheadAndResultsAreForwarded() throws Exception {
        // An expiry one second past gives an invalid session and one a minute ahead a valid one,
        // since validity compares the expiry with the current time.
        assertFalse(authorizedWith(System.currentTimeMillis() - 1000));
        assertTrue(authorizedWith(System.currentTimeMillis() + 60000));
        Intent chooser = clickAndGetStarted(R.id.btnEmail);
        // A returning activity result, here the chooser's, is expected to leave Result open.
        shadowOf(result).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertFalse(result.isFinishing());
    }

    @Test
    public void resultLoadsAnAdIntoItsAdView() {
        assertTrue(open().findViewById(R.id.adView) instanceof AdView);
    }
}
