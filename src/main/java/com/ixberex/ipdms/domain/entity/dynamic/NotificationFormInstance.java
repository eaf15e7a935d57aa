/*
 * Form instance attached to a SoLog record. The record is excluded from XStream output, and the
 * no-argument constructor leaves it null until setSolog is called.
 */
package com.ixberex.ipdms.domain.entity.dynamic;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class NotificationFormInstance extends DynamicFormInstance {
    private static final long serialVersionUID = -1642687623007393369L;

    @XStreamOmitField
    private SoLog solog;

    public NotificationFormInstance() {
    };

    public NotificationFormInstance(SoLog solog) {
        super();
        this.solog = solog;
    }

    public SoLog getSolog() {
        return solog;
    }

    public void setSolog(SoLog solog) {
        this.solog = solog;
    }

}
