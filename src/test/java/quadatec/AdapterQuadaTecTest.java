package quadatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sap.hana.dp.adapter.sdk.AdapterException;
import com.sap.hana.dp.adapter.sdk.AdapterRow;
import com.sap.hana.dp.adapter.sdk.AdapterRowSet;
import com.sap.hana.dp.adapter.sdk.Column;
import com.sap.hana.dp.adapter.sdk.parser.ColumnReference;
import com.sap.hana.dp.adapter.sdk.parser.ExpressionBase;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ODataService;

public class AdapterQuadaTecTest {

	private static HttpsServer service;
	/**
	 * Shared by all tests, so it is only usable after startService has opened it.
	 */
	private static AdapterQuadaTec adapter = new AdapterQuadaTec();

	@BeforeClass
	public static void startService() throws Exception {
		// Port 0 takes a free port, and getAddress().getPort() gives the one actually bound for
		// the adapter's URL.
		service = ODataService.start(0, Paths.get("stubs/sample"));
		adapter.open("https://localhost:" + service.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopService() {
		service.stop(0);
	}

	@Test
	public void listsTablesWithHrefAsTitleWhereThereIsNone() throws Exception {
		SAXHandlerODataTableList tables = adapter.getTables();
		// Suppliers has the same value in both lists, the case the test's name describes.
		assertEquals(Arrays.asList("Products", "Suppliers"), tables.getUniquenames());
		assertEquals(Arrays.asList("Bread & more", "Suppliers"), tables.getTitles());
	}

	@Test
	public void importsViewableColumnsWithHanaTypes() throws Exception {
		List<String> columns = new ArrayList<String>();
		for (Column c : adapter.importMetadata("Products").getColumns()) {
			columns.add(c.getName() + " " + c.getDataType() + " " + c.getLength() + " " + c.getPrecision() + " "
					+ c.getScale() + " " + c.isPrimaryKey());
		}
		// The umlaut and sharp s are written as escapes, so the check does not depend on the
		// source file's encoding.
		assertEquals(Arrays.asList("ProductID BIGINT 0 0 0 true", "Name NVARCHAR 40 0 0 false",
				"Description NCLOB 0 0 0 false", "Price DECIMAL 0 10 2 false", "Released TIMESTAMP 0 0 0 false",
				"Guid VARCHAR 32 0 0 false", "Gr\u00f6\u00dfe NVARCHAR 10 0 0 false"), columns);
	}

	@Test
	public void readsRowsInSelectOrder() throws Exception {
		// The values land at indexes 0 to 3 in this select order, not in the order of the feed's
		// properties.
		List<ExpressionBase> select = Arrays.asList(new ColumnReference("Price"), new ColumnReference("Name"),
				new ColumnReference("ProductID"), new ColumnReference("Description"));
		TableLoaderQuadaTec loader = adapter.executeStatement("Products", select);
		AdapterRowSet rows = new AdapterRowSet();
		loader.read(rows);
		loader.executeStatementEnded();

		List<String> lines = new ArrayList<String>();
		for (AdapterRow row : rows.getRows()) {
			lines.add(row.getColumnValue(0) + "|" + row.getColumnValue(1) + "|" + row.getColumnValue(2) + "|"
					+ row.getColumnValue(3));
		}
		// Bread's missing Description stays null, and "Salt & Pepper" shows the parser decoding
		// the escaped ampersand.
		assertEquals(Arrays.asList("2.50|Bread|1|null", "null|Salt & Pepper|2|Two mills", "1.20|Milk|3|Whole"), lines);
	}

	@Test
	public void endingTheStatementUnreadReleasesTheStream() throws Exception {
		TableLoaderQuadaTec loader = adapter.executeStatement("Products", new ArrayList<ExpressionBase>());
		// Reads the loader's private stream by reflection, since no getter exposes it.
		Field content = TableLoaderQuadaTec.class.getDeclaredField("content");
		content.setAccessible(true);
		InputStream stream = (InputStream) content.get(loader);
		loader.executeStatementEnded();
		// No row was read, so this passes only if executeStatementEnded itself closes the stream.
		assertThrows(IOException.class, () -> stream.read());
	}

	@Test
	public void failedRequestReachesTheHostAsAdapterException() {
		// The service answers 404 for Missing, so getInputStream throws an IOException, which the
		// adapter wraps in AdapterException.
		assertThrows(AdapterException.class, () -> adapter.importMetadata("Missing"));
		assertThrows(AdapterException.class, () -> adapter.executeStatement("Missing", new ArrayList<ExpressionBase>()));
	}
}
