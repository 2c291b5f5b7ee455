/*
 * SAX handler that builds a Group of SettingInstitutionInfo from Institution elements.
 * startDocument makes a fresh list, and startElement records the current tag and starts a new
 * object at each Institution. characters appends InstitutionNo and InstitutionName text to that
 * object, and endElement adds it to the list when Institution closes. Read getInstitutions only
 * after parsing ends.
 */
package com.fx168.anxin.handler;

import com.fx168.anxin.types.Group;
import com.fx168.anxin.types.SettingInstitutionInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InstitutionSettingSaxHandler extends DefaultHandler {
	
    private Group<SettingInstitutionInfo> Institutions = null;
    /**
     * Local name of the element opened most recently; endElement resets it to null, so whitespace
     * after a child closes is not appended.
     */
    private String tag = null;
    private SettingInstitutionInfo Institution = null;
    /**
     * Null until startDocument has run.
     */
    public Group<SettingInstitutionInfo> getInstitutions(){
           return Institutions;
    }
    @Override
    public void startDocument() throws SAXException {
           Institutions = new Group<SettingInstitutionInfo>();
    }
    @Override
    public void startElement(String uri, String localName, String qName,
	    Attributes attributes) throws SAXException {
           tag = localName;
           // Matching uses localName, which SAX parsers fill only when namespace processing is on.
           if (localName.equals("Institution")){
                  Institution = new SettingInstitutionInfo();
           }
    }
    @Override
    public void characters(char[] ch, int start, int length)
	    throws SAXException {
           // A text may come in several calls, so each part is added to the parts before it.
           if ("InstitutionNo".equals(tag)) {
        	   Institution.setInstitutionNo((Institution.getInstitutionNo() == null ? "" : Institution.getInstitutionNo()) + new String(ch, start, length));
           } else if("InstitutionName".equals(tag)){
        	   Institution.setInstitutionName((Institution.getInstitutionName() == null ? "" : Institution.getInstitutionName()) + new String(ch, start, length));
           }
    }
    @Override
    public void endElement(String uri, String localName, String qName)
	    throws SAXException {
           // An Institution with no child text is still added, with its fields left null.
           if("Institution".equals(localName)) {
        	   Institutions.add(Institution);
           }
           tag = null;
    }
}
