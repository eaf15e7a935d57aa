/*
 * Maps each online-service driver class to a stored form action and uses that action to build a
 * fresh flow bean for the class. Callers get the shared instance from the Spring application
 * context under the name "driverToFlowTranslator", and the map is filled through setTranslate.
 * getFlowBean looks the class up, casts the stored value to FlowFormAction and asks it for a new
 * flow bean instance.
 */
package com.ixberex.ipdms.domain.util;

import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.instrucao.action.FlowFormAction;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.spring.SpringAppContext;

import java.util.HashMap;
import java.util.Map;

public class DriverToFlowBeanTranslator {

	public static DriverToFlowBeanTranslator getInstance() {
		return (DriverToFlowBeanTranslator) SpringAppContext
				.getApplicationContext().getBean("driverToFlowTranslator");
	}

	private DriverToFlowBeanTranslator() {

	}

	private Map<Class<? extends IServicoOnline>, Object> translate = new HashMap<Class<? extends IServicoOnline>, Object>();

	public IFlowBean getFlowBean(
			Class<? extends IServicoOnline> servicoOnlineClass)
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException {
		if (servicoOnlineClass == null) {
			throw new NullPointerException(
					"ServicoOnline class is null! Impossible to retrieve Flow Bean.");
		}
		// Values are held as Object, so each mapped value must be a FlowFormAction or the cast
		// below throws ClassCastException.
		if (translate.containsKey(servicoOnlineClass)) {
			FlowFormAction flowFormAction = (FlowFormAction) translate
					.get(servicoOnlineClass);

			return flowFormAction.getFlowBeanNewInstance();
		} else {
			// An unmapped driver class is reported as ClassNotFoundException, even though the
			// class itself was loaded.
			throw new ClassNotFoundException(
					"Not found flow bean class for driver "
							+ servicoOnlineClass.getName());
		}
	}

	public Map<Class<? extends IServicoOnline>, Object> getTranslate() {
		return translate;
	}

	public void setTranslate(
			Map<Class<? extends IServicoOnline>, Object> translate) {
		this.translate = translate;
	}

}
