/*
 * Deletes every menu item whose id is carried in the name of a request parameter, as sent by
 * checkbox rows named like "removeRow_<id>", then forwards to "sucesso". Each id is passed
 * straight to the repository delete without loading the entity first.
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteMenuItemGuichetAction extends Action {

    private final static String REMOVE_ID_CHECKBOX = "removeRow";

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        Enumeration<String> parameters = request.getParameterNames();
        while (parameters.hasMoreElements()) {
            String requestParameterName = parameters.nextElement();
            // indexOf matches the marker anywhere in the name, not only as a prefix, so any
            // parameter containing "removeRow" is treated as a delete request.
            if (StringUtils.indexOf(requestParameterName, REMOVE_ID_CHECKBOX) != -1) {
                // The id is the text after the first underscore: for "removeRow_42" it is "42",
                // which createLong turns into 42L. A non-numeric suffix throws
                // NumberFormatException and stops the loop.
                String idMenuItem = StringUtils.substringAfter(requestParameterName, "_");
                RepositoryFactory.getMenuItemGuichetRepository().delete(NumberUtils.createLong(idMenuItem));
            }
        }
        return mapping.findForward("sucesso");
    }

}
