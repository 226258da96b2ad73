package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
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
 * @brief Common functions to make easier the XML parsing with JDom API
 */
public class UtilsXML {

	/**
	 * Each array entry is written as a child with this name; loadArray and loadList read back only
	 * children matching it, ignoring case.
	 */
	public static final @NonNull String LIST_LINE = "Line";
	/**
	 * Attribute set by writeArray to the number of entries written; the load methods do not read
	 * it and count the children instead.
	 */
	public static final @NonNull String LIST_LINES_COUNT = "lines_count";
	public static final @NonNull String TRUE = "true";
	public static final @NonNull String FALSE = "false";

	public static final @NonNull String XML_TAG_START = "<";
	public static final @NonNull String XML_TAG_END = ">";

	// Logger
	@NonNull
	private static Logger LOGGER = LogManager.getLogger(UtilsXML.class);

	/* AUXILIARY FUNCTIONS FOR GENERIC XML PARSING / WRITING INTO ROOT ELEMENTS */

	public static Element writeElement(Element rootElement, String name, Object value) {
		// An index of -1 appends a new element, and an existing element stays where it is.
		return writeElement(rootElement, name, value, -1);
	}

	public static Element writeElement(Element rootElement, String name, boolean value) {
		return writeElement(rootElement, name, value ? TRUE : FALSE, -1);
	}

	public static Element writeElement(Element rootElement, String name, int value) {
		return writeElement(rootElement, name, String.valueOf(value), -1);
	}

