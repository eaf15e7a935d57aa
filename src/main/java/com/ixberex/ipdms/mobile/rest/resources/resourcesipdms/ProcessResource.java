/*
 * Exposes a JAX-RS resource under /process that a mobile client uses to page through the logged-in
 * user's workflow notifications, answer them, start new processes from a dynamic form with an
 * optional attachment, search processes, and read a process's history and attached documents. Each
 * endpoint reads from the RepositoryFactory repositories or from the workflow repository returned
 * by WorkflowEngineLocator, converts domain entities into *DTOMobile objects, and usually wraps
 * lists under a named JSON root through ListWrapperWithMap or HistoricoEtapasWrapper. The current
 * user comes from IpdmsSessionContext, so these calls depend on a session being in place before
 * the request arrives. The private helpers fillNotificationDTO and fillDocumentoDTOMobile build
 * the notification and document DTOs for several endpoints. Most endpoints catch any exception and
 * rethrow it as ServerErrorException, and several list endpoints send a null list rather than an
 * empty one.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.business.dynamic.DynamicFormHelper;
import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.SoLogHistoricoServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.NotificationFormInstance;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.mobile.entities.ColaboradorDTOMobile;
import com.ixberex.ipdms.mobile.entities.DocumentoDTOMobile;
import com.ixberex.ipdms.mobile.entities.DocumentosAnexadosDTOMobile;
import com.ixberex.ipdms.mobile.entities.DocumentosAnexadosSubProcDTOMobile;
import com.ixberex.ipdms.mobile.entities.EtapaDTOMobile;
import com.ixberex.ipdms.mobile.entities.HistoricoEtapaDTOMobile;
import com.ixberex.ipdms.mobile.entities.NotificationDTOMobile;
import com.ixberex.ipdms.mobile.entities.NotificationRespondMobile;
import com.ixberex.ipdms.mobile.entities.NotificationResponseDTOMobile;
import com.ixberex.ipdms.mobile.entities.ProcessTypeDTOMobile;
import com.ixberex.ipdms.mobile.entities.ProcessoDTOMobile;
import com.ixberex.ipdms.mobile.entities.ServicoOnlineDTOMobile;
import com.ixberex.ipdms.mobile.entities.SoLogDTOMobile;
import com.ixberex.ipdms.mobile.entities.StartProcessDTOMobile;
import com.ixberex.ipdms.mobile.entities.SubProcessoEntryDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFormTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.helper.DynamicFormDTOMobileTranslator;
import com.ixberex.ipdms.mobile.entities.dynamicform.instance.FieldInstanceDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.instance.NotificationFormInstanceDTOMobile;
import com.ixberex.ipdms.mobile.rest.resources.JacksonObjectMapperProvider;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.ListWrapperWithMap;
import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.polyphormicwrappers.HistoricoEtapasWrapper;
import com.ixberex.ipdms.mobile.services.ProcessServices;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.filtering.SecurityFilteringLocator;
import com.ixberex.ipdms.security.filtering.SecurityFilteringProcessor;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.LookupValue;
import com.ixberex.ipdms.tramitacao.NotificationAttribute;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.jbpm.Notification;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.dozer.Mapper;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This class produces a RESTful service to retrieve workflow of my Notifications
 * 
 */
@Path("/process")
public class ProcessResource {

	public static final String ASSIGN_COMMANDS_LIST = "commands";
	/**
	 * Root names for the JSON wrappers; JSON_MYPROCESS_ROOT is shared by the paged list and the
	 * refresh endpoint, so clients parse both responses the same way.
	 */
	public static final String JSON_MYPROCESS_ROOT = "NotificationDTOMobile";
	public static final String JSON_PROCESS_VARIANT_ROOT = "ProcessosVariantes";
	public static final String JSON_START_PROCESS_ROOT = "StartProcessDTO";
	public static final String JSON_SEARCH_SERVICOONLINE = "MyServicoOnlineDTO";
	public static final String JSON_SOLOG = "SoLogDTOMobile";
	public static final String USERNAME = "username";
	public static final String JSON_NOTIF_FORM_INST_ROOT = "NotificationFormInstanceDTO";
	public static final String DEVICE_ID = "X-Android_Device_ID";

	/**
	 * Parses the date and dateEnd parameters of the advanced search: a four-digit year, month and
	 * day separated by slashes, then 24-hour time separated by colons. Input in any other shape
	 * raises ParseException, which becomes ServerErrorException.
	 */
	public SimpleDateFormat serverFormt = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");

	/**
	 * Diagnostic endpoint that echoes the path parameter and the qparam value. It reads qparam
	 * twice, once through JAX-RS injection and once from the raw servlet request, so the two
	 * bindings can be compared.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/teste/{pathparam}")
	public String getTest(@Context HttpServletRequest req,
			@PathParam("pathparam") int pathparam,
			@QueryParam("qparam") String qparam) {
		return "{pathparam:" + pathparam + ", qparam:" + qparam
				+ "req para:" + req.getParameter("qparam");
	}

	/**
	 * Diagnostic endpoint for error handling: a pathparam of 3 or more throws
	 * ServerErrorException, so /responseteste/3 fails while /responseteste/2 returns the fixed
	 * JSON-like body with status 200.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/responseteste/{pathparam}")
	public Response getResponseTest(@PathParam("pathparam") int pathparam,
			@FormParam("testForm") int formParam) throws ServerErrorException {
		if (pathparam >= 3) {
			throw new ServerErrorException("yeah it blew!");
		}

		String json = "{teste:{id:23,externalId=455}}";
		return Response.ok(json, MediaType.APPLICATION_JSON).build();
	}

	/**
	 * Returns a fixed plain-text confirmation with status 200 and reads nothing from the request.
	 */
	@GET
	@Produces(MediaType.TEXT_PLAIN)
	@Path("/authentication")
	public Response authentication() {
		return Response
				.ok("Authentication Sucessful!!!", MediaType.TEXT_PLAIN)
				.build();
	}

