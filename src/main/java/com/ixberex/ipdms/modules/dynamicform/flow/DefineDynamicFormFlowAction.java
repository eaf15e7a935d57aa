/*
 * Backs a Spring Web Flow that builds and edits a dynamic form template. Each public action takes
 * the RequestContext, fetches the shared DefineDynamicFormFlowBean through getFormObject, changes
 * its field, table, group, validator or option lists, and returns success(); saveDynamicForm can
 * also return "invalid-state". initFlow loads an existing template when a formId is posted, the
 * initEdit* and editField actions pick the field under edit, and saveField, saveTableField and
 * saveGroup merge those edits back into the bean's lists. saveDynamicForm then copies the lists
 * into the template, numbers linear layout orders and persists it. Positions come from request
 * parameters (indexOfField, indexOfGroup, removeRow_<n>), and removing an already persisted field
 * sets a flag on the bean that saveDynamicForm checks.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.comum.exception.InvalidRequestAttributeException;
import com.ixberex.ipdms.customeditor.IntegerPropertyEditor;
import com.ixberex.ipdms.integration.struts.plugin.ConvertersPlugin;
import com.ixberex.ipdms.modules.dynamicform.domain.AlertField;
import com.ixberex.ipdms.modules.dynamicform.domain.BooleanField;
import com.ixberex.ipdms.modules.dynamicform.domain.CalendarField;
import com.ixberex.ipdms.modules.dynamicform.domain.ColaboradorField;
import com.ixberex.ipdms.modules.dynamicform.domain.ComboboxField;
import com.ixberex.ipdms.modules.dynamicform.domain.ComentarioPessoalField;
import com.ixberex.ipdms.modules.dynamicform.domain.DimensaoField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldRelation;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.EntidadeField;
import com.ixberex.ipdms.modules.dynamicform.domain.ExternalOptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;
import com.ixberex.ipdms.modules.dynamicform.domain.MoradaField;
import com.ixberex.ipdms.modules.dynamicform.domain.MultilineField;
import com.ixberex.ipdms.modules.dynamicform.domain.MultiplePhotoField;
import com.ixberex.ipdms.modules.dynamicform.domain.NivelDimensionalField;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.domain.OrganicaField;
import com.ixberex.ipdms.modules.dynamicform.domain.PhotoField;
import com.ixberex.ipdms.modules.dynamicform.domain.ProcessoField;
import com.ixberex.ipdms.modules.dynamicform.domain.RadioField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.FIELD_ALIGNMENT;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.ILayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayoutData;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.beans.PropertyEditorRegistry;
import org.springframework.webflow.action.FormAction;
import org.springframework.webflow.core.collection.ParameterMap;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * Dynamic Form Action implementation using Spring WebFlow
 */
public class DefineDynamicFormFlowAction extends FormAction {

	private static final Log log = LogFactory.getLog(DefineDynamicFormFlowAction.class);
	/**
	 * Request parameter read by initFlow; when it is non-empty, its value is parsed as the id of
	 * the template to load.
	 */
	private static final String DYNAMIC_ID_PARAM = "formId";

	/**
	 * Copies the properties of an edited field copy onto the original field. The constructor
	 * registers an Integer converter on it, and setBeanUtils can replace it.
	 */
	private BeanUtilsBean beanUtils = new BeanUtilsBean();

	/**
	 * Loads templates in initFlow and persists them in saveDynamicForm.
	 */
	private IDynamicFormTemplateRepository repository;
	/**
	 * Only asked whether a persisted template already has filled-in instances, which decides if
	 * persistent fields may be removed.
	 */
	private IDynamicFormInstanceRepository instanceRepository;

	/**
	 * Builds the preview layout in previewForm from the bean's current, unsaved field and group
	 * lists.
	 */
	private IDynamicFormPresentationService pservice;

	/**
	 * getRemoveIndexes treats any request parameter whose name contains this text as a checked
	 * row, and reads the row index from the text after the first underscore.
	 */
	private static final String REMOVE_ID_CHECKBOX = "removeRow";

	public DefineDynamicFormFlowAction(IDynamicFormTemplateRepository repository,
			IDynamicFormInstanceRepository instanceRepository, IDynamicFormPresentationService pservice) {
		super();
		this.repository = repository;
		this.pservice = pservice;
		this.instanceRepository = instanceRepository;

		// Every data binding done by FormAction for this flow uses this registrar, so Integer
		// properties of the bean are bound through IntegerPropertyEditor.
		this.setPropertyEditorRegistrar(new CustomPropertyEditorRegistrar());
		// A commons-beanutils converter built with a default value returns that default when
		// conversion fails, so an empty or invalid integer is copied as null instead of raising an
		// error.
		IntegerConverter converter = new IntegerConverter(null);
		this.beanUtils.getConvertUtils().register(converter, Integer.class);
	}

