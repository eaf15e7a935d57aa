/*
 * Struts dispatch action for viewing and steering the workflow process instance behind an online
 * service (ServicoOnline). prepare, which is also the default, reads the instance's diagram file
 * from the workflow engine, copies diagram coordinates onto the instance's tokens and forwards to
 * the image page; without the numero parameter or a diagram file it forwards to the list. The
 * process-level actions end or reopen the process and then call prepare again so the image is
 * redrawn, while the task-level actions end, reassign or reopen a task and forward to show.
 * Outcomes reach the page through the title, message and error_message request attributes.
 */
package com.ixberex.ipdms.modules.processinstance.action;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.bei.GraphConverter;
import com.ixberex.ipdms.integration.bei.model.attributes.GPDElementsDefaults;
import com.ixberex.ipdms.integration.bei.model.attributes.GenericTagElements;
import com.ixberex.ipdms.integration.bei.model.elements.BpmnDiagram;
import com.ixberex.ipdms.integration.bei.model.elements.PoolElement;
import com.ixberex.ipdms.integration.bei.model.elements.VerticeElement;
import com.ixberex.ipdms.integration.bei.util.NodeAttributes;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.graph.IDiagramModel;
import com.ixberex.ipdms.tramitacao.graph.IGraphConverter;
import com.ixberex.ipdms.tramitacao.graph.INodeModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManipulateInstanceAction extends SpringDispatchAction {

    private static final Log LOG = LogFactory.getLog(ManipulateInstanceAction.class);

    /**
     * Name of the diagram file requested from the workflow process definition.
     */
    private static final String GPDFILE = "gpd.xml";
    /**
     * Request parameter holding the online-service number; prepare and the process-level actions
     * read the same one, so after ending or reopening a process the same value reloads its image.
     */
    private static final String NUMERO = "numero";
    private static final String MESSAGE = "message";
    private static final String TITLE = "title";

    /**
     * Default dispatch method; delegates to {@link #prepare}.
     */
    @Override
    protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return prepare(mapping, form, request, response);
    }

    /**
     * Prepares the rendering of the process instance image, informing the id
     * of the currently open task when there is one.
     */
    public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        String idServicoOnline = request.getParameter(NUMERO);

        // Only a present numero leads to the image; a value that isn't a number becomes 0 through
        // NumberUtils.toInt when the online service is looked up.
        if (idServicoOnline != null) {

            /** Find the servicoOnline **/
            ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(
                    NumberUtils.toInt(idServicoOnline));

            /** Find the variante based on servicoOnline **/
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(
                    servicoOnline.getVariante().getNumeroConteudo().intValue());
            /** Get the process type from the variante **/
            String processType = ProcessoHelper.getWorkflowItemType(variante.getProcesso());

            /** Get the processes instance properties **/
            String workflowId = servicoOnline.getWorkflowId();

            /** Get the workflow repository **/
            IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();

            /** Find the processe properties **/
            IWorkflowProcess workflowProcess = workflow.findProcessDetails(processType, workflowId);

            /** Try to get the image file **/
            InputStream gpdFile = workflowProcess.getGPDFile(GPDFILE);

            // Without a diagram file there is nothing to draw, so control falls through to the
            // list forward.
            if (gpdFile != null) {

                // Open log entries of the tramitar movement type mark the task currently running
                // for this online service.
                TipoMovimento tm = RepositoryFactory.getTipoMovimentoRepository().get(
                        TipoMovimentoType.TIPO_TRAMITAR.getValue());

                /** Find the instance of the analise in tramitacao **/
                List<SoLog> openEntries = RepositoryFactory.getSoLogRepository()
                        .getOpenEntriesBySOAndTipoMovimento(servicoOnline.getNumeroConteudo(), tm);

                if (CollectionUtils.isNotEmpty(openEntries)) {
                    // Only the first open entry is used; its nid lets the page offer the
                    // task-level actions, such as terminarEtapa and reAssignarEtapa, which read
                    // nid.
                    SoLog solog = openEntries.get(0);

                    request.setAttribute("nid", solog.getNid());

                }

                // Tokens of the running instance; the two image methods fill in their position and
                // size in place.
                Set<NodeAttributes> tokens = workflowProcess.findProcessInstanceTokens();

                /** It's a zip file **/
                if (isZipFile(gpdFile)) {

                    // The zip check reads from gpdFile and calls reset on it before one of the two
                    // parsers receives the same stream; imagebei tells the page which layout to
                    // expect.
                    request.setAttribute("imagebei", Boolean.TRUE);
                    processImageBEI(request, gpdFile, tokens);

                } else {

                    // Plain GPD files go through the graph converter bean looked up by type from
                    // the Spring context.
                    IGraphConverter service = SpringAppContext
                            .getUniqueBeanByType(IGraphConverter.class);

                    /** Process the nodes and the transitions **/
                    processimage(request, service, gpdFile, tokens);

                }

                request.setAttribute("servicoOnline", servicoOnline);

                return mapping.findForward("showimageprocess");
            }

        }

        return mapping.findForward("list");
    }

    /**
     * Terminar o processo
     */

    public ActionForward terminarProcesso(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // The motivo text goes to the engine along with the request to end the process; an empty
        // numero skips the call and only redraws.
        String processId = request.getParameter(NUMERO);
        String motivo = request.getParameter("motivo");
        if (StringUtils.isNotEmpty(processId)) {
            boolean result = getService().endProcess(processId, motivo);

            if (result) {
                request.setAttribute(TITLE, "Fechar processo");
                request.setAttribute(MESSAGE, "O processo foi fechado.");
            } else {
                request.setAttribute("error_message", "Não é possivel fechar o processo!");
            }
        }

        // Reusing prepare with the same request keeps the title or error attribute set above and
        // reloads the diagram.
        return prepare(mapping, form, request, response);

    }

    /**
     * Reopens a process so that it accepts movements again.
     */
    public ActionForward reabrirProcesso(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        String processId = request.getParameter(NUMERO);

        if (StringUtils.isNotEmpty(processId)) {
            // reopenProcess reporting false becomes error_message rather than an exception.
            boolean result = getService().reopenProcess(processId);

            if (result) {
                request.setAttribute(TITLE, "Reabrir processo");
                request.setAttribute(MESSAGE, "O processo foi reaberto.");
            } else {
                request.setAttribute("error_message", "Não é possivel reabrir o processo!");
            }
        }

        return prepare(mapping, form, request, response);

    }

    /**
     * Terminar uma determinada etapa.
     */
    public ActionForward terminarEtapa(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        String nid = request.getParameter("nid");
        if (StringUtils.isNotEmpty(nid)) {
            // Any nid that is present leads to the success message once endTask returns.
            getService().endTask(nid);
            request.setAttribute(TITLE, "Terminar Etapa");
            request.setAttribute(MESSAGE,
                    "A etapa foi terminada.<br/> Recarregar a página para visualizar as alterações.");
        }
        // Task actions forward to show instead of redrawing; the message asks the user to reload
        // the page.
        return mapping.findForward("show");

    }

    /**
     * Reassigns the task to the selected collaborators.
     */
    public ActionForward reAssignarEtapa(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        String nid = request.getParameter("nid");

        /** Get the selected collaborators **/
        Set<String> cols = extractUsersFromRequest(request);

        // Both a task and at least one resolved login are required; otherwise nothing changes and
        // show is returned without a message.
        if (StringUtils.isNotEmpty(nid) && CollectionUtils.isNotEmpty(cols)) {

            /** Reassign the task to the selected logins **/
            getService().reassignTask(nid, cols);

            // Joins the logins with a comma and space, then drops the last two characters: logins
            // a1 and b2 give "a1, b2, " and then "a1, b2"; the set's order decides the sequence.
            String logins = "";

            for (String col : cols) {
                logins += col + ", ";
            }

            request.setAttribute(TITLE, "Reassignar Etapa");
            request.setAttribute(MESSAGE, "A etapa foi reassignada a(os) utilizador(es):<br />"
                    + logins.substring(0, logins.length() - 2));

        }

        return mapping.findForward("show");
    }

    /**
     * Reabrir uma etapa
     */
    public ActionForward reabrirEtapa(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        // Reopening a task needs the online-service number, the workflow activity name of the
        // etapa and at least one collaborator.
        String processId = request.getParameter(NUMERO);
        String wfActivity = request.getParameter("etapa");
        Set<String> cols = extractUsersFromRequest(request);

        if (StringUtils.isNotEmpty(processId) && StringUtils.isNotEmpty(wfActivity)
                && CollectionUtils.isNotEmpty(cols)) {

            /** Obtain the SO online **/
            ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(
                    NumberUtils.toInt(processId));

            // An unknown online service ends silently at show with no message.
            if (servicoOnline != null) {

                /** Obtain the Etapa **/
                Etapa etapa = RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(wfActivity);

                /** Obtain the processo **/
                Processo processo = RepositoryFactory.getProcessoRepository()
                        .getLatest(etapa.getProcesso());

                /** Reopen the task **/
                boolean result = getService().reopenTask(processo.getCodigoWorkflow(), servicoOnline.getWorkflowId(),
                        etapa.getWorkflowActivity(), cols);

                // The engine receives the workflow code of the latest Processo version for the
                // etapa's process, the instance's workflow id, the activity and the logins; a
                // false result is shown with the error text below, which names an open process
                // without active nodes as the condition.
                if (result) {

                    request.setAttribute(TITLE, "Reabrir Etapa " + etapa.getTitulo());
                    request.setAttribute(MESSAGE, "A etapa " + etapa.getTitulo()
                            + " foi reaberta.<br/> Recarregar a página para visualizar as alterações.");

                } else {
                    request.setAttribute("error_message", "Não é possivel reabrir a etapa seleccionada!<br />"
                            + "A operação apenas é valida com o processo aberto, sem nodes activos!");
                }

            }

        }

        return mapping.findForward("show");

    }

    /**
     * Returns the workflow engine service.
     */
    private IWorkflowService getService() {

        // Looked up from the engine locator on each call rather than held in a field.
        return WorkflowEngineLocator.getInstance().getWfService();
    }

    /**
     * Processes this inputStream and copies the position and size of each
     * diagram node onto the matching token of the current process instance,
     * to be used to draw the image.
     */
    private void processimage(HttpServletRequest request, IGraphConverter service, InputStream file,
            Set<NodeAttributes> nodes) {

        /** Process the informed inputStream **/
        IDiagramModel diagram = service.processGPDFile(file);

        List<INodeModel> diagNodes = diagram.getNodes();

        // For each token, the first diagram node with exactly the same name (case-sensitive)
        // supplies height, width, x and y as strings; tokens with no match keep their previous
        // values.
        for (NodeAttributes token : nodes) {
            for (INodeModel node : diagNodes) {

                if (token.getName().equals(node.getName())) {
                    token.setHeight(String.valueOf(node.getHeight()));
                    token.setWidth(String.valueOf(node.getWidth()));
                    token.setX(String.valueOf(node.getX()));
                    token.setY(String.valueOf(node.getY()));
                    break;
                }
            }
        }

        // The same set passed in, now updated, is what the page draws.
        request.setAttribute("nodes", nodes);

    }

    /**
     * Processes a zipped GPD file with BEI diagram artifacts.
     */
    private void processImageBEI(HttpServletRequest request, InputStream file, Set<NodeAttributes> nodes) {

        // BEI diagrams are organised in pools, each holding named vertices.
        BpmnDiagram diagram = GraphConverter.getInstance().processGPDFile(file);

        Map<String, PoolElement> pools = diagram.getPools();

        String poolX = null;

        String poolY = null;

        for (String key : pools.keySet()) {

            PoolElement element = pools.get(key);

            for (String verticeKey : element.getVertices().keySet()) {

                VerticeElement vertice = element.getVertices().get(verticeKey);

                for (NodeAttributes node : nodes) {

                    // Names match ignoring case, unlike processimage; once a token matches a
                    // vertex the inner loop stops, though a later vertex with the same name could
                    // overwrite that token.
                    if (vertice.getName().equalsIgnoreCase(node.getName())) {

                        node.setX(vertice.getX());
                        node.setY(vertice.getY());
                        node.setWidth(vertice.getWidth());
                        node.setHeight(vertice.getHeight());

                        // Subprocess boxes are trimmed: height loses 14 and width loses 4 unless
                        // they equal the default subprocess size, e.g. a height of 120 that
                        // differs from the default is stored as 106.
                        if (vertice.getType().equalsIgnoreCase(GenericTagElements.BPMN_SUBPROCESS.getName())) {

                            // NumberUtils.toInt returns 0 for a value that isn't a number.
                            int height = NumberUtils.toInt(node.getHeight());

                            if (height != GPDElementsDefaults.DEFAULT_SUBPROCESS_HEIGHT)
                                height -= 14;

                            int width = NumberUtils.toInt(node.getWidth());

                            if (width != GPDElementsDefaults.DEFAULT_SUBPROCESS_WIDTH)
                                width -= 4;

                            node.setHeight(String.valueOf(height));
                            node.setWidth(String.valueOf(width));
                        }

                        break;
                    }

                }

            }

            // Each pool overwrites these, so the pool visited last in the map's key order supplies
            // poolX and poolY; with no pools both stay null.
            poolX = element.getX();
            poolY = element.getY();
        }

        request.setAttribute("poolX", poolX);

        request.setAttribute("poolY", poolY);

        request.setAttribute("nodes", nodes);
    }

    /**
     * Test if the input stream is a zip file or not.
     */
    private boolean isZipFile(InputStream file) {

        boolean zip = false;
        try {
            ZipInputStream zin = new ZipInputStream(file);

            // A stream with at least one readable zip entry counts as a zip file.
            if (zin != null && zin.getNextEntry() != null) {
                zip = true;
            }

            // file.reset() follows so that the caller's parser starts again from the first byte.
            zin.close();

            /** reset the fileinputstream to be pass to the next method **/
            file.reset();

        } catch (ZipException e) {
            // Both failures are only logged and the method returns the zip value reached before
            // the exception, so a failure on the first entry takes the plain GPD branch.
            LOG.error("An error occurred when attemp to readDTO a zip entry!");
        } catch (IOException e) {
            LOG.error("An error occurred when attemp to readDTO a zip entry!");
        }
        return zip;
    }

    /**
     * Extract the Set of users from request object based on the parameter
     * idColaboradores.
     */
    private Set<String> extractUsersFromRequest(HttpServletRequest request) {
        /** Get the selected collaborators **/
        String idColaboradores = request.getParameter("idColaboradores");

        // StringUtils.split returns null for a null parameter and skips empty pieces, so "3;;7"
        // yields two ids.
        String[] cols = StringUtils.split(idColaboradores, ";");

        Set<String> colaboradores = new HashSet<String>();

        if (cols == null) {
            return colaboradores;
        }

        // Each id is parsed with NumberUtils.toInt, which gives 0 for non-numeric text, and the
        // latest ColaboradorInfo's login is collected; the set drops duplicate logins.
        for (int i = 0; i < cols.length; i++) {
            /** Obtain the collaborator login **/
            ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
                    NumberUtils.toInt(cols[i]));

            colaboradores.add(colaborador.getLogin());
        }
        return colaboradores;
    }
}
