/*
 * Parses a city and zone configuration XML stream into a list of City objects. A SAX reader
 * streams the input through SAXXMLHandler, which builds the cities as elements close; the
 * handler's list is returned, and the parse is timed and logged.
 */
package eu.selveza.elmerio.ro.helper;

import android.util.Log;
import android.util.TimingLogger;

import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.model.City;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SAXXMLParser {

	public static final String TAG = "SAXXMLParser";

	public static List<City> parse(InputStream in){

		// Timp stamp logare durata parsing
		TimingLogger timings = new TimingLogger("Timing", "toata lista de zone/orase");
		timings.addSplit("Toata lista de orase/zone");


		// Stays null if parsing throws, so callers must handle a null result.
		List<City> parcare = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			SAXXMLHandler saxHandler = new SAXXMLHandler();
			xmlReader.setContentHandler(saxHandler);
			// Blocks until the whole stream is read; every handler callback runs within this call.
			xmlReader.parse(new InputSource(in));
			parcare = saxHandler.getParcare();
		} catch (Exception ex) {
			Log.e(TAG, "The XML parsing failed: " + ex.getMessage());
			LoggingManager.getInstance().log("[XML PARSING] The XML parsing failed: " + ex.getMessage());
		}
		
		// Adaugare timp stamp parsing
		timings.dumpToLog();


		return parcare;
	}
}