	/**
	 * Passed to setPropertyEditorRegistrar in the constructor; registerCustomEditors is invoked on
	 * the registry of each binder the flow creates.
	 */
	protected static final class CustomPropertyEditorRegistrar implements PropertyEditorRegistrar {

		public void registerCustomEditors(PropertyEditorRegistry registry) {
			registry.registerCustomEditor(Integer.class, new IntegerPropertyEditor());
		}
	}

	/**
	 * Copies the returnView attribute, when present, to the flow scope.
	 */
	public Event setFlowScopeAttributes(RequestContext flowContext) throws Exception {
		// Reads the request context attributes, not the request parameters. The copy happens only
		// when the value is non-null, so an earlier flow-scope returnView is never overwritten
		// with null.
		if (flowContext.getAttributes().get("returnView") != null) {
			flowContext.getFlowScope().put("returnView", flowContext.getAttributes().get("returnView"));
		}

		return success();
	}

	public void initFlow(RequestContext flowContext) throws Exception {

		// With no formId the bean stays as getFormObject built it, which is the path for a new
		// form.
		String formId = flowContext.getRequestParameters().get(DYNAMIC_ID_PARAM);

		DefineDynamicFormFlowBean flowBean = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		if (StringUtils.isNotEmpty(formId)) {
			// Long.valueOf throws NumberFormatException on a non-numeric id, which aborts the flow
			// start.
			flowBean.initializeFlowBean(repository.load(Long.valueOf(formId)));
			// Runs after initializeFlowBean, so existsFormInstances sees the loaded template and
			// its id. A new template (id 0) yields false without a repository call.
			flowBean.setExistInstances(existsFormInstances(flowBean));

		}
		// Dimensoes do sistema
		flowBean.setDimensoes(RepositoryFactory.getDimensaoRepository().getAll());

		// Dimensions and roles are reloaded on every flow start, whether or not a template was
		// loaded.
		flowBean.setRoles(RepositoryFactory.getEntidadeRoleRepository().getAll());
		
		// register converters
		ConvertersPlugin.registerConverters();

	}

	/*
	 * For each field type, an action creates the instance of the field to be
	 * edited.
	 */

	public Event initEditStringField(RequestContext flowContext) throws Exception {
		// Each initEdit* action builds a fresh instance of one field type and hands it to
		// initField, which ignores it when an existing field is being edited.
		StringField field = new StringField();
		return initField(flowContext, field);
	}

	public Event initEditIntField(RequestContext flowContext) throws Exception {
		IntField field = new IntField();
		return initField(flowContext, field);
	}

	public Event initEditDateField(RequestContext flowContext) throws Exception {
		CalendarField field = new CalendarField();
		return initField(flowContext, field);
	}

	public Event initEditRadioField(RequestContext flowContext) throws Exception {
		RadioField field = new RadioField();
		return initField(flowContext, field);
	}

	public Event initEditComboboxField(RequestContext flowContext) throws Exception {
		ComboboxField field = new ComboboxField();
		return initField(flowContext, field);
	}

	public Event initEditAlertField(RequestContext flowContext) throws Exception {
		AlertField field = new AlertField();
		return initField(flowContext, field);
	}

	public Event initEditNivelDimensionalField(RequestContext flowContext) throws Exception {
		NivelDimensionalField field = new NivelDimensionalField();
		return initField(flowContext, field);
	}
	
	public Event initEditMoradaField(RequestContext flowContext) throws Exception {
		MoradaField field = new MoradaField();
		return initField(flowContext, field);
	}
	
	public Event initEditDimensaoField(RequestContext flowContext) throws Exception {
		DimensaoField field = new DimensaoField();
		return initField(flowContext, field);
	}
	
	public Event initEditEntidadeField(RequestContext flowContext) throws Exception {
		// This type is built through its static factory instead of a constructor, unlike the other
		// field types here.
		EntidadeField field = EntidadeField.newInstance();
		return initField(flowContext, field);
	}

	public Event initEditMultilineField(RequestContext flowContext) throws Exception {
		MultilineField field = new MultilineField();
		return initField(flowContext, field);
	}

	public Event initEditExternalOptionField(RequestContext flowContext) throws Exception {
		ExternalOptionField field = new ExternalOptionField();
		return initField(flowContext, field);
	}

	public Event initEditTableOfFieldsField(RequestContext flowContext) throws Exception {
		TableOfFieldsField field = new TableOfFieldsField();
		return initField(flowContext, field);
	}
	public Event initEditPhotoField(RequestContext flowContext) throws Exception {
		PhotoField field = new PhotoField();
		return initField(flowContext, field);
	}
	
	public Event initEditMultiplePhotoField(RequestContext flowContext) throws Exception {
		MultiplePhotoField field = new MultiplePhotoField();
		return initField(flowContext, field);
	}
	
