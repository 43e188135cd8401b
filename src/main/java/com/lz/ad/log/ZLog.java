/*
 * Sends each log call to every planted Tree, running String.format only when arguments are given.
 * Trees live in one shared list locked on itself. Each call copies the list to an array under the
 * lock and then calls the trees outside it, so a tree planted during logging is reached from the
 * next call on.
 */
package com.lz.ad.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志门面：把日志交给已种下的 {@link Tree}，只有带参数时才格式化消息
 */
public final class ZLog {

    /**
     * Guarded by synchronizing on the list itself; trees are only added, never removed.
     */
    private static final List<Tree> TREES = new ArrayList<>();

    private ZLog() {
    }

    /**
     * 日志的输出端
     */
    public abstract static class Tree {
        protected abstract void log(int priority, String message, Throwable t);
    }

    public static void plant(Tree tree) {
        synchronized (TREES) {
            TREES.add(tree);
        }
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    /**
     * Java picks this overload over the varargs one for e("msg", throwable), so the throwable is
     * kept as the cause and not used as a format argument.
     */
    public static void e(String message, Throwable t) {
        log(Log.ERROR, t, message);
    }

    public static void e(Throwable t, String message, Object... args) {
        log(Log.ERROR, t, message, args);
    }

    private static void log(int priority, Throwable t, String message, Object... args) {
        // Example: d("x=%d", 5) sends "x=5", while d("100%") has no arguments and is sent as
        // written. A null message is passed through unformatted.
        if (message != null && args != null && args.length > 0) {
            message = String.format(message, args);
        }
        Tree[] trees;
        synchronized (TREES) {
            trees = TREES.toArray(new Tree[0]);
        }
        for (Tree tree : trees) {
            tree.log(priority, message, t);
        }
    }
}
