/*
 * Contract for a source that returns a list of OptionValue choices.
 */
package com.ixberex.ipdms.modules.dynamicform.business;

import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;

import java.util.List;

public interface IExternalOptionFieldFiller  {

	List<OptionValue> getValues();

}
