/*
 * Resolves a placeholder that names a workflow stage and a field id, taking the field from the
 * pool's form for that stage.
 */
package com.ixberex.ipdms.comum.document.filler.patternextractor;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * matchstring patter [[ipdmsatr:nameOfEtapaWorkflow:siglaId]]
 */
public class DynamicFieldByEtapaPatternExtractor extends AbstractDynamicFieldPatternExtrator {

	public DynamicFieldByEtapaPatternExtractor(Pattern pattern, String prefix, String sufix) {
		super(pattern, prefix, sufix);
	}

	@Override
	public String getValue(String matchString, ObjectPool pool) {
		DynamicFormObjectPool objectPool = (DynamicFormObjectPool)pool;
		String etapa = getEtapaFromMatchString( matchString );
		DynamicFormPatternMatch match = getDynamicFieldMatch( matchString, etapa );
		IDynamicFieldInstance field = objectPool.getByEtapa( etapa, match );
		return getValueFromDynamicField( field, match );
	}
	
	public String getEtapaFromMatchString( String matchString ) {
		// With a prefix of [[ipdmsatr: and a sufix of ]], the text [[ipdmsatr:Review:NAME]] yields
		// Review here; the text must contain exactly one prefix-to-colon span, otherwise
		// IllegalArgumentException is thrown.
		String[] result = StringUtils.substringsBetween( matchString, prefix, ":" );
		if( result != null && result.length == 1 )
			return result[ 0 ];
		throw new IllegalArgumentException( "Match string does not have the correct sintax [[ipdmsatr:etapa:siglaId]]. Check patternextractor bean configuration" );
	}
	
	public DynamicFormPatternMatch getDynamicFieldMatch( String matchString, String etapa ) {
		// The field part runs from the stage name and its colon up to the sufix, so the same
		// example yields NAME, which DynamicFormPatternMatch then parses further.
		String[] result = StringUtils.substringsBetween( matchString, etapa + ":", sufix );
		if( result != null && result.length == 1 )
			return DynamicFormPatternMatch.valueOf( result[ 0 ] );
		throw new IllegalArgumentException( "Match string does not have the correct sintax [[ipdmsatr:etapa:siglaId]]. Check patternextractor bean configuration" );
	}

}