	/**
	 * Returns contact data only for the caller's own login. An unknown login gives 404 before any
	 * ownership check, and a known login that belongs to someone else gives 403.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/dadospessoais/{login}")
	public Response getDadosPessoais(@Context HttpServletRequest req,
			@PathParam("login") String login) {
		ColaboradorInfo colaborador = RepositoryFactory
				.getColaboradorRepository().getByLogin(login);
		if (colaborador == null) {
			return Response.status(Status.NOT_FOUND)
					.entity("Colaborador not found for login: " + login)
					.build();
		}

		// Compares login strings rather than object identity; with no session user the request is
		// refused as well.
		ColaboradorInfo loggedUser = IpdmsSessionContext
				.getLoggedColaboradorInfo();
		if (loggedUser == null
				|| !colaborador.getLogin().equals(loggedUser.getLogin())) {
			return Response.status(Status.FORBIDDEN).build();
		}

		// Copies the contact fields one by one; the DTO's nome is taken from the collaborator's
		// titulo.
		ColaboradorDTOMobile colaboradorDTO = new ColaboradorDTOMobile();
		colaboradorDTO.setNumeroConteudo(colaborador.getNumeroConteudo());
		colaboradorDTO.setVersaoConteudo(colaborador.getVersaoConteudo());
		colaboradorDTO.setNome(colaborador.getTitulo());
		colaboradorDTO.setMorada(colaborador.getMoradautilizador());
		colaboradorDTO.setTelefone(colaborador.getTelefoneutilizador());
		colaboradorDTO.setTelemovel(colaborador.getTelemovelutilizador());
		colaboradorDTO.setFax(colaborador.getFaxutilizador());
		colaboradorDTO.setEmail(colaborador.getEmail());
		colaboradorDTO.setLogin(colaborador.getLogin());

		return Response.ok(colaboradorDTO, MediaType.APPLICATION_JSON).build();
	}

	/**
	 * Lists the processes in instruction that the security filter allows for the collaborator's
	 * organic unit. Each one is mapped to ProcessoDTOMobile by the Dozer mapper bean "dtoMapper",
	 * and any failure along the way, including a failed lookup or mapping, becomes
	 * ServerErrorException.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getProcessosVariantes/{login}")
	public Response getProcessosVariantes(@Context HttpServletRequest req,
			@PathParam("login") String login) throws ServerErrorException {
		List<ProcessoDTOMobile> processosDTO = new ArrayList<ProcessoDTOMobile>();
		try {
			Mapper mapper = (Mapper) SpringAppContext.getBeanByName("dtoMapper");
			ColaboradorInfo colInfo = RepositoryFactory
					.getColaboradorRepository().getByLogin(login);

			SecurityFilteringProcessor<ColaboradorInfo, Processo> filter = SecurityFilteringLocator
					.getFilterOfProcessoByUserOrganica();

			// The filter receives the full set of processes in instruction and returns only those
			// visible to colInfo, so nothing is mapped for entries the user may not see.
			List<Processo> processos = filter.filter(colInfo,
					RepositoryFactory.getProcessoRepository()
							.getProcessosInstrucao());

			for (Processo processo : processos) {
				ProcessoDTOMobile procDTOMob = mapper.map(processo,
						ProcessoDTOMobile.class);
				processosDTO.add(procDTOMob);
			}
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}

		return Response.ok(
				new ListWrapperWithMap(JSON_PROCESS_VARIANT_ROOT, processosDTO),
				MediaType.APPLICATION_JSON).build();
	}

	/**
	 * Loads a dynamic form template by id and converts it with the "dynamicFormMobile" translator
	 * bean; any failure, including a failed lookup, is rethrown as ServerErrorException.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getDynForm/{form}/")
	public Response getDynamicFormTemplate(@Context HttpServletRequest req,
			@PathParam("form") Long form) throws ServerErrorException {
		try {
			// extrair dynamic form
			DynamicFormTemplate dynFormTemp = RepositoryFactory
					.getDynamicFormTemplateRepository().get(form);
			DynamicFormDTOMobileTranslator dynFormTrans = (DynamicFormDTOMobileTranslator) SpringAppContext
					.getBeanByName("dynamicFormMobile");
			DynamicFormTemplateDTOMobile dynFormDto = dynFormTrans
					.toDto(dynFormTemp);

			return Response.ok(dynFormDto, MediaType.APPLICATION_JSON).build();
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	/**
	 * Builds the mobile DTO for one workflow notification: the sender, the translated priority,
	 * process data, the current stage and the allowed answers. It dereferences the process, its
	 * ServicoOnline, the etapa config and the RESULT attribute without checks, so callers need all
	 * of them present.
	 */
	private NotificationDTOMobile fillNotificationDTO(HttpServletRequest req,
			Notification notification) {
		// The resource bundle bean is fetched from the web application context of the request's
		// session, which means the request must belong to a servlet session.
		SpringBeanHelper bean = new SpringBeanHelper(
				WebApplicationContextUtils.getWebApplicationContext(req
						.getSession().getServletContext()));
		IPDMSResourceBundleWrapper wrap = (IPDMSResourceBundleWrapper) bean
				.getBeanByName("resourceBundle");
		// RESULT is the attribute whose possible values the client offers as answers; respond
		// writes the chosen code back under the same key.
		NotificationAttribute notAtrb = notification.getAttribute("RESULT");
		String enviadoPor = "";
		// Finds the sender by scanning the open stages for the one whose nid equals this
		// notification id. If none matches, enviadoPor stays empty; if several match, the last one
		// wins.
		for (SoLogHistoricoServicoOnline so : notification.getProcess()
				.getServicoOnline().getEtapasAbertas()) {
			// Compares intValue on both sides, so ids of different numeric wrapper types still
			// compare by value.
			if (so.getNid().intValue() == notification.getId().intValue()) {
				enviadoPor = so.getColaborador().getLogin();
			}
		}

		// Only the resource key of the priority is read here; it is translated through the
		// resource bundle when the DTO is built.
		String priority = notification.getProcess().getServicoOnline()
				.getPriority().getResourceKey();

		// Argument order for ServicoOnlineDTOMobile: entity id, content number, variant title,
		// fill-in date, end date, current stage name, subject, sender, translated priority.
		// EtapaDTOMobile takes content number, title and body.
		NotificationDTOMobile notMb = new NotificationDTOMobile(
				Integer.valueOf(notification.getId().intValue()),
				new ServicoOnlineDTOMobile(notification.getProcess()
						.getServicoOnline().getIdProcessoEntidade(),
						notification.getProcess().getServicoOnline()
								.getNumeroConteudo().intValue(), notification
								.getProcess().getServicoOnline().getVariante()
								.getTitulo(), notification.getProcess()
								.getServicoOnline().getDataPreenchimento(),
						notification.getProcess().getServicoOnline()
								.getDataTerminus() != null ? notification
								.getProcess().getServicoOnline()
								.getDataTerminus() : null, notification
								.getProcess().getServicoOnline()
								.getNomeEtapaActual(), notification
								.getProcess().getServicoOnline().getAssunto(),
						enviadoPor, wrap.getString(priority)),
				new EtapaDTOMobile(notification.getEtapaConfig()
						.getNumeroConteudo().intValue(), notification
						.getEtapaConfig().getTitulo(), notification
						.getEtapaConfig().getCorpo()));

		// Answer options are set only when RESULT has a list of possible values; otherwise the DTO
		// carries no answer options and no display name.
		List<LookupValue> look = notAtrb.getPossibleValues();
		if (look != null) {
			List<NotificationRespondMobile> atributos = new ArrayList<>();
			for (LookupValue lookupValue : look) {
				// Each option keeps its order, its meaning as the label, and the lookup code that
				// the client sends back when it answers.
				NotificationRespondMobile nam = new NotificationRespondMobile(
						lookupValue.getOrder(), lookupValue.getMeaning(),
						lookupValue.getLookupCode());
				atributos.add(nam);
			}
			notMb.setRespondAttributes(atributos);
			notMb.setDisplayResponseName(notAtrb.getDisplayName());
		}
		return notMb;
	}

