/*
 * Hibernate-backed implementation of the address repository, used through one static instance
 * because the constructor is private. Every query starts from getCriteria, which opens a fresh
 * Criteria on the current session. Listings of all entries are sorted ascending by name. Single
 * lookups filter on id and throw MoradaAoEntityNotFound when nothing matches. Child listings and
 * name lookups both go through those single lookups, so an unknown id fails the same way
 * everywhere. The locale is fixed to AO.
 */
package com.ixberex.ipdms.modules.morada.ao;

import com.ixberex.ipdms.modules.morada.ao.domain.Comuna;
import com.ixberex.ipdms.modules.morada.ao.domain.Localidade;
import com.ixberex.ipdms.modules.morada.ao.domain.MoradaObject;
import com.ixberex.ipdms.modules.morada.ao.domain.Municipio;
import com.ixberex.ipdms.modules.morada.ao.domain.Provincia;
import com.ixberex.ipdms.modules.morada.ao.exception.MoradaAoEntityNotFound;
import com.ixberex.persistence.LocaleCatalogue;

import java.util.Collection;
import java.util.Locale;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MoradaRepository extends HibernateDaoSupport implements
		IMoradaAoRepository {
	/**
	 * Built once when the class loads. Nothing in this class sets the session factory that
	 * HibernateDaoSupport's getSession relies on.
	 */
	private static MoradaRepository instance = new MoradaRepository();

	public static MoradaRepository getInstance() {
		return instance;
	}

	private MoradaRepository() {
	}

	/**
	 * Constructor de Criterias
	 * 
	 * @param clazz
	 *            Subclase de Morada Object, ex. Municipio.class
	 */
	private Criteria getCriteria(Class<? extends MoradaObject> clazz) {
		// A new Criteria per call keeps one method's orderings and restrictions from leaking into
		// another query.
		return this.getSession().createCriteria(clazz);
	}

	public Collection<Provincia> getAllProvincia() {
		Criteria criteria = this.getCriteria(Provincia.class);
		criteria.addOrder(Order.asc("name"));
		// Ordering is by the mapped property name, so the result is alphabetical by province name.
		return criteria.list();
	}

	public Provincia getProvincia(String id) {
		Criteria criteria = this.getCriteria(Provincia.class);
		criteria.add(Restrictions.eq("id", id));
		// uniqueResult gives null when no row matches, and that is turned into the exception
		// below. If more than one row matches, Hibernate throws instead.
		Provincia provincia = (Provincia) criteria.uniqueResult();
		if (provincia == null) {
			throw new MoradaAoEntityNotFound(Provincia.class, id);
		}

		return provincia;
	}

	public String getProvinciaName(String id) {
		// This never returns a name for an unknown id, because getProvincia throws first.
		return getProvincia(id).getName();
	}

	public Collection<Municipio> getMunicipios(String idProvincia) {
		// Loads the province and hands back its own collection; no ordering is applied here,
		// unlike getAllMunicipios.
		return getProvincia(idProvincia).getMunicipios();
	}

	public Municipio getMunicipio(String id) {
		Criteria criteria = this.getCriteria(Municipio.class);
		criteria.add(Restrictions.eq("id", id));
		Municipio municipio = (Municipio) criteria.uniqueResult();
		if (municipio == null) {
			throw new MoradaAoEntityNotFound(Municipio.class, id);
		}

		return municipio;
	}

	public String getMunicipioName(String id) {
		return getMunicipio(id).getName();
	}

	public Collection<Comuna> getComunas(String idMunicipio) {
		// An unknown idMunicipio raises MoradaAoEntityNotFound for Municipio, not an empty
		// collection.
		return getMunicipio(idMunicipio).getComunas();
	}

	public Comuna getComuna(String id) {
		Criteria criteria = this.getCriteria(Comuna.class);
		criteria.add(Restrictions.eq("id", id));
		Comuna comuna = (Comuna) criteria.uniqueResult();
		if (comuna == null) {
			throw new MoradaAoEntityNotFound(Comuna.class, id);
		}

		return comuna;
	}

	public String getComunaName(String id) {
		return getComuna(id).getName();
	}

	public Collection<Localidade> getLocalidades(String idComuna) {
		// An unknown idComuna raises MoradaAoEntityNotFound for Comuna rather than returning an
		// empty collection.
		return getComuna(idComuna).getLocalidades();
	}

	public Localidade getLocalidade(String id) {
		Criteria criteria = this.getCriteria(Localidade.class);
		criteria.add(Restrictions.eq("id", id));
		Localidade localidade = (Localidade) criteria.uniqueResult();
		if (localidade == null) {
			throw new MoradaAoEntityNotFound(Localidade.class, id);
		}

		return localidade;
	}

	public String getLocalidadeName(String id) {
		return getLocalidade(id).getName();
	}

	public Locale getLocale() {
		// Every query here is tied to the AO locale, whatever the caller's locale.
		return LocaleCatalogue.AO;
	}

	@SuppressWarnings("unchecked")
	public Collection<Comuna> getAllComunas() {
		Criteria criteria = this.getCriteria(Comuna.class);
		criteria.addOrder(Order.asc("name"));
		// The unchecked cast relies on the Criteria being built for Comuna.class only.
		Collection<Comuna> comunas = criteria.list();
		return comunas;
	}

	@SuppressWarnings("unchecked")
	public Collection<Localidade> getAllLocalidades() {
		Criteria criteria = this.getCriteria(Localidade.class);
		criteria.addOrder(Order.asc("name"));
		Collection<Localidade> localidades = criteria.list();
		return localidades;
	}

	@SuppressWarnings("unchecked")
	public Collection<Municipio> getAllMunicipios() {
		Criteria criteria = this.getCriteria(Municipio.class);
		criteria.addOrder(Order.asc("name"));
		Collection<Municipio> municipios = criteria.list();
		return municipios;
	}

}
