package com.ixberex.ipdms.modules.dynamicform.services;

import com.ixberex.agora.dynamicform.DynamicFieldTemplateDPO;
import com.ixberex.agora.dynamicform.DynamicFormTemplateDPO;
import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;

/**
 * This is the API for IPDMS to present the Dynamic Form module. In other words, a service, called by other domain modules to get dynamic forms for treatment with
 * C/R, create/read/update/delete, and this service answers with the forms and fields, or handles the form data CRUD.
 */
public interface DynamicFormService
{
	/**
	 * Templates can be looked up by name, numeric id or variante; lookup failures are reported as
	 * IpdmsRuntimeException.
	 */
	DynamicFormTemplateDTO getTemplate( String formName ) throws IpdmsRuntimeException;

	DynamicFormTemplateDTO getTemplate( long formId ) throws IpdmsRuntimeException;

	DynamicFormTemplateDTO getTemplateByVariante( int variante ) throws IpdmsRuntimeException;
	
	/**
	 * fetchFields controls whether the returned template also carries its fields.
	 */
	DynamicFormTemplate toTemplate( DynamicFormTemplateDTO dto, boolean fetchFields );
	
	/**
	 * Only active templates are returned, as an array.
	 */
	DynamicFormTemplateDTO[] getAllActiveFormTemplates();

	/**
	 * Creates a new form from the DTO and returns the stored result.
	 */
	DynamicFormTemplateDTO createForm(DynamicFormTemplateDTO form);

	/**
	 * Actualiza as <b>alterações básicas</b> de um formulário, actualizando também estritamente o template da CMS de conteúdo principal (ou seja não cria nem altera
	 * fields) para o Alfresco e somente cria um change request para o CoreAgora, ficando este CR accessível em 'para aprovação' para o CoreAgora. Esta função
	 * interna do service será executada por este método somente se não forem detectadas <b>alterações nos fields</b>. Caso sejam detectadas alterações nos fields,
	 * este fica responsável para mudar nos registos internos do IPDMS o form e fields, criar o(s) CR(s) e entregar acesso ao form para edição consoante seja
	 * necessário para a aprovação dos CR(s). <br />
	 * Após aprovação dos CR(s) encarrega o MS Core Agora para <b>propagar para o Alfresco</b> e <b>deploy</b> perante os outros módulos caso se aplique.
	 */
	DynamicFormTemplateDTO updateForm(DynamicFormTemplateDTO form);


	/**
	 * Same active set as getAllActiveFormTemplates, but in the presentation type.
	 */
	DynamicFormTemplateDPO[] getAllActiveFormTemplatesForPresentation();

	/**
	 * Fields belonging to the form with the given id.
	 */
	DynamicFieldTemplateDPO[] getFormFields( long dynamicFormId );

}
