/*
 * JSP tag that prints the value of the configuration entry named by its configEntry attribute,
 * read from the config repository, and then skips its body.
 */
package com.ixberex.kcms.taglib;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ConfiguracaoTag extends TagSupport{

	public ConfiguracaoTag() {
		super();
	}

	private static final long serialVersionUID = 1L;

	private String configEntry;

	@Override
	public int doStartTag() throws JspException {
		JspWriter writer = pageContext.getOut();
		try {
			// Only the empty string is skipped; a null name still reaches the repository.
			if(!"".equals(configEntry)){
				String value = RepositoryFactory.getConfigEntryRepository().getString(configEntry);
				// JspWriter prints the text null when the value is null.
				writer.print(value);
			}
		} catch (IOException e) {
			throw new JspException(e);
		}
		// SKIP_BODY means any body of the tag is never evaluated.
		return SKIP_BODY;
	};
	
	public String getConfigEntry() {
		return configEntry;
	}

	public void setConfigEntry(String configEntry) {
		this.configEntry = configEntry;
	}


}
