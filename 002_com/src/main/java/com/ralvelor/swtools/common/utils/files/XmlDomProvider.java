/*
 * Builds XML parser, XPath, schema and validator objects with features that limit document type
 * declarations and external entities, and parses streams or files into W3C DOM documents. The
 * getAsW3CDom overloads funnel into the five-argument version, each shorter one passing null for
 * the options it lacks, and a null option leaves the parser default in place. The file-path
 * overload opens the file through UtilsDecryption, so encrypted and plain files parse alike.
 * Configuration failures are logged and the partly configured object is still returned, and parse
 * failures give a null document.
 */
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
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFactoryConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

@NonNullByDefault
public class XmlDomProvider {

    private static final Logger LOGGER = LogManager.getLogger(XmlDomProvider.class);

    /**
     * Feature URIs understood by Xerces-based parsers, including the one built into the JDK.
     */
    private static final String DISALLOW_DOCTYPE_DECL = "http://apache.org/xml/features/disallow-doctype-decl";
    private static final String DISALLOW_NONVALIDATING_LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
    private static final String DISALLOW_EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";
    private static final String DISALLOW_EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";

    public static XPathFactory createSafeXpathFactory() {
        final XPathFactory instance = XPathFactory.newInstance();
        try {
            // Secure processing makes the XPath engine enforce its processing limits; if the
            // feature is refused, the factory is returned with its defaults after logging.
            instance.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        } catch (XPathFactoryConfigurationException e) {
            LOGGER.log(Level.SEVERE, "Could not configure XPath factory", e);
        }
        return instance;
    }

    public static DocumentBuilderFactory createSafeDocumentBuilderFactory() {
        final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is always on for factories from this method, unlike getAsW3CDom,
        // where it is set only on request.
        dbFactory.setNamespaceAware(true);
        try {
            // The features are set in order inside one try, so a refused feature skips all the
            // ones after it. The doctype ban goes first, and with it any document containing a
            // DOCTYPE fails to parse.
            dbFactory.setFeature(DISALLOW_DOCTYPE_DECL, true);
            dbFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // external entities and DTDs are switched off (the features enable them when set)
            dbFactory.setFeature(DISALLOW_EXTERNAL_GENERAL_ENTITIES, false);
            dbFactory.setFeature(DISALLOW_EXTERNAL_PARAMETER_ENTITIES, false);
            dbFactory.setFeature(DISALLOW_NONVALIDATING_LOAD_EXTERNAL_DTD, false);
        } catch (ParserConfigurationException e) {
            LOGGER.log(Level.SEVERE, "Could not configure document builder factory", e);
        }
        return dbFactory;
    }

    /**
     * Leaves secure processing at the factory default.
     */
    public static @Nullable Document getAsW3CDom(@Nullable InputStream iStrm, String fileName, @Nullable Boolean namespaceAware, @Nullable Boolean disallowDoctypeDecl) {
        return getAsW3CDom(iStrm, fileName, namespaceAware, disallowDoctypeDecl, null);
    }

    public static @Nullable Document getAsW3CDom(@Nullable InputStream iStrm, String fileName, @Nullable Boolean namespaceAware, @Nullable Boolean disallowDoctypeDecl, @Nullable Boolean secureProcessing) {
        // A null stream gives null without logging, so the result of a failed open can be passed
        // straight in.
        if(iStrm == null) {
            return null;
        }
        
        try {
            // A fresh factory is built on every call rather than taken from
            // createSafeDocumentBuilderFactory, so only the options given here apply.
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            if (namespaceAware != null) {
                dbFactory.setNamespaceAware(namespaceAware);
            }
            if (disallowDoctypeDecl != null) {
                // true rejects any document with a DOCTYPE, and false accepts such documents.
                dbFactory.setFeature(DISALLOW_DOCTYPE_DECL, disallowDoctypeDecl);
            }
            // external entities and DTDs are switched off (the features enable them when set)
            dbFactory.setFeature(DISALLOW_EXTERNAL_GENERAL_ENTITIES, false);
            dbFactory.setFeature(DISALLOW_EXTERNAL_PARAMETER_ENTITIES, false);
            dbFactory.setFeature(DISALLOW_NONVALIDATING_LOAD_EXTERNAL_DTD, false);
            // XInclude processing is off, so include elements stay in the tree as ordinary
            // elements.
            dbFactory.setXIncludeAware(false);
            if (secureProcessing != null) {
                dbFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, secureProcessing);
            }
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            // The stream is not closed here; whoever opened it keeps ownership.
            Document doc = db.parse(iStrm);

            // The file name is attached to the document as user data through UtilsXmlDom.
            UtilsXmlDom.setFileNameToUserData(doc, fileName);
            return doc;
        } catch (SAXException | IOException | ParserConfigurationException e) {
            LOGGER.log(Level.SEVERE, new StringBuilder("Could not parse file '").append(fileName).append("' to W3C dom.").toString(), e);
        }
        
        return null;
    }

    public static @Nullable Document getAsW3CDom(@Nullable InputStream iStrm, String fileName, @Nullable Boolean namespaceAware) {
        // Leaves the doctype and secure processing features at their defaults.
        return getAsW3CDom(iStrm, fileName, namespaceAware, null);
    }

    public static @Nullable Document getAsW3CDom(String fullPath, @Nullable Boolean namespaceAware) {
        // try-with-resources closes the stream after parsing, whether or not parsing succeeds. An
        // IOException caught here comes from opening or closing the file, because parse errors are
        // handled inside the stream overload.
        try (InputStream iStrm = UtilsDecryption.getFileInputStream(new File(fullPath));){
            return getAsW3CDom(iStrm, fullPath, namespaceAware);
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, new StringBuilder("Could not find XML file: '").append(fullPath).append("'").toString(), e);
        }
        
        return null;
    }

    public static SchemaFactory createSafeSchemaFactory() {
        // Only the doctype ban is set here; a refusal is logged and the factory is returned
        // anyway.
        final SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try {
            factory.setFeature(DISALLOW_DOCTYPE_DECL, true);
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            LOGGER.log(Level.SEVERE, "Cannot not configure SchemaFactory factory", e);
        }
        return factory;
    }

    public static Validator createSafeValidator(Schema schema) {
        final Validator validator = schema.newValidator();
        try {
            // The features are set in order in one try, so a refused feature skips the ones after
            // it, and the validator is returned either way.
            validator.setFeature(DISALLOW_DOCTYPE_DECL, true);
            validator.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // external entities are switched off (the features enable them when set)
            validator.setFeature(DISALLOW_EXTERNAL_GENERAL_ENTITIES, false);
            validator.setFeature(DISALLOW_EXTERNAL_PARAMETER_ENTITIES, false);
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            LOGGER.log(Level.SEVERE, "Cannot not configure schema validator", e);
        }
        return validator;
    }
}
