/*
 * Serves the instruction PDF of one online service instance as a download. getDownloadFile
 * validates the "numero" and "versao" request parameters and loads the flow bean for that content.
 * It checks that the service has a variante, sets up the PDF properties, and fills a PDFBuilder
 * built from the variante's template with the flow bean. It returns the instruction file that
 * ServicoOnlineFileHelper gives for the service, which the DownloadAction base then sends.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.exception.InvalidRequestAttributeException;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanUtil;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.utils.pdf.IPDFBuilder;
import com.ixberex.ipdms.utils.pdf.PDFBuilder;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Gera o pdf de instrucao de servicos online.
 */
public class GerarPDFAction extends DownloadAction
{
    private static final Log log = LogFactory.getLog( GerarResumoAction.class );

    @Override
    protected File getDownloadFile( HttpServletRequest request, HttpServletResponse response )
        throws Exception
    {
        // NumberUtils.toInt yields 0 for a missing or non-numeric value, so those cases also fail
        // the <= 0 check and throw.
        int numero = NumberUtils.toInt( request.getParameter( "numero" ) );
        if ( numero <= 0 )
        {
            throw new InvalidRequestAttributeException( "numero", "Valor inv\u00e1lido (<= 0)" );
        }

        // A missing, zero or negative version falls back to version 1 instead of failing.
        int versao = NumberUtils.toInt( request.getParameter( "versao" ) );
        if ( versao <= 0 )
        {
            log.debug( "Versao de conteudo vazio ou invalido no request. Assumir versao = 1" );
            versao = 1;
        }

        ContentManager contentManager = ContentManager.valueOf( numero, versao );
        IFlowBean flowBean = FlowBeanUtil.getInstance().instantiateAndLoadFlowBean( contentManager );
        Variante variante = flowBean.getServicoOnline().getVariante();
        if ( variante == null )
        {
            throw new InvalidRequestAttributeException( "numero", "Servi\u00e7o sem variante" );
        }
        // The content is looked up again by the flow bean's own service number and version, and
        // its content interface is cast to IServicoOnline.
        flowBean.setupPDFProperties( (IServicoOnline) ContentManager.valueOf(
            flowBean.getServicoOnline().getNumeroConteudo(), flowBean.getServicoOnline().getVersaoConteudo() ).getContentInterface() );
        // The template file comes from the FileManager that FileManagerFactory selects for the
        // variante.
        File template = FileManagerFactory.get( variante ).getFile( variante );
        File pdfInstrucao = ServicoOnlineFileHelper.getInstance().getFileInstrucao( flowBean.getServicoOnline() );
        IPDFBuilder pdfBuilder = new PDFBuilder( template.getAbsolutePath() );
        pdfBuilder.fillWith( flowBean );
        return pdfInstrucao;
    }

}
