package com.ixberex.ipdms.administration.action.authentication;

import org.apache.struts.validator.ValidatorForm;

/**
 * The login and e-mail address a locked user gives to be sent an unlock code.
 */
public class LockUserForm extends ValidatorForm {

	/**
	 * Fixed so that serialized forms stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 6794232311270451186L;

	private String username;

	private String email;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
