package com.ixberex.ipdms.integration.xstream;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class XStreamHelper {
    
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
     * Start, value and end must stay in this order to leave the writer at the parent level.
     */
    public static void writeToStream(HierarchicalStreamWriter writer,String tagName,String value){
        writer.startNode(tagName);
        writer.setValue(value);
        writer.endNode();
    }
    
    /**
     * Reads the next child's text and returns to the parent, so calls must follow the written
     * order.
     */
    public static String readFromStream(HierarchicalStreamReader reader){
        reader.moveDown();
        final String value = reader.getValue();
        reader.moveUp();
        return value;
    }
    
    /** no need to instanciate */
    private XStreamHelper(){}
}
