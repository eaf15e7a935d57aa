/*
 * Emails an HTML message without attachment to the colaborators associated with the entity that
 * holds a configured role on the process's latest ServicoOnline. execute parses the JSON params
 * into the handler's fields, reads PROC_ID and picks the entity by role sigla. It then collects
 * the valid colaborator addresses and passes them to sendMailTo. Problems after the entity lookup
 * are logged rather than thrown, and an unknown role or an empty address list only produces a
 * warning.
 */
package com.ixberex.ipdms.tramitacao.jbpm.actionhandler;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Send mail with html body and without attachments
 * 
 * Search entidade having entidade role as in 'entidadeRole'
 * Creates and sends the mail using the engine configurations in 'defaultMailSender'
 * bean. Uses 'subject' and 'body' attributes. Body could contain html tags.
 * 
 */
public class SendPlainInformationHandler implements IActionHandler {

    private static final long serialVersionUID = 3134150764603536296L;
    private static final Log log = LogFactory.getLog(SendPlainInformationHandler.class);

    /**
     * Filled by parseParams from the keys of the same name and kept on the handler between calls;
     * absent keys leave the earlier value.
     */
    private String entidadeRole;
    private String subject;
    private String body;

    @Override
    public void execute(IActionHandlerContext context, String params) throws IOException {

        IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
        IProcessInstance instance = context.getProcessInstance();
        // Parsing comes first, so bad JSON fails with IOException before the process instance is
        // checked.
        parseParams(params);

        if (instance == null) {
            log.debug("No process instance found");
            return;
        }
        String processId = (String) wfService.getContextVariable(context.getProcessInstance().getId(), "PROC_ID");
        // PROC_ID must be a numeric string; otherwise Integer.valueOf throws
        // NumberFormatException, which is outside the try block and reaches the caller.
        ServicoOnline servico = RepositoryFactory.getServicoOnlineRepository().getLatest(Integer.valueOf(processId));

        Entidade entidade = null;
        // Without a break, the last entry whose role sigla equals entidadeRole is chosen.
        for (ServicoOnlineEntidade soEntidade : servico.getEntidades()) {
            if (soEntidade.getId().getRole().getSigla().equals(entidadeRole)) {
                entidade = soEntidade.getId().getEntidade();
            }
        }

        try {
            if (entidade != null) {

                SpringBeanHelper springHelper = new SpringBeanHelper(SpringAppContext.getApplicationContext());
                JavaMailSender mailSender = (JavaMailSender) springHelper.getBeanByName("defaultMailSender");

                IColaboradorRepository colRepository = RepositoryFactory.getColaboradorRepository();

                // Only the associated colaborators receive the mail here; the entity's own address
                // is not used.
                String[] emails = getAssociatedColaboratorsEmails(entidade, colRepository);
                sendMailTo(colRepository, mailSender, emails);

            } else {
                log.warn("Couldn't find entidade for entidaderole " + entidadeRole);
            }
        } catch (Exception e) {
            log.warn("Something happened when sending mails: " + e.getMessage());
        }
    }

    /**
     * Reads tokens until the first END_OBJECT; for a matching field name it steps to the value
     * token and stores its text. Unknown keys are passed over because their value tokens carry the
     * same field name and match nothing. For example, {"x":1,"body":"<b>hi</b>"} stores only the
     * body.
     */
    private void parseParams(String params) throws IOException {
        JsonFactory jfactory = new JsonFactory();
        JsonParser jParser = jfactory.createJsonParser(params);

        // Read the whole json params looking for the right attributes
        JsonToken token;
        while ((token = jParser.nextToken()) != null && token != JsonToken.END_OBJECT) {
            String fieldname = jParser.getCurrentName();

            if ("entidadeRole".equals(fieldname)) {
                jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                setEntidadeRole(jParser.getText());
            }
            if ("subject".equals(fieldname)) {
                jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                setSubject(jParser.getText());
            }
            if ("body".equals(fieldname)) {
                jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                setBody(jParser.getText());
            }
        }
    }

    private void sendMailTo(IColaboradorRepository colRepository, JavaMailSender sender, String... emails)
            throws MessagingException {

        // An empty or null recipient array stops here with a warning, before any message is
        // created.
        if (ArrayUtils.isEmpty(emails)) {
            log.warn("No valid colaborators' emails were found ");
            return;
        }

        // Multipart mode with HTML text in iso-8859-15; the message is created once and reused for
        // each address.
        MimeMessageHelper msgHelper = new MimeMessageHelper(sender.createMimeMessage(), true, "iso-8859-15");
        msgHelper.setSubject(subject);
        msgHelper.setText(body, true);

        // Each address is set as the sole To recipient and sent separately; a failure is logged
        // and the loop moves on to the next address.
        for (String email : emails) {
            try {
                msgHelper.setTo(email);
                sender.send(msgHelper.getMimeMessage());
            } catch (Exception e) {
                log.warn("Mail to " + email + " could not be sent because " + e.getMessage());
            }
        }
    }

    /**
     * Returns the colaborators' addresses that pass isValidEmail, in repository order, logging
     * each rejected one with the colaborator's name. An entity with no colaborators yields an
     * empty array, which sendMailTo reports.
     */
    private String[] getAssociatedColaboratorsEmails(Entidade entidade, IColaboradorRepository colRepository) {

        ArrayList<String> emails = new ArrayList<String>();

        List<ColaboradorInfo> colInfo = colRepository.getColaboradoresByEntidadeAssociada(entidade);

        for (ColaboradorInfo colaboradorInfo : colInfo) {
            if (isValidEmail(colaboradorInfo.getEmail())) {
                emails.add(colaboradorInfo.getEmail());
            } else {
                log.warn("Colaborator email '" + colaboradorInfo.getEmail() + "' for "
                        + colaboradorInfo.getNome() + " is not valid. No mail will be sent to it");
            }
        }

        return emails.toArray(new String[emails.size()]);
    }

    /**
     * Accepts any non-empty trimmed string without a space; "  " and "a b@c" are rejected, while "
     * a@b " is accepted and later used untrimmed.
     */
    private boolean isValidEmail(String email) {
        if (StringUtils.isNotEmpty(email)) {
            String trimmed = email.trim();
            return (!trimmed.isEmpty() && !trimmed.contains(" "));
        }
        return false;
    }

    public String getEntidadeRole() {
        return entidadeRole;
    }

    public void setEntidadeRole(String entidadeRole) {
        this.entidadeRole = entidadeRole;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
