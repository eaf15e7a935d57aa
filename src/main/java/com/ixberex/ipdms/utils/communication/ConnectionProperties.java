/*
 * Mutable holder of mail settings, split into a sending group (envio fields) and a reception group
 * (recepcao fields). JavaMailConnector reads the sending group to build an SMTP session, connect
 * the transport and set the From address, and the reception group to open a POP3 store and folder.
 * The single ssl flag switches both sides at once, from smtp to smtps and from pop3 to pop3s.
 */
package com.ixberex.ipdms.utils.communication;

import java.util.List;

/**
 * Classe de dados para conter os dados das {@link JavaMailConnector}
 *
 */
public class ConnectionProperties {
	private String envioHost;
	/**
	 * Kept as a string because it is put unchanged into the JavaMail Properties as the port value.
	 */
	private String envioPort;
	private String envioUser;
	private String envioPassword;

	/**
	 * Each entry is parsed into an InternetAddress when a message is built, so the list must be
	 * set and hold valid addresses.
	 */
	private List<String> envioDestinatario;
	/**
	 * Passed to Session.setDebug on both the sending and the reception session.
	 */
	private boolean debug;
	private boolean ssl;
	
	private String recepcaoHost;
	private String recepcaoPort;
	private String recepcaoUser;
	private String recepcaoPassword;
	/**
	 * Folder opened read-write beneath the store's default folder; "INBOX" unless a setter
	 * overrides it.
	 */
	private String recepcaoFolder = "INBOX";
	private int maxMessages;
	
	
	public String getEnvioHost() {
		return envioHost;
	}
	public void setEnvioHost(String envioHost) {
		this.envioHost = envioHost;
	}
	public String getEnvioPort() {
		return envioPort;
	}
	public void setEnvioPort(String envioPort) {
		this.envioPort = envioPort;
	}
	public String getEnvioUser() {
		return envioUser;
	}
	public void setEnvioUser(String envioUser) {
		this.envioUser = envioUser;
	}

	public String getEnvioPassword() {
		return envioPassword;
	}
	public void setEnvioPassword(String envioPassword) {
		this.envioPassword = envioPassword;
	}
	public List<String> getEnvioDestinatario() {
		return envioDestinatario;
	}
	public void setEnvioDestinatario(List<String> envioDestinatario) {
		this.envioDestinatario = envioDestinatario;
	}
	public boolean getDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	public boolean getSsl() {
		return ssl;
	}
	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}
	public String getRecepcaoHost() {
		return recepcaoHost;
	}
	public void setRecepcaoHost(String recepcaoHost) {
		this.recepcaoHost = recepcaoHost;
	}
	public String getRecepcaoPort() {
		return recepcaoPort;
	}
	public void setRecepcaoPort(String recepcaoPort) {
		this.recepcaoPort = recepcaoPort;
	}
	public String getRecepcaoUser() {
		return recepcaoUser;
	}
	public void setRecepcaoUser(String recepcaoUser) {
		this.recepcaoUser = recepcaoUser;
	}
	public String getRecepcaoPassword() {
		return recepcaoPassword;
	}
	public void setRecepcaoPassword(String recepcaoPassword) {
		this.recepcaoPassword = recepcaoPassword;
	}
	public String getRecepcaoFolder() {
		return recepcaoFolder;
	}
	public void setRecepcaoFolder(String recepcaoFolder) {
		this.recepcaoFolder = recepcaoFolder;
	}

	public int getMaxMessages() {
		return maxMessages;
	}
	public void setMaxMessages(int maxMessages) {
		this.maxMessages = maxMessages;
	}





	
}
