package com.ixberex.ipdms.utils;

/**
 * The user that web service calls run as when no user is in session: login, company, password
 * and the bypass that KCMS checks, filled through the setters (bean "webProperties").
 */
public class WebProperties {

	/**
	 * Every field stays null, or 0 for the company code, until its setter runs; nothing here
	 * checks the values.
	 */
	private String login;

	private int codigoEmpresa;

	private String password;

	private String userByPass;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public int getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(int codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserByPass() {
		return userByPass;
	}

	public void setUserByPass(String userByPass) {
		this.userByPass = userByPass;
	}
}
