/*
 * JDOM-based static helpers for reading, writing, comparing, saving and validating XML.
 * writeElement and writeArray/writeList create or update a named child under a parent element.
 * loadArray and loadList read back the "Line" children that writeArray produces. The string,
 * stream and file helpers turn elements into text or bytes and parse them back. compareElements
 * walks two trees recursively and fills caller-supplied collector elements. validXml fetches a
 * remote XSD into UtilsCache before validating.
 */
package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cache.UtilsCache;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

/**
 * Every member is static; the only state besides constants is the logger.
 */
public class UtilsXML {
	/**
	 * Name of each item element written by writeArray; the loaders match it case-insensitively, so
	 * "line" children are read too.
	 */
	public final static @NonNull String LIST_LINE = "Line";
	/**
	 * Attribute holding the item count written by writeArray; loadArray and loadList count the
	 * children themselves instead of reading it.
	 */
	public final static @NonNull String LIST_LINES_COUNT = "lines_count";

	public final static @NonNull String TRUE = "true";
	public final static @NonNull String FALSE = "false";

	public final static @NonNull String XML_TAG_START = "<";
	public final static @NonNull String XML_TAG_END = ">";

	/** Local logger */
	private static @NonNull Logger LOGGER = LogManager.getLogger(UtilsXML.class);

	public static Element writeElement(Element rootElement, String name, Object value) {
		return writeElement(rootElement, name, value, -1);
	}

	public static Element writeElement(Element rootElement, String name, boolean value) {
		return writeElement(rootElement, name, value ? TRUE : FALSE, -1);
	}

	public static Element writeElement(Element rootElement, String name, int value) {
		return writeElement(rootElement, name, String.valueOf(value), -1);
	}

	/**
	 * Reuses the first child called name, or creates it, then optionally repositions it and sets
	 * its content from value. Returns null for an unsupported value type, but by then the child
	 * has already been created or moved in the tree.
	 */
	public static Element writeElement(Element rootElement, String name, Object value, int index) {
		Element element = rootElement.getChild(name);
		if (element == null) {
			element = new Element(name);
			// A negative index appends. An index past the child count throws from the live
			// children list, and the catch appends instead.
			if (index >= 0) {
				try {
					rootElement.getChildren().add(index, element);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Failed to add XML element to specified index", e);
					rootElement.addContent(element);
				}
			} else {
				rootElement.addContent(element);
			}
		} else {
			// Only -1 leaves an existing child where it is; any other index moves it.
			if (index != -1) {
				// Removing the child shifts later positions down by one, so the target is
				// adjusted: with children [a,b,c], moving a to index 2 gives existingIndex 0 < 2,
				// index 1, list [b,c] after removal, result [b,a,c].
				int existingIndex = getElementIndex(rootElement, name);
				if (existingIndex < index)
					index--;
				rootElement.removeContent(element);
				// The element must have no parent before the children list accepts it again.
				element.detach();
				try {
					rootElement.getChildren().add(index, element);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace(); // FIXME: add a correct exception handling
					rootElement.addContent(element);
				}
			}

		}
		// A null value leaves the existing text untouched, so the call only ensures the child
		// exists and, if asked, positions it.
		if (value != null) {
			if (value instanceof String)
				element.setText((String) value);
			else if (value instanceof Integer)
				element.setText(String.valueOf(value));
			else if (value instanceof BigInteger)
				element.setText(((BigInteger) value).toString());
			else if (value instanceof Long)
				element.setText(String.valueOf(value));
			else if (value instanceof Boolean)
				element.setText(((Boolean) value) ? TRUE : FALSE);
			else if (value instanceof Element)
				element.setContent(((Element) value).cloneContent());
			else {
				// Types such as Double or Float reach here; a stack trace is printed rather than
				// thrown.
				Exception e = new Exception("UtilsXML.writeElement do not support this class as paramter: " + value.getClass().getName());
				e.printStackTrace();
				return null;
			}
		}

		return element;
	}

	/**
	 * JDOM removes only the first child with that name; false means no such child existed.
	 */
	public static boolean removeElement(Element rootElement, String elementName) {
		Element element = rootElement.getChild(elementName);
		if (element != null)
			return rootElement.removeChild(elementName);
		return false;
	}

