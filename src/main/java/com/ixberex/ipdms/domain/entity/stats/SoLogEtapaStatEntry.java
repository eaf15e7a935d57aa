/*
 * Statistics record for one workflow step, built from a SoLog and carrying the users who worked on
 * it. Identity rests solely on workflowActivity, so a set of these holds one entry per activity.
 * The user set is created lazily by addUsers, in the same way ServicoOnlineStatEntry handles its
 * steps.
 */
package com.ixberex.ipdms.domain.entity.stats;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SoLogEtapaStatEntry extends SimplePersistentObject {

    private static final long serialVersionUID = 2591116741211747987L;

    private String workflowActivity;

    private String tituloEtapa;

    private Calendar beginDateEtapa;

    private Set<SoLogUserStatEntry> users;

    /**
     * Copies only the activity and title from the log's step; beginDateEtapa and users stay null
     * for the caller to fill.
     */
    public static SoLogEtapaStatEntry valueOf(SoLog solog) {
        SoLogEtapaStatEntry entry = new SoLogEtapaStatEntry();
        entry.setWorkflowActivity(solog.getEtapa().getWorkflowActivity());
        entry.setTituloEtapa(solog.getEtapa().getTitulo());
        return entry;
    }

    public String getWorkflowActivity() {
        return workflowActivity;
    }

    public void setWorkflowActivity(String workflowActivity) {
        this.workflowActivity = workflowActivity;
    }

    public String getTituloEtapa() {
        return tituloEtapa;
    }

    public void setTituloEtapa(String tituloEtapa) {
        this.tituloEtapa = tituloEtapa;
    }

    public Calendar getBeginDateEtapa() {
        return beginDateEtapa;
    }

    public void setBeginDateEtapa(Calendar beginDateEtapa) {
        this.beginDateEtapa = beginDateEtapa;
    }

    public Set<SoLogUserStatEntry> getUsers() {
        return users;
    }

    public void setUsers(Set<SoLogUserStatEntry> user) {
        this.users = user;
    }

    /**
     * Creates a HashSet on first use, then merges; users that are equal by uuid and login collapse
     * into one.
     */
    public void addUsers(Collection<SoLogUserStatEntry> users) {
        if (this.users == null) {
            this.users = new HashSet<SoLogUserStatEntry>();
        }

        this.users.addAll(users);
    }

    /**
     * Title, begin date and users are ignored, and two entries with a null activity are equal.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SoLogEtapaStatEntry) {
            SoLogEtapaStatEntry userEntry = (SoLogEtapaStatEntry) obj;
            return new EqualsBuilder().append(workflowActivity, userEntry.getWorkflowActivity()).isEquals();
        } else {
            return false;
        }
    }

    /**
     * Hashes the same single field as equals; changing workflowActivity while the entry sits in a
     * HashSet leaves it under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(workflowActivity).toHashCode();
    }
}
