/*
 * Checks LoopLayout's scrolling on the main looper's virtual clock, using children that are 10 px
 * tall. Each 100 ms tick moves the children up 1 px, and two children take turns in a window that
 * is one child tall. A single child stays still, and three children must cause an
 * IllegalStateException.
 */
package com.quadedex.umarket.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoopLayoutTest {

    /** A LoopLayout as inflation leaves it: children of 10 px, measured and laid out. */
    private LoopLayout loop(int children) {
        LoopLayout layout = new LoopLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < children; i++) {
            layout.addView(new View(layout.getContext()), new LinearLayout.LayoutParams(100, 10));
        }
        // onFinishInflate is called after the children are added, as inflation would do.
        layout.onFinishInflate();
        // Width is fixed at 100 px and height is left unspecified, so the layout picks its own
        // height; the tests expect 10, one child's height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        layout.startLoop();
        return layout;
    }

    private void tick(int times) {
        // Each tick is 100 ms of the looper's virtual clock, and idleFor runs every message that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 * times));
    }

    @Test
    public void scrollsTwoChildrenInTurn() {
        LoopLayout layout = loop(2);
        View first = layout.getChildAt(0);
        View second = layout.getChildAt(1);
        assertEquals(10, layout.getHeight());
        tick(5);
        // After 5 ticks, both children have moved up 5 px, which is 1 px per 100 ms.
        assertEquals(-5, first.getTop());
        assertEquals(5, second.getTop());
        tick(5);
        // After 10 ticks, the first child has gone past the top and is placed back below the
        // window at 10, while the second child fills the window at 0.
        assertEquals(10, first.getTop());
        assertEquals(0, second.getTop());
        tick(10);
        // Ten more ticks bring the first child back to 0 and the second to 10, completing a full
        // cycle of 2000 ms.
        assertEquals(0, first.getTop());
        assertEquals(10, second.getTop());
    }

    @Test(expected = IllegalStateException.class)
    public void oneChildStaysAndThreeThrow() {
        LoopLayout layout = loop(1);
        tick(5);
        assertEquals(10, layout.getHeight());
        assertEquals(0, layout.getChildAt(0).getTop());
        // A three-child layout must throw IllegalStateException somewhere in the helper for this
        // test to pass; the one-child assertions run before it.
        loop(3);
    }
}
