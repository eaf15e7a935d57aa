/*
 * JSP tag that loads the INotification named by notificationId from the scoped attributes and
 * keeps it for nested NotificationAttributeTag instances, which read it through getNotification.
 * The body is included when the current session user is a recipient or the notification has not
 * been opened, and skipped otherwise.
 */
package com.ixberex.ipdms.integration.struts.tag;

import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.tramitacao.INotification;

import javax.servlet.jsp.tagext.TagSupport;

public class NotificationResponsePaneTag extends TagSupport {

    private static final long serialVersionUID = -7959450650421616705L;

    private String notificationId;

    private transient INotification notification;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public int doStartTag() {
        // notificationId has to name an existing attribute, because its notification is
        // dereferenced right away.
        notification = (INotification) pageContext.findAttribute(notificationId);
        if (notification.isRecipient(IpdmsSessionContext.getCurrentUser()) ||
                (!notification.isOpened())) {
            return EVAL_BODY_INCLUDE;
        } else {
            return SKIP_BODY;
        }
    }

    public INotification getNotification() {
        return notification;
    }

    @Override
    public int doEndTag() {
        return SKIP_BODY;
    }
}
