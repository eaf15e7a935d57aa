package com.ixberex.ipdms.utils.communication;

import com.sun.mail.util.MailSSLSocketFactory;

import java.io.File;
import java.util.Properties;
import java.util.Set;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Class that encapsulates the robustness of the JavaMail Api in order to
 * simplify the development of the project. 
 * Need to instantiate different objects for each connection
 *
 */
public class JavaMailConnector {


    /**
     * One instance holds the store, folder and SMTP session of a single connection, so separate
     * connections need separate instances.
     */
    private ConnectionProperties properties;

    //Place holders for the different API items
	private Session smtpSession;
	private Store store;
	private Folder folder;






	/**
	 * The only way to build a connector; the constructor is private.
	 */
	public static JavaMailConnector createConnector(ConnectionProperties properties) {
		return new JavaMailConnector(properties);
	}


	private JavaMailConnector(ConnectionProperties properties) {
		this.properties = properties;
	}


	/**
	 * Create a POP3 or POP3S connection
	 * @return
	 * @throws Exception
	 */
    public Folder createPop3Connection() throws Exception {
        Properties props = new Properties();
        String protocol = "pop3";
        // With SSL on, the protocol name changes and every property key below is built from it,
        // e.g. "mail.pop3s.port".
        if (properties.getSsl()) {
            protocol = "pop3s";
        }
        props.put("mail.store.protocol", protocol);
        props.put("mail." + protocol + ".port", properties.getRecepcaoPort());
        if (properties.getSsl()) {
        	props.put("mail." + protocol + ".ssl.enable", "true");
        	MailSSLSocketFactory sf = new MailSSLSocketFactory();
        	// The server certificate must be valid and match the configured reception host.
        	props.put("mail." + protocol + ".ssl.checkserveridentity", "true");
        	props.put("mail." + protocol + ".ssl.socketFactory", sf);
        }

        // Get a Session object
        Session session = Session.getInstance(props, null);
        session.setDebug(properties.getDebug());

        // Get a Store object
        store = session.getStore(protocol);

        // Connect
        store.connect(properties.getRecepcaoHost(), properties.getRecepcaoUser(), properties.getRecepcaoPassword());

		// Connects a second time only if the first call returned without leaving the store
		// connected.
		if (!store.isConnected()) {
			store.connect(properties.getRecepcaoHost(), properties.getRecepcaoUser(), properties.getRecepcaoPassword());
		}

        // Open the configured reception folder under the default folder
        folder = store.getDefaultFolder();
        if (folder == null) {
        	throw new Exception("No default folder");
        }

        // The folder is looked up by the configured name, which is INBOX unless changed.
        folder = folder.getFolder(properties.getRecepcaoFolder());
        if (folder == null) {
        	throw new Exception("No POP3 INBOX");
        }
    	// Opened read-write so messages can be deleted when closing with expunge.
    	folder.open(Folder.READ_WRITE);

        return folder;
    }
    
    /**
     * Close the POP3 Connection
     * @throws Exception
     */
    public void closeReceptionConnection(boolean expunge) throws Exception {
    	try {
	        if (folder != null)
	        	folder.close(expunge);
	
	        if (store != null)
	        	store.close();
    	}
    	catch(Exception ex) {
    		throw ex;
    	}
    }
    
    /**
     * Create but do not Open the SMTP Connection
     * It still needs to be connected to the SMTP server
     * @return javax.mail.Session
     * @throws Exception
     */
    public Session createSmtpSession() throws Exception {
        Properties props = new Properties();
        String protocol = "smtp";
        // Same SSL switch as reception: the keys below become "mail.smtps.*".
        if (properties.getSsl()) {
            protocol = "smtps";
        }
        props.put("mail.transport.protocol", protocol);

        props.put("mail."+protocol+".host", properties.getEnvioHost());
        props.put("mail."+protocol+".user", properties.getEnvioUser());
        props.put("mail."+protocol+".password", properties.getEnvioPassword());
        props.put("mail." + protocol + ".port", properties.getEnvioPort());
        props.put("mail." + protocol + ".auth", "true");
        if (properties.getSsl()) {
        	props.put("mail." + protocol + ".ssl.enable", "true");
        	MailSSLSocketFactory sf = new MailSSLSocketFactory();
        	props.put("mail." + protocol + ".ssl.checkserveridentity", "true");
        	props.put("mail." + protocol + ".ssl.socketFactory", sf);
        }

        // Get a Session object
        smtpSession = Session.getInstance(props, null);
        smtpSession.setDebug(properties.getDebug());
        
        return smtpSession;
    }
    
    public void sendMessage(MimeMessage msg) throws Exception {
        // A new transport connects and closes for every message, sending only to the TO
        // recipients.
        Transport transport = smtpSession.getTransport();
        transport.connect(properties.getEnvioHost(), properties.getEnvioUser(), properties.getEnvioPassword());
        
        transport.sendMessage(msg, msg.getRecipients(Message.RecipientType.TO));
        transport.close();
    }
    
  /**
    * Cria a mensagem para ser usada mais tarde
    * @param text
    * @return
    */
    public MimeMessage createMessage(String text, String assunto, Set<File> files) throws Exception {
    	JavaMailMessageFactory messageFactory = JavaMailMessageFactory.createFactory(smtpSession, text, 
    			new InternetAddress(properties.getEnvioUser()), properties.getEnvioDestinatario(), assunto, files);
    	return messageFactory.getMessage();
    }
}