	public Event initEditOrganicaField(RequestContext flowContext) throws Exception {
		OrganicaField field = new OrganicaField();
		return initField(flowContext, field);
	}

	public Event initEditProcessoField(RequestContext flowContext) throws Exception {
		ProcessoField field = new ProcessoField();
		return initField(flowContext, field);
	}

	public Event initEditColaboradorField(RequestContext flowContext) throws Exception {
		ColaboradorField field = new ColaboradorField();
		return initField(flowContext, field);
	}
		
	public Event initEditComentarioPessoalField(RequestContext flowContext) throws Exception {
		ComentarioPessoalField field = new ComentarioPessoalField();
		return initField(flowContext, field);
	}
	public Event initEditBooleanField(RequestContext flowContext) throws Exception {
		BooleanField field = new BooleanField();
		return initField(flowContext, field);
	}

	/**
	 * Starts editing a brand new field. When indexOfField is posted, the field was already chosen
	 * by editField, so the new instance is discarded and the current edit state is left untouched.
	 */
	private Event initField(RequestContext flowContext, IDynamicFieldTemplate instance) throws Exception {

		String index = flowContext.getRequestParameters().get("indexOfField");

		/*
		 * If the field is created, no need to recreate the object.
		 */
		if (StringUtils.isEmpty(index)) {
			DefineDynamicFormFlowBean form = (DefineDynamicFormFlowBean) getFormObject(flowContext);

			// A form without a layout leaves the instance with whatever layout data its own
			// constructor gives it.
			if (form.getForm().getLayout() != null) {
				instance.setLayoutData(form.getForm().getLayout().createEmptyLayoutData());
			}

			// The instance becomes the field under edit; it joins a list only when saveField calls
			// addFieldToFieldList.
			form.initializeEditField(instance);
		}

		return success();
	}

	/**
	 * Edits the field at the requested index, in the table being edited or in
	 * the form.
	 */
	public Event editField(RequestContext flowContext) throws Exception {
		// The index comes from indexOfField through getIndex. A non-numeric value becomes 0 and
		// selects the first entry, and an out-of-range value throws IndexOutOfBoundsException from
		// the list.
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		// While a table field is open, the index refers to that table's inner field list and not
		// to the form's top-level fields.
		if (flow.isEditingTableField()) {
			flow.initializeEditField(flow.getEditTableField().getTableFields().get(index));
		} else {
			flow.initializeEditField(flow.getFields().get(index));
		}
		return success();
	}

	public Event newGroup(RequestContext flowContext) throws Exception {
		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.initializeNewGroup();
		return success();
	}

