// Stand-in for the adapter SDK class BaseAdapterClass, which comes only with the agent: the base of an adapter that the host loads.
package com.sap.hana.dp.adapter.sdk.adapterbase;

public abstract class BaseAdapterClass {
}
