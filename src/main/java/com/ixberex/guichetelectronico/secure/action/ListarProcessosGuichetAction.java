/*
 * Struts action listing the open processes visible to the logged-in user. It collects the
 * ServicoOnline of each service linked to the user's associated entity where the id's service is
 * present and has no end date. It keeps those the user created, plus those with at least one
 * closed log entry whose step is visible from outside. The result is sorted newest first by
 * creation date and exposed as "processos".
 */
package com.ixberex.guichetelectronico.secure.action;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarProcessosGuichetAction extends SpringAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // A set, so a process reached through several entity links is listed once; this relies on
        // ServicoOnline's equals and hashCode.
        Set<ServicoOnline> processos = new HashSet<ServicoOnline>();
        ColaboradorInfo colaborador = getLoggedUser();
        // A user with no associated entity gets an empty list.
        if(colaborador.getEntidadeAssociada() != null) {
            for(ServicoOnlineEntidade soEntidade : colaborador.getEntidadeAssociada().getServicos()) {
                // A null getDataTerminus on the id's service means that process is still open.
                if(soEntidade.getId().getServicoOnline() != null && soEntidade.getId().getServicoOnline().getDataTerminus() == null) {
                    processos.add(soEntidade.getServicoOnline());
                }
            }
        }

        // pegar apenas os processos do colaborador e aqueles cujas etapas são visiveis no exterior
        Set<ServicoOnline> selectedProcessos = new HashSet<ServicoOnline>();

        for( ServicoOnline servicoOnline : processos ){
        	// Compares int values rather than the Integer objects, so equal numbers such as 1000
        	// and 1000 match even though they are separate boxed instances.
        	if( servicoOnline.getCreator().getNumeroConteudo().intValue() == colaborador.getNumeroConteudo().intValue() ){
    			selectedProcessos.add( servicoOnline );
    		} else {
                 // Processes created by someone else are shown only if at least one closed step is
                 // visible from outside.
                 for(SoLog soLog : servicoOnline.getClosedEntries()) {
                     Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(soLog.getEtapa());
                     if(etapa.getVisivelExterior()) {
                         selectedProcessos.add(servicoOnline);
                         // One visible step is enough, so the loop stops and skips the remaining
                         // step lookups.
                         break;
                     }
                 }
    		}
    	}
    	
    	List<ServicoOnline> orderedProcesses = new ArrayList<ServicoOnline>(selectedProcessos);
    	Collections.sort(orderedProcesses, new Comparator<ServicoOnline>() {
			public int compare(ServicoOnline o1, ServicoOnline o2) {
				// Multiplying by -1 reverses the ascending comparison, so a process created later
				// sorts before an earlier one.
				return o1.getDataCriacao().compareTo(o2.getDataCriacao())*-1;
			}
		});
        
        request.setAttribute("colaborador", colaborador);
        request.setAttribute("processos", orderedProcesses);
        return mapping.findForward("sucesso");
    }

}
