/*
 * Turns an XML description of an entity's properties into columns of the given TableMetadata. Each
 * start tag pushes its local name onto a stack, and the stack's list form, such as "[entry,
 * content, properties, nonNavigationProperties, element, name]", is looked up in a static table to
 * decide what a closing tag means. Opening a property element creates a fresh Column, closing its
 * child elements copies their collected text into that column, and closing the property element
 * maps the remembered type name to an adapter data type and appends the column. startDocument must
 * run before any element, since it creates the stacks.
 */
package quadatec;

import com.sap.hana.dp.adapter.sdk.AdapterConstant;
import com.sap.hana.dp.adapter.sdk.Column;
import com.sap.hana.dp.adapter.sdk.TableMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXHandlerODataTableDefinition extends DefaultHandler { 
    
	/**
	 * Stack of local names from the root to the current element; its toString form is the key into
	 * fireAt.
	 */
	private List<String> tree = null;	
	/**
	 * Column being filled between the start and end of a property element; it is null outside one,
	 * or after a viewable value of false has dropped it.
	 */
	private Column currentColumn;
	private String currenttreepath = null;
    /**
     * Attributes of each open element, pushed and popped at the same index as tree so both stay
     * the same length.
     */
    private List<Attributes> treeattributes = null;  
    
    private String lastString;
    /**
     * Type name read from the nested type/name element, used only when the enclosing property
     * element closes.
     */
    private String datatype;
    private TableMetadata table;
    /**
     * When true, getIntValue returns 0 without parsing.
     */
    private boolean isnull;

    
    private enum fireAtElements {
    	
    	ELEMENTROOT,
    	COLUMNNAME,
    	COLUMNDATATYPE,
    	COLUMNLENGTH,
    	COLUMNPRECISION,
    	COLUMNSCALE,
    	COLUMNKEY,
    	VIEWABLE
    }
    
    /**
     * Keys are full paths, so two elements both called name are told apart by depth: "...,
     * element, name" is the column name, while "..., element, type, name" is the type name.
     */
    private static HashMap<String,fireAtElements> fireAt = new HashMap<String, fireAtElements>();
    
    static {
    	fireAt.put("[entry, content, properties, nonNavigationProperties, element]",fireAtElements.ELEMENTROOT);
    	fireAt.put("[entry, content, properties, nonNavigationProperties, element, name]",fireAtElements.COLUMNNAME);
    	fireAt.put("[entry, content, properties, nonNavigationProperties, element, type, name]",fireAtElements.COLUMNDATATYPE);
    	fireAt.put("[entry, content, properties, nonNavigationProperties, element, maxLength]",fireAtElements.COLUMNLENGTH);
    	fireAt.put("[entry, content, properties, nonNavigationProperties, element, precision]",fireAtElements.COLUMNPRECISION);
    	fireAt.put("[entry, content, properties, nonNavigationProperties, element, scale]",fireAtElements.COLUMNSCALE);
    	fireAt.put("[entry, content, properties, nonNavigationProperties, element, businessKey]",fireAtElements.COLUMNKEY);
    	fireAt.put("[entry, content, properties, nonNavigationProperties, element, viewable]",fireAtElements.VIEWABLE);
    	} 

    
    public SAXHandlerODataTableDefinition(TableMetadata table) {
        this.table = table;
    }      
	
	@Override
	public void startDocument() throws SAXException {		
		tree = new ArrayList<String>();
		treeattributes = new ArrayList<Attributes>();		
		currenttreepath = null;
	}
	
	@Override
	public void endDocument() throws SAXException {
		tree = null;		
		currenttreepath = null;	
		treeattributes = null;
	}

	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		
		tree.add(localName);
        treeattributes.add(atts);
        currenttreepath = tree.toString();
        // Text is collected from each element's start, so whitespace before it is not kept.
        this.lastString = null;

        fireAtElements currentlevel = fireAt.get(currenttreepath);		
		
		if (currentlevel != null )  {

            if (currentlevel == fireAtElements.ELEMENTROOT)  	{
            	currentColumn = new Column();
            }
        }	
	}

	@Override
	public void endElement (String uri, String localName, String qName) throws SAXException {		        
        // Looked up before the pop at the end of this method, so the key is the path of the
        // element now closing.
        fireAtElements currentlevel = fireAt.get(currenttreepath);
		
		if (currentlevel != null) {

            switch (currentlevel) {
            
            	case ELEMENTROOT:
                	// A null column here means a viewable value of false dropped it, so nothing is
                	// added to the table.
                	if (currentColumn != null)  {   		
                		// This runs after all child elements have closed, so a length read from
                		// maxLength is already set when getDataType checks it.
                		currentColumn.setDataType(getDataType(currentColumn, datatype)); 
                		this.table.getColumns().add(currentColumn);
                		currentColumn = null;
                	}
                	break;                	
	            case COLUMNNAME:
	            	currentColumn.setName(this.lastString);
	                break;
	            case COLUMNDATATYPE:
	            	datatype = this.lastString;
	            	break;
	            case COLUMNLENGTH:
	                currentColumn.setLength(getIntValue(this.lastString));
	                break;
	            case COLUMNPRECISION:
	                currentColumn.setPrecision(getIntValue(this.lastString));
	                break;
	            case COLUMNSCALE:
	                currentColumn.setScale(getIntValue(this.lastString));
	                break;
	            case COLUMNKEY:
	            	// Only the exact text "true" marks a key column; any other text, or none,
	            	// gives false.
	            	currentColumn.setPrimaryKey((this.lastString != null && this.lastString.equals("true")));
	                break;
	                
	            case VIEWABLE:
	            	// non-viewable columns are dropped
	            	if (this.lastString != null && this.lastString.equals("false")) {
	            		currentColumn = null;
	            	}	            	
	                break;            	
            }
        }	
			
		int treelastindex = tree.size()-1;
    	tree.remove(treelastindex);
    	treeattributes.remove(treelastindex);    	
    	currenttreepath = tree.toString();  
    	// Clearing here means a parent sees only text after its last child's end tag, while a leaf
    	// element keeps its whole text.
    	this.lastString = null;
	}
	
	/**
	 * Returns 0 for null or non-numeric text, because Integer.valueOf throws NumberFormatException
	 * and the catch turns that into 0; "40" gives 40.
	 */
	private int getIntValue(String value) {
		try {
			if (isnull) {
				return 0;
			}
			return Integer.valueOf(value);				
		} 
		catch (Exception e) {
			return 0;
		}			
	}
	
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
    	// A SAX parser may split text across several calls, for example around an entity
    	// reference, so the chunks are joined.
    	String chunk = new String(ch, start, length);
    	this.lastString = (this.lastString == null) ? chunk : this.lastString + chunk;
    }
    
	/**
	 * Picks the adapter data type from the type name, using the column's length where it matters:
	 * "string" with maxLength 40 becomes NVARCHAR, while "string" with no maxLength (length 0)
	 * becomes NCLOB.
	 */
	private AdapterConstant.DataType getDataType(Column col, String odatatype) {
    	
    	AdapterConstant.DataType hanadatatype = null;
    	    	
    	// A switch on a null String throws NullPointerException, so this needs a type name to have
    	// been read.
    	switch (odatatype) {
    	
    	case "string": 
    		if (col.getLength() != 0) {
     			hanadatatype = AdapterConstant.DataType.NVARCHAR;
     		}
     		else {
     			hanadatatype = AdapterConstant.DataType.NCLOB;
     		}
    		break;
    	case "float": 
    		hanadatatype = AdapterConstant.DataType.REAL; 
    		break;
    	case "double": 
    		hanadatatype = AdapterConstant.DataType.DOUBLE; 
    		break;
    	case "datetimeoffset": 
    		hanadatatype = AdapterConstant.DataType.TIMESTAMP; 
    		break;
    	case "datetime": 
    		hanadatatype = AdapterConstant.DataType.TIMESTAMP; 
    		break;   		
    	case "time": 
    		hanadatatype = AdapterConstant.DataType.TIME; 
    		break;
    	case "int": 
    		hanadatatype = AdapterConstant.DataType.INTEGER; 
    		break;    	
    	case "sbyte": 
    	case "short": 
    	case "byte": 
    	case "bool": 
    		hanadatatype = AdapterConstant.DataType.SMALLINT; 
    		break;
    	case "long": 
    		hanadatatype = AdapterConstant.DataType.BIGINT; 
    		break;
    	case "decimal": 
    		hanadatatype = AdapterConstant.DataType.DECIMAL; 
    		break;
    	case "binary": 
    		hanadatatype = AdapterConstant.DataType.BLOB; 
    		break;
    	// A guid becomes VARCHAR with length 32 unless maxLength already set a length.
    	case "guid":
    		hanadatatype = AdapterConstant.DataType.VARCHAR; 
    		if (col.getLength() == 0) {
    			col.setLength(32);
    		}
    		break;
    	// Unknown type names follow the same length rule as "string" and are also printed to
    	// standard output.
    	default: 
    		if (col.getLength() != 0) {
     			hanadatatype = AdapterConstant.DataType.NVARCHAR;
     		}
     		else {
     			hanadatatype = AdapterConstant.DataType.NCLOB;
     		}
    		System.out.println(odatatype); 
    		break;
    	}    	    	
    	
		return hanadatatype;

    }	
}
