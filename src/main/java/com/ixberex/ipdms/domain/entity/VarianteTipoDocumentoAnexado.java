/*
 * Links a Variante to a TipoDocumentoAnexado within a process context, recording whether the
 * document is mandatory and whether it is a physical file. The composite key Id holds all three
 * parts, but equality and hashing of both Id and the link use only the variant's content number
 * and the document type. The two concrete subclasses fix the context to INSTRUCAO or TRAMITACAO
 * and tell the kinds apart in equals by class.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.persistence.IPersistent;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class VarianteTipoDocumentoAnexado implements IEntityWithFile, IPersistent {

    private static final long serialVersionUID = -4609962374401107045L;

    protected static final String INSTRUCAO = "I";
    protected static final String TRAMITACAO = "T";

    /**
     * Composite key of variant, attached-document type and process context string.
     */
    public static class Id implements Serializable {

        private static final long serialVersionUID = 1353549171114246594L;

        private Variante variante;
        private TipoDocumentoAnexado tipoDocumento;
        private String contextoProcesso;

        public Id() {
        }

        public Id(Variante variante, TipoDocumentoAnexado tipoDocumento, String contextoProcesso) {
            this.variante = variante;
            this.tipoDocumento = tipoDocumento;
            this.contextoProcesso = contextoProcesso;
        }

        public Variante getVariante() {
            return variante;
        }

        public TipoDocumentoAnexado getTipoDocumento() {
            return tipoDocumento;
        }

        public void setVariante(Variante variante) {
            this.variante = variante;
        }

        public void setTipoDocumento(TipoDocumentoAnexado tipoDocumento) {
            this.tipoDocumento = tipoDocumento;
        }

        public String getContextoProcesso() {
            return contextoProcesso;
        }

        public void setContextoProcesso(String contextoProcesso) {
            this.contextoProcesso = contextoProcesso;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Id) {
                final Id idToCompare = (Id) obj;
                EqualsBuilder equalsBuilder = new EqualsBuilder();
                // Compares variants by content number rather than by Variante object, so two
                // instances carrying the same number match, and a null variant on both sides also
                // matches. contextoProcesso is not compared, so the same variant and type under
                // "I" and under "T" give equal keys.
                equalsBuilder.append(getVariante() != null ? getVariante().getNumeroConteudo() : null,
                        idToCompare.getVariante() != null ? idToCompare.getVariante().getNumeroConteudo() : null);
                equalsBuilder.append(getTipoDocumento(), idToCompare.getTipoDocumento());
                return equalsBuilder.isEquals();
            }
            return false;
        }

        @Override
        public int hashCode() {
            HashCodeBuilder hash = new HashCodeBuilder();
            // Skips the variant when it is null so hashing never dereferences it; the hash stays
            // consistent with equals because both use only the number and the document type.
            if (getVariante() != null) {
                hash.append(getVariante().getNumeroConteudo());
            }
            hash.append(getTipoDocumento());
            return hash.toHashCode();
        }

        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this);
        }

    }

    private Id id;
    private boolean obrigatorio;
    private boolean documentoFisico;

    /**
     * True only for the exact instruction code "I"; null or "T" give false.
     */
    public static boolean isTipoInstrucao(String tipo) {
        return INSTRUCAO.equals(tipo);
    }

    protected VarianteTipoDocumentoAnexado(Variante variante, TipoDocumentoAnexado tipo, String contextoProcesso) {
        this.id = new Id(variante, tipo, contextoProcesso);
    }

    /**
     * Starts with an empty key, so getId does not return null unless setId(null) is called.
     */
    public VarianteTipoDocumentoAnexado() {
        this.id = new Id();
    }

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public boolean isObrigatorio() {
        return obrigatorio;
    }

    public void setObrigatorio(boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    public boolean isDocumentoFisico() {
        return documentoFisico;
    }

    public void setDocumentoFisico(boolean documentoFisico) {
        this.documentoFisico = documentoFisico;
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to Id equality. This base check accepts any subclass, so each subclass narrows
        // it to its own type.
        if (obj instanceof VarianteTipoDocumentoAnexado) {
            return new EqualsBuilder().append(getId(), ((VarianteTipoDocumentoAnexado) obj).getId()).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getId()).toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("id", id).toString();
    }

    @Override
    public boolean hasPhysicalFile() {
        return isDocumentoFisico();
    }

}
