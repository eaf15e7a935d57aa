package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoSubProcesso;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Classe para criar o tipo de subprocesso com base no processo pai Principal pois nos permite criar um processo que
 * refere-se a um processo pai
 */
public class EscolheSubprocessoAction
    extends TarefasBaseAction
{

    @Override
    protected ActionForward prepare( ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                     HttpServletResponse response )
        throws Exception
    {
        String numeroProcesso = request.getParameter( "numero" );

        if ( StringUtils.isNotEmpty( numeroProcesso ) )
        {
            // A non-numeric "numero" becomes 0 before the lookup. The result is dereferenced
            // below, so a service must exist for that number.
            ServicoOnline servico =
                RepositoryFactory.getServicoOnlineRepository().getLatest(
                    NumberUtils.toInt( numeroProcesso ) );
            request.setAttribute( "servicoOnline", servico );
            request.setAttribute( "pai", servico.getProcessoPai() );
        }

        // A missing or non-numeric "etapa" becomes 0.
        int numero = NumberUtils.toInt( request.getParameter( "etapa" ) );
        Set<GrupoVariante> gp =
            RepositoryFactory.getEtapaRepository().getLatest( numero ).getGrupoVariantes();
        // A set, so a variant listed in several groups is offered once.
        Set<Variante> variantes = new HashSet<Variante>();
        Variante latest;
        // Foram criadas versões (novas variantes) de algumas variantes já inclusas nos grupos de variantes pelo que fez
        // se necessário filtra e retornar as variantes que se encontram no grupo mas com versão activa
        for ( GrupoVariante grupoVariante : gp )
        {
            for ( Variante var : grupoVariante.getVariantes() )
            {
                // The latest version only decides whether the variant is in execution. The variant
                // added is the group's own one, not the latest.
                latest = RepositoryFactory.getVarianteRepository().getLatest( var );
                if ( latest.isEmExecucao() )
                {
                    variantes.add( var );
                }
            }
        }
        // Verifica se existem variantes se existir enviar para a pagina onde se encontra o formulario
        // Se não existir Variantes não existe processo que necessita ser criado como sub processo pelo que se tem que
        // enviar relatorio apropriado.
        request.setAttribute( "variantes", variantes );
        // With no variant in execution, there is nothing to create as a subprocess, so the
        // "insucesso" page is shown.
        if ( !variantes.isEmpty() )
        {
            return mapping.findForward( "sucesso" );
        }
        return mapping.findForward( "insucesso" );
    }

    /**
     * Metodo que cria o subprocesso
     */
    public ActionForward criaSubProcessDoc( ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                            HttpServletResponse response )
        throws Exception
    {
        DynaValidatorForm fora = (DynaValidatorForm) form;
        String[] s = (String[]) fora.get( "documentosSub" );
        Documento doc;
        // A set, so the same document selected twice is linked once.
        Set<Documento> documentoServico = new HashSet<>();
        for ( int i = 0; i < s.length; i++ )
        {
            // Each entry must be "numero:versao", for example "12:3" for document 12 version 3. An
            // entry without ":" makes part[1] throw.
            String[] part = s[i].split( ":" );
            int numero = NumberUtils.toInt( part[0] );
            int versao = NumberUtils.toInt( part[1] );
            doc = RepositoryFactory.getDocumentoRepository().get( numero, versao );
            documentoServico.add( doc );

        }
        ServicoOnline servico = ServicoOnlineHelper.getFromRequest( request, "numero" );

        String var = (String) fora.get( "variante" );
        Variante variante = RepositoryFactory.getVarianteRepository().getLatest( NumberUtils.toInt( var ) );
        //Criar subprocesso a partir da variante seleccionada
        ContentManager cm = ContentManager.valueOf( variante );
        // Set on this content manager before save, so the save below starts the workflow.
        ServicoOnlineSaver.getInstance().setToLaunchWorkflow( cm, true );
        IWorkflowService workflow = WorkflowEngineLocator.getInstance().getWfService();
        ServicoOnline so = ServicoOnlineSaver.getInstance().save( cm, servico );
        // Called after save because the new subprocess must exist to be attributed to its parent.
        workflow.processParentAttribution( servico, so );
        // Salvar a associacao dos documentos ao subprocesso
        for ( Documento documento : documentoServico )
        {
            DocumentoSubProcesso docms = new DocumentoSubProcesso();
            DocumentoSubProcesso.Id docsubproc =
                new DocumentoSubProcesso.Id( documento.getNumeroConteudo(), documento.getVersaoConteudo(),
                    so.getNumeroConteudo(), 1 );
            docms.setId( docsubproc );
            docms.setDocumento( documento );
            docms.setServicoonline( so );
            // Saved only after the subprocess exists, because the link id needs its content
            // number.
            RepositoryFactory.getDocumentoSubProcessoRepository().save( docms );
        }
        request.setAttribute( "so", so );

        return mapping.findForward( "relatorio" );
    }
}
