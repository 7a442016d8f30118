// Stand-in for the adapter SDK class AdapterConstant, which comes only with the agent: the HANA data types a column can have.
package com.sap.hana.dp.adapter.sdk;

public class AdapterConstant {

	public enum DataType {
		NVARCHAR, NCLOB, REAL, DOUBLE, TIMESTAMP, TIME, INTEGER, SMALLINT, BIGINT, DECIMAL, BLOB, VARCHAR
	}
}
