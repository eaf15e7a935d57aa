/*
 * Carries the superior lists that DocumentoLockAccessRuleCallback computes for lock rules. These
 * are the superiors of the document's creator and, for a locked document, the superiors of the
 * user holding the latest lock.
 */
package com.ixberex.ipdms.domain.business.rules;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;

import java.util.List;

public class DocumentoLockAccessContextSupport {
    private List<ColaboradorInfo> superioresHierarquicosCreator;
    /**
     * Null for an unlocked document, because the callback sets it only when isLocked is true.
     */
    private List<ColaboradorInfo> superioresHierarquicosLockUser;
    
    public List<ColaboradorInfo> getSuperioresHierarquicosCreator() {
        return superioresHierarquicosCreator;
    }
    public void setSuperioresHierarquicosCreator(
            List<ColaboradorInfo> superioresHierarquicosCreator) {
        this.superioresHierarquicosCreator = superioresHierarquicosCreator;
    }
    public List<ColaboradorInfo> getSuperioresHierarquicosLockUser() {
        return superioresHierarquicosLockUser;
    }
    public void setSuperioresHierarquicosLockUser(
            List<ColaboradorInfo> superioresHierarquicosLockUser) {
        this.superioresHierarquicosLockUser = superioresHierarquicosLockUser;
    }
    

}
