/*
 * Validates the files uploaded in a FlowBeanWithFiles against the variant's document types, each
 * item's allowed extensions and the upload policy. The two public entry points run their own type
 * and presence checks and then the shared duplicate document number check. All problems go to
 * Errors as global errors (null property) with message arguments, and no check stops at the first
 * error, so one submission can collect several messages.
 */
package com.ixberex.ipdms.instrucao.util;

import com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.instrucao.formbean.FileItemUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FileUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanWithFiles;
import com.ixberex.ipdms.integration.struts.upload.ValidatableFormFile;
import com.ixberex.ipdms.io.util.FileUploadPolicyProperties;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.upload.FormFile;
import org.springframework.validation.Errors;

public abstract class FlowBeanWithFilesValidator extends FlowBeanValidator {

	/**
	 * Only feeds the limits shown in size and type messages; whether a file is invalid is already
	 * decided by the ValidatableFormFile.
	 */
	private final FileUploadPolicyProperties fileUploadPolicy;

	public FlowBeanWithFilesValidator(FileUploadPolicyProperties fileUploadPolicy) {
		this.fileUploadPolicy = fileUploadPolicy;
	}

	/**
	 * Validate uploaded files.
	 * 
	 * @param flowBean
	 * @param errors
	 */
	public void validateDocAnexadosUpload(FlowBeanWithFiles flowBean, Errors errors) {
		validateMandatoryTipificacoes(flowBean, errors);
		// Runs even when the tipificação check above has already added errors.
		checkForDuplicatedNumeroDocumento(flowBean, errors);
	}

	/**
	 * Validate uploaded files.
	 * 
	 * @param flowBean
	 * @param errors
	 */
	public void validateDocItensUpload(FlowBeanWithFiles flowBean, Errors errors) {
		validateMandatoryTipificacoesInItemFiles(flowBean, errors);
		checkForDuplicatedNumeroDocumento(flowBean, errors);
	}

	public void validateMandatoryTipificacoes(FlowBeanWithFiles flowBean, Errors errors) {
		for (FileUploadFormBean added : flowBean.getAddedDocuments()) {
			// Every added document is checked for size and type before the mandatory-type check,
			// whatever its type.
			validateUploadedFile(null, added.getFile().getFormFile(), errors);
		}

		if (flowBean.hasTipificacoesObrigatorias()) {
			// filtrar tipos de documentos anexados
			for (VarianteTipoDocumentoAnexado tipo : flowBean.getVariante().getTiposDocumentoInstrucao()) {
				// A type needs an uploaded file only when it is mandatory and not a physical
				// document; a missing one adds an error carrying the type's description.
				if (tipo.isObrigatorio() && !tipo.isDocumentoFisico()
						&& !checkIfTipoDocumentoIsPresent(tipo.getId().getTipoDocumento(), flowBean.getAddedDocuments())) {
					errors.rejectValue(null, "webflow.anexos.tipificacaoobrigatoria.naopresente",
							new String[] { tipo.getId().getTipoDocumento().getDescricao() }, "");
				}
			}
		}
	}

	public void validateMandatoryTipificacoesInItemFiles(FlowBeanWithFiles flowBean, Errors errors) {
		if (CollectionUtils.isNotEmpty(flowBean.getItensWithFile())) {
			for (FileItemUploadFormBean fileUpload : flowBean.getItensWithFile()) {

				// Finds the variant entry whose document type equals the item's type, to learn
				// whether the item is mandatory.
				VarianteTipoDocumentoAnexado tipoDocumento = getTipoDocumentoVariante(fileUpload.getItem(), flowBean);

				if (tipoDocumento.isObrigatorio() && fileUpload.getFile().isFormFileEmpty()
						&& !fileUpload.isDocumentoFisico()) {
					// if obrigatorio e o ficheiro for vazio
					errors.rejectValue(null, "webflow.itemwithfiles.obrigatorio.naopresente",
							new String[] { fileUpload.getItem().getDescricao() }, "");
				}

				// The size and type check runs only when the extension check passed, so a file
				// with a disallowed extension gets one type error, not two.
				boolean validFile = validateItemFileExtensions(fileUpload, errors);
				if (validFile) {
					validateUploadedFile(null, fileUpload.getFile().getFormFile(), errors);
				}

			}
		}
	}

	public void validateUploadedFile(String property, FormFile uploadedFile, Errors errors) {
		if (uploadedFile instanceof ValidatableFormFile) {
			ValidatableFormFile formFile = (ValidatableFormFile) uploadedFile;
			// Size is checked first, so a file both too large and of a wrong type reports only the
			// size error.
			if (formFile.isInvalidSize()) {
				errors.rejectValue(property, "webflow.fileupload.invalidfilesize",
						new String[] { formFile.getFileName(),
								FileUtils.byteCountToDisplaySize(formFile.getFileSize()),
								FileUtils.byteCountToDisplaySize(fileUploadPolicy.getMaxFileSizeInBytes()) }, "");
			} else if (formFile.isInvalidType()) {
				errors.rejectValue(property, "webflow.fileupload.invalidfiletype",
						new String[] { formFile.getFileName(), fileUploadPolicy.getValidTypesDescription() }, "");
			}
		}
	}

