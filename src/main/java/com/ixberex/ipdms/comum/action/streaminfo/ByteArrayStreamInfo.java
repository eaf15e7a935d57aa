/*
 * Each getInputStream call wraps the same array in a new stream, so every call reads the content
 * from its start.
 */
package com.ixberex.ipdms.comum.action.streaminfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.struts.actions.DownloadAction.StreamInfo;

/**
 * Download content held in memory; no bytes give an empty download.
 */
public class ByteArrayStreamInfo implements StreamInfo {

	private final String contentType;
	/**
	 * The array is kept without copying, so changes the caller makes after construction reach
	 * later streams.
	 */
	private final byte[] bytes;

	public ByteArrayStreamInfo(String contentType, byte[] bytes) {
		this.contentType = contentType;
		this.bytes = bytes != null ? bytes : new byte[0];
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(bytes);
	}
}
