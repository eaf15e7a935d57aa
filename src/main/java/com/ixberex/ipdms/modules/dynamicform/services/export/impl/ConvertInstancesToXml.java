/*
 * Turns a list of form instances into one XML string. The injected wrapper packs the list into a
 * DynamicFormInstanceWrapper, and XStream serializes it after an ISO-8859-1 declaration, using the
 * converter and alias given at construction. Setup happens once in the constructor, so toXml
 * relies on an already configured XStream.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.impl;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.modules.dynamicform.services.export.IConvertInstancesToXml;
import com.ixberex.ipdms.modules.dynamicform.services.export.wrapper.DynamicFormInstanceWrapper;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;

import java.util.List;

public class ConvertInstancesToXml implements IConvertInstancesToXml {

    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
    private XStream xstream;

    private DynamicFormInstanceWrapper wrapper;

    private ConvertInstancesToXml(XStream xstream, Converter converter, DynamicFormInstanceWrapper wrapper) {
        // configureXstream reads the field through getXstream, so this assignment must come before
        // that call.
        this.xstream = xstream;
        configureXstream(converter);
        this.wrapper = wrapper;
    }

    @Override
    public String toXml(List<IDynamicFormInstance> formInstances) {
        StringBuilder xml = new StringBuilder(XML_HEADER);
        DynamicFormInstanceWrapper instanceWrapper = getWrapper().toDynamicFormInstanceWrapper(formInstances);
        xml.append(getXstream().toXML(instanceWrapper));
        return xml.toString();
    }

    public XStream getXstream() {
        return xstream;
    }

    private void configureXstream(Converter converter) {
        // The registration changes the XStream object passed in, so any other holder of that
        // instance sees the converter too.
        getXstream().registerConverter(converter);
        // The alias makes the root element object-stream, the tag that ExportInstancesXLSUtil
        // looks for when it splits and rewraps this output.
        getXstream().alias("object-stream", DynamicFormInstanceWrapper.class);
    }

    public DynamicFormInstanceWrapper getWrapper() {
        return wrapper;
    }
}
