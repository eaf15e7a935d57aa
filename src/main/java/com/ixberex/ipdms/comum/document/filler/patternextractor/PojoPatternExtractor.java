/*
 * Fills placeholders from properties of plain objects: FillerObjectHelper looks up the name found
 * between prefix and sufix across the pool's objects.
 */
package com.ixberex.ipdms.comum.document.filler.patternextractor;

import com.ixberex.ipdms.comum.document.filler.util.FillerObjectHelper;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class PojoPatternExtractor extends PatternExtractor {
	
	public PojoPatternExtractor( Pattern pattern, String prefix, String sufix ) {
		super( pattern, prefix, sufix );
	}

	@Override
	public boolean supports( ObjectPool objectPool ) {
		// Only a pool whose class is exactly PojoObjectPool is accepted.
		return PojoObjectPool.class.equals( objectPool.getClass() );
	}

	@Override
	public String getValue(String matchString, ObjectPool pool) {
		String property = getPropertyNameFromMatchString( matchString );
		PojoObjectPool pojoPool = (PojoObjectPool)pool;
		return FillerObjectHelper.getProperty( property, pojoPool.getPojos() );
	}
	
	public String getPropertyNameFromMatchString( String matchString ) {
		// With a prefix of ${ and a sufix of }, the text ${name} yields name; zero or several
		// spans give IllegalArgumentException.
		String[] result = StringUtils.substringsBetween( matchString, prefix, sufix );
		if( result != null && result.length == 1 )
			return result[ 0 ];
		throw new IllegalArgumentException( "Match string does not have the configured prefix and sufix. Check patternextractor bean configuration" );
	}

}
