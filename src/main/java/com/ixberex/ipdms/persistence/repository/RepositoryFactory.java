/*
 * Gives static access to repository beans held in the Spring application context. Spring calls
 * setApplicationContext when this class is created as a bean, which stores the context in a shared
 * static field. Every getter then looks up one bean by a fixed name and casts it to the repository
 * interface the caller expects. Nothing is cached here, so each call goes back to the context.
 * Getters must not run before the context has been injected, because the static field starts out
 * null.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.guichetelectronico.domain.entity.PerguntaLoginGuichet;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.GeographicFeatureSnapshot;
import com.ixberex.ipdms.domain.entity.GeographicLayer;
import com.ixberex.ipdms.domain.entity.GeographicObject;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.domain.entity.Informacao;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.modules.alert.persistence.IAlertRepository;
import com.ixberex.ipdms.modules.dimensoes.persistence.IDimensaoRepository;
import com.ixberex.ipdms.modules.dimensoes.persistence.INivelDimensionalRepository;
import com.ixberex.ipdms.modules.dimensoes.persistence.IValorDimensionalRepository;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRelationRoleRepository;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;
import com.ixberex.ipdms.modules.templates.persistence.ITemplateRepository;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoRepository;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoSelectorRepository;
import com.ixberex.kcms.persistence.repository.IConfigentryRepository;
import com.ixberex.kcms.persistence.repository.ITipoConteudoRepository;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Is used through its static getters; an instance only matters as the object Spring hands the
 * context to, so exactly one instance needs to be registered as a bean.
 */
public class RepositoryFactory implements ApplicationContextAware {

	/**
	 * Is static so that static getters can reach the context without an instance; it is null until
	 * Spring injects it, and a getter called earlier throws NullPointerException.
	 */
	protected static ApplicationContext applicationContext;

	/**
	 * Spring invokes this callback during bean initialisation because the class implements
	 * ApplicationContextAware; if a second instance or another context calls it later, the last
	 * call wins for all callers.
	 */
	@Override
	public void setApplicationContext(ApplicationContext appContext)
			throws BeansException {
		// Writes to a field shared by every caller in the class loader, so the getters read
		// whichever context was stored most recently.
		applicationContext = appContext;
	}

	/**
	 * The bean name carries an "Extended" suffix that the method name does not, so the lookup
	 * depends on the configuration using exactly that name; if it does not, getBean throws
	 * NoSuchBeanDefinitionException.
	 */
	public static IConteudoRepository getConteudoRepository() {
		return (IConteudoRepository) applicationContext
				.getBean("conteudoExtendedRepository");
	}

	/**
	 * Like the content lookup, this one resolves a bean whose name differs from the method name by
	 * the "Extended" part, so the two cannot be derived from each other.
	 */
	public static IColaboradorRepository getColaboradorRepository() {
		return (IColaboradorRepository) applicationContext
				.getBean("colaboradorExtendedRepository");
	}

	/**
	 * The returned type comes from an imported package outside this one, while the bean name
	 * follows the same "Extended" naming as the two lookups above.
	 */
	public static ITipoConteudoRepository getTipoConteudoRepository() {
		return (ITipoConteudoRepository) applicationContext
				.getBean("tipoConteudoExtendedRepository");
	}

	/**
	 * The method name and bean name spell "ConfigEntry" with a capital E, while the interface
	 * spells "Configentry"; the string literal is what has to match the bean definition.
	 */
	public static IConfigentryRepository getConfigEntryRepository() {
		return (IConfigentryRepository) applicationContext
				.getBean("configEntryRepository");
	}

	/**
	 * The suppression is needed because the cast targets a parameterised type; after erasure only
	 * IPersistentEntityRepository is checked at run time, so a bean for another entity type would
	 * pass here and fail later at the caller.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<Relatorio, Long> getRelatorioRepository() {
		return (IPersistentEntityRepository<Relatorio, Long>) applicationContext
				.getBean("relatorioRepository");
	}

	/**
	 * Like the other plain getters, this cast throws ClassCastException if a bean with this name
	 * exists but does not implement the requested interface.
	 */
	public static IOrganicaRepository getOrganicaRepository() {
		return (IOrganicaRepository) applicationContext
				.getBean("organicaRepository");
	}

