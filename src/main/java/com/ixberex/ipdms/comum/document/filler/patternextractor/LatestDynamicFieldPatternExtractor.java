/*
 * Resolves a placeholder to the field value from the newest form in the pool that contains that
 * field.
 */
package com.ixberex.ipdms.comum.document.filler.patternextractor;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class LatestDynamicFieldPatternExtractor extends AbstractDynamicFieldPatternExtrator {
	
	public LatestDynamicFieldPatternExtractor( Pattern pattern, String prefix, String sufix ) {
		super( pattern, prefix, sufix );
	}
	
	@Override
	public String getValue(String matchString, ObjectPool pool) {
		DynamicFormObjectPool objectPool = (DynamicFormObjectPool)pool;
		DynamicFormPatternMatch match = getFieldInstanceMatch( matchString );
		// Needs a pool built from a collection; a single-instance pool has an empty list, so the
		// field found is null.
		IDynamicFieldInstance field = objectPool.getLatest( match );
		return getValueFromDynamicField( field, match );
	}
	
	public DynamicFormPatternMatch getFieldInstanceMatch( String matchString ) {
		// The text must hold exactly one prefix-to-sufix span, and zero or several spans give
		// IllegalArgumentException; DynamicFormPatternMatch parses the span.
		String[] result = StringUtils.substringsBetween( matchString, prefix, sufix );
		if( result != null && result.length == 1 )
			return DynamicFormPatternMatch.valueOf( result[ 0 ] );
		throw new IllegalArgumentException( "Match string does not have the configured prefix and sufix. Check patternextractor bean configuration" );
	}

}