	/**
	 * Utility method to convert an element to a string
	 *
	 * @param xmlElement
	 * @return a string representation of the xmlElement
	 */
	public static @Nullable String elementToString(Element xmlElement) {
		if (xmlElement != null) {
			// Pretty format indents the output and includes the element's own start and end tags.
			XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
			return xmlOutputter.outputString(xmlElement);
		}
		return null;
	}
	public static @Nullable String elementContentToString(Element xmlElement) {
		if (xmlElement != null) {
			// Raw format, and only the children and text are written, without the wrapping tag of
			// xmlElement.
			XMLOutputter xmlOutputter = new XMLOutputter();
			return xmlOutputter.outputString(xmlElement.getContent());
		}
		return null;
	}

	/**
	 * Both null input and malformed XML yield null, the latter through readElement.
	 */
	public static @Nullable Element stringToElement(String xmlContent) {
		if (xmlContent == null)
			return null;
		StringReader reader = new StringReader(xmlContent);

		Element xmlElement = readElement(reader);

		return xmlElement;
	}

	public static @Nullable Element readElement(Reader reader) {
		Document resultDoc = null;
		SAXBuilder builder = new SAXBuilder();
		// No DTD validation, and external general and parameter entities are not loaded, so
		// parsing never fetches content from outside the string.
		builder.setValidation(false);
		builder.setReuseParser(true);
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			resultDoc = builder.build(reader);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed parsing XML content" + e.getMessage(), e);
			return null;
		}
		if (resultDoc == null)
			return null;
		// The returned root is still attached to its Document.
		return resultDoc.getRootElement();
	}

	/**
	 * Two passes: the first counts matching "Line" children to size the array, the second fills
	 * it. For <tag><Line>a</Line><x/><Line>b</Line></tag> the result is ["a","b"]. A missing tag
	 * gives null; a tag without lines gives an empty array.
	 */
	public static @Nullable String[] loadArray(Element rootElement, String tagName) {
		Element element = rootElement.getChild(tagName);
		if (element == null)
			return null;

		List<Element> linesList = element.getChildren();

		int i = 0;
		Iterator<Element> iterator = linesList.iterator();
		while (iterator.hasNext()) {
			Element elementLine = iterator.next();
			if (!elementLine.getName().equalsIgnoreCase(LIST_LINE))
				continue;
			i++;
		}
		String[] stringList = new String[i];
		i = 0;
		iterator = linesList.iterator();
		while (iterator.hasNext()) {
			Element elementLine = iterator.next();
			if (!elementLine.getName().equalsIgnoreCase(LIST_LINE))
				continue;

			stringList[i] = elementLine.getText();
			i++;
		}
		return stringList;
	}



	/**
	 * Single-pass counterpart of loadArray returning an ArrayList: null when the tag is missing,
	 * empty when it has no "Line" children.
	 */
	public static ArrayList<String> loadList(Element rootElement, String tagName) {
		ArrayList<String> result = new ArrayList<String>();
		Element element = rootElement.getChild(tagName);

		if (element == null)
			return null;

		List<Element> linesList = element.getChildren();
		Iterator<Element> iterator = linesList.iterator();

		while (iterator.hasNext()) {
			Element elementLine = iterator.next();
			if (!elementLine.getName().equalsIgnoreCase(LIST_LINE))
				continue;

			result.add(elementLine.getText());

		}

		return result;
	}

	public static Element writeList(@NonNull Element rootElement, @NonNull String tagName, @Nullable List<String> list) {
		// Convert list to array
		int listSize = (list == null) ? 0 : list.size();
		String[] stringArray = new String[listSize];
		for (int i=0; i<listSize; ++i) {
			// listSize is only positive when list is non-null; the assert states that for null
			// analysis inside the loop.
			assert (list != null);
			stringArray[i] = list.get(i);
		}
		return writeArray(rootElement, tagName, stringArray);
	}

	/**
	 * Output layout for stringList ["a","b"]: <tag
	 * lines_count="2"><Line>a</Line><Line>b</Line></tag>. Attributes already on the tag stay,
	 * because removeContent clears children and text but not attributes.
	 */
	public static Element writeArray(@NonNull Element rootElement, @NonNull String tagName, String[] stringList) {
		Element element = rootElement.getChild(tagName);
		if (element == null) {
			element = new Element(tagName);
			rootElement.addContent(element);
		}

		int length = 0;
		if (stringList != null)
			length = stringList.length;

		// save the overall number of lines for faster parsing after load
		element.setAttribute(LIST_LINES_COUNT, String.valueOf(length));

		if (stringList == null) {
			element.removeContent();
			return element;
		}
		// Old lines are cleared before writing, so the result replaces any previous array instead
		// of extending it.
		element.removeContent();
		for (int i = 0; i < stringList.length; i++) {

			Element lineElement = new Element(LIST_LINE);
			lineElement.setText(stringList[i]);
			element.addContent(lineElement);

		}

		return element;
	}

	/**
	 * Returns true only when both trees match in name, trimmed text, attributes and children.
	 * Differences go into the three collectors. addedElements and removedElements receive whole
	 * subtrees; changedElements receives renamed names, "first --- second" text, differing
	 * attributes and nested per-child results.
	 */
	public static boolean compareElements(Element firstElement, Element secondElement, Element addedElements, Element removedElements, Element changedElements) {
		if (firstElement == null && secondElement == null)
			return true;
		if (firstElement == null) {
			// Only the second side exists, so its content (not the element itself) is recorded as
			// added.
			addedElements.addContent(secondElement.cloneContent());
			return false;
		} else if (secondElement == null) {
			removedElements.addContent(firstElement.cloneContent());
			return false;
		} else if (!firstElement.getName().trim().equals(secondElement.getName().trim())) {
			// Names differ: the collector takes the first name and nothing deeper is compared.
			changedElements.setName(firstElement.getName());
			return false;
		} else if (!firstElement.getTextTrim().equals(secondElement.getTextTrim())) {
			// Example: texts "1" and " 2 " give changedElements the text "1 --- 2".
			changedElements.setText(firstElement.getTextTrim() + " --- " + secondElement.getTextTrim());
			return false;
		}
		boolean result = true;
		// From here on only the deep copies are traversed and copied from.
		Element firstClone = (Element) firstElement.clone();
		Element secondClone = (Element) secondElement.clone();

		boolean attributesAreSame = true;
		// Elements with different numbers of attributes differ; otherwise attributes are compared
		// one by one. A differing value is copied into changedElements.
		if (firstClone.getAttributes().size() == secondClone.getAttributes().size()) {
			for (Attribute next : firstClone.getAttributes()) {
				if (next != null) {
					Attribute attribute = secondClone.getAttribute(next.getName());
					// A name missing on the second side clears attributesAreSame without touching
					// result; the method still returns false at its end, because children are only
					// compared when all attributes match.
					if (attribute == null) {
						attributesAreSame = false;
					} else {
						String rightValue = attribute.getValue();
						String leftValue = next.getValue();
						if ((rightValue == null && leftValue == null) || (rightValue != null && rightValue.equals(leftValue))) {
							continue;
						} else {
							attributesAreSame = false;
							result = false;
							changedElements.setAttribute((Attribute) next.clone());
						}
					}
				}
			}
		} else {
			attributesAreSame = false;
		}
		if (attributesAreSame) {
			// Each list starts with every child name from its side; names matched below are struck
			// off, and what remains is reported as added (second side only) or removed (first side
			// only). List.remove(String) strikes only one occurrence, and getChild finds only the
			// first child of a name, so repeated names pair with that first child.
			ArrayList<String> addedElementsList = new ArrayList<String>();
			ArrayList<String> removedElementsList = new ArrayList<String>();
			for (Element next : secondClone.getChildren()) {
				addedElementsList.add(next.getName());
			}
			for (Element next : firstClone.getChildren()) {
				removedElementsList.add(next.getName());
			}
			List<Element> firstChildren = firstClone.getChildren();
			List<Element> secondChildren = secondClone.getChildren();
			Element first = null;
			Element second = null;
			String tempElementName = null;
			for (int i = 0; i < firstChildren.size(); i++) {
				first = firstChildren.get(i);

				tempElementName = first.getName().trim();
				second = null;
				if (i < secondChildren.size())
					second = secondChildren.get(i);
				// Positions disagree, so the child is looked up by name on the second side. If
				// absent, it is left in removedElementsList for reporting after the loop.
				if (second == null || !tempElementName.trim().equals(second.getName().trim())) {
					if (secondClone.getChild(tempElementName) == null) {
						result = false;
						continue;
					} else {
						// Found at another position: the second side's copy goes into
						// changedElements before both are compared recursively.
						writeElement(changedElements, tempElementName, secondClone.getChild(tempElementName));
						second = secondClone.getChild(tempElementName);
						addedElementsList.remove(tempElementName);
						removedElementsList.remove(tempElementName);
					}
				} else {
					addedElementsList.remove(tempElementName);
					removedElementsList.remove(tempElementName);
				}
				// Fresh collectors per child, named after it, so nested results keep the child's
				// name.
				Element addedChilds = new Element(tempElementName), removedChilds = new Element(tempElementName), changedChilds = new Element(tempElementName);
				if (UtilsXML.compareElements(first, second, addedChilds, removedChilds, changedChilds)) {
					if (changedChilds.getChildren().size() > 0) {
						writeElement(changedElements, tempElementName, changedChilds);
					}
				} else {
					if (addedChilds.getChildren().size() > 0)
						addedElements.addContent(addedChilds);
					if (removedChilds.getChildren().size() > 0)
						removedElements.addContent(removedChilds);
					// After a mismatch the child's change collector is appended even when it is
					// empty.
					changedElements.addContent(changedChilds);
					result = false;
				}
			}
			if (addedElementsList.size() > 0) {
				for (String next : addedElementsList) {
					// writeElement copies the content of the second side's first child of that
					// name into a like-named child of addedElements.
					writeElement(addedElements, next, secondClone.getChild(next));
				}
				result = false;
			}
			if (removedElementsList.size() > 0) {
				for (String next : removedElementsList) {
					writeElement(removedElements, next, firstClone.getChild(next));
				}
				result = false;
			}
			return result;
		}
		// Reached only when attribute counts or names disagreed.
		return false;

	}

	public static void saveElementToDisk(Element element, IProject project, String filename) {
		// The filename is resolved relative to the project before delegating.
		IFile projectFile = project.getFile(filename);

		saveElementToDisk(element, projectFile);
	}

	/**
	 * Serializes with pretty format and no XML declaration, then writes through
	 * UtilsFile.writeProjectFile. Failures are logged, not thrown.
	 */
	public static void saveElementToDisk(Element element, IFile iFile) {
		try (InputStream inputStream = saveElementToStream(element)) {
			if (inputStream != null) {
				UtilsFile.writeProjectFile(iFile, inputStream, iFile.getProject(), false);
			} else {
				LOGGER.severe("Could not save file. " + iFile.getFullPath().toString());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Could not save file: " + iFile.getName() + "\n" + e.getMessage(), e);
		}
	}

	public static InputStream saveElementToStream(Element element) {
		return saveElementToStream(element, false);
	}

	public static InputStream saveElementToStream(Element element, boolean saveXmlHeader) {
		return saveElementToStream(element, saveXmlHeader, Format.getPrettyFormat());
	}

	public static InputStream saveElementToStream(Element element, boolean saveXmlHeader, Format format) {
		return saveElementToStream(element, saveXmlHeader, new XMLOutputter(format));
	}

	/**
	 * @param saveXmlHeader
	 *            true if the header should be stored to the file.
	 */
	public static InputStream saveElementToStream(Element element, boolean saveXmlHeader, XMLOutputter xmlOutputFormatter) {
		try {
			ByteArrayOutputStream fw = new ByteArrayOutputStream();
			if (saveXmlHeader) {
				// A declaration needs a Document: the element's own one is used when attached, so
				// a nested element writes its whole document. Otherwise it is wrapped in a new
				// one. Wrapping an element that still has a parent throws, and the catch returns
				// null.
				Document doc = element.getDocument();
				if (doc == null)
					doc = new Document(element);

				xmlOutputFormatter.output(doc, fw);
			} else
				xmlOutputFormatter.output(element, fw);
			// The whole output is buffered in memory; callers get null on any failure.
			return new ByteArrayInputStream(fw.toByteArray());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Could create stream from elements, exception: " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Index among element children only (text nodes are not counted), using an exact,
	 * case-sensitive name and the first match. This is the same list writeElement inserts into.
	 * Returns -1 for a null root or no match.
	 */
	public static int getElementIndex(Element rootElement, String elementName) {
		if (rootElement == null)
			return -1;
		List<Element> children;
		if ((children = rootElement.getChildren()) == null)
			return -1;

		for (int i = 0; i < children.size(); i++) {
			Element child = children.get(i);
			if (child.getName().equals(elementName)) {
				return i;
			}
		}
		return -1;
	}

	/** @return true when xml is valid */
	public static boolean validXml(@NonNull InputStream xmlInStr, @Nullable URL schemaLocation, @Nullable Path fallbackSchemaLocation) throws IOException, SAXException {
		SchemaFactory schemaFactory = XmlDomProvider.createSafeSchemaFactory();
		Schema schema;

		if (schemaLocation == null) {
			if (fallbackSchemaLocation == null) {
				return false;
			}
			schema = schemaFactory.newSchema(fallbackSchemaLocation.toFile());
		} else {
			@NonNull
			String parsedXsdName[] = schemaLocation.getFile().split("/");

			if (parsedXsdName.length == 0) {
				if (fallbackSchemaLocation == null) {
					return false;
				}

				schema = schemaFactory.newSchema(fallbackSchemaLocation.toFile());
			} else {
				String projectName = parsedXsdName[parsedXsdName.length - 1].replace(".", "_");
				String fileName = parsedXsdName[parsedXsdName.length - 1];

				// The block is created and filled on first use, and refilled whenever UtilsCache
				// reports it invalid.
				if (!UtilsCache.cacheBlockExists(projectName)) {
					if (UtilsCache.createCacheBlock(projectName)) {
						saveToCache(schemaLocation, projectName, fileName);
					}
				}

				if (UtilsCache.cacheBlockExists(projectName)) {
					if (!UtilsCache.isCacheValid(projectName)) {
						saveToCache(schemaLocation, projectName, fileName);
					}

					File xsdFileFromCache = UtilsCache.loadFileFromCache(fileName, projectName);

					if (xsdFileFromCache != null) {
						// When a cached copy exists the schema is read from that local file;
						// otherwise the original URL is read.
						schemaLocation = xsdFileFromCache.toURI().toURL();
					}
				}

				schema = schemaFactory.newSchema(schemaLocation);
			}
		}

		Validator validator = XmlDomProvider.createSafeValidator(schema);
		validator.validate(new StreamSource(xmlInStr));

		return true;
	}

	private static void saveToCache(@NonNull URL schemaLocation, @NonNull String projectName, @NonNull String fileName) throws IOException {
		Object content = schemaLocation.getContent();
		// Only content delivered as an InputStream is stored; other content types leave nothing
		// written.
		if (content instanceof InputStream) {
			UtilsCache.saveToFileInCache((InputStream) content, fileName, projectName);
		}
	}

	/**
	 * Validate an <b>xmlPath</b> file against a <b>xsdPath</b> schema file
	 *
	 * @param xsdPath
	 *            - The xml schema file used for validation
	 * @param xmlPath
	 *            - The xml file that has to be validated
	 * @throws SAXException
	 *             - exception thrown if some format constraints are not respected
	 * @throws IllegalArgumentException
	 *             - if <b>xmlPath</b> is null
	 * @throws IOException
	 *             - exception thrown if there is some problem on the files
	 */
	public static void validateXmlSchema(@NonNull File xsdPath, @Nullable File xmlPath) throws IOException, SAXException, IllegalArgumentException {
		SchemaFactory schemaFactory = XmlDomProvider.createSafeSchemaFactory();
		// The schema is compiled before xmlPath is checked, so a broken schema throws even when
		// xmlPath is null.
		Schema schema = schemaFactory.newSchema(xsdPath);
		Validator validator = XmlDomProvider.createSafeValidator(schema);
		if (xmlPath != null) {
			try (InputStream xmlInStream = UtilsDecryption.getFileInputStream(xmlPath)) {
				validator.validate(new StreamSource(xmlInStream));
			}
		} else {
			throw new IllegalArgumentException("The xml file for validate is null!");
		}
	}

	public static String saveXmlDocument(Document doc, String FileName) throws IOException {
		XMLOutputter outp = new XMLOutputter();
		// Parent directories are created first; output is pretty-printed with an XML declaration,
		// and the same name is returned.
		UtilsFile.forceDirectories(new File(FileName).getParentFile());
		FileOutputStream tgtStream;
		try (FileOutputStream stream = new FileOutputStream(FileName)) {
			tgtStream = stream;
			Format frmt = Format.getPrettyFormat();

			outp.setFormat(frmt);
			outp.output(doc, tgtStream);
		}
		return FileName;
	}

	public static void saveXmlDocument(Document doc, OutputStream tgtStream) throws IOException {
		XMLOutputter outp = new XMLOutputter();
		Format frmt = Format.getPrettyFormat();

		outp.setFormat(frmt);
		outp.output(doc, tgtStream);
		// The caller's stream is closed here after a successful write, so it cannot be written to
		// afterwards.
		tgtStream.close();
	}

	public static void storeXmlTextValue(Element root, String elementName, String elValue) {
		// Unlike writeElement, a new child is always appended, so repeated calls with one name
		// create duplicates.
		Element el = new Element(elementName);
		el.addContent(new Text(elValue));
		root.addContent(el);
	}

	public static Document getDocumentFromFile(@NonNull File file) {
		Document doc = null;
		// Same external-entity settings as readElement. The whole Document is returned, or null on
		// any parse or read error.
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try (InputStream input = UtilsDecryption.getFileInputStream(file)) {
			doc = builder.build(input);
		} catch (JDOMException | IOException exc) {
			LOGGER.log(Level.SEVERE, "getDocumentFromFile", exc);
			return null;
		}

		return doc;
	}

}
