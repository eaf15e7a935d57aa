/*
 * Resolves a placeholder to a field of the pool's single form instance, so the pool must come from
 * DynamicFormObjectPool.valueOf with one instance.
 */
package com.ixberex.ipdms.comum.document.filler.patternextractor;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class SODynamicFormPatternExtractor extends AbstractDynamicFieldPatternExtrator {
	
	public SODynamicFormPatternExtractor( Pattern pattern, String prefix, String sufix ) {
		super( pattern, prefix, sufix );
	}

	@Override
	public String getValue(String matchString, ObjectPool pool) {
		DynamicFormObjectPool objectPool = (DynamicFormObjectPool)pool;
		DynamicFormPatternMatch match = getFieldInstanceMatch( matchString );
		IDynamicFieldInstance field = objectPool.getFromServicoOnline( match );
		return getValueFromDynamicField( field, match );
	}
	
	public DynamicFormPatternMatch getFieldInstanceMatch( String matchString ) {
		// Exactly one prefix-to-sufix span is required, otherwise IllegalArgumentException is
		// thrown; with a prefix of [[so: and a sufix of ]], the text [[so:TAB[0].COL]] gives table
		// TAB, row 0 and field COL.
		String[] result = StringUtils.substringsBetween( matchString, prefix, sufix );
		if( result != null && result.length == 1 )
			return DynamicFormPatternMatch.valueOf( result[ 0 ] );
		throw new IllegalArgumentException( "Match string does not have the configured prefix and sufix. Check patternextractor bean configuration" );
	}
	
}
