/*
 * Checks three preview rules: when a PreviewSelection expires, when retargeting keeps it, and when
 * PreviewCadence lets a request through.
 */
package dev.dorvivel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PreviewTest {
    private final PreviewSelection<String> selection = new PreviewSelection<>();

    @Test
    void selectionExpiresStrictlyAfterTwelveTicksSinceLastTouch() {
        selection.replace(List.of("a", "b"), 100);
        // Replaced at 100, the selection is still present at 112, which is 12 ticks later.
        selection.expire(112);
        assertEquals(List.of("a", "b"), selection.logs());
        selection.touch(110);
        // touch at 110 restarts the count. The selection survives at 122 and is cleared at 123, 13
        // ticks after the touch.
        selection.expire(122);
        assertEquals(List.of("a", "b"), selection.logs());
        selection.expire(123);
        assertEquals(List.of(), selection.logs());
    }

    @Test
    void retargetKeepsOnlyAMemberInTheSameContext() {
        selection.replace(List.of("a", "b"), 0);
        // The list is kept only for a member of it with true. A non-member, false or null clears
        // it.
        selection.retarget("b", true);
        assertEquals(List.of("a", "b"), selection.logs());
        selection.retarget("c", true);
        assertEquals(List.of(), selection.logs());

        selection.replace(List.of("a", "b"), 0);
        selection.retarget("a", false);
        assertEquals(List.of(), selection.logs());
        selection.replace(List.of("a", "b"), 0);
        selection.retarget(null, true);
        assertEquals(List.of(), selection.logs());
    }

    @Test
    void cadenceRefusesUnchangedRequestsWithinTwoTicks() {
        PreviewCadence cadence = new PreviewCadence();
        // Unchanged requests need two ticks since the last accepted one: 10 passes, 11 is refused
        // and 12 passes. A true flag at 13 passes anyway, and that acceptance refuses 14 until
        // clear resets the cadence.
        assertTrue(cadence.request(10, false));
        assertFalse(cadence.request(11, false));
        assertTrue(cadence.request(12, false));
        assertFalse(cadence.request(13, false));
        assertTrue(cadence.request(13, true));
        assertFalse(cadence.request(14, false));
        cadence.clear();
        assertTrue(cadence.request(14, false));
    }
}
