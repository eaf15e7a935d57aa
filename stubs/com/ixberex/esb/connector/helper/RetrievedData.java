/*
 * Stand-in for the data package of an ESB notification (see EsbConnector): its XML.
 */
package com.ixberex.esb.connector.helper;

public class RetrievedData {

    private final String xmlData;

    public RetrievedData(String xmlData) {
        this.xmlData = xmlData;
    }

    public String getXmlData() {
        return xmlData;
    }
}
