/*
 * Serves the home page: each request first goes through NavigationHistory.resetAndSetUrlAnterior
 * for its navigation state and then forwards to sucesso, with no other work.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HomepageAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        NavigationHistory.resetAndSetUrlAnterior(request);
        return mapping.findForward("sucesso");
    }

}
