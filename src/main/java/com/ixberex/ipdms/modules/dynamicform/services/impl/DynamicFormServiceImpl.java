/*
 * Loads, validates, saves and converts dynamic form templates, moving them between domain
 * entities, DTOs and presentation objects. Incoming DTOs pass through toTemplate, which validates
 * them, translates them to a domain form, runs per-class domain fillers, links field relations by
 * sigla and links fields to groups by UUID. createForm resets ids before saving and updateForm
 * keeps them. Reads come from the template repository by external id, numeric id or a Variante's
 * creation link, or as the list of active templates.
 */
package com.ixberex.ipdms.modules.dynamicform.services.impl;

import com.ixberex.agora.dynamicform.DynamicFieldTemplateDPO;
import com.ixberex.agora.dynamicform.DynamicFormTemplateDPO;
import com.ixberex.agora.services.translate.DynamicFieldTemplateDPOTranslator;
import com.ixberex.agora.services.translate.DynamicFormTemplateDPOTranslator;
import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;
import com.ixberex.ipdms.domain.business.dynamic.DynamicFormHelper;
import com.ixberex.ipdms.domain.business.dynamic.validator.SimpleErrorStack;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldRelation;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.dynamicform.services.DynamicFormService;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.exception.InvalidReferenceToDynamicGroupFieldException;
import com.ixberex.ipdms.modules.dynamicform.services.helper.DynamicDomainFiller;
import com.ixberex.ipdms.modules.dynamicform.services.helper.DynamicFormDTOTranslator;
import com.ixberex.ipdms.modules.dynamicform.services.helper.DynamicFormTemplateDTOValidatorHelper;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.services.ServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DynamicFormServiceImpl implements DynamicFormService {
	private static final Log log = LogFactory.getLog(DynamicFormServiceImpl.class);

	@Autowired
	private DynamicFormTemplateDPOTranslator dpoTranslator;
	@Autowired
	private DynamicFieldTemplateDPOTranslator dpoFieldTranslator;
	private final IDynamicFormTemplateRepository repository;
	/**
	 * Fillers are keyed by the concrete runtime class of a field, so a lookup matches only that
	 * exact class and never a superclass or interface entry.
	 */
	private final Map<Class<? extends IDynamicFieldTemplate>, DynamicDomainFiller<IDynamicFieldTemplate>> domainFillers;
	private final IVarianteRepository varianteRepository;
	private final DynamicFormTemplateDTOValidatorHelper validatorHelper;
  	private final DynamicFormDTOTranslator translator;

	private DynamicFormServiceImpl(IDynamicFormTemplateRepository repository, DynamicFormDTOTranslator translator,
			Map<Class<? extends IDynamicFieldTemplate>, DynamicDomainFiller<IDynamicFieldTemplate>> domainFillers,
			IVarianteRepository varianteRepository, DynamicFormTemplateDTOValidatorHelper validatorHelper) {
		super();
		this.repository = repository;
		this.varianteRepository=varianteRepository;
		// A null filler map becomes an empty map, so fillField can call containsKey without a null
		// check and every field is then returned unchanged.
		this.domainFillers = domainFillers != null ? domainFillers : new HashMap<Class<? extends IDynamicFieldTemplate>, DynamicDomainFiller<IDynamicFieldTemplate>>();
		this.translator=translator;
		this.validatorHelper=validatorHelper;
	}	
	
	@Override
	public DynamicFormTemplateDTO getTemplate(String externalId) {
		DynamicFormTemplate byIdExterno = repository.getByIdExterno(externalId);
		// A missing external id raises PersistentObjectNotFoundException instead of returning a
		// null DTO.
		if(byIdExterno==null)
			throw new PersistentObjectNotFoundException(DynamicFormTemplate.class, "externalId", externalId);
		
		return translator.toDto(byIdExterno);
	}

	public DynamicFormTemplateDTO getTemplate(DynamicFormTemplate form_template) {		
		return translator.toDto(form_template);
	}

	public DynamicFormTemplateDTO getTemplate(long id) {
		DynamicFormTemplate template = repository.load(id);
		return translator.toDto(template);
	}


	/**
	 * Resolves the latest Variante for the id, reads the form id from its creation link and loads
	 * the template by that numeric id.
	 */
	public DynamicFormTemplateDTO getTemplateByVariante(int varianteId) throws PersistentObjectNotFoundException {
		Variante v=this.varianteRepository.getLatest(varianteId);
		
		if(v==null)
			throw new PersistentObjectNotFoundException(Variante.class, varianteId);
		
		long dynaFormId = this.getDynamicFormIdFromVariante(v);
		return this.getTemplate(dynaFormId);
	}
	
	

	/**
	 * Takes the first "form" query parameter of the link, e.g. "/servicos.do2?form=163" gives
	 * query "form=163", split on "&" to ["form=163"], name "form", result 163. An empty link
	 * raises NullPointerException and a link without "?" raises IllegalArgumentException.
	 */
	private long getDynamicFormIdFromVariante(Variante v) {
		String link=v.getLink();
		
		if(StringUtils.isEmpty(link))
			throw new NullPointerException("No creation link defined for Variante "+v.getId());
		
		
		if(!StringUtils.contains(link, "?"))
			throw new IllegalArgumentException("No queryString in link "+link+" of Variante "+v.getId());
			
		String queryString=StringUtils.substringAfter(link, "?");
		
		String[] parameters=StringUtils.split(queryString, "&");
		for(String param:parameters){
			// A parameter with no "=" keeps its whole text as the name, so a bare "form" matches
			// and its empty value yields 0.
			String name=StringUtils.substringBefore(param, "=");
			
			if("form".equals(name))
				return NumberUtils.toLong(StringUtils.substringAfter(param, "="));
		}
		
		throw new NullPointerException("No form parameter found in Variante link "+link);
	}

	@Override
	public DynamicFormTemplateDTO createForm(DynamicFormTemplateDTO formTemplateDto) {
		// Clearing ids makes the save treat the whole translated form as new entities.
		boolean clearIDs=true;
		try {
			DynamicFormTemplate template = this.toTemplate(formTemplateDto, clearIDs);	
			repository.save(template);
			
			return translator.toDto(template);
		} catch (Exception e) {
			log.debug("Something happened on form creation : " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		
	}

	@Override
	public DynamicFormTemplateDTO updateForm(DynamicFormTemplateDTO formTemplateDto) {
		// Ids are kept, so the save targets the entities the DTO already identifies.
		boolean clearIDs=false;
		DynamicFormTemplate template = this.toTemplate(formTemplateDto, clearIDs);
		
		repository.save(template);
		
		return translator.toDto(template);
	}


	/**
	 * The steps run in a fixed order: relations are resolved against the map built by the fillers,
	 * and group linking runs on fields that the fillers have already processed. Ids are cleared
	 * last, after all references are linked.
	 */
	public DynamicFormTemplate toTemplate(DynamicFormTemplateDTO formTemplateDto,boolean resetIds) {
		//lancar um erro se houver erros de validacao
		try {
			SimpleErrorStack errors = new SimpleErrorStack();
			
			
			validatorHelper.validate(formTemplateDto,errors);
			
			if(errors.hasErrors()){
				
				
				// All collected validation messages are joined, one per line, into a single
				// exception message.
				throw new ServiceException("Dynamic form with validation errros: \n"+StringUtils.join(errors.getErrors(),"\n"));
			}
		} catch (IpdmsRuntimeException e) {
			throw e;
		} catch (Exception e) {
			// Any exception that is not an IpdmsRuntimeException is wrapped in a ServiceException
			// that keeps the cause.
			throw new ServiceException("Error thrown during validation", e);
		}
		DynamicFormTemplate form = translator.toDomain(formTemplateDto);
		
		//preencher campos complexos
		Map<String,IDynamicFieldTemplate> firstLevelFields=this.fillComplexDynamicFields(form);
					
		//fixar relacoes entre campos
		this.fixFieldRelations(form,firstLevelFields);
		
		//fixar relacoes entre grupos e campos
		this.fixGroupRelations(form);
		
		//limpar os Ids
		if(resetIds)
			DynamicFormHelper.clearIds(form);
		
		return form;
	}
	
	/**
	 * Builds a map from sigla to field for first-level fields, holding the instance each filler
	 * returned. Table-of-fields entries have their subfields filled, but neither the table nor its
	 * subfields go into the map. With a duplicate sigla, the later field replaces the earlier one.
	 */
	private Map<String, IDynamicFieldTemplate> fillComplexDynamicFields(DynamicFormTemplate form) {
		Map<String,IDynamicFieldTemplate> relFields=new HashMap<String,IDynamicFieldTemplate>();
		for(IDynamicFieldTemplate f : form.getFields()){
			if(f.getType()==FieldType.TABLEOFFIELDS){
				for(IDynamicFieldTemplate subf : ((TableOfFieldsField)f).getFields()){
					subf = this.fillField(subf,form);
				}
			} else {
				f=this.fillField(f,form);
				relFields.put(f.getSiglaId(), f);
			}
		}
		return relFields;
	}

	@SuppressWarnings("unchecked")
	private IDynamicFieldTemplate fillField(IDynamicFieldTemplate f,DynamicFormTemplate form) {
		// A field whose class has no filler entry is returned unchanged.
		if(domainFillers.containsKey(f.getClass())){
			return domainFillers.get(f.getClass()).fill(f);
		} else 
			return f;
	}

	

	/**
	 * Each relation's affected field is looked up by sigla only in the first-level map. A sigla
	 * that is absent, such as one belonging to a table field or its subfields, raises
	 * NullPointerException. Fields with null or empty relations are skipped.
	 */
	private void fixFieldRelations(DynamicFormTemplate form,Map<String, IDynamicFieldTemplate> firstLevelFields) {
		
		for(IDynamicFieldTemplate f : form.getFields()){
			if(!CollectionUtils.isNotEmpty(f.getRelations()))
				continue;
			for(DynamicFieldRelation r:f.getRelations()){
				if(!firstLevelFields.containsKey(r.getSiglaAffectedField())){
					throw new NullPointerException("Relation field with sigla "+r.getSiglaAffectedField()+" not found.");
				} else {
					r.setAffectedField(firstLevelFields.get(r.getSiglaAffectedField()));
				}
			}
		}
	}

	/**
	 * Replaces each field's group reference with the form's own group instance that has the same
	 * UUID, and registers the field in that group. If the form has no groups, field group
	 * references are left as they are. With duplicate group UUIDs, the last group listed wins.
	 */
	private void fixGroupRelations(DynamicFormTemplate form) {
		if(CollectionUtils.isNotEmpty(form.getGroups())){
			Map<UUID,DynamicGroupField> groups = new HashMap<UUID,DynamicGroupField>();
			for(DynamicGroupField g : form.getGroups()){
				groups.put(g.getUuid(), g);
			}
			
			for(IDynamicFieldTemplate f : form.getFields()){
				if(f.getGroup()!=null){
					DynamicGroupField group = groups.get(f.getGroup().getUuid());
					if(group==null)
						throw new InvalidReferenceToDynamicGroupFieldException(f.getGroup());
					else {
						group.addField(f);
						f.setGroup(group);
					}
						
				}
					
			}
		}
	}

	
	private List<DynamicFormTemplate> getForms(boolean onlyActives){
		List<DynamicFormTemplate> dynamicFormTemplates = repository.getAll();
		// The list returned by the repository is filtered in place, keeping only templates whose
		// isActive is true.
		if(onlyActives)
			CollectionUtils.filter(dynamicFormTemplates, new Predicate(){

				@Override
				public boolean evaluate(Object element) {
					return ((DynamicFormTemplate)element).isActive();
				}
				
			});
		
		return dynamicFormTemplates;
	}
	
	@Override
	public DynamicFormTemplateDTO[] getAllActiveFormTemplates() {
		List<DynamicFormTemplate> activeDynamicForms = this.getForms(true);
		
		
		if(CollectionUtils.isNotEmpty(activeDynamicForms)){
			Collection<DynamicFormTemplateDTO> dtosCollection = translator.toDto(activeDynamicForms);
			return dtosCollection.toArray(new DynamicFormTemplateDTO[dtosCollection.size()]);
		}
				
		// When there is no active template, the result is null, not an empty array.
		return null;
	}


	@Override
	public DynamicFormTemplateDPO[] getAllActiveFormTemplatesForPresentation() {
		List<DynamicFormTemplate> activeDynamicForms = this.getForms(true);
		
		// Unlike getAllActiveFormTemplates, this always returns an array, which is empty when no
		// template is active.
		Collection<DynamicFormTemplateDPO> dynamicFormTemplateDPOs =
				dpoTranslator.toDTO(activeDynamicForms, new ArrayList<>());
		return dynamicFormTemplateDPOs.toArray(new DynamicFormTemplateDPO[dynamicFormTemplateDPOs.size()]);
	}
	
	@Override
	public DynamicFieldTemplateDPO[] getFormFields(long formId) {
		DynamicFormTemplate formTemplate = repository.get(formId);

		Collection<DynamicFieldTemplateDPO> dynamicFieldTemplateDPOs =
				dpoFieldTranslator.toDTO(formTemplate.getFields(), new ArrayList<>());
		return dynamicFieldTemplateDPOs.toArray(new DynamicFieldTemplateDPO[dynamicFieldTemplateDPOs.size()]);
	}
	
	public static void main(String[] args){
		try {
			String link = "/servicos.do2?form=163";
			// Prints the query-string part of a sample link, "form=163", the text
			// getDynamicFormIdFromVariante splits on "&".
			System.out.println(StringUtils.substringAfter(link, "?"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public DynamicFormDTOTranslator getTranslator() {
		return translator;
	}
	
}
