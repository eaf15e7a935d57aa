/*
 * Computes hex-encoded digests that seal records. It takes SHA-512 over a log entry with its
 * certificate info and optional dynamic form data, SHA-512 over a document entity, and MD5 over a
 * file's raw bytes. checkHash ties these together: it recomputes the document digest, and for
 * non-physical documents the file MD5, then compares them with the values stored on the document.
 * Each call builds its own MessageDigest, so no digest state is shared between calls.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;

public final class HashBuilderHelper {

	/**
	 * Returns a new SHA-512 builder on each call, because a MessageDigest accumulates input and
	 * cannot serve two hashes at once; a missing algorithm is rethrown unchecked.
	 */
	private static HashBuilder getHashBuilderInstance() {
		try {
			return new HashBuilder(MessageDigest.getInstance("SHA-512"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Gera o hash SHA-512 do registo de log juntamente com os dados do formulário
	 * @param soLog registo de log
	 * @param formInstance dados do formulário, pode ser null
	 * @return hash em hexadecimal
	 */
	public static String getHash(SoLog soLog, IDynamicFormInstance formInstance) {
		HashBuilder hashBuilder = getHashBuilderInstance();
		hashBuilder.appendElement(soLog);
		// Certificate info is optional; when present it is appended right after the log itself.
		if (soLog.getCertificateInfo() != null) {
			hashBuilder.appendElement(soLog.getCertificateInfo());
		}
		
		if (formInstance != null) {
			hashBuilder.appendElement(formInstance);
			// Each field is appended before its indexed sub-fields, so the input follows the
			// form's field tree depth-first.
			for (IGenericFieldInstance field : formInstance.getValues()) {
				hashBuilder.appendElement(field);
				if (CollectionUtils.isNotEmpty(field.getFields())) {
					for (IndexedFieldInstance iField : field.getFields()) {
						hashBuilder.appendElement(iField);
					}
				}
			}
		}
		
		// Hex encoding of the 64-byte SHA-512 digest gives 128 lowercase characters.
		byte[] hashInByteArray = hashBuilder.getHashResult();
		return Hex.encodeHexString(hashInByteArray);
	}
		
	public static String getHash(SoLog soLog) {
	    // Loads the form instance tied to this log; when the repository returns null, only the log
	    // and its certificate info are hashed.
	    return getHash(
	            soLog, RepositoryFactory.getDynamicFormInstanceRepository().getBySoLog(soLog));
	}

	public static String getHashForDocumento(Documento documento) {
		try {
			// Same SHA-512 construction, fed only the document entity and not the file content,
			// which is covered separately by the MD5 check.
			HashBuilder hashBuilder = new HashBuilder(MessageDigest.getInstance("SHA-512"));
			hashBuilder.appendElement(documento);
			byte[] hashInByteArray = hashBuilder.getHashResult();
			return (Hex.encodeHexString(hashInByteArray));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}		
	}

	public static boolean checkHash(Documento documento) {
		
		String md5Hash = null;
		
		// Only non-physical documents read their file and compare its MD5.
		if (!documento.isDocumentoFisico()) {
			// Calcula o hash MD5 do arquivo
			try {
				File file = FileManagerFactory.get(documento).getFile(documento);
				md5Hash = getFileMd5HashString(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Both the recomputed SHA-512 of the entity and the MD5 of the file must equal the
			// values stored on the document.
			return ArrayUtils.isEquals(documento.getHash(), getHashForDocumento(documento))
					&&
					md5Hash != null
					&&
					ArrayUtils.isEquals(documento.getMd5FileHash(), md5Hash);
		}
		
		// Documento Fisico
		return ArrayUtils.isEquals(documento.getHash(), getHashForDocumento(documento))
				&&
				ArrayUtils.isEquals(documento.getMd5FileHash(), md5Hash);
	}
	
	public static String getFileMd5HashString(File file) throws IOException {
		// Reads the whole file into memory before hashing, so memory use grows with file size.
		return getFileMd5HashString(FileUtils.readFileToByteArray(file));
	}
	
	public static String getFileMd5HashString(byte[] fileData) throws IOException {
		byte[] fileHash = computeHashForFile(fileData);
		// MD5 yields 16 bytes, so the result is 32 hex characters.
		return Hex.encodeHexString(fileHash);
	}
	
	private static byte[] computeHashForFile(byte[] filedata) {
		try {
			MessageDigest complete = MessageDigest.getInstance("MD5");
			complete.update(filedata);
			return complete.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static boolean isEquals(String oldHash, String newHash) {
		// Plain string equality; oldHash must not be null.
		return oldHash.equals(newHash);
	}

	private HashBuilderHelper() {}
	
}
