/*
 * Chooses the filler implementation for a template file from its extension and passes the shared
 * extractor collection to the filler it builds.
 */
package com.ixberex.ipdms.comum.document.filler;

import com.ixberex.ipdms.comum.document.filler.exception.DocumentNotSupported;
import com.ixberex.ipdms.comum.document.filler.patternextractor.PatternExtractor;
import com.ixberex.ipdms.integration.msoffice.openxml.docx4j.DocxDocumentFiller;
import com.ixberex.ipdms.integration.msoffice.openxml.poi.XlsxDocumentFiller;
import com.ixberex.ipdms.integration.msoffice.word.WordDocumentFiller;
import com.ixberex.ipdms.integration.openoffice.ODTDocumentFiller;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;

import org.apache.commons.io.FilenameUtils;

public class DocumentFillerFactory {
	
	/**
	 * Handed unchanged to every filler this factory creates.
	 */
	private Collection<PatternExtractor> patternExtractor;
	
	public DocumentFillerFactory( Collection<PatternExtractor> patterns ) {
		patternExtractor = patterns;
	}
	
	public IDocumentFiller getFiller( File templateFile ) throws DocumentNotSupported, FileNotFoundException {
		if( templateFile == null )
			throw new NullPointerException( "Filler cannot be instantiated for a null file" );
		// Missing files are rejected here, before any filler is built.
		if( !templateFile.exists() )
			throw new FileNotFoundException( "File " + templateFile.getAbsolutePath() + " not found");
		// Only the part after the last dot counts and case is ignored, so report.Docx gives a DOCX
		// filler; a name with no dot gives an empty extension and so ends in DocumentNotSupported.
		String extension = FilenameUtils.getExtension( templateFile.getName() );
		if( "ODT".equalsIgnoreCase( extension ) )
			return new ODTDocumentFiller( templateFile, patternExtractor );
		else if( "DOCX".equalsIgnoreCase( extension ) )
			return new DocxDocumentFiller( templateFile, patternExtractor );
		else if ( "DOC".equalsIgnoreCase(extension))
			return new WordDocumentFiller(templateFile, patternExtractor);
		else if( "XLSX".equalsIgnoreCase(extension))
			return new XlsxDocumentFiller(templateFile, patternExtractor);
		else
			throw new DocumentNotSupported( templateFile.getName() );
	}

}
