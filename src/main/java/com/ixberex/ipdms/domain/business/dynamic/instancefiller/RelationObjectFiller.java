/*
 * Base class for fillers whose stored string is an identifier. Every get overload keeps the value
 * exactly as given, with no template default applied. It then attaches the object that the
 * subclass's getRelationObject resolves from that value. Instances that already exist are resolved
 * again from their current value, replacing any earlier relation object.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceFiller;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

public abstract class RelationObjectFiller implements IDynamicInstanceFiller {

    @Override
    public IGenericFieldInstance get(IDynamicFieldTemplate fieldTemplate,
            String value) {

        IGenericFieldInstance instance = new GenericFieldInstance(fieldTemplate,
                value);

        // The value is stored even when the lookup returns null, so an unknown id still leaves the
        // text on the instance.
        instance.setRelationObject(getRelationObject(value));

        return instance;
    }

    @Override
    public IGenericFieldInstance get(IGenericFieldInstance instance) {

        instance.setRelationObject(getRelationObject(instance.getValue()));

        return instance;
    }

    @Override
    public IndexedFieldInstance get(IDynamicFieldTemplate fieldTemplate,
            String value, int index) {

        IndexedFieldInstance instance = new IndexedFieldInstance(fieldTemplate,
                value,index);

        instance.setRelationObject(getRelationObject(value));

        return instance;
    }

    @Override
    public IndexedFieldInstance get(IndexedFieldInstance instance) {

        instance.setRelationObject(getRelationObject(instance.getValue()));

        return instance;
    }

    /**
     * Called once per get call with the raw value. An implementation must accept null or empty
     * input.
     */
    protected abstract Object getRelationObject(String value);

}
