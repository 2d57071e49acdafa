/*
 * SAX callback handler that turns period elements into NewsPaperPeriods objects. startDocument
 * creates a fresh list. startElement opens a new object on each period tag and records the current
 * tag, characters copies trimmed text into the open object according to that tag, and endElement
 * adds the finished object to the list. It matches on localName, so the parser must be
 * namespace-aware; getPeriods is read after parsing.
 */
package com.garrevex.android.module;

import android.util.Log;

import com.garrevex.android.entity.NewsPaperPeriods;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXForHandler extends DefaultHandler {
    private static final String TAG = "SAXForHandler";
    private List<NewsPaperPeriods> paperPeriodses;
    NewsPaperPeriods periods;
    private String perTag;

    /**
     * 获取解析准备的数据
     */
    public List<NewsPaperPeriods> getPeriods() {
        // Null before any parse starts; after a parse it is the handler's own list, not a copy.
        return paperPeriodses;
    }

    @Override
    public void endDocument() throws SAXException {
        Log.i(TAG, "***endDocument()***");

        super.endDocument();
    }

    @Override
    public void startDocument() throws SAXException {
        paperPeriodses = new ArrayList<>();
        Log.i(TAG, "***startDocument()***");
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if ("period".equals(localName)) {
            periods = new NewsPaperPeriods();

        }
        // Set for every element, not only the three fields that characters reads.
        perTag = localName;
        Log.i(TAG, qName + "***startElement()***");
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        Log.i(TAG, qName + "***endElement()***");
        if ("period".equals(localName)) {

            paperPeriodses.add(periods);
            periods = null;

        }
        // Cleared on every end tag so that whitespace between elements is not written into a
        // field.
        perTag = null;
        super.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String content = new String(ch, start, length).trim();
        if (!"".equals(content.trim())) {
            Log.i(TAG, "content: " + content.trim());
        }
        if ("period_name".equals(perTag)) {
            periods.setPeriodName(content);
        } else if ("period_date".equals(perTag)) {
            periods.setPeriod_date(content);
        } else if ("front_page".equals(perTag)) {
            periods.setFrontPage(content);
        }

        super.characters(ch, start, length);
    }
}
