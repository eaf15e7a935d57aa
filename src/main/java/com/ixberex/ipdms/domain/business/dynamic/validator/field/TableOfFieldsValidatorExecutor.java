/*
 * Validates a table field whose instance holds indexed cells, each carrying a row index. Cells are
 * grouped into rows for every index from zero up to the highest one found. Rows where every cell
 * is empty are skipped. Each cell of the other rows goes to the type validator the helper returns
 * for its template, then to that template's custom validators. All errors land in the one shared
 * ErrorStack.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.DynamicValidatorHelper;
import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFieldValidatorExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class TableOfFieldsValidatorExecutor implements IDynamicFieldValidatorExecutor {

    private static final long serialVersionUID = 316365931993831049L;
    private final DynamicValidatorHelper validatorHelper;

    public TableOfFieldsValidatorExecutor(final DynamicValidatorHelper _validatorHelper) {
        validatorHelper = _validatorHelper;
    }

    @Override
    public void validate(IDynamicFieldTemplate field, IDynamicFieldInstance value, ErrorStack errorStack, String requiredExternalValue) {

        // The instance must be an IGenericFieldInstance, otherwise this cast throws
        // ClassCastException.
        final IGenericFieldInstance instanceValue = (IGenericFieldInstance) value;
        final Set<IndexedFieldInstance> fields = instanceValue.getFields();

        List<Integer> indexes = new ArrayList<Integer>();
        for (IndexedFieldInstance indexedFieldInstance : fields) {
            indexes.add(new Integer(indexedFieldInstance.getIndex()));
        }

        // With no cells there is no row to check, and Collections.max would throw on an empty
        // list.
        if (CollectionUtils.isNotEmpty(indexes)) {
            final int maxIndex = Collections.max(indexes);

            // Gaps in the indexes give empty rows, which are skipped. Each pass rescans the whole
            // set, so cost grows with rows times cells. For indexes {0, 2}, rows 0, 1 and 2 are
            // built and row 1 is empty.
            for (int i = 0; i <= maxIndex; i++) {
                FieldInstanceRow row = FieldInstanceRow.getRow(instanceValue.getFields(), i);
                // A blank row is skipped whole, so required cells in it raise no error.
                if (!row.isRowEmpty()) {
                    try {
                        // This row is not empty, so we must validate it's data
                        validateRow(row, errorStack);
                    } catch (Exception e) {
                        // validateRow declares the checked InstantiationException and
                        // IllegalAccessException; these and any other exception are rethrown
                        // wrapped in RuntimeException.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private void validateRow(FieldInstanceRow row, ErrorStack errorStack) throws InstantiationException, IllegalAccessException {
        for (IndexedFieldInstance value : row.getValues()) {
            // Extra info is null, so validators built on validateRequired report any required
            // empty cell without consulting matchRequired.
            validatorHelper.getValidator(value.getFieldTemplate()).validate(value.getFieldTemplate(), value, errorStack, null);
            // Custom validators run only for a non-null value; an empty string still reaches them.
            if (value.getValue() != null) {
                if (CollectionUtils.isNotEmpty(value.getFieldTemplate().getValidators())) {
                    for (DynamicValidator customValidator : value.getFieldTemplate().getValidators()) {
                        validatorHelper.customFieldValidator(customValidator.getClazz(), value.getFieldTemplate(), value, errorStack);
                    }
                }
            }
        }
    }

    private static class FieldInstanceRow {

        public static FieldInstanceRow getRow(Set<IndexedFieldInstance> allValues, int index) {
            FieldInstanceRow fieldInstanceRow = new FieldInstanceRow();
            for (IndexedFieldInstance dynamicIndexedFieldInstance : allValues) {
                if (dynamicIndexedFieldInstance.getIndex() == index) {
                    fieldInstanceRow.addValue(dynamicIndexedFieldInstance);
                }
            }
            return fieldInstanceRow;
        }

        private List<IndexedFieldInstance> values = new ArrayList<IndexedFieldInstance>();

        private void addValue(IndexedFieldInstance value) {
            values.add(value);
        }

        public List<IndexedFieldInstance> getValues() {
            return values;
        }

        /**
         * A cell counts as filled when its value is non-null and non-empty, so whitespace alone
         * counts as filled.
         */
        public boolean isRowEmpty() {
            for (IndexedFieldInstance value : values) {
                if (StringUtils.isNotEmpty(value.getValue())) {
                    // Value has some text in it!
                    return false;
                }
            }
            return true;
        }
    }
}
