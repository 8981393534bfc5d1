/*
 * Keeps the VPN core's last reported state and byte totals in static fields and hands each update
 * to registered listeners. updateState stores the state, writes it through log, then calls each
 * state listener. updateByteCount turns running totals into deltas for message listeners. The
 * error, warning and exception methods all go through log, which writes to logcat, appends to the
 * file once init has set it, and passes the bare message to each message listener.
 */
package com.solrezo.dayzw.aivpn.core.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vpnstate.ConnectionLevel;

/**
 * The core's state, byte counts and log, passed on to the listeners on the caller's thread. A
 * state listener is told the last state when it registers.
 */
public class VpnLog {

    public interface StateListener {
        void onStateChanged(String state, String logmessage, int resid, ConnectionLevel level, Intent intent);
    }

    public interface MessageListener {
        void onMessage(String message);

        void updateTrafficStats(long in, long out, long diffIn, long diffOut);
    }

    /**
     * Copy-on-write lists let a listener attach or detach during a callback without disturbing the
     * loop in progress, which iterates a snapshot.
     */
    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /**
     * listen replays these values until the first updateState.
     */
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId;
    private static ConnectionLevel lastLevel = ConnectionLevel.LEVEL_NOTCONNECTED;
    /**
     * Baselines for the deltas; they start at 0, so the first call's deltas equal the totals.
     */
    private static long lastIn, lastOut;
    private static File logFile;

    /**
     * Log lines are also kept in the app's cache dir, in vpn.log.
     */
    public static void init(Context context) {
        // Until this runs, logFile is null and log writes only to logcat and the listeners.
        logFile = new File(context.getCacheDir(), "vpn.log");
    }

    public static void attach(MessageListener listener) {
        // The contains check keeps a listener from being added twice and so getting each message
        // twice.
        if (!messageListeners.contains(listener))
            messageListeners.add(listener);
    }

    /**
     * Removes a listener that attach or listen registered.
     */
    public static void detach(Object listener) {
        // The argument may be either kind of listener, so both lists are tried; removing an absent
        // element does nothing.
        stateListeners.remove(listener);
        messageListeners.remove(listener);
    }

    public static void listen(StateListener listener) {
        if (!stateListeners.contains(listener))
            stateListeners.add(listener);
        // The replay runs on every call, even for a listener already registered, and it carries a
        // null intent.
        listener.onStateChanged(lastState, lastMessage, lastResId, lastLevel, null);
    }

    public static void updateState(String state, String message, int resId, ConnectionLevel level) {
        // The fields are set before listeners run, so a listen call made inside a callback replays
        // this new state.
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        log("I", state + " " + message);
        for (StateListener l : stateListeners)
            l.onStateChanged(state, message, resId, level, null);
    }

    public static void updateByteCount(long in, long out) {
        // Example: with lastIn 1000, in 1500 gives diffIn 500; if the total then drops to 200,
        // diffIn is 0 rather than -1300, and 200 becomes the new baseline.
        long diffIn = Math.max(0, in - lastIn), diffOut = Math.max(0, out - lastOut);
        lastIn = in;
        lastOut = out;
        for (MessageListener l : messageListeners)
            l.updateTrafficStats(in, out, diffIn, diffOut);
    }

    public static void logError(String message) {
        log("E", message);
    }

    public static void logError(Throwable e) {
        log("E", e.toString());
    }

    public static void logWarning(String message) {
        log("W", message);
    }

    public static void logException(Throwable e) {
        // Unlike logError(Throwable), which logs only toString(), this logs the full stack trace.
        log("E", Log.getStackTraceString(e));
    }

    /**
     * Synchronized so that appends from different threads do not interleave; the file is reopened
     * in append mode for each line and closed by the try block.
     */
    private static synchronized void log(String level, String message) {
        Log.i("VpnLog", level + " " + message);
        if (logFile != null) {
            try (FileWriter w = new FileWriter(logFile, true)) {
                w.write(System.currentTimeMillis() + " " + level + " " + message + "\n");
            } catch (IOException ignored) {
            }
        }
        // Listeners get the message without its level or timestamp.
        for (MessageListener l : messageListeners)
            l.onMessage(message);
    }
}
