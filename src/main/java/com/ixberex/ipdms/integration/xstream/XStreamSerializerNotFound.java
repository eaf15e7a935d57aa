/*
 * Unchecked exception whose message names the runtime class of the object that has no serializer.
 */
package com.ixberex.ipdms.integration.xstream;

public class XStreamSerializerNotFound extends RuntimeException {

    private static final long serialVersionUID = 6889855940119603545L;

    public XStreamSerializerNotFound(Object objectToSerialize) {
        super("XStream serializer not found for class " + objectToSerialize.getClass().getName());
    }
}
