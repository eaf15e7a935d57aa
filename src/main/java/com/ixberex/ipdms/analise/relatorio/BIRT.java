/*
 * Runs BIRT report designs for web requests, rendering them to HTML, PDF or XLS streams, and
 * builds HTML option lists for report parameter forms. initialize must run first: it starts the
 * BIRT platform, creates the shared engine and fetches the Spring session factory whose data
 * source backs every parameter query; destroy reverses it. getMetaData and each processing entry
 * point open a design into the calling thread's slot, and the private helpers (parameter
 * conversion, task setup, option building) read the design from that slot. Option lists come from
 * running the design's own data set queries over JDBC and escaping each value and label into
 * option tags. The clean methods remove the per-session image folders written during HTML
 * rendering.
 */
package com.ixberex.ipdms.analise.relatorio;

import com.ixberex.ipdms.analise.PropertiesLocator;
import com.ixberex.ipdms.analise.util.BirtProperties;
import com.ixberex.ipdms.integration.spring.SpringAppContext;

import java.io.File;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EmitterInfo;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.HTMLServerImageHandler;
import org.eclipse.birt.report.engine.api.IGetParameterDefinitionTask;
import org.eclipse.birt.report.engine.api.IParameterDefnBase;
import org.eclipse.birt.report.engine.api.IParameterGroupDefn;
import org.eclipse.birt.report.engine.api.IRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.IScalarParameterDefn;
import org.eclipse.birt.report.engine.api.RenderOption;
import org.eclipse.birt.report.engine.api.ReportParameterConverter;
import org.eclipse.birt.report.model.api.DesignElementHandle;
import org.eclipse.birt.report.model.api.OdaDataSetHandle;
import org.eclipse.birt.report.model.api.OdaDataSetParameterHandle;
import org.eclipse.birt.report.model.api.ParameterGroupHandle;
import org.eclipse.birt.report.model.api.ParameterHandle;
import org.eclipse.birt.report.model.api.ReportElementHandle;
import org.eclipse.birt.report.model.api.ScalarParameterHandle;
import org.eclipse.birt.report.model.api.SlotHandle;
import org.springframework.orm.hibernate3.AbstractSessionFactoryBean;

/**
 * Holds a single engine that all requests share; the report field holds the last design opened by
 * each request thread, so concurrent requests keep their own.
 */
public class BIRT implements ReportProcessor {

    private static final Log LOG = LogFactory.getLog(BIRT.class);

    /**
     * Created lazily on the first getInstance call; all callers then share this one object and its
     * engine.
     */
    private static BIRT instance = null;
    /**
     * Null until initialize succeeds; every method that opens or runs a design dereferences it.
     */
    private IReportEngine engine = null;
    /**
     * Set by openReport and getMetaData; helpers such as prepareTask, prepareParams and
     * getReportInfo read it, so they must run on the thread that opened the design.
     */
    private final ThreadLocal<IReportRunnable> report = new ThreadLocal<IReportRunnable>();
    /**
     * Guards initialize and destroy so each does its work once per start/stop cycle; it becomes
     * true only after the engine is created.
     */
    private boolean initialized = false;
    /**
     * Root folder of the per-session image directories removed by cleanTemporaryImages; it stays
     * empty until setBaseBirtImagePath is called.
     */
    private String baseBirtImagePath = "";
    
    /**
     * Supplies the JDBC data source for the parameter list queries; assigned at the end of
     * initialize.
     */
    private AbstractSessionFactoryBean sessionFactory;

    public static BIRT getInstance() {
        if (instance == null) {
            instance = new BIRT();
        }
        return instance;
    }

    private BIRT() {
    }

    /**
     * Returns at once when already initialized. Platform.startup has to precede
     * createFactoryObject, and the engine is built from the same config that registers the HTML
     * emitter with a server image handler. If a BirtException occurs, initialized stays false, so
     * a later call tries again.
     */
    public void initialize() {
        if (isInitialized()) {
            return;
        }
        try {
            EngineConfig config = new EngineConfig();

            // The engine home directory comes from the birtProperties bean located through
            // PropertiesLocator.
            BirtProperties contants = PropertiesLocator.getInstance().getBirtProperties();

            config.setEngineHome(contants.getReportEngineDir());

            RenderOption renderOption = new HTMLRenderOption();
            HTMLServerImageHandler imageHandler = new HTMLServerImageHandler();
            renderOption.setImageHandler(imageHandler);
            config.setEmitterConfiguration("html", renderOption);

            Platform.startup(config);

            IReportEngineFactory factory = (IReportEngineFactory) Platform.createFactoryObject("org.eclipse.birt.report.engine.ReportEngineFactory");

            engine = factory.createReportEngine(config);

            engine.changeLogLevel(Level.WARNING);

            initialized = true;
            
            // The leading & is the Spring convention for fetching the factory bean itself rather
            // than the object it produces; that factory exposes getDataSource.
            this.sessionFactory = (AbstractSessionFactoryBean) SpringAppContext.getBeanByName("&sessionFactory");

        } catch (BirtException e) {
            LOG.error("Ocorreu um erro na inicializacao do Engine de BIRT: ", e);
        }
    }

