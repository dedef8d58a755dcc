package start;

import android.util.Xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Stands in for the native expat parser behind Xml.parse, which the host here (Robolectric) lacks:
 * the JDK's namespace-aware SAX parser does the same work. Named in robolectric.properties.
 */
@Implements(Xml.class)
public class ShadowXml {
	@Implementation
	protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException e) {
			throw e;
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
}