	/**
	 * Returns one page of the user's worklist, with size and page both counted from 1. A value of
	 * 0 for either is raised to 1, so /list/0/0 behaves like /list/1/1.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/list/{size}/{page}")
	public Response getNotifications(@Context HttpServletRequest req,
			@PathParam("size") int size, @PathParam("page") int page)
			throws ServerErrorException {

		if (size == 0)
			size = 1;

		if (page == 0)
			page = 1;

		try {
			IWorkflowRepository wf = WorkflowEngineLocator.getInstance()
					.getWfRepository();
			// The repository splits the worklist into pages of the requested size, so the page
			// count depends on size.
			Pageable<INotification> myProcesses = wf
					.pageableWorklist(IpdmsSessionContext.getCurrentUser()
							.getUser(), size);

			// A page number beyond getNumberOfPages() is answered with a null list rather than an
			// error; with 25 notifications in pages of 10, page 4 returns null.
			if (myProcesses.getNumberOfPages() < page) {
				return Response
						.ok(new ListWrapperWithMap(JSON_MYPROCESS_ROOT, null),
								MediaType.APPLICATION_JSON).build();
			}

			// Converts the 1-based page to the 0-based index that Pageable uses; page 2 with size
			// 10 reads index 1, the eleventh to twentieth entries.
			List<INotification> notifications = myProcesses.getPage(page - 1);
			List<NotificationDTOMobile> listproc = new ArrayList<NotificationDTOMobile>();
			// The second condition means i is below the page's length, so a short last page ends
			// the loop early instead of reading past its end.
			for (int i = 0; i < size && (notifications.size() >= i + 1); i++) {
				Notification notification = (Notification) notifications.get(i);
				// Entries missing a process, a ServicoOnline or an etapa config are skipped
				// because fillNotificationDTO needs all three; a page can therefore return fewer
				// than size entries.
				if (notification.getProcess() == null
						|| notification.getProcess().getServicoOnline() == null
						|| notification.getEtapaConfig() == null) {
					continue;
				}
				NotificationDTOMobile notMb = fillNotificationDTO(req,
						notification);

				listproc.add(notMb);
			}

			// An empty result is sent as a null list, matching the out-of-range case above.
			if (listproc.isEmpty()) {
				listproc = null;
			}

			return Response.ok(
					new ListWrapperWithMap(JSON_MYPROCESS_ROOT, listproc),
					MediaType.APPLICATION_JSON).build();
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	/**
	 * @param nid
	 *            - last notification id
	 * @return number of new notifications
	 * @throws ServerErrorException
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/nbrNewNotifications/{nid}")
	public Response getNumberOfNewNotifications(
			@Context HttpServletRequest req,
			@PathParam("nid") int nid)
			throws ServerErrorException {
		// Counts worklist notifications whose id is greater than nid. It reads the whole list
		// rather than pages; for ids 5, 8 and 12 with nid 8 the count is 1.
		int count = 0;
		try {
			IWorkflowRepository wf = WorkflowEngineLocator.getInstance()
					.getWfRepository();
			List<INotification> nots = wf
					.findNotifications(IpdmsSessionContext.getCurrentUser()
							.getUser());
			for (INotification iNotification : nots) {
				if (iNotification.getId().intValue() > nid)
					count++;
			}
			return Response.ok(count, MediaType.APPLICATION_JSON).build();
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	/**
	 * @param nid
	 *            - last notification id
	 * @return JSON list with new notifications
	 * @throws ServerErrorException
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/refreshList/{nid}")
	public Response refreshNotificationsList(@Context HttpServletRequest req,
			@PathParam("nid") int nid) throws ServerErrorException {
		// starts at page 0 with pages of size 10
		int page = 0;
		int pageSize = 10;
		boolean nidNotFound = true;
		List<NotificationDTOMobile> processList = new ArrayList<NotificationDTOMobile>();
		try {
			IWorkflowRepository wf = WorkflowEngineLocator.getInstance()
					.getWfRepository();
			Pageable<INotification> myProcesses = wf
					.pageableWorklist(IpdmsSessionContext.getCurrentUser()
							.getUser(), pageSize);

			// After a page contains an id at or below nid, that page is still finished, including
			// later entries above nid, and then the loop stops; pages after it are not read. For
			// nid 40 and a first page with ids 50, 45, 40, it adds 50 and 45 and stops after that
			// page.
			do {
				List<INotification> notifications = myProcesses.getPage(page);
				for (INotification notification : notifications) {
					// transform to mobile dto and add to resultList
					if (notification.getId().intValue() > nid) {
						NotificationDTOMobile notMb = fillNotificationDTO(req,
								(Notification) notification);
						processList.add(notMb);
					} else {
						nidNotFound = false;
					}
				}
				// The loop also ends when every page has been read, even if no id at or below nid
				// was seen.
				page++;
			} while (nidNotFound && page < myProcesses.getNumberOfPages());

			// No new notifications gives a null list, as in the paged list endpoint.
			if (processList.isEmpty()) {
				processList = null;
			}

			return Response.ok(
					new ListWrapperWithMap(JSON_MYPROCESS_ROOT, processList),
					MediaType.APPLICATION_JSON).build();
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}

	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/get")
	public Response getNotification(@Context HttpServletRequest req,
			@QueryParam("nid") String nid) {
		// Builds the DTO for a single notification through ProcessServices, passing the request
		// and the nid query value unchanged.
		ProcessServices procServ = new ProcessServices();

		NotificationDTOMobile not = procServ.getNotificationByNid(req, nid);

		return Response.ok(not, MediaType.APPLICATION_JSON).build();

	}

	/**
	 * @param req
	 * @return proc list
	 * @throws ServerErrorException
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/advancedSearchProcessList")
	public Response getSearchServicoOnlineList(@Context HttpServletRequest req)
			throws ServerErrorException {
		// Every filter starts as absent; a null criterion passed to the repository means that
		// filter is not applied.
		Date begDt = null;
		Date endDt = null;
		Integer prctyp = null;
		Integer task = null;
		String nrProc = null;
		boolean exactNr = false;
		try {
			// exactNr becomes true only for the exact text "true"; any other value leaves it
			// false.
			if (req.getParameter("exactNr") != null
					&& req.getParameter("exactNr") != "") {
				exactNr = req.getParameter("exactNr")
						.equals("true");

			}

			if (req.getParameter("nrProc") != null) {
				nrProc = req.getParameter("nrProc").toString();
			}

			// For procType and task, "-" or an empty value means no filter; any other value has to
			// parse as an integer.
			if (req.getParameter("procType") != null) {
				prctyp = ((req.getParameter("procType").equals("-") || req
						.getParameter("procType").equals(""))) ? null
						: Integer.parseInt(req.getParameter("procType"));
			}
			if (req.getParameter("task") != null) {
				task = ((req.getParameter("task").equals("-") || req
						.getParameter("task").equals(""))) ? null
						: Integer.parseInt(req.getParameter("task"));
			}

			// Both date bounds are optional and each is parsed with serverFormt independently, so
			// a search can have only a start, only an end, both or neither.
			if (req.getParameter("date") != null
					&& !req.getParameter("date").isEmpty()) {
				begDt = serverFormt.parse(req.getParameter("date"));
			}
			if (req.getParameter("dateEnd") != null
					&& !req.getParameter("dateEnd").isEmpty()) {
				endDt = serverFormt.parse(req.getParameter("dateEnd"));
			}

			// Only the process type, task, number match mode, process number and the two dates are
			// passed; every other criterion is null or false.
			List<ServicoOnline> servOn = RepositoryFactory
					.getServicoOnlineRepository().getAllProcessosByCriteria(
							prctyp,
							null,
							task,
							exactNr,
							nrProc,
							null,
							null,
							begDt,
							endDt,
							null,
							false,
							null,
							null);

			List<ServicoOnlineDTOMobile> servOnMob = new ArrayList<ServicoOnlineDTOMobile>();
			if (!servOn.isEmpty()) {
				for (ServicoOnline servicoOnline : servOn) {
					Calendar beg =servicoOnline.getDataPreenchimento();
					Calendar end = servicoOnline.getDataTerminus() != null ? servicoOnline.getDataTerminus()
							: null;
					// The creator's short description fills the sender field and the priority is
					// left as an empty string, unlike notification DTOs, which carry a translated
					// priority.
					servOnMob.add(new ServicoOnlineDTOMobile(servicoOnline
							.getIdProcessoEntidade(), servicoOnline
							.getNumeroConteudo().intValue(), servicoOnline
							.getVariante().getTitulo(), beg, end != null ? end
							: null, servicoOnline.getNomeEtapaActual(),
							servicoOnline.getAssunto(), servicoOnline
									.getCreator().getDescricaoCurta(), ""));
				}
			}

			// No matches gives a null list under the MyServicoOnlineDTO root.
			if (servOnMob.isEmpty()) {
				servOnMob = null;
			}

			return Response
					.ok(new ListWrapperWithMap(JSON_SEARCH_SERVICOONLINE,
							servOnMob), MediaType.APPLICATION_JSON).build();
		} catch (ParseException e) {
			e.printStackTrace();
			throw new ServerErrorException(e);
		}
	}

	/**
	 * Merges the child sub-processes and the stage log of one process into a single history list,
	 * sorted with the natural ordering of HistoricoEtapaDTOMobile. The nrconteudo request
	 * parameter must be present and numeric.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getTaskHistory")
	public Response getHistoricoEtapas(@Context HttpServletRequest req)
			throws ServerErrorException {

		List<HistoricoEtapaDTOMobile> historico = new ArrayList<HistoricoEtapaDTOMobile>();
		try {
			// getLatest selects the latest version of the process with that content number; its
			// children become sub-process entries.
			ServicoOnline servicoOn = RepositoryFactory
					.getServicoOnlineRepository().getLatest(
							Integer.parseInt(req.getParameter("nrconteudo")));
			Set<ServicoOnline> filhos = servicoOn.getFilhos();

			if (!filhos.isEmpty()) {
				for (ServicoOnline servOn : filhos) {
					SubProcessoEntryDTOMobile subInfo = new SubProcessoEntryDTOMobile(
							servOn.getVariante().getDescricao(),
							servOn.getDataCriacao(), servOn.getNumeroConteudo());
					historico.add(subInfo);
				}
			}

			// The log is looked up by the same content number, parsed a second time from the
			// request.
			List<SoLog> logEntries = RepositoryFactory.getSoLogRepository()
					.getLogEntriesFromNumeroConteudo(
							Integer.parseInt(req.getParameter("nrconteudo")));
			if (logEntries != null) {
				// Each log entry records its stage, movement type, start and end dates, the acting
				// collaborator's login, the assigned user, the result and the responder.
				for (SoLog soLog : logEntries) {
					SoLogDTOMobile soLogEntry = new SoLogDTOMobile(
							new EtapaDTOMobile(soLog.getEtapa()
									.getNumeroConteudo().intValue(), soLog
									.getEtapa().getDescricao(), soLog
									.getEtapa().getCorpo()), soLog
									.getTipomovimento().getDescricao(),
							soLog.getBegindate(), soLog.getEnddate(), soLog
									.getColaborador().getLogin(),
							soLog.getAssigneduser(), soLog.getResult(),
							soLog.getResponder());
					historico.add(soLogEntry);
				}
			}

			// Sorting after both loops interleaves sub-process entries and log entries in one
			// sequence instead of keeping them grouped.
			Collections.sort(historico);

			// An empty history is sent as null under the HistoricoEtapaDTOMobile root.
			if (historico.isEmpty()) {
				historico = null;
			}

			return Response.ok(
					new HistoricoEtapasWrapper(
							"HistoricoEtapaDTOMobile", historico),
					MediaType.APPLICATION_JSON).build();
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	/**
	 * Returns the documents attached to a process and, separately, the documents of each child
	 * sub-process grouped with that child's name, creation date, content number and version.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getAnexedDocuments")
	public Response getDocumentosAnexados(@Context HttpServletRequest req)
			throws ServerErrorException {

		List<DocumentoDTOMobile> documentos = new ArrayList<DocumentoDTOMobile>();
		List<DocumentosAnexadosSubProcDTOMobile> documentosSubProcs = new ArrayList<DocumentosAnexadosSubProcDTOMobile>();
		try {
			// documentos it self
			ServicoOnline servicoOn = RepositoryFactory
					.getServicoOnlineRepository().getLatest(
							Integer.parseInt(req.getParameter("nrconteudo")));

			List<Documento> docsRep = RepositoryFactory.getDocumentoRepository()
					.getByServicoOnline(servicoOn);
			for (Documento documento : docsRep) {
				documentos.add(fillDocumentoDTOMobile(documento));
			}

			// documentos for subprocs

			for (ServicoOnline servOn : servicoOn.getFilhos()) {
				DocumentosAnexadosSubProcDTOMobile subProc = new DocumentosAnexadosSubProcDTOMobile();
				subProc.setProcessName(servOn.getVariante().getDescricao());
				subProc.setEntryDate(servOn.getDataCriacao());
				subProc.setNumeroConteudo(servOn.getNumeroConteudo());
				subProc.setVersaoConteudo(servOn.getVersaoConteudo());
				ArrayList<DocumentoDTOMobile> documentosSub = new ArrayList<DocumentoDTOMobile>();
				List<Documento> subDocsRep = RepositoryFactory
						.getDocumentoRepository().getByServicoOnline(servOn);
				for (Documento doc : subDocsRep) {
					documentosSub.add(fillDocumentoDTOMobile(doc));
				}
				subProc.setDocumentos(documentosSub);
				documentosSubProcs.add(subProc);
			}

			return Response.ok(
					new DocumentosAnexadosDTOMobile(documentos,
							documentosSubProcs), MediaType.APPLICATION_JSON)
					.build();
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	/**
	 * Converts a document into its mobile DTO. Only DocumentoAnexadoTramitacao documents carry a
	 * stage, and every other kind shows " - " in the stage field.
	 */
	private DocumentoDTOMobile fillDocumentoDTOMobile(Documento documento) {
		DocumentoDTOMobile docDTO = new DocumentoDTOMobile();
		docDTO.setNumeroConteudo(documento.getNumeroConteudo());
		docDTO.setVersaoConteudo(documento.getVersaoConteudo());
		docDTO.setNumeroDocumento(documento.getNumeroDocumento());
		docDTO.setTipo(documento.getTipoDocumento().getName());
		if (documento instanceof DocumentoAnexadoTramitacao) {
			docDTO.setEtapa(((DocumentoAnexadoTramitacao) documento).getEtapa()
					.getDescricao());
		} else {
			docDTO.setEtapa(" - ");
		}
		docDTO.setDesignacao(documento.getDesignacao());
		docDTO.setAutor(documento.getCreator().getNome());
		docDTO.setDatainicio(documento.getDataEmissao());
		docDTO.setFilename(documento.getFilename());
		docDTO.setExtensao(documento.getExtensao());
		return docDTO;
	}

