package com.ixberex.ipdms.daemon;

/**
 * The user the daemons log in as: login, company and password, or a bypass that skips the
 * password check when it is not null.
 */
public class DaemonProperties {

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
