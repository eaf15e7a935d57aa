package com.ixberex.ipdms.licencemanager.services.licence.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of the checks of one licensed product; each failed check adds one warning.
 */
public class ProductValidationResult {

	/**
	 * Fixed at construction and quoted in each warning text that validateProducts builds.
	 */
	private final String name;

	private List<String> validationWarnings;

	public ProductValidationResult(String name) {
		this.name = name;
	}

	/**
	 * @return the name of the product as the licence writes it
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the validationWarnings
	 */
	public List<String> getValidationWarnings() {
		// Null, not an empty list, when no warning was added; use isValid to test for warnings.
		return validationWarnings;
	}

	/**
	 * Creates the list on first use, so a result with no warnings keeps a null list.
	 */
	public void addValidationWarning(String warning) {

		if (this.validationWarnings == null) {
			this.validationWarnings = new ArrayList<>();
		}
		this.validationWarnings.add(warning);
	}

	/**
	 * A null list and an empty list both mean no warnings, so the product passed.
	 */
	public boolean isValid() {
		return this.validationWarnings == null || this.validationWarnings.isEmpty();
	}
}
