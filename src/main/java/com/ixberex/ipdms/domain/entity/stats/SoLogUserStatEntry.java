/*
 * Statistics record of a user, copied from a ColaboradorInfo and gathered by SoLogEtapaStatEntry
 * in its user set. Equality uses uuid and login together, so nome can differ between entries
 * treated as the same user.
 */
package com.ixberex.ipdms.domain.entity.stats;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SoLogUserStatEntry extends SimplePersistentObject {

    private static final long serialVersionUID = 2591116741211747987L;

    private UUID uuid;

    private String login;

    private String nome;

    /**
     * Copies uuid, login and nome one to one; nothing is checked, so null values pass straight
     * through.
     */
    public static SoLogUserStatEntry valueOf(ColaboradorInfo colaborador) {
        SoLogUserStatEntry entry = new SoLogUserStatEntry();

        entry.setUuid(colaborador.getUuid());
        entry.setLogin(colaborador.getLogin());
        entry.setNome(colaborador.getNome());

        return entry;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * Both uuid and login must match: the same uuid with a different login gives false.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SoLogUserStatEntry) {
            SoLogUserStatEntry userEntry = (SoLogUserStatEntry) obj;
            return new EqualsBuilder().append(uuid, userEntry.getUuid()).append(login, userEntry.getLogin())
                    .isEquals();
        } else {
            return false;
        }
    }

    /**
     * Built from the same two fields as equals, which keeps hash-based sets consistent.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(uuid).append(login).toHashCode();
    }

    /**
     * Renders the fields by reflection, so new fields appear without changes here.
     */
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
