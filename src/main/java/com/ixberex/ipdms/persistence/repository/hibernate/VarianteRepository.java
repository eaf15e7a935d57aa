/*
 * Runs Hibernate Criteria queries over Variante entities, built on the inherited
 * content-repository helpers. Most finders first add the valid-content or active restriction, then
 * filter by process, external visibility, external id or attached document type. "Latest" lookups
 * return the row that matches the active restriction, not the one with the highest version number.
 * saveLegacy copies the variante's collections, detaches it and resets its activation and version
 * before passing it to the inherited legacy save.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class VarianteRepository extends ConteudoExtendedRepository implements
		IVarianteRepository {

	@Override
	public Variante get(int numeroconteudo, int versaoconteudo) {
		// Builds the composite key from number and version; the template returns null when no row
		// has this pair.
		Conteudo.Id id = new Conteudo.Id(numeroconteudo, versaoconteudo);
		return (Variante) getHibernateTemplate().get(Variante.class, id);
	}

	@Override
	public Variante getLatest(int numeroconteudo) {
		// Here "latest" means the row that passes the active restriction, looked up by content
		// number alone.
		return getActivo(numeroconteudo);
	}

	@Override
	public Variante getLatest(Variante variante) {
		return getActivo(variante.getNumeroConteudo());
	}

	@Override
	public List<Variante> getAllValid() {
		Criteria c = getSession().createCriteria(Variante.class);
		addValidContentRestrictions(c);
		return c.list();
	}

	@Override
	public List<Variante> getExternas() {
		Criteria c = getSession().createCriteria(Variante.class);
		c.add(Restrictions.eq("visivelExterior", Boolean.TRUE));
		addValidContentRestrictions(c);

		return c.list();
	}

	@Override
	public List<Variante> getInternas(Processo processo) {
		// Boolean.FALSE selects variantes of the process that are not visible outside; the
		// overload below passes TRUE.
		return getByProcesso(processo, Boolean.FALSE);
	}

	@Override
	public List<Variante> getExternas(Processo processo) {
		return getByProcesso(processo, Boolean.TRUE);
	}

	private List<Variante> getByProcesso(Processo processo, Boolean visivelExterior) {
		Criteria c = getSession().createCriteria(Variante.class);
		c.add(Restrictions.eq("processo", processo));
		c.add(Restrictions.eq("visivelExterior", visivelExterior));
		addValidContentRestrictions(c);
		return c.list();
	}

	public List<Variante> getAllValidByProcess(Processo processo) {
		Criteria c = getSession().createCriteria(Variante.class);
		c.add(Restrictions.eq("processo", processo));
		addValidContentRestrictions(c);
		return c.list();
	}

	public Variante getActivo(int numeroconteudo) {
		Criteria c = getSession().createCriteria(Variante.class);
		addActivoRestriction(c);
		c.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));
		// uniqueResult returns null when nothing matches and throws if more than one active row
		// has this number.
		return (Variante) c.uniqueResult();
	}

	@Override
	public Variante getLatestByIdExternoAndProcesso(String idExternoVariante,
			Processo p) {
		Criteria c = getSession().createCriteria(Variante.class);
		addActivoRestriction(c);
		c.add(Restrictions.eq("idExterno", idExternoVariante));
		c.add(Restrictions.eq("processo", p));

		// Follows the same uniqueness rule as getActivo: more than one active match for this
		// external id and process throws.
		return (Variante) c.uniqueResult();

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Variante> getAllUsingTipoDocumentoAnexado(
			TipoDocumentoAnexado tipoDocumento) {

		Criteria tipoDocumentoInstrucaoCriteria = getSession().createCriteria(
				Variante.class);
		addValidContentRestrictions(tipoDocumentoInstrucaoCriteria);
		// Joins the instruction document-type collection and keeps variantes whose entry key holds
		// this tipoDocumento.
		tipoDocumentoInstrucaoCriteria.createCriteria("tiposDocumentoInstrucao")
				.add(Restrictions.eq("id.tipoDocumento", tipoDocumento));

		List<Variante> tiposDocumentoInstrucao = tipoDocumentoInstrucaoCriteria
				.list();

		Criteria tipoDocumentoTramitacaoCriteria = getSession().createCriteria(
				Variante.class);
		addValidContentRestrictions(tipoDocumentoTramitacaoCriteria);
		tipoDocumentoTramitacaoCriteria.createCriteria(
				"tiposDocumentoTramitacao").add(
				Restrictions.eq("id.tipoDocumento", tipoDocumento));

		List<Variante> tiposDocumentoTramitacao = tipoDocumentoTramitacaoCriteria
				.list();

		// ListUtils.union appends the second list to the first and keeps duplicates, so a variante
		// that uses the type in both collections appears twice.
		return ListUtils.union(tiposDocumentoInstrucao,
				tiposDocumentoTramitacao);
	}

	@Override
	public boolean saveLegacy(Variante variante, int numeroColaboradorLogado) {
		// Each non-null collection is copied into a new HashSet before the eviction, so the entity
		// stops holding the collection instances it had while attached; equal elements collapse
		// into one.
		if(variante.getTiposDocumentoInstrucao() != null){
			variante.setTiposDocumentoInstrucao(new HashSet<>(variante.getTiposDocumentoInstrucao()));
		}
		if(variante.getTiposDocumentoTramitacao() != null){
			variante.setTiposDocumentoTramitacao(new HashSet<>(variante.getTiposDocumentoTramitacao()));
		}
		
		if (variante.getListaOpcoes() != null) {
			variante.setListaOpcoes(new HashSet<>(variante.getListaOpcoes()));
		}
		evict(variante);
		// The variante is forced to active with version 0 before the inherited legacy save.
		variante.setActivado("S");
		variante.setVersaoConteudo(0);
		return super.saveLegacyConteudo(variante, numeroColaboradorLogado);
	}

	@Override
	public boolean delete(Variante variante) {
		super.delete(variante);
		// Always returns true; an exception from the inherited delete propagates instead.
		return true;
	}

	@Override
	public void evict(Variante variante) {
		// Detaches the instance from the current session, so later changes to it are not flushed
		// unless it is reattached.
		getSession().evict(variante);
	}

}
