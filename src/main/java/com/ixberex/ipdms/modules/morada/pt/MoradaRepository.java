/*
 * Reads the Portuguese address hierarchy (Distrito, Concelho, Freguesia, Localidade, Arteria) and
 * its postcodes (CodigoPostal, split into cp4 and cp3 parts) through Hibernate Criteria queries
 * and key lookups. Each child level is filtered by the ids of all its parents. District, council
 * and parish ids arrive as strings and are parsed to Integer; locality and artery ids stay
 * strings. Postcode lists are gathered from a locality or an artery, reduced to distinct cp4 or
 * cp3 elements and sorted. The only state shared between calls is the logger and the session that
 * HibernateDaoSupport provides, so methods can be called in any order.
 */
package com.ixberex.ipdms.modules.morada.pt;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.modules.morada.pt.domain.Arteria;
import com.ixberex.ipdms.modules.morada.pt.domain.CodigoPostal;
import com.ixberex.ipdms.modules.morada.pt.domain.CodigoPostal.ElementoCodigoPostal;
import com.ixberex.ipdms.modules.morada.pt.domain.Concelho;
import com.ixberex.ipdms.modules.morada.pt.domain.ConcelhoId;
import com.ixberex.ipdms.modules.morada.pt.domain.Distrito;
import com.ixberex.ipdms.modules.morada.pt.domain.DistritoId;
import com.ixberex.ipdms.modules.morada.pt.domain.Freguesia;
import com.ixberex.ipdms.modules.morada.pt.domain.FreguesiaId;
import com.ixberex.ipdms.modules.morada.pt.domain.Localidade;
import com.ixberex.persistence.LocaleCatalogue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Each query method builds its own Criteria, so restrictions and ordering never leak from one call
 * into another.
 */
public class MoradaRepository extends HibernateDaoSupport implements IMoradaPtRepository{

	private static final Log log = LogFactory.getLog(MoradaRepository.class);

	
	
	/**
	 * Builds a fresh Criteria for the given entity class on the session supplied by
	 * HibernateDaoSupport. Every query method below starts with one call to this helper.
	 */
	@SuppressWarnings("unchecked")
	private Criteria getCriteria(Class clazz){
		return getSession().createCriteria(clazz);
	}
	
	/**
	 * Returns all districts ordered by designacao. An empty table gives an empty list and a
	 * warning, never null. getDistritos adds Distrito objects to a List<IHtmlSelectOption>, which
	 * shows that Distrito implements that interface.
	 */
	public List<IHtmlSelectOption> getAllDistritos() {
		Criteria criteria = getCriteria(Distrito.class);
		criteria.addOrder(Order.asc("designacao"));
		List<IHtmlSelectOption> distritos =  criteria.list();
		if (distritos.isEmpty()){
			log.warn("Não foram obtidos nenhuns registos para a tabela Distrito");
		}
		return distritos;
	}

	/**
	 * Obtem o distrito correspondente à designação contida no argumento
	 */
	private Distrito getDistrito(String designacao){
		Criteria criteria = getCriteria(Distrito.class);
		// like uses the argument as the pattern. Without % or _ it matches only the exact
		// designation; those characters in the input act as wildcards.
		criteria.add(Restrictions.like("designacao",designacao));
		// uniqueResult returns null when no row matches and throws Hibernate's
		// NonUniqueResultException when several rows match.
		Distrito distrito = (Distrito)criteria.uniqueResult();
		if (distrito==null){
			log.warn("Não foi obtido nenhum Distrito para a designação: "+designacao);
		}
		return distrito;
	}
	
