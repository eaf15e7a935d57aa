/*
 * Hibernate Criteria queries back the Brazilian state and municipality lookups behind one shared
 * singleton. List methods sort by name, and single lookups match on id. A missing id raises
 * MoradaBrEntityNotFound instead of returning null. The name and municipality-by-state methods go
 * through these single lookups, so they fail the same way.
 */
package com.ixberex.ipdms.modules.morada.br;

import com.ixberex.ipdms.modules.morada.br.domain.Estado;
import com.ixberex.ipdms.modules.morada.br.domain.MoradaObject;
import com.ixberex.ipdms.modules.morada.br.domain.Municipio;
import com.ixberex.ipdms.modules.morada.br.exception.MoradaBrEntityNotFound;

import java.util.Collection;
import java.util.Locale;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MoradaRepository extends HibernateDaoSupport implements IMoradaBrRepository {

	/**
	 * Created eagerly and reached only through getInstance. Its inherited session support must be
	 * given a SessionFactory before any query runs.
	 */
	private static MoradaRepository instance = new MoradaRepository();

	public static MoradaRepository getInstance() {
		return instance;
	}

	private MoradaRepository() {
	}

	/**
	 * Each call opens a fresh Criteria on the current Hibernate session, so criteria are never
	 * shared between queries.
	 */
	private Criteria getCriteria(Class<? extends MoradaObject> clazz) {
		return getSession().createCriteria(clazz);
	}

	public Collection<Estado> getAllEstado() {
		Criteria criteria = getCriteria(Estado.class);
		criteria.addOrder(Order.asc("name"));
		return criteria.list();
	}

	public Estado getEstado(String id) {
		Criteria criteria = getCriteria(Estado.class);
		criteria.add(Restrictions.eq("id", id));
		Estado provincia = (Estado) criteria.uniqueResult();
		// uniqueResult gives null on no match, turned here into an exception; more than one match
		// makes Hibernate throw instead.
		if (provincia == null) {
			throw new MoradaBrEntityNotFound(Estado.class, id);
		}
		return provincia;
	}

	public String getEstadoName(String id) {
		return getEstado(id).getName();
	}
	
	public Collection<Municipio> getMunicipios(String idProvincia) {
		// Reads the state's own municipality collection rather than querying, so an unknown state
		// id throws before any municipality is touched.
		return getEstado(idProvincia).getMunicipios();
	}

	public Municipio getMunicipio(String id) {
		Criteria criteria = getCriteria(Municipio.class);
		criteria.add(Restrictions.eq("id", id));
		Municipio municipio = (Municipio) criteria.uniqueResult();
		if (municipio == null) {
			throw new MoradaBrEntityNotFound(Municipio.class, id);
		}
		return municipio;
	}

	public String getMunicipioName(String id) {
		return getMunicipio(id).getName();
	}

	public Locale getLocale() {
		// A new pt-BR Locale is built on every call.
		return new Locale("pt","BR");
	}

	public Collection<Municipio> getAllMunicipios() {
		Criteria criteria = getCriteria(Municipio.class);
		criteria.addOrder(Order.asc("name"));
		Collection<Municipio> municipios = (Collection<Municipio>) criteria.list();
		return municipios;
	}
}
