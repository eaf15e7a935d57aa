/*
 * Adds a centred PAGE field to a package's default footer, or clears it, working on the footer's
 * first content-control block. The constructor records whether a default footer already exists;
 * when none does, it prepares an empty FooterPart that is only filled and registered on the first
 * call to addPageNumberingToFooter. The add path either appends a field paragraph to the existing
 * block or builds a new footer and then adds a default footer reference to the body's section
 * properties. Both add and remove use searchForSdtContentBlock, and when no block exists it
 * appends an empty one to the footer.
 */
package com.ixberex.ipdms.integration.msoffice.openxml.docx4j;

import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.relationships.Relationship;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTSdtDocPart;
import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.FooterReference;
import org.docx4j.wml.Ftr;
import org.docx4j.wml.HdrFtrRef;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RPr;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContentBlock;
import org.docx4j.wml.SdtPr;
import org.docx4j.wml.SectPr;
import org.docx4j.wml.Text;

/**
 * Adds or removes a centred PAGE field in the package's default footer. When the package has no
 * default footer, it builds one and links it from the section properties of the main document
 * body, creating them when absent.
 */
public class FooterManipulator
{

    /**
     * Package whose main document part receives the new footer's relationship and footer
     * reference.
     */
    private WordprocessingMLPackage word;
    private ObjectFactory factory;
    /**
     * True when the package already had a default footer; it decides which path add and remove
     * take and is set only in initializeManipulator.
     */
    private boolean existsFooter;
    /**
     * The existing default footer, or a new unattached part that stays out of the package until
     * the add path registers it.
     */
    private FooterPart footer;
    
    public FooterManipulator(WordprocessingMLPackage word)
    {
	this.factory = new org.docx4j.wml.ObjectFactory();
	this.word = word;
	initializeManipulator(word.getHeaderFooterPolicy().getDefaultFooter());
    }

    /**
     * A null part means there is no default footer, so a fresh FooterPart is made and existsFooter
     * is cleared; the checked exception the FooterPart constructor can throw is rethrown
     * unchecked, so the constructor needs no throws clause.
     */
    private void initializeManipulator(FooterPart footerPart)
    {
	footer = footerPart;
	existsFooter = true;
	try
	{
	    if (footer == null)
	    {
		footer = new FooterPart();
		existsFooter = false;
	    }
	}
	catch ( Exception e )
	{
	    throw new RuntimeException("Problems initializing FooterManipulator for docx", e);
	}
    }

    /**
     * Returns false only when an existing footer already holds a field whose instruction contains
     * PAGE; otherwise it adds the field and returns true.
     */
    public boolean addPageNumberingToFooter() throws InvalidFormatException
    {
	if (existsFooter)
	{
	    SdtContentBlock sdtContent = searchForSdtContentBlock(footer);
	    if (hasPagination(sdtContent))
	    {
		return false;
	    }
	    addFldSimpleToSdtContent(sdtContent);
	}
	else
	{
	    SdtContentBlock sdtContent = initializeFooter(footer);
	    addFldSimpleToSdtContent(sdtContent);
	    // The relationship id from registering the part is what links the footer reference to the
	    // new footer.
	    Relationship addTargetPart = word.getMainDocumentPart().addTargetPart(footer);
	    FooterReference ft = factory.createFooterReference();
	    ft.setType(HdrFtrRef.DEFAULT);
	    ft.setId(addTargetPart.getId());
	    // The footer reference goes into the body's section properties, which are created when
	    // absent.
	    SectPr sectPr = word.getMainDocumentPart().getJaxbElement().getBody().getSectPr();
	    if (sectPr == null)
	    {
		sectPr = factory.createSectPr();
		word.getMainDocumentPart().getJaxbElement().getBody().setSectPr(sectPr);
	    }
	    sectPr.getEGHdrFtrReferences().add(ft);
	    ft.setParent(sectPr);
	}
	return true;
    }
    
    /**
     * Returns true when an existing footer's first block holds any simple field, after removing
     * every element of that block; a footer without a field, or one created by this class, gives
     * false.
     */
    public boolean removePageNumbertingOfFooter()
    {
	if (existsFooter)
	{
	    JAXBElement<CTSimpleField> searchForFldSimpleTag = searchForFldSimpleTag(searchForSdtContentBlock(footer).getEGContentBlockContent());
	    if (searchForFldSimpleTag != null)
	    {
		// Calling the search again gets the same block, because the first call either found it or
		// appended it to the footer.
		SdtContentBlock sdtContent = searchForSdtContentBlock(footer);
		sdtContent.getEGContentBlockContent().clear();
		return true;
	    }
	}
	return false;
    }

    /**
     * Replaces the part's content with a footer holding one content-control block and returns that
     * block's empty content for the field paragraph.
     */
    private SdtContentBlock initializeFooter(FooterPart footerPart)
    {
	SdtPr sdtPr = factory.createSdtPr();
	initializeSdtPr(sdtPr);

	SdtContentBlock sdtContentBlock = factory.createSdtContentBlock();

	SdtBlock sdt = factory.createSdtBlock();
	sdt.setSdtPr(sdtPr);
	sdt.setSdtContent(sdtContentBlock);

	Ftr ftr = factory.createFtr();
	ftr.getEGBlockLevelElts().add(sdt);

	footerPart.setJaxbElement(ftr);
	return sdtContentBlock;
    }

