/*
 * Variant of the entity popup that stores only the window name and the entity name, nif, id, type
 * and role settings, never new-entity values; searching and paging work as in its parent.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.formbean.PopupParams;

import javax.servlet.http.HttpServletRequest;

public class ListEntidadeSimplePopupAction extends ListEntidadePopupAction {

    @Override
    protected PopupParams getPopupParamsFromRequest(HttpServletRequest request) {
        PopupParams params = new PopupParams();

        params.setWindowName(request.getParameter("window"));        
        params.addParam("nomeEntidade", request);
        params.addParam("nifEntidade",request);
        params.addParam("idEntidade", request);
        params.addParam("tipoEntidade", request);
        params.addParam("role", request);
        return params;
    }

}
