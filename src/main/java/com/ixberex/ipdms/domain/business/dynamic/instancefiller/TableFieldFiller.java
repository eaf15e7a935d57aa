/*
 * Fills a table-of-fields template. The top-level instance owns one indexed child for each column
 * field in each row. Each child is built through DynamicInstanceFactory with a null value and
 * linked back to its parent. The indexed overloads throw UnsupportedOperationException, so a table
 * cannot be filled as a row of another indexed field.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceFiller;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;

import java.util.HashSet;
import java.util.Set;

public class TableFieldFiller implements IDynamicInstanceFiller {

    @Override
    public IGenericFieldInstance get(IDynamicFieldTemplate fieldTemplate,
            String value) {
        IGenericFieldInstance instance = new GenericFieldInstance(fieldTemplate,
                value);

        Set<IndexedFieldInstance> indexedFields = new HashSet<>();
        TableOfFieldsField tField = (TableOfFieldsField) fieldTemplate;
        // Example: 3 rows and 2 column fields give 6 children, with indices 0, 1 and 2 for each
        // field. Zero rows leave the set empty.
        for (int i = 0; i < tField.getNumberOfRows(); i++) {
            // start at 0 index
            for (IDynamicFieldTemplate field : tField.getFields()) {

                IndexedFieldInstance indexedFieldInstance = DynamicInstanceFactory
                        .getInstance().getInstance(field, null, i);

                // Each child is linked to the parent before the set is assigned, so every child
                // points at the same instance that is returned below.
                indexedFieldInstance.setParentField(instance);

                indexedFields.add(indexedFieldInstance);
            }
        }

        instance.setFields(indexedFields);

        return instance;
    }

    @Override
    public IGenericFieldInstance get(IGenericFieldInstance instance) {
        // touches the fields collection so it is loaded
        instance.getFields().size();

        return instance;
    }

    @Override
    public IndexedFieldInstance get(IDynamicFieldTemplate fieldTemplate,
            String value, int index) {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public IndexedFieldInstance get(IndexedFieldInstance instance) {
        throw new UnsupportedOperationException("not supported");
    }
}