    /**
     * Does nothing unless initialized. The engine is destroyed before the platform is shut down,
     * and clearing the flag lets initialize start a new engine later.
     */
    public void destroy() {
        if (!isInitialized()) {
            return;
        }
        engine.destroy();
        Platform.shutdown();
        initialized = false;
    }

    /**
     * If the design cannot be opened, the error is logged and no parameter lookup is made.
     */
    public void getMetaData(String fileName, List<IParameterDefnBase> paramDefinitions, Map<String, Object[]> dynamicValues, HttpServletRequest request) {

        // On failure the thread keeps whatever design it had before and the method returns. On
        // success, parameter definitions are appended to paramDefinitions and option lists go into
        // dynamicValues keyed by parameter name.
        try {
            // Open report design
            report.set(engine.openReportDesign(fileName));

        } catch (EngineException e) {
            LOG.error("Report " + fileName + " not found!\n");
            return;
        }
        try {
            getReportInfo(paramDefinitions, dynamicValues, request);
        } catch (SQLException sqlEx) {
            LOG.error("Erro na execução do comando SQL do ficheiro de report: ", sqlEx);
        }
    }

    @Override
    public void processReport(HttpServletRequest request, String fileName, Map<String, String[]> requestParameters, OutputStream output, String birtImagesDir, String homedir) {

        // openReport clears the thread's design on failure, so a missing file ends the call with
        // nothing written to output.
        openReport(fileName);
        if (report.get() == null) {
            return;
        }
        // Images are written under birtImagesDir in a folder named after the session id; see
        // createHTMLRenderOption.
        HTMLRenderOption renderOption = createHTMLRenderOption(request, "html", output, birtImagesDir, homedir);

        // Passed to the task as its app context and left empty.
        Map<String, IRenderOption> contextMap = new HashMap<String, IRenderOption>();

        Map<String, Object> reportParams = new HashMap<String, Object>();
        // Only request parameters that match report parameters are converted and passed on; see
        // prepareParams.
        prepareParams(requestParameters, reportParams);

        IRunAndRenderTask task = prepareTask(reportParams, contextMap, renderOption);
        // Engine errors are logged rather than thrown, and the task is closed in every case.
        try {
            task.run();
        } catch (EngineException e) {

            LOG.error("Ocorreu um erro ao correr o report: ", e);
        } finally {
            task.close();
        }
    }

    @Override
    public void processPdfReport(HttpServletRequest request, String fileName, Map<String, String[]> requestParameters, OutputStream output, String homedir) {

        // PDF uses a plain RenderOption that sets only a base URL, so no image directory is
        // prepared.
        openReport(fileName);
        if (report.get() == null) {
            return;
        }
        RenderOption renderOption = createPDFRenderOption(request, "pdf", output, homedir);

        Map<String, IRenderOption> contextMap = new HashMap<String, IRenderOption>();

        Map<String, Object> reportParams = new HashMap<String, Object>();
        prepareParams(requestParameters, reportParams);

        IRunAndRenderTask task = prepareTask(reportParams, contextMap, renderOption);
        try {
            task.run();
        } catch (EngineException e) {
            LOG.error("Ocorreu um erro ao correr o report: ", e);
        } finally {
            task.close();
        }
    }

