/*
 * Links an OrganicaDTO to a FuncaoDTO and carries a composite key as two long values in the nested
 * Id. No accessor copies between the key and the two references, so callers must keep them in step
 * themselves.
 */
package com.ixberex.ipdms.services.entity.dto.organica;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

import java.io.Serializable;

public class OrganicaFuncaoDTO extends AbstractEntityDTO {
    
    private static final long serialVersionUID = -1445530728333457327L;

    /**
     * Serializable on its own so the key can be written out apart from the enclosing object.
     */
    public static class Id implements Serializable {
        
        private static final long serialVersionUID = -8258244215950610072L;

        private long idOrganica;
        
        private long idFuncao;
        
        /**
         * Leaves both keys at 0, the long default, until the setters fill them.
         */
        public Id() {
        }

        public Id(long idOrganica, long idFuncao) {
            this.idOrganica = idOrganica;
            this.idFuncao = idFuncao;
        }

        public long getIdOrganica() {
            return idOrganica;
        }

        public void setIdOrganica(long idOrganica) {
            this.idOrganica = idOrganica;
        }

        public long getIdFuncao() {
            return idFuncao;
        }

        public void setIdFuncao(long idFuncao) {
            this.idFuncao = idFuncao;
        }
    }
    
    /**
     * Starts as an empty Id, so getId returns null only after setId(null).
     */
    private Id id = new Id();
    
    private OrganicaDTO organica;
    
    private FuncaoDTO funcao;

    public OrganicaDTO getOrganica() {
        return organica;
    }

    public void setOrganica(OrganicaDTO organica) {
        this.organica = organica;
    }

    public FuncaoDTO getFuncao() {
        return funcao;
    }

    public void setFuncao(FuncaoDTO funcao) {
        this.funcao = funcao;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }
    
}
