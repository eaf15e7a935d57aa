/*
 * Stand-in for the OLTP connector (the maker's client of an outside payment server; no
 * registry serves it, and the server can't be had here). Written from the project's only
 * caller, OLTPPaymentReference: a payment reference is made from the caller's data, the last
 * 7 digits of the request's sequence and 2 check digits over them and the amount in cents. An
 * amount that isn't positive gets no reference. The payment itself answers unpaid: its
 * notification would come through the ESB (see EsbConnector).
 */
package com.ixberex.oltp.connector;

import java.math.BigInteger;
import java.sql.Timestamp;

import com.ixberex.esb.connector.helper.ReturnInfo;
import com.ixberex.oltp.connector.helper.PaymentInfo;

public class OltpConnector {

    public PaymentInfo RetrievePaymentReference(String user, String pwd, String description, Timestamp date,
                                                String entity, String seq, float value) {
        if (!(value > 0) || seq == null || !seq.matches("\\d{7,}")) {
            return new PaymentInfo(new ReturnInfo(false, "Invalid amount or sequence"), null);
        }
        String digits = seq.substring(seq.length() - 7);
        long cents = Math.round(value * 100.0);
        int check = 98 - new BigInteger(digits + cents + "00").mod(BigInteger.valueOf(97)).intValue();
        return new PaymentInfo(new ReturnInfo(true, "Reference for " + entity), digits + String.format("%02d", check));
    }
}
