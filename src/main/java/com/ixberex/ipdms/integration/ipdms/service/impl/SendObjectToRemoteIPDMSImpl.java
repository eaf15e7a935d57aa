/*
 * Sends one ICrossSystem object to every configured receiver, passing this system's identifier,
 * after optionally running it through a manipulator. Each receiver is timed and logged on its own,
 * and a receiver that fails is logged while the loop moves on, so one failed remote system does
 * not stop delivery to the rest.
 */
package com.ixberex.ipdms.integration.ipdms.service.impl;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.service.ReceiveObjectFromRemoteIPDMS;
import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.time.StopWatch;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SendObjectToRemoteIPDMSImpl<T extends ICrossSystem> implements
        SendObjectToRemoteIPDMS<T> {

    private static final Log LOG = LogFactory
            .getLog(SendObjectToRemoteIPDMSImpl.class);

    private final List<ReceiveObjectFromRemoteIPDMS<T>> receivers;

    private final ILocalSystemIdentifier systemIdentifier;

    /**
     * Optional and set through the setter after construction; while it is null, the object is sent
     * unchanged.
     */
    private IObjectManipulator<T> objectManipulator;

    public SendObjectToRemoteIPDMSImpl(
            final ILocalSystemIdentifier systemIdentifier,
            final List<ReceiveObjectFromRemoteIPDMS<T>> receivers) {
        super();
        this.systemIdentifier = systemIdentifier;
        // A null or empty receiver list is rejected when the sender is built, so send always has
        // at least one target.
        if (CollectionUtils.isEmpty(receivers)) {
            throw new IllegalArgumentException(
                    "Send service must have at least 1 receiver!");
        }
        this.receivers = receivers;
    }

    public void send(final T object) throws GenericInteropException {
        final StopWatch mainStopWatch = new StopWatch();
        mainStopWatch.start();
        
        T sendObject = object;
        
        if(this.objectManipulator != null){
        	sendObject = this.objectManipulator.manipulate(object);
        }

        /*
         * Envia para todos os receptores
         */
        final StopWatch stopWatch = new StopWatch();
        // One stopwatch is reused for all receivers; the reset in finally lets start be called
        // again on the next pass.
        for (final ReceiveObjectFromRemoteIPDMS<T> receiver : this.receivers) {
            stopWatch.start();
            try {
                final boolean receive = receiver.receive(this.systemIdentifier
                        .getIdentifier(), sendObject);
                // A false result means the remote system already holds the latest version, which
                // is logged as information rather than as a failure.
                if (!receive) {
                    LOG.info("Remote IPDMS "
                            + receiver.getSystemId()
                            + " already contains last version of object "
                            + getObjectDesc(object) + " (result in "
                            + stopWatch.getTime() + "ms)");
                } else {
                    LOG
                            .info("Sent object " + getObjectDesc(object)
                                    + " into IPDMS " + receiver.getSystemId()
                                    + " in " + stopWatch.getTime()
                                    + "ms sucessfully");
                }
            } catch (final Exception e) {
                // Any exception from a receiver is only logged, so receiver failures never reach
                // the caller of send.
                LOG.warn("Problems sending object " + sendObject, e);
            } finally {
                stopWatch.reset();
            }
        }

        mainStopWatch.stop();

        LOG.info("Object sent to all receivers in " + mainStopWatch.getTime()
                + "ms.");
    }
    
    public void setObjectManipulator(IObjectManipulator<T> objectManipulator) {
		this.objectManipulator = objectManipulator;
	}

    /**
     * Combines the short class name with toString: an object of class a.b.Foo whose toString is
     * "x" gives "Foo[x]". The logs above use the object before manipulation.
     */
    protected String getObjectDesc(final T object) {
        return ClassUtils.getShortClassName(object.getClass()) + "[" + object
                + "]";
    }

}
