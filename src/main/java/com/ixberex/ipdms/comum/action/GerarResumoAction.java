/*
 * Chooses and feeds the summary page of one online service instance. execute loads the service by
 * "numero" and, when it is positive, "versao", then builds the matching flow bean. It exposes the
 * bean as "webflowActionForm" together with the "resumo_normal" and "userExterno" flags. For a
 * DynamicFlowBean it also records a row count for each non-empty table-of-fields field and loads
 * the presentation layout. The flow bean names its own forward, and a forward that cannot be found
 * raises AccessDeniedException instead of returning null.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.comum.exception.InvalidRequestAttributeException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.instrucao.formbean.DynamicFlowBean;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanUtil;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.flow.IDynamicFormPresentationService;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Gerar resumo da instancia do servico online.
 <p/>
 Invoca o metodo {@link IFlowBean#getActionForwardName4Resumo()} para decidir a pagina JSP para imprimir o resumo, antes de
 delegar para esta pagina JSP.
 <p/>
 Passa na request o FlowBean respectivo para ser usado na pagina de resumo.
 <p>Parametros esparados na request:</p>
 <ul>
 <li>numero (obrigatorio)</li>
 <li>versao (opcional)</li>
 </ul>
 */
public class GerarResumoAction
    extends Action
{
    private static final Log LOG = LogFactory.getLog( GerarResumoAction.class );

    /**
     * The value of ColaboradorInfo.getInterno() that marks the logged-in user as external; the
     * comparison is case-sensitive.
     */
    private static final String USER_EXTERNO_SIGLA = "E";

    @Override
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                  HttpServletResponse response )
        throws Exception
    {
        // A missing or non-numeric "numero" becomes 0 through NumberUtils.toInt and is rejected
        // below.
        int numero = NumberUtils.toInt( request.getParameter( "numero" ) );
        if ( numero <= 0 )
        {
            throw new InvalidRequestAttributeException( "numero", "Valor invï¿½lido (<= 0)" );
        }

        int versao = NumberUtils.toInt( request.getParameter( "versao" ) );

        ServicoOnline servicoOnline = null;

        // Without a positive "versao", the latest stored version of the service is loaded instead
        // of a specific one.
        if ( versao <= 0 )
        {
            LOG.debug( "Versao de conteudo vazio ou invalido no request. Assumir versao = 1" );
            servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest( numero );
        }
        else
        {
            servicoOnline = RepositoryFactory.getServicoOnlineRepository().get( numero, versao );
        }

        // Instanciar o FlowBean apropriado
        IFlowBean flowBean = FlowBeanUtil.getInstance().instantiateAndLoadFlowBean( servicoOnline );
        // Set before the dynamic-table pass below, which works on this same flow bean object.
        request.setAttribute( "webflowActionForm", flowBean );

        // De momento, só temos resumo normal
        request.setAttribute( "resumo_normal", Boolean.TRUE );
        // Determinar se e' utilizador externo
        ColaboradorInfo loggedUser = IpdmsSessionContext.getLoggedColaboradorInfo();
        // Stays false when getInterno() is null, empty or any value other than "E"; the Boolean
        // constants unbox to primitives here.
        boolean externalUser = Boolean.FALSE;
        // loggedUser must not be null, because getInterno() is called on it without a check.
        if ( StringUtils.isNotEmpty( loggedUser.getInterno() ) && loggedUser.getInterno().equals( USER_EXTERNO_SIGLA ) )
        {
            externalUser = Boolean.TRUE;
        }

        request.setAttribute( "userExterno", externalUser );

        // Se e' instancia de DynamicFlowBean, terá de calcular infos adicionais
        if ( flowBean instanceof DynamicFlowBean )
        {
            // Descobrir o tamanho das tabelas dinamicas
            DynamicFlowBean dynamicFlowBean = (DynamicFlowBean) flowBean;

            // Only TABLEOFFIELDS fields get a size entry; all other field types are skipped.
            Map<IDynamicFieldTemplate, IGenericFieldInstance> fields = dynamicFlowBean.getFields();
            for ( Map.Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : fields.entrySet() )
            {
                if ( entry.getKey().getType() == FieldType.TABLEOFFIELDS )
                {
                    // The key is cast based on getType() alone, so a TABLEOFFIELDS template must
                    // be a TableOfFieldsField.
                    TableOfFieldsField tableField = (TableOfFieldsField) entry.getKey();
                    IGenericFieldInstance instanceValue = entry.getValue();
                    Set<IndexedFieldInstance> fields2 = instanceValue.getFields();

                    // An empty table gets no entry in getCustomTableSize, rather than an entry of
                    // 0.
                    if ( !fields2.isEmpty() )
                    {
                        ArrayList<Integer> indexes = new ArrayList<Integer>();
                        for ( IndexedFieldInstance indexedFieldInstance : fields2 )
                        {
                            indexes.add( new Integer( indexedFieldInstance.getIndex() ) );
                        }
                        // The size is the highest row index plus one, not the number of instances,
                        // so indexes {0, 1, 4} give 5 and the gaps are counted.
                        int tableSize = Collections.max( indexes ) + 1; // +1 porque indices contam a partir de zero
                        dynamicFlowBean.getCustomTableSize().put( tableField.getSiglaId(), tableSize );
                    }
                }
            }

            // Preparar o layout de apresentacao do resumo
            loadDynamicFormLayout( (DynamicFlowBean) flowBean );
        }

        // Invocar o ActionForward apropriado e delegar para ele
        ActionForward resumo = mapping.findForward( flowBean.getActionForwardName4Resumo() );

        // findForward returns null for an unknown name, for example when the flow bean names a
        // forward that is not configured on this mapping.
        if ( resumo == null )
        {
            throw new AccessDeniedException( "Could not find actionforward4resumo for flow bean "
                + flowBean.getClass().getName() );
        }

        return resumo;
    }

    /**
     * Fetches the "dynamicFormPresentationService" bean from the Spring context on each call, and
     * stores on the flow bean the layout computed from its form template and field values.
     */
    private void loadDynamicFormLayout( DynamicFlowBean flowBean )
    {
        IDynamicFormPresentationService service =
            (IDynamicFormPresentationService) SpringAppContext.getBeanByName( "dynamicFormPresentationService" );

        flowBean.setPresentationLayout( service.getPresentationLayout(
            flowBean.getFormTemplate(), flowBean.getFields() ) );
    }

}