	public static IFuncaoRepository getFuncaoRepository() {
		return (IFuncaoRepository) applicationContext
				.getBean("funcaoRepository");
	}

	public static IOrganicaFuncaoRepository getOrganicaFuncaoRepository() {
		return (IOrganicaFuncaoRepository) applicationContext
				.getBean("organicaFuncaoRepository");
	}

	public static IColOrganicaFuncaoRepository getColOrganicaFuncaoRepository() {
		return (IColOrganicaFuncaoRepository) applicationContext
				.getBean("colOrganicaFuncaoRepository");
	}

	/**
	 * The whole lookup fits on one line, but it behaves exactly as the multi-line getters do.
	 */
	public static IGrupoRepository getGrupoRepository() {
		return (IGrupoRepository) applicationContext.getBean("grupoRepository");
	}

	/**
	 * Relies on the same erasure as the other generic getters: the Long key type is never checked,
	 * so a caller only finds out about a mismatch when an entity or key is actually used.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<GrupoVariante, Long> getGrupoVarianteRepository() {
		return (IPersistentEntityRepository<GrupoVariante, Long>) applicationContext
				.getBean("grupoVarianteRepository");
	}

	public static IEtapaGrupoVarianteRepository getEtapaGrupoVarianteRepository() {
		return (IEtapaGrupoVarianteRepository) applicationContext
				.getBean("etapaGrupoVarianteRepository");
	}

	public static IModuloRepository getModuloRepository() {
		return (IModuloRepository) applicationContext
				.getBean("moduloRepository");
	}

	public static IVarianteRepository getVarianteRepository() {
		return (IVarianteRepository) applicationContext
				.getBean("varianteRepository");
	}

	public static IProcessoRepository getProcessoRepository() {
		return (IProcessoRepository) applicationContext
				.getBean("processoRepository");
	}

	/**
	 * Each call performs a fresh context lookup; a singleton bean comes back as the same instance
	 * every time, and a prototype-scoped one would come back as a new instance.
	 */
	public static IEtapaRepository getEtapaRepository() {
		return (IEtapaRepository) applicationContext.getBean("etapaRepository");
	}

	public static ITarefaRepository getTarefaRepository() {
		return (ITarefaRepository) applicationContext.getBean("tarefaRepository");
	}

	/**
	 * Unlike most generic repositories here, this one is typed with an Integer key, so callers
	 * must pass Integer ids; with a Long, erasure lets the call compile against the raw repository
	 * and fail only at run time.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<DistribuicaoEtapa, Integer> getDistribuicaoEtapaRepository() {
		return (IPersistentEntityRepository<DistribuicaoEtapa, Integer>) applicationContext
				.getBean("distribuicaoEtapaRepository");
	}

	public static IMailboxRepository getMailboxRepository() {
		return (IMailboxRepository) applicationContext
				.getBean("mailboxRepository");
	}

	public static IServicoOnlineRepository getServicoOnlineRepository() {
		return (IServicoOnlineRepository) applicationContext
				.getBean("servicoOnlineRepository");
	}

	/**
	 * Resolves the bean named "soLogRepository"; the name is the only link to the definition, so
	 * renaming either side without the other breaks the lookup.
	 */
	public static ISoLogRepository getSoLogRepository() {
		return (ISoLogRepository) applicationContext.getBean("soLogRepository");
	}

	public static ISoComentarioRepository getSoComentarioRepository() {
		return (ISoComentarioRepository) applicationContext
				.getBean("soComentarioRepository");
	}

	public static ISoConhecimentoRepository getSoConhecimentoRepository() {
		return (ISoConhecimentoRepository) applicationContext
				.getBean("soConhecimentoRepository");
	}

	public static IProcessoEncarregarRepository getProcessoEncarregarRepository() {
		return (IProcessoEncarregarRepository) applicationContext
				.getBean("processoEncarregarRepository");
	}

