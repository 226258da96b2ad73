package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class TXMLDOC_Storage extends TAbstractStorage {

	public static class TStoragePosition_XMLDOC extends TObject  {

		Element section; // parent element (section element)
		Element node;	 // currently selected element

	}

 @NonNull
 private final static String XML_EMPTY_FIELD_TAG_NAME_STR = "__empty_fiEld_name__";

 @NonNull
 private static final String XML_DUMMY_ROOT_TAG_NAME = "xml_dummy_root_tag";

 @NonNull
 private final static String ERR_INVALID_PARAMETER  = "Invalid parameter";

 @NonNull
 private final static String ERR_DURING_PARSING_DATA = "Error during parsing XML data";

	protected Document  xmlDoc;
	protected Element   currentSection;
	protected Element   currentNode;  // remembers position for loading data from section
	protected int       currentNodeIndex; // for faster access to node
	private static final boolean trimText = false;
	private static final Format format = Format.getPrettyFormat();
	final static  private @NonNull XMLOutputter contentStrOutputter = new XMLOutputter(Format.getCompactFormat()); // for creating xml document content


	// last known index of the current node for each parent element
	private Map<Element, Integer> fPreviousNodeIndexes = new HashMap<>();


	public TXMLDOC_Storage(@NonNull Utils_StorageTxt.TStorageMode mode) {
		super();
		xmlDoc = new Document();
		// Lists are stored with a space as separator.
		listSeparator = ' ';
		switchMode(mode);
	}


	@Override
	public void Destroy() {
		// The fields are cleared before super.Destroy, while this object still owns them.
		currentSection = null;
		currentNode = null;
		currentNodeIndex = -1;
		xmlDoc = null;
		listSeparator = 0;
		super.Destroy();
	}

	@Override
	public void switchMode(@NonNull Utils_StorageTxt.TStorageMode mode) {
		// keep text whitespace as it is
		format.setTextMode( Format.TextMode.PRESERVE);
		// format is static, so this setting changes the getData output of every instance, not only
		// this one.
		if(mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) format.setOmitDeclaration(true); else  format.setOmitDeclaration(false);

		if ((mode == Utils_StorageTxt.TStorageMode.lmWRITE)||(mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER)) {
			// Write mode starts from an empty document. The position is cleared until saveSection
			// creates the root.
			if(xmlDoc != null) xmlDoc.removeContent();
				currentSection = currentNode = null;
				currentNodeIndex = -1;
		} else {
			if ((xmlDoc == null)||(!xmlDoc.hasRootElement())) {
				currentSection = currentNode = null;
				currentNodeIndex = -1; // last child found
			} else {
				try {
					// Read mode starts with both section and node on the root element, at index 0.
					currentNode = xmlDoc.getRootElement();
					currentNodeIndex = 0;
					currentSection = currentNode;
				} catch (Exception _e) {
					currentSection = currentNode = null;
					currentNodeIndex = -1; // last child found
				};

			};
		};
		super.switchMode(mode);
	}

	/**
	 * dataStr is checked for null even though it is marked non-null, and an error buffer is
	 * returned instead of throwing.
	 */
	@SuppressWarnings("null")
	public @NonNull StringBuffer setData(@NonNull String dataStr) {
		if (dataStr == null) return new StringBuffer(ERR_INVALID_PARAMETER);
			String dataStrEncoded = null,
						 dataStrHeader = null;


			final String dataString = dataStr;
			try {
				// The string is encoded and then decoded with the declared charset (UTF-8 without a
				// declaration), so text that this charset can hold stays unchanged.
				final byte[] bytes = dataString.getBytes( StandardCharsets.UTF_8 );
				// The XML declaration is looked for only in the first 255 characters.
				String xmlPossibleHeader = dataStr.length() > 256 ? dataStr.substring(0, 255) : dataStr;

				if ((xmlPossibleHeader.indexOf("<?") != -1) && (xmlPossibleHeader. contains("?>"))) {

				 dataStrHeader = xmlPossibleHeader.substring(0, xmlPossibleHeader.indexOf("?>") + 2);

				 // The encoding value is the text between the first pair of quotes after
				 // "encoding"; a declaration without it is read as UTF-8, the XML default. An empty
				 // value leaves dataStrEncoded null, and the call returns the declaration in the
				 // error text.
				 String encoding = dataStrHeader.contains("encoding") ? dataStrHeader.substring(dataStrHeader.indexOf("encoding") + 8) : "=\"UTF-8\"";
				 encoding = encoding.substring(encoding.indexOf("\"") + 1);
				 encoding = encoding.substring(0, encoding.indexOf("\""));
				 encoding = encoding.trim();


					if(!"".contentEquals(encoding)) {
						dataStrEncoded = new String( dataString.getBytes( encoding ), encoding );
					}

				} else {
					dataStrEncoded = new String( bytes, "UTF-8" );
				};
				if(dataStrEncoded == null) return new StringBuffer("Input encoding conversion failed with XML declaration: \"" + (dataStrHeader == null ? "no declaration" : dataStrHeader) + "\"");
				final StringReader input = new StringReader(dataStrEncoded);


				final SAXBuilder builder = new SAXBuilder();
				builder.setIgnoringBoundaryWhitespace(true);
				// The parser does not load external general or parameter entities, so only the
				// given text is parsed.
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

				xmlDoc = builder.build(input);
				if (xmlDoc == null) return new StringBuffer(ERR_DURING_PARSING_DATA);
				currentSection = xmlDoc.getRootElement();
				if (currentSection == null) {
					return new StringBuffer(ERR_DURING_PARSING_DATA);
				};
				currentNode = currentSection;
				currentNodeIndex = 0;
				// The per-parent index cache refers to elements of the old document, so it is
				// replaced.
				fPreviousNodeIndexes = new HashMap<Element, Integer>();
				// An empty buffer means success; otherwise the buffer holds the error message.
				return new StringBuffer("");
			} catch( final org.jdom.JDOMException e ) {
				return new StringBuffer(e.getMessage());
			} catch ( final IOException ioE ) {
				return new StringBuffer(ioE.getMessage());
			}
	}

	public StringBuffer setDataFromInputStream(@NonNull  InputStream stream) {
		try {
			// A stream that reports no available bytes stops at this assertion before parsing.
			DelphiSystem.assertTrue(stream.available() != 0, "TXMLDOC_Storage.setDataFromInputStream: File loaded from \"" + stream + "\" doesn't exist.");
		} catch (IOException e1) {
			throw new RuntimeException("TXMLDOC_Storage.setDataFromInputStream: File loaded from \"" + stream + "\" not available.", e1);
		}
		final SAXBuilder builder = new SAXBuilder();
		builder.setIgnoringBoundaryWhitespace(true);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			xmlDoc = builder.build(stream);
			if (xmlDoc == null) {
				return new StringBuffer(ERR_DURING_PARSING_DATA);
			};
			currentSection = xmlDoc.getRootElement();
			if (currentSection == null) {
				return new StringBuffer(ERR_DURING_PARSING_DATA);
			};
			currentNode = currentSection;
			currentNodeIndex = 0;
			return new StringBuffer("");
		} catch( final org.jdom.JDOMException e ) {
			return new StringBuffer(e.getMessage());
		} catch ( final IOException ioE ) {
			return new StringBuffer(ioE.getMessage());
		}
	}

	/**
	 * Adds xml data to xmlDoc document.
	 * If it is possible, section is appended to current position.
	 * @param data
	 * @param skipRootElement true if root node of data should be omitted.
	 */
	private void addXmlData(@NonNull Document data, boolean skipRootElement) {
		DelphiSystem.assertTrue(data.hasRootElement(), "TXML_Storage.addData: Document has no root element");
		// can skip
		if(!xmlDoc.hasRootElement()) {
			// Without a root element in the target, the children of the skipped root would have no
			// single parent to become the document root.
			DelphiSystem.assertTrue(!skipRootElement, "TXML_Storage.addData: SkipRootElement cannot be used if target document is empty (not supported)");
			xmlDoc.addContent(data.detachRootElement());
			return;
		}

		Element tgtElem = null;

		// New data goes into the current section, or into the document root when no section is
		// selected.
		if( (tgtElem = currentSection) == null) tgtElem = xmlDoc.getRootElement();

		if(skipRootElement) {
			// go thru XML document search for positioning Element
			int i = 0;
			@NonNull List<Content> list = data.getRootElement().getContent();
			// The size is captured once because each detach shrinks the live content list.
			final int contentSize = list.size();

			for( i = 0; i < contentSize; i++) {
				// detaching removes the node from the list, so the first item is always the next one
				final Content curNode = list.get(0);
			 if (currentSection != null ) {
					if((curNode instanceof Element)) {
						currentNode = (Element) curNode;
						// i counts every moved content item, including text and comments, so it is
						// not a child-element index. setCurrentNodeIndex below recomputes the
						// index from the target's elements.
						currentNodeIndex = i;
					}; // set position or each non-text node
				};  // set position for each node which is not "text" node and we are located in correct section .
				tgtElem.addContent(curNode.detach());
			};
		} else {
			if(currentSection == null) {
				currentNode = data.detachRootElement();
				xmlDoc.getRootElement().addContent( currentNode);
			} else {
				currentNode = data.detachRootElement();
				currentSection.addContent(currentNode);
			};
		};
		setCurrentNodeIndex();
	}

	/**
	 * Adds xml data to xmlDoc document.
	 * If it is possible, section is appended to current position.
	 * @param srcStrg
	 * @param skipRootElement true if root node of srcStrg should be omitted.
	 */
	public void addFromXMLDOC_Storage(@NonNull TXMLDOC_Storage srcStrg, boolean skipRootElement) {
			addXmlData(srcStrg.xmlDoc, skipRootElement);
	}

	@Override
	public void addData(@NonNull TStringList data) {
		// data may be an XML fragment without a single root element

			final TStringList dataCopy = new TStringList();
			dataCopy.addStrings(data);

			DelphiSystem.assertTrue(xmlDoc.hasRootElement(), "TXML_Storage.addData: Storage has no root element");


			// convert data to XML so that it can be parsed by JDOM
			if((dataCopy.count() > 0)&&(dataCopy.get(0).toLowerCase().contains("<?xml"))) {
				// An XML declaration must stay in front of the root element, so the dummy start
				// tag goes right after "?>" rather than on a separate first line.
				String dummyIncluded = String.join("", dataCopy.get(0).substring(0, dataCopy.get(0).indexOf("?>") + 2), "<",XML_DUMMY_ROOT_TAG_NAME, ">", dataCopy.get(0).substring(dataCopy.get(0).indexOf("?>") + 2));
				dataCopy.put(0, dummyIncluded);
			} else {
				// The dummy root lets a fragment with several top-level elements parse as one
				// document. It is dropped again by passing skipRootElement = true.
				dataCopy.insert(0, "<" + XML_DUMMY_ROOT_TAG_NAME + ">");
			};
			dataCopy.append("</" + XML_DUMMY_ROOT_TAG_NAME + ">");
			try( final Reader strListReader = new StringReader(dataCopy.getTextStr()) ) {
				final SAXBuilder builder = new SAXBuilder(false);
				try {
					builder.setIgnoringBoundaryWhitespace(true);
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					addXmlData(builder.build(strListReader), true);
				} catch (final JDOMException jdomEx) {
					throw new RuntimeException ("Error in XML parsing", jdomEx);
				};
			} catch (final IOException ioEx) {
				throw new RuntimeException("Error reading from string list reader", ioEx);
			};
	}

	@SuppressWarnings("null")
	@Override
	@NonNull
	public TStringList getData() {
			@NonNull TStringList resultStringList;
			try( final Writer strListWriter = new StringWriter() ) {
					(new org.jdom.output.XMLOutputter(format)).output(xmlDoc, strListWriter);
					resultStringList = new TStringList();
					resultStringList.setText(strListWriter.toString());
			} catch (final IOException ioE) {
				throw new RuntimeException("Error writing into string writer", ioE);
			}; // catch write errors
			return resultStringList;

	}

	@Override
	// no data are changed and no current position is modified
	public void getDataFromPosToPos(@NonNull TObject startPos, @NonNull TObject endPos, /*var*/ @NonNull TStringList data) {

		Element curSection = ((TStoragePosition_XMLDOC) startPos).section;
		Element curPosition = ((TStoragePosition_XMLDOC) startPos).node;
		Element endSection = ((TStoragePosition_XMLDOC) endPos).section;
		Element endPosition = ((TStoragePosition_XMLDOC) endPos).node;

		XMLOutputter outputter = new org.jdom.output.XMLOutputter();
		data.clear();
// find first element to be copied
		while ((curPosition == null) ? (endPosition == null ? (!currentSection.equals(endSection)) :  (!endPosition.equals(curPosition))) : (!((endPosition != null) && (curPosition.equals(endPosition))))) { // startPos <> endPos
			// get first node which contains the original data
			if(curPosition != null) {
				// Each copied element is indented by one space per level between it and the start
				// section.
				data.append(String.join("", currentIndent(((TStoragePosition_XMLDOC) startPos).section, curPosition), outputter.outputString(curPosition)));
				// Copying walks forward through siblings until the end node. nextNodeLevel returns
				// null after the last sibling and for the root.
				curPosition = nextNodeLevel(curPosition);
			} else {
				DelphiSystem.assertTrue(false, "TXMLDOC_Storage.getDataFromPosToPos: false");  // we don't want to copy section at end of file
				curPosition = curSection;
				curSection = curSection.isRootElement() ? curSection : curSection.getParentElement();
			};
		}; // compare current position
	}

	@Override
	public void setCurrentPosition(@NonNull SYSTEM_PPOINTER curPos) {
		currentSection = ((TStoragePosition_XMLDOC) curPos.val).section;
		currentNode = ((TStoragePosition_XMLDOC) curPos.val).node;
		setCurrentNodeIndex();
		// The stored position is released once applied, so each saved position restores only once.
		releaseCurrentPosition(curPos);
	}

	@Override
	public @NonNull TObject getCurrentPosition() {
		TStoragePosition_XMLDOC result = new  TStoragePosition_XMLDOC();
			result.section = currentSection;
			result.node = currentNode;
		return result;
	}

	@Override
	public String getCurrentPositionDescription() {
		if (FStorageMode == Utils_StorageTxt.TStorageMode.lmREAD)  {
			if(currentSection != null) {
				return new StringBuffer().append("in section ").append(currentSection.getName()).append(currentSection.getText()).append(currentSection.getAttributes()).toString();
			} else {
				return "at the document end";
			}
		} else {
			DelphiSystem.assertTrue(false, "TXMLDOC_Storage.getCurrentPositionDescription: WRITE mode selected.");
			return "";
		}
	}

	@Override
	public void releaseCurrentPosition(@NonNull SYSTEM_PPOINTER curPos) {
		((TStoragePosition_XMLDOC) curPos.val).section = null;
		((TStoragePosition_XMLDOC) curPos.val).node = null;
		super.releaseCurrentPosition(curPos);
	}

	@Override
	public boolean sameAsCurrentPosition(@NonNull SYSTEM_PPOINTER curPos) {
		Object val = curPos.val;

		if(val == null) return false;

		// Positions are compared by reference, and the position is released either way, so the
		// pointer is not usable after this call.
		boolean sameAs = ((TStoragePosition_XMLDOC) val).section == currentSection && ((TStoragePosition_XMLDOC) val).node == currentNode;
		releaseCurrentPosition(curPos);
		return sameAs;
	}

	/**
	 * Returns true if and only if node is supposed to be a container.
	 * E.g. section in INI files, or parent of child XML elements.
	 * @param node
	 * @return
	 */
	public boolean is_CorrectSection(Element node)  {
		if (node == null) return false;

		// A section must have at least one child element; this is why saveSectionEnd adds a dummy
		// child to an empty section, so that it is still recognised as a section when read back.
		if(node.getChildren().size() < 1) return false;
		int ind = node.getAttributes().size();

		if (ind == 0)
			 return true;

		if (node.getParentElement() == null) return false;

		Attribute currentAttrbute;

		// A non-root section may carry only attributes named "xmlns:xsi" or "xsi:". Any other
		// attribute, such as the lines_count written by saveText, makes an element with Line
		// children a value rather than a section.
		while (ind  > 0) {

			 ind--;
			 currentAttrbute = (Attribute) node.getAttributes().get(ind);

				if ((currentAttrbute.getName().contentEquals("xmlns:xsi"))||
					  (currentAttrbute.getName().contentEquals("xsi:")))
				continue;
				return false; // abc="xyz" is not allowed for section nodes
			};

			return true;
	}

	/**
	 * Returns true if and only if currentNode is supposed to be container.
	 * E.g. section in INI files, or parent of child XML elements.
	 * @return
	 */
	@Override
	public boolean isCorrectSection()  {
		skipComments();
		return is_CorrectSection(currentNode);
	}

	/**
	 * Returns true if all nodes of the current section were read and the section has name origName.
	 * @param name
	 * @return
	 */
	@Override
	public boolean isCorrectSectionEnd(String name, String origName) {

	DelphiSystem.assertTrue(name != null && origName != null ,"TXMLDOC_Storage.isCorrectSectionEnd: name or origName is null");

	DelphiSystem.assertTrue(!"".contentEquals(origName), "TXMLDOC_Storage.isCorrectSectionEnd: origName is empty");
		if((currentNode == null)&&(currentSection != null)&&(currentSection.getName().contentEquals(origName))) {
			return true;
		};
		return false;
	}

	/**
	 * Skips to the next node which is a correct section and enters it.
	 * Returns the section name or empty string if no section was found.
	 */
	@Override
	@NonNull
	public String loadSection() {
		// Non-section siblings are skipped until a section is found. If none is found, currentNode
		// becomes null and "" is returned.
		if(currentNode != null) {
			while ((!is_CorrectSection(currentNode))&&(selNextCurrentNode())) {};
		};

		if (isCorrectSection()) {
			Element result = currentNode;
			// Entering a section places the cursor on its first child element. If it has no
			// children the cursor is at the end, with index -1.
			currentSection = currentNode;
			List<Element> elements = currentNode.getChildren();
			if (elements.size() > 0) {
				currentNode =  elements.get(0);
				currentNodeIndex = 0;
			} else {
				currentNode = null;
				currentNodeIndex = -1; // last child found
			}
			return result.getName();
		} else {
			return "";
		}
	}

	@Override
	public boolean loadCorrectSection(@NonNull String origName) {
		Element startNode = currentNode;
		int startNodeIndex = currentNodeIndex;


		if(currentNode != null) {
			while ((!is_CorrectSection(currentNode))&&(selNextCurrentNode())) {};
		};

		// Only a section with exactly origName is entered. Otherwise the start position is kept
		// unchanged.
		if(is_CorrectSection(currentNode)&&(currentNode.getName().equals(origName))) {
			currentSection = currentNode;
			List<Element> elements = currentNode.getChildren();
			if (elements.size() > 0) {
				currentNode =  elements.get(0);
				currentNodeIndex = 0;
			} else {
				currentNode = null;
				currentNodeIndex = -1; // last child found
			};
			return true;
		};

		// no change
		currentNode = startNode;
		currentNodeIndex = startNodeIndex;
		// The scan moved the cached index for the parent, so the start index is stored again.
		if(currentNode != null) fPreviousNodeIndexes.put(currentNode.getParentElement(),  new Integer(startNodeIndex));
		return false;
	}


	/**
	 * Check whether current node set at nearest correct section end.
	 */
	@Override
	public boolean loadCorrectSectionEnd(@NonNull String name, @NonNull String origName) {
		Element startNode = currentNode;
		int startNodeIndex = currentNodeIndex;

		// Only the end of the current section, matched by origName, can be loaded.
		if(!currentSection.getName().contentEquals(origName)) return false;

		if(currentNode != null) {
			while (!isCorrectSection()&&(selNextCurrentNode())) {};
		};
		// we haven't reached the end of currentSection

		if((currentNode != null)&&(isCorrectSection())) {
			currentNode = startNode;
			currentNodeIndex = startNodeIndex;
			if(currentNode != null) fPreviousNodeIndexes.put(currentNode.getParentElement(),  new Integer(startNodeIndex));
			return false;
		};

		return skipUntilSectionEnd(name, origName);
	}


	@Override
	public void saveSection(String name, boolean emptyLine) {
		Element newNode = new Element(name);

		if (currentSection == null) {
			// for nested sections non-root elements are used.
			// only if it neither have parent set(no parent section exists) nor is any root element defined so far.
			xmlDoc.setRootElement(newNode);
		} else {
			currentSection.addContent(newNode);
				}

		// Inside a new section nothing is written yet, so the index is -1. The first saveString
		// then raises it to 0.
		currentSection = newNode;
		currentNode = null;
		currentNodeIndex = -1;
	}

	/**
	 * Current position is set after section end.
	 */
	@Override
	public void saveSectionEnd(String name, String origName, boolean emptyLine) {

		DelphiSystem.assertTrue(currentSection != null && currentSection.getName().contentEquals(origName), "TXMLDOC_Storage.saveSectionEnd: currentSection == null or currentNode != origName");

		if ((currentNode == null)||(currentSection.getContentSize() == 0)) {
			// The dummy child keeps a written empty section recognisable as a section by
			// is_CorrectSection. It also lets the get(0) below find a child.
			currentSection.addContent(new Element("EmptySection_DummyValue"));
		};


		// The root has no parent, so closing the root section leaves currentSection on the root.
		if (!currentSection.isRootElement()) currentSection = currentSection.getParentElement();
		// After closing, the cursor is placed on the first child of the parent section, at index
		// 0.
		currentNode = (Element) currentSection.getChildren().get(0);
		currentNodeIndex = 0;
	}

	/**
	 * Found correct section end and stop behind it.
	 * Current position is set after the section end.
	 */
	@Override
	public boolean skipUntilSectionEnd(@NonNull String name,@NonNull String origName) {

		DelphiSystem.assertTrue(currentSection != null, "TXMLDOC_Storage.skipUntilSectionEnd: currentSection is null");
		DelphiSystem.assertTrue(currentSection.getName().equals(origName), "Unexpected section name: \"" + origName + "\", but expected is \"" + currentSection.getName()+"\"");


			// The closed section becomes the current node, and its parent becomes the current
			// section; the cursor then steps to the next sibling.
			currentNode = currentSection;
			currentSection = currentSection.getParentElement();
			// Closing the root leaves currentSection null and currentNode null, which
			// getCurrentPositionDescription reports as the document end.
			if (currentNode.isRootElement()) {
				setCurrentNodeIndex();
				selNextCurrentNode();
			} else {
				List<Element> brotherList = currentSection.getChildren();
				setCurrentNodeIndex(brotherList);
				selNextCurrentNode(brotherList);
			};
		return true;

	}


		/**
		 * Used on destructors to skip rest of the section.
		 * Current position is set after the section end.
		 */
		public void skipTillCurrentSectionEnd() {

			DelphiSystem.assertTrue(currentSection != null, "TXMLDOC_Storage.skipTillCurrentSectionEnd: (currentSection is null)");

			currentNode = null;
			currentNodeIndex = -1;
		}


		@Override
		public boolean isCorrectName(String name) {
			// Section elements never match a value name.
			if(currentNode != null && !isCorrectSection())
			if(currentNode.getName().contentEquals(name)) return true;
			return false;
		}

		@Override
		@NonNull
		public String getCurrentName() {
			if(currentNode != null && !isCorrectSection())
					return currentNode.getName();
			return "";
		}

		@Override
		public boolean get_Named_Value(String name, @NonNull StringBuffer value){

			if (name.equals("")) {
				// saveString writes an empty name under this placeholder tag. findItemInSection
				// refuses the placeholder, so such an item is read only when it is the current
				// node.
				return get_Named_Value(XML_EMPTY_FIELD_TAG_NAME_STR, value); // special sign that this is value item without no tag
			};
			if(currentNode != null && !isCorrectSection() ) {
				if (name.contentEquals(currentNode.getName())) {
					value.setLength(0);
					value.append(currentNode.getValue());
					selNextCurrentNode();
					return true;
				};
			};

			DelphiSystem.assertTrue(currentSection != null, "TXMLDOC_Storage.getNamedValue: currentSection == null");

			// findItemInSection moves currentNode and currentNodeIndex to the match, so the loop
			// below starts at that index.
			if (findItemInSection(currentSection,  name)) {
					List<Element> list = currentSection.getChildren();
					value.setLength(0);
					for (int i = currentNodeIndex; i < list.size(); i++) {
						if (list.get(i).getName().contentEquals(name)) {
							value.append(list.get(i).getText());
							currentNode = list.get(i);
							currentNodeIndex =  i;
							selNextCurrentNode();
							return true;
						};
					};

					return false;
			} else {
				value.setLength(0);
				return false;
			}
		}



		/**
		 * Returns the value of the named item in the current section and moves behind it.
		 * Returns null if the item is not found.
		 */
		@Override
		public String get_Named_Value(String name){

			if (name.isEmpty()) {
				return get_Named_Value(XML_EMPTY_FIELD_TAG_NAME_STR); // special sign that this is value item without no tag
			};
			if(currentNode != null && !isCorrectSection() ) {
				if (name.equals(currentNode.getName())) {
					String valueStr = currentNode.getValue();
					selNextCurrentNode();
					return valueStr;
				};
			};

			DelphiSystem.assertTrue(currentSection != null, "TXMLDOC_Storage.getNamedValue: currentSection == null");

			if (findItemInSection(currentSection, name)) {
					List<Element> list = currentSection.getChildren();
					for (int i = currentNodeIndex; i < list.size(); i++)
						if (list.get(i).getName().equals(name)) {
							String valueStr = list.get(i).getText();
							currentNode = list.get(i);
							currentNodeIndex = i;
							selNextCurrentNode();
							return valueStr;
						};

					return null;
			} else {
				return null;
			}
		}

	public Element getLastWrittenElement () {
		DelphiSystem.assertTrue(false, "TXMLDOC_Storage.getLastWrittenElement: XML file is not in write mode");
		DelphiSystem.assertTrue(currentNode != null, "TXMLDOC_Storage.getLastWrittenElement: currentNode == null");

		if (currentNode == null) return null;
		List<Element> 	elements = currentNode.getChildren();
		if (elements.size() == 0) {
			return currentNode;
		} else {
			return elements.get(elements.size() - 1);
		}
	}

	public boolean loadCorrectValueAndAttributes (@NonNull String name, TStringList attrNames, TStringList attrValues, @NonNull StringBuffer value) {

		DelphiSystem.assertTrue(!"".contentEquals(name), "TXMLDOC_Storage.loadCorrectValueAndAttributes: name is empty");
		DelphiSystem.assertTrue(currentSection != null, "TXMLDOC_Storage.loadCorrectValueAndAttributes: currentSection == null");

		if((attrNames != null)&&(attrValues != null)) {
			attrNames.clear();
			attrValues.clear();
	}
		value.setLength(0);

		if( (currentNode == null)&&(currentSection != null) ) { //legit call when current position is at the first node . Valid if look for section end.
			if(!findItemInSection(currentSection, name)) return false;
		};

		if (currentNode != null)

			if ((!isCorrectSection() && currentNode.getName().contentEquals(name))||
					 (findItemInSection(currentNode.getParentElement(), name))) {
				value.append(currentNode.getText());
				// load node attributes
				if((attrNames != null)&&(attrValues != null))
					for (int attrInd = 0; attrInd < currentNode.getAttributes().size(); attrInd++) {
						attrNames.add(((Attribute) currentNode.getAttributes().get(attrInd)).getName());
						attrValues.add(((Attribute) currentNode.getAttributes().get(attrInd)).getValue());
					}
				selNextCurrentNode();
				return true;
			}

			return false;
	}

	/**
	 * Finds and positions currentNode and currentNodeIndex properly.
	 * Current position is moved to the item if it is found.
	 * Otherwise it is set back to original position.
	 * @param sectNode
	 * @param name
	 * @return
	 */
	public boolean findItemInSection(Element sectNode,  String name) {

		// The placeholder tag is never searched for, so an unnamed item is matched only at the
		// current position.
		if(name.equals(XML_EMPTY_FIELD_TAG_NAME_STR)) return false;

		Element wasCurrentNode = currentNode;
		int wasCurrentNodeIndex = currentNodeIndex;

		// search from the current position
		if(currentNode != null)
			while (!( (!isCorrectSection() &&(currentNode.getName().contentEquals(name))))&&   (selNextCurrentNode())) {};

		if(currentNode != null) return true;

		// search also before current position
		currentNode = sectNode.getChild(name);
		setCurrentNodeIndex();

		if((currentNode != null)&&(!isCorrectSection())) return true;

		currentNode = wasCurrentNode;
		currentNodeIndex = wasCurrentNodeIndex;
		// Scanning overwrote the cached index of the parent, so the restored index is stored
		// again.
		if(currentNode != null) fPreviousNodeIndexes.put(currentNode.getParentElement(), new Integer(wasCurrentNodeIndex));
		return false;
	}


	@Deprecated
	private static Element nextNodeLevel(Element node) {
	if(node.isRootElement()) return null;

	Element nodeParent = node.getParentElement();
	List<Element> brotherList = nodeParent.getChildren();
	int indexCurrent = brotherList.indexOf(node);

	if(indexCurrent < (brotherList.size() - 1))  {
		return brotherList.get(indexCurrent +1 );
	} else {
		// edge of subsection
		return null;
	}
	}

	/**
	 * Sets currentNodeIndex.
	 * If we already have that index calculated, it updates it.
	 * Then the previous or next node is often already set.
	 * Checks the previous or next node.
	 */
	private void setCurrentNodeIndex(List<Element> brotherList) {
		if(currentNode == null) {
			currentNodeIndex = -1;
		} else {
				if(currentNode.isRootElement()) {
				currentNodeIndex = 0;
			} else {
				boolean foundNextIndex = false;
				Integer prevIndex = fPreviousNodeIndexes.get(currentNode.getParentElement());
				if (prevIndex != null) {
					int prevIndexVal = prevIndex.intValue();
					// The cached index of the parent is tried first: the current node is usually
					// the next sibling (cache + 1) or the same one. For example, with cache 4,
					// child 5 is matched without scanning. Only when both checks miss does indexOf
					// scan the whole list.
					if (prevIndexVal > 1 && prevIndexVal + 1 < brotherList.size()){
						if  (brotherList.get(prevIndexVal + 1).equals(currentNode)) {
							currentNodeIndex = prevIndexVal + 1;
							foundNextIndex = true;
						} else if  (brotherList.get(prevIndexVal).equals(currentNode)){
							currentNodeIndex = prevIndexVal;
							foundNextIndex = true;
						}
					}
				}
				if (!foundNextIndex) {
					currentNodeIndex = brotherList.indexOf(currentNode);
				}
				// Every move stores the index per parent element, so later lookups in the same
				// parent can reuse it.
				fPreviousNodeIndexes.put(currentNode.getParentElement(), new Integer(currentNodeIndex));
				assert(currentNodeIndex >= 0);
			};
		}
	}

	private void setCurrentNodeIndex() {
		if(currentNode == null) {
			currentNodeIndex = -1;
		} else if(currentNode.isRootElement()) {
			currentNodeIndex = 0;
		} else {
			setCurrentNodeIndex(currentNode.getParentElement().getChildren());
		}
	}

	/**
	 * Sets currentNode to the next sibling.
	 * If there is no next sibling, currentNode becomes null.
	 * @param brotherList children of the parent of currentNode
	 */
	private boolean selNextCurrentNode(List<Element> brotherList)  {
		// currentNode must be the element at currentNodeIndex in brotherList.
		assert(currentNode == brotherList.get(currentNodeIndex));
		if(currentNodeIndex < (brotherList.size() - 1)) {
			currentNodeIndex ++;
			currentNode = brotherList.get(currentNodeIndex);
			fPreviousNodeIndexes.put(currentNode.getParentElement(), new Integer(currentNodeIndex));
			return true;
		} else {
			// Moving past the last sibling marks the end of the section with a null node and index
			// -1.
			currentNode = null;
			currentNodeIndex = -1;
			return false;
		}
	}

	/**
	 * Sets currentNode to the next sibling. If there is no sibling
	 * or currentNode is the root element, currentNode becomes null.
	 * Does not change "currentSection" property.
	 */
	private boolean selNextCurrentNode() {
		// The root has no siblings, so advancing from it ends at null.
		if(currentNode != null && !currentNode.isRootElement()) {
			List<Element> parentChildren = currentNode.getParentElement().getChildren();
				return selNextCurrentNode(parentChildren);
		} else {
			currentNode = null;
			return false;
		}
	}

	/**
	 * Saves text as Element with Text inside.
	 */
	@Override
	public void saveString(@NonNull String name, @NonNull String value) {
		DelphiSystem.assertTrue(name != null, "TXMLDOC_Storage.saveString: name is null");

		Element newNode;
		if((name != null)&&(!"".contentEquals(name))){
			newNode = new Element(name);
		} else {
			newNode = new Element(XML_EMPTY_FIELD_TAG_NAME_STR);
		}

		// An empty value writes an element without text, which reads back as "".
		if((value != null)&&(!"".contentEquals(value)))
			newNode.setText(value);
		currentSection.addContent(newNode);
		currentNode = newNode;
		// The index counts elements written into the current section: -1 after saveSection, 0
		// after the first write.
		currentNodeIndex ++;
	}


  public String loadElementContent(String name, @NonNull String defaultValue) {
    assert name != null;

		if((currentNode == null  || !name.contentEquals(currentNode.getName())) && currentSection != null) {
		  Element findElem = currentSection.getChild(name);
		  if (findElem != null) {
        currentNode = findElem;
        setCurrentNodeIndex();
      }
    }

    // When the current node does not match, the first child with that name in the current section
    // is used.
    if (currentNode != null && name.contentEquals(currentNode.getName())) {
      String retVal = UtilsXML.elementContentToString(currentNode);
      selNextCurrentNode();
      return retVal;
    } else {
      return defaultValue;
    }
  }

	/**
	 * This centralizes correctness checking
	 * Default values also handled here
	 */
	@Override
	public String loadCorrectString(String name, @NonNull String defaultValue) {
	DelphiSystem.assertTrue(name != null, "TXMLDOC_Storage.loadCorrectString: name or defaultName is null");
	 if( (name != null) &&  (isCorrectName(name)) ){
			 return loadString(name, defaultValue);
	 } else  {
			 return defaultValue;
		 }
	}

	@Override
	public void saveMultiString(String name, String value) {
		saveString(name, value);
	}

	@Override
	public String loadMultiString(String name, @NonNull String defaultValue) {
		return loadString(name, defaultValue);
	}

	@Override
	public void saveText(String name, @NonNull TStringList text) {
		DelphiSystem.assertTrue(!"".contentEquals(name), "Name must be assigned in TXMLDOC_Storage.saveText");

		Element valueNode = new Element(name);

		Attribute attr;

		if(text == null) {
			attr = new Attribute("lines_count","0");
		} else {
			// Written form: <name lines_count="N"> with one <Line> child per line. The attribute
			// also keeps this element from being taken for a section.
			attr = new Attribute("lines_count", String.valueOf(text.count()));
		};


		valueNode.setAttribute(attr);

		currentSection.addContent(valueNode);

		Element line;

		if(text != null)
			for (int i = 0; i < text.count(); i++)	{
				line = new Element("Line");
				line.setText(text.get(i));
				valueNode.addContent(line);
			};

			currentNode = valueNode;
			currentNodeIndex ++;
	}

	@Override
	public void loadText(@NonNull String name, @NonNull TStringList text) {
		DelphiSystem.assertTrue(!"".contentEquals(name), "TXMLDOC_Storage.loadText: Name == null");

		if((!isCorrectSection() && currentNode != null && currentNode.getName().contentEquals(name)) ||
			 (findItemInSection(currentSection, name))) {
		  text.clear();
      final boolean wasSorted = text.getSorted();
      try {
        // Sorting is turned off so that lines are added in stored order. The previous setting is
        // restored in finally even if reading fails.
        text.setSorted(false);
        // Only Line children are read; the lines_count attribute is not used when loading.
        List<Element> lines = currentNode.getChildren();
        for (Element line : lines) {
          if (("Line").contentEquals(line.getName())) {
            String lineText = line.getText();
            // An empty Line element reads back as "".
            text.add(lineText == null ? "" : lineText);
          }
        }
      } finally {
        text.setSorted(wasSorted);
      }
			selNextCurrentNode();

		} else {
			return;
		};

	}

	@Override
	public void saveComment(String commentLine)  {
		// A comment goes inside the last written element when there is one, otherwise into the
		// current section.
		if(currentNode  != null)   {
			currentNode.addContent(new Comment(commentLine));
		} else if (currentSection != null)   {
			currentSection.addContent(new Comment(commentLine));
		} else {
			DelphiSystem.assertTrue(false, "TXMLDOC_Storage.saveComment: (currentNode == null) && (currentSection == null)");
		};

	}

	public void skipComments() {}

	@Override
	public void saveEmptyLine(){};

	@Override
	public void saveBoolean(String name, boolean value) {
		Element nodeToSave = new Element(name);
		nodeToSave.setText(String.valueOf(value));
		currentSection.addContent(nodeToSave);

	currentNode = nodeToSave;
	currentNodeIndex++;
	}

	@Override
	public void saveInteger(String name, long value) {
		saveString(name, String.valueOf(value));
	}

	@Override
	public long loadCorrectInteger(String name, long defaultValue) {
		if( (name != null) && (isCorrectName(name)) ){
			try {
				String valueStr = get_Named_Value(name);
				if(valueStr == null) {
					return defaultValue;
				} else {
					// Non-numeric text falls back to defaultValue through the catch below, after
					// the stack trace is printed for debugging.
					return  Long.parseLong(valueStr);
				}
			} catch (Exception _e) {
					PEDebug.printStackTraceForDebug(_e);
					return defaultValue;
				}
		} else  {
				return defaultValue;
			}
	}

	@Override
	public void saveDate(String name,  double valueTDateTime, int options) {
		// Only the date is stored as yyyy-MM-dd; the time of day and options are not kept.
		saveString(name, SysUtilsReplacement.formatDateTime_JavaFormat("yyyy-MM-dd", valueTDateTime));
	}
	@Override
	public double loadDate(String name, double defaultValue, int options) {
		String strDate = loadString(name, "");
		// A missing or empty value returns defaultValue instead of being parsed.
		if("".contentEquals(strDate)) return defaultValue;
		return SysUtilsReplacement.strToDateFormat(strDate, SysUtilsReplacement.DateStringFormat.dateFormatISO);
	}

	// utilities

	/**
	 * Creates whitespace indent.
	 * @param parent
	 * @param node
	 * @return
	 */
	private static String currentIndent(Element parent, Element node) {
		String indents = "";
		Element current = node;
		// One space per ancestor below parent. A direct child of parent gets "", and a grandchild
		// gets " ".
		while((current.getParentElement() != null) && (!current.getParentElement().equals(parent))) {
			indents += " ";
			current = current.getParentElement();
		};
	return indents;
	}

	public Document getContent() {
		return xmlDoc;
	}

	/**
	 * Returns real full content as string in compact form (as little as possible whitespace). Outputter does not use anything else then space character.
	 * @return
	 */
	@NonNull
	public String getCompactContentStr(){
		// An empty document gives "" instead of output without a root.
		if(xmlDoc != null && xmlDoc.hasRootElement()) {
			return contentStrOutputter.outputString(xmlDoc);
		} else {
			return "";
		}
	}

	public Element getCurrentNode() {
		return currentNode;
	}
	public Element getCurrentSection() {
		return currentSection;
	}

	public void setAtRootDocument() {
		currentSection = xmlDoc.getRootElement();
		if(currentSection != null) {

			if (!currentSection.getChildren().isEmpty()) {
				// The cursor is placed on the root itself, not on its first child, so the next
				// loadSection enters the root.
				currentNode = currentSection;
				setCurrentNodeIndex();
			} else {
				currentNode = null;
				currentNodeIndex = -1;
			}
		} else {
			currentNode = null;
			currentNodeIndex = -1;
		};
	}

	@Override
	public String toString() {
		return getCompactContentStr();
	}

	protected void getXmlContent(StringBuilder elementStr, @NonNull Content element) {
		if (element instanceof Element) {
			elementStr.append("<").append(((Element) element).getName()).append(">");
			List<Content> children = ((Element) element).getContent();
			for (Content child : children) {
				getXmlContent(elementStr, child);
			}
			elementStr.append("</").append(((Element) element).getName()).append(">");
		} else {
			// Attributes are not written and text is appended as is, without escaping.
			elementStr.append(element.getValue());
		}

	}

	public String getCurrentSectionXmlContent () {
		if (currentSection == null) {
			return "";
		};
		StringBuilder strElement = new StringBuilder();
		getXmlContent(strElement, currentSection);
		return strElement.toString();
	}

	/**
	 * Returns list of children of current section, comments omitted.
	 * When requested, removes elements before current position.
	 * @param ignoreElementsBeforeCurrentPos if true, removes elements before the current element.
	 * @return list of Elements
	 */
	public List<Element> getCurrentSectionElements(boolean ignoreElementsBeforeCurrentPos) {
		if(currentSection == null) {
			return null;
		} else {
			List<Element> list = currentSection.getChildren();
			if(ignoreElementsBeforeCurrentPos && currentNode != null) {
			  Iterator<Element> iterator = list.iterator();
				while (iterator.hasNext()) {
					Element elem = iterator.next();
					// If currentNode is not among the children, every element is removed.
					if(elem.equals(currentNode)) return list;
					// getChildren returns a live list, so removing through this iterator detaches
					// the elements before currentNode from the document itself.
					iterator.remove();
				}
			}
			return list;
		}
	}

	/**
	 * Sets current element and section
	 * @param section current section
	 * @param element current element
	 * @param elementIndex
	 */
	public void setCurrentElement(Element section, Element element, int elementIndex) {
		assert(element == null || element.getParentElement() == section);
		currentSection = section;
		currentNode = element;
		if (elementIndex >= 0) {
			// A non-negative index is trusted as given and cached for the section; a negative one
			// is computed from the children.
			currentNodeIndex = elementIndex;
			fPreviousNodeIndexes.put(section, new Integer(elementIndex));
		} else {
			setCurrentNodeIndex();
		}
	}

	/**
	 * Returns number of child elements of the root element. Returns 0 if there is no root element.
	 * @return
	 */
	@Override
	public int getRootElementsNumber() {
		if (xmlDoc != null && xmlDoc.hasRootElement()) {
			Element rootElement = xmlDoc.getRootElement();
			return rootElement.getChildren().size();
		}
		return 0;
	}

}
