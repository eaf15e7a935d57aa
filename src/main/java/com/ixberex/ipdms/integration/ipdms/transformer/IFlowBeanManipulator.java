/*
 * Contract for one step in a chain that receives a flow bean and returns the bean to use next,
 * possibly a different instance.
 */
package com.ixberex.ipdms.integration.ipdms.transformer;

import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;

public interface IFlowBeanManipulator {
    
    public IFlowBean manipulate(IFlowBean flowBean) throws IncompatibleIpdmsConfigurationException, GenericInteropException;

}
