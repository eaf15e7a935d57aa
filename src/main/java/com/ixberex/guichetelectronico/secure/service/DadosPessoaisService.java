/*
 * Handles the self-registration and personal-data flow of the electronic counter. It lists the
 * login questions, stores a registration confirmation and mails its token link, saves collaborator
 * data, and stores uploaded attachments. Data goes through RepositoryFactory and files through
 * FileManagerFactory. Mail uses the injected JavaMailSender, which must be set before save sends
 * anything.
 */
package com.ixberex.guichetelectronico.secure.service;

import com.ixberex.guichetelectronico.domain.entity.PerguntaLoginGuichet;
import com.ixberex.guichetelectronico.domain.entity.RegistrationConfirmation;
import com.ixberex.guichetelectronico.exception.GuichetMessagingException;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.util.MessageResources;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

public class DadosPessoaisService implements IDadosPessoaisService {
	/**
	 * Injected mail sender. sendEmail calls it directly, so a missing sender makes save throw a
	 * NullPointerException after the repository save has already run.
	 */
	private JavaMailSender mailSender;

	@Override
	public List<PerguntaLoginGuichet> getPerguntasLoginGuichet() {
		return RepositoryFactory.getPerguntaLoginGuichetRepository().getAll();
	}

	@Override
	public void save(RegistrationConfirmation registration) throws GuichetMessagingException {

		// The registration is persisted before any mail is attempted, and the mailed link carries
		// this registration's token.
		RepositoryFactory.getRegistrationConfirmationRepository().save(registration);

		try {
			sendEmail(registration.getEmail(), registration.getUsername(),
					registration.getToken());
		} catch (MessagingException e) {
			e.printStackTrace();
			// The checked MessagingException is rethrown as the service's
			// GuichetMessagingException and keeps its message text.
			throw new GuichetMessagingException(e.getMessage(), e.getCause());

		}
	}

	@Override
	public void saveLegacy(ColaboradorInfo colaboradorInfo, int numeroColaboradorLogado) {
		RepositoryFactory.getColaboradorRepository().saveLegacy(colaboradorInfo, numeroColaboradorLogado);
	}

	@Override
	public Set<AnexoGuichet> saveAndDeleteAnexos(List<ISelectableFileUploadFormBean> anexoList)
			throws IOException {
		// Builds one new AnexoGuichet for each upload that has content, and a null list gives an
		// empty set. For example, three beans of which one has an empty form file give a set of
		// two.
		Set<AnexoGuichet> anexos = new HashSet<AnexoGuichet>();
		IFileManager fileManager = FileManagerFactory.get(AnexoGuichet.class);
		if (anexoList != null) {
			for (Iterator<ISelectableFileUploadFormBean> iterator = anexoList.iterator(); iterator
					.hasNext();) {
				ISelectableFileUploadFormBean anexo = iterator.next();

				// save new files
				if (!anexo.isFormFileEmpty()) {
					// Each upload gets a fresh entity, and the file manager for AnexoGuichet
					// stores the upload against it.
					AnexoGuichet newAnexo = new AnexoGuichet();
					fileManager.save(newAnexo, anexo);
					anexos.add(newAnexo);
				}
			}
		}

		return anexos;
	}

	private void sendEmail(String email, String username, String token) throws MessagingException {
		// The subject, the body fragments and the confirmation URL all come from the
		// resources.GuichetResources bundle.
		MessageResources resources = MessageResources.getMessageResources("resources.GuichetResources");

		MimeMessage msg = mailSender.createMimeMessage();

		MimeMessageHelper msgHelper = new MimeMessageHelper(msg);
		msgHelper.setTo(email);

		msgHelper.setSubject(resources.getMessage("guichetelectronico.registo.email.msg.subject"));

		String url = resources.getMessage("guichetelectronico.registo.email.urlconfirmacao");
		String msgText = "";

		msgText += resources.getMessage("guichetelectronico.registo.email.msg.linha1");
		msgText += resources.getMessage("guichetelectronico.registo.email.msg.linha2");
		// The body is sent as HTML, so the user-supplied name is escaped first; for example, a<b
		// becomes a&lt;b.
		msgText += " <b>" + StringEscapeUtils.escapeHtml(username) + "</b><br>";
		msgText += resources.getMessage("guichetelectronico.registo.email.msg.linha3");
		// Appends the token as a query parameter to the configured URL, giving url?token=abc for
		// the token abc.
		msgText += url + "?token=" + token;

		// The true flag sends the body as HTML, so the <b> and <br> tags render.
		msgHelper.setText(msgText, true);

		mailSender.send(msgHelper.getMimeMessage());
	}

	/**
	 * @param mailSender
	 *            the mailSender to set
	 */
	public void setMailSender(JavaMailSender mailSender) {
		this.mailSender = mailSender;
	}

	public JavaMailSender getMailSender() {
		return mailSender;
	}
}