	/**
	 * 
	 * @param seleccao string contendo os distritos seleccionados. Os alfas estão separados por virgula  ex:  'min alfa', 'maj alfa'
	 */
	public List<IHtmlSelectOption> getDistritos(String seleccao){
		log.debug("Fazer o parse da string de seleccao de distritos "+ seleccao);
		// Both null and "" throw NullPointerException, so callers must pass at least one item.
		if (StringUtils.isEmpty(seleccao)){
			throw new NullPointerException("Seleccao vazia");
		}
		// split gives one item per comma and drops trailing empty items. An empty item in the
		// middle, as in "a,,b", is still stripped and looked up like any other item.
		String[] seleccaoParsed = seleccao.split(",");
		log.debug("Obtidos "+seleccaoParsed.length+ " distritos seleccionados");
		List<IHtmlSelectOption> result = new ArrayList<IHtmlSelectOption>(seleccaoParsed.length);
		for (int i=0;i<seleccaoParsed.length;i++){
			// Each item may be wrapped in single quotes, e.g. "'Lisboa','Porto'" gives Lisboa and
			// Porto. Surrounding whitespace is stripped first, so "'a', 'b'" also gives a and b.
			String distritoAlfa = StringUtils.strip(StringUtils.strip(seleccaoParsed[i]), "'");
			Distrito distrito = getDistrito(distritoAlfa);
			// Names that are not found are skipped, so the result keeps the input order minus the
			// misses.
			if (distrito!=null){
				result.add(distrito);
			}
		}
		// For example, "'Lisboa','Nada'" with only Lisboa stored gives 1 result against 2 items,
		// so the warning fires. The result is returned anyway.
		if (result.size() != seleccaoParsed.length){
			log.warn("Nem todos os distritos da string de seleccao ("+seleccao+" foram obtidos com sucesso (apenas obtidos"+result.size());
		}
		return result;
	}
	
	
	

	public List<IHtmlSelectOption> getAllConcelhos() {
		Criteria criteria = getCriteria(Concelho.class);
		criteria.addOrder(Order.asc("designacao"));
		List<IHtmlSelectOption> concelhos = criteria.list();
		if (concelhos.isEmpty()){
			log.warn("Não foram obtidos nenhuns registos para a tabela Concelho");
		}
		return concelhos;
	}
	
	/**
	 * distritoId is parsed with Integer.valueOf, so a null or non-numeric string throws
	 * NumberFormatException before any query runs. The filter uses the dd component of the
	 * district's id.
	 */
	public List<IHtmlSelectOption> getAllConcelhos(String distritoId){
		Criteria criteria = getCriteria(Concelho.class);
		criteria.add(Restrictions.eq("distrito.id.dd",Integer.valueOf(distritoId)));
		criteria.addOrder(Order.asc("designacao"));
		List<IHtmlSelectOption> concelhos = criteria.list();
		if (concelhos.isEmpty()){
			log.warn("Não foram obtidos Concelhos pertencentes ao distrito "+distritoId);
		}
		return concelhos;
	}
	
	
	
	public List<IHtmlSelectOption> getAllFreguesias() {
		Criteria criteria = getCriteria(Freguesia.class);
		criteria.addOrder(Order.asc("designacao"));
		List<IHtmlSelectOption> freguesias =  criteria.list();
		if (freguesias.isEmpty()){
			log.warn("Não foram obtidos nenhuns registos para a tabela Freguesia");
		}
		return freguesias;
	}
	
	/**
	 * Loads the parish by its three-part composite key through HibernateTemplate.get, which
	 * returns null when no row has that key. getFreguesiaDescription relies on that null.
	 */
	public IHtmlSelectOption getFreguesia(Integer idDestrito, Integer idConcelho, Integer idFreguesia){
		return (Freguesia) getHibernateTemplate().get(Freguesia.class, new FreguesiaId(idDestrito,idConcelho, idFreguesia));
	}
	
