/*
 * Declares the SoComentario repository keyed by Long. Comments are looked up by an Integer nid, by
 * nid plus collaborator, or by a ServicoOnline entity.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoComentario;

import java.util.List;

public interface ISoComentarioRepository extends IPersistentEntityRepository<SoComentario, Long> {

    public List<SoComentario> getByNid(Integer nid);
    public List<SoComentario> getByNidandColaborador(Integer nid, ColaboradorInfo colaboradorInfo);
    /**
     * Takes the ServicoOnline entity itself instead of its numeric nid.
     */
    public List<SoComentario> getByServicoOnline(ServicoOnline serNid);

}
