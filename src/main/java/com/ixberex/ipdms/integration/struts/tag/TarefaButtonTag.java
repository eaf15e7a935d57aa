/*
 * Struts button tag whose style class is always forced to btForm just before rendering.
 */
package com.ixberex.ipdms.integration.struts.tag;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.ButtonTag;

public class TarefaButtonTag extends ButtonTag
{
    private static final long serialVersionUID = -3400540785483001485L;

    @Override
    public int doEndTag() throws JspException
    {
        setStyleClass("btForm");
        return super.doEndTag();
    }
}
