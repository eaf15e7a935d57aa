/*
 * Read view of a variant: its owning process and its sigla.
 */
package com.ixberex.ipdms.tramitacao.contentextension;

public interface IVariante {
    public IProcesso getProcesso();

    public String getSigla();
}
