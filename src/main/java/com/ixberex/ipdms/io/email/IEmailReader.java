/*
 * Contract for turning a named email file into an EmailWrapper.
 */
package com.ixberex.ipdms.io.email;

import com.ixberex.ipdms.io.email.wrapper.EmailWrapper;

import java.io.File;

public interface IEmailReader {

	public EmailWrapper read(String filename, File emailFile);

}