    /**
     * Marks the control as a unique document part in the page-number gallery.
     */
    private void initializeSdtPr(SdtPr sdtPr)
    {

	CTSdtDocPart ctsdtdocpart = factory.createCTSdtDocPart();
	ctsdtdocpart.setDocPartUnique(new BooleanDefaultTrue());

	CTSdtDocPart.DocPartGallery docPartGallery = factory.createCTSdtDocPartDocPartGallery();
	docPartGallery.setVal("Page Numbers (Bottom of Page)");
	ctsdtdocpart.setDocPartGallery(docPartGallery);
	sdtPr.getRPrOrAliasOrLock().add(factory.createSdtPrDocPartObj(ctsdtdocpart));
    }

    private void addFldSimpleToSdtContent(SdtContentBlock sdtContent)
    {

	CTSimpleField ctSimple = factory.createCTSimpleField();
	// The MERGEFORMAT switch tells Word to keep the result's formatting when it refreshes the page
	// number.
	ctSimple.setInstr(" PAGE \\* MERGEFORMAT ");

	RPr rPr = factory.createRPr();
	rPr.setNoProof(new BooleanDefaultTrue());

	// The empty text is the field result, which Word fills with the page number when it displays
	// the footer.
	Text text = factory.createText();

	R run = factory.createR();
	run.getRunContent().add(rPr);
	run.getRunContent().add(text);
	ctSimple.getParagraphContent().add(run);

	JAXBElement<CTSimpleField> fldSimple = factory.createPFldSimple(ctSimple);

	PPr pPr = factory.createPPr();
	pPr.setPStyle(factory.createPPrBasePStyle());
	pPr.getPStyle().setVal("Footer");
	pPr.setJc(factory.createJc());
	pPr.getJc().setVal(JcEnumeration.CENTER);

	P para = factory.createP();
	para.getParagraphContent().add(pPr);
	para.getParagraphContent().add(fldSimple);

	sdtContent.getEGContentBlockContent().add(para);
    }

    /**
     * Returns the content of the first SdtBlock among the footer's top-level elements; when there
     * is none, it appends an empty one so that callers always get a block to write into.
     */
    private SdtContentBlock searchForSdtContentBlock(FooterPart existingFooterPart)
    {

	Ftr jaxbElement = existingFooterPart.getJaxbElement();

	for (Object o : jaxbElement.getEGBlockLevelElts())
	{
	    if (o instanceof SdtBlock)
	    {
		return (SdtContentBlock) ( (SdtBlock) o).getSdtContent();
	    }
	}
	SdtContentBlock sdtContentBlock = factory.createSdtContentBlock();
	SdtBlock sdt = factory.createSdtBlock();
	sdt.setSdtContent(sdtContentBlock);
	jaxbElement.getEGBlockLevelElts().add(sdt);
	return sdtContentBlock;
    }

    /**
     * Searches paragraphs and runs depth-first and returns the first simple field found, or null
     * when there is none.
     */
    private JAXBElement<CTSimpleField> searchForFldSimpleTag(List<Object> objects)
    {

	for (Object object : objects)
	{

	    if (object instanceof P)
	    {
		JAXBElement<CTSimpleField> found = searchForFldSimpleTag( ( (P) object ).getParagraphContent());
		if (found != null)
		{
		    return found;
		}
	    }
	    else if (object instanceof R)
	    {
		JAXBElement<CTSimpleField> found = searchForFldSimpleTag( ( (R) object ).getRunContent());
		if (found != null)
		{
		    return found;
		}
	    }
	    else if (object instanceof JAXBElement)
	    {

		// Fields come wrapped in JAXBElement, so the declared type tells a simple field apart from
		// other wrapped content.
		JAXBElement<?> possibleFdl = (JAXBElement<?>) object;
		if (CTSimpleField.class.equals(possibleFdl.getDeclaredType()))
		{
		    return (JAXBElement<CTSimpleField>) possibleFdl;
		}
	    }

	}
	return null;
    }

    /**
     * True when the first simple field's instruction contains PAGE anywhere; for example, " PAGE
     * \* MERGEFORMAT " matches, and so would any instruction containing those letters.
     */
    private boolean hasPagination(SdtContentBlock sdtContentBlock)
    {
	JAXBElement<CTSimpleField> searchForFldSimpleTag = searchForFldSimpleTag(sdtContentBlock.getEGContentBlockContent());
	if (searchForFldSimpleTag != null)
	{
	    System.out.println(searchForFldSimpleTag.getValue().getInstr());
	    if (searchForFldSimpleTag.getValue().getInstr().lastIndexOf("PAGE") != -1)
	    {
		return true;
	    }
	}
	return false;
    }

}
