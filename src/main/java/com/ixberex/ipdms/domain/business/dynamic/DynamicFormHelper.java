/*
 * Static helpers that move dynamic-form field values between an HTTP request, session objects,
 * DTOs and persisted form instances, all held in maps keyed by field template. A typical flow
 * binds request parameters into the template-to-instance map with fillFromRequest, resolves
 * expressions with preProcessSessionValues and refreshDynamicValues, then copies non-empty values
 * into a form instance with fillNewInstanceWithValues, which saveDynamicForm persists. Tables of
 * fields get special handling throughout: their cells are IndexedFieldInstance children of the
 * table instance, told apart by row index and siglaId. In the request and form-filling paths,
 * instances are built through a DynamicInstanceFactory, so behaviour for each template type lives
 * in its fillers.
 */
package com.ixberex.ipdms.domain.business.dynamic;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.dto.FieldInstanceDto;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;
import com.ixberex.ipdms.mobile.entities.dynamicform.instance.FieldInstanceDTOMobile;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldRelation;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.domain.RadioField;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.IPDFBuilder;
import com.ixberex.ipdms.utils.pdf.PDFBuilder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dozer.Mapper;

public class DynamicFormHelper {

	/**
	 * Debug messages trace request binding and dynamic value resolution; a warning reports a
	 * missing session object.
	 */
	private static final Log log = LogFactory.getLog(DynamicFormHelper.class);

	/**
	 * Tries to get fields values from request and set in the already instantiated instances.
	 */
	public static void fillFromRequest(Map<IDynamicFieldTemplate, IGenericFieldInstance> fields, HttpServletRequest request, DynamicInstanceFactory instanceFactory, Map<String,Integer> customTableSize) {

		// Tables are expanded row by row into indexed child instances; every other field is
		// rebound through getValueFromRequest, which may replace the map value or set it to null
		// when the parameter is absent.
		for (Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : fields.entrySet()) {
			if (entry.getKey().getType() == FieldType.TABLEOFFIELDS) {

				TableOfFieldsField tableField = (TableOfFieldsField)entry.getKey();
				IGenericFieldInstance tableInstance = entry.getValue();

				// First, check for the client's reported number of rows (not the
				// template's number). This allows dynamic rows insertion
				int tableSize = NumberUtils.toInt(request.getParameter(tableField.getSiglaId() + "-numRows"));
				// If we did not find the parameter in the request, use
				// the template defined number
				if (tableSize == 0) tableSize = tableField.getNumberOfRows();
				// The row count actually used is recorded per table siglaId in customTableSize, an
				// output parameter: a parameter t1-numRows=3 records 3, while a missing, zero or
				// non-numeric value, for which NumberUtils.toInt gives 0, records the template's
				// row count.
				customTableSize.put(tableField.getSiglaId(), new Integer(tableSize));

				// Every row index from 0 to tableSize-1 gets one cell per column template, so rows
				// beyond those already held are created on demand.
				for(int i = 0 ; i < tableSize ; i++) {
					for (IDynamicFieldTemplate fieldTemplate : tableField.getFields()) {
						// check if there is already an instance initialized (from a previously
						// rendered instance, for example). If not, get another one
						IndexedFieldInstance fi = getInstance(entry.getValue().getFields(),i,fieldTemplate);
						// When no cell exists yet for this row and column, the factory builds one
						// for index i with no value.
						if (fi == null) {
							fi = instanceFactory.getInstance(fieldTemplate,null,i);
							// Add here to allow the value setting
							fi.setParentField(tableInstance);
							tableInstance.getFields().add(fi);
						}
						// get filled value
						String fieldId = fi.getElementId();
						// The element id is the request parameter name; an absent parameter sets
						// the cell value to null, clearing any earlier value.
						fi.setValue(request.getParameter(fieldId));
						
						// For these five field types the filled cell is passed once more to the
						// factory, which hands it to the filler registered for its template.
						if(fi.getFieldTemplate().getType()==FieldType.COLABORADOR 
								|| fi.getFieldTemplate().getType()==FieldType.ORGANICA 
								|| fi.getFieldTemplate().getType()==FieldType.ENTIDADE
								|| fi.getFieldTemplate().getType()==FieldType.MORADA
								|| fi.getFieldTemplate().getType()==FieldType.PROCESS){
							
							fi = instanceFactory.getInstance(fi);
							 
						}
					}
				}
			} else {
				// Non-table fields are bound by their siglaId, and the map entry is replaced in
				// place by the instance returned for the request value.
				String fieldId = entry.getKey().getSiglaId();
				entry.setValue(getValueFromRequest(fieldId, entry.getKey(), entry.getValue(), request,instanceFactory));
			}
		}
	}

