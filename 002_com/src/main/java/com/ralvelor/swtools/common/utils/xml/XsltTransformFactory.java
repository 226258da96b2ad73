package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

/**
 * XSL transformations of XML documents.
 */
public class XsltTransformFactory {

	private static final @NonNull Logger LOGGER = LogManager.getLogger(XsltTransformFactory.class);

	private XsltTransformFactory() {
		// static methods only
	}

	/**
	 * Creates a transformer factory with secure processing on and with no access to external DTDs and stylesheets.
	 * If a feature cannot be set, the failure is only logged and the factory is returned anyway.
	 * @return the factory
	 */
	@SuppressWarnings("nls")
	public static @NonNull TransformerFactory createSafeTransformerFactory() {
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		} catch (TransformerConfigurationException | IllegalArgumentException e) {
			LOGGER.log(Level.SEVERE, "Could not configure transformer factory", e);
		}
		return factory;
	}

	/**
	 * Transforms the document with the XSL stylesheet.
	 * @param doc document to transform
	 * @param xslTransform stream of the XSL stylesheet
	 * @return the transformed document, or null (the reason is logged) if the transformation failed
	 */
	@SuppressWarnings("nls")
	public static @Nullable Document transform(@NonNull Document doc, @NonNull InputStream xslTransform) {
		try {
			Transformer transformer = createSafeTransformerFactory().newTransformer(new StreamSource(xslTransform));
			JDOMResult result = new JDOMResult();
			transformer.transform(new JDOMSource(doc), result);
			return result.getDocument();
		} catch (TransformerException e) {
			LOGGER.log(Level.SEVERE, "XSL transformation failed", e);
			return null;
		}
	}

	/**
	 * Reads the whole stream (UTF-8) into a string; the stream is not closed.
	 * @param stream stream to read
	 * @return the content of the stream
	 * @throws IOException if the stream cannot be read
	 */
	public static @NonNull String convertStreamToString(@NonNull InputStream stream) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = stream.read(buffer)) != -1) {
			output.write(buffer, 0, count);
		}
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}
}
