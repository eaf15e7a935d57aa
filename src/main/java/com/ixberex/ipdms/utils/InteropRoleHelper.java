/*
 * Reads the interop receiver-node flag from configuration and puts it in request attributes; the
 * interface's instance methods delegate to the static ones.
 */
package com.ixberex.ipdms.utils;

import javax.servlet.http.HttpServletRequest;

public class InteropRoleHelper implements IInteropRoleHelper {

	public static boolean isReceiver() {
		return ConfigEntryHelper.getBooleanValue("IPDMS_INTEROP_RECEIVER_NODE");
	}

	public static void setValueInRequest(HttpServletRequest request) {
		// The flag is read from configuration again on each call.
		request.setAttribute("IPDMSInteropReceiver", isReceiver());
	}

	@Override
	public boolean isReceiverNS() {
		return isReceiver();
	}

	@Override
	public void setValueInRequestNS(HttpServletRequest request) {
		setValueInRequest(request);
	}

}
