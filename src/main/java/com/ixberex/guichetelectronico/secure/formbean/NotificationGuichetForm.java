package com.ixberex.guichetelectronico.secure.formbean;

import com.ixberex.guichetelectronico.comum.util.SoLogWrapper;
import com.ixberex.ipdms.comum.formbean.SavedDocumentBean;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;

import java.util.List;

import org.apache.struts.validator.ValidatorForm;

/**
 * Form usado para os documentos e registos de um serviço online
 *
 */
public class NotificationGuichetForm extends ValidatorForm {

    /**
     * Unlike the documents form, this form has no reset override, so all fields keep their values
     * between requests while the form lives in scope.
     */
    private static final long serialVersionUID = -3987949523798631341L;
    private ColaboradorInfo colaborador;
    private ServicoOnline servicoOnline;
    private String retorno;
    private String urlAnterior;
    private Integer numero;
    /**
     * Holds already saved documents, not uploads; logEntries is filled by whoever prepares the
     * view.
     */
    private List<SavedDocumentBean> documentos;
    private List<SoLogWrapper> logEntries;

    /**
     * @return the colaborador
     */
    public ColaboradorInfo getColaborador() {
        return colaborador;
    }

    /**
     * @param colaborador
     *            the colaborador to set
     */
    public void setColaborador(ColaboradorInfo colaborador) {
        this.colaborador = colaborador;
    }

    /**
     * @return the servicoOnline
     */
    public ServicoOnline getServicoOnline() {
        return servicoOnline;
    }

    /**
     * @param servicoOnline
     *            the servicoOnline to set
     */
    public void setServicoOnline(ServicoOnline servicoOnline) {
        this.servicoOnline = servicoOnline;
    }

    /**
     * @return the numero
     */
    public Integer getNumero() {
        return numero;
    }

    /**
     * @return the retorno
     */
    public String getRetorno() {
        return retorno;
    }

    /**
     * @param numero
     *            the numero to set
     */
    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    /**
     * @param retorno
     *            the retorno to set
     */
    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }

    /**
     * @return the urlAnterior
     */
    public String getUrlAnterior() {
        // A null urlAnterior means "go back to retorno"; an empty string is returned as is and
        // does not trigger the fallback.
        return urlAnterior == null ? getRetorno() : urlAnterior;
    }

    /**
     * @param urlAnterior
     *            the urlAnterior to set
     */
    public void setUrlAnterior(String urlAnterior) {
        this.urlAnterior = urlAnterior;
    }

    /**
     * @return the documentos
     */
    public List<SavedDocumentBean> getDocumentos() {
        return documentos;
    }

    /**
     * @param documentos
     *            the documentos to set
     */
    public void setDocumentos(List<SavedDocumentBean> documentos) {
        this.documentos = documentos;
    }

    /**
     * @return the logEntries
     */
    public List<SoLogWrapper> getLogEntries() {
        return logEntries;
    }

    /**
     * @param logEntries
     *            the logEntries to set
     */
    public void setLogEntries(List<SoLogWrapper> logEntries) {
        this.logEntries = logEntries;
    }
}
