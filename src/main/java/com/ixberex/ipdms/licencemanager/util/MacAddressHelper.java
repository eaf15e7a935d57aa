/*
 * Collects the hardware addresses of the host's network interfaces as raw byte arrays, and throws
 * a RuntimeException when the interfaces cannot be listed or none of them has an address.
 */
package com.ixberex.ipdms.licencemanager.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MacAddressHelper {

	public static List<byte[]> getServerMacAddresses() throws RuntimeException {

		List<byte[]> macList = new ArrayList<>();

		try {

			Enumeration<NetworkInterface>  en = NetworkInterface.getNetworkInterfaces();
			NetworkInterface iface = null;
			byte[] mac = null;

			while(en.hasMoreElements()) {

				iface = en.nextElement();
				if (iface != null) {

					// An interface with no hardware address returns null and is skipped.
					mac = iface.getHardwareAddress();
					if (mac != null) {
						macList.add(mac);
					}
				}
			}

		} catch (SocketException e) {
			throw new RuntimeException(e.getMessage());
		}

		// As a result, a returned list is never empty.
		if (macList.isEmpty()) {
			throw new RuntimeException("Network Interface's not found in server.");
		}

		return macList;
	}

	private MacAddressHelper() {}
}
