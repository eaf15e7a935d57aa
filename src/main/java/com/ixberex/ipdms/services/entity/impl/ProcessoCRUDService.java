/*
 * Provides create, read, update, delete and workflow deployment for processes, converting between
 * ProcessoDTO and Processo with the inherited translator. createDTO and updateDTO first run the
 * base create or update. saveEntityAndRelationsStrategy(Object, ProcessoDTO) then rebuilds the
 * organica, role, etapas, listas de opções and variantes from the DTO, and makes sure numbering
 * records exist for every variante sigla. The returned DTO is then filled with the image,
 * graphical representation and subprocesses fetched through WebServiceUtil. Reads go through
 * filterEntities, so only active etapas and variantes remain, and deployProcessIntoWorkflow turns
 * the DTO into an archive and deploys it once its workflow code passes the uniqueness check.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.agora.processo.ProcessoDPO;
import com.ixberex.agora.services.translate.ProcessoDPOTranslator;
import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.core.Numeracao;
import com.ixberex.ipdms.domain.core.NumeracaoSelector;
import com.ixberex.ipdms.domain.entity.NodeIdGrafico;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoRepository;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoSelectorRepository;
import com.ixberex.ipdms.persistence.repository.IEntidadeRoleRepository;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.persistence.repository.IListaOpcoesRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.entity.AbstractEntityCRUDService;
import com.ixberex.ipdms.services.entity.IProcessoService;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.SubProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.VarianteDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.ProcessoDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.helper.EtapaDTOTranslatorHelper;
import com.ixberex.ipdms.services.entity.translate.helper.TranslatorHelper;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;
import com.ixberex.ipdms.services.export.ConvertServiceToXml;
import com.ixberex.ipdms.services.util.WebServiceUtil;
import com.ixberex.ipdms.services.util.WorkflowProcessArchiveHelper;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.service.IService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ProcessoCRUDService 
extends AbstractEntityCRUDService<ConteudoID, Processo> 
implements IProcessoService 
{
	private static final Log log = LogFactory.getLog(ProcessoCRUDService.class);
	
	@Autowired
	private IService service;
	
	@Autowired
	private ProcessoDPOTranslator processoDPOTranslator;
	
	private IProcessoRepository repository;
	
	private IVarianteRepository varianteRepository;
	
	private IListaOpcoesRepository listaOpcoesRepository;
	
	private IEtapaRepository etapaRepository;
	
	private IOrganicaRepository organicaRepository;
	
	private IEntidadeRoleRepository roleRepository;
	
	private INumeracaoRepository numeracaoRepository;
	
	private INumeracaoSelectorRepository numeracaoSelectorRepository;
	
	/**
	 * The translator goes to the base class, and getProcessoTranslator casts it back to
	 * ProcessoDTOTranslator, so any other translator type fails with ClassCastException as soon as
	 * variantes are saved.
	 */
	public ProcessoCRUDService(EntityDTOTranslator translator, IProcessoRepository repository, 
			IVarianteRepository varianteRepository,
			IListaOpcoesRepository listaOpcoesRepository,
			IEtapaRepository etapaRepository, IOrganicaRepository organicaRepository,
			IEntidadeRoleRepository roleRepository,
			INumeracaoRepository numeracaoRepository,
			INumeracaoSelectorRepository numeracaoSelectorRepository) 
	{
		super(translator);
		this.repository = repository;
		this.varianteRepository = varianteRepository;
		this.listaOpcoesRepository = listaOpcoesRepository;
		this.etapaRepository = etapaRepository;
		this.organicaRepository = organicaRepository;
		this.roleRepository = roleRepository;
		this.numeracaoRepository = numeracaoRepository;
		this.numeracaoSelectorRepository = numeracaoSelectorRepository;
	}

	 /**
	  * Each loaded process has its etapas and variantes sets replaced by their active subsets
	  * before the list is returned.
	  */
	 @Override
	 protected List<Processo> getAllEntities() {
	  List<Processo> processos = this.repository.getAll();
	  for (Processo processo : processos) {
	   filterEntities(processo);
	  }
	  return processos;
	 }

	@Override
	protected Processo getEntity(ConteudoID id) {
		// If the repository returns null for the id, filterEntities dereferences it and a
		// NullPointerException is thrown instead of null being returned.
		Processo processo = this.repository.get(id.getNumeroConteudo(), id.getVersaoConteudo());
		filterEntities(processo);
		return processo;
	}
	
	/**
	 * This and the two loaders below follow one pattern: the data is fetched by conteúdo number
	 * and version, stored on the given DTO, and also returned.
	 */
	public byte[] loadProcessImage(ProcessoDTO dto , int nconteudo, int vconteudo) {
		byte[] image = WebServiceUtil.getInstance().getProcessImageFromWF(nconteudo, vconteudo);
		dto.setProcessImage(image);
		return image;
	}

	public byte[] loadGraphicalRepresentation(ProcessoDTO dto, int nConteudo,
			int vConteudo) {
		byte[] gr = WebServiceUtil.getInstance().getGPDFromWF(nConteudo, vConteudo);
		dto.setGraphicalRepresentation(gr);
		return gr;
	}

	public SubProcessoDTO[] loadSubProcessos(ProcessoDTO dto, int nconteudo, int vConteudo) {
		SubProcessoDTO[] subs = WebServiceUtil.getInstance().getSubProcessosFromWF(nconteudo, vConteudo);
		dto.setSubProcessos(subs);
		return subs;
	}	

	protected ConteudoID getIdFromDTO(ProcessoDTO dto) {
		return ConteudoID.valueOf(dto);
	}

	@Override
	protected void checkIfObjectIsEligibleForRemoval(Object entity) {
		Processo processo = (Processo) entity;
		if(CollectionUtils.isNotEmpty(processo.getEtapas()))
			throw new ObjectNotEligibleForRemovalException(processo,"Processo tem etapas associadas" );
		if(CollectionUtils.isNotEmpty(processo.getListaOpcoes()))
			throw new ObjectNotEligibleForRemovalException(processo,"Processo tem listas de op\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdes associadas" );
	}

	/**
	 * Each variante that names the process, in any of its versions (the process is read again:
	 * getEntity kept the active ones only), is detached from its lista de opções and process and
	 * deleted as it was loaded (saved by saveLegacy it would be a new version, and the loaded one
	 * would still name the process); a failed variante delete is only logged, and the process
	 * removal still goes ahead and returns true.
	 */
	@Override
	protected boolean removeEntity(Object entity) {
		Processo processo = (Processo) entity;
		repository.evict(processo);
		processo = repository.get(processo.getNumber(), processo.getVersion());
		
		for (Variante variante :  processo.getVariantes())
		{
			variante.setListaOpcoes(null);
			variante.setProcesso(null);
			boolean delete = varianteRepository.delete(variante);
			if(!delete) {
				log.warn("Variante " + variante.toString() + " could not be removed during the removal of processo " + processo.toString());
			}
		}
		// The associations are cleared and saved before the delete, so the stored process no
		// longer references its variantes, listas de opções or etapas when its own row is deleted.
		processo.setVariantes(null);
		processo.setListaOpcoes(null);
		processo.setEtapas(null);
		repository.save(processo);
		repository.delete(processo);
		return true;
	}

	/**
	 * Nothing is done here because relation saving needs the DTO and is handled by the
	 * two-argument overload.
	 */
	@Override
	protected Processo saveEntityAndRelationsStrategy(Processo entity) {
		return entity;
	}
	
	/**
	 * Order matters: organica and role are resolved before the first save, and etapas and listas
	 * are built after it, using the saved process. All current variantes are then unlinked and the
	 * set is rebuilt only from dto.getVariantes(), so a variante missing from the DTO is left
	 * detached from the process.
	 */
	protected Object saveEntityAndRelationsStrategy(Object entity, ProcessoDTO dto) {
		
		Processo processo = (Processo) entity;
		copyAssociationsProcesso(processo, dto);
		repository.save(processo);
		copyAssociationsProcessoAfterSave(processo ,dto);
		
		saveIdGraficoSubProcesso(dto);
		
		// Existing variantes lose their back reference before the set is cleared, so none of them
		// still points at this process unless the DTO lists it again.
		if (processo.getVariantes() != null)
		{
			for (Variante variante  : processo.getVariantes())
			{
				variante.setProcesso(null);
			}
			processo.getVariantes().clear();
		}
		// dto.getVariantes() must not be null, since the loop iterates over it directly.
		for (VarianteDTO varianteDTO : dto.getVariantes())
		{
			Variante variante = null;
			// A new variante is created through the factory and then filled from the DTO. An
			// existing one is loaded as the latest version of its conteúdo number and has the DTO
			// merged into it, so any version carried by the DTO is not used for the lookup.
			if (varianteDTO.isNovo())
			{
				getLog().debug("Variante is new. Object will be created");

				Variante createdVariante = (Variante) ConteudoEntityFactory.createConteudo(Variante.class);
				variante = getProcessoTranslator().toVariante(varianteDTO, createdVariante);

			}else
			{
				variante= varianteRepository.getLatest(varianteDTO.getNumeroConteudo());
				getLog().debug("Variante alread exists. It will be loaded");
				getProcessoTranslator().mergeDTOIntoVariante(variante,varianteDTO);	
			}
			variante.setProcesso(processo);
			
			copyAssociationsVariante(variante, varianteDTO);
			
			// The logged user is read from the session context bean for each variante and passed
			// to saveLegacy with it.
			int currentUser =
					SpringAppContext.getUniqueBeanByType(
							IIpdmsSessionContext.class).getCurrentUserLogged();
			this.varianteRepository.saveLegacy(variante,currentUser);
			
			processo.addVariante(variante);
		}
		checkSiglaNumeration(processo);
		return processo;
	}
	
	/**
	 * Only variantes with a non-null, non-empty sigla are checked. Records that already exist are
	 * left untouched, so saving the process again never resets a counter.
	 */
	private void checkSiglaNumeration(Processo processo) {
		for(Variante v : processo.getVariantes()) {
			if(StringUtils.isNotEmpty(v.getSigla())) {
				this.checkNumeracao(v);
				this.checkNumeracaoSelector(v);
			}
		}
	}
	
	/**
	 * A missing selector starts at next value 1 for the current calendar year; for example, a
	 * first save of sigla "ABC" in year Y stores proximovalor 1 and selectornumeracao Y. An
	 * existing selector from an earlier year is kept as it is.
	 */
	private void checkNumeracaoSelector(Variante v) {
		NumeracaoSelector selector = this.numeracaoSelectorRepository.getNumeracaoByTipo(v.getSigla());
		if(selector == null) {
			selector = new NumeracaoSelector();
			selector.setProximovalor(NumberUtils.INTEGER_ONE);
			selector.setSelectornumeracao(Calendar.getInstance().get(Calendar.YEAR));
			selector.setTipoNumeracao(v.getSigla());
			this.numeracaoSelectorRepository.save(selector);
		}
	}

	/**
	 * A missing Numeracao gets the lowercased sigla as its description (default locale, so "ABC"
	 * gives "abc") and the range 0 to Long.MAX_VALUE.
	 */
	private void checkNumeracao(Variante v) {
		Numeracao numeracao = this.numeracaoRepository.getNumeracaoByTipo(v.getSigla());
		if(numeracao == null) {
			numeracao = new Numeracao();
			numeracao.setDescricao(v.getSigla().toLowerCase());
			numeracao.setTipoNumeracao(v.getSigla());
			numeracao.setValorInicial(NumberUtils.LONG_ZERO);
			numeracao.setValorMaximo(Long.MAX_VALUE);
			this.numeracaoRepository.save(numeracao);
		}
	}

	/**
	 * The archive is built before the uniqueness check, but the check throws
	 * BadConfigurationException before any deploy call. With subprocesses, a map from instance
	 * name to workflow code is deployed with the archive. Otherwise, for a conteúdo number of 0 or
	 * more, the workflow code of the latest stored process (or null if none) is passed as the
	 * first argument; for a negative number, null is passed.
	 */
	public void deployProcessIntoWorkflow(ProcessoDTO processo) throws IOException {
		
		ConvertServiceToXml service = (ConvertServiceToXml) SpringAppContext
											.getApplicationContext().getBean("convertServiceToXml");
		String processXmlString = service.toXml(processo);
		byte[] image = processo.getProcessImage();
		byte[] gpd = processo.getGraphicalRepresentation();
		String resource = WorkflowProcessArchiveHelper.createProcessArchive
								(processXmlString, image, gpd, processo.getCodigoWorkflow());
		IWorkflowService workflowService =  WorkflowEngineLocator.getInstance().getWfService();
		checkCodigoWorkflowUnicity(processo);
		// The subprocess map is keyed by instance name, so two subprocesses with the same instance
		// name keep only the last workflow code.
		if (ArrayUtils.isNotEmpty(processo.getSubProcessos())) {
			Map<String, String> subProcessos = new HashMap<String, String>();
			for (SubProcessoDTO subProc: processo.getSubProcessos()) {
				subProcessos.put(subProc.getInstanceName(),subProc.getCodigoWorkflow());
			}
			workflowService.deployProcessWorkflow(resource,subProcessos);
				
		}else if (com.ixberex.util.NumberUtils.getInt(processo.getNumeroConteudo()) >= 0) {
			Processo current = repository.getLatest(processo.getNumeroConteudo());
			if (current != null) {
				workflowService.deployProcessWorkflow(current.getCodigoWorkflow(),resource);
			} else {
				workflowService.deployProcessWorkflow(null,resource);
			}
			
		} else {
			workflowService.deployProcessWorkflow(null,resource);
		}
	}

	/**
	 * Ensures the workflow code is not already used by another process.
	 * 
	 * @param processo
	 */
	private void checkCodigoWorkflowUnicity(ProcessoDTO processo) {
		// A positive number means an existing process, which may keep a code used only by itself.
		// Zero or a negative number means a new process, for which any use of the code fails.
		int conteudo = com.ixberex.util.NumberUtils.getInt(processo.getNumeroConteudo());
		if (conteudo > 0) {
			checkIsTheSameProcessWithWorkflowCode(processo.getCodigoWorkflow(),conteudo);	
		}else {
			checkNotExistsProcessWithWorkflowCode(processo.getCodigoWorkflow());	
		}
		
	}
	
	/**
	 * Two or more processes holding the code always fail, even when one of them is this process. A
	 * single holder must have the same conteúdo number, and no holder at all passes.
	 */
	private void checkIsTheSameProcessWithWorkflowCode(String workflowCode,int numeroConteudo) {
		List<Processo>  processesWithWkflow = repository.getProcessosByCodigoWorkflow(workflowCode);
		if (CollectionUtils.isNotEmpty(processesWithWkflow)) {
			if (processesWithWkflow.size() > 1) {
				throw new BadConfigurationException("Exists multiple processes configured with workflow code " +
						workflowCode);
			}
			if(!ObjectUtils.equals(processesWithWkflow.get(0).getNumeroConteudo(),numeroConteudo)) {
				throw new BadConfigurationException("Exists already a process configured with workflow code " +
						workflowCode);
			}
		}
	}
	
	private void checkNotExistsProcessWithWorkflowCode(String workflowCode) {
		if (CollectionUtils.isNotEmpty(repository.getProcessosByCodigoWorkflow(workflowCode))) {
			throw new BadConfigurationException("Exists already a process configured with workflow code " +
					workflowCode);
		}	
	}
	

	/**
	 * An etapa is marked TRUE when its workflow activity equals, ignoring case, any initial
	 * activity of the workflow. Others become FALSE only if still unset, so a TRUE set earlier is
	 * kept.
	 */
	public void findInitialTasks(ProcessoDTO processo) {
		IWorkflowRepository workflowRepository = WorkflowEngineLocator.getInstance().getWfRepository();
		List<String> activities = workflowRepository.findInitialWorkflowActivity(processo.getCodigoWorkflow());		
		for (EtapaDTO etapa : processo.getEtapas()) {
			for (String activity: activities) {
				if (etapa.getWorkflowActivity().equalsIgnoreCase(activity)) {
					etapa.setFirstProcessTask(Boolean.TRUE);
				}
			}
			if (etapa.getFirstProcessTask() == null) 
				etapa.setFirstProcessTask(Boolean.FALSE);
		}
	}

	/**
	 * For each etapa, the first etapa in t with the same conteúdo number supplies
	 * firstProcessTask; etapas with no match keep their current value.
	 */
	public  void mapFromBEI(ProcessoDTO processo, ProcessoDTO t) {
		for (EtapaDTO etapa : processo.getEtapas()){
			for (EtapaDTO oldEtapa : t.getEtapas()) {
				if (etapa.getNumeroConteudo().equals(oldEtapa.getNumeroConteudo())) {
					etapa.setFirstProcessTask(oldEtapa.getFirstProcessTask());
					break;
				}
			}
		}
	}
	
	/**
	 * Update, then relation saving, then translation back, then loading the image, graphical
	 * representation and subprocesses by the saved number and version; createDTO below follows the
	 * same sequence after create.
	 */
	public ProcessoDTO updateDTO(ProcessoDTO t) {
		Processo entity = (Processo) getTranslator().toEntity(t);
		Processo updated = update(entity);
		saveEntityAndRelationsStrategy(updated, t);
		ProcessoDTO result = (ProcessoDTO) getTranslator().toDTO(updated);
		loadProcessImage(result, result.getNumeroConteudo(),result.getVersaoConteudo());
		loadGraphicalRepresentation(result, result.getNumeroConteudo(),result.getVersaoConteudo());
		loadSubProcessos(result,result.getNumeroConteudo(),
				result.getVersaoConteudo());
		return result;
	}
	

	/**
	 * The DTOs are built from entities already filtered to their active etapas and variantes.
	 */
	public Set<ProcessoDTO> readAllDTO() {
		List<Processo> entities = getAllEntities();
		Set<ProcessoDTO> ret = (Set<ProcessoDTO>) this.<ProcessoDTO>toSetDTO(entities);
		return ret;
	}
	
	public ProcessoDTO readDTO(ConteudoID id) {
		Processo entity = read(id);
		ProcessoDTO result = (ProcessoDTO) getTranslator().toDTO(entity);
		loadProcessImage(result, result.getNumeroConteudo(),result.getVersaoConteudo());
		loadGraphicalRepresentation(result, result.getNumeroConteudo(),result.getVersaoConteudo());
		loadSubProcessos(result,result.getNumeroConteudo(),
				result.getVersaoConteudo());
		return result;
	}
	
	public ProcessoDTO createDTO(ProcessoDTO t) {
		Processo entity = (Processo) getTranslator().toEntity(t);
		Processo created = create(entity);
		saveEntityAndRelationsStrategy(created, t);
		ProcessoDTO result = (ProcessoDTO) getTranslator().toDTO(created);
		loadProcessImage(result, result.getNumeroConteudo(),result.getVersaoConteudo());
		loadGraphicalRepresentation(result, result.getNumeroConteudo(),result.getVersaoConteudo());
		loadSubProcessos(result,result.getNumeroConteudo(),
				result.getVersaoConteudo());
		return result;
	}
	
	public byte[] readXMLProcess(String id) {
		return new byte[0];
	}
	
	public byte[] createXML(byte [] bytes) {
		service.deployProcessDefinitionFromXmlString("");
		return new byte[0];
	}
	
	/**
	 * Processes are read through RepositoryFactory without filterEntities, so inactive etapas and
	 * variantes are included. A null or empty list yields an empty result. Processes are sorted by
	 * natural order, then each process's variantes array is sorted in place, which needs non-null,
	 * mutually comparable elements.
	 */
	public List<ProcessoDPO> readAllDPO() {
		List<ProcessoDPO> processes = new ArrayList<ProcessoDPO>();
		List<Processo> processos = RepositoryFactory.
				getProcessoRepository().getAll();
		if(CollectionUtils.isNotEmpty(processos)) {
			for(Processo processo: processos) {
				ProcessoDPO processoDPO = getProcessoDPOTranslator().toDTO(processo);
				processes.add(processoDPO);
			}
		}
		Collections.sort(processes);
		for (ProcessoDPO processo: processes) {
			Arrays.sort(processo.getVariantes());
		}
		return processes;
	}
	
	/**
	 * The collections are replaced on the entity object itself.
	 */
	private void filterEntities(Processo processo) {
	  processo.setEtapas(processo.getEtapasActivas());
	  processo.setVariantes(processo.getVariantesActivas());
	 }
	
	/**
	 * For each subprocess, a new NodeIdGrafico links the workflow node id, looked up by the
	 * process workflow code and the instance name, to the subprocess's graphical id. A new object
	 * is created on every save call.
	 */
	private void saveIdGraficoSubProcesso(ProcessoDTO dto) {
		if (ArrayUtils.isNotEmpty(dto.getSubProcessos())) {
			for (SubProcessoDTO subProcesso : dto.getSubProcessos()) {
				NodeIdGrafico node = new NodeIdGrafico();
				int idNode = WebServiceUtil.getInstance().getSubProcessoNodeId(dto.getCodigoWorkflow(), subProcesso.getInstanceName());
				node.setIdNode(idNode);
				node.setIdGrafico(subProcesso.getIdGrafico());
				RepositoryFactory.getNodeIdGraficoRepository().save(node);	
			}
		}
	}
	
	/**
	 * Current listas de opções are cleared before the organica and role are loaded by id. The DTO
	 * must carry both, or getId() is called on null.
	 */
	private void copyAssociationsProcesso(Processo processo, ProcessoDTO processoDTO) {
		clearEntityAssociations(processo);
		processo.setOrganicaPrincipal(organicaRepository.get(processoDTO.getOrganicaPrincipal().getId()));
		processo.setRolePrincipal(roleRepository.get(processoDTO.getRolePrincipal().getId()));
	}
	
	/**
	 * The etapa set is built against the process passed in, which is why this step runs after the
	 * first save.
	 */
	private void copyAssociationsProcessoAfterSave(Processo processo, ProcessoDTO processoDTO) {
		processo.setEtapas(EtapaDTOTranslatorHelper.getInstance().toEtapaSet(processo, processoDTO.getEtapas(),etapaRepository));
		processo.setListaOpcoes(TranslatorHelper.getInstance().toListaOpcoes(listaOpcoesRepository, processoDTO.getListaOpcoes()));
	}
	
	private void clearEntityAssociations(Processo processo) {
		TranslatorHelper.getInstance().clearListaOpcoesSet(processo.getListaOpcoes());
	}
	
	private void copyAssociationsVariante(Variante variante, VarianteDTO varianteDTO) {
		variante.setListaOpcoes(TranslatorHelper.getInstance().toListaOpcoes(listaOpcoesRepository, varianteDTO.getListaOpcoes()));
	}
	
	private void clearVarianteAssociation(Variante variante){
		TranslatorHelper.getInstance().clearListaOpcoesSet(variante.getListaOpcoes());
	}
	
	/**
	 * This cast relies on the constructor having received a ProcessoDTOTranslator.
	 */
	private ProcessoDTOTranslator getProcessoTranslator() {
		return (ProcessoDTOTranslator) getTranslator();
	}

	@Override
	protected Class<?> getType() {
		return Processo.class;
	}

	@Override
	protected Log getLog() {
		return log;
	}

	private ProcessoDPOTranslator getProcessoDPOTranslator() {
		return this.processoDPOTranslator;
	}
}
