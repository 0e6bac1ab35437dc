/*
 * Round-trips the user's collection sets through UserSetCache. Saving writes a list, and loading
 * hands the stored list to a callback rather than returning it, so the helper waits for the first
 * delivery. Saving an empty list afterwards must leave nothing to load.
 */
package com.garnorio.market.appupdate;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garnorio.market.TestUtils;
import com.garnorio.market.bean.user.set.EntityUserSimpleSetBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserSetCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gathers callback deliveries in a list and waits until one arrives, then returns it. Later
     * deliveries, if any, are ignored.
     */
    private List<EntityUserSimpleSetBean> load() {
        List<List<EntityUserSimpleSetBean>> got = new ArrayList<>();
        UserSetCache.loadUserSetCache(app, got::add);
        TestUtils.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void savedSetsLoadBackAndAnEmptyListReplacesThem() throws Exception {
        // The second set uses the key id instead of setId and still loads back with 5, so both
        // keys fill setId.
        UserSetCache.saveUserSetCache(app, Arrays.asList(
                new EntityUserSimpleSetBean(new JSONObject().put("setId", 3).put("setName", "动作合集")),
                new EntityUserSimpleSetBean(new JSONObject().put("id", 5).put("setName", "休闲"))));
        List<EntityUserSimpleSetBean> sets = load();
        assertEquals(2, sets.size());
        assertEquals(3, sets.get(0).setId);
        assertEquals("动作合集", sets.get(0).setName);
        assertEquals(5, sets.get(1).setId);

        // Saving an empty list must overwrite the earlier two sets rather than leave them in
        // place.
        UserSetCache.saveUserSetCache(app, new ArrayList<>());
        assertEquals(0, load().size());
    }
}