	/**
	 * @brief Writes the String value into root Element with name, if index ==-1 adds the element at the end of the list, otherwise it inserts it in the position defined by index. If the element name already exists in the XML, then updates its value
	 */
	@SuppressWarnings("unchecked")
	public static Element writeElement(Element rootElement, String name, Object value, int index) {
		// getChild finds only the first child with this name, so with duplicate names only that
		// first one is updated or moved.
		Element element = rootElement.getChild(name);
		if (element == null) { // if does not exist, create
			element = new Element(name);
			// The index counts element children only, the same way getElementIndex counts. An
			// index past the end makes the insert throw, so the element is appended instead.
			if (index >= 0) {
				try {
					rootElement.getChildren().add(index, element);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Failed to add XML element to specified index", e);
					rootElement.addContent(element);
				}

			} else
				rootElement.addContent(element);
		} else {
			// An existing element is moved only for an explicit index; with -1 only its value
			// changes.
			if (index != -1) {
				// REMOVE AND ADD TO THE EXPECTED POSITION
				if (getElementIndex(rootElement, name) < index)
					index--;
				// JDOM refuses to add an element that still has a parent, so it must be detached
				// before re-insertion.
				rootElement.removeContent(element);
				element.detach();
				try {
					rootElement.getChildren().add(index, element);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					rootElement.addContent(element);
				}
			}
		}
		// A null value creates or moves the element but leaves its current content untouched.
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
				element.setText((Boolean) value ? TRUE : FALSE);
			else if (value instanceof Element)
				element.setContent(((Element) value).cloneContent());
			else {
				// Even when the value type is unsupported, the element has already been created or
				// moved in rootElement and stays there.
				Exception e = new Exception("UtilsXML.writeElement do not support this class as paramter: " + value.getClass().getName());
				e.printStackTrace();
				return null;
			}
		}
		return element;
	}

	/**
	 * Removes only the first child with this name. Returns false when there is none.
	 */
	public static boolean removeElement(Element rootElement, String elementName) {
		Element element = rootElement.getChild(elementName);
		if (element != null)
			return rootElement.removeChild(elementName);
		return false;
	}

	@SuppressWarnings("null")
	public static @Nullable String elementToString(Element element) {
		if (element != null) {
			// Pretty format re-indents the output, so whitespace-only text is not preserved.
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			return outputter.outputString(element);
		} else
			return null;
	}

	/**
	 * @brief Converts the content of an element to String, without the element itself
	 */
	@SuppressWarnings({ "deprecation", "null" })
	public static @Nullable String elementContentToString(Element element) {
		if (element != null) {
			// Raw format keeps whitespace as it is and writes the children without the enclosing
			// tag.
			XMLOutputter outputter = new XMLOutputter();
			return outputter.outputString(element.getContent());
		} else
			return null;
	}

	public static @Nullable Element stringToElement(String text) {
		// Null text gives null, and so does text that cannot be parsed.
		if (text == null)
			return null;

		// create a reader from the string
		StringReader input = new StringReader(text);
		return readElement(input);
	}

	/**
	 * <p>
	 Utility method used to read a XML document from an input reader, and put into
	 a JDOM Element last read.
	 </p>

	 <p>
	 @param input
	 @return read Element
	 </p>
	 **/
	public static @Nullable Element readElement(Reader input) {
		Document resultDoc = null;
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);
		// External entities are turned off so that parsing never fetches or reads resources named
		// in the input.
		builder.setReuseParser(true);
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			resultDoc = builder.build(input);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed parsing XML content" + e.getMessage(), e);
			return null;
		}

		if (resultDoc == null)
			return null;

		// The returned root is still attached to its Document, so it must be detached before it is
		// added under another parent.
		return resultDoc.getRootElement();

	}

	/* ARRAYS AND LISTS PARSING */

	public static @Nullable String[] loadArray(Element rootElement, String name) {
		Element element = rootElement.getChild(name);
		if (element == null)
			return null;
		List<Element> elementChildren = element.getChildren();
		Iterator<Element> iterator = elementChildren.iterator();
		Element elementLine;
		int linesCount = 0;
		while (iterator.hasNext()) {
			elementLine = iterator.next();
			// This first pass only counts the matching children, so that the array gets exactly
			// that size. Other children are skipped in both passes.
			if (!elementLine.getName().equalsIgnoreCase(LIST_LINE))
				continue;
			linesCount++;
		}
		String[] stringList = new String[linesCount];
		linesCount = 0;
		iterator = elementChildren.iterator();
		while (iterator.hasNext()) {
			elementLine = iterator.next();
			if (!elementLine.getName().equalsIgnoreCase(LIST_LINE))
				continue;
			stringList[linesCount] = elementLine.getText();
			linesCount++;
		}
		return stringList;
	}

	public static ArrayList<String> loadList(Element rootElement, String name) {
		ArrayList<String> result = new ArrayList<String>();
		Element element = rootElement.getChild(name);
		// A missing element gives null; an element with no Line children gives an empty list.
		if (element == null)
			return null;
		List<Element> elementChildren = element.getChildren();
		Iterator<Element> iterator = elementChildren.iterator();
		Element elementLine;
		while (iterator.hasNext()) {
			elementLine = iterator.next();
			if (!elementLine.getName().equalsIgnoreCase(LIST_LINE))
				continue;
			result.add(elementLine.getText());
		}
		return result;
	}

	public static Element writeList(@NonNull Element rootElement, @NonNull String name, @Nullable List<String> list) {
		// A null list is written the same as an empty one: lines_count is set to 0 and no Line
		// children are added.
		int listSize = (list == null) ? 0 : list.size();
		String[] stringArray = new String[listSize];
		for (int i = 0; i < listSize; i++) {
			assert list != null;
			stringArray[i] = list.get(i);
		}
		return writeArray(rootElement, name, stringArray);
	}

	public static Element writeArray(@NonNull Element rootElement, @NonNull String name, String[] stringArray) {
		Element element = rootElement.getChild(name);
		if (element == null) {
			element = new Element(name);
			rootElement.addContent(element);
		}
		int linesCount = 0;
		if (stringArray != null)
			linesCount = stringArray.length;
		// An existing element is reused, so its other attributes are kept. The removeContent below
		// drops the previous lines.
		element.setAttribute(LIST_LINES_COUNT, String.valueOf(linesCount));
		element.removeContent();
		Element lineElement;
		if (stringArray != null) {
			for (int i = 0; i < stringArray.length; i++) {
				lineElement = new Element(LIST_LINE);
				lineElement.setText(stringArray[i]);
				element.addContent(lineElement);
			}
			return element;
		}
		return element;
	}

	@SuppressWarnings("unchecked")
	public static boolean compareElements(Element leftElement, Element rightElement, Element addedElements, Element removedElements, Element changedElements) {
		// Two nulls count as equal. When only one side is null, its content is reported as added
		// or removed.
		if ((leftElement == null) && (rightElement == null))
			return true;
		if (leftElement == null) { // The right element has been added
			addedElements.addContent(rightElement.cloneContent());
			return false;
		}
		if (rightElement == null) { // The left element has been removed
			removedElements.addContent(leftElement.cloneContent());
			return false;
		}
		// On a name mismatch, changedElements is renamed to the left name and the comparison stops
		// there.
		if (!leftElement.getName().trim().equals(rightElement.getName().trim())) {
			changedElements.setName(leftElement.getName());
			return false;
		}
		// Text mismatch is recorded as "left --- right". For example, "a" and "b" give "a --- b".
		if (!leftElement.getTextTrim().equals(rightElement.getTextTrim())) {
			changedElements.setText(leftElement.getTextTrim() + " --- " + rightElement.getTextTrim());
			return false;
		}
		Element left = (Element) leftElement.clone();
		Element right = (Element) rightElement.clone();

		boolean elementsAreSame = true;
		boolean hasSameAttributes = true;

		// 1st check attributes
		if ((left.getAttributes().size() == right.getAttributes().size())) {
			// go through all attributes from the left element
			for (Attribute leftAttr : (List<Attribute>) left.getAttributes()) {
				if (leftAttr == null)
					continue;
				Attribute rightAttr = right.getAttribute(leftAttr.getName());
				// An attribute missing on the right makes the method return false without
				// recording anything in changedElements.
				if (rightAttr == null) {
					hasSameAttributes = false;
					continue;
				}
				String rightValue = rightAttr.getValue();
				String leftValue = leftAttr.getValue();

				if (((rightValue == null) && (leftValue == null)) || ((rightValue != null) && rightValue.equals(leftValue)))
					continue;
				hasSameAttributes = false;
				elementsAreSame = false;
				changedElements.setAttribute((Attribute) leftAttr.clone());
			}
		} else {
			hasSameAttributes = false;
		}

		if (hasSameAttributes) {
			ArrayList<String> addedElementsListLeft = new ArrayList<String>();
			ArrayList<String> removedElementsList = new ArrayList<String>();

			for (Element rightSubElement : (List<Element>) right.getChildren()) {
				addedElementsListLeft.add(rightSubElement.getName());
			}
			for (Element leftSubElement : (List<Element>) left.getChildren()) {
				removedElementsList.add(leftSubElement.getName());
			}
			List<Element> leftChildrenList = left.getChildren();
			List<Element> rightChildrenList = right.getChildren();
			// Children are paired by position. Names matched here are taken out of the added and
			// removed name lists, one occurrence per match.
			for (int i = 0; i < leftChildrenList.size(); i++) {
				Element leftSubElement = leftChildrenList.get(i);
				String elementName = leftSubElement.getName().trim();
				Element rightSubElement = null;
				if (i < rightChildrenList.size()) {
					rightSubElement = rightChildrenList.get(i);
				}
				if ((rightSubElement != null) && (elementName.trim().equals(rightSubElement.getName().trim()))) {
					addedElementsListLeft.remove(elementName);
					removedElementsList.remove(elementName);
				} else if (right.getChild(elementName) != null) {
					// does not have the same element name, search for the child with same name in the right element
					writeElement(changedElements, elementName, right.getChild(elementName));
					rightSubElement = right.getChild(elementName);
					addedElementsListLeft.remove(elementName);
					removedElementsList.remove(elementName);
				} else {
					// A left child with no right counterpart stays in removedElementsList and is
					// reported below.
					elementsAreSame = false;
					continue;
				}

				Element addedSubElements = new Element(elementName);
				Element removedSubElements = new Element(elementName);
				Element changedSubElements = new Element(elementName);
				// Each child gets fresh containers named after it. Changes found under an equal
				// child are kept only when non-empty; a differing child always adds its changed
				// container.
				if (compareElements(leftSubElement, rightSubElement, addedSubElements, removedSubElements, changedSubElements)) {
					// elements are the same on sub-tree, check the changed elements
					if (changedSubElements.getChildren().size() > 0) {
						// write changed element to parent
						writeElement(changedElements, elementName, changedSubElements);
					}
					continue;
				} else {
					// Elements are not the same, add to change list the sub tree
					if (addedSubElements.getChildren().size() > 0) {
						addedElements.addContent(addedSubElements);
					}
					if (removedSubElements.getChildren().size() > 0) {
						removedElements.addContent(removedSubElements);
					}
					changedElements.addContent(changedSubElements);
					elementsAreSame = false;
				}
			}
			// Names still listed here exist only on the right. writeElement merges duplicate names
			// into one entry taken from the first right child with that name.
			if (addedElementsListLeft.size() > 0) {
				Iterator<String> it = addedElementsListLeft.iterator();
				while (it.hasNext()) {
					String rightName = it.next();
					writeElement(addedElements, rightName, right.getChild(rightName));
				}
				elementsAreSame = false;
			}
			if (removedElementsList.size() > 0) {
				Iterator<String> it = removedElementsList.iterator();
				while (it.hasNext()) {
					String leftName = it.next();
					writeElement(removedElements, leftName, left.getChild(leftName));
				}

				elementsAreSame = false;
			}
		} else
			return false;
		return elementsAreSame;
	}

	public static void saveElementToDisk(final Element element, final IProject project, final String fileName) {
		IFile projectFile = project.getFile(fileName);
		saveElementToDisk(element, projectFile);
	}

	/**
	 @brief Saves the elements into a project file with the format character to avoid having the whole element with only one line
	 **/
	public static void saveElementToDisk(final Element element, final IFile file) {
		// The stream is closed by try-with-resources. A null stream means serialization failed,
		// and every error is logged, not thrown.
		try (InputStream toStream = saveElementToStream(element)) {
			if (toStream != null) {
				UtilsFile.writeProjectFile(file, toStream, file.getProject(), false);
			} else {
				LOGGER.severe("Could not save file. " + file.getFullPath().toString());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Could not save file: " + file.getName() + "\n" + e.getMessage(), e);
		}
	}

	public static InputStream saveElementToStream(Element element) {
		// Default: no XML declaration, pretty format.
		return saveElementToStream(element, false);
	}

	public static InputStream saveElementToStream(Element element, boolean saveXmlHeader) {
		return saveElementToStream(element, saveXmlHeader, Format.getPrettyFormat());
	}

	public static InputStream saveElementToStream(Element element, boolean saveXmlHeader, Format format) {
		return saveElementToStream(element, saveXmlHeader, new XMLOutputter(format));
	}

	public static InputStream saveElementToStream(Element element, boolean saveXmlHeader, XMLOutputter outputter) {
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			if (saveXmlHeader) {
				Document doc = element.getDocument();
				// An element outside any Document is wrapped in a new one and stays its root after
				// return. If the element has a parent but no Document, the constructor throws and
				// the method returns null.
				if (doc == null) {
					doc = new Document(element);
				}
				outputter.output(doc, output);
			} else
				outputter.output(element, output);

			// The whole serialized output is held in memory before it is handed back as a stream.
			return new ByteArrayInputStream(output.toByteArray());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Could create stream from elements, exception: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 @brief This will only search for first level elements
	 **/
	@SuppressWarnings("unchecked")
	public static int getElementIndex(final Element rootElement, final String name) {
		// Returns -1 for a null root or when no child matches. Otherwise it returns the position
		// of the first match among element children only, with names compared case-sensitively.
		if (rootElement == null)
			return -1;
		List<Element> children;
		// check if root element has any children
		if ((children = (List<Element>) rootElement.getChildren()) == null)
			return -1;
		for (int i = 0; i < children.size(); i++) {
			Element element = children.get(i);
			if (element.getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 @brief Validates xml input stream
	 @param xmlInStr
	 @param schemaLocation
	 @return
	 @throws SAXException
	 @throws IOException
	 **/
	public static boolean validXml(@NonNull InputStream xmlInStr, @Nullable URL schemaLocation, @Nullable Path fallbackLocation) throws IOException, SAXException {
		// Check if schema location and fallback location are properly set
		if (schemaLocation == null && fallbackLocation == null) {
			// False is returned only when both locations are null. An invalid document makes
			// validate throw a SAXException instead.
			return false;
		}
		SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		Schema schema;
		// The fallback path is used only when no URL is given.
		if (schemaLocation == null) {
			assert fallbackLocation != null;
			schema = factory.newSchema(fallbackLocation.toFile());
		} else {
			schema = factory.newSchema(schemaLocation);
		}
		Validator validator = schema.newValidator();
		validator.validate(new StreamSource(xmlInStr));

		// If we reach this line the xml has been validated with the xsd schema
		return true;

	}

	/**
	 * @brief Validate a xml file that is a not null , with the xsd schema if the file that is validated is null then
	 * @brief throws illegal argument exception
	 * @param xsdPath
	 * @param xmlPath
	 * @throws IOException
	 * @throws SAXException
	 */
	public static void validateXmlSchema(@NonNull File xsdPath, @Nullable File xmlPath) throws IOException, SAXException, IllegalArgumentException {
		SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		// The schema is compiled before the null check, so errors in the schema are raised ahead
		// of the argument error.
		Schema schema = factory.newSchema(xsdPath);
		Validator validator = schema.newValidator();
		if (xmlPath != null) {
			try (InputStream xmlInStream = UtilsDecryption.getFileInputStream(xmlPath)) {
				validator.validate(new StreamSource(xmlInStream));
			}
		} else {
			throw new IllegalArgumentException("The xml file for validate is null!");
		}

		// If we reach this line the xml has been validated with the xsd schema
	}

	/**
	 @brief Save a JDom document into a file
	 @return String the path of the file created
	 <p>
	 @param doc
	 @param fileName
	 @throws IOException
	 </p>
	 **/

	public static String saveXmlDocument(Document doc, String fileName) throws IOException {
		XMLOutputter outp = new XMLOutputter();
		// Missing parent directories are created first. An existing file is overwritten.
		UtilsFile.forceDirectories(new File(fileName).getParentFile());
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			Format frmt = Format.getPrettyFormat();
			outp.setFormat(frmt);
			outp.output(doc, out);
		}

		return fileName;
	}

	/**
	 @brief Save the xml document to an output stream
	 @param doc
	 @param tgtStream
	 @throws IOException
	 **/
	public static void saveXmlDocument(Document doc, OutputStream tgtStream) throws IOException {

		XMLOutputter outp = new XMLOutputter();
		Format frmt = Format.getPrettyFormat();
		outp.setFormat(frmt);
		outp.output(doc, tgtStream);
		// The caller's stream is closed here, so nothing more can be written to it after this
		// call.
		tgtStream.close();

	}

	/**
	 @brief Add a child Element with elementName as name and a String value to an Element
	 @param elementName
	 @param elValue
	 @param root
	 **/
	public static void storeXmlTextValue(Element root, String elementName, String elValue) {
		// This always appends a new child, even if one with the same name already exists, whereas
		// writeElement updates the existing one.
		Element el = new Element(elementName);
		el.addContent(new Text(elValue));
		root.addContent(el);
	}

	public static Document getDocumentFromFile(File file) {
		Document doc = null;
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			// Parse and read failures are logged and turned into null. External entities are off,
			// as in readElement.
			doc = builder.build(UtilsDecryption.getFileInputStream(file));
		} catch (JDOMException | IOException e1) {
			LOGGER.log(Level.SEVERE, "getDocumentFromFile", e1);
			return null;
		}
		return doc;
	}
}
