/*
 * Gathers the hash strings of HashableElement objects into one text, each wrapped in square
 * brackets, then digests that text with the given MessageDigest. Appending order changes the
 * result.
 */
package com.ixberex.ipdms.domain.business;

import java.security.MessageDigest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HashBuilder {
	private static final Log log = LogFactory.getLog(HashBuilder.class);
	
	private MessageDigest digest;
	private StringBuilder hashableString;

	public HashBuilder(MessageDigest digest) {
		this.digest = digest;
		this.hashableString = new StringBuilder();
	}

	public void appendElement(HashableElement element) {
		appendString(element);
	}

	private void appendString(HashableElement element) {
		String hashString = element.getHashString();
		log.debug("Adding hashString: " + hashString);
		// Brackets keep element boundaries: "ab" then "c" gives "[ab][c]", not the same as
		// "[a][bc]".
		hashableString.append("[").append(hashString).append("]");
	}

	public byte[] getHashResult() {
		// When nothing has been appended, it throws instead of hashing empty input.
		if (hashableString.length() == 0)
			throw new NullPointerException("Hashable String is empty!");
		String hashString = hashableString.toString();
		// getBytes uses the platform default charset. The collected text is kept, so repeated
		// calls hash the same input.
		return digest.digest(hashString.getBytes());
	}
}