    @Override
    public void processExcelReport(HttpServletRequest request, String fileName, Map<String, String[]> requestParameters, OutputStream output) {
        openReport(fileName);
        if (report.get() == null) {
            return;
        }

        // When several emitters report the XLS format the last one wins; if none does, the emitter
        // id stays empty.
        EmitterInfo[] emitters = engine.getEmitterInfo();
        String emitterId = "";
        for (int i = 0; i < emitters.length; i++) {
            if ("XLS".equalsIgnoreCase(emitters[i].getFormat())) {
                emitterId = emitters[i].getID();
            }
        }
        // Unlike the HTML and PDF paths, this task is built inline and given no app context.
        IRenderOption xlsOption = new RenderOption();
        xlsOption.setOutputFormat("xls");
        xlsOption.setOutputStream(output);

        Map<String, Object> reportParams = new HashMap<String, Object>();
        prepareParams(requestParameters, reportParams);

        IRunAndRenderTask task = engine.createRunAndRenderTask(report.get());
        task.setRenderOption(xlsOption);
        task.setParameterValues(reportParams);
        task.setEmitterID(emitterId);
        try {
            task.run();
        } catch (EngineException e) {
            LOG.error("Ocorreu um erro ao correr o report: ", e);
        } finally {
            task.close();
        }
    }

    /**
     * Binds the thread's current design, so it must follow a successful openReport on the same
     * thread.
     */
    private IRunAndRenderTask prepareTask(Map<String, Object> reportParams, Map<String, IRenderOption> contextMap, IRenderOption renderOption) {
        IRunAndRenderTask task = engine.createRunAndRenderTask(report.get());
        task.setRenderOption(renderOption);
        task.setParameterValues(reportParams);
        task.setAppContext(contextMap);
        return task;
    }

    private HTMLRenderOption createHTMLRenderOption(HttpServletRequest request, String format, OutputStream output, String birtImagesDir, String homedir) {
        HTMLRenderOption renderOption = new HTMLRenderOption();

        String appPath = buildHomedir(request, homedir);
        String birtImagesPath = request.getSession().getServletContext().getRealPath(birtImagesDir);

        renderOption.setBaseURL(appPath);
        renderOption.setBaseImageURL(appPath + "/" + birtImagesDir + "/" + request.getSession().getId());
        renderOption.setImageDirectory(birtImagesPath + File.separator + request.getSession().getId());

        renderOption.setOutputStream(output);
        renderOption.setOutputFormat(format);
        return renderOption;
    }

    private RenderOption createPDFRenderOption(HttpServletRequest request, String format, OutputStream output, String homedir) {
        RenderOption renderOption = new RenderOption();

        String appPath = buildHomedir(request, homedir);

        renderOption.setBaseURL(appPath);

        renderOption.setOutputStream(output);
        renderOption.setOutputFormat(format);

        return renderOption;
    }

    /**
     * Replaces this thread's design; on failure a log entry is written and the design is cleared.
     */
    private void openReport(String fileName) {
        try {
            report.set(engine.openReportDesign(fileName));
        } catch (EngineException e) {
            LOG.error("Report " + fileName + " not found!\n", e);
            report.set(null);
        }
    }

    /**
     * Removes the image folder that HTML rendering created for this session under
     * baseBirtImagePath; nothing happens if it does not exist.
     */
    public void cleanTemporaryImages(String sessionId) {
        deleteDir(new File(getBaseBirtImagePath() + File.separator + sessionId));
    }

    /**
     * Both overloads delete through deleteDir, so inside a directory only entries whose names
     * start with design or custom are removed.
     */
    public void cleanTemporayFiles(File dir) {
        deleteDir(dir);
    }

    public void cleanTemporayFiles(String path) {
        cleanTemporayFiles(new File(path));
    }

