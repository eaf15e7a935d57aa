/*
 * Shared base for extractors that read fields from dynamic forms: it accepts only pools whose
 * class is exactly DynamicFormObjectPool and turns a found field into text through
 * DynamicFormMatchHelper.
 */
package com.ixberex.ipdms.comum.document.filler.patternextractor;

import com.ixberex.ipdms.comum.document.filler.util.DynamicFormMatchHelper;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

import java.util.regex.Pattern;

public abstract class AbstractDynamicFieldPatternExtrator extends PatternExtractor {
	
	public AbstractDynamicFieldPatternExtrator( Pattern pattern, String prefix, String sufix ) {
		super( pattern, prefix, sufix );
	}

	@Override
	public boolean supports(ObjectPool objectPool) {
		// A null pool throws NullPointerException here.
		return DynamicFormObjectPool.class.equals( objectPool.getClass() );
	}

	protected String getValueFromDynamicField( IDynamicFieldInstance fieldInstance, DynamicFormPatternMatch match ) {
		return DynamicFormMatchHelper.getValueFromDynamicField( fieldInstance, match );
	}
	
}
