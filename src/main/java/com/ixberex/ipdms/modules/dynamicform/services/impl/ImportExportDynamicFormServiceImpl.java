/*
 * Turns a DynamicFormTemplate into a temporary XML file and reads one back, using an XStream
 * serializer that by default comes from the template repository. On export, the template goes
 * through the export manipulator and is serialized after an XML declaration naming the configured
 * encoding. On import, the object is deserialized and evicted, then rejected if its non-empty
 * external id already exists; otherwise it goes through the import manipulator and is saved and
 * flushed. Both methods read the serializer and encoding on each call, so the setters affect later
 * calls.
 */
package com.ixberex.ipdms.modules.dynamicform.services.impl;

import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.dynamicform.services.ImportExportDynamicFormService;
import com.ixberex.ipdms.modules.dynamicform.services.exception.DuplicatedIdExternoException;
import com.ixberex.ipdms.modules.dynamicform.services.exception.ImportExportDynamicFormException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

public class ImportExportDynamicFormServiceImpl implements ImportExportDynamicFormService {
	private static final int BUFFER = 1024;

	private final IFileEngine fileEngine;

	private XStream serializer;

	/**
	 * The same value names the declaration, the writer charset and the file charset, so all three
	 * stay in step.
	 */
	private String encoding = "ISO-8859-15";

	private final IDynamicFormTemplateRepository repository;

	private final IObjectManipulator<DynamicFormTemplate> exportManipulator;

	private final IObjectManipulator<DynamicFormTemplate> importManipulator;

	public ImportExportDynamicFormServiceImpl(IFileEngine fileEngine, IDynamicFormTemplateRepository repository,
			IObjectManipulator<DynamicFormTemplate> exportManipulator,
			IObjectManipulator<DynamicFormTemplate> importManipulator) {
		super();
		this.fileEngine = fileEngine;
		this.repository = repository;
		this.exportManipulator = exportManipulator;
		this.importManipulator = importManipulator;
		this.serializer = this.getDefaultSerializer();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixberex.ipdms.modules.dynamicform.services.ImportExportDynamicFormService#
	 * exportToXml(com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate)
	 */
	@Override
	public File exportToXml(DynamicFormTemplate dynamicForm) {
		try {
			DynamicFormTemplate objectToSerialize = exportManipulator.manipulate(dynamicForm);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER);
			// The declaration names the same encoding as the writer below, so a reader decodes the
			// bytes as they were written.
			baos.write(("<?xml version=\"1.0\" encoding=\"" + this.encoding + "\"?>\n").getBytes());

			ObjectOutputStream outputStream = serializer.createObjectOutputStream(new OutputStreamWriter(baos, this.encoding));
			try {
				outputStream.writeObject(objectToSerialize);
			} finally {
				// Closing flushes the writer into baos; the buffer is read only after this, so its
				// content is complete.
				outputStream.close();
			}

			// The prefix embeds the manipulated template's id; for example, id 42 gives
			// dynamicform_42_ with suffix xml.
			File outputFile = fileEngine.createTmpFile("dynamicform_" + objectToSerialize.getId() + "_", "xml");

			// The buffer is decoded and written with the same encoding, so the file holds the
			// characters the stream produced.
			FileUtils.writeStringToFile(outputFile, baos.toString(this.encoding), this.encoding);

			return outputFile;

		} catch (Exception e) {
			// Every failure, checked or unchecked, reaches the caller as
			// ImportExportDynamicFormException wrapping the cause.
			throw new ImportExportDynamicFormException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixberex.ipdms.modules.dynamicform.services.ImportExportDynamicFormService#
	 * importFromXml(java.io.File)
	 */
	@Override
	public DynamicFormTemplate importFromXml(File exportedXmlFile) {
		try {
			FileInputStream fis = new FileInputStream(exportedXmlFile);
			try {
				ObjectInputStream inputStream = serializer.createObjectInputStream(fis);
				DynamicFormTemplate o = (DynamicFormTemplate) inputStream.readObject();
				this.repository.evict(o);
				// A null or empty external id skips the lookup; a match stops the import before
				// the manipulator runs or anything is saved.
				if (StringUtils.isNotEmpty(o.getExternalId()) && this.repository.getByIdExterno(o.getExternalId()) != null)
					throw new DuplicatedIdExternoException(o.getExternalId());
				o = importManipulator.manipulate(o);
				this.repository.saveAndFlush(o);
				return o;
			} catch (DuplicatedIdExternoException e) {
				throw e;
			} catch (RuntimeException e) {
				// Other runtime failures, including a ClassCastException when the file holds
				// another type, become IllegalArgumentException with only the original message.
				throw new IllegalArgumentException(e.getMessage());
			} finally {
				// The stream is closed on every path, including the rethrows above.
				fis.close();
			}
		} catch (DuplicatedIdExternoException e) {
			// Exceptions already shaped by the inner block pass through unchanged; the rest, such
			// as a missing file, is wrapped.
			throw e;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new ImportExportDynamicFormException(e);
		}
	}

	/**
	 * @param serializer the serializer to set
	 */
	public void setSerializer(XStream serializer) {
		this.serializer = serializer;
	}

	/**
	 * @param encoding the encoding to set
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Called from the constructor; the result serves both directions until setSerializer replaces
	 * it.
	 */
	protected XStream getDefaultSerializer() {

		return RepositoryFactory.getDynamicFormTemplateRepository().getXstreamSerializer();

	}

}
