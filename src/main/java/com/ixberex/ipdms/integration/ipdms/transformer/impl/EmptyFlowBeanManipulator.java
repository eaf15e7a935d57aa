/*
 * Base manipulator that delegates the work to processFlowBean and normalizes its failures.
 */
package com.ixberex.ipdms.integration.ipdms.transformer.impl;

import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.integration.ipdms.transformer.IFlowBeanManipulator;

public abstract class EmptyFlowBeanManipulator implements IFlowBeanManipulator {

    @Override
    public IFlowBean manipulate(IFlowBean flowBean) throws IncompatibleIpdmsConfigurationException, GenericInteropException {
        try {
            return processFlowBean(flowBean);
        } catch (IncompatibleIpdmsConfigurationException e) {
            throw e;
        } catch (Exception e) {
            throw new GenericInteropException("An error occured in the manipulator " + getClass() + " for flowBean "
                    + flowBean.getClass(), e);
        }
    }
    
    protected abstract IFlowBean processFlowBean(IFlowBean flowBean) throws Exception;


}
