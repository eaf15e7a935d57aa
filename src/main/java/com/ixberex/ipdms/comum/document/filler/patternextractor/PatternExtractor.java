package com.ixberex.ipdms.comum.document.filler.patternextractor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public abstract class PatternExtractor {
	
	protected Pattern pattern;
	protected String prefix;
	protected String sufix;
	
	public PatternExtractor( Pattern pattern, String prefix, String sufix ) {
		this.pattern = pattern;
		this.prefix = prefix;
		this.sufix = sufix;
	}
	
	/**
	 * Method used to determine if this kind of PatternExtractor
	 * supports the given type of ObjectPool.
	 * PatternExtractor and ObjectPool should be linked to exchange
	 * important information
	 * 
	 * @param objectPool
	 * @return true if the given object pool is supported
	 */
	public abstract boolean supports( ObjectPool objectPool );
	
	public abstract String getValue( String matchString, ObjectPool pool );
	
	/**
	 * Returns null for null or empty text, but an empty collection when the text simply has no
	 * matches, so callers must handle both.
	 */
	public Collection<String> getAllMatches( String textNode ) {
		if( StringUtils.isEmpty( textNode ) )
			return null;
		Collection<String> searchResult = new ArrayList<String>();
		Matcher m = pattern.matcher( textNode );
		 while( m.find() ) {
			 // Each entry is the whole matched text, prefix and suffix included, which is the form
			 // the getValue implementations parse.
			 searchResult.add( m.group() );
		 }
		 return searchResult;
	}
	
}
