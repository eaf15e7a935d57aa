/*
 * Serves a process's activity data as JSON under /activity. One endpoint lists the stages of the
 * latest version of a process, found by its number. The other merges a service's child
 * sub-processes and its log entries into one sorted history. Both rethrow every failure, including
 * parse errors and missing content, as ServerErrorException, which ServerErrorMapper turns into a
 * 500 response.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.mobile.entities.EtapaDTOMobile;
import com.ixberex.ipdms.mobile.entities.HistoricoEtapaDTOMobile;
import com.ixberex.ipdms.mobile.entities.SoLogDTOMobile;
import com.ixberex.ipdms.mobile.entities.SubProcessoEntryDTOMobile;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.polyphormicwrappers.HistoricoEtapasWrapper;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/activity")
public class ActivityResource {
	
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/activitybyProcType")
	public Response getEtapaByProcessType(@Context HttpServletRequest req, @FormParam("procnr") String procnr) throws Exception {
		
		List<EtapaDTOMobile> listTypeProc = new ArrayList<EtapaDTOMobile>();
		
		try {
			
			// A non-numeric or absent procnr throws NumberFormatException here, and the catch
			// below rethrows it as ServerErrorException.
			int proctype = Integer.parseInt(procnr);		
			Processo processo = RepositoryFactory.getProcessoRepository().getLatest(proctype);
			
			// The method's own catch block catches this exception, so a missing process also ends
			// as ServerErrorException and not as a distinct status.
			if (processo == null)
				throw new ContentNotFoundException(proctype, Processo.class);
			
			for (Etapa etapa: processo.getEtapas()) {		
				listTypeProc.add(new EtapaDTOMobile(etapa.getNumeroConteudo().intValue(), etapa.getTitulo(), etapa.getCorpo()));
			}
			
			// An empty stage list is sent as a null entity, not as an empty array.
			if (listTypeProc.isEmpty()) listTypeProc = null;
			
			return Response.ok(listTypeProc, MediaType.APPLICATION_JSON).build();
			
		} catch (Exception e) {
			
			throw new ServerErrorException(e);
		}
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getActivityHistory")
	public Response getHistoricoEtapas(@Context HttpServletRequest req)
			throws ServerErrorException {

			List<HistoricoEtapaDTOMobile> historico = new ArrayList<HistoricoEtapaDTOMobile>();
			
			try {

				// The nrconteudo parameter is parsed here and again for the log query. A null
				// result from getLatest fails at getFilhos and is wrapped below.
				ServicoOnline servicoOn = RepositoryFactory
						.getServicoOnlineRepository().getLatest(Integer.parseInt(req.getParameter("nrconteudo")));

				Set<ServicoOnline> filhos = servicoOn.getFilhos();

				if (!filhos.isEmpty()) {

					// Each child service becomes a sub-process entry holding its variant
					// description, creation date and content number.
					for (ServicoOnline servOn : filhos) {

						SubProcessoEntryDTOMobile subInfo = new SubProcessoEntryDTOMobile(servOn
								.getVariante().getDescricao(), servOn.getDataCriacao(),
								servOn.getNumeroConteudo());

						historico.add(subInfo);
					}
				}

				List<SoLog> logEntries = RepositoryFactory.getSoLogRepository()
						.getLogEntriesFromNumeroConteudo(Integer.parseInt(req.getParameter("nrconteudo")));

				// Log entries may be absent. Each one is flattened into its stage, movement type,
				// begin and end dates, collaborator login, assignee, result and responder.
				if (logEntries != null) {

					for (SoLog soLog : logEntries) {

						SoLogDTOMobile soLogEntry = new SoLogDTOMobile(
								new EtapaDTOMobile(soLog.getEtapa()
										.getNumeroConteudo().intValue(), soLog.getEtapa()
										.getDescricao(), soLog.getEtapa()
										.getCorpo()), soLog.getTipomovimento()
										.getDescricao(), soLog
										.getBegindate(), soLog.getEnddate(),
								soLog.getColaborador().getLogin(), soLog
										.getAssigneduser(), soLog.getResult(),
								soLog.getResponder());

						historico.add(soLogEntry);
					}
				}

				// Both kinds of entry share one list, so HistoricoEtapaDTOMobile's natural
				// ordering decides how sub-processes and log entries interleave.
				Collections.sort(historico);

				// When nothing is found, the wrapper holds null under its key in place of an empty
				// list.
				if (historico.isEmpty())
					historico = null;
				
				return Response.ok(new HistoricoEtapasWrapper("HistoricoEtapaDTOMobile",
					historico), MediaType.APPLICATION_JSON).build();

			} catch (Exception e) {
				throw new ServerErrorException(e);
			}

	}
		
}
