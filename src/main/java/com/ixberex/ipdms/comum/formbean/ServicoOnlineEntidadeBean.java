/*
 * Serializable holder of two long ids with plain accessors. Because both are primitives, an id
 * that was never set reads as 0, not null.
 */
package com.ixberex.ipdms.comum.formbean;

import java.io.Serializable;

public class ServicoOnlineEntidadeBean implements Serializable {

    private static final long serialVersionUID = 2870884289905312115L;

    private long entidadeId;
    
    private long roleId;

    public long getEntidadeId() {
        return entidadeId;
    }

    public void setEntidadeId(long entidadeId) {
        this.entidadeId = entidadeId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
    
}
