/*
 * Emails the instruction PDF of the process's latest ServicoOnline, either to the entity holding a
 * configured role on that ServicoOnline or to the colaborators associated with that entity.
 * execute first loads its settings from the JSON params into the handler's fields through
 * parseParams. It then reads PROC_ID, resolves the entity and hands the recipient list to
 * sendMailTo, which reuses one message for every address. Colaborator addresses are filtered by
 * isValidEmail, but the entity's own address is used as stored. Failures from the mail setup
 * onward are only logged, so they do not abort the workflow step.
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
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Send PDF notification action Handler<br/>
 * 
 * Search entidade having entidade role as in 'entidadeRole'
 * Creates and sends the mail using the engine configurations in 'defaultMailSender'
 * bean. Uses 'subject' and 'body' attributes.
 * 
 */
public class SendPdfInstrucaoHandler implements IActionHandler {

    private static final Log log = LogFactory.getLog(SendPdfInstrucaoHandler.class);
    private static final long serialVersionUID = 1L;

    /**
     * Set only by parseParams; a key missing from params leaves the value from an earlier call, or
     * null/false on a fresh handler.
     */
    private String entidadeRole;
    private String subject;
    private String body;
    private String attachmentFilename;
    private boolean sendToAssociatedColaborator;

    @Override
    public void execute(IActionHandlerContext context, String params) throws IOException {

        IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
        IProcessInstance instance = context.getProcessInstance();
        // Params are parsed before the null check, so malformed JSON throws IOException to the
        // caller even when there is no process instance.
        parseParams(params);

        if (instance == null) {
            log.debug("No process instance found");
            return;
        }
        String processId = (String) wfService.getContextVariable(context.getProcessInstance().getId(), "PROC_ID");
        // This lookup runs outside the try block: a missing or non-numeric PROC_ID makes
        // Integer.valueOf throw NumberFormatException to the caller.
        ServicoOnline servico = RepositoryFactory.getServicoOnlineRepository().getLatest(Integer.valueOf(processId));

        Entidade entidade = null;
        // The loop does not stop at a match, so when several entries carry the same role sigla the
        // last one wins; a null entidadeRole never matches.
        for (ServicoOnlineEntidade soEntidade : servico.getEntidades()) {
            if (soEntidade.getId().getRole().getSigla().equals(entidadeRole)) {
                entidade = soEntidade.getId().getEntidade();
            }
        }

        // Any exception from here on is caught and logged as a warning, so mail or file problems
        // do not propagate out of execute.
        try {
            if (entidade != null) {

                SpringBeanHelper springHelper = new SpringBeanHelper(SpringAppContext.getApplicationContext());
                JavaMailSender mailSender = (JavaMailSender) springHelper.getBeanByName("defaultMailSender");
                File pdfInstrucao = ServicoOnlineFileHelper.getInstance().getFileInstrucao(servico);

                IColaboradorRepository colRepository = RepositoryFactory.getColaboradorRepository();

                // The flag chooses the recipients: the filtered colaborator addresses, or the
                // single entity address passed as a one-element varargs array.
                if (sendToAssociatedColaborator) {
                    log.debug("Sending mails to entidade colaborators . Entidade " + entidade.getNome());
                    String[] emails = getAssociatedColaboratorsEmails(entidade, colRepository);
                    sendMailTo(colRepository, mailSender, pdfInstrucao, emails);
                } else {
                    log.debug("Sending mail to entidade " + entidade.getEmail());
                    sendMailTo(colRepository, mailSender, pdfInstrucao, entidade.getEmail());
                }
            } else {
                log.warn("Couldn't find entidade for entidaderole " + entidadeRole);
            }

        } catch (Exception e) {
            log.warn("Something happened when sending mails: " + e.getMessage());
        }
    }

    /**
     * Walks the token stream until the first END_OBJECT or end of input, so a nested object value
     * ends the scan early. For {"entidadeRole":"X","subject":"S"}, the entidadeRole field name is
     * matched and nextToken moves to "X", which is stored. The loop's next call then lands on the
     * subject field name.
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
            if ("attachmentFilename".equals(fieldname)) {
                jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                setAttachmentFilename(jParser.getText());
            }
            if ("sendToAssociatedColaborator".equals(fieldname)) {
                jParser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                // getBooleanValue needs a literal true or false; a quoted "true" makes it throw
                // JsonParseException, which is an IOException.
                setSendToAssociatedColaborator(jParser.getBooleanValue());
            }
        }
    }

    /**
     * The message is multipart so the PDF can be attached, and its body is sent as HTML in
     * iso-8859-15. It is built once and only its To header changes per address, so each recipient
     * gets a separate send and sees only their own address. A failing address is logged and the
     * rest still go out; an empty array sends nothing.
     */
    private void sendMailTo(IColaboradorRepository colRepository, JavaMailSender sender, File pdfInstrucao,
            String... emails) throws MessagingException {
        MimeMessageHelper msgHelper = new MimeMessageHelper(sender.createMimeMessage(), true, "iso-8859-15");
        msgHelper.setSubject(subject);
        msgHelper.setText(body, true);
        msgHelper.addAttachment(attachmentFilename, pdfInstrucao);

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
     * Keeps colaborators' addresses in repository order, dropping and logging those rejected by
     * isValidEmail; the stored string is added untrimmed.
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
     * Checks only that the trimmed address is non-empty and has no space: null, "" and "  " fail,
     * "a b@c" fails, " a@b " passes.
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

    public String getAttachmentFilename() {
        return attachmentFilename;
    }

    public void setAttachmentFilename(String attachmentFilename) {
        this.attachmentFilename = attachmentFilename;
    }

    public boolean isSendToAssociatedColaborator() {
        return sendToAssociatedColaborator;
    }

    public void setSendToAssociatedColaborator(boolean sendToAssociatedColaborator) {
        this.sendToAssociatedColaborator = sendToAssociatedColaborator;
    }
}