	/**
	 * Uses the same unchecked cast as the other generic repository getters, typed here to
	 * Informacao entities with Long keys.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<Informacao, Long> getInformacaoRepository() {
		return (IPersistentEntityRepository<Informacao, Long>) applicationContext
				.getBean("informacaoRepository");
	}

	public static IDocumentoRepository getDocumentoRepository() {
		return (IDocumentoRepository) applicationContext
				.getBean("documentoRepository");
	}

	public static IDocumentoSubProcessoRepository getDocumentoSubProcessoRepository() {
		return (IDocumentoSubProcessoRepository) applicationContext
				.getBean("documentoSubProcessoRepository");
	}

	/**
	 * The returned interface is imported from another module's persistence package, but the bean
	 * is still looked up in this single shared context.
	 */
	public static IEntidadeRepository getEntidadeRepository() {
		return (IEntidadeRepository) applicationContext
				.getBean("entidadeRepository");
	}

	public static IEntidadeRelationRoleRepository getEntidadeRelationRoleRepository() {
		return (IEntidadeRelationRoleRepository) applicationContext
				.getBean("entidadeRelationRoleRepository");
	}

	public static IEntidadeRoleRepository getEntidadeRoleRepository() {
		return (IEntidadeRoleRepository) applicationContext
				.getBean("entidadeRoleRepository");
	}

	public static IAlertRepository getAlertRepository() {
		return (IAlertRepository) applicationContext
				.getBean("alertRepository");
	}

	/**
	 * The entity type is imported from the templates module, while the repository is still
	 * obtained through the generic interface rather than a dedicated one.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<TipoTemplate, Long> getTipoTemplateRepository() {
		return (IPersistentEntityRepository<TipoTemplate, Long>) applicationContext
				.getBean("tipoTemplateRepository");
	}

	public static ITemplateRepository getTemplateRepository() {
		return (ITemplateRepository) applicationContext
				.getBean("templateRepository");
	}

	/**
	 * Provides TipoMovimento entities keyed by Long through the same unchecked generic cast.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<TipoMovimento, Long> getTipoMovimentoRepository() {
		return (IPersistentEntityRepository<TipoMovimento, Long>) applicationContext
				.getBean("tipoMovimentoRepository");
	}

	public static IComunicacaoParecerRepository getComunicacaoParecerRepository() {
		return (IComunicacaoParecerRepository) applicationContext
				.getBean("comunicacaoParecerRepository");
	}

	public static IGestaoAusenciasRepository getGestaoAusenciasRepository() {
		return (IGestaoAusenciasRepository) applicationContext
				.getBean("gestaoAusenciasRepository");
	}

	/**
	 * Takes the entity type from a different root package than the other entities, but the lookup
	 * and cast follow the same pattern.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<PerguntaLoginGuichet, Long> getPerguntaLoginGuichetRepository() {
		return (IPersistentEntityRepository<PerguntaLoginGuichet, Long>) applicationContext
				.getBean("perguntaLoginGuichetRepository");
	}

	/**
	 * Fits on one line but otherwise works like every other getter: lookup by name, then a cast
	 * that throws ClassCastException on a type mismatch.
	 */
	public static IResetPwdConfirmationRepository getResetPwdConfirmationRepository() {
		return (IResetPwdConfirmationRepository) applicationContext.getBean("resetPwdConfirmationRepository");
	}

	public static IRegistrationConfirmationRepository getRegistrationConfirmationRepository() {
		return (IRegistrationConfirmationRepository) applicationContext.getBean("registrationConfirmationRepository");
	}

	public static IMenuGuichetRepository getMenuGuichetRepository() {
		return (IMenuGuichetRepository) applicationContext.getBean("menuGuichetRepository");
	}
	
	/**
	 * The dimension, level and value repositories below are three separate beans; each has its own
	 * name, and none is derived from another.
	 */
	public static IDimensaoRepository getDimensaoRepository() {
		return (IDimensaoRepository) applicationContext.getBean("dimensaoRepository");
	}
	
	public static INivelDimensionalRepository getNivelDimensionalRepository() {
		return (INivelDimensionalRepository) applicationContext.getBean("nivelDimensionalRepository");
	}

	public static IValorDimensionalRepository getValorDimensionalRepository() {
		return (IValorDimensionalRepository) applicationContext.getBean("valorDimensionalRepository");
	}
	
