/*
 * Passes objects to Unity scripts by message. The object is stored under a string id, only the id
 * goes out through UnityPlayer.UnitySendMessage, and the receiver fetches the object with
 * recoverData, which removes it. Ids are taken from a pool of released ids before a counter, so
 * released ids are reused. One lazily created instance holds all state in concurrent collections.
 */
package com.jalnorix.tech.util;

import com.unity3d.player.UnityPlayer;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class UnityCallbackManager {
    private Queue<String> mIdPool;
    private ConcurrentMap<String, Object> mCallbackData;
    private AtomicInteger mNextId;

    private static class InstanceHolder {
        public static final UnityCallbackManager INSTANCE = new UnityCallbackManager();
    }

    public static UnityCallbackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UnityCallbackManager() {
        mIdPool = new ConcurrentLinkedQueue<String>();
        mCallbackData = new ConcurrentHashMap<String, Object>();
        mNextId = new AtomicInteger(0);
    }

    public String acquireNewId() {
        String result = mIdPool.poll();
        if (result == null) {
            // With an empty pool the counter gives "0", "1", "2"; after releaseId("1"), the next
            // call returns "1" again.
            result = Integer.toString(mNextId.getAndIncrement());
        }
        return result;
    }

    public void releaseId(String id) {
        if (id != null) {
            mCallbackData.remove(id);
            mIdPool.add(id);
        }
    }

    public void notifyUnityObject(String objectName, String listenerMethod, String id, Object data) {
        if (id != null && data != null) {
            mCallbackData.put(id, data);
        }
        // Null data still sends the id but stores nothing; a null id sends an empty string.
        UnityPlayer.UnitySendMessage(objectName, listenerMethod, id != null ? id : "");
    }

    public String notifyUnityObject(String objectName, String listenerMethod, Object data) {
        String id = null;
        if (data != null) {
            id = acquireNewId();
        }
        notifyUnityObject(objectName, listenerMethod, id, data);
        return id;
    }

    public void notifyUnityObject(String objectName, String listenerMethod, String data) {
        UnityPlayer.UnitySendMessage(objectName, listenerMethod, data != null ? data : "");
    }

    public Object recoverData(String id) {
        return id != null ? mCallbackData.remove(id) : null;
    }
}