	/**
	 * Answers a workflow notification with the chosen lookup code and stores the dynamic form
	 * filled in with the answer. The form parameter holds JSON whose root is
	 * NotificationResponseDTO.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/respond")
	public Response respond(@Context HttpServletRequest req,
			@FormParam("notificationresponse") String response)
			throws ServerErrorException {
		try {
			JacksonObjectMapperProvider jackSon = JacksonObjectMapperProvider
					.getInstance();

			NotificationResponseDTOMobile notificationResponse = (NotificationResponseDTOMobile) jackSon
					.readJson(response, NotificationResponseDTOMobile.class,
							"NotificationResponseDTO");

			String nid = notificationResponse.getNid().toString();
			String comment = notificationResponse.getLookUpCode();

			INotification notification = WorkflowEngineLocator.getInstance()
					.getWfRepository().findNotification(nid);
			ColaboradorInfo loggedUser = IpdmsSessionContext
					.getLoggedColaboradorInfo();
			Map<String, String> responseAttributes = new HashMap<String, String>();

			// An empty lookup code is stored as null, so an empty string and a missing value are
			// treated the same way.
			if (comment != null && comment.isEmpty())
				comment = null;

			responseAttributes.put("RESULT", comment);

			// The stage log entry for this nid decides whether the answer is still open; a log
			// entry that already has an end date makes the call do nothing but still return 201.
			SoLog currentSoLog = RepositoryFactory.getSoLogRepository().getByNid(
					notificationResponse.getNid());
			if (currentSoLog.getEnddate() == null) {
				// The device location is set on the log entry before the workflow is answered.
				currentSoLog.setLongitude(notificationResponse.getLongitude());
				currentSoLog.setLatitude(notificationResponse.getLatitude());
				// The answer is sent to the workflow engine before the form is saved. The
				// logged-in collaborator is required because its tohash flag is passed as the last
				// argument.
				notification.respond(null, responseAttributes, null,
						IpdmsSessionContext.getCurrentUser().getUser(),
						loggedUser.getTohash().booleanValue());

				NotificationFormInstanceDTOMobile formDTO = null;
				formDTO = notificationResponse.getNotificationFormInstance();

				// Links the submitted form to the log entry id before it is turned into a domain
				// instance.
				formDTO.setSologid(currentSoLog.getId());

				DynamicFormTemplate dynFormTemp = RepositoryFactory
						.getDynamicFormTemplateRepository().get(
								formDTO.getFormTemplate());

				// Reuses the form instance already stored for this log entry if there is one;
				// otherwise it creates a new NotificationFormInstance, so a log entry has at most
				// one form from this path.
				IDynamicFormInstance bySoLog = RepositoryFactory
						.getDynamicFormInstanceRepository()
						.getBySoLog(currentSoLog);

				if (bySoLog == null) {
					bySoLog = new NotificationFormInstance(currentSoLog);
				}

				bySoLog.setFormTemplate(dynFormTemp);

				FieldInstanceDTOMobile[] originDTOs = formDTO.getValues();

				// The DTO values are converted against the template and written into the instance;
				// the creation time is set afterwards and then the instance is saved.
				DynamicFormHelper.fillNewInstanceWithValues(bySoLog,
						DynamicFormHelper.dtoMobileToDomain(originDTOs,
								dynFormTemp),
						DynamicInstanceFactory.getInstance());

				bySoLog.setCreation(Calendar.getInstance());
				RepositoryFactory.getDynamicFormInstanceRepository().save(
						bySoLog);
			}

			return Response
					.status(Status.CREATED)
					.entity("Process Response Sucessful!")
					.build();

		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	/**
	 * Creates a new process from a multipart request: a JSON part with root StartProcessDTO
	 * carries the variant, the form template, the field values, the location and optional document
	 * metadata, and the file part carries the document content.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Path("/startprocess")
	public Response startProcess(
			@FormDataParam("file") InputStream uploadedInputStream,
			@FormDataParam("file") FormDataContentDisposition fileDetail,
			@FormDataParam("startprocess") String startProcess)
			throws ServerErrorException {

		JacksonObjectMapperProvider jackSon = JacksonObjectMapperProvider
				.getInstance();

		try {
			StartProcessDTOMobile startProcDTO = (StartProcessDTOMobile) jackSon
					.readJson(startProcess, StartProcessDTOMobile.class,
							"StartProcessDTO");

			Variante v = RepositoryFactory.getVarianteRepository().getLatest(
					startProcDTO.getVarianteId());
			DynamicFormTemplate formTemplate = RepositoryFactory
					.getDynamicFormTemplateRepository().load(
							startProcDTO.getTemplateFormId());
			FieldInstanceDTOMobile[] originDTOs = startProcDTO.getValues();
			// The field values are converted before anything is persisted, so a conversion failure
			// stops the request before a process is saved.
			Map<IDynamicFieldTemplate, IGenericFieldInstance> valuesMap = DynamicFormHelper
					.dtoMobileToDomain(originDTOs, formTemplate);

			// ContentManager.valueOf(v) gives a content interface for the variant; its
			// ServicoOnline is filled in with the fill-in time, the variant and the device
			// location.
			ContentManager cm = ContentManager.valueOf(v);
			IServicoOnline iServicoOnline = (IServicoOnline) cm
					.getContentInterface();

			iServicoOnline.getServicoonline().setDataPreenchimento(
					Calendar.getInstance());
			iServicoOnline.getServicoonline().setVariante(v);
			iServicoOnline.getServicoonline().setLongitude(
					startProcDTO.getLongitude());
			iServicoOnline.getServicoonline().setLatitude(
					startProcDTO.getLatitude());
			((ServicoOnlineDriver) iServicoOnline).setToLaunchWorkflow(false);
			((ServicoOnlineDriver) iServicoOnline).save();

			// The form has to be saved against the stored ServicoOnline, which is why this comes
			// after the first save.
			IDynamicFormInstance dynamicForm = DynamicFormHelper
					.saveDynamicForm(formTemplate,
							iServicoOnline.getServicoonline(), valuesMap,
							DynamicInstanceFactory.getInstance());

			DocumentoDTOMobile simpleDocumentoDTO = startProcDTO.getDocument();

			// The attachment is optional. Without document metadata the uploaded stream is not
			// read and the process is created without an attachment.
			if (simpleDocumentoDTO != null) {
				IFileManager writer = FileManagerFactory
						.get(DocumentoAnexadoInstrucao.class);
				DocumentoAnexadoInstrucao documento = (DocumentoAnexadoInstrucao) ConteudoEntityFactory
						.createConteudo(DocumentoAnexadoInstrucao.class);
				documento.setServicoOnline(iServicoOnline.getServicoonline());
				documento.setDesignacao(simpleDocumentoDTO.getDesignacao());
				// A leading dot is removed from the extension, so ".pdf" is stored as "pdf"; "pdf"
				// is kept as is.
				if (simpleDocumentoDTO.getExtensao().startsWith(
						FilenameUtils.EXTENSION_SEPARATOR_STR))
					documento.setExtensao(simpleDocumentoDTO.getExtensao()
							.substring(1));
				else
					documento.setExtensao(simpleDocumentoDTO.getExtensao());
				documento.setFilename(simpleDocumentoDTO.getFilename());
				// FilenameUtils.getName drops any directory part of the client file name, and the
				// millisecond suffix makes repeated uploads of the same name use different temp
				// files, e.g. report.pdf_ followed by the current time in milliseconds.
				File tmpFile = writer.createTmpFile(FilenameUtils
						.getName(simpleDocumentoDTO.getFilename())
						+ "_"
						+ Calendar.getInstance().getTimeInMillis());

				// The stream is closed before writer.save so the temp file holds all the copied
				// bytes when it is stored.
				OutputStream os = new FileOutputStream(tmpFile);
				try {
					IOUtils.copy(uploadedInputStream, os);
				} finally {
					os.close();
				}
				// The temp file is deleted whether or not the save succeeds.
				try {
					writer.save(documento, tmpFile);
				} finally {
					FileUtils.deleteQuietly(tmpFile);
				}
			}

			// The PDF is rendered from the saved form after the attachment is stored and before
			// the final save.
			DynamicFormHelper.renderPdf(iServicoOnline.getServicoonline(),
					dynamicForm);

			iServicoOnline.getServicoonline().setToLaunchWorkflow(true);
			// The id of the logged-in user is read from the session context bean and passed to
			// saveLegacy along with the process.
			int currentUser = SpringAppContext
					.getUniqueBeanByType(IIpdmsSessionContext.class)
					.getCurrentUserLogged();
			RepositoryFactory
					.getServicoOnlineRepository()
					.saveLegacy(iServicoOnline.getServicoonline(), currentUser);

			return Response.status(Status.CREATED)
					.entity("New Process created successfully!").build();

		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	/**
	 * Lists every process type as a pair of content number and title. Unlike the other list
	 * endpoints, an empty result is returned as an empty list, not null.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/allProcType")
	public Response getAllProcessType(@Context HttpServletRequest req)
			throws ServerErrorException {
		List<ProcessTypeDTOMobile> listTypeProc = new ArrayList<ProcessTypeDTOMobile>();
		try {
			List<Processo> processos = RepositoryFactory
					.getProcessoRepository().getAll();
			for (Processo processo : processos) {
				listTypeProc.add(new ProcessTypeDTOMobile(processo
						.getNumeroConteudo().intValue(), processo.getTitulo()));
			}
			return Response.ok(listTypeProc, MediaType.APPLICATION_JSON)
					.build();
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	/**
	 * Lists the stages of the latest version of the process type whose number is given in procnr.
	 * A non-numeric procnr or an unknown type surfaces as ServerErrorException, since the
	 * ContentNotFoundException thrown here is caught and wrapped like any other failure.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/etapabyProcType")
	public Response getEtapaByProcessType(@Context HttpServletRequest req,
			@FormParam("procnr") String procnr) throws Exception {
		List<EtapaDTOMobile> listTypeProc = new ArrayList<EtapaDTOMobile>();
		try {
			int proctype = Integer.parseInt(procnr);
			Processo processo = RepositoryFactory
					.getProcessoRepository().getLatest(proctype);
			if (processo == null) {
				throw new ContentNotFoundException(proctype, Processo.class);
			}
			for (Etapa etapa : processo.getEtapas()) {
				listTypeProc.add(new EtapaDTOMobile(etapa.getNumeroConteudo()
						.intValue(), etapa.getTitulo(), etapa.getCorpo()));
			}
			// A process type with no stages gives a null body.
			if (listTypeProc.isEmpty()) {
				listTypeProc = null;
			}
			return Response.ok(listTypeProc, MediaType.APPLICATION_JSON)
					.build();
		} catch (Exception e) {
			throw new ServerErrorException(e);
		}
	}

	public List<String> getDynamicFormByEtapa() {
		return null;
	}

	/**
	 * Writes the file part into the folder of the "uploadFileEngine" bean and replies with status
	 * 200 and the resulting path as text.
	 */
	@POST
	@Path("/upload")
	@Consumes({ MediaType.MULTIPART_FORM_DATA })
	public Response uploadFile(
			@FormDataParam("file") InputStream uploadedInputStream,
			@FormDataParam("file") FormDataContentDisposition fileDetail,
			@FormDataParam("string") String jsonData) {

		// save it in the folder of the setting rest.upload.folder, keeping only the base name of
		// the client supplied file name
		String uploadedFileLocation = ((IFileEngine) SpringAppContext.getBeanByName("uploadFileEngine")).getFolder()
				+ FilenameUtils.getName(fileDetail.getFileName());
		writeToFile(uploadedInputStream, uploadedFileLocation);

		String output = "File uploaded to : " + uploadedFileLocation;

		return Response.status(200).entity(output).build();

	}

	// save uploaded file to new location
	private void writeToFile(InputStream uploadedInputStream,
			String uploadedFileLocation) {

		try {
			OutputStream out = null;
			int read = 0;
			byte[] bytes = new byte[1024];

			out = new FileOutputStream(new File(uploadedFileLocation));
			while ((read = uploadedInputStream.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}
			out.flush();
			out.close();
		} catch (IOException e) {

			// An IOException is logged and turned into a WebApplicationException with status 500.
			e.printStackTrace();
			throw new WebApplicationException(e, Status.INTERNAL_SERVER_ERROR);
		}

	}

}
