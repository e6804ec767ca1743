/*
 * Prints the local host address from InetAddress.getLocalHost, or a stack trace if resolution
 * fails.
 */
package etest.service;

import java.net.InetAddress;

public class TestMain {

	public static void main(String[] args) {
		try {
			InetAddress localInetAddress = InetAddress.getLocalHost();
			System.out.println(String.valueOf(localInetAddress.getHostAddress()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
