/*
 * Holds the fields submitted by a form as text, plus four boolean flags and two attachment lists:
 * rows for new uploads and already stored attachments that can be ticked. Before a request is
 * bound, reset blanks every field and derives each stored attachment's tick from the request.
 * Afterwards validate adds upload checks to the inherited validation. newAnexos must be built by
 * initializeFormBean, initializeAnexos or setNewAnexos before addAnexo or validate runs, since
 * neither checks it for null.
 */
package com.ixberex.ipdms.guichetadministration.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.SimpleFileUploadFormBean;
import com.ixberex.ipdms.integration.struts.multipart.MultipartValidationUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class MenuItemGuichetForm extends ValidatorForm {

    private static final long serialVersionUID = 3128632469987774583L;
    private long id;
    private String tipo;
    private String tituloMenuSuperior;
    private String idMenuSuperior;
    private String descricaoCurta;
    private String descricao;
    private String ordem;
    private boolean permLogin;
    private boolean permSingular;
    private boolean permEntidade;
    private String dataInicio;
    private String dataFim;
    private String conteudo;
    private String linkUrl;
    private String linkVisualizacao;
    private boolean linkExterno;
    private String numeroConteudoVariante;
    private String nomeVariante;
    /**
     * Upload rows bound from the request by index. The list is not recreated by reset, so the rows
     * present when the page was built are the ones filled in.
     */
    private List<IFileUpload> newAnexos;
    /**
     * Null until addUploadedAnexo or setUploadedAnexos fills it. The null check in reset covers a
     * form that has no stored attachments.
     */
    private List<ISelectableFileUploadFormBean> uploadedAnexos;

    @Override
    public void reset(final ActionMapping mapping, final HttpServletRequest request) {
        super.reset(mapping, request);
        // Text fields become empty strings and id becomes 0, so a field the request leaves out
        // reads as blank instead of keeping an earlier submission's value. The three permission
        // flags are cleared for the same reason as linkExterno.
        this.id = 0;
        this.tipo = "";
        this.tituloMenuSuperior = "";
        this.idMenuSuperior = "";
        this.descricaoCurta = "";
        this.descricao = "";
        this.ordem = "";
        this.permLogin = false;
        this.permSingular = false;
        this.permEntidade = false;
        this.dataInicio = "";
        this.dataFim = "";
        this.conteudo = "";
        this.linkUrl = "";
        this.linkVisualizacao = "";
        this.linkExterno = false;
        this.numeroConteudoVariante = "";
        this.nomeVariante = "";

        // Unticked checkboxes are absent from the request, so each stored attachment's selection
        // is rebuilt from the presence of "uploadedAnexos[i].selected". If the beans kept their
        // previous state, an untick would be lost. The list order must match the indices used when
        // the page was rendered. linkExterno is cleared above, since an unticked checkbox
        // is likewise absent from the request.
        if(uploadedAnexos!=null)
            for(int i=0;i<uploadedAnexos.size();i++)
                uploadedAnexos.get(i).setSelected(request.getParameter("uploadedAnexos[" + i + "].selected")!=null);
    }
    
    public void initializeFormBean(){
        // Builds a fresh newAnexos holding one blank SimpleFileUploadFormBean, then forgets any
        // stored attachments. This is the state for a form with nothing uploaded yet.
        initializeAnexos();
        this.uploadedAnexos =  null;
    }

    public void initializeAnexos(){
        this.newAnexos = new ArrayList<IFileUpload>();
        addAnexo();
    }
    
    public void addAnexo(){
        // Appends one more blank upload row. This fails if newAnexos has not been initialised.
        this.newAnexos.add(new SimpleFileUploadFormBean());
    }

    @Override
    public ActionErrors validate(final ActionMapping mapping, final HttpServletRequest request) {

        // The inherited rule-based validation supplies the starting error list, and each upload
        // row can add to it. Calling this before newAnexos is set would fail in the loop.
        ActionErrors errors = super.validate(mapping, request);

        for(IFileUpload documento: this.newAnexos){

            // The two checks pair description and file. If the description is empty and a file was
            // sent, "descricao.vazia" is added. If there is a description but no file,
            // "documento.vazio" is added. If both are empty, nothing is added, so untouched blank
            // rows pass. A row that sends a file with a description gets no message here and goes
            // on to the next check.
            if (StringUtils.isEmpty(documento.getDescription()))
            {
                if(!documento.isFormFileEmpty())
                    errors.add(null, new ActionMessage("ipdms.documentos.tarefa.descricao.vazia"));
            }
            else
            {
                if(documento.isFormFileEmpty())
                    errors.add(null, new ActionMessage("ipdms.documentos.tarefa.documento.vazio"));
            }

            // The file check runs only when a file is present and isValidFormFile reports false.
            // In that case MultipartValidationUtils.validate receives the row and the error list
            // under the label "Documento". A row with no file skips this check whatever its
            // description holds.
            if (!documento.isFormFileEmpty() && (!documento.isValidFormFile()))
                MultipartValidationUtils.validate(null, "Documento", documento, errors);

        }

        return errors;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getDescricaoCurta() {
        return descricaoCurta;
    }

    public void setDescricaoCurta(String descricaoCurta) {
        this.descricaoCurta = descricaoCurta;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getTituloMenuSuperior() {
        return tituloMenuSuperior;
    }

    public void setTituloMenuSuperior(String tituloMenuSuperior) {
        this.tituloMenuSuperior = tituloMenuSuperior;
    }

    public String getIdMenuSuperior() {
        return idMenuSuperior;
    }

    public void setIdMenuSuperior(String idMenuSuperior) {
        this.idMenuSuperior = idMenuSuperior;
    }

    public String getOrdem() {
        return ordem;
    }

    public void setOrdem(String ordem) {
        this.ordem = ordem;
    }

    public boolean isPermLogin() {
        return permLogin;
    }

    public void setPermLogin(boolean permLogin) {
        this.permLogin = permLogin;
    }

    public boolean isPermSingular() {
        return permSingular;
    }

    public void setPermSingular(boolean permSingular) {
        this.permSingular = permSingular;
    }

    public boolean isPermEntidade() {
        return permEntidade;
    }

    public void setPermEntidade(boolean permEntidade) {
        this.permEntidade = permEntidade;
    }

    public String getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(String dataInicio) {
        this.dataInicio = dataInicio;
    }

    public String getDataFim() {
        return dataFim;
    }

    public void setDataFim(String dataFim) {
        this.dataFim = dataFim;
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkVisualizacao() {
        return linkVisualizacao;
    }

    public void setLinkVisualizacao(String linkVisualizacao) {
        this.linkVisualizacao = linkVisualizacao;
    }

    public String getNumeroConteudoVariante() {
        return numeroConteudoVariante;
    }

    public void setNumeroConteudoVariante(String numeroConteudoVariante) {
        this.numeroConteudoVariante = numeroConteudoVariante;
    }

    public String getNomeVariante() {
        return nomeVariante;
    }

    public void setNomeVariante(String nomeVariante) {
        this.nomeVariante = nomeVariante;
    }

    public List<IFileUpload> getNewAnexos() {
        return newAnexos;
    }

    public void setNewAnexos(List<IFileUpload> newAnexos) {
        this.newAnexos = newAnexos;
    }

    public List<ISelectableFileUploadFormBean> getUploadedAnexos() {
        return uploadedAnexos;
    }

    public void setUploadedAnexos(final List<ISelectableFileUploadFormBean> uploadedAnexos) {
        this.uploadedAnexos = uploadedAnexos;
    }

    public void addUploadedAnexo(final IFileUpload newAnexo) {

        // Creates the list on the first call, so callers can add without setting it first. Each
        // argument must implement ISelectableFileUploadFormBean, or the cast throws
        // ClassCastException. The new entry's index in the list becomes the index reset reads its
        // tick from.
        if(this.uploadedAnexos==null)
            this.uploadedAnexos = new ArrayList<ISelectableFileUploadFormBean>();

        this.uploadedAnexos.add((ISelectableFileUploadFormBean)newAnexo);
    }

    public boolean isLinkExterno() {
        return linkExterno;
    }

    public void setLinkExterno(boolean linkExterno) {
        this.linkExterno = linkExterno;
    }
}
