/*
 * Wraps content to be handed out once: getContentIfNotHandled returns it on the first call and
 * null afterwards, while peekContent always returns it.
 */
package com.lz.ad.expand.data;

public class Event<T> {
    private final Object content;

    private boolean handled = false;

    public Event(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        // Null content also yields null, so a caller cannot tell it apart from an event already
        // consumed.
        if (handled) {
            return null;
        }
        handled = true;
        return (T) content;
    }

    public T peekContent() {
        return (T) content;
    }
}