	/**
	 * Resolves templates whose dynamic value starts with session.: the second segment names an
	 * object in sessionObjects, and the rest is a bean property path read with BeanUtils. For
	 * example, session.user.address.city reads property address.city of sessionObjects.get("user")
	 * and stores its string form as the field value.
	 */
	public static void preProcessSessionValues(Map<IDynamicFieldTemplate, IGenericFieldInstance> fields, Map<String, Object> sessionObjects) {
		for (Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : fields.entrySet()) {
			if (hasSessionDynamicValue(entry.getKey())) {
				String exp = entry.getKey().getDynamicValue();
				String fieldId = StringUtils.substringBetween(exp, "session.", ".");
				String subProperty = StringUtils.substringAfter(exp, "session." + fieldId + ".");
				// A missing session object is only logged and leaves the field untouched; a
				// failing property read aborts the whole pass with a RuntimeException.
				if (sessionObjects.containsKey(fieldId)) {
					try {
						entry.getValue().setValue(BeanUtils.getProperty(sessionObjects.get(fieldId),subProperty));
					} catch (Exception e) {
						throw new RuntimeException("An exception was thrown while getting session property "+subProperty+" from object "+fieldId, e);
					}
				} else {
					log.warn("No such object in session map: " + fieldId);
				}
			}
		}
	}

	/**
	 * Applies each non-session dynamic value expression by reading another field of the same map
	 * through getDynamicValueFromField; the result, possibly an empty string, overwrites the
	 * field's current value.
	 */
	public static void refreshDynamicValues(Map<IDynamicFieldTemplate, IGenericFieldInstance> fields) {
		for (Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : fields.entrySet()) {
			if (hasDynamicValue(entry.getKey())) {
				log.debug("Setting dynamic value for " + entry.getKey().getSiglaId());
				entry.getValue().setValue(getDynamicValueFromField(fields, entry.getKey().getDynamicValue()));
			}
		}
	}

	/**
	 * These two predicates split templates that have a non-empty dynamic value by the session.
	 * prefix, so each expression is handled by exactly one of preProcessSessionValues or
	 * refreshDynamicValues.
	 */
	private static boolean hasSessionDynamicValue(IDynamicFieldTemplate field) {
		return StringUtils.isNotEmpty(field.getDynamicValue()) && field.getDynamicValue().startsWith("session.");
	}

	private static boolean hasDynamicValue(IDynamicFieldTemplate field) {
		return StringUtils.isNotEmpty(field.getDynamicValue()) && !field.getDynamicValue().startsWith("session.");
	}

