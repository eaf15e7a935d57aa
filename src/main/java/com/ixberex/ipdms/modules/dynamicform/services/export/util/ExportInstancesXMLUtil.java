/*
 * Serializes dynamic form instances to XML files through an XStream object stream. Each instance
 * first goes through the export manipulator and is then written into an in-memory buffer behind an
 * ISO-8859-15 declaration; the buffer is decoded and saved to the file in that same charset. The
 * serializer is fetched from the Spring context when the object is built, and both export methods
 * turn manipulator and I/O failures into ImportExportDynamicFormException.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.util;

import com.ixberex.ipdms.domain.entity.dynamic.DynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dynamicform.services.exception.ImportExportDynamicFormException;
import com.ixberex.ipdms.persistence.utils.IXstreamPresistenceInitializer;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExportInstancesXMLUtil {

    private final static Log LOG = LogFactory.getLog(ExportInstancesXMLUtil.class);

    /**
     * This is only the buffer's initial capacity; the buffer grows as the XML is written.
     */
    private static final int BUFFER = 1024;
    private static final String ENCODING = "ISO-8859-15";
    private static final String HEADER = "<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>\n";

    private final IObjectManipulator<DynamicFormInstance> exportManipulator;
    private XStream serializer;

    public ExportInstancesXMLUtil(IObjectManipulator<DynamicFormInstance> exportManipulator) {
        this.exportManipulator = exportManipulator;
        this.serializer = getDefaultSerializer();
    }

    public void export(File file, IDynamicFormInstance instance) {
        long time = System.currentTimeMillis();
        try {
            // The cast needs a DynamicFormInstance; any other IDynamicFormInstance implementation
            // fails with a ClassCastException, which is not wrapped.
            DynamicFormInstance objectToSerialize = getExportManipulator().manipulate((DynamicFormInstance) instance);

            ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER);
            // The object stream writes in ISO-8859-15, the charset that the buffer is decoded with.
            out.write(HEADER.getBytes());
            // XStream object streams wrap whatever is written in an object-stream root element.
            ObjectOutputStream outputStream = getSerializer().createObjectOutputStream(new OutputStreamWriter(out, ENCODING));
            try {
                outputStream.writeObject(objectToSerialize);
            } finally {
                // Closing flushes the writer's buffered characters and writes the root end tag, so
                // it must happen before the buffer is read.
                outputStream.close();
            }

            FileUtils.writeStringToFile(file, out.toString(ENCODING), ENCODING);
        } catch (GenericInteropException ex) {
            throw new ImportExportDynamicFormException(ex);
        } catch (IOException ex) {
            throw new ImportExportDynamicFormException(ex);
        }
        LOG.info("Export Time: " + (System.currentTimeMillis() - time));

    }

    /**
     * Writes every instance into one object stream, so the file holds a single root with one
     * element per instance; an empty list gives a root with no children.
     */
    public void export(File file, List<IDynamicFormInstance> instances) {
        long time = System.currentTimeMillis();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream(BUFFER);
            out.write(HEADER.getBytes());
            ObjectOutputStream outputStream = getSerializer().createObjectOutputStream(new OutputStreamWriter(out, ENCODING));
            try {
                for (IDynamicFormInstance instance : instances) {
                    DynamicFormInstance objectToSerialize = getExportManipulator().manipulate((DynamicFormInstance) instance);
                    outputStream.writeObject(objectToSerialize);
                }
            } finally {
                outputStream.close();
            }

            FileUtils.writeStringToFile(file, out.toString(ENCODING), ENCODING);
        } catch (GenericInteropException ex) {
            throw new ImportExportDynamicFormException(ex);
        } catch (IOException ex) {
            throw new ImportExportDynamicFormException(ex);
        }
        LOG.info("Export Time: " + (System.currentTimeMillis() - time));

    }

    public IObjectManipulator<DynamicFormInstance> getExportManipulator() {
        return exportManipulator;
    }

    public XStream getSerializer() {
        return serializer;
    }

    private XStream getDefaultSerializer() {
        // Looks the serializer up through SpringAppContext, so that context must be available when
        // this class is constructed.
        return SpringAppContext.getUniqueBeanByType(IXstreamPresistenceInitializer.class).getXstream();
    }
}
