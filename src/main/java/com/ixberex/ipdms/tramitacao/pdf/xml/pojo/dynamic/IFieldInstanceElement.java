/*
 * Common type for form field values; implementations must be comparable with each other.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic;

public interface IFieldInstanceElement extends Comparable<IFieldInstanceElement>{

}
