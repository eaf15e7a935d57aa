package com.ixberex.ipdms.utils;

import com.ixberex.ipdms.administration.IColaboradorService;
import com.ixberex.ipdms.administration.IProcessoCRUDService;
import com.ixberex.ipdms.administration.formbean.ColaboradorForm;
import com.ixberex.ipdms.administration.formbean.OrganicaForm;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.util.NumberUtils;
import com.ixberex.util.StringsUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * Utilitário para validação de dados.
 *
 */
public abstract class ValidationUtils {

	private static final Log log = LogFactory.getLog(ValidationUtils.class);

	/**
	 * Valida campos num objecto <code>Conteudo</code>.
	 *
	 * @param bean
	 * @param va
	 * @param field
	 * @param errors
	 * @param validator
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário
	 */
	public static boolean validarConteudo(Object bean, ValidatorAction va, Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
		try {
			Conteudo conteudo = (Conteudo) PropertyUtils.getProperty(bean, field.getProperty());

			// A missing Conteudo is not validated and is accepted.
			if (conteudo == null) {
				return true;
			}

			return validarConteudo(conteudo, getMandatoryFields(field), getOptionalFields(field), va, field, errors, request);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			errors.add(field.getKey(),
					Resources.getActionMessage(request, va, field));
			return false;
		}
	}

