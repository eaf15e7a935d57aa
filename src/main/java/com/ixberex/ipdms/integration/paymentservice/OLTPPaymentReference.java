/*
 * Issues payment references through an OLTP connector and reads and acknowledges payment
 * notifications through an ESB connector, using the credentials, service name and entity fixed at
 * construction. generatePaymentReference sends the current time and a random 13-digit sequence
 * with the amount and description, and returns the reference from the connector's reply. Both
 * notification methods first call subscribePaymentService, so the ESB subscription is requested
 * before pending notifications are listed or one is marked processed.
 * loadNotificationsNotProcessed then fetches each pending notification's data package and returns
 * the XML keyed by notification id.
 */
package com.ixberex.ipdms.integration.paymentservice;

import com.ixberex.esb.connector.EsbConnector;
import com.ixberex.esb.connector.helper.Notification;
import com.ixberex.esb.connector.helper.RetrievedData;
import com.ixberex.esb.connector.helper.ReturnInfo;
import com.ixberex.oltp.connector.OltpConnector;
import com.ixberex.oltp.connector.helper.PaymentInfo;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OLTPPaymentReference implements IPaymentReferenceService {

    private Log LOG = LogFactory.getLog(OLTPPaymentReference.class);
    /**
     * Number of digits in the random numeric sequence sent with each reference request.
     */
    private static final int COUNT = 13;
    private OltpConnector olptConnector;
    private EsbConnector esbConnector;
    private String oltpUser;
    private String oltpPwd;
    private String esbUser;
    private String esbPwd;
    private String esbService;
    private String entity;

    public OLTPPaymentReference(final OltpConnector olptConnector,
                                final EsbConnector esbConnector,
                                final String oltpUser,
                                final String oltpPwd,
                                final String esbUser,
                                final String esbPwd,
                                final String esbService,
                                final String entity) {
        this.olptConnector = olptConnector;
        this.esbConnector = esbConnector;
        this.oltpUser = oltpUser;
        this.oltpPwd = oltpPwd;
        this.esbUser = esbUser;
        this.esbPwd = esbPwd;
        this.esbService = esbService;
        this.entity = entity;
    }

    @Override
    public String generatePaymentReference(float value, final String description) {
        LOG.debug("gerar referencia para pagamento");
        Timestamp data = new Timestamp(Calendar.getInstance().getTimeInMillis());
        // The sequence is drawn fresh and independently on each call, not taken from a counter, so
        // two calls can in principle draw the same digits.
        String seq = RandomStringUtils.randomNumeric(COUNT);
        PaymentInfo actual = getOlptConnector().RetrievePaymentReference(getOltpUser(),
                getOltpPwd(), description, data, getEntity(), seq, value);
        // Stays null when the connector returns no PaymentInfo, so callers must be ready for a
        // null reference.
        String referencia = null;
        if (actual != null) {
            LOG.debug("isOk() " + actual.getInfo().isOk());
            if (LOG.isDebugEnabled()) {
                // The detailed dump runs only with debug logging on, while the isOk line above is
                // built on every call.
                actual.getInfo().showMe("AGORA");
            }
            referencia = actual.getReference();
        }
        LOG.debug("Referencia gerada: " + referencia);
        return referencia;
    }

    @Override
    public String getEntidade() {
        return entity;
    }

    @Override
    public Map<Long, String> loadNotificationsNotProcessed() {

        // Requested on every load, so callers need no separate setup call before this method.
        subscribePaymentService();

        List<Notification> notifications = getEsbConnector().RetrievePendingServiceNotifications(
                            getEsbUser(),
                            getEsbPwd(),
                            getEsbService(),
                            0L);
        // Keyed by notification id, so a repeated id keeps only the last data package fetched for
        // it; HashMap gives no order.
        Map<Long, String> notifs = new HashMap<Long, String>();
        // Each pending notification costs one more ESB call; a null data package leaves that id
        // out, so the map can hold fewer entries than the pending list.
        for (Notification notification : notifications) {
            RetrievedData data = getEsbConnector().RetrieveDataPackage(getEsbUser(),
                                                    getEsbPwd(),
                                                    notification.getId());
            if (data != null) {
                notifs.put(notification.getId(), data.getXmlData());
            }
        }

        return notifs;
    }

    @Override
    public boolean processNotification(final long notificationId) {
        // Subscribes here as well, so a notification can be acknowledged without calling
        // loadNotificationsNotProcessed first.
        subscribePaymentService();
        ReturnInfo info = getEsbConnector().ProcessedNotification(getEsbUser(), getEsbPwd(), notificationId);
        return info.isOk();
    }

    private void subscribePaymentService() {
        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 is February; hour, minute and second keep the
        // current time of day.
        start.set(1990, 1, 1);
        esbConnector.SubscribeService(getEsbUser(), getEsbPwd(), getEsbService(), "", new Timestamp(start.getTime().getTime()), "");

    }

    /**
     * Accessors the methods above use instead of reading the fields directly.
     */
    public OltpConnector getOlptConnector() {
        return olptConnector;
    }

    public EsbConnector getEsbConnector() {
        return esbConnector;
    }

    public String getOltpUser() {
        return oltpUser;
    }

    public String getOltpPwd() {
        return oltpPwd;
    }

    public String getEsbUser() {
        return esbUser;
    }

    public String getEsbPwd() {
        return esbPwd;
    }

    public String getEsbService() {
        return esbService;
    }

    public String getEntity() {
        return entity;
    }
}
