/*
 * An empty marker class with no fields, so only its type carries meaning.
 */
package com.tool.mimimicphone.event;

public class CloseswitchEvent {

    public CloseswitchEvent() {
    }
}
