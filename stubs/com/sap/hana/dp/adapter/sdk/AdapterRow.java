// Stand-in for the adapter SDK class AdapterRow, which comes only with the agent: one row of a read, its values by column index.
package com.sap.hana.dp.adapter.sdk;

import java.util.HashMap;

public class AdapterRow {

	private final HashMap<Integer, Object> values = new HashMap<Integer, Object>();

	public void setColumnValue(int index, Object value) {
		values.put(index, value);
	}

	public Object getColumnValue(int index) {
		return values.get(index);
	}
}
