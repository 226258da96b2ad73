package com.ralvelor.swtools.common.utils.files;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFactoryConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@NonNullByDefault
public class XmlDomProvider {
	
	/**
	 * Logger for this class
	 */
	private static final Logger LOGGER = LogManager.getLogger(XmlDomProvider.class);


	
	/**
	 * Provide a new {@link XPathFactory} instance with secure processing enabled.
	 * 
	 * @return the new XPath factory instance
	 * @see XPathFactory
	 */
	public static XPathFactory createSafeXpathFactory() {
		// If secure processing cannot be enabled, the failure is only logged and the factory is
		// returned without it.
		XPathFactory instance = XPathFactory.newInstance();
		
	    try {
	    	instance.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
	    } catch (XPathFactoryConfigurationException ex) {
	    	LOGGER.log(Level.SEVERE, "Could not configure XPath factory", ex);
	    }

	    return instance;
	}
	
	/**
	 * @param iStrm the input stream to parse as W3C dom document
	 * @param fileName the file name of the input stream parameter
	 * @param namespaceAware whether the parser is namespace aware, <code>null</code> keeps the default
	 * @param disallowDoctypeDecl whether DOCTYPE declarations are rejected, <code>null</code> keeps the default
	 * @return the parsed document or <code>null</code> on failure
	 */
	@Nullable
	public static Document getAsW3CDom(@Nullable InputStream iStrm, String fileName, @Nullable Boolean namespaceAware, @Nullable Boolean disallowDoctypeDecl) {
		// A missing stream yields null without any log entry.
		if(iStrm == null)
			return null;
		
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			
			// Options given as null are not set at all, so the factory keeps its own default for
			// them.
			if(namespaceAware != null) {
				dbFactory.setNamespaceAware(namespaceAware);
			}
			
			/* never resolve external entities */
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			/* disallow handling of DOCTYPE reading, DOM reading only! */
			if(disallowDoctypeDecl != null) {
				// An unsupported feature name makes setFeature throw ParserConfigurationException,
				// which ends in the null return below.
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", disallowDoctypeDecl);			
			}
		
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document doc = db.parse(iStrm);
			
			/* set the file name to the dom user data */
			UtilsXmlDom.setFileNameToUserData(doc, fileName);
			
			return doc;
		} catch(SAXException | IOException | ParserConfigurationException ex) {
			// Configuration, parse and read failures all end here and are reported to the caller
			// only as null.
			LOGGER.log(Level.SEVERE, "Could not parse file '"+fileName+"' to W3C dom.", ex);
			/* could not parse file --> return null */
		}
		
		return null;
	}

	
	/**
	 * @param iStrm the input stream to parse as W3C dom document
	 * @param fileName the file name of the input stream parameter
	 * @param namespaceAware whether the parser is namespace aware, <code>null</code> keeps the default
	 * @return the parsed document or <code>null</code> on failure
	 */
	@Nullable
	public static Document getAsW3CDom(@Nullable InputStream iStrm, String fileName, @Nullable Boolean namespaceAware) {
		return getAsW3CDom(iStrm, fileName, namespaceAware, null);
	}
		
	/**
	 * @param fullPath the path of the XML file to parse
	 * @param namespaceAware whether the parser is namespace aware, <code>null</code> keeps the default
	 * @return the parsed document or <code>null</code> on failure
	 */
	@Nullable
	public static Document getAsW3CDom(String fullPath, @Nullable Boolean namespaceAware) {
		// The stream is closed here by try-with-resources even when parsing fails. An IOException
		// while opening or closing it also yields null.
		try (InputStream iStrm = UtilsDecryption.getFileInputStream(new File(fullPath));) {
			return getAsW3CDom(iStrm, fullPath, namespaceAware);
		} catch(IOException ex) {
			LOGGER.log(Level.SEVERE, "Could not find XML file: '"+fullPath+"'", ex);
		}
		
		return null;
	}	
}
