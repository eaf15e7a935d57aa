/*
 * Creates online service requests (ServicoOnline) from submitted dynamic form values and reads
 * back the form instances attached to a request. The public create overloads find a Variante
 * either by numeric id or by a colon-separated external id. They then hand off to a private create
 * that maps the DTO values onto the form template's fields and validates them. That create saves
 * the request with workflow launch off, stores the form instance and any attached documents,
 * renders a PDF, and saves again with workflow launch on. getInstances loads the latest request
 * and maps its own form instance, plus those tied to its log entries, into DTOs.
 */
package com.ixberex.ipdms.services.dynamic;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;
import com.ixberex.ipdms.domain.business.dynamic.DynamicFormHelper;
import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.business.dynamic.validator.DynamicValidatorHelper;
import com.ixberex.ipdms.domain.business.dynamic.validator.SimpleErrorStack;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.dto.FieldInstanceDto;
import com.ixberex.ipdms.domain.entity.dynamic.dto.NotificationFormInstanceDto;
import com.ixberex.ipdms.domain.entity.dynamic.dto.ServicoOnlineDynamicInstancesDto;
import com.ixberex.ipdms.domain.entity.dynamic.dto.ServicoOnlineFormInstanceDto;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.services.ServiceException;
import com.ixberex.ipdms.services.entity.dto.servicoonline.SimpleDocumentoDTO;
import com.ixberex.ipdms.utils.pdf.IPDFBuilder;
import com.ixberex.ipdms.utils.pdf.PDFBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dozer.Mapper;

public class DynamicServicoOnlineServiceImpl implements DynamicServicoOnlineService {
	private final IVarianteRepository varianteRepository;
	private final IProcessoRepository processoRepository;
	private final IDynamicFormTemplateRepository dynamicRepository;
	private final IDynamicFormInstanceRepository instanceRepository;
	/**
	 * Passed through to DynamicFormHelper.saveDynamicForm to build the stored form instance.
	 */
	private final DynamicInstanceFactory factory;
	/**
	 * Dozer mapper used both ways: FieldInstanceDto to GenericFieldInstance on create, and stored
	 * instances to DTOs in getInstances.
	 */
	private final Mapper mapper;
	private final DynamicValidatorHelper validatorHelper;

	private final IServicoOnlineRepository soRepository;

	/**
	 * Takes every collaborator as an argument so all fields can stay final; being protected, it is
	 * reachable only from subclasses or the same package.
	 */
	protected DynamicServicoOnlineServiceImpl(IVarianteRepository varianteRepository,
			IProcessoRepository processoRepository,
			IDynamicFormTemplateRepository dynamicRepository, IDynamicFormInstanceRepository instanceRepository,
			IServicoOnlineRepository soRepository,
			DynamicInstanceFactory factory, Mapper mapper, DynamicValidatorHelper validatorHelper) {
		this.processoRepository = processoRepository;
		this.varianteRepository = varianteRepository;
		this.dynamicRepository = dynamicRepository;
		this.instanceRepository = instanceRepository;
		this.soRepository = soRepository;
		this.factory = factory;
		this.mapper = mapper;
		this.validatorHelper = validatorHelper;
	}

	@Override
	public ServicoOnline create(int varianteId,
			long templateFormId, FieldInstanceDto[] values) throws IOException{
		// Throws ContentNotFoundException when no Variante has this id; a null document array
		// means no attachments are stored.
		Variante v = getVariante(varianteId, templateFormId);
		return create(templateFormId, values, v, null);
	}



	@Override
	public ServicoOnline create(int varianteId,
			long templateFormId, FieldInstanceDto[] values, SimpleDocumentoDTO[] documentos) throws IOException {
		Variante v = getVariante(varianteId, templateFormId);
		return create(templateFormId, values, v, documentos);
	}

	@Override
	public ServicoOnline create(String idExternoVariante,
			long templateFormId, FieldInstanceDto[] values,
			SimpleDocumentoDTO[] documentos) throws IOException {
		Variante v = getVariante(idExternoVariante, templateFormId);
		return create(templateFormId, values, v, documentos);
	}

	@Override
	public ServicoOnline create(String idExternoVariante,
			long templateFormId, FieldInstanceDto[] values) throws IOException {
		Variante v = getVariante(idExternoVariante, templateFormId);
		return create(templateFormId, values, v, null);
	}

