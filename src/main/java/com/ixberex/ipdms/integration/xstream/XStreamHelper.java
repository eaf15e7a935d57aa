package com.ixberex.ipdms.integration.xstream;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class XStreamHelper {

    private static final String NULL_ATTRIBUTE = "null";
    
    /**
     * Writes the number as its decimal text in a child element named tagName.
     */
    public static void writeToStream(HierarchicalStreamWriter writer,String tagName,int value){
        writeToStream(writer, tagName, String.valueOf(value));
    }
    public static void writeToStream(HierarchicalStreamWriter writer,String tagName,long value){
        writeToStream(writer, tagName, String.valueOf(value));
    }
    /**
     * Start, value and end must stay in this order to leave the writer at the parent level. A null
     * value is written as an empty element marked with the null attribute.
     */
    public static void writeToStream(HierarchicalStreamWriter writer,String tagName,String value){
        writer.startNode(tagName);
        if (value == null)
            writer.addAttribute(NULL_ATTRIBUTE, "true");
        else
            writer.setValue(value);
        writer.endNode();
    }
    
    /**
     * Reads the next child's text and returns to the parent, so calls must follow the written
     * order. An element marked with the null attribute reads as null.
     */
    public static String readFromStream(HierarchicalStreamReader reader){
        reader.moveDown();
        final String value = reader.getAttribute(NULL_ATTRIBUTE) != null ? null : reader.getValue();
        reader.moveUp();
        return value;
    }
    
    /** no need to instanciate */
    private XStreamHelper(){}
}
