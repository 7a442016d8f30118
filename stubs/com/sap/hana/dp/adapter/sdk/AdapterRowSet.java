// Stand-in for the adapter SDK class AdapterRowSet, which comes only with the agent: the rows of one read, in order.
package com.sap.hana.dp.adapter.sdk;

import java.util.ArrayList;
import java.util.List;

public class AdapterRowSet {

	private final List<AdapterRow> rows = new ArrayList<AdapterRow>();

	public AdapterRow newRow() {
		AdapterRow row = new AdapterRow();
		rows.add(row);
		return row;
	}

	public List<AdapterRow> getRows() {
		return rows;
	}
}
