/*
 * Checks the order in which the single shared BackHandlerManager asks its handlers, and what
 * dispatchBack returns. Because the instance is shared, handlers are cleared both before the test
 * and after it.
 */
package com.garnorio.core.translucent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BackHandlerManagerTest {

    private final BackHandlerManager manager = BackHandlerManager.getInstance();

    @After
    public void tearDown() {
        manager.clearHandlers();
    }

    @Test
    public void dispatchesFromLastHandlerUntilOneReturnsFalse() {
        manager.clearHandlers();
        // With no handlers, dispatchBack returns true.
        assertTrue(manager.dispatchBack());

        List<String> calls = new ArrayList<>();
        // List.add returns true, so this handler returns false while the others return true.
        // Dispatch stops at it and never reaches first.
        BackHandler consuming = () -> calls.add("consuming") && false;
        manager.addHandler(() -> calls.add("first"));
        manager.addHandler(consuming);
        manager.addHandler(() -> calls.add("last"));

        assertFalse(manager.dispatchBack());
        assertEquals(Arrays.asList("last", "consuming"), calls);

        calls.clear();
        manager.removeHandler(consuming);
        assertTrue(manager.dispatchBack());
        assertEquals(Arrays.asList("last", "first"), calls);
    }
}