	/**
	 * Valida campos numa lista de objectos <code>Conteudo</code>.
	 *
	 * @param bean
	 * @param va
	 * @param field
	 * @param errors
	 * @param validator
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário
	 */
	public static boolean validarConteudos(Object bean, ValidatorAction va, Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
		try {
			List<Conteudo> conteudos = (List<Conteudo>) PropertyUtils.getProperty(bean, field.getProperty());

			// A null or empty list is accepted. The first invalid Conteudo stops the loop.
			if (CollectionUtils.isEmpty(conteudos)) {
				return true;
			}

			for (Conteudo c : conteudos) {
				if (!validarConteudo(c, getMandatoryFields(field), getOptionalFields(field), va, field, errors, request)) {
					return false;
				}
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			errors.add(field.getKey(),
					Resources.getActionMessage(request, va, field));
			return false;
		}


		return true;
	}

	/**
	 * Valida um objectos numa lista de objectos.
	 *
	 *
	 * @param bean
	 * @param va
	 * @param field
	 * @param errors
	 * @param validator
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 */
	public static boolean validarObjectos(Object bean, ValidatorAction va, Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
		try {
			List<Object> objectos = (List<Object>) PropertyUtils.getProperty(bean, field.getProperty());

			if (CollectionUtils.isEmpty(objectos)) {
				return true;
			}

			final String idField = StringsUtils.toStr(field.getVarValue("campo-identificador"));
			final String deleteField = StringsUtils.toStr(field.getVarValue("campo-eliminar"));
			final String[] mandatoryFields = getMandatoryFields(field);
			final String[] optionalFields = getOptionalFields(field);
			// type of mandatory fields
			final String[] mandatoryFieldsType = parseFields(StringsUtils.toStr(field.getVarValue("tipo-campos-obrigatorios")));
			// type of optional fields
			final String[] optionalFieldsType = parseFields(StringsUtils.toStr(field.getVarValue("tipo-campos-opcionais")));

			for (Object o : objectos) {
				// Validation stops at the first invalid object, so at most one message is added
				// per field.
				if (!validarObjecto(o, idField, deleteField, mandatoryFields, optionalFields, va, field, errors, request)) {
					return false;
				}
				// Structural checks come first and type checks second.
				if (!validarDadosObjecto(o, mandatoryFields, mandatoryFieldsType, optionalFields, optionalFieldsType)) {
					errors.add(field.getKey(),
							Resources.getActionMessage(request, va, field));
					return false;
				}
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			errors.add(field.getKey(),
					Resources.getActionMessage(request, va, field));
			return false;
		}


		return true;
	}

	/**
	 * Valida um conteúdo.
	 *
	 * @param conteudo
	 * @param mandatoryFields
	 * @param optionalFields
	 * @param va - actionValidator
	 * @param field - field
	 * @param errors
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	private static boolean validarConteudo(Conteudo conteudo, String[] mandatoryFields, String[] optionalFields, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		return validateObject(conteudo, NumberUtils.getInt(conteudo.getNumeroConteudo()), mandatoryFields, optionalFields, va, field, errors, request);

	}

	/**
	 *
	 * @param obj
	 * @param id
	 * @param mandatoryFields
	 * @param optionalFields
	 * @param va
	 * @param field
	 * @param errors
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	private static boolean validateObject(Object obj, long id, String[] mandatoryFields, String[] optionalFields, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// se for um novo conteúdo
		final boolean isNewContent = id == 0;

		// A numeroConteudo that NumberUtils.getInt maps to 0 marks the content as new.
		if (isNewContent) {

			// A new row with every listed field blank is treated as an unused blank line and
			// passes. Once any mandatory or optional field has content, the mandatory fields must
			// all be filled.
			if (!hasValues(mandatoryFields, obj) && !hasValues(optionalFields, obj)) {
				return true;
			}

			if (!hasAllMandatoryFields(mandatoryFields, obj)) {
				errors.add(field.getKey(),
						Resources.getActionMessage(request, va, field));

				return false;
			}
		} else {

			// For an existing content, a request parameter "cut#<id>" makes it skip the mandatory
			// check. Only the parameter's presence counts, not its value.
			if (request.getParameter("cut#" + id) != null) {
				return true;
			}

			if (!hasAllMandatoryFields(mandatoryFields, obj)) {
				errors.add(field.getKey(),
						Resources.getActionMessage(request, va, field));

				return false;
			}
		}

		return true;
	}

	/**
	 *
	 * @param o
	 * @param idField
	 * @param deleteField
	 * @param mandatoryFields
	 * @param optionalFields
	 * @param va
	 * @param field
	 * @param errors
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	private static boolean validarObjecto(Object o, String idField, String deleteField, String[] mandatoryFields, String[] optionalFields, ValidatorAction va, Field field, ActionMessages errors, HttpServletRequest request) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// se for um novo objecto
		final boolean isNew = isNew(o, idField);

		if (isNew) {

			if (!hasValues(mandatoryFields, o) && !hasValues(optionalFields, o)) {
				return true;
			}

			if (!hasAllMandatoryFields(mandatoryFields, o)) {
				errors.add(field.getKey(),
						Resources.getActionMessage(request, va, field));

				return false;
			}
		} else {

			// Deletion is only checked when the validator declares "campo-eliminar". Existing rows
			// marked for deletion skip the mandatory check.
			if (StringUtils.isNotEmpty(deleteField)
					&& isToDelete(o, deleteField)) {
				return true;
			}

			if (!hasAllMandatoryFields(mandatoryFields, o)) {
				errors.add(field.getKey(),
						Resources.getActionMessage(request, va, field));

				return false;
			}
		}

		return true;
	}

	/**
	 * Valida os dados do objecto
	 *
	 * @param o
	 * @param mandatoryFields
	 * @param mandatoryFieldsType
	 * @param optionalFields
	 * @param optionalFieldsType
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.NoSuchMethodException
	 */
	private static boolean validarDadosObjecto(Object o, String[] mandatoryFields, String[] mandatoryFieldsType, String[] optionalFields, String[] optionalFieldsType) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// The first pass checks the mandatory fields and the second pass checks the optional
		// fields. Each field name is paired by index with its declared type, so the type list must
		// be at least as long as the field list, or the lookup goes out of bounds.
		for (int i = 0; i < 2; i++) {
			String[] fields = i == 0 ? mandatoryFields : optionalFields;
			String[] types = i == 0 ? mandatoryFieldsType : optionalFieldsType;

			final int len = ArrayUtils.getLength(fields);
			for (int c = 0; c < len; c++) {
				Object valor = PropertyUtils.getProperty(o, fields[c]);
				if (valor != null) {
					// if integer test if it is valid (a number)
					if (types[c].equals("integer")) {
						try {
							Integer.parseInt(valor.toString());
						} catch (NumberFormatException nfe) {
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 *
	 * @param fields
	 * @param o
	 * @return <code>true</code> if has values, <code>false</code> otherwise.
	 * @throws java.lang.NoSuchMethodException
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 */
	private static boolean hasValues(String[] fields, Object o) throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		if (fields == null) {
			return false;
		}

		if (o == null) {
			return false;
		}

		for (int i = 0; i < fields.length; i++) {
			Object value = PropertyUtils.getProperty(o, fields[i]);

			// Returns true as soon as any field has non-blank text. A null object or a null list
			// counts as having no values.
			if (value != null && StringUtils.isNotBlank(value.toString())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Testa se está preenchido todos os campo obrigatórios
	 *
	 * @param mandatoryFields
	 * @param o
	 * @return <code>true</code> se <i>tem</i>, <code>false</code> caso contrário.
	 * @throws java.lang.NoSuchMethodException
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.reflect.InvocationTargetException
	 */
	private static boolean hasAllMandatoryFields(String[] mandatoryFields, Object o) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// A null list yields false, but in practice parseFields never returns null. With no
		// mandatory fields declared, the array is empty and the loop accepts.
		if (mandatoryFields == null) {
			return false;
		}

		if (o == null) {
			return false;
		}

		for (int i = 0; i < mandatoryFields.length; i++) {
			Object value = PropertyUtils.getProperty(o, mandatoryFields[i]);

			// Blank text such as "   " counts as missing, in the same way as null.
			if (value == null || StringUtils.isBlank(value.toString())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Compara os campos com a correspondente confirmação.
	 *
	 * @param bean
	 * @param va
	 * @param field
	 * @param errors
	 * @param validator
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 */
	public static boolean compararCampos(Object bean, ValidatorAction va, Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
		try {
			String value = (String) PropertyUtils.getProperty(bean, field.getProperty());
			String confirm = (String) PropertyUtils.getProperty(bean, field.getVarValue("confirma"));

			// if text is empty or null then return ok
			if (GenericValidator.isBlankOrNull(value)) {
				return true;
			}

			try {
				// The comparison is case-sensitive, and a null confirmation does not match.
				if (value.equals(confirm)) {
					return true;
				}
				errors.add(field.getKey(),
						Resources.getActionMessage(request, va, field));
				return false;
			} catch (Exception e) {
				errors.add(field.getKey(),
						Resources.getActionMessage(request, va, field));
				return false;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			errors.add(field.getKey(),
					Resources.getActionMessage(request, va, field));
			return false;
		}
	}

	/**
	 * Indica se um objecto é novo ou não.
	 *
	 * @param o
	 * @param idField - O nome do campo identificador do objecto
	 * @return <code>true</code> se for <i>novo</i>, <code>false</code> caso contrário.
	 * @throws java.lang.NoSuchMethodException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.IllegalAccessException
	 */
	private static boolean isNew(Object o, String idField) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Object value = PropertyUtils.getProperty(o, idField);

		if (value == null) {
			// A null identifier, or one that does not parse as an int, counts as new, because
			// toInt returns 0 for unparseable text. For example, "abc" counts as new and "17" does
			// not.
			return true;
		}

		final int i = org.apache.commons.lang.math.NumberUtils.toInt(value.toString());
		return i == 0;
	}

	/**
	 * Indica se um objecto foi marcado para ser eliminado.
	 *
	 * @param o
	 * @param deleteField - O nome do campo marcador de eliminação.
	 * @return <code>true</code> se for <i>para eliminar</i>, <code>false</code> caso contrário.
	 * @throws java.lang.NoSuchMethodException
	 * @throws java.lang.reflect.InvocationTargetException
	 * @throws java.lang.IllegalAccessException
	 */
	private static boolean isToDelete(Object o, String deleteField) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Object value = PropertyUtils.getProperty(o, deleteField);
		// Only text equal to "true", ignoring case, marks the row for deletion. A null property
		// value makes toString throw, and the public caller catches that and reports it as a field
		// error.
		return Boolean.valueOf(value.toString());
	}

	/**
	 * Verifica se o login do utilizador já existe.
	 *
	 * @param bean
	 * @param va
	 * @param field
	 * @param errors
	 * @param validator
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 */
	public static boolean loginDuplicado(Object bean, ValidatorAction va, Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
		ColaboradorForm form = (ColaboradorForm) bean;
		IColaboradorService colaboradorService = (IColaboradorService) SpringAppContext.getBeanByName("colaboradorService");
		// The form's number is passed with the login, which lets the service tell whether a match
		// is this same collaborator.
		final boolean exists = colaboradorService.exists(form.getLogin(), form.getNumero());
		if (exists) {
			errors.add(field.getKey(), Resources.getActionMessage(validator, request, va, field));
		}
		return !exists;
	}

	/**
	 * Verifica se o número de contribuínte/NIF da entidade já existe.
	 *
	 * @param bean
	 * @param va
	 * @param field
	 * @param errors
	 * @param validator
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 */
	public static boolean numeroFiscalEntidadeDuplicado(Object bean, ValidatorAction va, Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
		EntidadeFormBean form = (EntidadeFormBean) bean;
		boolean exists = false;
		// The duplicate lookup runs only for entities with id 0 and a filled NIF. Edits to
		// existing entities are never checked here.
		if (!StringUtils.isEmpty(form.getNif()) && form.getId() == 0) {
			exists = !RepositoryFactory.getEntidadeRepository().getAll(form.getNif()).isEmpty();
		}
		if (exists) {
			errors.add(field.getKey(), Resources.getActionMessage(validator, request, va, field));
		}
		return !exists;
	}
	/**
	 * Letters, digits and dots only. Pattern.matches requires the whole login to match, not just
	 * part of it.
	 */
	private static String SPECIALCHARREGEX = "[a-zA-Z0-9.]*";

	/**
	 * Verifica se o login não tem caracteres especiais.
	 *
	 * @param bean
	 * @param va
	 * @param field
	 * @param errors
	 * @param validator
	 * @param request
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 */
	public static boolean validLogin(Object bean, ValidatorAction va, Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
		ColaboradorForm form = (ColaboradorForm) bean;
		// An empty login fails without adding a message, so the message is presumably left to a
		// separate required-field rule.
		if (StringUtils.isEmpty(form.getLogin())) {
			return false;
		}
		final boolean valid = Pattern.matches(SPECIALCHARREGEX, form.getLogin());
		if (!valid) {
			errors.add(field.getKey(), Resources.getActionMessage(validator, request, va, field));
		}
		return valid;
	}
	private static final int NIF_LENGTH = 9;

	/**
	 * Verifica se um NIF é válido.
	 *
	 * @param s
	 * @return <code>true</code> se for <i>válido</i>, <code>false</code> caso contrário.
	 */
	public static boolean isNumeroContribuinte(String s) {
		// Accepts only nine-character values made of digits alone, and then parses each character
		// as a digit. So "123456789" is checked, while null, "12345678", "-12345678" and
		// "1234567890" return false without any check-digit work.
		if (StringsUtils.toStr(s).length() == NIF_LENGTH && org.apache.commons.lang.math.NumberUtils.isDigits(s)) {
			int nif[] = new int[NIF_LENGTH];
			for (int i = 0; i < NIF_LENGTH; i++) {
				nif[i] = Integer.parseInt(s.substring(i, i + 1));
			}

			int soma = 0;
			for (int i = 0; i < NIF_LENGTH - 1; i++) {
				// The first eight digits get weights from 9 down to 2, and the ninth digit is the
				// check digit. Take "123456789": 1*9+2*8+3*7+4*6+5*5+6*4+7*3+8*2 = 156.
				soma += nif[i] * (9 - i);
			}
			final int resto = soma % 11;
			// With soma 156, resto is 156 % 11 = 2 and digi is 11 - 2 = 9, which matches the last
			// digit 9, so the value is valid. A resto of 0 or 1 gives 11 or 10, and both fold to
			// 0.
			int digi = 11 - resto;
			if (digi > 9) {
				digi = 0;
			}
			return digi == nif[8];
		}
		return false;
	}

	/**
	 * Divide uma string em vários campos
	 *
	 * @param fields
	 * @return Um array de strings com cada espécie de campo.
	 */
	private static String[] parseFields(String fields) {
		if (StringUtils.isNotEmpty(fields)) {
			// Splitting on "," keeps spaces, so "a, b" produces a field named " b". An empty or
			// null declaration gives an empty array instead of [""].
			return fields.split(",");
		}
		return new String[]{};
	}

	/**
	 * Retorna um array de String que represente os campos mandatórios.
	 *
	 * @param field
	 * @return um array de strings representando os campos mandatórios.
	 */
	private static String[] getMandatoryFields(Field field) {
		return parseFields(StringsUtils.toStr(field.getVarValue("campos-obrigatorios")));
	}

	/**
	 * Retorna um array de String que represente os campos opcionais.
	 *
	 * @param field
	 * @return um array de strings representando os campos opcionais.
	 */
	private static String[] getOptionalFields(Field field) {
		return parseFields(StringsUtils.toStr(field.getVarValue("campos-opcionais")));
	}

	/**
	 * Checks if the organica is no longer linked (direct children, process and collaborators).
	 *
	 * @param bean
	 * @param va
	 * @param field
	 * @param errors
	 * @param validator
	 * @param request
	 * @return <code>true</code> if the organica may be inactive, <code>false</code> otherwise.
	 */
	public static boolean canOrganicaBeInactive(Object bean, ValidatorAction va, Field field, ActionMessages errors, Validator validator, HttpServletRequest request) {
		IColaboradorService colaboradorService = (IColaboradorService) SpringAppContext.getBeanByName("colaboradorService");
		IProcessoCRUDService processoCRUDService = (IProcessoCRUDService) SpringAppContext.getBeanByName("processoService");

		OrganicaForm form = (OrganicaForm) bean;

		// The checks only run when a saved organica, with an id greater than 0, is being set
		// inactive. New or active ones always pass.
		if (form.getOrganica().getId() > 0 && !form.getOrganica().isActive()) {

			Organica organica = form.getOrganica();

			// no direct childs
			if (CollectionUtils.isNotEmpty(organica.getActiveChilds())) {
				errors.add(field.getKey(), new ActionMessage("errors.organica.cannotbeinactive.activechilds", new String[0]));
				return false;
			}

			List<Processo> processos = processoCRUDService.getProcessoByOrganicaPrincipal(organica);

			if (CollectionUtils.isNotEmpty(processos)) {
				// The message names only the first linked process, as an example.
				errors.add(field.getKey(), new ActionMessage("errors.organica.cannotbeinactive.processo", new String[]{processos.get(0).getTitulo()}));
				return false;
			}

			List<ColaboradorInfo> colaboradores = colaboradorService.getByOrganicaPricipal(organica);

			if (CollectionUtils.isNotEmpty(colaboradores)) {
				// The message names only the first linked collaborator's login.
				errors.add(field.getKey(), new ActionMessage("errors.organica.cannotbeinactive.colaborador", new String[]{colaboradores.get(0).getLogin()}));
				return false;
			}
		}

		return true;

	}
}
