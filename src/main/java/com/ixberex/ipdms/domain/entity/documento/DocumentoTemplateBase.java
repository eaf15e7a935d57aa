/*
 * Abstract base for documents produced from a Template, adding that template to the shared hash
 * string and to toString.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.modules.templates.domain.Template;

public abstract class DocumentoTemplateBase extends Documento {

	private static final long serialVersionUID = -2428562407709868309L;
	private Template documentTemplate;
	
	public Template getDocumentTemplate() {
		return documentTemplate;
	}

	public void setDocumentTemplate(Template documentTemplate) {
		this.documentTemplate = documentTemplate;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DocumentoTemplateBase) {
			return super.equals(obj);
		} else {
			return false;
		}
	}

	@Override	
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String getHashString() {
		final StringBuilder sb = getHashStringBuilder();		
		sb.append(";template").append(documentTemplate.getId());
		return sb.toString();
	}

	@Override
	public String toString() {
		return getToStringBuilder().
				append("template", documentTemplate).
				toString();
	}

}
