// Stand-in for the adapter SDK class ColumnReference, which comes only with the agent: a column of a select list.
package com.sap.hana.dp.adapter.sdk.parser;

public class ColumnReference extends ExpressionBase {

	private final String columnName;

	public ColumnReference(String columnName) {
		this.columnName = columnName;
	}

	/** The name without the double quotes of a quoted identifier, in which "" stands for one quote. */
	public String getUnquotedColumnName() {
		if (columnName.length() > 1 && columnName.startsWith("\"") && columnName.endsWith("\"")) {
			return columnName.substring(1, columnName.length() - 1).replace("\"\"", "\"");
		}
		return columnName;
	}
}
