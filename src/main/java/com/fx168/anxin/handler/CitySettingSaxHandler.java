/*
 * SAX handler that turns City elements into a Group of SettingCityInfo. startDocument makes a
 * fresh list, and startElement records the current tag and starts a new object at each City.
 * characters appends the text of CityNo, CityName and CityShortName to that object, and endElement
 * adds it to the list when City closes. Read getCitys only after parsing ends.
 */
package com.fx168.anxin.handler;

import com.fx168.anxin.types.Group;
import com.fx168.anxin.types.SettingCityInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CitySettingSaxHandler extends DefaultHandler {
	
    private Group<SettingCityInfo> Citys = null;
    /**
     * Local name of the element opened most recently; endElement resets it to null, so text
     * between a child's end and the next start tag is ignored.
     */
    private String tag = null;
    private SettingCityInfo City = null;
    /**
     * Null until startDocument has run.
     */
    public Group<SettingCityInfo> getCitys(){
           return Citys;
    }
    @Override
    public void startDocument() throws SAXException {
           Citys = new Group<SettingCityInfo>();
    }
    @Override
    public void startElement(String uri, String localName, String qName,
	    Attributes attributes) throws SAXException {
           tag = localName;
           // Matching uses localName, which SAX parsers fill only when namespace processing is on.
           if (localName.equals("City")){
                  City = new SettingCityInfo();
           }
    }
    @Override
    public void characters(char[] ch, int start, int length)
	    throws SAXException {
           // A text may come in several calls, so each part is added to the parts before it.
           if ("CityNo".equals(tag)) {
        	   City.setCityNo((City.getCityNo() == null ? "" : City.getCityNo()) + new String(ch, start, length));
           } else if("CityName".equals(tag)){
        	   City.setCityName((City.getCityName() == null ? "" : City.getCityName()) + new String(ch, start, length));
        	  
           } else if("CityShortName".equals(tag)) {
        	   City.setCityShortName((City.getCityShortName() == null ? "" : City.getCityShortName()) + new String(ch, start, length));
           } 
    }
    @Override
    public void endElement(String uri, String localName, String qName)
	    throws SAXException {
           // A City with none of the three child tags is still added, with its fields left null.
           if("City".equals(localName)) {
        	   Citys.add(City);
           }
           tag = null;
    }
}