	/**
	 * Order matters: values are mapped and validated before anything is saved, so a bad field id
	 * or failed validation leaves no request behind.
	 */
	private ServicoOnline create(long templateFormId, FieldInstanceDto[] values,
			Variante v, SimpleDocumentoDTO[] documentos) throws IOException {
		DynamicFormTemplate formTemplate = dynamicRepository.load(templateFormId);
		// Throws IpdmsRuntimeException if any value names a field template id that the loaded form
		// does not contain.
		Map<IDynamicFieldTemplate, IGenericFieldInstance> valuesMap = dtoToDomain(values, formTemplate);

		// Both validation errors and any exception thrown by the validator end up as a
		// ServiceException; the inner one is caught and rewrapped with its own message.
		try {
			SimpleErrorStack errors = new SimpleErrorStack();
			validatorHelper.validate(formTemplate, valuesMap, errors);
			if(errors.hasErrors()){
				// Each error becomes one line of the message, joined with a newline.
				throw new ServiceException("Dynamic form with validation errros: "+StringUtils.join(errors.getErrors(), "\n"));
			}
		} catch (Exception e) {
			throw new ServiceException(e.getMessage(), e);
		}

		ContentManager cm = ContentManager.valueOf(v);
		// The content interface must be an IServicoOnline and, below, a ServicoOnlineDriver, or
		// the casts throw ClassCastException.
		IServicoOnline iServicoOnline = (IServicoOnline) cm.getContentInterface();
		// The fill date is the moment of creation.
		iServicoOnline.getServicoonline().setDataPreenchimento(Calendar.getInstance());
		iServicoOnline.getServicoonline().setVariante(v);
		((ServicoOnlineDriver)iServicoOnline).setToLaunchWorkflow(false);
		((ServicoOnlineDriver)iServicoOnline).save();
		// The earlier save runs with workflow launch off, so the form instance and documents are
		// linked to a stored request before the workflow flag is set, which happens only at the
		// final save.
		IDynamicFormInstance dynamicForm = saveDynamicForm(formTemplate, iServicoOnline.getServicoonline(), valuesMap);

		// Overloads without documents pass null; an empty array also stores nothing.
		if ( documentos != null ) {
			IFileManager writer = FileManagerFactory.get(DocumentoAnexadoInstrucao.class);
			for (SimpleDocumentoDTO simpleDocumentoDTO : documentos) {
				DocumentoAnexadoInstrucao documento = (DocumentoAnexadoInstrucao) ConteudoEntityFactory.createConteudo(DocumentoAnexadoInstrucao.class);
				documento.setServicoOnline(iServicoOnline.getServicoonline());
				documento.setDesignacao( simpleDocumentoDTO.getDesignacao() );
				// A leading dot is stripped, so ".pdf" is stored as "pdf" and "pdf" stays as is.
				if ( simpleDocumentoDTO.getExtensao().startsWith(FilenameUtils.EXTENSION_SEPARATOR_STR) ) {
					documento.setExtensao( simpleDocumentoDTO.getExtensao().substring(1) );
				} else {
					documento.setExtensao( simpleDocumentoDTO.getExtensao() );
				}
				documento.setFilename(simpleDocumentoDTO.getFileName());

				// The temp name is the base file name plus "_" and the current milliseconds, e.g.
				// "dir/a.pdf" gives "a.pdf_<millis>", so repeated names in one request seldom
				// clash.
				File tmpFile = writer.createTmpFile(FilenameUtils.getName(simpleDocumentoDTO.getFileName())+"_"+Calendar.getInstance().getTimeInMillis());
				OutputStream os = new FileOutputStream(tmpFile);
				// The stream is closed in finally even if the write throws.
				try {
					IOUtils.write(simpleDocumentoDTO.getDocumentBytes(), os);
				} finally {
					os.close();
				}
				// The temp file is removed whether or not the save succeeds; deleteQuietly ignores
				// delete failures.
				try {
					writer.save(documento, tmpFile);
				} finally {
					FileUtils.deleteQuietly(tmpFile);
				}
			}
		}

		// Rendering uses the form instance returned by the save above, after all documents are
		// written.
		DynamicFormHelper.renderPdf(iServicoOnline.getServicoonline(), dynamicForm);

		iServicoOnline.getServicoonline().setToLaunchWorkflow(true);
		// The current user id comes from the session context bean looked up through the Spring
		// application context.
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		// This second save goes through the legacy path with the workflow flag now true.
		soRepository.saveLegacy(iServicoOnline.getServicoonline(), currentUser);
		return iServicoOnline.getServicoonline();
	}

	@Override
	public ServicoOnlineDynamicInstancesDto getInstances(int idServicoOnline){
		// Uses the latest stored version of the request; none found throws
		// PersistentObjectNotFoundException.
		ServicoOnline so = soRepository.getLatest(idServicoOnline);
		if ( so == null ) {
			throw new PersistentObjectNotFoundException(ServicoOnline.class, idServicoOnline);
		}
		return getInstances(so);
	}


