/*
 * Stand-in for the ESB and OLTP connectors' answer to a request (the connectors are the
 * maker's clients of outside servers; no registry serves them): whether it went well, and a
 * message. Written from the project's only caller, OLTPPaymentReference.
 */
package com.ixberex.esb.connector.helper;

import org.apache.commons.logging.LogFactory;

public class ReturnInfo {

    private final boolean ok;
    private final String message;

    public ReturnInfo(boolean ok, String message) {
        this.ok = ok;
        this.message = message;
    }

    public boolean isOk() {
        return ok;
    }

    /** Logs the answer, after the caller's label. */
    public void showMe(String label) {
        LogFactory.getLog(ReturnInfo.class).info(label + ": " + (ok ? "OK" : "NOK") + " " + message);
    }
}
