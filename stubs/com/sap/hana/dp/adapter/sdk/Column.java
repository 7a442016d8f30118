// Stand-in for the adapter SDK class Column, which comes only with the agent: one column of a table's definition.
package com.sap.hana.dp.adapter.sdk;

public class Column {

	private String name;
	private AdapterConstant.DataType dataType;
	private int length;
	private int precision;
	private int scale;
	private boolean primaryKey;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public AdapterConstant.DataType getDataType() { return dataType; }
	public void setDataType(AdapterConstant.DataType dataType) { this.dataType = dataType; }
	public int getLength() { return length; }
	public void setLength(int length) { this.length = length; }
	public int getPrecision() { return precision; }
	public void setPrecision(int precision) { this.precision = precision; }
	public int getScale() { return scale; }
	public void setScale(int scale) { this.scale = scale; }
	public boolean isPrimaryKey() { return primaryKey; }
	public void setPrimaryKey(boolean primaryKey) { this.primaryKey = primaryKey; }
}
