/*
 * Declares a single entry point that takes string parameters and returns an untyped result.
 */
package com.ixberex.ipdms.integration.innermodule;

import java.util.Map;

public interface IModuleIntegration {

	public Object execute(Map<String, String> parameters);

}
