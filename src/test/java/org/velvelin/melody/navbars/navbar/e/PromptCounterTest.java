/*
 * Robolectric tests of PromptCounter, which keeps a start count in the application context and
 * decides from it when to show the rating prompt. promptsOverStarts increments the count and then
 * asks, recording one answer per start. The tests check the three-start cycle, that
 * markDialogShown sets the count back to 0, and that resetStartState stops the prompt.
 */
package org.velvelin.melody.navbars.navbar.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromptCounterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private boolean[] promptsOverStarts(int starts) {
        // Because each start increments before asking, index i holds the answer for start i + 1.
        boolean[] prompts = new boolean[starts];
        for (int i = 0; i < starts; i++) {
            PromptCounter.incrementStartCount(context);
            prompts[i] = PromptCounter.shouldShowPrompt(context);
        }
        return prompts;
    }

    @Test
    public void countCyclesSoAnIgnoredPromptComesBackThreeStartsLater() {
        boolean[] prompts = promptsOverStarts(6);
        // 1, 2, 3 (prompt), 4 read as 1, 2, 3 (prompt)
        assertEquals("[false, false, true, false, false, true]", java.util.Arrays.toString(prompts));
    }

    @Test
    public void shownPromptRestartsTheCountAndRatingTurnsItOff() {
        // State persists across calls within a test, so the count begins at 3 here before
        // markDialogShown.
        promptsOverStarts(3);
        PromptCounter.markDialogShown(context);
        assertEquals(0, PromptCounter.getStartCount(context));
        assertTrue(promptsOverStarts(3)[2]);

        PromptCounter.resetStartState(context);
        for (boolean prompt : promptsOverStarts(8)) {
            assertFalse(prompt);
        }
    }
}
