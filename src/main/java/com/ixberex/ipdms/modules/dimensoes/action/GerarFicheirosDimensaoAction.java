/*
 * Generates printable sheets for one or more dimensions. For each content number in the
 * comma-separated "ncDim" parameter, it fills the configured template with the latest version of
 * that dimension and writes the result to a temporary file. That file is then copied as PDF, DOCX
 * or both into the configured download directory. The DocumentFillerFactory comes from Spring in
 * initializeSpringBeans and is reused for every dimension. The resulting DimensaoPrintFile
 * entries, in input order and with the PDF first when both are made, go into the "ficheiros"
 * request attribute.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.comum.document.filler.DocumentFillerFactory;
import com.ixberex.ipdms.comum.document.filler.IDocumentFiller;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.DimensaoPrintProperties;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.util.DimensaoFillerHelperBean;
import com.ixberex.ipdms.modules.dimensoes.util.DimensaoPrintFile;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.PropertiesLocator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SecureModule(moduleQName = "dimensoes")
public class GerarFicheirosDimensaoAction extends SpringAction
{
    private static final Log log = LogFactory.getLog(GerarFicheirosDimensaoAction.class);

    private DocumentFillerFactory factory;

    /** {@inheritDoc} */
    @Override
    protected void initializeSpringBeans(SpringBeanHelper beanHelper)
    {
        factory = (DocumentFillerFactory) beanHelper.getUniqueBeanByType(DocumentFillerFactory.class);
    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String ncDim = request.getParameter("ncDim");

        // A missing or empty "ncDim" fails immediately with NullableFieldFromRequestException
        // instead of producing an empty list.
        if(StringUtils.isEmpty(ncDim))
        {
            throw new NullableFieldFromRequestException("ncDim");
        }

        List<DimensaoPrintFile> ficheiros = new ArrayList<DimensaoPrintFile>();

        String[] dimensoes = ncDim.split(",");
        for (String numeroConteudo : dimensoes)
        {
            // toInt maps a non-numeric entry, such as the empty piece in "1,,2", to 0, and that id
            // goes to getLatest like any other. A null result aborts the whole request with
            // ContentNotFoundException, so no "ficheiros" list is set for the ids that came
            // before.
            int ncDimensao = NumberUtils.toInt(numeroConteudo);

            Dimensao dim = RepositoryFactory.getDimensaoRepository().getLatest(ncDimensao);

            if(dim == null)
            {
                throw new ContentNotFoundException(ncDimensao, Dimensao.class);
            }

            // The template path is read from the print properties on every iteration, and a new
            // filler is obtained for it each time.
            File templateFile = new File(getDimensaoProperties().getFile());

            IDocumentFiller filler = factory.getFiller(templateFile);

            log.debug("Creating a new document from template " + templateFile.getAbsolutePath());
            // The filler receives the dimension itself and then a helper bean derived from it, and
            // only after both is it saved.
            filler.fillWith(dim);
            filler.fillWith(DimensaoFillerHelperBean.valueOf(dim));

            // The temporary name starts with "ipdms-" and ends with the template's name, so it
            // keeps the template's extension. For example, "ficha.docx" gives something like
            // "ipdms-123ficha.docx".
            File tmpFile = File.createTempFile("ipdms-", templateFile.getName());

            filler.save(tmpFile);

            // The outputs depend on "type". "pdf" gives only a PDF, "ambos" gives a PDF followed
            // by a DOCX, and any other value, including none, gives only a DOCX.
            String type = request.getParameter("type");
            if("pdf".equalsIgnoreCase(type) || "ambos".equalsIgnoreCase(type))
            {
                File pdf = convertPDF(tmpFile);

                DimensaoPrintFile saveFile = savePdfFile(pdf, dim);

                ficheiros.add(saveFile);
            }

            if ("ambos".equalsIgnoreCase(type) || !"pdf".equalsIgnoreCase(type))
            {
                DimensaoPrintFile saveFile = saveDocxFile(tmpFile, dim);

                ficheiros.add(saveFile);
            }
        }

        request.setAttribute("ficheiros", ficheiros);

        return mapping.findForward("sucesso");
    }

    private DimensaoPrintProperties getDimensaoProperties()
    {
         return PropertiesLocator.getInstance().getDimensaoPrintProperties();
    }

    /**
     * Builds the target path without an extension as
     * downloadPath/FichaDimensao-<designacao>-<date>. Any "/" and "\" in the designation are
     * replaced by "_", so the designation cannot add directory levels. For example, "A/B" becomes
     * "FichaDimensao-A_B-<date>". The date text comes from DateUtils.
     */
    private String getFilename(Dimensao dimensao)
    {
        return new StringBuilder().append(getDimensaoProperties().getDownloadPath()).append("/")
                .append("FichaDimensao-").append(StringUtils.replaceChars(dimensao.getDesignacao(), "/\\", "__")).append("-")
                .append(DateUtils.getInstance().toString(Calendar.getInstance()))
                .toString();

    }

    /**
     * A conversion failure is logged at warn level with the file name and then rethrown unchanged,
     * so the whole request fails.
     */
    private File convertPDF(File file) throws Exception
    {
        IPDFConverter converter = (IPDFConverter)getSpringBean("pdfConverter");

        try
        {
            return converter.toPDF(file);
        }
        catch (Exception e)
        {
            log.warn("Error occured while converting file " + file.getName() + ":" + e.getMessage());

            throw e;
        }
    }

    private DimensaoPrintFile savePdfFile(File pdfFile, Dimensao dimensao) throws IOException
    {
        return saveFile(pdfFile, dimensao, "pdf", "PDF");
    }

    private DimensaoPrintFile saveDocxFile(File docxFile, Dimensao dimensao) throws IOException
    {
        return saveFile(docxFile, dimensao, "docx", "WORD");
    }

    /**
     * extension becomes the saved file's suffix, while dimensaoExtension is the label stored on
     * the DimensaoPrintFile, for example "pdf" and "PDF".
     */
    private DimensaoPrintFile saveFile(File outputFile, Dimensao dimensao, String extension, String dimensaoExtension) throws IOException
    {
        String absolutePath = getFilename(dimensao) + FilenameUtils.EXTENSION_SEPARATOR_STR + extension;

        log.debug("Saving to file: " + absolutePath);

        File out = new File(absolutePath);
        // The returned entry points at this copy in the download directory and carries the
        // dimension's designation as its name.
        FileUtils.copyFile(outputFile, out);

        DimensaoPrintFile printFile = new DimensaoPrintFile();
        printFile.setFicheiro(out);
        printFile.setNome(dimensao.getDesignacao());
        printFile.setExtensao(dimensaoExtension);

        return printFile;
    }
}
