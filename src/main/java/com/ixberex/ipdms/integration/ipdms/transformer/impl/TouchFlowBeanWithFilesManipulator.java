/*
 * Runs the touch processing of TouchFlowBeanManipulator for flow beans that carry uploaded files.
 */
package com.ixberex.ipdms.integration.ipdms.transformer.impl;

import com.ixberex.ipdms.instrucao.formbean.FileItemUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanWithFiles;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.persistence.utils.IProxyHelper;

public class TouchFlowBeanWithFilesManipulator extends TouchFlowBeanManipulator {

    public TouchFlowBeanWithFilesManipulator(IProxyHelper proxyHelper) {
        super(proxyHelper);
    }

    @Override
    protected IFlowBean processFlowBean(IFlowBean flowBean) throws Exception {
        // The result is cast to FlowBeanWithFiles, so any other bean type fails with
        // ClassCastException, which the base class wraps in GenericInteropException.
        FlowBeanWithFiles bean = (FlowBeanWithFiles) super.processFlowBean(flowBean);
        for (FileItemUploadFormBean fileItem : bean.getItensWithFile()) {
        }
        return bean;
    }
}
