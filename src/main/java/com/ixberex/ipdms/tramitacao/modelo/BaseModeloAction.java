package com.ixberex.ipdms.tramitacao.modelo;

import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.instrucao.util.DocumentPropertiesHandler;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseModeloAction extends Action {

    protected final static String EM_FALTA = "<EM FALTA>";

    /**
     * simples classe interna para encapsular os dados dos parameteros a colocar no ficheiro
     */
    protected static class CustomParameter {
        private String value;
        private String name;

        public CustomParameter(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * @return the value
         */
        public String getValue() {
            return value;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param string the name to set
         */
        public void setName(String string) {
            name = string;
        }

        /**
         * @param string the value to set
         */
        public void setValue(String string) {
            value = string;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(
                request, "numero");
        Variante variante = servicoOnline.getVariante();
        String etapa = request.getParameter("etapaId");
        // Runs before any file work, so a subclass can reject the service by throwing
        // ClassCastException without leaving a temporary file behind.
        verificarObjecto(servicoOnline);
        IFileManager varianteFileManager = FileManagerFactory.get(variante);
        // The template path comes from the variant's file manager; the temporary copy keeps the
        // template's extension so the handler writes the same document type.
        String template = varianteFileManager.getFile(variante).getAbsolutePath();
        // Example: template "modelo.docx" and content number 123 give a temporary file named
        // "modelo123.docx" before the manager's own naming.
        File tmpFile = varianteFileManager.createTmpFile(FilenameUtils.getBaseName(template) + servicoOnline.getNumeroConteudo() + "." + FilenameUtils.getExtension(template));
        DocumentPropertiesHandler handler =
                new DocumentPropertiesHandler(template, tmpFile.getAbsolutePath());
        
        // Preencher com os parameteros Base
        preencherParamsBase(handler, IpdmsSessionContext.getCurrentUser(), servicoOnline, etapa);
        // A null list means the template takes only the base parameters; an empty list has the
        // same effect.
        List<CustomParameter> paramsEspecificos = obterParamsEspecificos(servicoOnline);
        if (paramsEspecificos != null) {
            preencherParamsEspecificos(handler, paramsEspecificos);
        }
        // The handler writes the filled document straight to the response, so returning null stops
        // Struts from forwarding anywhere.
        handler.process(response, this.getServlet().getServletContext());
        return null;
    }

    /**
     * Sets the four parameters every template gets; "cDoc" is always "-1" here.
     */
    private void preencherParamsBase(DocumentPropertiesHandler handler,
                                     IpdmsSessionContext.IpdmsSessionInfo user, ServicoOnline servicoOnline,
                                     String etapa) {
        handler.addCostumParameterValue("uName", user.getUser());
        handler.addCostumParameterValue("processo", servicoOnline.getNumeroConteudo().toString());
        handler.addCostumParameterValue("etapa", etapa);
        handler.addCostumParameterValue("cDoc", "-1");

    }

    /**
     * Este método tem a responsabilidade de popular os parameters que vão ser colocados como Custom Parameters no ficheiro.
     * @param handler
     * @param customParams
     */
    private void preencherParamsEspecificos(DocumentPropertiesHandler handler,
                                            List<CustomParameter> customParams) {
        // Parameters are added in list order, so a later entry with a repeated name reaches the
        // handler after the earlier one.
        Iterator<CustomParameter> itParams = customParams.iterator();
        while (itParams.hasNext()) {
            CustomParameter itCPram = itParams.next();
            handler.addCostumParameterValue(itCPram.getName(), itCPram.getValue());
        }

    }

    /**
     * @param servicoOnline
     * @return Visto que de Modelo para modelo, há sempre alguns parameteros específicos que é necessário popular, dá-se a possibiliadde às classes filhas
     * devolverem essa lista de parameteros.
     */
    protected abstract List<CustomParameter> obterParamsEspecificos(ServicoOnline servicoOnline);

    /**
     * Hook for subclasses to reject a service they cannot handle, by throwing before any file is
     * created.
     */
    protected abstract void verificarObjecto(ServicoOnline servicoOnline)
            throws ClassCastException;

    /**
     * Adiciona o parametro ao vector, se o nome e o valor não forem vazios
     * @param v
     * @param parametro
     * @param valor
     */
    protected void adicionarParametro(Vector<CustomParameter> v, String parametro, String valor) {

        // A null vector, or an empty or null name or value, is skipped silently rather than added.
        if (v != null && StringUtils.isNotEmpty(parametro) && StringUtils.isNotEmpty(valor))
            v.add(new CustomParameter(parametro, valor));

    }

}
