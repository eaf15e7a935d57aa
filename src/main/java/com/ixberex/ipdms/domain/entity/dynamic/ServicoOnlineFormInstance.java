/*
 * Form instance owned by a ServicoOnline record. That owner is excluded from XStream output, so
 * serialized forms do not embed it, and the no-argument constructor leaves it null until
 * setServicoOnline is called.
 */
package com.ixberex.ipdms.domain.entity.dynamic;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class ServicoOnlineFormInstance extends DynamicFormInstance {
    private static final long serialVersionUID = -6415116893653854222L;

    @XStreamOmitField
    private ServicoOnline servicoOnline;

    public ServicoOnlineFormInstance() {
    };

    public ServicoOnlineFormInstance(ServicoOnline so) {
        this.servicoOnline = so;
    }

    public ServicoOnline getServicoOnline() {
        return servicoOnline;
    }

    public void setServicoOnline(ServicoOnline servicoOnline) {
        this.servicoOnline = servicoOnline;
    }

}