	/**
	 * A part with no data is left unset: soFormInstance when the request has no form instance, and
	 * notificationFormInstances when its log entries have none.
	 */
	private ServicoOnlineDynamicInstancesDto getInstances(ServicoOnline so) {
		ServicoOnlineDynamicInstancesDto dto = new ServicoOnlineDynamicInstancesDto();

		IDynamicFormInstance dynaFormSo = instanceRepository.getByServicoOnline(so);
		if ( dynaFormSo != null ) {
			dto.setSoFormInstance(mapper.map(dynaFormSo, ServicoOnlineFormInstanceDto.class));
		}

		// Collects the form instances attached to the request's log entries, each mapped to a
		// notification DTO.
		List<IDynamicFormInstance> dynaFormSoLogs = instanceRepository.getAllBySoLogList(so.getLogEntries());
		// isNotEmpty is false for both null and empty lists.
		if ( CollectionUtils.isNotEmpty(dynaFormSoLogs)) {
			List<NotificationFormInstanceDto> dynaLogsDto = new ArrayList<NotificationFormInstanceDto>();
			for (IDynamicFormInstance instance : dynaFormSoLogs) {
				dynaLogsDto.add(mapper.map(instance, NotificationFormInstanceDto.class));
			}
			dto.setNotificationFormInstances(dynaLogsDto.toArray(new NotificationFormInstanceDto[0]));
		}

		return dto;
	}

	private IDynamicFormInstance saveDynamicForm(DynamicFormTemplate form,
			ServicoOnline so, Map<IDynamicFieldTemplate, IGenericFieldInstance> values) {
		return DynamicFormHelper.saveDynamicForm(form, so, values, factory);
	}

	/**
	 * Gets the latest version of the Variante; throws ContentNotFoundException when none exists.
	 */
	private Variante getVariante(int varianteId, long templateFormId) {
		Variante v = varianteRepository.getLatest(varianteId);
		if ( v == null ) {
			throw new ContentNotFoundException(varianteId, Variante.class);
		}
		return v;
	}

	private Variante getVariante(String idExternoVariante, long templateFormId) {
		// The external id has the form "SIGLA:ID"; "ABC:12" looks up Processo "ABC" and then
		// Variante "12" within it. With fewer than two tokens nextToken throws
		// NoSuchElementException, and tokens after the second are ignored.
		StringTokenizer idExternoVarianteTokenizer = new StringTokenizer(idExternoVariante, ":");
		Processo p = processoRepository.getProcessoBySigla(idExternoVarianteTokenizer.nextToken());
		Variante v = varianteRepository.getLatestByIdExternoAndProcesso(idExternoVarianteTokenizer.nextToken(), p);
		if ( v == null ) {
			throw new ContentNotFoundException(idExternoVariante);
		}
		return v;
	}

	private Map<IDynamicFieldTemplate, IGenericFieldInstance> dtoToDomain(FieldInstanceDto[] valuesDto,
			DynamicFormTemplate formTemplate) {
		// Keyed by field template, so if two DTOs resolve to an equal template the later value
		// replaces the earlier one.
		Map<IDynamicFieldTemplate, IGenericFieldInstance> values = new HashMap<IDynamicFieldTemplate, IGenericFieldInstance>();
		for (FieldInstanceDto fieldInstanceDto : valuesDto) {
			GenericFieldInstance value = mapper.map(fieldInstanceDto, GenericFieldInstance.class);
			value.setFieldTemplate(findField(formTemplate, value.getFieldTemplateId()));
			// Nested indexed values carry their own field ids and are resolved against the same
			// form template.
			if ( CollectionUtils.isNotEmpty(value.getFields()) ) {
				for (IndexedFieldInstance idxvalue : value.getFields()) {
					idxvalue.setFieldTemplate(findField(formTemplate, idxvalue.getFieldTemplateId()));
				}
			}
			values.put(value.getFieldTemplate(), value);
		}
		return values;
	}

	private IDynamicFieldTemplate findField(DynamicFormTemplate form, long fieldId) {
		// Lookup is by field id within this form; a null result means the id is not part of the
		// form.
		IDynamicFieldTemplate f = DynamicFormHelper.getFieldFromForm(form, fieldId);
		if ( f == null ) {
			// The exception is built as an anonymous subclass, and its message names both the
			// field id and the form id.
			throw new IpdmsRuntimeException("DynamicFieldTemplate " + fieldId
					+ " referenced by value does not exists in FormTemplate with id: " + form.getId()) {};
		}
		return f;
	}

	/**
	 * Fills the Variante's PDF template with the request data and then the form instance, and
	 * writes the result to the request's instruction file. It does nothing when the request has no
	 * Variante or the Variante has no template file.
	 */
	private void renderPdf(IDynamicFormInstance formInstance, ServicoOnline servicoOnline)
			throws IOException {
		Variante variante = servicoOnline.getVariante();
		if ( variante != null ) {
			File template = FileManagerFactory.get(variante).getFile(variante);
			if ( template != null ) {
				File pdfInstrucao = ServicoOnlineFileHelper.getInstance().getFileInstrucao(servicoOnline);
				IPDFBuilder pdfBuilder = new PDFBuilder(template.getAbsolutePath());
				pdfBuilder.fillWith(servicoOnline);
				pdfBuilder.fillWith(formInstance);
				pdfBuilder.render(pdfInstrucao.getAbsolutePath(), true);
			}
		}
	}
}
