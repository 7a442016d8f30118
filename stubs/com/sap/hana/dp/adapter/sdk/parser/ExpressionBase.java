// Stand-in for the adapter SDK class ExpressionBase, which comes only with the agent: one expression of a select list.
package com.sap.hana.dp.adapter.sdk.parser;

public abstract class ExpressionBase {
}
