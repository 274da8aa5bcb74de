/*
 * Checks the core and util callback managers against the same rules. An id from acquireNewId is
 * handed out again once released. Data is stored only when a message is sent under an id.
 * recoverData returns stored data once and null after that. Messages go to
 * UnityPlayer.sentMessages, which the @Before method empties so that each test sees only its own
 * messages.
 */
package com.jalnorix.tech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.jalnorix.tech.core.UnityCallbackManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Both versions of the manager: {@code core} and the earlier {@code util}. */
@RunWith(RobolectricTestRunner.class)
public class UnityCallbackManagerTest {
    /**
     * Both fields come from getInstance(), so the tests read only ids they acquire themselves and
     * don't rely on any starting state.
     */
    private final UnityCallbackManager core = UnityCallbackManager.getInstance();
    private final com.jalnorix.tech.util.UnityCallbackManager util = com.jalnorix.tech.util.UnityCallbackManager.getInstance();

    @Before
    public void clearMessages() {
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void releasedIdsAreReusedAndDataIsRecoveredOnce() {
        String first = core.acquireNewId();
        String second = core.acquireNewId();
        assertNotEquals(first, second);
        core.notifyUnityObject("Obj", "Method", first, "payload");
        // Releasing the id frees it for the next acquireNewId and drops the data stored under it,
        // so the reacquired id first recovers null.
        core.releaseId(first);
        assertEquals(first, core.acquireNewId());
        assertNull(core.recoverData(first));
        core.notifyUnityObject("Obj", "Method", first, "payload");
        assertEquals("payload", core.recoverData(first));
        // A second recoverData returns null, so stored data is handed out only once.
        assertNull(core.recoverData(first));

        String utilFirst = util.acquireNewId();
        util.notifyUnityObject("Obj", "Method", utilFirst, "payload");
        util.releaseId(utilFirst);
        assertEquals(utilFirst, util.acquireNewId());
        assertNull(util.recoverData(utilFirst));
        util.notifyUnityObject("Obj", "Method", utilFirst, "payload");
        assertEquals("payload", util.recoverData(utilFirst));
        assertNull(util.recoverData(utilFirst));
    }

    @Test
    public void notifyFormsSendTheRightMessageAndStoreDataOnlyUnderAnId() {
        Object data = new Object();
        String id = core.notifyUnityObject("Obj", "Stored", data);
        // With null data no id is made: the call returns null, and the message carries an empty
        // string.
        assertNull(core.notifyUnityObject("Obj", "Empty", (Object) null));
        // A String is sent as the message text itself and is not stored, which is why
        // recoverData("text") finds nothing below.
        core.notifyUnityObject("Obj", "Plain", "text");
        // A null id with data sends an empty string and stores nothing.
        core.notifyUnityObject("Obj", "NoId", null, data);
        String utilId = util.notifyUnityObject("Obj", "Stored", data);
        assertNull(util.notifyUnityObject("Obj", "Empty", (Object) null));
        util.notifyUnityObject("Obj", "Plain", "text");
        util.notifyUnityObject("Obj", "NoId", null, data);

        // Each row is object name, method, message text, in the order sent: first core's four
        // messages, then util's four.
        String[][] expected = {
                {"Obj", "Stored", id}, {"Obj", "Empty", ""}, {"Obj", "Plain", "text"}, {"Obj", "NoId", ""},
                {"Obj", "Stored", utilId}, {"Obj", "Empty", ""}, {"Obj", "Plain", "text"}, {"Obj", "NoId", ""},
        };
        assertArrayEquals(expected, UnityPlayer.sentMessages.toArray());
        assertEquals(data, core.recoverData(id));
        assertEquals(data, util.recoverData(utilId));
        assertNull(core.recoverData("text"));
        assertNull(util.recoverData("text"));
    }
}
