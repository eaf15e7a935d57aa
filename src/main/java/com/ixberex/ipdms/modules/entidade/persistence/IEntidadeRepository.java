package com.ixberex.ipdms.modules.entidade.persistence;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectivaDirect;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingularDirect;
import com.ixberex.ipdms.persistence.repository.IPersistentCrossSystemEntityRepository;

import java.util.List;

/**
 * Entidade repository shared across systems; the Direct variants read and write singular and
 * colectiva records by id.
 */
public interface IEntidadeRepository extends IPersistentCrossSystemEntityRepository<Entidade, Long>
{
	/**
	 * Returns the colectiva form of the entidade with this id.
	 */
	EntidadeColectivaDirect getEntidadeColectivaDirect(long id);

	void saveEntidadeColectivaDirect(EntidadeColectivaDirect entidadeColectivaDirect);

	/**
	 * Deletes by id only; no entity instance is needed.
	 */
	void deleteEntidadeColectivaDirect(long id);

	EntidadeSingularDirect getEntidadeSingularDirect(long id);

	void saveEntidadeSingularDirect(EntidadeSingularDirect entidadeSingularDirect);

	/**
	 * Deletes by id only; no entity instance is needed.
	 */
	void deleteEntidadeSingularDirect(long id);

	/**
	 * Paged counterpart of the list overload below; currentPage selects the page.
	 */
	Pageable<Entidade> getAll(String sigla, String designacao, OrderBy orderBy, int currentPage);

    List<Entidade> getAll(String sigla, String designacao);

	/**
	 * Filters by sigla alone.
	 */
	List<Entidade> getAll(String sigla);

	/**
	 * Restricts results to singular entities.
	 */
	List<Entidade> getAllSingular(String sigla, String designacao);

	Pageable<Entidade> getAllSingular(String sigla, String designacao, OrderBy orderBy, int currentPage);

	/**
	 * Restricts results to colectiva entities.
	 */
	List<Entidade> getAllColectivo(String sigla, String designacao);

	Pageable<Entidade> getAllColectivo(String sigla, String designacao, OrderBy orderBy, int currentPage);

	/**
	 * Recuperar entidades Membros associados a um serviço online
	 * 
	 * @param servicoOnline
	 * @return
	 */
	List<Entidade> getByServicoOnline(ServicoOnline servicoOnline);

	/**
	 * Recuperar entidades Membros associados a um serviço online e tendo uma determinada role
	 * 
	 * @param servicoOnline
	 * @param role
	 * @return
	 */
	List<Entidade> getByServicoOnlineAndRole(ServicoOnline servicoOnline, EntidadeRole role);

	/**
	 * Verificar se há alguma entidade com uma role especifica
	 * 
	 * @param role
	 * @return true ou false se ha alguma entidade com esta role
	 */
	boolean existsEntidadeWithRole(EntidadeRole role);

	/**
	 * categoriaLogica is boxed so it can be null, while textToSearch filters alongside sigla and
	 * nome.
	 */
	Pageable<Entidade> getBySearch(String sigla, String nome, Integer categoriaLogica, String textToSearch, OrderBy order, int currentPage);

    /**
     * Entities linked through the given relation role; the next overload pages the same query.
     */
    List<Entidade> getAllByRelationRole(EntidadeRelationRole role);

    Pageable<Entidade> getAllByRelationRole(EntidadeRelationRole role, OrderBy order, int currentPage);

    /**
     * Returns a list, so an external id is not assumed to be unique here.
     */
    List<Entidade> getByIdExterno(String idExterno);


	/**
	 * Realizar o evict em profundidade de todas as referencias lazy deste objecto
	 * @param entidade
	 */
	void evictDeep(Entidade entidade);

	/**
	 * Works on the collections of the given entidade, alongside evictDeep.
	 */
	void clearCollections(Entidade entidade);
}
