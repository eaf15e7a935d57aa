package com.ixberex.ipdms.modules.dynamicform.services.export;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;

import java.util.List;

/**
 * Turns a list of form instances into one XML document string.
 */
public interface IConvertInstancesToXml {

    /**
     * @param formInstances list of instances to convert to xml
     * @return xml String
     */
    String toXml(List<IDynamicFormInstance> formInstances);

}