	public static IMenuItemGuichetRepository getMenuItemGuichetRepository() {
		return (IMenuItemGuichetRepository) applicationContext.getBean("menuItemGuichetRepository");
	}

	public static IGeographicServiceRepository getGeographicServiceRepository() {
		return (IGeographicServiceRepository) applicationContext
				.getBean("geographicServiceRepository");
	}

	/**
	 * GeographicObject, GeographicLayer and GeographicFeatureSnapshot each have a separate generic
	 * repository bean, and all of them share the Long key type.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<GeographicObject, Long> getGeographicObjectRepository() {
		return (IPersistentEntityRepository<GeographicObject, Long>) applicationContext
				.getBean("geographicObjectRepository");
	}

	public static IDynamicRepository getDynamicRepository() {
		return (IDynamicRepository) applicationContext
				.getBean("dynamicRepository");
	}

	/**
	 * The entity type comes from a documento subpackage, unlike most entities imported here, but
	 * the key type is still Long.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<TipoDocumentoAnexado, Long> getTipoDocumentoAnexadoRepository() {
		return (IPersistentEntityRepository<TipoDocumentoAnexado, Long>) applicationContext
				.getBean("tipoDocumentoAnexadoRepository");
	}

	public static IApresentacaoRepository getApresentacaoRepository() {
		return (IApresentacaoRepository) applicationContext
				.getBean("apresentacaoRepository");
	}

	/**
	 * Resolves EtapaTarefa entities with Long keys; the unchecked cast applies just as in the
	 * other generic getters.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<EtapaTarefa, Long> getEtapaTarefaRepository() {
		return (IPersistentEntityRepository<EtapaTarefa, Long>) applicationContext
				.getBean("etapaTarefaRepository");
	}

	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<GeographicLayer, Long> getGeographicLayerRepository() {
		return (IPersistentEntityRepository<GeographicLayer, Long>) applicationContext
				.getBean("geographicLayerRepository");
	}

	/**
	 * Exposes AnexoGuichet entities through the generic interface, with a Long key.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<AnexoGuichet, Long> getAnexoGuichetRepository() {
		return (IPersistentEntityRepository<AnexoGuichet, Long>) applicationContext
				.getBean("anexoGuichetRepository");
	}

	public static INoticiaGuichetRepository getNoticiaGuichetRepository() {
		return (INoticiaGuichetRepository) applicationContext
				.getBean("noticiaGuichetRepository");
	}

	/**
	 * The method name uses "SOAprovacao" in capitals, while the bean name starts with lower-case
	 * "soAprovacao"; the bean name string is what has to match.
	 */
	public static ISOAprovacaoColRepository getSOAprovacaoColRepository() {
		return (ISOAprovacaoColRepository) applicationContext
				.getBean("soAprovacaoColRepository");
	}

	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<GeographicFeatureSnapshot, Long> getGeographicFeatureSnapshotRepository() {
		return (IPersistentEntityRepository<GeographicFeatureSnapshot, Long>) applicationContext
				.getBean("geographicFeatureSnapshotRepository");
	}

	/**
	 * Unlike the other generic getters, the key type here is the entity's nested Id class, so
	 * find-by-id calls must build a VarianteTipoDocumentoAnexado.Id rather than pass a number;
	 * erasure means a wrong key type is not caught by this cast.
	 */
	@SuppressWarnings("unchecked")
	public static IPersistentEntityRepository<VarianteTipoDocumentoAnexado, VarianteTipoDocumentoAnexado.Id> getVarianteTipoDocumentoAnexadoRepository() {
		return (IPersistentEntityRepository<VarianteTipoDocumentoAnexado, VarianteTipoDocumentoAnexado.Id>) applicationContext
				.getBean("varianteTipoDocumentoAnexadoRepository");
	}

	public static IGestaoReclamacoesRepository getGestaoReclamacoesRepository() {
		return (IGestaoReclamacoesRepository) applicationContext
				.getBean("gestaoReclamacoesRepository");
	}

	public static IGestaoSugestoesRepository getGestaoSugestoesRepository() {
		return (IGestaoSugestoesRepository) applicationContext
				.getBean("gestaoSugestoesRepository");
	}
	
