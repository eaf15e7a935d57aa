/*
 * Loads a template by the numeric id sent in a request parameter or header. Both public paths
 * reject an absent or zero id, then share one repository lookup.
 */
package com.ixberex.ipdms.modules.templates.util;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class TemplateHelper {

    public static Template getFromRequest(HttpServletRequest req, String fieldName){

        int numeroTemplate = NumberUtils.toInt(StringUtils.trim(req.getParameter(fieldName)));
        // NumberUtils.toInt returns 0 for null, blank or non-numeric text, so a missing parameter,
        // "abc" and "0" all throw here.
        if(numeroTemplate == 0){
            throw new NullableFieldFromRequestException(fieldName);
        }

        return getTemplate(numeroTemplate);

    }

    public static Template getFromRequestHeader(HttpServletRequest req, String fieldName){

        long numeroTemplate = NumberUtils.toLong(req.getHeader(fieldName));
        // The header path parses a long and passes "Request Header" so the exception names the
        // source.
        if(numeroTemplate == 0){
            throw new NullableFieldFromRequestException(fieldName, "Request Header");
        }

        return getTemplate(numeroTemplate);
    }

    /**
     * The int id from the parameter path widens to long here.
     */
    private static Template getTemplate(long numeroTemplate) {
        return  RepositoryFactory.getTemplateRepository().load(numeroTemplate);
    }

    private TemplateHelper(){

    }

}
