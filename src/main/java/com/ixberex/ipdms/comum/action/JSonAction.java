package com.ixberex.ipdms.comum.action;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;

/**
 * An abstract action used to return a response to a XmlHttpRequest: one JSON object whose values
 * are strings.
 */
public abstract class JSonAction extends Action {

    /**
     * One mapper is shared by all requests. An ObjectMapper that is not reconfigured after
     * creation can be used from several threads at once.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Writes the map as a JSON object, each value as a quoted and escaped string, and returns null:
     * the response is complete and no forward follows.
     */
    public ActionForward returnJSONResponse(HttpServletResponse response, Map<String, String> returnParams)
            throws IOException {
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(JSON.writeValueAsString(returnParams));
        return null;
    }
}
