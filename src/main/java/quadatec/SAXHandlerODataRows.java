package quadatec;

import com.sap.hana.dp.adapter.sdk.AdapterRow;
import com.sap.hana.dp.adapter.sdk.AdapterRowSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns the entries of an OData feed into rows. Each entry under feed becomes one row of rows,
 * and each child of its content/properties that columnmapping names is set at its mapped index.
 */
public class SAXHandlerODataRows extends DefaultHandler {

	private AdapterRowSet rows;
	private HashMap<String, Integer> columnmapping;
	private List<AdapterRow> parsedrows = new ArrayList<AdapterRow>();
	/**
	 * Local names from the root down to the current element, so a path can be matched, e.g. [feed,
	 * entry, content, properties, Name].
	 */
	private List<String> tree = new ArrayList<String>();

	private AdapterRow currentrow;
	private Integer currentindex;
	private String currentvalue;

	public SAXHandlerODataRows(AdapterRowSet rows, HashMap<String, Integer> columnmapping) {
		this.rows = rows;
		this.columnmapping = columnmapping;
	}

	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		tree.add(localName);

		// This relies on List.toString giving "[a, b]". Only an entry directly under the root feed
		// is a row.
		if (tree.toString().equals("[feed, entry]")) {
			currentrow = rows.newRow();
			// newRow already adds the row to rows. parsedrows keeps the same rows by index for
			// getParsedRow.
			parsedrows.add(currentrow);
		}
		else if (tree.size() == 5 && tree.subList(0, 4).toString().equals("[feed, entry, content, properties]")) {
			// null when the property is not selected, so its text is not kept
			currentindex = columnmapping.get(localName);
			currentvalue = null;
		}
	}

	@Override
	public void endElement (String uri, String localName, String qName) throws SAXException {
		// A property without text, such as one with m:null="true", stays null.
		if (tree.size() == 5 && currentindex != null) {
			currentrow.setColumnValue(currentindex, currentvalue);
			// Clearing the index stops the whitespace between properties from being added to a
			// value.
			currentindex = null;
		}
		tree.remove(tree.size() - 1);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// A parser may split one text across several calls, so the chunks are joined.
		if (currentindex != null) {
			String text = new String(ch, start, length);
			currentvalue = currentvalue == null ? text : currentvalue + text;
		}
	}

	/**
	 * Returns null past the last entry, which ends the read.
	 */
	public Object getParsedRow(int rownumber) {
		// rownumber counts from 0.
		return rownumber < parsedrows.size() ? parsedrows.get(rownumber) : null;
	}
}