	/**
	 * Reads a property of the relation object of the field referenced by the expression
	 * @param fields Map of fields and values
	 * @param dynamicFieldExpression Field id followed by the property path,
	 * separated by dots: fieldId.property.subprop
	 * @return The property value, or an empty string if the field is not found or has no value
	 */
	public static String getDynamicValueFromField(Map<IDynamicFieldTemplate, IGenericFieldInstance> fields, String dynamicFieldExpression) {

		// Only the first dot separates the field id from the property path: cliente.morada.rua
		// gives field cliente and path morada.rua, and an expression with no dot gives an empty
		// path.
		String fieldId = StringUtils.substringBefore(dynamicFieldExpression,".");
		String subProperty = StringUtils.substringAfter(dynamicFieldExpression,".");

		try {
			for (Iterator<Entry<IDynamicFieldTemplate, IGenericFieldInstance>> iterator = fields.entrySet()
					.iterator(); iterator.hasNext();) {
				Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry = iterator.next();
				IDynamicFieldTemplate field = entry.getKey();
				// The first entry whose siglaId matches decides the result; the property is read
				// from the instance's relation object, and the instance's string value only
				// decides whether that read happens at all.
				if (field.getSiglaId().equals(fieldId)) {
					IGenericFieldInstance fieldInstance = entry.getValue();
					if (fieldInstance != null && StringUtils.isNotEmpty(fieldInstance.getValue())) {
						 return BeanUtils.getProperty(fieldInstance.getRelationObject(), subProperty);
					} else {
						return "";
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("An exception was thrown while getting value of method "+subProperty+" on object "+fieldId, e);
		}
		return "";
	}

	/**
	 * Linear search of a table's cells for the one at the given row index whose template has the
	 * same siglaId; null means that cell has not been created yet.
	 */
	private static IndexedFieldInstance getInstance(Set<IndexedFieldInstance> list, int index, IDynamicFieldTemplate field) {
		for (IndexedFieldInstance dynamicIndexedFieldInstance : list) {
			if (dynamicIndexedFieldInstance.getIndex() == index && dynamicIndexedFieldInstance.getFieldTemplate().getSiglaId().equals(field.getSiglaId())) {
				return dynamicIndexedFieldInstance;
			}
		}
		return null;
	}

	/**
	 * Returns the instance to store for a non-table field: checkboxes always yield a value, other
	 * types update and pass back previousValue when there is one, and a missing parameter yields
	 * null, dropping any earlier instance.
	 */
	private static IGenericFieldInstance getValueFromRequest(String fieldId, IDynamicFieldTemplate fieldTemplate, IGenericFieldInstance previousValue, HttpServletRequest request, DynamicInstanceFactory instanceFactory ){

		if (fieldTemplate.getType() == FieldType.BOOLEAN) {
			return getCheckboxValueFromRequest(fieldId, fieldTemplate, previousValue, request,instanceFactory );
		} else if (request.getParameter(fieldId) != null) {
			// If the value is in the request, use it
			String attribute = request.getParameter(fieldId);
			log.debug("Dynamic Field " + fieldId + " has value " + attribute + " in request. Binding");
			if (previousValue == null) {
				return instanceFactory.getInstance(fieldTemplate, attribute);
			} else {
				previousValue.setValue(attribute);
				return instanceFactory.getInstance(previousValue);
			}
		} else {
			log.debug("There is no information for dynamic field " + fieldId);
			return null;
		}
	}

	/**
	 * Browsers leave unchecked checkboxes out of a submitted form, so the parameter's presence
	 * maps to "true" and its absence to "false", whatever text was submitted.
	 */
	private static IGenericFieldInstance getCheckboxValueFromRequest(String fieldId, IDynamicFieldTemplate fieldTemplate, IGenericFieldInstance previousValue, HttpServletRequest request, DynamicInstanceFactory instanceFactory) {

		String attribute = Boolean.FALSE.toString();
		if (request.getParameter(fieldId) != null) {
			attribute = Boolean.TRUE.toString();
		}
		if (previousValue == null) {
			return instanceFactory.getInstance(fieldTemplate, attribute);
		} else {
			previousValue.setValue(attribute);
			return instanceFactory.getInstance(previousValue);
		}
	}

	/**
	 * Transforms a list of field instances into a single FormInstance
	 * @param form Form being filled
	 * @param fields Set of fields filled with values
	 * @param factory Factory to generate the instances
	 * @return The newly created instance
	 */
	public static IDynamicFormInstance fillNewInstanceWithValues(IDynamicFormInstance form, 	Map<IDynamicFieldTemplate, IGenericFieldInstance> fields, DynamicInstanceFactory factory) {
		// Builds fresh instances from the map values rather than reusing them, skips empty ones
		// and ties each to form; the form's earlier values are cleared before the new set is
		// added, so the form ends up holding only what this call built.
		Set<IGenericFieldInstance> values = new HashSet<IGenericFieldInstance>();
		for (Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : fields.entrySet()) {
			// A table always yields one new table instance, even with no filled cells; only cells
			// with a non-empty value are copied, and each keeps its row index.
			if (entry.getKey().getType() == FieldType.TABLEOFFIELDS) {
				Set<IndexedFieldInstance> filledValues = new HashSet<IndexedFieldInstance>();
				GenericFieldInstance value = (GenericFieldInstance)factory.getInstance(entry.getKey());
				for (IndexedFieldInstance dynamicIndexedFieldInstance : entry.getValue().getFields()) {
					if (StringUtils.isNotEmpty(dynamicIndexedFieldInstance.getValue())) {
						IndexedFieldInstance indexField = factory.getInstance(dynamicIndexedFieldInstance.getFieldTemplate(), dynamicIndexedFieldInstance.getValue(), dynamicIndexedFieldInstance.getIndex());
						indexField.setParentField(value);
						filledValues.add(indexField);
					}
				}
				// The table instance is tied to the form, while its cells point back to the table
				// through setParentField.
				value.setFormInstance(form);
				value.setFields(filledValues);
				values.add(value);
			} else if (entry.getKey().getType() == FieldType.RADIOINPUT) {
				GenericFieldInstance value = (GenericFieldInstance)entry.getValue();
				if (value != null && !value.isEmpty()) {
					RadioField radioField = (RadioField)value.getFieldTemplate();
					if (radioField != null) {
						Set<OptionValue> options = radioField.getOptions();
						if (options != null) {
							for (OptionValue optionValue : options) {
								if (optionValue.getValue().equals(value.getValue())) {
									IGenericFieldInstance field = factory.getInstance(entry.getKey(), optionValue.getLabel());
									field.setFormInstance(form);
									values.add(field);
								}
							}
						}
					}

				}
			} else {
				// Any other type is copied only when an instance exists and is not empty, so
				// fields missing from the request are left out of the form.
				IGenericFieldInstance value = entry.getValue();
				if (value != null) {
					if (!value.isEmpty()) {
						IGenericFieldInstance field = factory.getInstance(entry.getKey(), value.getValue());
						field.setFormInstance(form);
						values.add(field);
					}
				}
			}
		}
		if(form.getValues()!=null)
			form.getValues().clear();
		
		form.addValues(values);
		return form;
	}

	/**
	 * Loads the form instances linked to the log entries of the service, its parent and its direct
	 * children; returns null rather than an empty list when there are no entries.
	 */
	public static List<IDynamicFormInstance> getAllNotificationFormInstances(ServicoOnline servicoOnline) {
		Collection<SoLog> allSOLogEntries = getSoLogCollectionFromSO(servicoOnline);

		if (CollectionUtils.isNotEmpty(allSOLogEntries))
			return RepositoryFactory.getDynamicFormInstanceRepository().getAllBySoLogList(allSOLogEntries);
		else
			return null;
	}

	/**
	 * Entries are appended in this order: the service's own, then the parent's, then each direct
	 * child's; children of children are not visited and duplicates are not removed.
	 */
	private static Collection<SoLog> getSoLogCollectionFromSO(ServicoOnline so) {

		Collection<SoLog> logEntries = new ArrayList<SoLog>();

		if (CollectionUtils.isNotEmpty(so.getLogEntries()))	logEntries.addAll(so.getLogEntries());

		// Add entries from parent SO or process
		if (so.getProcessoPai() != null && CollectionUtils.isNotEmpty(so.getProcessoPai().getLogEntries())) logEntries.addAll(so.getProcessoPai().getLogEntries());

		// Add entries from linked SOs
		if (CollectionUtils.isNotEmpty(so.getFilhos())) {

			for (ServicoOnline soFilho : so.getFilhos())
				if (CollectionUtils.isNotEmpty(soFilho.getLogEntries())) logEntries.addAll(soFilho.getLogEntries());

		}

		return logEntries;
	}

	/**
	 * Retrieves a Field Template from a Form by it's ID. Iterates through
	 * the fields of tables of fields for a match.
	 */
	public static IDynamicFieldTemplate getFieldFromForm(DynamicFormTemplate form, long fieldId){

		// A top-level field is checked before its table columns and only one level of nesting is
		// searched; the first match is returned, and null means no field has that id.
		for(IDynamicFieldTemplate f : form.getFields()){
			if(f.getId() == fieldId) return f;
			if (f.getType() == FieldType.TABLEOFFIELDS) for (IDynamicFieldTemplate subf :((TableOfFieldsField)f).getFields()) if (subf.getId() == fieldId) return subf;
		}
		return null;
	}

	/**
	 * Walks the template graph (top-level fields, table columns, options, groups and form
	 * validators) and sets each id it reaches to 0; null layouts and null validator, relation and
	 * group sets are skipped.
	 */
	public static void clearIds(DynamicFormTemplate form) {
		form.setId(0);
		if (form.getLayout() != null)
			form.getLayout().setId(0);
		for (IDynamicFieldTemplate field : form.getFields()) {
			field.setId(0);
			if (field.getLayoutData() != null)
				field.getLayoutData().setId(0);
			if (field.getValidators() != null)
				for (DynamicValidator v : field.getValidators())
					v.setId(0);
			if (field.getRelations() != null)
				for (DynamicFieldRelation r : field.getRelations())
					r.setId(0);

			// Table columns get the same reset as top-level fields, including their options.
			if (field instanceof TableOfFieldsField) {
				TableOfFieldsField tfield = (TableOfFieldsField)field;
				for (IDynamicFieldTemplate f : tfield.getFields()) {
					f.setId(0);
					if (f.getLayoutData() != null)
						f.getLayoutData().setId(0);
					if (f.getValidators() != null)
						for (DynamicValidator v : f.getValidators())
							v.setId(0);
					if (f.getRelations() != null)
						for (DynamicFieldRelation r : f.getRelations())
							r.setId(0);

					if (f instanceof OptionField)
						for (OptionValue option : ((OptionField)f).getOptions())
							option.setId(0);
				}
			}
			if (field instanceof OptionField) {
				for (OptionValue option : ((OptionField)field).getOptions())
					option.setId(0);
			}
		}
		if (form.getGroups() != null)
			for (DynamicGroupField group : form.getGroups()) {
				group.setId(0);
				if (group.getLayout() != null)
					group.getLayout().setId(0);
				if (group.getLayoutData() != null)
					group.getLayoutData().setId(0);
			}
		if (form.getValidators() != null)
			for (DynamicValidator v : form.getValidators())
				v.setId(0);
	}

	/**
	 * Converts submitted DTOs into a map keyed by field template, using the dtoMapper bean from
	 * the Spring context; each value and each of its table cells is linked to the template found
	 * by id in formTemplate. An unknown template id raises IllegalArgumentException through
	 * findField, and when two DTOs share a template only the later one stays in the map.
	 */
	public static Map<IDynamicFieldTemplate, IGenericFieldInstance> dtoToDomain(
			FieldInstanceDto[] valuesDto, DynamicFormTemplate formTemplate) {
		Mapper mapper = (Mapper)SpringAppContext.getBeanByName("dtoMapper");
		Map<IDynamicFieldTemplate, IGenericFieldInstance> values = new HashMap<IDynamicFieldTemplate, IGenericFieldInstance>();
		for (FieldInstanceDto fieldInstanceDto : valuesDto) {
			GenericFieldInstance value = mapper.map(fieldInstanceDto, GenericFieldInstance.class);
			value.setFieldTemplate(findField(formTemplate, value.getFieldTemplateId()));
			if (CollectionUtils.isNotEmpty(value.getFields())) {
				for (IndexedFieldInstance idxvalue : value.getFields()) {
					idxvalue.setFieldTemplate(findField(formTemplate, idxvalue.getFieldTemplateId()));
				}
			}
			values.put(value.getFieldTemplate(),value);
		}
		return values;
	}

	/**
	 * Same conversion as dtoToDomain, for the mobile DTO type, with the same lookup and failure
	 * rules.
	 */
	public static Map<IDynamicFieldTemplate, IGenericFieldInstance> dtoMobileToDomain(
			FieldInstanceDTOMobile[] valuesDto, DynamicFormTemplate formTemplate) {
		Mapper mapper = (Mapper)SpringAppContext.getBeanByName("dtoMapper");
		Map<IDynamicFieldTemplate, IGenericFieldInstance> values = new HashMap<IDynamicFieldTemplate, IGenericFieldInstance>();
		for (FieldInstanceDTOMobile fieldInstanceDto : valuesDto) {
			GenericFieldInstance value = mapper.map(fieldInstanceDto, GenericFieldInstance.class);
			value.setFieldTemplate(findField(formTemplate, value.getFieldTemplateId()));
			if (CollectionUtils.isNotEmpty(value.getFields())) {
				for (IndexedFieldInstance idxvalue : value.getFields()) {
					idxvalue.setFieldTemplate(findField(formTemplate, idxvalue.getFieldTemplateId()));
				}
			}
			values.put(value.getFieldTemplate(),value);
		}
		return values;
	}

	/**
	 * Cria uma instância do formulário para o servico online, preenche-a com os valores recebidos e guarda-a
	 */
	public static IDynamicFormInstance saveDynamicForm(DynamicFormTemplate form, ServicoOnline so, Map<IDynamicFieldTemplate, IGenericFieldInstance> values, DynamicInstanceFactory factory) {
		// The form instance gets its template and creation time before it is filled, and is then
		// saved through the repository and returned.
		IDynamicFormInstance formInstance = new ServicoOnlineFormInstance(so);
		formInstance.setFormTemplate(form);
		formInstance.setCreation(Calendar.getInstance());
		DynamicFormHelper.fillNewInstanceWithValues(formInstance, values, factory);
		RepositoryFactory.getDynamicFormInstanceRepository().save(formInstance);
		return formInstance;
	}

	/**
	 * Renders a List of Dynamic form Instances to a PDF file.
	 * @param servicoOnline Servico Online to process
	 * @param formInstances Form instances to fill with values
	 * @throws IOException
	 */
	public static void renderPdf(ServicoOnline servicoOnline, List<IDynamicFormInstance> formInstances) throws IOException {
		// Instances are rendered in list order through the single-instance overload; an
		// IOException stops the remaining ones.
		for (IDynamicFormInstance formInstance : formInstances) {
			renderPdf(servicoOnline,formInstance);
		}
	}

	/**
	 * Renders a Dynamic form Instance to a PDF file.
	 * @param servicoOnline Servico Online to process
	 * @param formInstance Form instance to fill with values
	 * @throws IOException
	 */
	public static void renderPdf(ServicoOnline servicoOnline, IDynamicFormInstance formInstance) throws IOException {
		// Nothing is written when the service has no variante or when its file manager returns no
		// template file.
		Variante variante = servicoOnline.getVariante();
		if (variante != null) {
			// save a pdf of the provided fields into the process folder
			File template = FileManagerFactory.get(variante).getFile(
					variante);

			if (template != null) {
				// The template's path sets up the PDF builder, which is filled first with the
				// service and then with the form instance before rendering to the service's
				// instruction stream.
				OutputStream pdfInstrucao = ServicoOnlineFileHelper.getInstance().getOutStreamInstrucao(servicoOnline);
				IPDFBuilder pdfBuilder = new PDFBuilder(template.getAbsolutePath());
				pdfBuilder.fillWith(servicoOnline);
				pdfBuilder.fillWith(formInstance);
				pdfBuilder.render(pdfInstrucao,true);
			}
		}
	}

	/**
	 * Strict form of getFieldFromForm: a missing field becomes an IllegalArgumentException that
	 * names the field id and the form id.
	 */
	private static IDynamicFieldTemplate findField(DynamicFormTemplate form,	long fieldId) {

		IDynamicFieldTemplate field = getFieldFromForm(form, fieldId);
		if (field == null) {
			throw new IllegalArgumentException("DynamicFieldTemplate "+fieldId+" referenced by value does not exists in FormTemplate with id: "+form.getId());
		}

		return field;
	}

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private DynamicFormHelper(){
		// empty constructor
	}

}
