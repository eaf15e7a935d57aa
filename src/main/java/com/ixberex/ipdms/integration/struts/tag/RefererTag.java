/*
 * Writes a hidden form input named referer that carries the page to return to. The value comes
 * from the referer request parameter, then from the Referer header, and finally falls back to
 * /homepage.do2.
 */
package com.ixberex.ipdms.integration.struts.tag;

import com.ixberex.util.EncodingUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class RefererTag extends TagSupport
{
    private static final long serialVersionUID = -2630110393351676139L;

    /**
     * This class declares its own id field, so getId and setId read and write this field, not the
     * one inherited from TagSupport.
     */
    private String id;

    @Override
    public int doStartTag() throws JspException
    {
        final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        String referer = request.getParameter("referer");

        if (referer == null)
        {
            referer = request.getHeader("Referer");

            if (referer == null)
            {
                referer = "/homepage.do2";
            }
        }

        final JspWriter out = pageContext.getOut();

        try
        {
            // The hidden input gets the value passed through EncodingUtils.encodeURL, while the
            // page-scope variable below receives the value as read from the request.
            out.print("<input type='hidden' name='referer' value='" + EncodingUtils.encodeURL(referer) + "' />");

            if (id != null)
            {
                pageContext.setAttribute(id, referer);
            }

            return SKIP_BODY;
        }
        catch (IOException e)
        {
            // Write failures are wrapped in a JspException so the JSP error handling sees them.
            throw new JspException(e);
        }
    }

    public String getId()
    {
        return id;
    }

    /**
     * This property allow to store the referer as a variable of the page
     * scope context
     */
    public void setId(String id)
    {
        this.id = id;
    }

}
