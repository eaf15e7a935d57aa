/*
 * When an HTTP session ends, deletes that session's subfolder under BirtUtility's shared image
 * folder; creating a session does nothing.
 */
package com.ixberex.ipdms.integration.birt;

import com.ixberex.ipdms.integration.birt.utility.BirtUtility;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class BirtHttpSessionListener implements HttpSessionListener {


    public void sessionCreated(HttpSessionEvent event) {
    }

    public void sessionDestroyed(HttpSessionEvent event) {

        BirtUtility.clearSessionFiles(event.getSession().getId());
    }
}
