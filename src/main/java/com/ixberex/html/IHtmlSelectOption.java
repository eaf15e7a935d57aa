package com.ixberex.html;

import java.io.Serializable;

/**
 * One option of an HTML select: the text shown and the value sent.
 */
public interface IHtmlSelectOption extends Serializable {

	/**
	 * Text shown to the user.
	 */
	String getTitle();

	/**
	 * Value sent with the form.
	 */
	String getValue();
}
