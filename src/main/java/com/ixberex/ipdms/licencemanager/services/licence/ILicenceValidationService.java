/*
 * Validates a licence file and reports the outcome as a ValidationResult.
 */
package com.ixberex.ipdms.licencemanager.services.licence;

import com.ixberex.ipdms.licencemanager.services.licence.bean.ValidationResult;

import java.io.File;

public interface ILicenceValidationService {

	ValidationResult validate(File licenceFile);
}
