/*
 * Persistent record of one online-service send: it holds the service number and version, when the
 * record was created and sent, and the RemoteSystem it targets. All state is plain fields set
 * through setters, and identity comes from the persistence superclass.
 */
package com.ixberex.ipdms.domain.entity.integracao;

import com.ixberex.ipdms.domain.entity.RemoteSystem;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

public class SendServicoOnline extends SimplePersistentObject {

    private static final long serialVersionUID = 1963328407816527364L;

    private Integer numeroServicoOnline;

    private Integer versaoServicoOnline;

    private Calendar created;

    private Calendar sent;

    private RemoteSystem destination;

    public void setNumeroServicoOnline(Integer numeroServicoOnline) {
        this.numeroServicoOnline = numeroServicoOnline;
    }

    public Integer getNumeroServicoOnline() {
        return numeroServicoOnline;
    }

    public void setVersaoServicoOnline(Integer versaoServicoOnline) {
        this.versaoServicoOnline = versaoServicoOnline;
    }

    public Integer getVersaoServicoOnline() {
        return versaoServicoOnline;
    }

    public void setCreated(Calendar created) {
        this.created = created;
    }

    public Calendar getCreated() {
        return created;
    }

    public void setSent(Calendar sent) {
        this.sent = sent;
    }

    public Calendar getSent() {
        return sent;
    }

    public RemoteSystem getDestination() {
        return destination;
    }

    public void setDestination(RemoteSystem destination) {
        this.destination = destination;
    }

    /**
     * Only another SendServicoOnline can be equal, and the comparison itself is left to the
     * superclass, so the fields declared here play no part in equality.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SendServicoOnline) {
            return super.equals(obj);
        } else {
            return false;
        }
    }

    /**
     * Delegates to the superclass so hashing stays consistent with equals.
     */
    public int hashCode() {
        return super.hashCode();
    }
}
