// Stand-in for the adapter SDK class AdapterException, which comes only with the agent: an error that reaches the host.
package com.sap.hana.dp.adapter.sdk;

public class AdapterException extends Exception {

	public AdapterException(Throwable cause) {
		super(cause);
	}
}
