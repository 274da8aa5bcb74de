package com.jalnorix.tech.core;

import com.unity3d.player.UnityPlayer;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages Unity3D callbacks so any request with a result action can return asynchronously the data
 * to an (wrapped) object in the Unity side.
 *
 * This only stores a Java object that will be use later recovered by the CS objects calling the method
 * {@link #recoverData(String)}.
 */
public final class UnityCallbackManager {
    // Static members
    /**
     * Get the unique instance of the object.
     * @return the instance.
     */
    public static UnityCallbackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    // Object members
    private Queue<String> mIdPool;
    private ConcurrentMap<String, Object> mCallbackData;
    private AtomicInteger mNextId;

    private UnityCallbackManager() {
        super();
        mIdPool = new ConcurrentLinkedQueue<>();
        mCallbackData = new ConcurrentHashMap<>();
        mNextId = new AtomicInteger(0);
    }

    /**
     * Generate a new ID or reuse a previously used indicated to be free by the {@link #releaseId(String)} method.
     * @return a new ID.
     */
    public String acquireNewId() {
        String result = mIdPool.poll();
        if (result == null) {
            result = Integer.toString(mNextId.getAndIncrement());
        }
        return result;
    }

    /**
     * Release an ID so it can be reused later calling the method {@link #acquireNewId()}.
     * @param idToRelease the ID to be released.
     */
    public void releaseId(String idToRelease) {
        if (idToRelease != null) {
            mCallbackData.remove(idToRelease);
            mIdPool.add(idToRelease);
        }
    }

    /**
     * Notify an Unity object related with the callback ID calling the indicated method. The notification
     * ID and data will be stored, so they can be recovered later calling the method {@link #recoverData(String)}.
     *
     * <p>If the callback does not return any data, just the {@code notificationId} can be used without
     * the {@code data}. To generate a new {@code notificationId} just call the method {@link #acquireNewId()}.
     *
     * @param objectName where the UnityCallbackDispatcher script is attached.
     * @param methodName of the method to be called on the script in the Unity side.
     * @param notificationId for the callback (can be null to pass empty string to the method).
     * @param data returned by the callback, can be null.
     */
    public void notifyUnityObject(String objectName, String methodName, String notificationId, Object data) {
        if (notificationId != null && data != null) {
            mCallbackData.put(notificationId, data);
        }
        UnityPlayer.UnitySendMessage(objectName, methodName, notificationId == null ? "" : notificationId);
    }

    /**
     * Notify an Unity object related with the callback ID calling the indicated method. The ID and data
     * will be stored, so they can be recovered later calling the method {@link #recoverData(String)}.
     * @param objectName where the UnityCallbackDispatcher script is attached.
     * @param methodName of the method to be called on the script in the Unity side.
     * @param data returned by the callback, can be null.
     * @return the ID generated for the notification.
     */
    public String notifyUnityObject(String objectName, String methodName, Object data) {
        String id = null;
        if (data != null) {
            id = acquireNewId();
        }
        notifyUnityObject(objectName, methodName, id, data);
        return id;
    }

    /**
     * Notify an Unity object related with the callback ID calling the indicated method, just sending
     * it as a string. This does not store any data, so it is not possible to recover it later in the
     * Unity side.
     * @param objectName where the UnityCallbackDispatcher script is attached.
     * @param methodName of the method to be called on the script in the Unity side.
     * @param data returned as string by the callback, can be null.
     */
    public void notifyUnityObject(String objectName, String methodName, String data) {
        UnityPlayer.UnitySendMessage(objectName, methodName, data == null ? "" : data);
    }

    /**
     * Recover a Java object associated with an ID. This removes the stored data for the ID.
     * @param notificationId to identify the data to recover.
     * @return the Java object associated with the ID or null if none has found.
     */
    public Object recoverData(String notificationId) {
        return notificationId == null ? null : mCallbackData.remove(notificationId);
    }

    // Static classes
    private static class InstanceHolder {
        public static final UnityCallbackManager INSTANCE = new UnityCallbackManager();
    }
}
