// Stand-in for the agent that loads the adapter, doing the host's part and no more:
// Agent URL TABLE COLUMN... prints the service's tables, TABLE's columns, and the rows of a select of COLUMNs from TABLE.
package standin;

import com.sap.hana.dp.adapter.sdk.AdapterException;
import com.sap.hana.dp.adapter.sdk.AdapterRow;
import com.sap.hana.dp.adapter.sdk.AdapterRowSet;
import com.sap.hana.dp.adapter.sdk.Column;
import com.sap.hana.dp.adapter.sdk.parser.ColumnReference;
import com.sap.hana.dp.adapter.sdk.parser.ExpressionBase;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import quadatec.AdapterQuadaTec;
import quadatec.SAXHandlerODataTableList;
import quadatec.TableLoaderQuadaTec;

public class Agent {

	public static void main(String[] args) throws AdapterException {
		AdapterQuadaTec adapter = new AdapterQuadaTec();
		adapter.open(args[0]);

		SAXHandlerODataTableList tables = adapter.getTables();
		for (int i = 0; i < tables.getUniquenames().size(); i++) {
			System.out.println(tables.getUniquenames().get(i) + "\t" + tables.getTitles().get(i));
		}

		for (Column c : adapter.importMetadata(args[1]).getColumns()) {
			System.out.println(c.getName() + "\t" + c.getDataType() + "\t" + c.getLength() + "\t" + c.getPrecision()
					+ "\t" + c.getScale() + "\t" + c.isPrimaryKey());
		}

		List<ExpressionBase> projections = new ArrayList<ExpressionBase>();
		for (int i = 2; i < args.length; i++) {
			projections.add(new ColumnReference(args[i]));
		}
		TableLoaderQuadaTec loader = adapter.executeStatement(args[1], projections);
		AdapterRowSet rows = new AdapterRowSet();
		try {
			loader.read(rows);
		}
		finally {
			loader.executeStatementEnded();
			loader.close();
		}
		for (AdapterRow row : rows.getRows()) {
			StringJoiner line = new StringJoiner("\t");
			for (int i = 0; i < projections.size(); i++) {
				line.add(String.valueOf(row.getColumnValue(i)));
			}
			System.out.println(line);
		}
	}
}
