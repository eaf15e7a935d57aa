/*
 * Serves a paginated, sortable list page whose rows are supplied by a subclass. execute turns the
 * displaytag "sort" and "dir" request parameters into an OrderBy and reads the page number and
 * filter params from the DynaValidatorForm. It then calls the prepare hook, asks the subclass for
 * the PaginatedList and stores it as the "paginatedList" request attribute. Unless isPopup returns
 * true, it builds a query string of the current page and filters, passes it to NavigationHistory,
 * and forwards to "list".
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;
import org.displaytag.util.ParamEncoder;

public abstract class DisplayTagPartialListDispatchAction extends SpringDispatchAction
{
    @Override
    public ActionForward execute( ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response )
        throws Exception
    {
        // orderBy stays null when no "sort" parameter is sent, so subclasses must handle an
        // unsorted request.
        OrderBy orderBy = null;
        String sort = request.getParameter( "sort" );
        if ( StringUtils.isNotEmpty( sort ) )
        {
            String dir = request.getParameter( "dir" );
            // Any "dir" other than exactly "desc", including a missing one, sorts ascending; for
            // example, dir=DESC still sorts ascending.
            if ( "desc".equals( dir ) )
            {
                orderBy = OrderBy.desc( new String[] { sort } );
            }
            else
            {
                orderBy = OrderBy.asc( new String[] { sort } );
            }
        }

        DynaValidatorForm filterForm = (DynaValidatorForm) form;
        // The form must hold a non-null Integer under "page", because unboxing a null value throws
        // here.
        int page = (Integer) filterForm.get( "page" );

        Map<String, String> params = (Map<String, String>) filterForm.get( "params" );

        // Chamar metodo de hook para concretizar de acordo com clase concreta
        this.prepare( request, form );

        // Runs after prepare, so anything prepare sets on the request or form is visible to the
        // subclass query.
        PaginatedList paginatedList =
            getPaginatedList( new PartialPaginatedListHelper.DisplayTagParameters( sort, orderBy, page ), params,
                request );

        request.setAttribute( "paginatedList", paginatedList );

        if ( !isPopup() )
        {
            // With the default getSpecificParams the stored string ends in a bare "&", for example
            // "page=2&params(nome)=x&".
            NavigationHistory.resetAndSetUrlAnterior( request, getQueryString( params, request ) + "&"
                + getSpecificParams( request ) );
        }

        return mapping.findForward( "list" );
    }

    protected boolean isPopup()
    {
        return false;
    }

    protected void prepare( HttpServletRequest request, ActionForm form )
    {
    }

    /**
     * Text appended after an "&" to the string handed to NavigationHistory.
     */
    protected String getSpecificParams( HttpServletRequest request )
    {
        return "";
    }

    protected abstract PaginatedList getPaginatedList( PartialPaginatedListHelper.DisplayTagParameters dtp,
                                                       Map<String, String> params,
                                                       HttpServletRequest request );

    /**
     * Values are appended as they are, without URL encoding, in the map's iteration order.
     */
    protected String getQueryString( Map<String, String> params, HttpServletRequest request )
    {
        StringBuilder queryString = new StringBuilder();
        Set<String> requestKeys = params.keySet();
        String page = request.getParameter( "page" );

        // Reads "page" from the request rather than the form, falling back to "1" when it is
        // absent or empty.
        if ( StringUtils.isEmpty( page ) )
        {
            page = "1";
        }

        queryString.append( "page=" ).append( page );

        if ( requestKeys != null )
        {
            for ( String key : requestKeys )
            {
                // Keys with empty or null values are dropped, so params {nome=x, cod=""} with no
                // page parameter give "page=1&params(nome)=x".
                if ( StringUtils.isNotEmpty( params.get( key ) ) )
                    queryString.append( "&params(" ).append( key ).append( ")=" ).append( params.get( key ) );
            }
        }

        // Builds the displaytag page parameter name encoded for table id "processo", and copies
        // its value only when the request carries one.
        String pageOffsetParameter = (new ParamEncoder( "processo" )).encodeParameterName( "p" );
        if ( StringUtils.isNotEmpty( request.getParameter( pageOffsetParameter ) ) )
        {
            queryString.append( "&" ).append( pageOffsetParameter ).append( "=" ).append(
                request.getParameter( pageOffsetParameter ) );
        }

        return queryString.toString();
    }
}
