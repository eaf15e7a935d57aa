package com.ixberex.ipdms.comum.action;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.actions.DispatchAction;

/**
 * An abstract dispatch action used to return a response to a XmlHttpRequest.
 */
public abstract class JSonDispatchAction extends DispatchAction {

    /**
     * Pass through the return of this method to execute method in Action<br/>
     * <br/>
     * <b>BEWARE: </b><br/>
     * mapping.findForward and recognition in {@link ActionForward} execute method wont happen
     * here!
     * 
     * @param response
     * @param returnParams values for this map must be Strings, Numbers, 'true', 'false' or
     *            'null', already written as JSON literals; they are output as they are.
     * @return
     * @throws IOException
     */
    public ActionForward returnJSONResponse(HttpServletResponse response,
            Map<String, String> returnParams) throws IOException {

        StringBuilder jsonSb = new StringBuilder();

        jsonSb.append("{");
        // Values are written without quoting or escaping, so callers must pass ready JSON
        // literals; keys are not escaped either.
        for (Map.Entry<String, String> entry : returnParams.entrySet()) {
            jsonSb.append("\"").append(entry.getKey()).append("\" : ").append(entry.getValue())
                    .append(",");
        }
        // The comma after the last entry is removed, e.g. {"a" : 1}; an empty map yields {}.
        if (!returnParams.isEmpty()) {
            jsonSb.setLength(jsonSb.length() - 1);
        }
        jsonSb.append("}");
        System.out.println("Returning " + jsonSb.toString());
        response.setContentType("text/html;charset=iso-8859-9");
        response.getWriter().write(jsonSb.toString());
        // Returning null tells Struts the response is already written and no forward follows.
        return null;
    }
}
