package com.ixberex.ipdms.utils.license;

import com.ixberex.ipdms.licencemanager.services.licence.ILicenceValidationService;
import com.ixberex.ipdms.licencemanager.services.licence.bean.ProductValidationResult;
import com.ixberex.ipdms.licencemanager.services.licence.bean.ValidationResult;
import com.ixberex.ipdms.licencemanager.services.licence.impl.LicenceValidationService;

import java.io.File;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LicensingUtils {
    private static final Log log = LogFactory.getLog(LicensingUtils.class);
    private static ILicenceValidationService validator = new LicenceValidationService(false);

    /**
     * Verifies if license is valid.
     * 
     * if license presence was already checked, just returns in session value
     * 
     * @param request
     * @param licenseFile
     * @return whether the license is valid or not
     */
    public static boolean checkLicence(HttpServletRequest request, File licenseFile) throws Exception {
	// The result is cached per HTTP session, so each session validates once it sees a valid
	// license.
	Boolean license = (Boolean) request.getSession().getAttribute("license");

	// Only a true value short-circuits; a false or missing value triggers a fresh validation on
	// every call.
	if (license == null || !license) {
	    // Valida a licenca na primeira vez ou enquanto esta nao for valida
	    license = isLicenseValid(licenseFile);

	    request.getSession().setAttribute("license", license);
	}

	return license;
    }

    /**
     * Function used to validate the License
     * 
     * @param licenseFile
     * @return whether the license is valid or not
     * @throws Exception
     */
    private static boolean isLicenseValid(File licenseFile) throws Exception {
	// A missing file is reported as invalid rather than thrown, so callers get false instead of an
	// exception.
	if (!licenseFile.exists()) {
	    log.warn("Licence file does not exists in file system! (" + licenseFile.getAbsolutePath() + ")");
	    return false;
	}

	// Checks run in order: XML structure, signature, client data, then each product; the first
	// failure returns false.
	ValidationResult validate = validator.validate(licenseFile);
	if (!validate.isDomStructureIntact()) {
	    log.warn("Licence file is not a valid XML IPDMS Licence File!");
	    return false;
	}

	if (!validate.isSignatureValid()) {
	    log.warn("Licence file is not correctly signed. Maybe it was modified!");
	    return false;
	}

	if (!validate.getClientValidation().isValid()) {
	    log.warn("Client information is invalid. Warnings: "
		    + Arrays.toString(validate.getClientValidation().getValidationWarnings().toArray()));
	    return false;
	}

	// Any single invalid product rejects the whole license.
	for (ProductValidationResult pValidation : validate.getProductValidation()) {
	    if (!pValidation.isValid()) {
		log.warn("Product is invalid. Warnings: "
			+ Arrays.toString(pValidation.getValidationWarnings().toArray()));
		return false;
	    }

	    log.debug("Product " + pValidation.getName() + " is valid.");
	}

	// Non-numeric or empty limits skip the session check entirely; a limit of 0 also means
	// unlimited.
	if (StringUtils.isNumeric(validate.getClientValidation().getMaxNumberOfSessions())) {
	    int n = NumberUtils.toInt(validate.getClientValidation().getMaxNumberOfSessions());
	    int sessionCount = getSessionCount();
	    // With getSessionCount returning -1, this condition is never true, so the session limit
	    // currently never rejects.
	    if (n > 0 && n < sessionCount) {
		log.warn("There are currently " + sessionCount + " and license only valid for " + n + " sessions!");
		return false;
	    }
	}

	return true;
    }

    /**
     * Get session count. Session counting is not implemented, so this always
     * returns -1.
     * 
     * @return the number of active sessions
     */
    protected static int getSessionCount() {
	return -1;
    }
}
