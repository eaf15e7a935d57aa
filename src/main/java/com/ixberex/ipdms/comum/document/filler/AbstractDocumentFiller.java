/*
 * Base for document fillers: it holds the template file and the configured pattern extractors,
 * checks the arguments of the public metadata and save calls, and hands the format-specific work
 * to abstract hooks. Both save methods first apply the chosen pagination change to the template.
 * They then write through saveToOutput or saveToFile and wrap any exception from those hooks in an
 * IOException. Subclasses use getSupportedPatternExtractors to pick the extractors that fit a
 * given object pool.
 */
package com.ixberex.ipdms.comum.document.filler;

import com.ixberex.ipdms.comum.document.filler.patternextractor.ObjectPool;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;

public abstract class AbstractDocumentFiller implements IDocumentFiller {
	
	private File originalFile;
	private Collection<PatternExtractor> patternExtractors;
	private PaginationStrategy paginationStrategy;
	
	public AbstractDocumentFiller( File originalFile, Collection<PatternExtractor> patterns ) {
		this.originalFile = originalFile;
		// A null or empty collection is rejected here with NullPointerException, so every filler
		// holds at least one extractor.
		if( CollectionUtils.isEmpty( patterns ) )
			throw new NullPointerException( "At least one PatternExtractor should be given" ); 
		patternExtractors = patterns;
		// Null means save makes no pagination change until setPaginationStrategy is called.
		paginationStrategy = null;
	}
	
	@Override
	public File getFile() {
		return originalFile;
	}
	
	/**
	 * Returns a new list of the extractors whose supports accepts the pool, in the order of the
	 * configured collection; the list is empty when none match.
	 */
	protected Collection<PatternExtractor> getSupportedPatternExtractors( ObjectPool objectPool ) {
		Collection<PatternExtractor> supportedPatternExtractors = new ArrayList<PatternExtractor>();
		for( PatternExtractor patternExtractor : patternExtractors ) {
			if( patternExtractor.supports( objectPool ) )
				supportedPatternExtractors.add( patternExtractor );
		}
		return supportedPatternExtractors;
	}
	
	@Override
	public String getMetaProperty(String name) {
		// Null and empty names are both rejected before the call reaches the subclass.
		if( StringUtils.isEmpty( name ) )
			throw new NullPointerException( "Name cannot be null" );
		return getCustomProperty( name );
	}
	
	protected abstract String getCustomProperty( String name );

	@Override
	public void clearAllMetaProperty() {
		clearCostumProperties();
	}
	
	protected abstract void clearCostumProperties();

	@Override
	public void save(OutputStream outputStream) throws IOException {
		// The pagination change is applied before the stream is checked, so it runs even when a
		// null stream is then rejected.
		setPropertiesOfTemplatebeforeSave();
		if( outputStream == null )
			throw new NullPointerException( "Cannot write to null output stream" );
		try {
			saveToOutput( outputStream );
		} catch( Exception e ) {
			throw new IOException( "Error saving file into outputStream", e );
		} 
	}
	
	protected abstract void saveToOutput( OutputStream outputStream ) throws Exception;

	@Override
	public void save(File saveFile) throws IOException {
		setPropertiesOfTemplatebeforeSave();
		// An existing target is deleted first; if deletion fails, only a warning is logged and
		// saveToFile still writes to that path.
		if( saveFile.exists() && !saveFile.delete() )
			getLog().warn( "File " + saveFile.getAbsolutePath() + " could not be deleted. File will be overriden" );
		try {
			saveToFile( saveFile );
		} catch( Exception e ) {
			throw new IOException( "Error saving file " + saveFile.getAbsolutePath(), e );
		}
	}

	@Override
	public void setPaginationStrategy(PaginationStrategy strategy) {
		this.paginationStrategy = strategy;
	}

	private void setPropertiesOfTemplatebeforeSave() {
		if( paginationStrategy != null ) {
			// The checked InvalidFormatException is rethrown unchecked, so callers of save get a
			// RuntimeException for it rather than an IOException.
			if( PaginationStrategy.ADD_PAGINATION == paginationStrategy ) {
				try {
					addPagination();
				} catch ( InvalidFormatException e ) {
					throw new RuntimeException( "Problems adding pagination to document", e );
				}
			}
			else if( PaginationStrategy.REMOVE_PAGINATION == paginationStrategy )
				removePagination();
			else
				throw new IllegalArgumentException( "Unknown Pagination Strategy!" );
		}
	}
	
	protected abstract boolean addPagination() throws InvalidFormatException;
	
	protected abstract boolean removePagination();
	
	protected abstract void saveToFile( File saveFile ) throws Exception;
	
	protected abstract Log getLog();
}
