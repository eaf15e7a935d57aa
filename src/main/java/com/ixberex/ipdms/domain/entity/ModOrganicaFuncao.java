/*
 * Relation between a Modulo and a privilege, identified only by a composite Id that pairs the two.
 * Through IPrivilegeRelation it exposes the module as the entity and the privilege as the granted
 * right, both read from the Id, so an Id must be set before those calls. Equality and hashing
 * delegate to the Id.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.administration.privilege.IPrivilegeEntity;
import com.ixberex.ipdms.administration.privilege.IPrivilegeRelation;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.services.export.xstream.ModuloOrganicaFuncaoConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * XStream serializes this class through the named converter instead of its default field mapping.
 */
@XStreamConverter(ModuloOrganicaFuncaoConverter.class)
public class ModOrganicaFuncao implements Serializable, IPrivilegeRelation {

  private static final long serialVersionUID = -3884510302594123110L;

  public static final String REF = "ModOrganicaFuncao";
    public static final String PROP_ID = "Id";

    private Id id;

    /**
     * Primary key.
     */
    public static class Id implements Serializable {
        private static final long serialVersionUID = -732724893630160959L;

      private Modulo modulo;
      private IpdmsPrivilege organicaFuncao;

        /**
         * Default constructor.
         */
        public Id() {
        }

        /**
         * Constructor.
         */
        public Id(Modulo modulo, OrganicaFuncao organicaFuncao) {
          // Accepts an OrganicaFuncao and stores it as an IpdmsPrivilege, so this constructor
          // builds keys only from that type, while the setter accepts any privilege.
          setModulo(modulo);
          setOrganicaFuncao(organicaFuncao);
        }

        public boolean equals(Object obj) {
            // Both fields of this key are dereferenced directly and must be non-null; the other
            // key's fields may be null and then simply compare unequal.
            if (obj instanceof Id) {
                Id objId = (Id) obj;
                return modulo.equals(objId.getModulo()) && organicaFuncao.equals(objId.getOrganicaFuncao());
            }
            return false;
        }

        public int hashCode() {
            // HashCodeBuilder tolerates null fields, and keys that are equal share both field
            // values and so share a hash.
            HashCodeBuilder hash = new HashCodeBuilder();
            hash.append(modulo);
            hash.append(organicaFuncao);
            return hash.toHashCode();
        }

      public Modulo getModulo() {
        return modulo;
      }

      public void setModulo(Modulo modulo) {
        this.modulo = modulo;
      }

      public IpdmsPrivilege getOrganicaFuncao() {
        return organicaFuncao;
      }

      public void setOrganicaFuncao(IpdmsPrivilege organicaFuncao) {
        this.organicaFuncao = organicaFuncao;
      }

    public String toString() {
            // Prints the module as id-title, e.g. 4-Obras, and requires a non-null modulo.
            return new ToStringBuilder(this).append("modulo", modulo.getId() + "-" + modulo.getTitulo())
            .append("organicaFuncao", organicaFuncao).toString();
        }

    }

    public ModOrganicaFuncao() {
    }

    /**
     * Constructor for primary key
     */
    public ModOrganicaFuncao(Id id) {
        this.id = id;
    }

    /**
     * Accessor for id
     */
    public Id getId() {
        return this.id;
    }

    /**
     * Mutator for id
     */
    public void setId(Id id) {
        this.id = id;
    }

  public IPrivilegeEntity getEntity() {
    return getId().getModulo();
  }

  public IpdmsPrivilege getPrivilege() {
    return getId().getOrganicaFuncao();
  }

    public boolean equals(Object obj) {
     // EqualsBuilder treats two null ids as equal, so two relations without keys compare equal.
     return obj instanceof ModOrganicaFuncao
      ? new EqualsBuilder().append(this.getId(), ((ModOrganicaFuncao)obj).getId()).isEquals()
      : false;
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getId()).toHashCode();
    }

    public String toString() {
        // Requires a non-null id; it throws NullPointerException otherwise.
        return id.toString();
    }
}