	public void validateMainFile(FlowBeanWithFiles flowBean, Errors errors) {
		int numberOfMainFilesSelected = flowBean.getNumberOfMainFiles();
		// Exactly one main file passes; none or several each add one error.
		if (numberOfMainFilesSelected == 0) {
			errors.rejectValue(null, "webflow.anexos.seleccionarprincipal.vazio");
		} else if (numberOfMainFilesSelected > 1) {
			// reset selection
			flowBean.resetMainFile();
			errors.rejectValue(null, "webflow.anexos.seleccionarprincipal.maisqueum");
		}
	}

	private boolean checkIfTipoDocumentoIsPresent(TipoDocumentoAnexado tipo, List<FileUploadFormBean> itens) {
		if (CollectionUtils.isNotEmpty(itens)) {
			for (FileUploadFormBean fileUpload : itens) {
				// Assumes every added document's file implements IFileUploadWithTipoFormBean;
				// otherwise the cast throws ClassCastException.
				IFileUploadWithTipoFormBean fileUploadWithTipo = (IFileUploadWithTipoFormBean) fileUpload.getFile();
				if (tipo.equals(fileUploadWithTipo.getTipoDocumentoAnexado())) {
					return true;
				}
			}
		}
		return false;
	}

	private void checkForDuplicatedNumeroDocumento(FlowBeanWithFiles flowBean, Errors errors) {
		// One set spans both loops, so a number first used by an added document and later by an
		// item file is flagged on the item. Only new files are flagged, yet existing files still
		// record their numbers: existing A "12" then new B "12" flags B, but new B then existing A
		// flags nothing.
		Set<String> numeros = new HashSet<String>();
		for (FileUploadFormBean fu : flowBean.getAddedDocuments()) {
			String nd = fu.getFileInterface().getNumeroDocumento();
			if (StringUtils.isNotEmpty(nd)) {
				if (fu.getFile().isNewFile() && numeros.contains(nd)) {
					errors.rejectValue(null, "webflow.fileupload.numerodocumento.duplicated",
							new String[] { fu.getFile().getDescription(), nd }, "");
				}
				numeros.add(nd);
			}
		}
		for (FileItemUploadFormBean fu : flowBean.getItensWithFile()) {
			// Items with no file or no form file take no part in the check.
			if (fu.getFile() != null && fu.getFile().getFormFile() != null) {
				String nd = fu.getFileInterface().getNumeroDocumento();
				if (StringUtils.isNotEmpty(nd)) {
					if (fu.getFile().isNewFile() && numeros.contains(nd)) {
						errors.rejectValue(null, "webflow.fileupload.numerodocumento.duplicated",
								new String[] { fu.getItem().getDescricao(), nd }, "");
					}
					numeros.add(nd);
				}
			}
		}
	}

	private VarianteTipoDocumentoAnexado getTipoDocumentoVariante(TipoDocumentoAnexado tipoDocumento,
			FlowBeanWithFiles flowBean) {
		for (VarianteTipoDocumentoAnexado tipoDocumentoAnexado : flowBean.getVariante().getTiposDocumentoInstrucao()) {
			if (tipoDocumentoAnexado.getId().getTipoDocumento().equals(tipoDocumento)) {
				return tipoDocumentoAnexado;
			}
		}
		// Null when no variant entry has this document type.
		return null;
	}

	private boolean validateItemFileExtensions(FileItemUploadFormBean fileUpload, Errors errors) {
		String extentions = fileUpload.getItem().getExtensoes();
		FormFile formFile = fileUpload.getFile().getFormFile();

		if (formFile != null && StringUtils.isNotEmpty(extentions)) {

			// Entries are not trimmed, so "pdf, doc" yields " doc", which never matches; the file
			// name is lowercased, so "Report.PDF" gives "pdf" and matches "pdf,doc", but uppercase
			// list entries never match.
			String[] exts = extentions.split(",");

			if (ArrayUtils.isNotEmpty(exts)) {

				String fileExtension = FilenameUtils.getExtension(formFile.getFileName().toLowerCase());

				boolean valid = false;
				for (String ext : exts) {
					if (fileExtension.equals(ext)) {
						valid = true;
						break;
					}
				}

				if (!valid) {
					errors.rejectValue(null, "webflow.fileupload.invalidfiletype",
							new String[] { formFile.getFileName(), extentions }, "");
					return false;
				} else {
					return true;
				}
			}

		}

		// With no form file or no extension list, any extension is accepted.
		return true;
	}

}
