/*
 * Maps an entity edit form to the persisted Entidade model and back. toEntity(EntidadeFormBean)
 * first swaps the stored subtype when an existing record changed between singular and colectiva.
 * It then loads the record, or starts a new one, fills the subtype fields and the common fields,
 * and rebuilds moradas and relations from the bean. toFormBean does the reverse, splitting moradas
 * into domestic and foreign lists. Per-subtype overloads pick their branch with instanceof.
 * Code-list lookups go through entidadeUtil, and roles and related entities come from the
 * RepositoryFactory repositories.
 */
package com.ixberex.ipdms.modules.entidade.util;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.modules.entidade.domain.Contacto;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectiva;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectivaDirect;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingularDirect;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeWithRole;
import com.ixberex.ipdms.modules.entidade.domain.GenderType;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeAO;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeBR;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeEstrangeira;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadePT;
import com.ixberex.ipdms.modules.entidade.formbean.ContactoFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeColectivaFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeSingularFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeWithRoleFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.IMoradaEntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadeAOFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadeBRFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadeEstrangeiraFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.MoradaEntidadePTFormBean;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.util.StringsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class EntidadeTransformer {

	/**
	 * Resolves a sigla to an option whose value and title become the stored sigla and description
	 * for country, title, civil status, marriage regime and company type.
	 */
	private EntidadeUtil entidadeUtil;
	
	private EntidadeTransformer(EntidadeUtil entidadeUtil){
		this.entidadeUtil = entidadeUtil;
	}
	
	/**
	 * Builds the entity in a fixed order: subtype swap, load, subtype fields, common fields,
	 * country, then moradas and relations. For an id above zero, tipoEntidade must be non-null,
	 * because equals is called on it.
	 */
	public Entidade toEntity(EntidadeFormBean bean) {
		
		// The swap has to happen before the load below. The cast that follows needs the loaded
		// object to be of the subtype that tipoEntidade now selects, or it throws
		// ClassCastException.
		if(bean.getId()>0 && !bean.getTipoEntidade().equals(bean.getTipoEntidadeAntigo())){
			changeType(bean.getId(), bean.getTipoEntidadeAntigo(), bean.getTipoEntidade());
		}
		
		Entidade entidade = null;
		
		// An id of zero or below means a new entity. entidade stays null here, and the subtype
		// mapper then creates a fresh instance.
		if(bean.getId()>0) {
			entidade = RepositoryFactory.getEntidadeRepository().load(bean.getId());
		}
		
		// Any value other than the SINGULAR value, null included, takes the colectiva branch.
		// Casting a null entidade is allowed, and it simply yields a new object.
		if(TipoEntidade.SINGULAR.getValue().equals(bean.getTipoEntidade()))
			entidade = toEntidadeSingular((EntidadeSingular)entidade, bean.getSingular());
		else
			entidade = toEntidadeColectiva((EntidadeColectiva)entidade, bean.getColectivo());
		
		// For a new entity this writes the bean's id, zero or below, onto the freshly built
		// object.
		entidade.setId(bean.getId());
		entidade.setNome(bean.getNome());
		entidade.setNif(bean.getNif());
		entidade.setIdExterno(bean.getIdExterno());
		
		// pais is used without a null check, so siglaPais must resolve to an option. The stored
		// code and description come from the lookup, not straight from the bean.
		IHtmlSelectOption pais = this.entidadeUtil.getPais(bean.getSiglaPais());
		
		entidade.setSiglaPais(pais.getValue());
		entidade.setDescricaoPais(pais.getTitle());
		
		// Moradas and relations replace the ones that the loaded entity holds; those left out are
		// deleted when it is saved.
		entidade.addAllMoradas(toSetMoradaEntidade(bean.getMoradas(), bean.getMoradasEstrangeiras()));
		// The entity just built is passed as the from side of every relation, so each
		// EntidadeWithRole points back at it.
		entidade.addAllEntidadeRelations(toSetEntidadeRole(entidade, bean.getEntidadeRelations()));
		
		return entidade;
	}
	
	/**
	 * Adds one relation to an existing entity. The role is found by its sigla, while
	 * toEntidadeWithRole finds it by id. It goes through the same addAllEntidadeRelations call as
	 * toEntity(EntidadeFormBean), with a one-element set.
	 */
	public void toEntity(Entidade entity, String role, long idEntityRelation){
		 EntidadeRelationRole entidadeRelationRole = RepositoryFactory.getEntidadeRelationRoleRepository().getBySigla(role);
		 Entidade entidadeRelation = RepositoryFactory.getEntidadeRepository().get(idEntityRelation);
		 Set<EntidadeWithRole> roles = new HashSet<EntidadeWithRole>();
		 roles.add(new EntidadeWithRole(entity, entidadeRelationRole, entidadeRelation));
		 entity.addAllEntidadeRelations(roles);
	}
	
	/**
	 * Changes a record's subtype while keeping its id. It deletes the old subtype's direct row and
	 * saves an empty direct object of the other subtype. For example, from SINGULAR to the
	 * colectiva value on id 7, it deletes the singular row for 7 and saves an
	 * EntidadeColectivaDirect carrying only id 7.
	 */
	private void changeType(long id, String from, String to){
		
		// A null on either side, or no actual change, leaves storage untouched.
		if(from == null || to == null || from.equals(to)){
			return ;
		}
		
		IEntidadeRepository repository = RepositoryFactory.getEntidadeRepository();
		
		// Only the SINGULAR value counts as singular. Any other from value is treated as colectiva
		// and handled by the else branch.
		if(TipoEntidade.SINGULAR.getValue().equals(from)){
			repository.deleteEntidadeSingularDirect(id);
			EntidadeColectivaDirect entidadeColectiva = new EntidadeColectivaDirect();
			entidadeColectiva.setId(id);
			repository.saveEntidadeColectivaDirect(entidadeColectiva);
		}else{
			repository.deleteEntidadeColectivaDirect(id);
			EntidadeSingularDirect entidadeSingular = new EntidadeSingularDirect();
			entidadeSingular.setId(id);
			repository.saveEntidadeSingularDirect(entidadeSingular);
		}
	}
	
	/**
	 * Fills the bean from a loaded entity. Anything that is not an EntidadeSingular is cast to
	 * EntidadeColectiva, and tipoEntidade is set to match the branch taken.
	 */
	public void toFormBean(EntidadeFormBean bean, Entidade entidade) {
		
		if(entidade instanceof EntidadeSingular){
			bean.setSingular(toSingularBean((EntidadeSingular)entidade));
			bean.setTipoEntidade(TipoEntidade.SINGULAR.getValue());
		}else{
			bean.setColectivo(toColectivoBean((EntidadeColectiva)entidade));
			bean.setTipoEntidade(TipoEntidade.COLECTIVO.getValue());
		}
		
		bean.setId(entidade.getId());
		bean.setNome(entidade.getNome());
		bean.setNif(entidade.getNif());
		bean.setSiglaPais(entidade.getSiglaPais());
		bean.setIdExterno(entidade.getIdExterno());
		// activa goes into the bean only. toEntity does not copy it back, so on save a loaded
		// entity keeps whatever activa it already had.
		bean.setActiva(entidade.isActiva());
		
		toListMoradaBean(bean, entidade.getMoradas());
		
		bean.setEntidadeRelations(toListEntidadeRelationBean(entidade.getEntidadeRelations()));
	}
	
	/**
	 * Reuses the loaded instance when one is given, so only the fields set here are overwritten.
	 * Date strings are turned into Calendars through DateUtils, and sexo is parsed through
	 * GenderType.textValueOf.
	 */
	private Entidade toEntidadeSingular(EntidadeSingular entidadeSingular,
			EntidadeSingularFormBean bean) {
		
		EntidadeSingular singular = entidadeSingular;
		
		if(singular==null)
			singular = new EntidadeSingular();
		 
		singular.setBi(bean.getBi());
		singular.setEmitidoEm(DateUtils.getInstance().toCalendar(bean.getEmitidoEm()));
		singular.setArquivo(bean.getArquivo());
		singular.setValidoAte(DateUtils.getInstance().toCalendar(bean.getValidoAte()));
		singular.setPai(bean.getPai());
		
		singular.setMae(bean.getMae());
		singular.setDataNascimento(DateUtils.getInstance().toCalendar(bean.getDataNascimento()));
		singular.setSexo(GenderType.textValueOf(bean.getSexo()));
		singular.setNaturalidade1(bean.getNaturalidade1());
		singular.setNaturalidade2(bean.getNaturalidade2());
		
		singular.setDataCasamento(DateUtils.getInstance().toCalendar(bean.getDataCasamento()));
		singular.setNomeConjuge(bean.getNomeConjuge());
		
		// When a sigla is empty its setters are skipped. A loaded entity then keeps its previous
		// sigla and description rather than having them cleared.
		if(StringUtils.isNotEmpty(bean.getSiglaTitulo())) {
			IHtmlSelectOption titulo = this.entidadeUtil.getTitulo(bean.getSiglaTitulo());
			singular.setSiglaTitulo(titulo.getValue());
			singular.setDescricaoTitulo(titulo.getTitle());
		}
		
		if(StringUtils.isNotEmpty(bean.getSiglaEstadoCivil())) {
			IHtmlSelectOption estadoCivil = this.entidadeUtil.getEstadoCivil(bean.getSiglaEstadoCivil());
			singular.setSiglaEstadoCivil(estadoCivil.getValue());
			singular.setDescricaoEstadoCivil(estadoCivil.getTitle());
		}
		
		if(StringUtils.isNotEmpty(bean.getSiglaRegimeConjugal())){		
			IHtmlSelectOption regime = this.entidadeUtil.getRegimeCasamento(bean.getSiglaRegimeConjugal());
			
			singular.setSiglaRegimeConjugal(regime.getValue());
			singular.setDescricaoRegimeConjugal(regime.getTitle());
		}
		
		singular.setTelefone1(bean.getTelefone1());
		singular.setTelemovel(bean.getTelemovel());
		singular.setTelefone2(bean.getTelefone2());
		singular.setFax(bean.getFax());
		singular.setEmail(bean.getEmail());
		
		return singular;
	}
	
	/**
	 * Only the siglas are copied back, not the descriptions, because toEntidadeSingular rebuilds
	 * the descriptions from the siglas. getSexo is dereferenced, so the entity must have a sexo
	 * set.
	 */
	private EntidadeSingularFormBean toSingularBean(EntidadeSingular entity) {
		EntidadeSingularFormBean singular = new EntidadeSingularFormBean();
		 
		singular.setBi(entity.getBi());
		singular.setEmitidoEm(DateUtils.getInstance().toString(entity.getEmitidoEm()));
		singular.setArquivo(entity.getArquivo());
		singular.setValidoAte(DateUtils.getInstance().toString(entity.getValidoAte()));
		singular.setPai(entity.getPai());
		
		singular.setMae(entity.getMae());
		singular.setDataNascimento(DateUtils.getInstance().toString(entity.getDataNascimento()));
		singular.setSexo(entity.getSexo().getValue());
		singular.setNaturalidade1(entity.getNaturalidade1());
		singular.setNaturalidade2(entity.getNaturalidade2());
		
		singular.setDataCasamento(DateUtils.getInstance().toString(entity.getDataCasamento()));
		singular.setNomeConjuge(entity.getNomeConjuge());
		
		singular.setSiglaTitulo(entity.getSiglaTitulo());
		singular.setSiglaEstadoCivil(entity.getSiglaEstadoCivil());
		singular.setSiglaRegimeConjugal(entity.getSiglaRegimeConjugal());
		
		singular.setTelefone1(entity.getTelefone1());
		singular.setTelefone2(entity.getTelefone2());
		singular.setTelemovel(entity.getTelemovel());
		singular.setFax(entity.getFax());
		singular.setEmail(entity.getEmail());
		
		return singular;
	}

	/**
	 * Reuses the loaded instance when given, as toEntidadeSingular does. NumberUtils.toInt returns
	 * 0 for null or non-numeric input, so a cae of "4711" is stored as 4711, while "" or "abc"
	 * becomes 0.
	 */
	private Entidade toEntidadeColectiva(EntidadeColectiva entidadeColectiva,
			EntidadeColectivaFormBean bean) {
		EntidadeColectiva colectiva = entidadeColectiva;
		
		if(colectiva==null)
			colectiva = new EntidadeColectiva();
		
		colectiva.setNumeroMatriculaCRPC(bean.getNumeroCRPC());
		colectiva.setCodigoCae(NumberUtils.toInt(bean.getCae()));
		colectiva.setDescricaoCae(bean.getDescricaoCae());
		colectiva.setSegmentoMercado(bean.getSegmentoMercado());
		
		// An empty sigla skips the lookup, so a loaded entity keeps its previous company type.
		if(StringUtils.isNotEmpty(bean.getSiglaTipoSociedade())) {
			IHtmlSelectOption tipo = this.entidadeUtil.getTipoSociedade(bean.getSiglaTipoSociedade());
			colectiva.setSiglaTipoSociedade(tipo.getValue());
			colectiva.setDescricaoTipoSociedade(tipo.getTitle());
		}
		
		colectiva.setTelefone1(bean.getTelefone1());
		colectiva.setTelefone2(bean.getTelefone2());
		colectiva.setTelemovel(bean.getTelemovel());
		colectiva.setFax(bean.getFax());
		colectiva.setEmail(bean.getEmail());
		colectiva.setHomepage(bean.getHomepage());
		colectiva.setNomeAlternativo(bean.getNomeAlternativo());
		
		return colectiva;
	}
	
	/**
	 * Reverse of toEntidadeColectiva. The numeric cae goes back to text, and only the company-type
	 * sigla is carried over, not its description.
	 */
	private EntidadeColectivaFormBean toColectivoBean(EntidadeColectiva entity) {
		EntidadeColectivaFormBean colectivo = new EntidadeColectivaFormBean();
		
		colectivo.setNumeroCRPC(entity.getNumeroMatriculaCRPC());
		colectivo.setCae(StringsUtils.valueOf(entity.getCodigoCae()));
		colectivo.setDescricaoCae(entity.getDescricaoCae());
		colectivo.setSegmentoMercado(entity.getSegmentoMercado());
		colectivo.setSiglaTipoSociedade(entity.getSiglaTipoSociedade());
		
		colectivo.setTelefone1(entity.getTelefone1());
		colectivo.setTelefone2(entity.getTelefone2());
		colectivo.setTelemovel(entity.getTelemovel());
		colectivo.setFax(entity.getFax());
		colectivo.setEmail(entity.getEmail());
		colectivo.setHomepage(entity.getHomepage());
		colectivo.setNomeAlternativo(entity.getNomeAlternativo());
		
		return colectivo;
	}

	/**
	 * Merges the domestic and foreign lists into one set, converting each bean through the
	 * dispatching toEntity. A null or empty list adds nothing, so two empty lists yield an empty
	 * set, never null.
	 */
	private Set<IMoradaEntidade> toSetMoradaEntidade(List<IMoradaEntidadeFormBean> moradasBean, List<IMoradaEntidadeFormBean> moradasEstrangeiras){
		
		Set<IMoradaEntidade> moradas = new HashSet<IMoradaEntidade>();
		
		if(CollectionUtils.isNotEmpty(moradasBean)){
			for (IMoradaEntidadeFormBean moradaEntidadeFormBean : moradasBean)
				moradas.add(toEntity(moradaEntidadeFormBean));
		}
		
		if(CollectionUtils.isNotEmpty(moradasEstrangeiras)){
			for (IMoradaEntidadeFormBean moradaEntidadeFormBean : moradasEstrangeiras)
				moradas.add(toEntity(moradaEntidadeFormBean));
		}	
		return moradas;
	}
	
	/**
	 * Splits the entity's moradas by runtime type: MoradaEntidadeEstrangeira goes to the foreign
	 * list and every other subtype goes to moradas. Both lists are always set on the bean, empty
	 * rather than null when there are no moradas.
	 */
	private void toListMoradaBean(EntidadeFormBean bean, Set<IMoradaEntidade> moradas){
		
		List<IMoradaEntidadeFormBean> moradasBean = new ArrayList<IMoradaEntidadeFormBean>(); 
		List<IMoradaEntidadeFormBean> moradasEstrangeiras = new ArrayList<IMoradaEntidadeFormBean>();
		
		if(CollectionUtils.isNotEmpty(moradas)){
			
			for (IMoradaEntidade moradaEntidade : moradas) {
				
				if(moradaEntidade instanceof MoradaEntidadeEstrangeira) {
					moradasEstrangeiras.add(toFormBean(moradaEntidade));
				} else {
					moradasBean.add(toFormBean(moradaEntidade));
				}
			}
		}
		
		bean.setMoradas(moradasBean);
		bean.setMoradasEstrangeiras(moradasEstrangeiras);
	}
	
	/**
	 * Picks the mapper by the bean's runtime type. Anything that is not PT, AO or BR is cast to
	 * the foreign bean, so any other implementation would throw ClassCastException. A new object
	 * is built each time, and only the copied id ties it to a stored row.
	 */
	private IMoradaEntidade toEntity(IMoradaEntidadeFormBean bean){
		
		IMoradaEntidade morada = null;
		if(bean instanceof MoradaEntidadePTFormBean){
			morada = toEntity((MoradaEntidadePTFormBean) bean);
		}else if(bean instanceof MoradaEntidadeAOFormBean){
			morada = toEntity((MoradaEntidadeAOFormBean) bean);
		}else if(bean instanceof MoradaEntidadeBRFormBean){
			morada = toEntity((MoradaEntidadeBRFormBean) bean);
		}else{
			morada = toEntity((MoradaEntidadeEstrangeiraFormBean) bean);
		}
		morada.setId(bean.getId());
		// toSetContacto returns null for a null or empty list, so a morada without contacts gets
		// null rather than an empty set.
		morada.setContactos(toSetContacto(bean.getContactos()));
		morada.setPrincipal(bean.isPrincipal());
		return morada;
	}
	
	/**
	 * Mirror of the bean-to-entity dispatch, with the same fallback that casts anything unmatched
	 * to the foreign type. Id, contacts and the principal flag are copied after the subtype
	 * fields.
	 */
	private IMoradaEntidadeFormBean toFormBean(IMoradaEntidade entity){
		 
		IMoradaEntidadeFormBean bean = null;
		if(entity instanceof MoradaEntidadePT){
			bean = toFormBean((MoradaEntidadePT) entity);
		}else if(entity instanceof MoradaEntidadeAO){
			bean = toFormBean((MoradaEntidadeAO) entity);
		}else if(entity instanceof MoradaEntidadeBR){
			bean = toFormBean((MoradaEntidadeBR) entity);
		}else{
			bean = toFormBean((MoradaEntidadeEstrangeira) entity);
		}
		bean.setId(entity.getId());
		bean.setContactos(toListContactoBean(entity.getContactos()));
		bean.setPrincipal(entity.isPrincipal());
		return bean;
	}
	
	/**
	 * Copies each field one-to-one. toFormBean(MoradaEntidadePT) is the reverse, so a field added
	 * here must be added there as well, or it is lost on the round trip.
	 */
	private IMoradaEntidade toEntity(MoradaEntidadePTFormBean bean) {
		MoradaEntidadePT morada = new MoradaEntidadePT(); 
			morada.setCp4(bean.getCp4());
			morada.setCp3(bean.getCp3());
			
			morada.setCp4Outro(bean.getCp4Outro());
			morada.setCp3Outro(bean.getCp3Outro());
			
			morada.setLocalidade(bean.getLocalidade());
			morada.setLocalidadeOutro(bean.getLocalidadeOutro());
			
			morada.setMorada(bean.getMorada());
			morada.setMoradaOutro(bean.getMoradaOutro());
			
			morada.setLote(bean.getLote());
		return morada;
	}

	private IMoradaEntidadeFormBean toFormBean(MoradaEntidadePT entity) {
		MoradaEntidadePTFormBean bean = new MoradaEntidadePTFormBean(); 
			bean.setCp4(entity.getCp4());
			bean.setCp4Outro(entity.getCp4Outro());
			
			bean.setCp3(entity.getCp3());
			bean.setCp3Outro(entity.getCp3Outro());
			
			bean.setLocalidade(entity.getLocalidade());
			bean.setLocalidadeOutro(entity.getLocalidadeOutro());
			
			bean.setMorada(entity.getMorada());
			bean.setMoradaOutro(entity.getMoradaOutro());
			
			bean.setLote(entity.getLote());
		return bean;
	}
	
	/**
	 * Field-for-field copy whose reverse is toFormBean(MoradaEntidadeAO). The two must stay in
	 * step.
	 */
	private IMoradaEntidade toEntity(MoradaEntidadeAOFormBean bean) {
		MoradaEntidadeAO morada = new MoradaEntidadeAO(); 
			morada.setIdProvincia(bean.getIdProvincia());
			morada.setIdMunicipio(bean.getIdMunicipio());
			morada.setIdLocalidade(bean.getIdLocalidade());
			morada.setOutraLocalidade(bean.getOutraLocalidade());
			morada.setIdComuna(bean.getIdComuna());
			morada.setDomicilio(bean.getDomicilio());
		return morada;
	}
	
	/**
	 * Field-for-field copy whose reverse is toFormBean(MoradaEntidadeBR). The two must stay in
	 * step.
	 */
	private IMoradaEntidade toEntity(MoradaEntidadeBRFormBean bean) {
		MoradaEntidadeBR morada = new MoradaEntidadeBR(); 
			morada.setIdEstado(bean.getIdEstado());
			morada.setIdMunicipio(bean.getIdMunicipio());
			morada.setEndereco(bean.getEndereco());
			morada.setNumero(bean.getNumero());
			morada.setComplemento(bean.getComplemento());
			morada.setBairro(bean.getBairro());
			morada.setCidade(bean.getCidade());
			morada.setCep(bean.getCep());
		return morada;
	}
	
	private IMoradaEntidadeFormBean toFormBean(MoradaEntidadeAO entity) {
		MoradaEntidadeAOFormBean bean = new MoradaEntidadeAOFormBean(); 
			bean.setIdProvincia(entity.getIdProvincia());
			bean.setIdMunicipio(entity.getIdMunicipio());
			bean.setIdLocalidade(entity.getIdLocalidade());
			bean.setIdComuna(entity.getIdComuna());
			bean.setDomicilio(entity.getDomicilio());
			bean.setOutraLocalidade(entity.getOutraLocalidade());
		return bean;
	}
	
	private IMoradaEntidadeFormBean toFormBean(MoradaEntidadeBR entity) {
		MoradaEntidadeBRFormBean bean = new MoradaEntidadeBRFormBean(); 
			bean.setIdEstado(entity.getIdEstado());
			bean.setIdMunicipio(entity.getIdMunicipio());
			bean.setBairro(entity.getBairro());
			bean.setCep(entity.getCep());
			bean.setCidade(entity.getCidade());
			bean.setComplemento(entity.getComplemento());
			bean.setEndereco(entity.getEndereco());
			bean.setNumero(entity.getNumero());
		return bean;
	}
	
	/**
	 * A foreign address keeps only its country text and a single morada string.
	 */
	private IMoradaEntidade toEntity(MoradaEntidadeEstrangeiraFormBean bean) {
		MoradaEntidadeEstrangeira morada = new MoradaEntidadeEstrangeira(); 
			morada.setPais(bean.getPais());
			morada.setMorada(bean.getMorada());
		return morada;
	}
	
	private IMoradaEntidadeFormBean toFormBean(MoradaEntidadeEstrangeira morada) {
		MoradaEntidadeEstrangeiraFormBean bean = new MoradaEntidadeEstrangeiraFormBean(); 
			bean.setPais(morada.getPais());
			bean.setMorada(morada.getMorada());
		return bean;
	}
	
	/**
	 * Returns null, not an empty set, when the list is null or empty. The set is pre-sized to the
	 * list length.
	 */
	private Set<Contacto> toSetContacto(List<ContactoFormBean> contactosBean){
		
		if(CollectionUtils.isNotEmpty(contactosBean)){
			
			Set<Contacto> contactos = new HashSet<Contacto>(contactosBean.size());
			
			for (ContactoFormBean bean : contactosBean) {
				contactos.add(toEntity(bean));
			}
			
			return contactos;
		}
		
		return null;
	}

	/**
	 * Always returns a list, empty when contactos is null or empty, so the bean never receives
	 * null contacts.
	 */
	private List<ContactoFormBean> toListContactoBean(Set<Contacto> contactos){
		
		List<ContactoFormBean> bean = new ArrayList<ContactoFormBean>();
		
		if(CollectionUtils.isNotEmpty(contactos)){
			
			for (Contacto contacto : contactos)
				bean.add(toFormBean(contacto));
		}
		
		return bean;
	}

	/**
	 * The bean's telefoneCasa maps to telefonePessoal. Each of the three default flags is copied
	 * on its own, so the entity can hold any combination of them.
	 */
	private Contacto toEntity(ContactoFormBean bean) {
		Contacto contacto = new Contacto();
		
			contacto.setId(bean.getId());
			contacto.setNome(bean.getNome());
			contacto.setFuncao(bean.getFuncao());
			contacto.setEmail(bean.getEmail());
			
			contacto.setTelefoneTrabalho(bean.getTelefoneTrabalho());
			contacto.setTelefoneTrabalhoDefault(bean.isTelefoneTrabalhoDefault());
			
			contacto.setTelefonePessoal(bean.getTelefoneCasa());
			contacto.setTelefonePessoalDefault(bean.isTelefonePessoalDefault());
			
			contacto.setTelemovel(bean.getTelemovel());
			contacto.setTelemovelDefault(bean.isTelemovelDefault());
			
		return contacto;
	}
	
	/**
	 * The three default flags go to the bean in one setPreDefinicao call, in the order pessoal,
	 * trabalho, telemovel.
	 */
	private ContactoFormBean toFormBean(Contacto contacto) {
		ContactoFormBean bean = new ContactoFormBean();
		
			bean.setId(contacto.getId());
			bean.setNome(contacto.getNome());
			bean.setFuncao(contacto.getFuncao());
			bean.setEmail(contacto.getEmail());
			bean.setTelefoneCasa(contacto.getTelefonePessoal());
			bean.setTelefoneTrabalho(contacto.getTelefoneTrabalho());
			bean.setTelemovel(contacto.getTelemovel());
			
			bean.setPreDefinicao(contacto.isTelefonePessoalDefault(), contacto.isTelefoneTrabalhoDefault(), contacto.isTelemovelDefault());
			
		return bean;
	}
	
	/**
	 * entidadeFrom is the entity being built, which becomes the from side of each relation. A null
	 * or empty list yields an empty set.
	 */
	private Set<EntidadeWithRole> toSetEntidadeRole(Entidade entidadeFrom, List<EntidadeWithRoleFormBean> entidadeRelationBean){
		Set<EntidadeWithRole> roles = new HashSet<EntidadeWithRole>();
		
		if(CollectionUtils.isNotEmpty(entidadeRelationBean)){
			for (EntidadeWithRoleFormBean bean : entidadeRelationBean)
				roles.add(toEntidadeWithRole(entidadeFrom, bean));
		}
		
		return roles;
	}
	
	/**
	 * Always returns a list, empty when there are no relations. Each element carries only the role
	 * id and the related entity's id.
	 */
	private List<EntidadeWithRoleFormBean> toListEntidadeRelationBean(Set<EntidadeWithRole> roles){
		
		List<EntidadeWithRoleFormBean> bean = new ArrayList<EntidadeWithRoleFormBean>();
		
		if(CollectionUtils.isNotEmpty(roles)){
			
			for (EntidadeWithRole contacto : roles)
				bean.add(toFormBean(contacto));
		}
		
		return bean;
	}
	
	/**
	 * Looks up both the role and the related entity by their ids from the bean. Each relation
	 * therefore needs two repository reads.
	 */
	private EntidadeWithRole toEntidadeWithRole(Entidade from, EntidadeWithRoleFormBean bean) {
		EntidadeRelationRole role = RepositoryFactory.getEntidadeRelationRoleRepository().get(bean.getRole());
		Entidade entidadeRelation =  RepositoryFactory.getEntidadeRepository().get(bean.getEntidadeRelation());
		
		return new EntidadeWithRole(from, role, entidadeRelation);
	}
	
	/**
	 * Reads the role and the related entity from the relation's composite id. The from side is
	 * left out, because it is the entity the bean already describes.
	 */
	private EntidadeWithRoleFormBean toFormBean(EntidadeWithRole role) {
		EntidadeWithRoleFormBean formBean = new EntidadeWithRoleFormBean();
			
		formBean.setRole(role.getId().getRole().getId());
		formBean.setEntidadeRelation(role.getId().getEntidadeRelation().getId());
		
		return formBean;
	}
}
