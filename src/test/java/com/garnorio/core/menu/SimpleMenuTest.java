/*
 * Builds a SimpleMenu of three items with ids 1 to 3, then checks lookup by id, null for an
 * unknown id, and that removing id 2 moves the later item up to index 1.
 */
package com.garnorio.core.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SimpleMenuTest {

    @Test
    public void findsAndRemovesItemsById() {
        SimpleMenu menu = new SimpleMenu();
        menu.add(0, 1, 0, "One");
        menu.add(0, 2, 0, "Two");
        menu.add(0, 3, 0, "Three");

        assertEquals(3, menu.size());
        assertEquals("Two", menu.findItem(2).getTitle());
        assertNull(menu.findItem(9));

        menu.removeItem(2);
        assertEquals(2, menu.size());
        assertNull(menu.findItem(2));
        assertEquals("Three", menu.getItem(1).getTitle());
    }
}
