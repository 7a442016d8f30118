package quadatec;

import com.sap.hana.dp.adapter.sdk.AdapterException;
import com.sap.hana.dp.adapter.sdk.TableMetadata;
import com.sap.hana.dp.adapter.sdk.adapterbase.BaseAdapterClass;
import com.sap.hana.dp.adapter.sdk.parser.ExpressionBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The adapter that the host calls, opened on the https URL of an OData service. A table's rows
 * are at its href resolved against that URL, and its definition at that URL plus "/definition".
 */
public class AdapterQuadaTec extends BaseAdapterClass {

	private URL serviceurl;
	private SAXParserFactory factory;

	public void open(String url) throws AdapterException {
		try {
			// A malformed URL throws MalformedURLException, an IOException, so it reaches the host
			// as AdapterException.
			serviceurl = new URL(url);
		}
		catch (IOException e) {
			throw new AdapterException(e);
		}
		// The handlers match on localName, which only a namespace-aware parser fills.
		factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
	}

	/**
	 * Its unique names are the collections' hrefs, at the same index as their titles.
	 */
	public SAXHandlerODataTableList getTables() throws AdapterException {
		SAXHandlerODataTableList handler = new SAXHandlerODataTableList();
		parse(serviceurl, handler);
		return handler;
	}

	public TableMetadata importMetadata(String uniquename) throws AdapterException {
		TableMetadata table = new TableMetadata();
		parse(tableUrl(uniquename, "/definition"), new SAXHandlerODataTableDefinition(table));
		return table;
	}

	/**
	 * The host reads the rows from the returned loader, then calls its executeStatementEnded and close.
	 */
	public TableLoaderQuadaTec executeStatement(String uniquename, List<ExpressionBase> projections) throws AdapterException {
		try {
			// The connection is not disconnected here, unlike in parse, because the loader takes
			// over the stream and connection and keeps them open until the host ends the
			// statement.
			HttpsURLConnection connection = (HttpsURLConnection) tableUrl(uniquename, "").openConnection();
			TableLoaderQuadaTec loader = new TableLoaderQuadaTec(this);
			loader.setSDAProjections(projections);
			// An error status such as 404 makes getInputStream throw IOException, so a missing
			// table fails here, before any row is read.
			loader.setData(newParser(), connection.getInputStream(), connection);
			return loader;
		}
		catch (IOException e) {
			throw new AdapterException(e);
		}
	}

	private URL tableUrl(String uniquename, String suffix) throws AdapterException {
		try {
			return new URL(new URL(serviceurl, uniquename) + suffix);
		}
		catch (IOException e) {
			throw new AdapterException(e);
		}
	}

	private SAXParser newParser() throws AdapterException {
		try {
			// Each document gets its own parser, since a SAXParser holds the state of one parse at
			// a time.
			return factory.newSAXParser();
		}
		catch (ParserConfigurationException | SAXException e) {
			throw new AdapterException(e);
		}
	}

	private void parse(URL url, DefaultHandler handler) throws AdapterException {
		HttpsURLConnection connection = null;
		try {
			connection = (HttpsURLConnection) url.openConnection();
			try (InputStream content = connection.getInputStream()) {
				newParser().parse(content, handler);
			}
		}
		catch (SAXException | IOException e) {
			throw new AdapterException(e);
		}
		finally {
			// This is null when openConnection itself threw.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
