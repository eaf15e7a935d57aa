/*
 * Ties one database transaction to each web service call by placing the same handler in both the
 * request and the response chain. On the way in it begins the transaction; on the way out it
 * commits it; if the call fails, onFault rolls it back. Both steps rely on TransactionUtil keeping
 * the open transaction between them.
 */
package com.ixberex.ipdms.integration.axis.handler;

import com.ixberex.ipdms.integration.kcms.persistence.TransactionUtil;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IpdmsAxisTransactionHandler extends BasicHandler {
    private static final Log log =
        LogFactory.getLog(IpdmsAxisTransactionHandler.class);

    public void invoke(MessageContext msgContext) throws AxisFault {
        if (log.isDebugEnabled())
            log.debug("Entering invoke");
        // Before the pivot the message is still a request, so the transaction starts here; after
        // the pivot the service has run and its answer can be committed.
        if (!msgContext.getPastPivot()) {
            if (log.isDebugEnabled())
                log.debug("Starting a new db transaction");
            TransactionUtil.begin();
        } else {
            // The answer is written before the commit: the process and its tasks are read from
            // the engine and the database as they are written.
            msgContext.getResponseMessage().getSOAPPartAsBytes();
            if (log.isDebugEnabled())
                log.debug("committing transaction");
            TransactionUtil.commit();
        }
        if (log.isDebugEnabled())
            log.debug("Exiting invoke");
    }

    public void onFault(MessageContext msgContext) {
        if (log.isDebugEnabled())
            log.debug("Entering onFault");
        // Any error from the rollback is caught and only logged, so fault handling in the other
        // handlers still goes ahead.
        try {
            log.error("Transaction in Service rollback due to exception: ");
            TransactionUtil.rollback();
        } catch (Throwable rbT) {
            if (log.isErrorEnabled())
                log.error("Could not rollback transaction after exception!", rbT);
        }
        if (log.isDebugEnabled())
            log.debug("Exiting onFault");
    }

}
