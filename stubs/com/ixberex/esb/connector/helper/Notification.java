/*
 * Stand-in for a notification the ESB holds for a subscribed service (see EsbConnector).
 */
package com.ixberex.esb.connector.helper;

public class Notification {

    private final long id;

    public Notification(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
