/*
 * Stand-in for the OLTP connector's answer to a payment reference request (see
 * OltpConnector): how the request went, and the reference.
 */
package com.ixberex.oltp.connector.helper;

import com.ixberex.esb.connector.helper.ReturnInfo;

public class PaymentInfo {

    private final ReturnInfo info;
    private final String reference;

    public PaymentInfo(ReturnInfo info, String reference) {
        this.info = info;
        this.reference = reference;
    }

    public ReturnInfo getInfo() {
        return info;
    }

    public String getReference() {
        return reference;
    }
}
