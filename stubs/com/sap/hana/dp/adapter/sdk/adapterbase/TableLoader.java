// Stand-in for the adapter SDK class TableLoader, which comes only with the agent: serves the rows of one select,
// and with read does the host's side of it.
package com.sap.hana.dp.adapter.sdk.adapterbase;

import com.sap.hana.dp.adapter.sdk.AdapterException;
import com.sap.hana.dp.adapter.sdk.AdapterRow;
import com.sap.hana.dp.adapter.sdk.AdapterRowSet;
import com.sap.hana.dp.adapter.sdk.parser.ExpressionBase;

import java.util.List;

public abstract class TableLoader {

	private List<ExpressionBase> projections;
	private int rowNumberToRead;

	public TableLoader(BaseAdapterClass adapter) {
	}

	protected abstract Object getNextRowData(AdapterRowSet rows) throws AdapterException;

	protected abstract void setColumnValue(int tablecolumnindex, int returncolumnindex, AdapterRow returnrow, Object value) throws AdapterException;

	protected int getRowNumberToRead() {
		return rowNumberToRead;
	}

	protected List<ExpressionBase> getSDAProjections() {
		return projections;
	}

	public void setSDAProjections(List<ExpressionBase> projections) {
		this.projections = projections;
	}

	/** Asks for rows, row number 0 first and one more after each row, until the loader answers null. */
	public void read(AdapterRowSet rows) throws AdapterException {
		while (getNextRowData(rows) != null) {
			rowNumberToRead++;
		}
	}
}
