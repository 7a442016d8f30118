/*
 * Serves table rows read from an HTTPS response. setData must first hand over the parser, the
 * response stream and the connection. On the first row request the whole stream is parsed by
 * SAXHandlerODataRows, which is given the position of each projected column. Each call then
 * returns the parsed row for the current row number, and executeStatementEnded closes the stream
 * and the connection.
 */
package quadatec;

import com.sap.hana.dp.adapter.sdk.AdapterException;
import com.sap.hana.dp.adapter.sdk.AdapterRow;
import com.sap.hana.dp.adapter.sdk.AdapterRowSet;
import com.sap.hana.dp.adapter.sdk.adapterbase.BaseAdapterClass;
import com.sap.hana.dp.adapter.sdk.adapterbase.TableLoader;
import com.sap.hana.dp.adapter.sdk.parser.ColumnReference;
import com.sap.hana.dp.adapter.sdk.parser.ExpressionBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;

import org.xml.sax.SAXException;

public class TableLoaderQuadaTec extends TableLoader {   	

	private SAXParser saxParser;
	private InputStream content;
	private SAXHandlerODataRows handler = null;
	private HttpsURLConnection connection;

	public TableLoaderQuadaTec(BaseAdapterClass adapter) {
		super(adapter);				
	}

	@Override
	protected Object getNextRowData(AdapterRowSet rows) throws AdapterException {

		// the whole response is parsed on the first row request
		if (getRowNumberToRead() == 0) {
			try {
				// Maps each projected column name to its position in the select list; projecting B
				// then A gives {B=0, A=1}. Each projection is cast to a plain column reference.
				HashMap<String, Integer> columnmapping = new HashMap<String, Integer>();
				final List<ExpressionBase> projections = getSDAProjections();
				
				int index = 0;
				for(ExpressionBase pr : projections) {
					ColumnReference cref = (ColumnReference)pr;
					columnmapping.put(cref.getUnquotedColumnName(), Integer.valueOf(index));
					index++;
				}				
										
				handler = new SAXHandlerODataRows(rows, columnmapping);
				// Parsing consumes the entire stream, so later row requests only read from the
				// handler.
				saxParser.parse(this.content, handler);			
			}
			catch (SAXException |IOException e) {
				throw new AdapterException (e);
			}			
		}		
		return handler.getParsedRow(getRowNumberToRead());	 
	}

	@Override
	protected void setColumnValue(int tablecolumnindex, int returncolumnindex, AdapterRow returnrow, Object value) throws AdapterException {
	}

	public void executeStatementEnded() throws AdapterException {	
		try {
			if (content != null) {
				this.content.close();
			}
		} 
		catch (IOException e) {
			// Even if closing fails, the stream reference is dropped.
			this.content = null;
		}	
		this.handler = null;
		this.content = null;
		this.saxParser = null;
		
		// The connection is disconnected only if setData supplied one.
		if (this.connection !=null) {
			this.connection.disconnect();
		}
	}

	public void close() throws AdapterException {
	}

	public void setData(SAXParser saxParser, InputStream content,
			HttpsURLConnection httpsConnection) {
		
		this.saxParser = saxParser;
		this.content = content;
		this.connection = httpsConnection;
	}	
}