	/**
	 * Resolves the "documentoLockRepository" bean with the same one-line lookup and cast.
	 */
	public static IDocumentoLockRepository getDocumentoLockRepository() {
		return (IDocumentoLockRepository) applicationContext.getBean("documentoLockRepository");
	}

	public static ICertificateInfoRepository getCertificateInfoRepository() {
		return (ICertificateInfoRepository) applicationContext
				.getBean("certificateInfoRepository");
	}

	// Dynamic Forms
	public static IDynamicFormInstanceRepository getDynamicFormInstanceRepository() {
		return (IDynamicFormInstanceRepository) applicationContext
				.getBean("dynamicFormInstanceRepository");
	}

	public static IDynamicFormTemplateRepository getDynamicFormTemplateRepository() {
		return (IDynamicFormTemplateRepository) applicationContext
				.getBean("dynamicFormTemplateRepository");
	}

	public static ISendServicoOnlineRepository getSendServicoOnlineRepository() {
		return (ISendServicoOnlineRepository) applicationContext
				.getBean("sendServicoOnlineRepository");
	}

	// registo de emails enviados
	public static ISendMailRegistryRepository getSendMailRegistryRepository() {
		return (ISendMailRegistryRepository) applicationContext.getBean("sendMailRegistryRepository");
	}
	
	/**
	 * Follows the single-line form of the lookup; the bean name again mirrors the method name with
	 * a lower-case first letter.
	 */
	public static IRemoteSystemRepository getRemoteSystemRepository() {
		return (IRemoteSystemRepository) applicationContext.getBean("remoteSystemRepository");
	}
	
	public static IRoleHistoryRepository getRoleHistoryRepository() {
		return (IRoleHistoryRepository) applicationContext.getBean("roleHistoryRepository");
	}					
	
	public static IListaOpcoesRepository getListaOpcoesRepository() {
		return (IListaOpcoesRepository) applicationContext.getBean("listaOpcoesRepository");
	}
	
	public static IOpcaoRepository getOpcaoRepository() {
		return (IOpcaoRepository) applicationContext.getBean("opcaoRepository");
	}
		
	
	/**
	 * Returns the bean named "nodeIdGraficoRepository"; as with every getter, a missing definition
	 * surfaces as NoSuchBeanDefinitionException at the moment of the call.
	 */
	public static INodeIdGraficoRepository getNodeIdGraficoRepository() {
		return (INodeIdGraficoRepository) applicationContext.getBean("nodeIdGraficoRepository");
	}
	
	public static ILogAdministrativoRepository getLogAdministrativoRepository() {
		return (ILogAdministrativoRepository) applicationContext.getBean("logAdministrativoRepository");
	}	
	
	/**
	 * The field template, field instance and indexed field instance repositories are three
	 * distinct beans, each resolved on its own.
	 */
	public static IDynamicFieldTemplateRepository getDynamicFieldTemplateRepository() {
		return (IDynamicFieldTemplateRepository) applicationContext.getBean("dynamicFieldTemplateRepository");
	}	
		
	public static IDynamicFieldInstanceRepository getDynamicFieldInstanceRepository() {
		return (IDynamicFieldInstanceRepository) applicationContext.getBean("dynamicFieldInstanceRepository");
	}		
		
	public static IDynamicIndexedFieldInstanceRepository getDynamicIndexedFieldInstanceRepository() {
		return (IDynamicIndexedFieldInstanceRepository) applicationContext.getBean("dynamicIndexedFieldInstanceRepository");
	}

	/**
	 * The interface is imported from the core repository package; the lookup still goes through
	 * the same static context field.
	 */
	public static INumeracaoRepository getNumeracaoRepository(){
		return (INumeracaoRepository) applicationContext.getBean("numeracaoRepository");
	}
	
	/**
	 * Has the same precondition as every getter above: setApplicationContext must already have
	 * run, or the null context field causes a NullPointerException.
	 */
	public static INumeracaoSelectorRepository getNumeracaoSelectorRepository(){
		return (INumeracaoSelectorRepository) applicationContext.getBean("numeracaoSelectorRepository");
	}		
}
