/*
 * Struts validator form that carries the uploaded bundle file for the import action.
 */
package com.ixberex.ipdms.comum.action.document;

import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorForm;

public class ImportBundleForm extends ValidatorForm {

	private static final long serialVersionUID = 4368936068123085343L;

	private FormFile bundleFile;

	public FormFile getBundleFile() {
		return bundleFile;
	}

	public void setBundleFile(FormFile bundleFile) {
		this.bundleFile = bundleFile;
	}

}
