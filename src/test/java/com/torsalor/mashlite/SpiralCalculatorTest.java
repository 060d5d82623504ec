/*
 * Draws strokes on SpiralCalculator's drawing view with synthetic touch events and checks the
 * count it derives. A stroke with no dips shows nothing and starts nothing, while one with three
 * dips shows 3 and starts Game with that count.
 */
package com.torsalor.mashlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpiralCalculatorTest {
    private SpiralCalculator spiral;

    @Before
    public void open() {
        spiral = Robolectric.buildActivity(SpiralCalculator.class).setup().get();
    }

    /** Draws one stroke through the given heights (the first is where it starts), then waits for the count. */
    private void stroke(float... ys) {
        // The drawing view is the first child of spiral_layout, and events go straight to it.
        View view = ((ViewGroup) spiral.findViewById(R.id.spiral_layout)).getChildAt(0);
        float x = 50;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; ++i) {
            x += 10;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, ys.length, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        // Advancing the main looper by 300 ms lets any delayed count or start run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aStrokeWithNoDipLetsThePlayerDrawAgainAndThreeDipsStartGameWithThree() {
        // Y grows down the screen, so this stroke rises to 100 and comes back: a peak with no dip.
        stroke(200, 150, 100, 150, 190);
        assertNull(shadowOf(spiral).getNextStartedActivity());
        assertEquals(View.GONE, spiral.findViewById(R.id.curvenumtxt).getVisibility());

        // Here y reaches 260 three times between rises to 180, three low points, so the count is
        // 3.
        stroke(200, 260, 180, 260, 180, 260, 190);
        TextView count = (TextView) spiral.findViewById(R.id.curvenumtxt);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());
        Intent game = shadowOf(spiral).getNextStartedActivity();
        assertEquals(Game.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("curvenumber", 0));
    }

    @Test
    public void backLeaves() {
        spiral.findViewById(R.id.btnBack).performClick();
        assertTrue(spiral.isFinishing());
    }
}
