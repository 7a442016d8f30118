// Stand-in for the adapter SDK class TableMetadata, which comes only with the agent: a table's definition.
package com.sap.hana.dp.adapter.sdk;

import java.util.ArrayList;
import java.util.List;

public class TableMetadata {

	private final List<Column> columns = new ArrayList<Column>();

	public List<Column> getColumns() {
		return columns;
	}
}
