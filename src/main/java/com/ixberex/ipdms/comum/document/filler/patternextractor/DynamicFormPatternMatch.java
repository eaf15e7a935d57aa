/*
 * Parses the field part of a placeholder into a field id, an optional table id with a row index,
 * and an optional access path into a complex value.
 */
package com.ixberex.ipdms.comum.document.filler.patternextractor;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class DynamicFormPatternMatch {
	
	private String siglaId;
	private String complexFieldAccessField;
	private String tableSiglaId;
	private int tableIndex;
	
	public static DynamicFormPatternMatch valueOf( String matchString ) {
		DynamicFormPatternMatch match = new DynamicFormPatternMatch();
		// For TAB[2].COL.sub the table id is TAB and the index is 2; the text after the first dot,
		// COL.sub, gives COL as the field id and sub as the access path. A missing or non-numeric
		// index gives 0.
		if( StringUtils.contains( matchString, "[" ) ) {
			match.tableSiglaId = StringUtils.substringBefore( matchString, "[" );
			match.tableIndex = NumberUtils.toInt( StringUtils.substringBetween( matchString, "[", "]" ) );
			setSiglaIdAndComplexFieldAccessString( match, StringUtils.substringAfter( matchString, "." ) );
		} else
			setSiglaIdAndComplexFieldAccessString( match, matchString );
		return match;
	}
	
	private static void setSiglaIdAndComplexFieldAccessString( DynamicFormPatternMatch match, String fieldId ){
		// Only the first dot splits the text, so NAME.a.b keeps a.b as the access path.
		if( StringUtils.contains( fieldId, "." ) ) {
			match.siglaId = StringUtils.substringBefore( fieldId, "." );
			match.complexFieldAccessField = StringUtils.substringAfter( fieldId, "." );
		} else
			match.siglaId = fieldId;
	}
	
	private DynamicFormPatternMatch() {
		
	}
	
	public boolean isIndexedField() {
		return StringUtils.isNotEmpty( tableSiglaId );
	}
	
	public boolean isComplexType() {
		return StringUtils.isNotEmpty( this.complexFieldAccessField );
	}

	public String getSiglaId() {
		return siglaId;
	}

	public String getComplexFieldAccessField() {
		return complexFieldAccessField;
	}
	
	public String getTableSiglaId() {
		return tableSiglaId;
	}

	public int getTableIndex() {
		return tableIndex;
	}

}