	public Event editGroup(RequestContext flowContext) throws Exception {
		int index = getIndexOfGroup(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		// The index comes from indexOfGroup, with the same parsing as for fields.
		flow.initializeEditGroup(flow.getGroups().get(index));
		return success();
	}

	public Event saveField(RequestContext flowContext) throws Exception {

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		// The returned object is the original field now held in a list, so the relations,
		// validators and options set below land on that stored object.
		IDynamicFieldTemplate field = addFieldToFieldList(flow);

		// Relations are rebuilt from scratch with a new set, so a relation dropped during editing
		// does not survive on the stored field.
		field.setRelations(new HashSet<DynamicFieldRelation>());
		if (CollectionUtils.isNotEmpty(flow.getEditField().getRelations())) {
			for (DynamicFieldRelation relation : flow.getEditField().getRelations()) {
				// The affected field is looked up by its sigla id at save time, so a relation
				// always points to the field currently in the bean.
				relation.setAffectedField(flow.getFieldBySiglaId(relation.getSiglaAffectedField()));
				field.addRelation(relation);
			}
		}

		if (CollectionUtils.isNotEmpty(flow.getEditField().getValidators())) {
			for (DynamicValidator validator : flow.getEditField().getValidators()) {

				// Validators are added through addValidator, one by one, from the edit copy.
				field.addValidator(validator);
			}
		}

		// Option values are copied into a HashSet, so the edit list's order is not kept and
		// entries equal by equals collapse into one.
		if (field instanceof OptionField) {
			((OptionField) field).setOptions(new HashSet(flow.getEditField().getOptionValues()));
		}

		return success();
	}

	/**
	 * Copies all bean properties of the edited copy onto the original (BeanUtils takes the
	 * destination first), then puts the original into the table list when a table is open, or else
	 * into the form list.
	 */
	private IDynamicFieldTemplate addFieldToFieldList(DefineDynamicFormFlowBean flow) throws IllegalAccessException,
			InvocationTargetException {
		IDynamicFieldTemplate field = flow.getEditField().getOriginalField();
		IDynamicFieldTemplate editedfield = flow.getEditField().getField();
		getBeanUtils().copyProperties(field, editedfield);
		if (flow.isEditingTableField()) {
			// contains and indexOf rely on equals. A field already present is written back at its
			// own position, keeping its place. A new field is appended, so it is ordered last
			// until moved.
			if (flow.getEditTableField().getTableFields().contains(field)) {
				flow.getEditTableField().getTableFields().set(flow.getEditTableField().getTableFields().indexOf(field),
						field);
			} else {
				flow.getEditTableField().getTableFields().add(field);
			}
		} else {
			if (flow.getFields().contains(field)) {
				flow.getFields().set(flow.getFields().indexOf(field), field);
			} else {
				flow.getFields().add(field);
			}
		}
		return field;
	}

	/**
	 * Commits the table field under edit. Its properties are copied from the edited copy, and its
	 * inner fields are rebuilt in the order of the edit list.
	 */
	public Event saveTableField(RequestContext flowContext) throws Exception {

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		TableOfFieldsField field = (TableOfFieldsField) flow.getEditTableField().getOriginalField();

		TableOfFieldsField editedfield = (TableOfFieldsField) flow.getEditTableField().getField();
		getBeanUtils().copyProperties(field, editedfield);
		// The inner fields are cleared first, so fields removed from the edit list disappear from
		// the table.
		field.getFields().clear();
		for (int i = 0; i < flow.getEditTableField().getTableFields().size(); i++) {
			IDynamicFieldTemplate tableField = flow.getEditTableField().getTableFields().get(i);
			// Each inner field gets new linear layout data numbered from 1 by list position,
			// replacing any layout it had. For example, three inner fields get orders 1, 2 and 3.
			LinearLayoutData lld = new LinearLayoutData();
			lld.setOrder(i + 1);
			tableField.setLayoutData(lld);
			field.addField(tableField);
		}

		if (CollectionUtils.isNotEmpty(flow.getEditTableField().getValidators())) {
			for (DynamicValidator validator : flow.getEditTableField().getValidators()) {

				field.addValidator(validator);
			}
		}

		// The table is placed in the form's list by the same equals-based rule as
		// addFieldToFieldList: replaced at its position, or appended.
		if (flow.getFields().contains(field)) {
			flow.getFields().set(flow.getFields().indexOf(field), field);
		} else {
			flow.getFields().add(field);
		}
		// The edit state is cleared only after the table has been stored, because the steps above
		// still read it.
		resetEditTableField(flowContext);
		return success();
	}

	public Event resetEditTableField(RequestContext flowContext) throws Exception {
		((DefineDynamicFormFlowBean) getFormObject(flowContext)).resetEditTableField();
		return success();
	}

	public Event resetEditFieldCheckBoxes(RequestContext flowContext) throws Exception {
		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		if (flow.getEditField() != null) {
			// Clears the boolean properties of the field under edit. An unchecked HTML checkbox
			// sends no parameter, so a later bind could not switch such a value off by itself.
			flow.getEditField().getField().resetBooleanValues();
		}
		return success();
	}

	public Event resetField(RequestContext flowContext) throws Exception {
		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		if (flow.getEditField() != null) {
			flow.getEditField().getField().resetField();
		}
		return success();
	}

	public Event resetTableFieldCheckBoxes(RequestContext flowContext) throws Exception {
		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		if (flow.getEditTableField() != null) {
			// Does the same for the table field under edit.
			flow.getEditTableField().getField().resetBooleanValues();
		}
		return success();
	}

	public Event resetGroupCheckBoxes(RequestContext flowContext) throws Exception {
		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		// The checked flag on each candidate field decides membership in saveGroup. Every
		// candidate must be a DynamicFieldTemplate, or the cast throws ClassCastException.
		if (flow.getEditGroupFields() != null) {
			for (IDynamicFieldTemplate f : flow.getEditGroupFields()) {
				((DynamicFieldTemplate) f).setChecked(false);
			}
		}
		return success();
	}

	public Event saveDynamicForm(RequestContext flowContext) throws Exception {

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		
		//Verifica se nao se remover um campo de um formulario que ja tem instancias criadas.
		//O campo esta removido. Vamos verifica se possui instancias criadas.
		if (flow.getForm().getId()>0 && existsFormInstances(flow) && flow.isRemovedPersistentField()){
			// Returns a custom event id so the flow can route to an error state; nothing is
			// written in this case.
			return new Event(this, "invalid-state");
		}

		DynamicFormTemplate form = flow.getForm();
		// The creation date is set to the current time on every save, including saves of an
		// existing template.
		form.setCreation(Calendar.getInstance());
		// Form validators are replaced only when the list is non-empty; an empty list leaves the
		// template's current validators as they are.
		if (CollectionUtils.isNotEmpty(flow.getFormValidators())) {
			form.setValidators(new HashSet<DynamicValidator>(flow.getFormValidators()));
		}

		for (int i = 0; i < flow.getFields().size(); i++) {
			IDynamicFieldTemplate field = flow.getFields().get(i);
			// Only linear layouts are renumbered, to position plus one. Grid layouts keep the row
			// and column set by the grid actions.
			if (field.getLayoutData() instanceof LinearLayoutData) {
				((LinearLayoutData) field.getLayoutData()).setOrder(i + 1);
			}
			form.addField(field);
		}

		for (int i = 0; i < flow.getGroups().size(); i++) {
			DynamicGroupField group = flow.getGroups().get(i);
			if (group.getLayoutData() instanceof LinearLayoutData) {
				((LinearLayoutData) group.getLayoutData()).setOrder(i + 1);
			}
			form.addGroup(group);
		}

		// Persists the template together with the fields and groups just added to it.
		repository.save(form);

		return success();
	}

	public Event saveGroup(RequestContext flowContext) throws Exception {
		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		// Commits the group under edit. The group is placed in the group list by equals, and its
		// members are rebuilt from the checked candidate fields.
		DynamicGroupField group = flow.getEditGroup();

		if (flow.getGroups().contains(group)) {
			flow.getGroups().set(flow.getGroups().indexOf(group), group);
		} else {
			flow.getGroups().add(group);
		}
		// Existing members are purged first, so fields unchecked in the editor leave the group.
		group.purgeFields();

		for (IDynamicFieldTemplate f : flow.getEditGroupFields()) {
			if (((DynamicFieldTemplate) f).isChecked()) {
				group.addField(f);
			}
		}
		return success();
	}

	/**
	 * Removes the field at indexOfField from the form list; later fields move down one place.
	 */
	public Event removeField(RequestContext flowContext) throws Exception {

		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		IDynamicFieldTemplate remove = flow.getFields().remove(index);

		// Se o campo for persistido, apenas o seu formulario e colocado como
		// null.
		remove.setForm(null);

		// The field is also detached from its group, so a saved group does not keep a field that
		// is no longer in the form.
		unAssocFieldFromGroup(remove);

		// Se o objecto for persistente. Marca o FLAG para true para saber que
		// houve objectos persistentes removidos.
		if (remove.getId() > 0) {
			flow.setRemovedPersistentField(true);
		}
		return success();
	}
	
	/**
	 * Clears both sides of the group link: the group's collection and the field's back reference.
	 */
	private void unAssocFieldFromGroup(IDynamicFieldTemplate remove){
		//Verifica se o campo estava incluido em algum grupo de forma a retira-lo. 
		if (remove.getGroup()!=null){
			remove.getGroup().getFields().remove(remove);
			remove.setGroup(null);
		}
	}

	/**
	 * Removes every checked row. The indexes arrive in descending order, so each removal leaves
	 * the pending ones valid; for rows 1 and 3, index 3 is removed first, then index 1.
	 */
	public Event removeFields(RequestContext flowContext) throws Exception {

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		List<Integer> indexesToRemove = getRemoveIndexes(flowContext);

		for (Integer index : indexesToRemove) {
			IDynamicFieldTemplate remove = flow.getFields().remove(index.intValue());

			// Se o campo for persistido, apenas o seu formulario e colocado
			// como null.
			remove.setForm(null);
			unAssocFieldFromGroup(remove);

			// Se o objecto for persistente. Marca o FLAG para true para saber
			// que houve objectos persistentes removidos.
			if (remove.getId() > 0) {
				flow.setRemovedPersistentField(true);
			}
		}

		return success();
	}
	
	/**
	 * Removes checked rows from the open table's inner list in descending order, and sets the same
	 * persistent-removal flag for fields with a positive id.
	 */
	public Event removeFieldsInTable(RequestContext flowContext) throws Exception {

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		List<Integer> indexesToRemove = getRemoveIndexes(flowContext);

		for (Integer index : indexesToRemove) {
			IDynamicFieldTemplate remove = flow.getEditTableField().getTableFields().remove(index.intValue());

			// Se o campo for persistido, apenas o seu formulario e colocado
			// como null.
			remove.setForm(null);

			// Se o objecto for persistente. Marca o FLAG para true para saber que houve
			// objectos persistentes removidos.
			if (remove.getId() > 0) {
				flow.setRemovedPersistentField(true);
			}
		}

		return success();
	}

	

	/**
	 * Removes the checked groups by position in descending order; the fields that were in them are
	 * not modified here.
	 */
	public Event removeGroups(RequestContext flowContext) throws Exception {

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		List<Integer> indexesToRemove = getRemoveIndexes(flowContext);

		for (Integer index : indexesToRemove) {
			flow.getGroups().remove(index.intValue());

		}
		return success();
	}

	/*
	 * Indexes of the checked removeRow_<n> parameters, in descending order so
	 * that removing them one by one keeps the remaining indexes valid.
	 */
	private List<Integer> getRemoveIndexes(RequestContext context) {
		// Uses the raw request parameter map, so checked boxes are found by parameter name and not
		// through binding.
		ParameterMap requestMap = context.getExternalContext().getRequestParameterMap();
		Set<String> paramNames = requestMap.asMap().keySet();
		List<Integer> values = new ArrayList<Integer>();
		for (String paramName : paramNames) {
			// A match anywhere in the name counts, for example "removeRow_4".
			if (StringUtils.indexOf(paramName, REMOVE_ID_CHECKBOX) != -1) {
				// Takes the text after the first underscore; for "removeRow_12" this is "12".
				String index = StringUtils.substringAfter(paramName, "_");

				// A non-numeric suffix throws InvalidRequestAttributeException before any caller
				// removes a row.
				if (!NumberUtils.isNumber(index)) {
					throw new InvalidRequestAttributeException(paramName, "The substring after _ should be a number");
				}
				values.add(Integer.valueOf(index));

			}
		}
		Collections.sort(values, new Comparator<Integer>() {

			@Override
			public int compare(Integer o1, Integer o2) {
				// Subtracting o1 from o2 sorts in descending order; for example, 2 and 5 come out
				// as 5, 2.
				int retorno = o2.intValue() - o1.intValue();
				return retorno;
			}
		});
		return values;
	}

	public Event previewForm(RequestContext flowContext) throws Exception {
		// Binds first so unsaved edits in the posted form appear in the preview.
		bind(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		// The layout is built from the bean's current lists, not from the stored template, so
		// unsaved changes are previewed.
		flow.setPresentationLayout(pservice.getPresentationLayout(flow.getForm(), flow.getFields(), flow.getGroups()));

		for (IDynamicFieldTemplate field : flow.getFields()) {
			// External option fields are initialised after the layout is built, only for top-level
			// fields.
			if (field instanceof ExternalOptionField) {
				((ExternalOptionField) field).init();
			}
		}

		return success();
	}

	public Event toggleChangeLine(RequestContext flowContext) throws Exception {

		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		// Toggles the line-break setting of one top-level field, chosen by indexOfField.
		flow.getFields().get(index).toggleChangeLine();

		return success();
	}

	public Event upField(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		// Swaps the field with the one above it through upObjectInList; its final order is
		// assigned when saveDynamicForm renumbers.
		upObjectInList(index, flow.getFields());

		return success();
	}

	public Event downField(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		downObjectInList(index, flow.getFields());

		return success();
	}

	public Event upFieldInTable(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		// Moves fields inside the open table; saveTableField later renumbers them from their list
		// positions.
		upObjectInList(index, flow.getEditTableField().getTableFields());

		return success();
	}

	public Event downFieldInTable(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		downObjectInList(index, flow.getEditTableField().getTableFields());

		return success();
	}

	public Event upGroup(RequestContext flowContext) throws Exception {
		int index = getIndexOfGroup(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		upObjectInList(index, flow.getGroups());
		return success();
	}

	public Event downGroup(RequestContext flowContext) throws Exception {
		int index = getIndexOfGroup(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		downObjectInList(index, flow.getGroups());

		return success();
	}

	/**
	 * Moves an element one position toward the start. Index 0 is left in place. For [a, b, c] and
	 * index 2, c is removed and reinserted at 1, giving [a, c, b].
	 */
	private void upObjectInList(int index, List l) {
		// Garantir que nao estamos a saltar a origem
		if (index > 0) {
			Object o = l.remove(index);
			l.add(index - 1, o);
		}
	}

	/**
	 * Moves an element one position toward the end. The last index is left in place. For [a, b, c]
	 * and index 0, the result is [b, a, c].
	 */
	private void downObjectInList(int index, List l) {
		// Garantir que nao estamos a saltar o limite
		if (index < l.size() - 1) {
			Object o = l.remove(index);
			l.add(index + 1, o);
		}
	}

	/**
	 * Adiciona uma relacao ao campo em edicao.
	 */
	public Event addRelationToField(RequestContext flowContext) throws Exception {
		// Binds before growing the list so values typed into the existing rows are kept when the
		// page is redrawn.
		bind(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getEditField().getRelations().add(new DynamicFieldRelation());

		return success();
	}

	public Event removeRelationOfField(RequestContext flowContext) throws Exception {
		bind(flowContext);

		// The row to drop is posted in indexOfField and is used as the position in the relation
		// collection, not as a field position.
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getEditField().getRelations().remove(index);

		return success();
	}

	public Event addValidatorToField(RequestContext flowContext) throws Exception {
		bind(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getEditField().getValidators().add(new DynamicValidator());

		return success();
	}

	public Event removeValidatorOfField(RequestContext flowContext) throws Exception {
		bind(flowContext);

		// As with relations, indexOfField here holds the position of the validator to remove.
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getEditField().getValidators().remove(index);

		return success();
	}

	public Event addValidatorToTableField(RequestContext flowContext) throws Exception {
		bind(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getEditTableField().getValidators().add(new DynamicValidator());

		return success();
	}

	public Event removeValidatorOfTableField(RequestContext flowContext) throws Exception {
		bind(flowContext);

		// indexOfField holds the validator's position within the open table field's validators.
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getEditTableField().getValidators().remove(index);

		return success();
	}

	public Event addOptionValueToField(RequestContext flowContext) throws Exception {
		bind(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getEditField().getOptionValues().add(new OptionValue());

		return success();
	}

	public Event removeOptionValueOfField(RequestContext flowContext) throws Exception {

		bind(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		// Option rows are removed through the same removeRow_<n> checkboxes, in descending order.
		List<Integer> indexesToRemove = getRemoveIndexes(flowContext);

		for (Integer index : indexesToRemove) {
			flow.getEditField().getOptionValues().remove(index.intValue());
		}
		return success();
	}

	public Event addValidatorToForm(RequestContext flowContext) throws Exception {
		bind(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getFormValidators().add(new DynamicValidator());

		return success();
	}

	public Event removeValidatorOfForm(RequestContext flowContext) throws Exception {
		bind(flowContext);

		// Form validators use their own parameter, validatorIndex, with the same parsing as the
		// other indexes.
		int index = getIndex(flowContext, "validatorIndex");

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		flow.getFormValidators().remove(index);

		return success();
	}

	public Event leftCol(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		// Grid moves apply only to GridLayoutData; any other layout only logs at debug level and
		// is left unchanged.
		ILayoutData layoutData = flow.getFields().get(index).getLayoutData();
		if (layoutData instanceof GridLayoutData) {
			int curCol = ((GridLayoutData) layoutData).getCol();
			// The column never goes below 0; rightCol has no upper bound.
			if (curCol > 0)
				curCol--;
			((GridLayoutData) layoutData).setCol(curCol);
		} else {
			log.debug("Field row must be set when GridLayout is present");
		}
		return success();
	}

	public Event rightCol(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);
		ILayoutData layoutData = flow.getFields().get(index).getLayoutData();
		if (layoutData instanceof GridLayoutData) {
			int curCol = ((GridLayoutData) layoutData).getCol();
			curCol++;
			((GridLayoutData) layoutData).setCol(curCol);
		} else {
			log.debug("Field row must be set when GridLayout is present");
		}
		return success();
	}

	public Event upRow(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		ILayoutData layoutData = flow.getFields().get(index).getLayoutData();

		if (layoutData instanceof GridLayoutData) {
			int curRow = ((GridLayoutData) layoutData).getRow();

			// The row is clamped at 0 the same way as the column in leftCol; downRow has no upper
			// bound.
			if (curRow > 0)
				curRow--;

			((GridLayoutData) layoutData).setRow(curRow);
		} else {
			log.debug("Field row must be set when GridLayout is present");
		}
		return success();
	}

	public Event downRow(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		ILayoutData layoutData = flow.getFields().get(index).getLayoutData();

		if (layoutData instanceof GridLayoutData) {
			int curRow = ((GridLayoutData) layoutData).getRow();

			curRow++;

			((GridLayoutData) layoutData).setRow(curRow);
		} else {
			log.debug("Field row must be set when GridLayout is present");
		}

		return success();
	}

	/**
	 * Sets the row directly from the parameter "irow_" plus the field index, e.g. "irow_3" for
	 * index 3. A missing value throws, and a non-numeric one becomes 0.
	 */
	public Event changeRow(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		ILayoutData layoutData = flow.getFields().get(index).getLayoutData();

		if (layoutData instanceof GridLayoutData) {
			((GridLayoutData) layoutData).setRow(getAttributeInt(flowContext, "irow_" + index));
		} else {
			log.debug("Field row must be set when GridLayout is present");
		}
		return success();
	}

	public Event changeColumn(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		ILayoutData layoutData = flow.getFields().get(index).getLayoutData();

		// Reads the column from "icol_" plus the field index, with the same parsing as changeRow.
		if (layoutData instanceof GridLayoutData) {
			((GridLayoutData) layoutData).setCol(getAttributeInt(flowContext, "icol_" + index));
		} else {
			log.debug("Field row must be set when GridLayout is present");
		}
		return success();
	}

	public Event changeAlignment(RequestContext flowContext) throws Exception {
		int index = getIndexOfField(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		ILayoutData layoutData = flow.getFields().get(index).getLayoutData();

		// The posted "ialignment_<index>" value must match a FIELD_ALIGNMENT constant name
		// exactly, or valueOf throws IllegalArgumentException.
		if (layoutData instanceof GridLayoutData) {
			((GridLayoutData) layoutData).setAlignment(FIELD_ALIGNMENT.valueOf(getAttribute(flowContext, "ialignment_"
					+ index)));
		} else {
			log.debug("Field row must be set when GridLayout is present");
		}
		return success();
	}

	public Event changeGroupRow(RequestContext flowContext) throws Exception {
		int index = getIndexOfGroup(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		// Groups share the irow_<n>, icol_<n> and ialignment_<n> parameter names with fields, but
		// the index comes from indexOfGroup.
		ILayoutData layoutData = flow.getGroups().get(index).getLayoutData();

		if (layoutData instanceof GridLayoutData) {
			((GridLayoutData) layoutData).setRow(getAttributeInt(flowContext, "irow_" + index));
		} else {
			log.debug("Group row must be set when GridLayout is present");
		}
		return success();
	}

	public Event changeGroupColumn(RequestContext flowContext) throws Exception {
		int index = getIndexOfGroup(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		ILayoutData layoutData = flow.getGroups().get(index).getLayoutData();

		if (layoutData instanceof GridLayoutData) {
			((GridLayoutData) layoutData).setCol(getAttributeInt(flowContext, "icol_" + index));
		} else {
			log.debug("Group row must be set when GridLayout is present");
		}
		return success();
	}

	public Event changeGroupAlignment(RequestContext flowContext) throws Exception {
		int index = getIndexOfGroup(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		ILayoutData layoutData = flow.getGroups().get(index).getLayoutData();

		if (layoutData instanceof GridLayoutData) {
			((GridLayoutData) layoutData).setAlignment(FIELD_ALIGNMENT.valueOf(getAttribute(flowContext, "ialignment_"
					+ index)));
		} else {
			log.debug("Group alignment must be set when GridLayout is present");
		}
		return success();
	}

	public Event changeLayout(RequestContext flowContext) throws Exception {
		// Binds first so other posted edits are kept, then passes the posted layout name to the
		// bean.
		bind(flowContext);

		DefineDynamicFormFlowBean flow = (DefineDynamicFormFlowBean) getFormObject(flowContext);

		flow.setLayout(getAttribute(flowContext, "_formlayout"));

		return success();
	}

	/**
	 * Returns a required request parameter; a missing or empty value throws a RuntimeException
	 * naming the parameter.
	 */
	private String getAttribute(RequestContext flowContext, String attr) {
		ParameterMap requestMap = flowContext.getExternalContext().getRequestParameterMap();
		String string = requestMap.get(attr);
		if (StringUtils.isEmpty(string)) {
			throw new RuntimeException(attr + " is null");
		}
		return string;
	}

	private int getAttributeInt(RequestContext flowContext, String attr) {
		ParameterMap requestMap = flowContext.getExternalContext().getRequestParameterMap();
		String string = requestMap.get(attr);
		if (StringUtils.isEmpty(string)) {
			throw new RuntimeException(attr + " is null");
		}
		// The value is trimmed before parsing, so " 7" gives 7; a non-numeric value gives 0
		// instead of an error.
		return NumberUtils.toInt(string.trim());
	}

	private int getIndexOfField(RequestContext flowContext) {
		return getIndex(flowContext, "indexOfField");
	}

	private int getIndexOfGroup(RequestContext flowContext) {
		return getIndex(flowContext, "indexOfGroup");
	}

	private int getIndex(RequestContext flowContext, String indexParam) {
		ParameterMap requestMap = flowContext.getExternalContext().getRequestParameterMap();
		String string = requestMap.get(indexParam);
		if (StringUtils.isEmpty(string)) {
			throw new RuntimeException(indexParam + " is null");
		}
		// Unlike getAttributeInt, this does not trim: " 3" fails to parse and becomes 0, and so
		// does any non-numeric text.
		return NumberUtils.toInt(string);
	}

	private boolean existsFormInstances(DefineDynamicFormFlowBean flowBean) {
		// The repository is queried only for persisted templates (id > 0); a new template always
		// reports false.
		if (flowBean.getForm().getId() > 0) {
			return this.instanceRepository.existInstances(flowBean.getForm());
		}
		return false;
	}
	

	/*
	 * Define o BeanUtilsBean usado para copiar as propriedades dos campos
	 * editados.
	 */
	public void setBeanUtils(BeanUtilsBean beanUtils) {
		this.beanUtils = beanUtils;
	}

	/**
	 * Used by addFieldToFieldList and saveTableField; being protected, a subclass can supply
	 * another copier.
	 */
	protected BeanUtilsBean getBeanUtils() {
		return this.beanUtils;
	}

}
