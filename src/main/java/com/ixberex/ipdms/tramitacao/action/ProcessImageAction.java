/*
 * Prepares the view of a running process instance's diagram together with its active tokens.
 * prepare resolves the numero parameter to the online service, the workflow item type of its
 * variant and the engine's process instance, then reads that process's gpd.xml stream. A zipped
 * stream goes to processImageBEI, which copies each vertex's position and size onto the matching
 * token, and then forwards to showimagebei. Any other stream goes to processimage, which picks one
 * active node through the IGraphConverter bean. Every path except the zipped one forwards to
 * sucesso.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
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
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.graph.IDiagramModel;
import com.ixberex.ipdms.tramitacao.graph.IGraphConverter;
import com.ixberex.ipdms.tramitacao.graph.INodeModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ProcessImageAction extends SpringDispatchAction {

    private final String GPD_FILE = "gpd.xml";

    /**
     * Requests that name no dispatch method are handled by prepare.
     */
    @Override
    protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        return prepare(mapping, form, request, response);
    }

    public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        String idServicoOnline = request.getParameter("numero");
        ServicoOnline servicoOnline = null;
        InputStream gpdFile = null;
        // Without numero, or when the process has no gpd.xml, nothing is set on the request and
        // sucesso is used.
        if (idServicoOnline != null) {
            // process online service
            servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(Integer.parseInt(idServicoOnline));

            // request Variante
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(
                    servicoOnline.getVariante().getNumeroConteudo().intValue());
            String processType = ProcessoHelper.getWorkflowItemType(variante.getProcesso());

            // get ID of the process instance in the Workflow Engine
            String workflowId = servicoOnline.getWorkflowId();

            // use workflow engine (using servicoOnline)
            IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
            IWorkflowProcess workflowProcess = workflow.findProcessDetails(processType, workflowId);

            // get gpd file use to generate image
            gpdFile = workflowProcess.getGPDFile(GPD_FILE);
            if (gpdFile != null) {
                // get active tokens
                Set<NodeAttributes> tokens = workflowProcess.findProcessInstanceTokens();
                request.setAttribute("numero", idServicoOnline);
                // isZipFile reads from the same stream and then rewinds it, so the parser that
                // follows still starts at the first byte.
                if (isZipFile(gpdFile)) {

                    processImageBEI(request, gpdFile, tokens);
                    return mapping.findForward("showimagebei");

                } else {

                    // convert to image
                    IGraphConverter service = SpringAppContext.getUniqueBeanByType(IGraphConverter.class);
                    processimage(request, service, gpdFile, tokens);
                }
            }
        }
        return mapping.findForward("sucesso");
    }

    /**
     * Keeps the node of the last token, in the set's iteration order, that names a diagram node
     * and has not ended, because the inner break only leaves the node loop. When no token matches,
     * the diagram's last node is used.
     */
    public void processimage(HttpServletRequest request, IGraphConverter service, InputStream file, Set<NodeAttributes> tokens) {
        IDiagramModel diagram = service.processGPDFile(file);
        // get diagram nodes
        List<INodeModel> nodes = diagram.getNodes();
        INodeModel nd = null;
        for (NodeAttributes token : tokens) {
            for (INodeModel node : nodes) {
                if (isActiveNode(token, node)) {
                    nd = node;
                    break;
                }
            }
        }
        if (nd == null) {
            nd = nodes.get(nodes.size() - 1);
        }
        request.setAttribute("node", nd);
        request.setAttribute("tokens", tokens);
    }

    /**
     * Copies onto each token the x, y, width and height of the vertex whose name matches it,
     * ignoring case, searching every pool. The tokens are changed in place and then set as the
     * nodes attribute.
     */
    public void processImageBEI(HttpServletRequest request, InputStream file, Set<NodeAttributes> nodes) {
        // get diagram pools
        BpmnDiagram diagram = GraphConverter.getInstance().processGPDFile(file);
        Map<String, PoolElement> pools = diagram.getPools();
        String poolX = null;
        String poolY = null;
        for (String key : pools.keySet()) {
            PoolElement element = pools.get(key);
            for (String verticeKey : element.getVertices().keySet()) {
                VerticeElement vertice = element.getVertices().get(verticeKey);

                for (NodeAttributes node : nodes) {

                    if (vertice.getName().equalsIgnoreCase(node.getName())) {
                        node.setX(vertice.getX());
                        node.setY(vertice.getY());
                        node.setWidth(vertice.getWidth());
                        node.setHeight(vertice.getHeight());
                        // Subprocess sizes are trimmed unless they equal the defaults; for
                        // example, a subprocess 120 high becomes 106 and one 300 wide becomes 296,
                        // as long as neither value is the default.
                        if (vertice.getType().equalsIgnoreCase(GenericTagElements.BPMN_SUBPROCESS.getName())) {
                            int height = NumberUtils.toInt(node.getHeight());
                            if (height != GPDElementsDefaults.DEFAULT_SUBPROCESS_HEIGHT) {
                                height -= 14;
                            }
                            int width = NumberUtils.toInt(node.getWidth());
                            if (width != GPDElementsDefaults.DEFAULT_SUBPROCESS_WIDTH) {
                                width -= 4;
                            }
                            node.setHeight(String.valueOf(height));
                            node.setWidth(String.valueOf(width));
                        }
                        // For each vertex, only the first token with a matching name is updated.
                        break;
                    }
                }
            }
            // These are assigned after each pool, so poolX and poolY end up holding the
            // coordinates of the last pool the map yields.
            poolX = element.getX();
            poolY = element.getY();
        }
        request.setAttribute("poolX", poolX);
        request.setAttribute("poolY", poolY);
        request.setAttribute("nodes", nodes);
    }

    private boolean isActiveNode(NodeAttributes token, INodeModel node) {
        // Matching here is exact and case-sensitive, unlike the case-insensitive matching of the
        // BEI path, and ended tokens never count.
        if (!token.isEnd() && token.getName().equals(node.getName())) {
            return true;
        }
        return false;
    }

    /**
     * A stream counts as zip only when ZipInputStream finds at least one entry; any exception is
     * printed and the result stays false.
     */
    private boolean isZipFile(InputStream file) {

        boolean zip = false;
        try {
            ZipInputStream zin = new ZipInputStream(file);
            if (zin != null && zin.getNextEntry() != null) {
                zip = true;
            }
            zin.close();
            // reset rewinds the caller's stream so that it can be parsed again from the start
            // after this probe.
            file.reset();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return zip;

    }
}