	/**
	 * Obtem uma colecção com as freguesias correspondentes ao distrito e concelho contido nos argumentos
	 * @param distritoId id do distrito
	 * @param concelhoId id do concelho
	 * @return colecção com as freguesias correspondentes ao distrito e concelho contido nos argumentos
	 */
	public List<IHtmlSelectOption> getFreguesias(String distritoId,String concelhoId) {
		Criteria criteria = getCriteria(Freguesia.class);
		// The parish id is composite, so its dd and cc parts are filtered directly instead of
		// joining through concelho.
		criteria.add(Restrictions.eq("id.dd",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("id.cc",Integer.valueOf(concelhoId)));
		criteria.addOrder(Order.asc("designacao"));
		List<IHtmlSelectOption> freguesias = criteria.list();
		if (freguesias.isEmpty()){
			log.warn("Não foram obtidas Freguesias para o distrito de "+distritoId+" e concelho de "+concelhoId);
		}
		return freguesias;
	}
	
	
	
	
	/**
	 * Filters through the freguesia path up to concelho and distrito. All three ids must parse as
	 * integers, otherwise NumberFormatException is thrown.
	 */
	public List<IHtmlSelectOption> getLocalidades(String distritoId, String concelhoId,String freguesiaId) {
		Criteria criteria = getCriteria(Localidade.class);
		criteria.add(Restrictions.eq("freguesia.concelho.distrito.id",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("freguesia.concelho.id",Integer.valueOf(concelhoId)));
		criteria.add(Restrictions.eq("freguesia.id",Integer.valueOf(freguesiaId)));
		criteria.addOrder(Order.asc("designacao"));
		List<IHtmlSelectOption> localidades = criteria.list();
		if (localidades.isEmpty()){
			log.warn("Não foram obtidas Localidades para o distrito de "+distritoId+", concelho "+concelhoId+" e freguesia "+freguesiaId+".");
		}
		return localidades;

	}
/**
 * obter as artérias pretencentes  as distrito, concelho, freguesia e localidade definida nos respectivos argumentos
 * @return colecção de artérias
 */
	public List<IHtmlSelectOption> getArterias(String distritoId,
			String concelhoId, String freguesiaId, String localidadeId) {
		Criteria criteria = getCriteria(Arteria.class);
		criteria.add(Restrictions.eq("localidade.freguesia.concelho.distrito.id",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("localidade.freguesia.concelho.id",Integer.valueOf(concelhoId)));
		criteria.add(Restrictions.eq("localidade.freguesia.id",Integer.valueOf(freguesiaId)));
		// Locality ids are compared as strings, unlike the integer ids above them. The caller's
		// localidadeId must therefore match the stored text exactly, including any leading zeros.
		criteria.add(Restrictions.eq("localidade.id",localidadeId));
		criteria.addOrder(Order.asc("designacao"));
		List<IHtmlSelectOption> arterias = criteria.list();
		if (arterias.isEmpty()){
			log.info("Não foram obtidas Artérias para o distrito "+distritoId+", concelho "+concelhoId+", freguesia "+freguesiaId+" e localidade "+localidadeId+".");
		}
		return arterias;
		
	}

	
	
	
	/**
	 * Gathers the postcodes of the locality (when ignorarArterias is true) or of one artery, keeps
	 * the distinct cp4 values and sorts them. For example, 1000-001, 1000-002 and 1100-005 give
	 * [1000, 1100]. A missing identifier gives an empty list.
	 */
	public List<ElementoCodigoPostal> getCp4(String distritoId,String concelhoId,String freguesiaId,String localidadeId, String codigoArteria, boolean ignorarArterias){

		Set<CodigoPostal> codigosPostais = getCodigosPostais(distritoId, concelhoId, freguesiaId, localidadeId, codigoArteria, ignorarArterias);
		List<ElementoCodigoPostal> cp4 = codigoPostal2ElementoCodigoPostalCP4(codigosPostais);
		Collections.sort(cp4);
		return cp4;
	}

	

	

	private Set<CodigoPostal> getCodigosPostais(String distritoId,String concelhoId,String freguesiaId,String localidadeId, String codigoArteria, boolean ignorarArterias){

		// Every identifier must be non-empty; codigoArteria is only required when ignorarArterias
		// is false. Otherwise the result is an empty set.
		if (StringUtils.isEmpty(distritoId) ||
			StringUtils.isEmpty(concelhoId) ||
		    StringUtils.isEmpty(freguesiaId)||
		    StringUtils.isEmpty(localidadeId) ||
		    (!ignorarArterias && StringUtils.isEmpty(codigoArteria))){
			return Collections.emptySet();
		}
				
		// The flag only chooses the source collection. When the locality's postcodes are used,
		// codigoArteria is not read at all.
		if (ignorarArterias) {
			return getCodigosPostaisFromLocalidade(distritoId, concelhoId, freguesiaId, localidadeId);
		} else {
			return getCodigosPostaisFromArteria(distritoId, concelhoId, freguesiaId, localidadeId, codigoArteria);
		}
	}

	
	/**
	 * Returns whatever set Localidade.getCodigosPostais gives. A locality that does not exist
	 * yields a new empty HashSet instead of null, so callers can iterate without a null check.
	 */
	private Set<CodigoPostal> getCodigosPostaisFromLocalidade(String distritoId,
			String concelhoId, String freguesiaId, String localidadeId) {
		Criteria criteria = getCriteria(Localidade.class);
		criteria.add(Restrictions.eq("freguesia.concelho.distrito.id",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("freguesia.concelho.id",Integer.valueOf(concelhoId)));
		criteria.add(Restrictions.eq("freguesia.id",Integer.valueOf(freguesiaId)));
		criteria.add(Restrictions.eq("id",localidadeId));
		// Throws NonUniqueResultException if the id path matches more than one locality.
		Localidade localidade = (Localidade)criteria.uniqueResult();		
		if (localidade == null){
			return new HashSet<CodigoPostal>();
		}
		return localidade.getCodigosPostais();
	}


	/**
	 * Same contract as getCodigosPostaisFromLocalidade, narrowed to one artery of that locality. A
	 * missing artery is logged at info level and gives an empty set.
	 */
	private Set<CodigoPostal> getCodigosPostaisFromArteria(String distritoId,
			String concelhoId, String freguesiaId, String localidadeId,
			String codigoArteria) {
		Criteria criteria = getCriteria(Arteria.class);
		criteria.add(Restrictions.eq("localidade.freguesia.concelho.distrito.id",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("localidade.freguesia.concelho.id",Integer.valueOf(concelhoId)));
		criteria.add(Restrictions.eq("localidade.freguesia.id",Integer.valueOf(freguesiaId)));
		criteria.add(Restrictions.eq("localidade.id",localidadeId));
		criteria.add(Restrictions.eq("id",codigoArteria));
		Arteria arteria = (Arteria)criteria.uniqueResult();
		if (arteria == null){
			log.info("Impossivel obter códigos postais da artéria "+codigoArteria+"(artéria não encontrada)");
			return new HashSet<CodigoPostal>();
		}else{
			return arteria.getCodigosPostais();
		}
	}

	
	/**
	 * ElementoCodigoPostal is an inner class of CodigoPostal, so each element needs an enclosing
	 * instance; a throwaway new CodigoPostal() supplies it. The HashSet keeps one element from
	 * each group that ElementoCodigoPostal's equals treats as equal. The returned list has no
	 * defined order, so callers sort it.
	 */
	private static List<ElementoCodigoPostal> codigoPostal2ElementoCodigoPostalCP4(Collection<CodigoPostal> codigoPostais){
		Set<ElementoCodigoPostal> elementosCP = new HashSet<ElementoCodigoPostal>(codigoPostais.size());
		
		for (Iterator<CodigoPostal> iter = codigoPostais.iterator();iter.hasNext();){
			CodigoPostal codigoPostal = iter.next();
			elementosCP.add((new CodigoPostal()).new ElementoCodigoPostal(codigoPostal.getCp4()));
		}
		return new ArrayList<ElementoCodigoPostal>(elementosCP);
	}
	
	
	/**
	 * Uses the same postcode source and preconditions as getCp4, then keeps the cp3 of each
	 * postcode whose cp4 equals the argument. For example, with 1000-001, 1000-002 and 1100-005
	 * and cp4 "1000", the result is [001, 002]. A null or unknown cp4 gives an empty list.
	 */
	public List<ElementoCodigoPostal> getCp3(String distritoId,String concelhoId,String freguesiaId,String localidadeId, String codigoArteria,
											String cp4, boolean ignorarArterias) {

		// Same preconditions as getCp4: any empty required identifier yields an empty list.
		Set<CodigoPostal> codigosPostais = getCodigosPostais(distritoId, concelhoId, freguesiaId, localidadeId, codigoArteria, ignorarArterias);
		
		Set<ElementoCodigoPostal> elementosCP = new HashSet<ElementoCodigoPostal>();
		
		for (Iterator<CodigoPostal> iter=codigosPostais.iterator();iter.hasNext();){
			CodigoPostal codigoPostal = iter.next();
			if (codigoPostal.getCp4().equals(cp4)){
				elementosCP.add((new CodigoPostal()).new ElementoCodigoPostal(codigoPostal.getCp3()));
			}
		}
		List<ElementoCodigoPostal> cp3 = new ArrayList<ElementoCodigoPostal>(elementosCP);
		Collections.sort(cp3);
		return cp3;	
	}
	
	


	/**
	 * Every String lookup from here on returns "" rather than null when nothing matches, so
	 * callers test for an empty string. This one loads the district by key through
	 * HibernateTemplate.get.
	 */
	public String getDistritoDescription(String distritoId) {
		Distrito distrito = (Distrito)getHibernateTemplate().get(Distrito.class, new DistritoId(Integer.valueOf(distritoId)));
		if (distrito==null){
			log.warn("Não foi possivel obter o  distrito com id "+distritoId);
			return "";
		}
		return distrito.getDesignacao();
	}

	public String getConcelhoDescription(String distritoId, String concelhoId) {
		// ConcelhoId is composite: the parent district's id together with the council's own id.
		Concelho concelho = (Concelho)getHibernateTemplate().get(Concelho.class, new ConcelhoId(Integer.valueOf(distritoId),Integer.valueOf(concelhoId)));
		if (concelho==null){
			log.warn("Não foi possivel obter o concelho com id "+concelhoId+" do distrito "+distritoId);
			return "";
		}
		return concelho.getDesignacao();
		
	}

	public String getFreguesiaDescription(String distritoId, String concelhoId,
										  String freguesiaId) {
		// Reuses the key lookup in getFreguesia and casts back to Freguesia to read designacao.
		// Each of the three ids must parse as an integer.
		Freguesia freguesia = (Freguesia)getFreguesia(Integer.valueOf(distritoId), Integer.valueOf(concelhoId), Integer.valueOf(freguesiaId));
		if (freguesia==null){
			log.warn("Não foi possivel obter a freguesia com id"+freguesiaId+" do distrito "+distritoId+", concelho "+concelhoId);
			return "";
		}
		return freguesia.getDesignacao();

	}

	public String getLocalidadeDescription(String distritoId,
												 String concelhoId, String freguesiaId, String localidadeId) {
		// Localities have no composite key object here, so a Criteria over the full parent path
		// plus the string id is used instead of a key load.
		Criteria criteria = getCriteria(Localidade.class);
		criteria.add(Restrictions.eq("freguesia.concelho.distrito.id",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("freguesia.concelho.id",Integer.valueOf(concelhoId)));
		criteria.add(Restrictions.eq("freguesia.id",Integer.valueOf(freguesiaId)));
		criteria.add(Restrictions.eq("id",localidadeId	));
		Localidade localidade = (Localidade)criteria.uniqueResult();
		if (localidade==null){
			log.warn("Não foi possivel obter a localidade com id "+localidadeId+" do distrito "+distritoId+", concelho "+concelhoId+", freguesia "+freguesiaId);
			return "";
		}
		return localidade.getDesignacao();
	}

	public String getArteriaDescription(String distritoId,
			String concelhoId, String freguesiaId,
			String localidadeId, String arteriaId) {
		// An artery is identified only within its locality, so all four parent ids and its own id
		// take part in the match.
		Criteria criteria = getCriteria(Arteria.class);
		criteria.add(Restrictions.eq("localidade.freguesia.concelho.distrito.id",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("localidade.freguesia.concelho.id",Integer.valueOf(concelhoId)));
		criteria.add(Restrictions.eq("localidade.freguesia.id",Integer.valueOf(freguesiaId)));
		criteria.add(Restrictions.eq("localidade.id",localidadeId	));
		criteria.add(Restrictions.eq("id",arteriaId));
		Arteria arteria = (Arteria)criteria.uniqueResult();
		if (arteria==null){
			log.warn("Não foi possivel obter a artéria com id "+arteriaId+" do distrito "+distritoId+", concelho "+concelhoId+", freguesia "+freguesiaId+" e localidade "+localidadeId);
			return "";
		}
		return arteria.getDesignacao();
	}	
	
	public String getDistritoId(String designacaoDistrito){
		Criteria criteria = getCriteria(Distrito.class);
		// eq gives an exact match on designacao, unlike the like match in getDistrito, so wildcard
		// characters in the input are not special here.
		criteria.add(Restrictions.eq("designacao",designacaoDistrito));
		Distrito distrito = (Distrito)criteria.uniqueResult();
		if (distrito==null){
			log.warn("Não foi possivel obter o  distrito "+designacaoDistrito);
			return "";
		}
		return String.valueOf(distrito.getId());
	}
	
	public String getConcelhoId(String distritoId,
								String designacaoConcelho) {
			Criteria criteria = getCriteria(Concelho.class);
			// Here the district is matched on distrito.id, whereas getAllConcelhos(String) matches
			// on distrito.id.dd.
			criteria.add(Restrictions.eq("distrito.id", Integer.valueOf(distritoId)));
			criteria.add(Restrictions.eq("designacao",designacaoConcelho));
			Concelho concelho = (Concelho)criteria.uniqueResult();
			if (concelho==null){
				log.warn("Não foi possivel obter o concelho "+designacaoConcelho+" do distrito "+distritoId);
				return "";
			}
			return String.valueOf(concelho.getId());
	}

	
	public String getFreguesiaId(String distritoId, String concelhoId,
			String designacaoFreguesia) {
		Criteria criteria = getCriteria(Freguesia.class);
		criteria.add(Restrictions.eq("concelho.distrito.id", Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("concelho.id", Integer.valueOf(concelhoId)));
		// The name must be unique among the parishes of that council, or uniqueResult throws.
		criteria.add(Restrictions.eq("designacao",designacaoFreguesia));
		Freguesia freguesia = (Freguesia)criteria.uniqueResult();
		if (freguesia==null){
			log.warn("Não foi possivel obter a freguesia "+designacaoFreguesia+" do distrito "+distritoId+", concelho "+concelhoId);
			return "";
		}
		return String.valueOf(freguesia.getId());
		
	}
	
	
	public String getLocalidadeId(String distritoId,
								  String concelhoId, String freguesiaId, String designacaoLocalidade) {
			Criteria criteria = getCriteria(Localidade.class);
			criteria.add(Restrictions.eq("freguesia.concelho.distrito.id", Integer.valueOf(distritoId)));
			criteria.add(Restrictions.eq("freguesia.concelho.id", Integer.valueOf(concelhoId)));
			criteria.add(Restrictions.eq("freguesia.id", Integer.valueOf(freguesiaId)));
			criteria.add(Restrictions.eq("designacao",designacaoLocalidade));
			Localidade localidade = (Localidade)criteria.uniqueResult();
			if (localidade==null){
				log.warn("Não foi possivel obter a localidade "+designacaoLocalidade+" do distrito "+distritoId+", concelho "+concelhoId+", freguesia "+freguesiaId);
				return "";
			}
			// The locality id is already a String, so it is returned as is, without
			// String.valueOf.
			return localidade.getId();
	}

	public String getArteriaId(String distritoId,
			String concelhoId, String freguesiaId,
			String localidadeId, String designacaoArteria) {
		Criteria criteria = getCriteria(Arteria.class);
		// As in the other artery queries, the parent ids are converted to Integer.
		criteria.add(Restrictions.eq("localidade.freguesia.concelho.distrito.id",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("localidade.freguesia.concelho.id",Integer.valueOf(concelhoId)));
		criteria.add(Restrictions.eq("localidade.freguesia.id",Integer.valueOf(freguesiaId)));
		criteria.add(Restrictions.eq("localidade.id",localidadeId));
		// The match on the name is exact. Two arteries with the same designacao in one locality
		// make uniqueResult throw.
		criteria.add(Restrictions.eq("designacao",designacaoArteria));
		Arteria arteria = (Arteria)criteria.uniqueResult();
		if (arteria==null){
			log.warn("Não foi possivel obter a artéria "+designacaoArteria+" do distrito "+distritoId+", concelho "+concelhoId+", freguesia "+freguesiaId+" e localidade "+localidadeId);
			return "";
		}
		return arteria.getId();
	}


	/**
	 * Checks only the postcodes attached to the locality itself, not those of its arteries. A
	 * missing locality and an absent cp4 both give false. The loop stops at the first match.
	 */
	public boolean existsCp4(String distritoId, String concelhoId,
											  String freguesiaId, String localidadeId, String cp4) {
		Criteria criteria = getCriteria(Localidade.class);
		criteria.add(Restrictions.eq("freguesia.concelho.distrito.id",Integer.valueOf(distritoId)));
		criteria.add(Restrictions.eq("freguesia.concelho.id",Integer.valueOf(concelhoId)));
		criteria.add(Restrictions.eq("freguesia.id",Integer.valueOf(freguesiaId)));
		criteria.add(Restrictions.eq("id",localidadeId));
		Localidade localidade = (Localidade)criteria.uniqueResult();
		if (localidade == null){
			return false;
		}
		for (Iterator<CodigoPostal> iter = localidade.getCodigosPostais().iterator();iter.hasNext();){
			if (iter.next().getCp4().equals(cp4)){
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Both postcode parts together select one row. For example, cp4 "1000" with cp3 "001" selects
	 * 1000-001, and that row's own designacao is returned.
	 */
	public  String getLocalidadeCp(String cp4, String cp3) {
		Criteria criteria = getCriteria(CodigoPostal.class);
		criteria.add(Restrictions.eq("cp4",cp4));
		criteria.add(Restrictions.eq("cp3",cp3));
		CodigoPostal codigoPostal =(CodigoPostal)criteria.uniqueResult();
		if (codigoPostal==null){
			log.warn("Não foi possivel obter o codigo postal  " + cp4+"-"+cp3);
			return "";
		}
		return codigoPostal.getDesignacao();
	}

	
	
	public List<ElementoCodigoPostal> getAllCp4() {
		Criteria criteria = getCriteria(CodigoPostal.class);
		// The distinct projection makes the database return each cp4 value once, so no HashSet is
		// needed before wrapping and sorting.
		criteria.setProjection(Projections.distinct(Projections.property("cp4")));
		List<String> result = criteria.list();
		List<ElementoCodigoPostal> elementosCP = new ArrayList<ElementoCodigoPostal>();
		
		for (Iterator<String> iter = result.iterator();iter.hasNext();){
			String cp4=iter.next();
			elementosCP.add((new CodigoPostal()).new ElementoCodigoPostal(cp4));
		}
		Collections.sort(elementosCP);
		return elementosCP;
	}	
	
	
	
	/**
	 * Returns every postcode entity with that cp4, across all localities, in query order and
	 * unsorted.
	 */
	public List<CodigoPostal> getCp4(String cp4) {
		Criteria criteria = getCriteria(CodigoPostal.class);
		criteria.add(Restrictions.eq("cp4",cp4));
		return criteria.list();
	}
	
	/**
	 * Gives the distinct cp3 values under one cp4 across the whole table, sorted. The other getCp3
	 * is limited to one locality or artery.
	 */
	public List<ElementoCodigoPostal> getCp3(String cp4) {
		List<ElementoCodigoPostal> cp3List = codigoPostal2ElementoCodigoPostalCP3(getCp4(cp4));
		Collections.sort(cp3List);
		return cp3List;	
	}

	
	/**
	 * Mirrors codigoPostal2ElementoCodigoPostalCP4 but reads cp3, with the same throwaway
	 * enclosing instance and the same equality-based deduplication.
	 */
	private static List<ElementoCodigoPostal> codigoPostal2ElementoCodigoPostalCP3(Collection<CodigoPostal> codigoPostais){
		Set<ElementoCodigoPostal> elementosCP = new HashSet<ElementoCodigoPostal>(codigoPostais.size());
		
		for (Iterator<CodigoPostal> iter = codigoPostais.iterator();iter.hasNext();){
			CodigoPostal codigoPostal = iter.next();
			elementosCP.add((new CodigoPostal()).new ElementoCodigoPostal(codigoPostal.getCp3()));
		}
		return new ArrayList<ElementoCodigoPostal>(elementosCP);
	}


	/**
	 * Unlike getLocalidadeCp, this returns null on a miss, and getLocalidades(String, String)
	 * checks for that.
	 */
	private CodigoPostal getCodigoPostal(String cp4, String cp3) {
		Criteria criteria = getCriteria(CodigoPostal.class);
		criteria.add(Restrictions.eq("cp4",cp4));
		criteria.add(Restrictions.eq("cp3",cp3));
		CodigoPostal codigo =(CodigoPostal)criteria.uniqueResult();
		if (codigo == null){
			log.warn("Não foi possivel obter o codigo postal  " + cp4+"-"+cp3);
		}
		return codigo;
	}

	
	/**
	 * The localities come from the postcode's own collection and are copied into a new ArrayList,
	 * so they follow that collection's iteration order and are not sorted by designacao. An
	 * unknown postcode gives an empty list.
	 */
	public List<IHtmlSelectOption> getLocalidades(String cp4, String cp3) {
		CodigoPostal codigo = getCodigoPostal(cp4, cp3);
		if (codigo == null){
			return new ArrayList<IHtmlSelectOption>();
		}
		return new ArrayList<IHtmlSelectOption>(codigo.getLocalidades());
	}


	/**
	 * The query filters arteries only on their own cp4 and cp3 properties. Locality filtering
	 * happens afterwards in memory by comparing getLocalidade().getId() with localidadeId, so
	 * every matching artery must have a locality, and a null localidadeId yields an empty list. No
	 * ordering is applied.
	 */
	public List<IHtmlSelectOption> getArterias(String localidadeId, String cp4, String cp3) {
		Criteria criteria = getCriteria(Arteria.class);
		criteria.add(Restrictions.eq("cp4", cp4));
		criteria.add(Restrictions.eq("cp3", cp3));
		
		List<IHtmlSelectOption> arterias = criteria.list();
		List<IHtmlSelectOption> arteriasFilteredByLocalidade = new ArrayList<IHtmlSelectOption>();
		for (IHtmlSelectOption arteria : arterias) {
			if (((Arteria)arteria).getLocalidade().getId().equals(localidadeId)) {
				arteriasFilteredByLocalidade.add(arteria);
			}
		}
		return arteriasFilteredByLocalidade;
	}

	/**
	 * Matches on the locality id alone. list() and get(0) are used instead of uniqueResult, so
	 * when several localities share the id, the designation of the first returned row wins, in an
	 * order the query does not fix. A null or empty id gives "" without querying.
	 */
	public String getLocalidadeDescription(String id) {
		if (StringUtils.isNotEmpty(id)){
			Criteria criteria = getCriteria(Localidade.class);
			criteria.add(Restrictions.eq("id", id));
			List localidades = criteria.list();
			if (localidades != null && localidades.size() > 0) {
				return ((Localidade)localidades.get(0)).getDesignacao();
			}
		}
		return "";
	}

	/**
	 * Same approach as getLocalidadeDescription(String): a match on the artery id alone, the first
	 * row wins, and an empty id gives "" without querying.
	 */
	public String getArteriaDescription(String id) {
		if (StringUtils.isNotEmpty(id)){
			Criteria criteria = getCriteria(Arteria.class);
			criteria.add(Restrictions.eq("id", id));
			List arterias = criteria.list();
			if (arterias != null && arterias.size() > 0) {
				return ((Arteria)arterias.get(0)).getDesignacao();
			}
		}
		return "";
	}

	/**
	 * Reports that this repository serves the PT locale held in LocaleCatalogue.
	 */
	public Locale getLocale() {
		return LocaleCatalogue.PT;
	}
	
	/**
	 * Returns the locality with this id that has a postcode matching both cp4 and cp3. It returns
	 * null when any argument is empty, when no such locality exists, or when the query throws a
	 * HibernateException.
	 */
	public Localidade getLocalidade(String cp4,
			String cp3, String localidadeId) {
		if (StringUtils.isEmpty(cp4) ||
			StringUtils.isEmpty(cp3) ||
		    StringUtils.isEmpty(localidadeId)){
			return null;
		}
		Criteria localidadeCriteria = getCriteria(Localidade.class);
		localidadeCriteria.add(Restrictions.eq("id", localidadeId));
		// createCriteria on the collection adds an inner join, so the cp4 and cp3 restrictions
		// apply to the joined postcode rows while the root criteria still returns Localidade.
		Criteria cpCriteria = localidadeCriteria.createCriteria("codigosPostais");
		cpCriteria.add(Restrictions.eq("cp4",cp4));
		cpCriteria.add(Restrictions.eq("cp3",cp3));
		Localidade localidade = null;
		try{
			localidade = (Localidade)localidadeCriteria.uniqueResult();
			return localidade;
		}catch(HibernateException e){
			return localidade;
		}finally{
			if (localidade == null){
				log.warn("A localidade (cp4="+cp4+",cp3="+cp3+", llll="+localidadeId+")"+"nao foi encontrada");
			}
		}
	}
}
