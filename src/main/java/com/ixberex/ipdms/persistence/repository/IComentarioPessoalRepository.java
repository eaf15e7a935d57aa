/*
 * Extends the generic Long-keyed repository with a list query for ComentarioPessoal by a
 * ColaboradorInfo user.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComentarioPessoal;

import java.util.List;

public interface IComentarioPessoalRepository extends IPersistentEntityRepository<ComentarioPessoal, Long> {

	List<ComentarioPessoal> getAllFromUser(ColaboradorInfo user);
}
