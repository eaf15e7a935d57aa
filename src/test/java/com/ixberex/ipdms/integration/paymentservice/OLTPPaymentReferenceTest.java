/*
 * Builds OLTPPaymentReference over an OltpConnector and an EsbConnector. The ESB connector is kept
 * so the test can publish notifications itself. Reference generation is checked for a nine-digit
 * format, for a new value on each call, and for null on a zero amount. Notification loading is
 * checked to pick only messages under the configured name PAGAMENTOS and to drop each one once it
 * is processed.
 */
package com.ixberex.ipdms.integration.paymentservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import com.ixberex.esb.connector.EsbConnector;
import com.ixberex.oltp.connector.OltpConnector;

/**
 * Payment references from the OLTP server, and payment notifications from the ESB, each read
 * once and marked processed.
 */
public class OLTPPaymentReferenceTest {

    private final EsbConnector esb = new EsbConnector();
    private final OLTPPaymentReference service = new OLTPPaymentReference(new OltpConnector(), esb,
        "oltp", "oltp-pwd", "esb", "esb-pwd", "PAGAMENTOS", "12345");

    @Test
    public void eachRequestGetsItsOwnReferenceAndAnAmountOfNothingGetsNone() {
        String referencia = service.generatePaymentReference(12.5f, "Taxa");
        assertTrue(referencia, referencia.matches("\\d{9}"));
        assertNotEquals(referencia, service.generatePaymentReference(12.5f, "Taxa"));
        assertNull(service.generatePaymentReference(0f, "Taxa"));
    }

    @Test
    public void aPaymentNotificationIsLoadedUntilItIsProcessed() {
        assertEquals(Collections.emptyMap(), service.loadNotificationsNotProcessed());
        long id = esb.publishNotification("PAGAMENTOS", "<pagamento referencia=\"123\"/>");
        // Published under another name, so loading must leave it out.
        esb.publishNotification("OUTRO", "<outro/>");

        assertEquals(Collections.singletonMap(id, "<pagamento referencia=\"123\"/>"), service.loadNotificationsNotProcessed());
        assertTrue(service.processNotification(id));
        assertEquals(Collections.emptyMap(), service.loadNotificationsNotProcessed());
        // Processing the same id a second time returns false.
        assertFalse(service.processNotification(id));
    }
}