    /**
     * Returns false if dir does not exist or if any deletion fails, stopping at the first failure.
     * Inside a directory only children whose names start with design or custom are deleted,
     * recursively; the directory itself is then deleted, which fails if other entries remain. A
     * plain file passed in is deleted directly.
     */
    private boolean deleteDir(File dir) {
        if (!dir.exists()) {
            return false;
        }
        FilenameFilter filter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("design") || name.startsWith("custom");
            }
        };
        if (dir.isDirectory()) {
            String[] files = dir.list(filter);
            for (int i = 0; i < files.length; i++) {
                boolean success = deleteDir(new File(dir, files[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Asks for definitions with groups included. Each group goes to getGroupParamDynValues, each
     * other definition is appended to paramDefinitions, and top-level list boxes get their option
     * list with the request's current value as the selection.
     */
    private void getReportInfo(List<IParameterDefnBase> paramDefinitions, Map<String, Object[]> dynamicValues, HttpServletRequest request) throws SQLException {

        // Creating parameter task to get parameters definition
        IGetParameterDefinitionTask task = engine.createGetParameterDefinitionTask(report.get());

        Collection<?> params = task.getParameterDefns(true);
        // With no parameters, the recarregaveis request attribute is not set.
        if (params.isEmpty()) {
            LOG.warn("This report has no parameters.");
            return;
        }

        Iterator<?> iter = params.iterator();
        List<String> reloadingLists = new ArrayList<String>();
        while (iter.hasNext()) {
            IParameterDefnBase param = (IParameterDefnBase) iter.next();
            if (param instanceof IParameterGroupDefn) {
                IParameterGroupDefn group = (IParameterGroupDefn) param;
                getGroupParamDynValues(paramDefinitions, group, dynamicValues, request, reloadingLists);
            } else {
                paramDefinitions.add(param);
                if (param instanceof IScalarParameterDefn && ((IScalarParameterDefn) param).getControlType() == IScalarParameterDefn.LIST_BOX) {
                    getParamDynValues((IScalarParameterDefn) param, dynamicValues, request.getParameter(param.getName()));
                }
            }
        }
        
        // Holds the group list boxes, collected by getGroupParamDynValues, that have later members
        // in their group.
        request.setAttribute("recarregaveis", reloadingLists);
    }

    /**
     * Builds cascading option lists for a parameter group. One JDBC connection is opened at the
     * first list box and reused, each list box runs its own data set query with every query
     * parameter bound to parentValue, and the loop stops after the list that follows the first
     * loaded parent. Example without reloading: the first list is loaded and marks the parent as
     * loaded, the next iteration sets loadingChildRecords, the second list is loaded and the loop
     * breaks, so later lists get no options.
     */
    private void getGroupParamDynValues(List<IParameterDefnBase> paramDefinitions, IParameterGroupDefn group, Map<String, Object[]> dynamicValues, HttpServletRequest request, List<String> reloadingLists) throws SQLException {
        DesignElementHandle designHandle = report.get().getDesignHandle();
        ParameterGroupHandle groupHandle = (ParameterGroupHandle) extractElementHandle(designHandle, group.getName());

        // In multiple mode a list's own request value becomes the parent and rows are not
        // filtered; in other modes buildSelectOptions filters rows against the previous list's
        // value column.
        String dataSetMode = groupHandle.getStringProperty("dataSetMode");
        String dataSetName = groupHandle.getStringProperty("dataSetName");

        OdaDataSetHandle odsHandle = extractODSHandle(designHandle, dataSetName);//verificar se e para fazer ou nao, se há uns parametros onde o data set e para recolher dados e outros so para mostrar labels e valores criados na mao
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;
        try {

            boolean reloading = false;
            // reloading is false only when parametro_alterado is present and empty, because
            // String.valueOf turns a missing parameter into the text null.
            String changedParameter = String.valueOf(request.getParameter("parametro_alterado"));
            reloading = !changedParameter.equals("");

            String parentValue = "";
            String parentValueColumn = "";
            boolean parentParameterLoaded = false;
            boolean loadingChildRecords = false;

            Iterator<?> paramIt = group.getContents().iterator();
            while (paramIt.hasNext()) {
                // Set at the top of the member after a parent was loaded, whether or not that
                // member is a list box, so the next list box processed is the last one.
                if (parentParameterLoaded) {
                    loadingChildRecords = true;
                }
                IScalarParameterDefn member = (IScalarParameterDefn) paramIt.next();
                paramDefinitions.add(member);
                if (member.getControlType() == IScalarParameterDefn.LIST_BOX) {
                    ParameterHandle parameterHandle = extractParameterHandle(groupHandle, member.getName());

                    // Extrair o manipulador para um object OdaDataSetHandle 
                    dataSetName = parameterHandle.getStringProperty("dataSetName");
                    odsHandle = extractODSHandle(designHandle, dataSetName);
                    // A list box without a matching data set gets no options and leaves the parent
                    // tracking unchanged.
                    if (odsHandle == null) {
                        continue;
                    }
                    // In multiple mode, the first list box reached while no parent value is set
                    // takes its own request value as the parent used for its query.
                    if ("multiple".equals(dataSetMode) && (parentValue == null || parentValue.equals(""))) {
                        parentValue = String.valueOf(request.getParameter(member.getName()));
                    }

                    // 5 is the length of row[" so row["CODE"] yields the column name CODE; other
                    // expressions are used as column names unchanged.
                    int strIni = 5;
                    String valueField = parameterHandle.getStringProperty("valueExpr");
                    if (valueField.startsWith("row[\"") && valueField.endsWith("\"]")) {
                        valueField = valueField.substring(strIni, (valueField.length() - 2));
                    }

                    String labelField = parameterHandle.getStringProperty("labelExpr");
                    // Without a label expression, the value column doubles as the label.
                    if (labelField == null) {
                        labelField = valueField;
                    } else if (labelField.startsWith("row[\"") && labelField.endsWith("\"]")) {
                        labelField = labelField.substring(strIni, (labelField.length() - 2));
                    }

                    // Extrair os parametros
                    if (conn == null) {
                        // Opened once per group and shared by all its list boxes; closed in the
                        // finally block.
                        conn = sessionFactory.getDataSource().getConnection();
                    }
                    st = conn.prepareStatement(odsHandle.getQueryText());
                    OdaDataSetParameterHandle elem = null;

                    Iterator<?> it = odsHandle.parametersIterator();
                    while (it.hasNext()) {
                        elem = (OdaDataSetParameterHandle) it.next();
                        // Every query parameter receives the same parentValue, whatever its
                        // position.
                        st.setObject(elem.getPosition(), parentValue);
                    }

                    rs = st.executeQuery();
                    List<String> options = buildSelectOptions(rs, valueField, labelField, request.getParameter(member.getName()), parentValue, parentValueColumn, dataSetMode);
                    // Closed here per member so the next list box can reuse the variables; the
                    // finally block closes whatever is left.
                    rs.close();
                    st.close();
                    dynamicValues.put(member.getName(), options.toArray());
                    // Only lists that have later members in the group are reported as reloadable.
                    if (paramIt.hasNext()) {
                        reloadingLists.add(member.getName());
                    }
                    if (loadingChildRecords) {
                        break;
                    }
                    // Without a reload the first list box becomes the parent; during a reload only
                    // the changed parameter does, so lists before it are loaded but do not trigger
                    // the stop.
                    if (!reloading || member.getName().equals(changedParameter)) {
                        parentParameterLoaded = true;
                    }
                    // The next list box is filtered by this list's request value and its value
                    // column.
                    if (paramIt.hasNext()) {
                        parentValue = StringUtils.defaultString(request.getParameter(member.getName()));
                        // With no submitted value outside multiple mode, the first option's value
                        // is used instead. Example: for option value="A&amp;B" >X the text between
                        // the first two double quotes is A&amp;B, which unescapes to A&B.
                        if (parentValue.equals("") && options.size() > 0 && !"multiple".equals(dataSetMode)) {
                            StringBuilder firstValue = new StringBuilder(options.get(0));
                            firstValue.delete(0, firstValue.indexOf("\"") + 1);
                            firstValue.delete(firstValue.indexOf("\""), firstValue.length());
                            parentValue = StringEscapeUtils.unescapeHtml(firstValue.toString());
                        }
                        parentValueColumn = valueField;
                    }
                }
            }

        } catch (SQLException e) {
            LOG.error("BIRT getGroupParamDynValues() Error", e);
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (st != null) {
                st.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Finds the top-level parameter in slot 1 by name. When it has no data set name the search
     * stops; otherwise the named data set's rows become its options, with the selected value
     * marking the matching option.
     */
    private void getParamDynValues(IScalarParameterDefn param, Map<String, Object[]> dynamicValues, String selectedValue) throws SQLException {

        DesignElementHandle designHandle = report.get().getDesignHandle();
        // slot 1 holds the report parameters
        SlotHandle parameterSlot = designHandle.getSlot(1);

        Iterator<ReportElementHandle> paramIterator = parameterSlot.iterator();
        while (paramIterator.hasNext()) {
            ReportElementHandle elementHandle = paramIterator.next();
            if (elementHandle.getName().equals(param.getName())) {
                String dataSetName = elementHandle.getStringProperty("dataSetName");
                
                if (StringUtils.isEmpty(dataSetName)) {
                    break;
                }
                
                OdaDataSetHandle odsHandle = extractODSHandle(designHandle, dataSetName);
                if (elementHandle instanceof ParameterHandle && odsHandle != null) {
                    ParameterHandle paramHandle = (ParameterHandle) elementHandle;
                    getDataSetValues(paramHandle, odsHandle, dynamicValues, selectedValue);
                }
            }
        }
    }

    /**
     * Runs the data set query with no bound parameters on a new connection and writes one
     * single-quoted option tag per distinct label and value pair into dynamicValues under the
     * parameter name; on an SQL error nothing is stored.
     */
    private void getDataSetValues(ParameterHandle paramHandle, OdaDataSetHandle odsHandle, Map<String, Object[]> dynamicValues, String selectedValue) throws SQLException {
        
        // 12 is the length of dataSetRow[" so dataSetRow["NAME"] becomes the column name NAME.
        int strIni = 12;
        String labelExpr = String.valueOf(paramHandle.getStringProperty("labelExpr"));
        if (labelExpr.startsWith("dataSetRow[\"") && labelExpr.endsWith("\"]")) {
            labelExpr = labelExpr.substring(strIni, labelExpr.length() - 2);
        }
        String valueExpr = String.valueOf(paramHandle.getStringProperty("valueExpr"));
        if (valueExpr.startsWith("dataSetRow[\"") && valueExpr.endsWith("\"]")) {
            valueExpr = valueExpr.substring(strIni, valueExpr.length() - 2);
        }

        List<String> valores = new ArrayList<String>();
        String query = odsHandle.getQueryText();
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        try {
            conn = sessionFactory.getDataSource().getConnection();
            st = conn.createStatement();
            rs = st.executeQuery(query);
            while (rs.next()) {
                String label = rs.getString(labelExpr);
                String value = rs.getString(valueExpr);
                String option = "<option value='" + htmlText(value) + "'" + (String.valueOf(selectedValue).equals(value) ? "selected >" : ">") + htmlText(label) + "</option>";
                // Exact duplicates are dropped while the first-seen order is kept.
                if (!valores.contains(option)) {
                    valores.add(option);
                }
            }
            dynamicValues.put(paramHandle.getName(), valores.toArray());

        } catch (SQLException e) {
            LOG.error("BIRT getDataSetValues() Error", e);
        } finally {
            if (rs != null) {
                rs.close();
            }
            if (st != null) {
                st.close();
            }
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Returns the first data set whose name equals dataSetName, or null; String.valueOf makes an
     * unnamed data set compare as the text null.
     */
    private OdaDataSetHandle extractODSHandle(DesignElementHandle designHandle, String dataSetName) {
        // slot 3 holds the data sets
        SlotHandle dataSetSlot = designHandle.getSlot(3);

        Iterator<OdaDataSetHandle> dataSetIterator = dataSetSlot.iterator();
        while (dataSetIterator.hasNext()) {
            OdaDataSetHandle tmpOdsHandle = dataSetIterator.next();
            String odsName = tmpOdsHandle.getName();
            if (String.valueOf(odsName).equals(dataSetName)) {
                return tmpOdsHandle;
            }
        }
        return null;
    }

    /**
     * Returns the first element in the parameter slot with the given name, or null when there is
     * none.
     */
    private ReportElementHandle extractElementHandle(DesignElementHandle designHandle, String parameterName) {

        // slot 1 holds the report parameters
        SlotHandle parameterSlot = designHandle.getSlot(1);

        Iterator<ReportElementHandle> paramIterator = parameterSlot.iterator();
        while (paramIterator.hasNext()) {
            ReportElementHandle elementHandle = paramIterator.next();
            if (elementHandle.getName().equals(parameterName)) {
                return elementHandle;
            }
        }
        return null;
    }

    /**
     * Searches only the parameters inside the given group, returning the first name match or null.
     */
    private ParameterHandle extractParameterHandle(ParameterGroupHandle groupHandle, String parameterName) {
        SlotHandle parametersSlot = groupHandle.getParameters();

        Iterator<ParameterHandle> it = parametersSlot.iterator();
        while (it.hasNext()) {
            ParameterHandle parameterHandle = it.next();
            if (parameterHandle.getName().equals(parameterName)) {
                return parameterHandle;
            }
        }
        return null;
    }

    /**
     * Outside multiple mode, once parentValue is non-empty, each row whose parentValueColumn
     * differs from it is skipped. Each remaining row becomes a double-quoted option tag, marked
     * selected when its value equals the submitted one, and repeats are dropped.
     */
    private List<String> buildSelectOptions(ResultSet rs, String valueField, String labelField, String selected, String parentValue, String parentValueColumn, String dataSetMode) throws SQLException {

        List<String> options = new ArrayList<String>();
        while (rs.next()) {
            if (!"multiple".equals(dataSetMode) && StringUtils.isNotEmpty(parentValue) && !rs.getString(parentValueColumn).equals(parentValue)) {
                continue;
            }
            String value = rs.getString(valueField);
            String label = rs.getString(labelField);
            String option = "<option value=\"" + htmlText(value) + "\" " + (value.equals(selected) ? "selected >" : ">") + htmlText(label) + "</option>";
            if (!options.contains(option)) {
                options.add(option);
            }
        }
        return options;
    }

    /**
     * Escapes HTML entities and also turns single quotes into &#39;, so a value cannot end either
     * the single- or double-quoted attribute that the option builders use.
     */
    private String htmlText(String text) {
        return StringEscapeUtils.escapeHtml(String.valueOf(text)).replace("'", "&#39;");
    }

    /**
     * Converts string request values to typed report values. A request name is used only if it
     * matches a non-group definition; other names are ignored, as are matches whose handle is not
     * a ScalarParameterHandle. An empty request map skips the definition lookup.
     */
    private void prepareParams(Map<String, String[]> requestParams, Map<String, Object> reportParams) {
        if (requestParams.isEmpty()) {
            return;
        }
        IGetParameterDefinitionTask task = engine.createGetParameterDefinitionTask(report.get());
        @SuppressWarnings("unchecked")
        Collection<IParameterDefnBase> params = task.getParameterDefns(false);

        Iterator<String> iter = requestParams.keySet().iterator();
        while (iter.hasNext()) {
            String requestParamName = iter.next();
            IScalarParameterDefn found = null;
            Iterator<IParameterDefnBase> defnIter = params.iterator();
            while (defnIter.hasNext()) {
                IParameterDefnBase reportParam = defnIter.next();
                if (!(reportParam instanceof IParameterGroupDefn)
                        && reportParam.getName().equals(requestParamName)) {
                    found = (IScalarParameterDefn) reportParam;
                    break;
                }
            }
            if (found == null) {
                continue;
            }
            String[] value = requestParams.get(requestParamName);
            // Simple case, use inferred data type for conversion
            StringBuffer format = new StringBuffer("");
            // data type 4 is date-time: drop the display format prefix up to the first colon
            if (found.getDataType() == 4) {
                format.append(found.getDisplayFormat());
                // Example: a display format Custom:dd/MM/yyyy leaves dd/MM/yyyy, and a format with
                // no colon is used whole.
                if (format.indexOf(":") != -1) {
                    format.delete(0, format.indexOf(":") + 1);
                }
            }
            ReportParameterConverter cfgConverter = new ReportParameterConverter(format.toString(), Locale.getDefault());

            ReportElementHandle elementHandle = found.getHandle();
            if (elementHandle instanceof ScalarParameterHandle) {
                ScalarParameterHandle scalarParamHandle = (ScalarParameterHandle) elementHandle;

                // If its a multi select like a list box, handle the array of types instead
                if (scalarParamHandle.getParamType().equals("multi-value")) {

                    // Each submitted string is parsed separately, keeping the request order.
                    Object[] values = new Object[value.length];
                    for (int i = 0; i < value.length; i++) {
                        Object obj = cfgConverter.parse(value[i], found.getDataType());
                        values[i] = obj;
                    }
                    reportParams.put(requestParamName, values);
                } else {
                    // Single-value parameters take only the first submitted string.
                    Object obj = cfgConverter.parse(value[0], found.getDataType());
                    reportParams.put(requestParamName, obj);
                }
            }
        }
    }

    private String buildHomedir(HttpServletRequest request, String homeDir) {
        StringBuilder url = new StringBuilder();
        url.append(request.getScheme());
        url.append("://");
        url.append(request.getServerName());
        int port = request.getServerPort();

        url.append(":").append(port);

        url.append(request.getContextPath());
        url.append("/").append(homeDir);

        if (url.toString().endsWith("/.") || url.toString().endsWith("\\.")) {
            url.setLength(url.length() - 2);
        }
        return url.toString();
    }

    /**
     * Returns the title of the thread's current design, or an empty string when none is open; a
     * design without a title yields the text null.
     */
    public String getReportName() {
        return report.get() != null ? String.valueOf(report.get().getProperty("title")) : "";
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getBaseBirtImagePath() {
        return baseBirtImagePath;
    }

    public void setBaseBirtImagePath(String baseBirtImagePath) {
        this.baseBirtImagePath = baseBirtImagePath;
    }
}
