/*
 * Handles password reset by emailed confirmation. saveResetPwdConfirmation creates a random token
 * and a 12-character password, emails both with a confirmation link, and then stores them with the
 * colaborador as a ResetPwdConfirmation stamped with the creation time. Later,
 * getResetPwdConfirmation finds that record by token, and resetPassword copies its password onto
 * the colaborador, saves the colaborador and deletes the record. mailSender and actionPath are
 * injected through their setters, and both must be set before a reset is requested.
 */
package com.ixberex.guichetelectronico.publico.service;

import com.ixberex.guichetelectronico.domain.entity.ResetPwdConfirmation;
import com.ixberex.guichetelectronico.exception.GuichetMessagingException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.security.SecureRandom;
import java.util.Calendar;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.RandomStringUtils;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

public class LoginService implements ILoginService{

    /**
     * Path of the confirmation action, appended to the server URL path to build the link in the
     * email.
     */
    private String actionPath;
		
	/**
	 * Must be set before saveResetPwdConfirmation runs, because sendMail uses it directly.
	 */
	private JavaMailSender mailSender;

	@Override
	public ResetPwdConfirmation getResetPwdConfirmation(String token) {
		return RepositoryFactory.getResetPwdConfirmationRepository().get(token);
	}

	@Override
	public void saveResetPwdConfirmation(ColaboradorInfo colaborador, HttpServletRequest request)
			throws GuichetMessagingException {
		// Base of the confirmation link, taken from the incoming request so the link points back
		// at the server that received it.
		String contextPath=RequestUtils.getServerUrlPath(request);
		String token=getNewToken();
		String password=generatePassword(12);
		// The mail goes out before anything is saved, so a GuichetMessagingException from sendMail
		// leaves no confirmation stored.
		sendMail(colaborador,contextPath,password,token);
		
		ResetPwdConfirmation confirmation = new ResetPwdConfirmation();
		confirmation.setColaborador(colaborador);
		confirmation.setNovaPassword(password);
		confirmation.setToken(token);
		// Creation time of the request, stored with the token.
		confirmation.setDataCriacao(Calendar.getInstance());
		
		RepositoryFactory.getResetPwdConfirmationRepository().save(confirmation);
	}

	@Override
	public void deleteResetPwdConfirmation(ResetPwdConfirmation confirmation) {
		RepositoryFactory.getResetPwdConfirmationRepository().delete(confirmation);        
	}

	@Override
	public void resetPassword(ResetPwdConfirmation confirmation) {
		// The colaborador is the one stored with the confirmation, not the user in the session;
		// the session user only supplies the id passed to saveLegacy.
		ColaboradorInfo colaborador   = confirmation.getColaborador();
		colaborador.setPassword(confirmation.getNovaPassword());
		
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		// The colaborador is saved before the confirmation is deleted, so if saving throws, the
		// confirmation stays and the link can be used again.
		RepositoryFactory.getColaboradorRepository().saveLegacy(colaborador, currentUser);
		deleteResetPwdConfirmation(confirmation);
	}

	/**
	 * Builds a single-part HTML message holding the new password and the link serverPath +
	 * actionPath + "?token=" + token. For example, paths P and A with token T give "PA?token=T".
	 */
	private void sendMail(ColaboradorInfo destination,String contextPath, String password, String token){
		MimeMessage mimeMessage = mailSender.createMimeMessage();
		MimeMessageHelper msgHelper = new MimeMessageHelper(mimeMessage);
		try {
			msgHelper.setTo(destination.getEmail());
			msgHelper.setSubject("Guichet Electrónico - Confirmação de nova password");
			
			StringBuilder url=new StringBuilder();
			url.append(contextPath);
			url.append(getActionPath());
			
			String msg="Foi gerada uma nova password.<br>";
			msg+="Password: <b>"+password+"</b><br>";
			msg+="Para confirmar por favor clique no seguinte link:<br>";
			// The token uses only base-36 digits and lowercase letters, so it goes into the query
			// string without escaping.
			msg+="Link: "+url.toString()+"?token="+token;
			
			// The true flag marks the body as HTML, so the <br> and <b> tags render instead of
			// showing as text.
			msgHelper.setText(msg, true);
		} catch (MessagingException e) {
			e.printStackTrace();
			// Only failures while building the message are wrapped here. The send call below is
			// outside the try block, so its exceptions pass to the caller unchanged.
			throw new GuichetMessagingException(e.getMessage(), e.getCause());            
		}
		mailSender.send(msgHelper.getMimeMessage());
	}

	/**
	 * generates an alphanumeric password of length='length' using RandomStringUtils
	 */
	private String generatePassword(int length){
		// Passing start and end as 0 lets RandomStringUtils pick the character range itself. The
		// two true flags limit the result to letters and digits, and SecureRandom supplies the
		// randomness.
		return RandomStringUtils.random(length, 0, 0, true, true, null, new SecureRandom());
	}

	/**
	 * generates a token of up to 13 alphanumeric characters using java.security.SecureRandom
	 */
	private String getNewToken(){
		SecureRandom random = new SecureRandom();
		// Masking with Long.MAX_VALUE clears the sign bit, so the value is never negative and the
		// string never starts with '-'. The largest value, Long.MAX_VALUE, is 13 base-36 digits;
		// small values are shorter, for example 35 gives "z".
		return Long.toString( random.nextLong() & Long.MAX_VALUE, 36 );
	}

	
	public String getActionPath() {
		return actionPath;
	}

	public void setActionPath(String actionPath) {
		this.actionPath = actionPath;
	}

	public JavaMailSender getMailSender() {
		return mailSender;
	}

	public void setMailSender(JavaMailSender mailSender) {
		this.mailSender = mailSender;
	}

}
