/*
 * Stand-in for the ESB connector (the maker's client of an outside message bus; no registry
 * serves it, and the bus can't be had here). Written from the project's only caller,
 * OLTPPaymentReference: a service subscribes, then reads its pending notifications, the data
 * package of each, and marks each processed. The bus is held in memory. Its notifications
 * tell of payments made, so it holds none: only a test's own call to publishNotification may
 * add one, no code of the program calls it.
 */
package com.ixberex.esb.connector;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import com.ixberex.esb.connector.helper.Notification;
import com.ixberex.esb.connector.helper.RetrievedData;
import com.ixberex.esb.connector.helper.ReturnInfo;

public class EsbConnector {

    private final AtomicLong ids = new AtomicLong();
    /** Pending notifications: their data package by id, and the service of each. */
    private final Map<Long, String> data = new ConcurrentSkipListMap<Long, String>();
    private final Map<Long, String> services = new ConcurrentHashMap<Long, String>();
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();

    public ReturnInfo SubscribeService(String user, String pwd, String service, String filter, Timestamp from, String options) {
        subscribed.add(service);
        return new ReturnInfo(true, "Subscribed " + service);
    }

    /** The subscribed service's notifications still pending, with ids after fromId, oldest first. */
    public List<Notification> RetrievePendingServiceNotifications(String user, String pwd, String service, long fromId) {
        List<Notification> pending = new ArrayList<Notification>();
        if (subscribed.contains(service)) {
            for (Long id : data.keySet()) {
                if (id > fromId && service.equals(services.get(id))) {
                    pending.add(new Notification(id));
                }
            }
        }
        return pending;
    }

    /** The data package of a pending notification, or null. */
    public RetrievedData RetrieveDataPackage(String user, String pwd, long id) {
        String xml = data.get(id);
        return xml == null ? null : new RetrievedData(xml);
    }

    public ReturnInfo ProcessedNotification(String user, String pwd, long id) {
        if (data.remove(id) == null) {
            return new ReturnInfo(false, "No pending notification " + id);
        }
        services.remove(id);
        return new ReturnInfo(true, "Processed " + id);
    }

    /** For tests only: the bus gets a notification for the service, with its data package. */
    public long publishNotification(String service, String xmlData) {
        long id = ids.incrementAndGet();
        services.put(id, service);
        data.put(id, xmlData);
        return id;
    }
}
