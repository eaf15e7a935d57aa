/*
 * Prepares the map page for one geographic object. The form is cast to
 * GeographicObjectHandlerForm, and GeographicObjectHandlerResolver turns it into an
 * IGeographicObjectHandler. The handler, together with the form's handler id, handler class,
 * numeroConteudoEstrutura and task, is stored as request attributes before forwarding to
 * "sig.map".
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.formbean.GeographicObjectHandlerForm;
import com.ixberex.ipdms.comum.util.GeographicObjectHandlerResolver;
import com.ixberex.ipdms.domain.entity.IGeographicObjectHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Trata do desenho e exibicao de mapas
 */
public class DrawMapAction extends Action
{
    @Override
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                  HttpServletResponse response )
        throws Exception
    {
        // The action mapping must bind a GeographicObjectHandlerForm, otherwise this cast throws
        // ClassCastException.
        GeographicObjectHandlerForm geographicObjectHandlerForm = (GeographicObjectHandlerForm) form;
        IGeographicObjectHandler geographicObjectHandler =
            GeographicObjectHandlerResolver.getGeographicObjectHandler( geographicObjectHandlerForm );
        request.setAttribute( "geographicObjectHandler", geographicObjectHandler );
        request.setAttribute( "geographicObjectHandlerId",
            geographicObjectHandlerForm.getGeographicObjectHandlerId() );
        request.setAttribute( "geographicObjectHandlerClass",
            geographicObjectHandlerForm.getGeographicObjectHandlerClass() );
        request.setAttribute( "numeroConteudoEstrutura", geographicObjectHandlerForm.getNumeroConteudoEstrutura() );
        request.setAttribute( "task", geographicObjectHandlerForm.getTask() );

        // findForward returns null if "sig.map" is not configured as a forward for this mapping.
        return mapping.findForward( "sig.map" );
    }
}
