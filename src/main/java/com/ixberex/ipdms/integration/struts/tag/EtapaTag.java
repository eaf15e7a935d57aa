package com.ixberex.ipdms.integration.struts.tag;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

/**
 * Finds the stage of a workflow activity, as SoLogUtil.addEntryParecer finds the stage of an
 * opinion's task-log row, and stores it in a page variable; none for an empty activity.
 */
public class EtapaTag extends TagSupport {

    private static final long serialVersionUID = 4905262181350441290L;

    /**
     * Name of the page-scope attribute that receives the stage.
     */
    private String var;

    private String workflowActivity;

    @Override
    public int doStartTag() throws JspException {
        // For an empty activity the attribute is not touched, so a value left by an earlier tag
        // with the same var stays.
        if (StringUtils.isNotEmpty(workflowActivity)) {
            pageContext.setAttribute(var, RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(workflowActivity));
        }
        // The tag has no body to evaluate.
        return SKIP_BODY;
    }

    public void setVar(String var) {
        this.var = var;
    }

    public void setWorkflowActivity(String workflowActivity) {
        this.workflowActivity = workflowActivity;
    }
}
