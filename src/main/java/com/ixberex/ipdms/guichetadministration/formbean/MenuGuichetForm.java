/*
 * Holds the fields submitted by a form as text, plus three boolean flags and two attachment lists:
 * new uploads and already stored attachments that can be ticked. Before each request is bound,
 * reset clears the fields and rebuilds the tick state of the stored attachments. Then validate
 * checks each new upload. initializeFormBean or initializeAnexos must set newAnexos before
 * addAnexo or validate runs.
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

public class MenuGuichetForm extends ValidatorForm {

    private static final long serialVersionUID = 4549602897941103350L;
    private long id;
    private String tituloMenuSuperior;
    private String idMenuSuperior;
    private String titulo;
    private String ordem;
    private boolean permLogin;
    private boolean permSingular;
    private boolean permEntidade;
    private String descricao;
    private String dataInicio;
    private String dataFim;
    /**
     * Rows for new uploads: one blank row after initializeAnexos, with addAnexo appending more.
     */
    private List<IFileUpload> newAnexos;
    /**
     * Stays null until addUploadedAnexo or setUploadedAnexos fills it; initializeFormBean sets it
     * back to null.
     */
    private List<ISelectableFileUploadFormBean> uploadedAnexos;

    @Override
    public void reset(final ActionMapping mapping, final HttpServletRequest request) {
        // Fields go back to empty strings, 0 and false so that one the request omits does not keep
        // an earlier value. For the three flags, this is how an unticked checkbox, which is absent
        // from the request, reads as false.
        super.reset(mapping, request);
        this.id = 0;
        this.tituloMenuSuperior = "";
        this.idMenuSuperior = "";
        this.titulo = "";
        this.ordem = "";
        this.permLogin = false;
        this.permSingular = false;
        this.permEntidade = false;
        this.descricao = "";
        this.dataInicio = "";
        this.dataFim = "";

        // The list is kept; only each entry's selected flag is reset. For example, with two
        // entries and only "uploadedAnexos[1].selected" sent, entry 0 becomes unselected and entry
        // 1 selected.
        if(uploadedAnexos!=null)
            for(int i=0;i<uploadedAnexos.size();i++)
                uploadedAnexos.get(i).setSelected(request.getParameter("uploadedAnexos[" + i + "].selected")!=null);
    }
    
    public void initializeFormBean(){
        // initializeAnexos runs first, so newAnexos ends with exactly one blank row.
        initializeAnexos();
        this.uploadedAnexos =  null;
    }

    public void initializeAnexos(){
        this.newAnexos = new ArrayList<IFileUpload>();
        addAnexo();
    }
    
    public void addAnexo(){
        // Needs newAnexos non-null, as set by initializeAnexos or setNewAnexos.
        this.newAnexos.add(new SimpleFileUploadFormBean());
    }

    @Override
    public ActionErrors validate(final ActionMapping mapping, final HttpServletRequest request) {

        ActionErrors errors = super.validate(mapping, request);

        for(IFileUpload documento: this.newAnexos){

            // Description and file must come together. An empty description with a file adds
            // "descricao.vazia", and a description without a file adds "documento.vazio". A row
            // with neither passes as an unused blank row. StringUtils.isEmpty treats null and ""
            // alike.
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

            // Only a present file that fails isValidFormFile goes, with the error list, to
            // MultipartValidationUtils.validate under the label "Documento".
            if (!documento.isFormFileEmpty() && (!documento.isValidFormFile()))
                MultipartValidationUtils.validate(null, "Documento", documento, errors);

        }

        return errors;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(final String titulo) {
        this.titulo = titulo;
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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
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

    public List<IFileUpload> getNewAnexos() {
        return newAnexos;
    }

    public void setNewAnexos(List<IFileUpload> newLinks) {
        this.newAnexos = newLinks;
    }

    public List<ISelectableFileUploadFormBean> getUploadedAnexos() {
        return uploadedAnexos;
    }

    public void setUploadedAnexos(final List<ISelectableFileUploadFormBean> uploadedLinks) {
        this.uploadedAnexos = uploadedLinks;
    }

    public void addUploadedAnexo(final IFileUpload newAnexo) {

        // Creates the list on first use. The argument must implement
        // ISelectableFileUploadFormBean, or the cast throws ClassCastException.
        if(this.uploadedAnexos==null)
            this.uploadedAnexos = new ArrayList<ISelectableFileUploadFormBean>();

        this.uploadedAnexos.add((ISelectableFileUploadFormBean)newAnexo);
    }
}
