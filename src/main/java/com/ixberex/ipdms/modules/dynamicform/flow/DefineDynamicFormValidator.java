/*
 * Checks the definition of a dynamic form held in a DefineDynamicFormFlowBean and records each
 * problem in a Spring Errors object as a message code bound to a bean property path. validate
 * covers the whole form: required texts, at least one field, a unique external id looked up
 * through the repository, and a grid layout in which each group and ungrouped field must sit in
 * its own in-bounds cell. The other public methods each check the field being edited, one method
 * per field kind, and start from shared standard checks (sigla, label, relations, validator
 * classes) before adding their own range rules. Several of them also resolve references through
 * repositories or load classes by name and write the results back onto the edited field, so
 * validation changes the bean. The only state kept between calls is the injected repository.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dynamicform.business.IExternalOptionFieldFiller;
import com.ixberex.ipdms.modules.dynamicform.domain.CalendarField;
import com.ixberex.ipdms.modules.dynamicform.domain.ColaboradorField;
import com.ixberex.ipdms.modules.dynamicform.domain.DimensaoField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldRelation;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.EntidadeField;
import com.ixberex.ipdms.modules.dynamicform.domain.ExternalOptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IRenderableObject;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;
import com.ixberex.ipdms.modules.dynamicform.domain.MultilineField;
import com.ixberex.ipdms.modules.dynamicform.domain.MultiplePhotoField;
import com.ixberex.ipdms.modules.dynamicform.domain.NivelDimensionalField;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.domain.PhotoField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFieldValidatorExecutor;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFormValidatorExecutor;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicValidatorExecutor;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class DefineDynamicFormValidator implements Validator {
    /**
     * Prefix of binding paths that reach properties of the field being edited through the flow
     * bean, such as "editField.field.minSize".
     */
    private static final String FIELD_ID_PREFIX = "editField.field.";

    private static final String ERRORS_REQUIRED = "errors.required";

    /**
     * Used only by validate, to find which form already owns a given external id.
     */
    private final IDynamicFormTemplateRepository repository;

    public DefineDynamicFormValidator(IDynamicFormTemplateRepository repository) {
        this.repository = repository;
    }

    public boolean supports(Class clazz) {
        // Uses exact class equality, so subclasses of the flow bean are not supported.
        return DefineDynamicFormFlowBean.class.equals(clazz);
    }

    public void validate(Object flowBean, Errors errors) {
        // The three rejectIfEmptyOrWhitespace checks read the properties by path from the target
        // object of errors, so that target must be the flow bean.
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "form.description",
                "ipdms.dynamicforms.description.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "form.title", "ipdms.dynamicforms.form.title.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "form.subtitle",
                "ipdms.dynamicforms.form.subtitle.required");
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        // A null field as the first argument of rejectValue makes Spring register a global error
        // that is not tied to one property. The same pattern is used throughout this class.
        if (bean.getFields().size() == 0) {
            errors.rejectValue(null, "ipdms.dynamicforms.form.nofield");
        }
        String beanExternalID = bean.getForm().getExternalId();
        if (StringUtils.isNotEmpty(beanExternalID)) {
            Long id = repository.getFormIdByExternalID(beanExternalID);
            // The id found is accepted only when it is this form's own id. This lets a saved form
            // keep its external id on re-save, while another form using the same id is reported.
            if (id != null && id.longValue() != bean.getForm().getId()) {
                errors.rejectValue("form.externalId", "ipdms.dynamicforms.form.externalidduplicated");
            }
        }
        // Layout is checked even when earlier checks failed, so all the problems are reported
        // together.
        validateLayout(bean, errors);
    }

    /**
     * Does nothing unless the form itself uses a GridLayout. The cell arrays are created fresh on
     * each call, so occupancy is tracked only within one validation.
     */
    private void validateLayout(DefineDynamicFormFlowBean bean, Errors errors) {
        DynamicFormTemplate form = bean.getForm();
        if (form.getLayout() instanceof GridLayout) {
            GridLayout lyt = (GridLayout)form.getLayout();
            // One slot per cell. Elements are placed here as they are checked, so a later element
            // that lands on an occupied cell is the one reported.
            IRenderableObject[][] grid = new IRenderableObject[lyt.getNumbOfRows()][lyt.getNumbOfCols()];
            for (DynamicGroupField g : bean.getGroups()) {
                // A group must itself be a grid. Its fields go into the group's own grid, and the
                // group then takes a single cell of the form grid.
                if (g.getLayout() instanceof GridLayout) {
                    GridLayout glyt = (GridLayout)g.getLayout();
                    IRenderableObject[][] ggrid =
                        new IRenderableObject[glyt.getNumbOfRows()][glyt.getNumbOfCols()];
                    for (IDynamicFieldTemplate groupfield : g.getFields()) {
                        // Group fields whose layout data is not GridLayoutData are skipped here
                        // without an error, unlike ungrouped fields below.
                        if (groupfield.getLayoutData() instanceof GridLayoutData) {
                            GridLayoutData fld = (GridLayoutData)groupfield.getLayoutData();
                            checkInFreeCellAndUpdateGrid(groupfield, fld, ggrid, glyt, errors);
                        }
                    }
                    // estar pronto para os grupos
                    GridLayoutData ggld = (GridLayoutData)g.getLayoutData();
                    checkInFreeCellAndUpdateGrid(g, ggld, grid, lyt, errors);
                } else {
                    errors.rejectValue(null, "ipdms.dynamicforms.element.must.have.gridlayoutdata",
                        new String[] { g.getResourceKeyIdentification(), g.getIdentifierString() }, null);
                }
            }
            // Runs after all groups have been placed, so when a loose field and a group share a
            // cell the field is the one reported.
            for (IDynamicFieldTemplate f : bean.getFields()) {
                // evitar campos que já sejam de grupos (pois os grupos é que estão à frente)
                if (f.getGroup() == null) {
                    if (f.getLayoutData() instanceof GridLayoutData) {
                        GridLayoutData fld = (GridLayoutData)f.getLayoutData();
                        checkInFreeCellAndUpdateGrid(f, fld, grid, lyt, errors);
                    } else {
                        errors.rejectValue(null, "ipdms.dynamicforms.element.must.have.gridlayoutdata",
                            new String[] { f.getResourceKeyIdentification(), f.getIdentifierString() }, null);
                    }
                }
            }
        }
    }

    /**
     * Rows and columns are 1-based and inclusive. For a 3x4 grid, row 3 col 4 maps to ggrid[2][3],
     * while row 0 or col 5 is out of bounds.
     */
    private void checkInFreeCellAndUpdateGrid(IRenderableObject gf, GridLayoutData fld,
            IRenderableObject[][] ggrid, GridLayout glyt, Errors errors) {
        boolean boundsOk = true;
        // The row and column checks are independent, so one element can get both out-of-bounds
        // errors.
        if (0 >= fld.getRow() || fld.getRow() > glyt.getNumbOfRows()) {
            boundsOk = false;
            errors.rejectValue(null, "ipdms.dynamicforms.grid.layout.row.out.of.bounds",
                new String[] { gf.getIdentifierString() }, "The row of" + gf.getIdentifierString()
                    + "is out of bounds");
        }
        if (0 >= fld.getCol() || fld.getCol() > glyt.getNumbOfCols()) {
            boundsOk = false;
            errors.rejectValue(null, "ipdms.dynamicforms.grid.layout.col.out.of.bounds",
                new Object[] { gf.getIdentifierString() }, "The column of " + gf.getIdentifierString()
                    + "is out of bounds");
        }
        // An element outside the bounds is never placed, which keeps the array index below in
        // range.
        if (boundsOk) {
            IRenderableObject fieldInPos = ggrid[fld.getRow() - 1][fld.getCol() - 1];
            if (fieldInPos != null) {
                errors.rejectValue(null, "ipdms.dynamicforms.grid.layout.elements.in.same.spot", new Object[] {
                    gf.getIdentifierString(), fieldInPos.getIdentifierString() }, "Elements"
                    + gf.getIdentifierString() + " and " + fieldInPos.getIdentifierString()
                    + " are at the same position");
            }
            // The new element overwrites the one it collided with. A third element in the same
            // cell is therefore reported against the second, not the first.
            ggrid[fld.getRow() - 1][fld.getCol() - 1] = gf;
        }
    }

    /**
     * A separate entry point that validate does not call. Each form validator entry is checked by
     * its list index, so errors bind to formValidators[i].
     */
    public void validateFormValidators(Object flowBean, Errors errors) {
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        if (CollectionUtils.isNotEmpty(bean.getFormValidators())) {
            for (int i = 0; i < bean.getFormValidators().size(); i++) {
                validateFormValidatorClass(bean.getFormValidators().get(i), i, errors);
            }
        }
    }

    /**
     * Only the label of the group being edited is required, and the bean argument is not read.
     */
    public void validateGroupField(Object flowBean, Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "editGroup.label", "ipdms.dynamicforms.label.required");
    }

    /**
     * Shared base for every field-specific method except the table one. Its checks apply to
     * bean.getEditField().
     */
    private void validateStandardField(Object flowBean, Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, FIELD_ID_PREFIX + "siglaId",
            "ipdms.dynamicforms.sigla.required");
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        IDynamicFieldTemplate editField = bean.getEditField().getField();
        // isAlphanumeric rejects spaces, underscores and punctuation. Empty siglas are left to the
        // required check above, so they do not also get this error.
        if (StringUtils.isNotEmpty(editField.getSiglaId()) && !StringUtils.isAlphanumeric(editField.getSiglaId())) {
            errors.rejectValue(null, "ipdms.dynamicform.field.fieldid.invalidchars");
        }
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, FIELD_ID_PREFIX + "label",
            "ipdms.dynamicforms.label.required");
        if (StringUtils.isNotEmpty(editField.getSiglaId())) {
            // valida se não há neste mesmo form outro campo com a mesma sigla
            if (editField.getId() == 0) {
                for (IDynamicFieldTemplate field : bean.getFields()) {
                    if (editField.getSiglaId().equals(field.getSiglaId())) {
                        if (!bean.getEditField().getOriginalField().equals(field)) {
                            // One error is added for each other field that has the same sigla.
                            errors.rejectValue(null, "ipdms.dynamicforms.field.siglaId.duplicated", new String[] {
                                field.getSiglaId(), field.getLabel() }, "");
                        }
                    }
                }
            }
        }
        // Relations and validator classes are checked even if earlier steps failed. Validator
        // checking also attaches each valid validator to the edited field.
        validateRelations(bean, errors);
        validateFieldValidators(bean.getEditField(), "editField", errors);
    }

    public void validateStringField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        // The cast assumes the edited field is a StringField. A field of another kind would throw
        // ClassCastException.
        StringField field = (StringField)fieldBean.getField();

        validatePositiveIntValue(field.getMinSize(), FIELD_ID_PREFIX + "minSize", errors);
        validatePositiveIntValue(field.getMaxSize(), FIELD_ID_PREFIX + "maxSize", errors);
        validatePositiveIntValue(field.getInputSize(), FIELD_ID_PREFIX + "inputSize", errors);
        // Compared only when both limits are given. For example min 5 and max 3 is rejected on
        // maxSize, while min 5 with no max passes.
        if (field.getMinSize() != null && field.getMaxSize() != null) {
            if (field.getMaxSize() < field.getMinSize()) {
                errors.rejectValue(FIELD_ID_PREFIX + "maxSize", "ipdms.dynamicforms.field.minsizegreaterthenmaxsize");
            }
        }
    }

    /**
     * Returns whether the text is a flat arithmetic expression: signed numbers or identifiers
     * joined by + - * /. Each parenthesised run of such atoms is first replaced by the identifier
     * "x". For example "2 * (a + b)" becomes "2 * x", which matches.
     */
    private boolean validateExpressionSintax(String exp) {
        String number = "\\d+(\\.\\d+)?";
        String ident = "[a-zA-Z]\\w*";
        String atom = "[+-]?(" + number + "|" + ident + ")";
        String op = "[+*/-]";
        // Optional whitespace, an atom, then any number of operator-atom pairs. "a+" fails because
        // an operator must be followed by an atom.
        String sexpr = "\\s*" + atom + "(\\s*" + op + "\\s*" + atom + "\\s*)*";
        // retirar os espaços das extremidades
        String str = exp.trim();
        // tratar expressões entre parentesis;
        String par = "\\(" + sexpr + "\\)";
        Pattern pattern = Pattern.compile(par);
        Matcher matcher = pattern.matcher(str);
        StringBuffer replacedString = new StringBuffer();
        // appendReplacement copies the text before each match, then "x". appendTail below adds the
        // rest, so replacedString holds the whole rewritten expression.
        while (matcher.find()) {
            // replace all matches
            matcher.appendReplacement(replacedString, "x");
        }
        matcher.appendTail(replacedString);
        // String.matches requires the entire string to match, not just part of it.
        return replacedString.toString().matches(sexpr);
    }


    public void validateIntField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        String fieldId = FIELD_ID_PREFIX + "defaultValue";
        // The default value is stored as text and is checked with the String overload, so it must
        // also be a number of at least 1.
        String defaultValue = fieldBean.getField().getDefaultValue();
        IntField field = (IntField)fieldBean.getField();

        validatePositiveIntValue(field.getMinValue(), FIELD_ID_PREFIX + "minValue", errors);
        validatePositiveIntValue(field.getMaxValue(), FIELD_ID_PREFIX + "maxValue", errors);
        validatePositiveIntValue(field.getInputSize(), FIELD_ID_PREFIX + "inputSize", errors);
        validatePositiveIntValue(field.getDecimalPlacesSize(), FIELD_ID_PREFIX + "decimalPlacesSize", errors);
        validatePositiveIntValue(defaultValue, fieldId, errors);

        // A separator is needed only when decimal places are configured. It must be exactly one of
        // the five characters , . : ; *
        if (field.getDecimalPlacesSize() != null) {
            if (field.getDecimalSeparator() == null) {
                errors.rejectValue(FIELD_ID_PREFIX + "decimalSeparator",
                    "ipdms.dynamicforms.field.decimalseparatorempty");
            } else if (!field.getDecimalSeparator().matches("^[,.:;*]{1}$")) {
                errors.rejectValue(FIELD_ID_PREFIX + "decimalSeparator",
                    "ipdms.dynamicforms.field.decimalseparatorspecialchar");
            }
        }
        // The expression is parsed only when the expression flag is set. An expression field that
        // is null while the flag is set would fail at trim.
        if (field.isExpression() && !validateExpressionSintax(field.getExpressionField())) {
            errors.rejectValue(FIELD_ID_PREFIX + "expressionField",
                "ipdms.dynamicforms.field.expressionvalidationfail");
        }
        // A totalizer cannot sit inside a table being edited (editTableField non-null) and must
        // name the field it totals. Both errors can be reported at once.
        if (field.isTableTotalizer()) {
            if (bean.getEditTableField() != null) {
                // estar dentro de uma tabela
                errors.rejectValue(FIELD_ID_PREFIX + "tableTotalizerField",
                    "ipdms.dynamicforms.field.tabletotalizerinsidetablefields");
            }
            if (field.getTableTotalizerField() == null
                    || field.getTableTotalizerField().isEmpty()) {
                errors.rejectValue(FIELD_ID_PREFIX + "tableTotalizerField",
                    "ipdms.dynamicforms.field.tabletotalizerempty");
            }
        }
        // Same min/max rule as string sizes. For example min 10 and max 2 is rejected on maxValue.
        if (field.getMinValue() != null && field.getMaxValue() != null) {
            if (field.getMaxValue() < field.getMinValue()) {
                errors.rejectValue(FIELD_ID_PREFIX + "maxValue",
                    "ipdms.dynamicforms.field.minvaluegreaterthenmaxvalue");
            }
        }
    }

    public void validateDateField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        CalendarField field = (CalendarField)fieldBean.getField();
        // A fixed default date and the current-day default cannot both be chosen.
        if (StringUtils.isNotEmpty(field.getDefaultValue()) && field.isDefaultValueIsCurrentDay()) {
            errors.rejectValue(FIELD_ID_PREFIX + "defaultValue", "ipdms.dynamicforms.field.date.onlychooseonedefault");
        }
        // validateDate returns null for an empty or unparseable value. A parse error is already
        // recorded there, and the range comparison below is skipped.
        Calendar beforeThen = validateDate(FIELD_ID_PREFIX + "beforeThen", field.getBeforeThen(), errors);
        Calendar afterThen = validateDate(FIELD_ID_PREFIX + "afterThen", field.getAfterThen(), errors);
        if (beforeThen != null && afterThen != null) {
            // beforeThen is the upper limit and afterThen the lower limit. afterThen 10 with
            // beforeThen 5 leaves no valid date and is rejected. Equal dates pass because before()
            // is strict.
            if (beforeThen.before(afterThen)) {
                errors.rejectValue(FIELD_ID_PREFIX + "beforeThen",
                    "ipdms.dynamicforms.field.date.aftergreaterthenbefore");
            }
        }
        if (field.isAfterToday() && field.isBeforeToday()) {
            errors.rejectValue(null, "ipdms.dynamicforms.field.date.afterandbeforetoday");
        }
    }

    /**
     * Shared by every option-list field kind. It reads the option list from the field bean rather
     * than from the field itself.
     */
    public void validateOptionFields(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        if (CollectionUtils.isEmpty(fieldBean.getOptionValues())) {
            errors.rejectValue(null, "ipdms.dynamicforms.field.options.empty");
        } else {
            String fieldIdPrefix = "editField.optionValues";
            Set<String> values = new HashSet<String>();
            int numberOfWithOrder = 0;
            for (int i = 0; i < fieldBean.getOptionValues().size(); i++) {
                OptionValue ov = fieldBean.getOptionValues().get(i);
                // Counts the options that have an explicit order, so the rule below can require
                // that either all options have one or none do.
                numberOfWithOrder += BooleanUtils.toInteger(ov.getOrder() != null, 1, 0);
                if (StringUtils.isEmpty(ov.getValue())) {
                    errors.rejectValue(fieldIdPrefix + "[" + i + "].value",
                        "ipdms.dynamicforms.field.option.value.required");
                } else if (values.contains(ov.getValue())) {
                    errors.rejectValue(fieldIdPrefix + "[" + i + "].value",
                        "ipdms.dynamicforms.field.options.repeatedvalue", new String[] { ov.getValue() }, "");
                } else {
                    values.add(ov.getValue());
                }
                if (StringUtils.isEmpty(ov.getLabel())) {
                    // A missing label is reported on the value path of the same row, with the
                    // description-required code.
                    errors.rejectValue(fieldIdPrefix + "[" + i + "].value", "ipdms.dynamicforms.description.required");
                }
            }
            // For example, with 3 options: 0 or 3 ordered options pass, but 1 or 2 are rejected.
            if (numberOfWithOrder != 0 && numberOfWithOrder < fieldBean.getOptionValues().size()) {
                errors.rejectValue(null, "ipdms.dynamicforms.field.options.allwithorwithouorder");
            }
        }
    }

    public void validateAlertField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
    }

    public void validateNivelDimensionalField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        NivelDimensionalField field = (NivelDimensionalField)fieldBean.getField();
        // A numeroConteudo of null or 0 means no level was chosen. This is a field error, not an
        // exception.
        Integer id = field.getNivel().getNumeroConteudo();
        if (id != null && id > 0) {
            NivelDimensional nivel = RepositoryFactory.getNivelDimensionalRepository().getLatest(id);
            if (nivel == null) {
                // A chosen id with no stored level throws instead of adding an error, which ends
                // validation for this call.
                throw new PersistentObjectNotFoundException(NivelDimensional.class, id);
            } else {
                // Replaces the placeholder level, which holds only the id, with the latest stored
                // version so the field keeps the full object.
                field.setNivel(nivel);
            }
        } else {
            errors.rejectValue(FIELD_ID_PREFIX + "nivel.numeroConteudo",
                "ipdms.dynamicforms.field.niveldimensional.required");
        }
    }

    public void validateMoradaField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
    }

    public void validateDimensaoField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        DimensaoField field = (DimensaoField)fieldBean.getField();
        // Same pattern as the dimensional level: a missing choice is a field error, a missing
        // record throws, and a found record replaces the placeholder.
        Integer id = field.getDimensao().getNumeroConteudo();
        if (id != null && id > 0) {
            Dimensao dimensao = RepositoryFactory.getDimensaoRepository().getLatest(id);
            if (dimensao == null) {
                throw new PersistentObjectNotFoundException(Dimensao.class, id);
            } else {
                field.setDimensao(dimensao);
            }
        } else {
            errors.rejectValue(FIELD_ID_PREFIX + "dimensao.numeroConteudo",
                "ipdms.dynamicforms.field.dimensao.required");
        }
    }

    public void validateEntidadeField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        EntidadeField field = (EntidadeField)fieldBean.getField();
        // A role id of 0 means no role was selected. Any other id is replaced by the loaded role
        // object.
        if (field.getRole().getId() == 0) {
            errors.rejectValue(FIELD_ID_PREFIX + "role.id", "ipdms.dynamicforms.field.entidade.required");
        } else {
            field.setRole(RepositoryFactory.getEntidadeRoleRepository().load(
                field.getRole().getId()));
        }
    }

    public void validateMultilineField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        MultilineField field = (MultilineField)fieldBean.getField();
        // Columns and rows are optional. Either one is rejected only when it is given and is below
        // 1.
        validatePositiveIntValue(field.getNumberOfColumns(), FIELD_ID_PREFIX + "numberOfColumns", errors);
        validatePositiveIntValue(field.getNumberOfRows(), FIELD_ID_PREFIX + "numberOfRows", errors);

    }

    public void validateExternalOptionField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        String fieldId = FIELD_ID_PREFIX + "classString";
        ExternalOptionField field = (ExternalOptionField)fieldBean.getField();
        if (StringUtils.isEmpty(field.getClassString())) {
            // The third argument of this rejectValue overload is the default message, not a
            // message argument.
            errors.rejectValue(fieldId, ERRORS_REQUIRED, "ipdms.dynamicforms.field.externaloption.classeservico.required");
        } else {
            try {
                // Loads the class named by the user. It must implement IExternalOptionFieldFiller
                // before it is stored on the field as the implementation class.
                Class<IExternalOptionFieldFiller> clazz = ClassUtils.getClass(field.getClassString());
                if (ClassUtils.isAssignable(clazz, IExternalOptionFieldFiller.class)) {
                    field.setImplClass(clazz);
                } else {
                    errors.rejectValue(fieldId, "ipdms.dynamicform.field.externaloption.invalidclass",
                        new String[] { field.getClassString() }, "");
                }
            } catch (ClassNotFoundException e) {
                errors.rejectValue(fieldId, "ipdms.dynamicform.field.externaloption.classnotfound", new String[] { field
                    .getClassString() }, "");
            }
        }

    }

    public void validatePhotoField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        PhotoField field = (PhotoField)fieldBean.getField();
        validatePositiveIntValue(field.getHeight(), FIELD_ID_PREFIX + "height", errors);
        validatePositiveIntValue(field.getWidth(), FIELD_ID_PREFIX + "width", errors);
    }

    public void validateMultiplePhotoField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        MultiplePhotoField field = (MultiplePhotoField)fieldBean.getField();
        validatePositiveIntValue(field.getHeight(), FIELD_ID_PREFIX + "height", errors);
        validatePositiveIntValue(field.getWidth(), FIELD_ID_PREFIX + "width", errors);
        // The maximum is required. The positive check below skips null, so a missing value gets
        // only the required error.
        if (field.getMaxNumberOfPhotos() == null) {
            errors.rejectValue(FIELD_ID_PREFIX + "maxNumberOfPhotos",
                "ipdms.dynamicforms.field.multiplephoto.maxnumber.required");
        }
        validatePositiveIntValue(field.getMaxNumberOfPhotos(), FIELD_ID_PREFIX + "maxNumberOfPhotos", errors);
    }

    public void validateOrganicaField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
    }

    public void validateColaboradorField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        DynamicFieldTemplateBean fieldBean = bean.getEditField();
        ColaboradorField field = (ColaboradorField)fieldBean.getField();
        // The organica is optional. An id of 0 leaves it unset, and any other id is replaced by
        // the loaded object.
        if (field.getOrganica().getId() != 0) {
            field.setOrganica(RepositoryFactory.getOrganicaRepository().load(
                field.getOrganica().getId()));
        }
    }

    public void validateComentarioPessoalField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
    }

    public void validateBooleanField(Object flowBean, Errors errors) {
        validateStandardField(flowBean, errors);
    }

    /**
     * Works on editTableField instead of editField and does not call validateStandardField. It
     * repeats the sigla and label checks itself, and the sigla is not required here.
     */
    public void validateTableOfFieldsField(Object flowBean, Errors errors) {
        DefineDynamicFormFlowBean bean = (DefineDynamicFormFlowBean)flowBean;
        TableOfFieldsField editField = (TableOfFieldsField)bean.getEditTableField().getField();
        if (StringUtils.isNotEmpty(editField.getSiglaId()) && !StringUtils.isAlphanumeric(editField.getSiglaId())) {
            errors.rejectValue(null, "ipdms.dynamicform.field.fieldid.invalidchars");
        }
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "editTableField.field.label",
            "ipdms.dynamicforms.label.required");
        if (StringUtils.isNotEmpty(editField.getSiglaId())) {
            // valida se não há neste mesmo form outro campo com a mesma sigla
            if (editField.getId() == 0) {
                for (IDynamicFieldTemplate field : bean.getFields()) {
                    if (editField.getSiglaId().equals(field.getSiglaId())) {
                        // Unlike the standard check, this compares the table field itself, not an
                        // original copy, against the form's fields.
                        if (!editField.equals(field)) {
                            errors.rejectValue(null,
                                "ipdms.dynamicforms.field.siglaId.duplicated", new String[] {
                                    field.getSiglaId(), field.getLabel() }, "");
                        }
                    }
                }
            }
        }
        // The row count is required and must be at least 1. A null count gets only the required
        // error.
        if (editField.getNumberOfRows() == null) {
            errors.rejectValue("editTableField.field.numberOfRows", ERRORS_REQUIRED,
                new String[] { "N\u00ef\u00bf\u00bdmero de Linhas" }, "");
        } else if (editField.getNumberOfRows() < 1) {
            errors.rejectValue("editTableField.field.numberOfRows",
                "ipdms.dynamicforms.field.tableoffield.numberofrows.notpositive");
        }
        // A table needs at least one inner field.
        if (CollectionUtils.isEmpty(bean.getEditTableField().getTableFields())) {
            errors.rejectValue(null, "ipdms.dynamicforms.field.tableoffields.nofield");
        }
        // Validator errors bind under editTableField.validators[i], and valid validators are
        // attached to the table field.
        validateFieldValidators(bean.getEditTableField(), "editTableField", errors);
    }

    /**
     * Each relation of the edited field needs both a trigger value and the sigla of the field it
     * affects. Errors bind to relations[i], so each one points at its own row.
     */
    private void validateRelations(DefineDynamicFormFlowBean bean, Errors errors) {
        DynamicFieldTemplateBean field = bean.getEditField();
        if (CollectionUtils.isNotEmpty(field.getRelations())) {
            String fieldPrefix = "editField";
            for (int i = 0; i < field.getRelations().size(); i++) {
                DynamicFieldRelation relation = field.getRelations().get(i);
                if (StringUtils.isEmpty(relation.getOnValue())) {
                    errors.rejectValue(fieldPrefix + ".relations[" + i + "].onValue",
                        "ipdms.dynamicforms.field.relation.valor.required");
                }
                if (StringUtils.isEmpty(relation.getSiglaAffectedField())) {
                    errors.rejectValue(fieldPrefix + ".relations[" + i + "].siglaAffectedField",
                        "ipdms.dynamicforms.field.relation.affectedfield.required");
                }
            }
        }
    }

    /**
     * Returns null both for an empty value and for a value the parser rejects. Any
     * RuntimeException from DateUtils is turned into an invaliddate error on the given path.
     */
    private Calendar validateDate(String field, String date, Errors errors) {
        if (StringUtils.isNotEmpty(date)) {
            try {
                return DateUtils.getInstance().toCalendar(date);
            } catch (RuntimeException e) {
                errors.rejectValue(field, "ipdms.dynamicforms.field.invaliddate");
            }
        }
        return null;
    }

    /**
     * fieldPrefix selects the binding root, either "editField" or "editTableField", so errors land
     * under the bean being edited.
     */
    private void validateFieldValidators(
        DynamicFieldTemplateBean field, String fieldPrefix, Errors errors) {
        if (CollectionUtils.isNotEmpty(field.getValidators())) {
            for (int i = 0; i < field.getValidators().size(); i++) {
                validateFieldValidatorClass(field, fieldPrefix, field.getValidators().get(i), i,
                    errors);
            }
        }

    }

    private void validateFieldValidatorClass(DynamicFieldTemplateBean field, String fieldPrefix,
        DynamicValidator validator, int index, Errors errors) {
        String fieldId = fieldPrefix + ".validators[" + index + "].classString";
        try {
            // The class must implement IDynamicFieldValidatorExecutor. It is then stored on the
            // validator, and the validator is added to the edited field. Calling this again on the
            // same bean adds the validator again.
            Class<IDynamicValidatorExecutor> clazz = ClassUtils.getClass(validator.getClassString());
            if (ClassUtils.isAssignable(clazz, IDynamicFieldValidatorExecutor.class)) {
                validator.setClazz(clazz);
                field.getField().addValidator(validator);
            } else {
                errors.rejectValue(fieldId, "ipdms.dynamicforms.field.validator.invalidclass",
                    new String[] { validator.getClassString() }, "");
            }
        } catch (ClassNotFoundException e) {
            errors.rejectValue(fieldId, "ipdms.dynamicforms.validator.classnotfound", new String[] { validator
                .getClassString() }, "");
        }
    }

    /**
     * Same loading rules as for field validators, except the class must implement
     * IDynamicFormValidatorExecutor. It is only stored on the validator and is not attached to any
     * field.
     */
    private void validateFormValidatorClass(DynamicValidator validator, int index, Errors errors) {
        String fieldId = "formValidators" + "[" + index + "].classString";
        try {
            Class<IDynamicValidatorExecutor> clazz = ClassUtils.getClass(validator.getClassString());
            if (ClassUtils.isAssignable(clazz, IDynamicFormValidatorExecutor.class)) {
                validator.setClazz(clazz);
            } else {
                errors.rejectValue(fieldId, "ipdms.dynamicforms.form.validator.invalidclass",
                    new String[] { validator.getClassString() }, "");
            }
        } catch (ClassNotFoundException e) {
            errors.rejectValue(fieldId, "ipdms.dynamicforms.validator.classnotfound", new String[] { validator
                .getClassString() }, "");
        }
    }

    /**
     * A null Integer means the value is optional and was not given. Otherwise its decimal text
     * goes through the String check.
     */
    private void validatePositiveIntValue(Integer value, String field, Errors errors) {
        if (value != null) {
            validatePositiveIntValue(value.toString(), field, errors);
        }
    }

    /**
     * Empty text is allowed. Non-numeric text is invalidnumber, and a number below 1 is
     * numbernotpositive. For example "0" or "-3" gives numbernotpositive. A text such as "2.5"
     * passes isNumber, but toInt returns 0 for text it cannot parse as an int, so it is reported
     * as not positive.
     */
    private void validatePositiveIntValue(String value, String field, Errors errors) {
        if (StringUtils.isNotEmpty(value)) {
            if (!NumberUtils.isNumber(value)) {
                errors.rejectValue(field, "ipdms.dynamicforms.field.invalidnumber", new String[] { value }, "");
            } else if (NumberUtils.toInt(value) < 1) {
                errors.rejectValue(field, "ipdms.dynamicforms.field.numbernotpositive", new String[] { value }, "");
            }
        }
    }
}
