/*
 * Collects the collections of a service document, taking each collection's href and title. Three
 * flags track the service, workspace and collection nesting, so collection elements count only
 * inside a workspace inside a service. When a collection closes, its href and title are appended
 * to two parallel lists, with the title falling back to the href. The lists are created at
 * startDocument and read through the getters after parsing.
 */
package quadatec;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXHandlerODataTableList extends DefaultHandler {
	
    private boolean inservice = false;
    private boolean inworkspace = false;
    private boolean incollection = false;
    
    /**
     * Parallel lists: index i of each list belongs to the same collection.
     */
    private ArrayList<String> uniquenamelist = null;
	private ArrayList<String> titlelist = null;
    
    private String lasttext = null;
    private String uniquename = null;
    private String title = null;
    
	public SAXHandlerODataTableList() {		
	}
	
	@Override
	public void startDocument() throws SAXException {		
		uniquenamelist  = new ArrayList<String>();
		titlelist = new ArrayList<String>();
	}
	
	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		
		// Text is collected from each element's start, so whitespace before a title is not kept.
		lasttext = null;
        if (!inservice && "service".equals(localName)) {
        	inservice = true;
        }
        else if (inservice && !inworkspace && "workspace".equals(localName)) {
        	inworkspace = true;
        }
        else if (inservice && inworkspace && !incollection && "collection".equals(localName)) {
        	incollection = true;
        	// If the collection has no href attribute, getValue returns null and null is what gets
        	// stored.
        	uniquename = atts.getValue("href");
        	lasttext = null;
        	title = null;
        }       	
	}

	@Override
	public void endElement (String uri, String localName, String qName) throws SAXException {
		
		// A service end tag is acted on only after its workspace has closed.
		if (inservice && !inworkspace && "service".equals(localName)) {
			inservice = false;
		}
		else if (inworkspace && !incollection && "workspace".equals(localName)) {
			inworkspace = false;
		}
		else if (incollection && "collection".equals(localName)) {
			incollection = false;
        	uniquenamelist.add(uniquename);
        	// A collection without a title element is listed under its href.
        	if (title == null) {
        		title = uniquename;
        	}
        	titlelist.add(title);
		}
		else if (incollection && "title".equals(localName)) {
        	// lasttext holds all text read since the title's start tag.
        	title = lasttext;
		}
	}
	
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // A SAX parser may split text across several calls, so the chunks are joined.
        String chunk = new String(ch, start, length);
        lasttext = (lasttext == null) ? chunk : lasttext + chunk;
    }
  
    /**
     * Returns the list itself, which is null until a document has started.
     */
    public List<String> getTitles() {
    	
    	return this.titlelist;
    }
    
    public List<String> getUniquenames() {
    	
    	return this.uniquenamelist;
    }    
}
