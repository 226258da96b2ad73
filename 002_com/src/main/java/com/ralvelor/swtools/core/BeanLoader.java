package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Class containing simple loading bean (old XML and XSL representation) <br>
 * - obtained from PEAPI
 */
public abstract class BeanLoader {

	private final static boolean USE_XSL_FOR_HEADERS = false;

	/**
	 * Maps item names to their T-prefixed class names and is filled once by the static block
	 * below. It is a Hashtable, so access is synchronized and null keys or values are rejected.
	 */
	protected static Hashtable<String, String> propertyClassTable = new Hashtable<String, String>();
	static {
		propertyClassTable.put("IntegerItem", "TIntgItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("GroupItem", "TGrupItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("PortItem", "TPortItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("BoolGroupItem", "TBoolGrupItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("SignName", "TSignName"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("InterruptItem", "TIntrItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("CompNameItem", "TCompNameItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("PrescalerItem", "TPrscItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("EnumItem", "TEnumItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("EnumGroupItem", "TEnumGrupItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("ListItemFromFile", "TListItemFromFile"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("CpuFreqItem", "TCpuFreqItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("CardItem", "TCardItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("StringItem", "TStrgItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("AddrItem", "TAddrItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("DirectionItem", "TDrctItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("OdeItem", "T_ODEItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("PullItem", "TPullItem"); //$NON-NLS-1$ //$NON-NLS-2$

		propertyClassTable.put("PinFuncPropItem", "TPinFuncPropItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("RoutePeripheralFuncPropItem", "TRoutePrphFuncPropItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("PinRouteDirectionItem", "TPinRouteDirectionItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("PinRoutingParamItem", "TPinRoutingParamItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("RealItem", "TRealItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("GlobalItem", "TGlblItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("PinNumItem", "TPinNumItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("PrescalerPeripheralItem", "TPrscPrphItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("ListItem", "TListItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("TimeItem", "TTimeItem"); //$NON-NLS-1$ //$NON-NLS-2$
		propertyClassTable.put("InitCodeItem", "TInitCodeItem"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Selects the folder in getBeanXmlDocumentPath: components for 1, CPUs for 2. Any other value
	 * yields an empty path rather than an error.
	 */
	public final static int DOCUMENT_TYPE_COMPONENT = 1;
	public final static int DOCUMENT_TYPE_CPU = 2;

	/**
	 * @param repositoryLevel component reference
	 * @return loaded {@code CPU} or null;
	 */
	public abstract @Nullable
	CPU loadCpuBean(@NonNull IComponentReference repositoryLevel, @Nullable IPEProject peProject);

	/**
	 * @param compRep Original or "imported" reference
	 * @return loaded original or substitute {@code Bean}, or null if failed
	 */
	public abstract @Nullable
	Bean loadBean(@NonNull IComponentReference compRep, @Nullable IPEProject peProject);

	/**
	 * Load again given bean
	 *
	 * @param bean
	 * @param compRep
	 * @return false if failed to load
	 */
	public abstract boolean reLoadBean(@NonNull Bean bean, @NonNull IComponentReference compRep, @NonNull Object lastCPU);

	/**
	 *
	 * Help method which create shorter bean document (Old XML image), optimized
	 * for getting Bean header only
	 *
	 * @param doc
	 * @return
	 */
	private static Document createBeanHeaderDocument(Document doc) {
		// Builds a Bean root holding copies of only the Header, Options and IncludeBean children.
		// Null input, or a document without a root, gives null.
		if (doc == null) {
			return null;
		}
		Document result = new Document();
		final Element rootElement = new Element("Bean"); //$NON-NLS-1$
		result.setRootElement(rootElement);

		// Children are appended in this order whatever their order in the source, and every other
		// child is dropped.
		String[] elementnames = { "Header", "Options", "IncludeBean" }; //$NON-NLS-1$//$NON-NLS-2$
		Element sourceRoot = doc.getRootElement();
		if (sourceRoot == null) {
			return null;
		}
		// A NoBean root without its own Options is wrapped whole inside a new Options element. The
		// source has no Options child in that case, so the loop below never adds a second one.
		if ("NoBean".equals(sourceRoot.getName()) && sourceRoot.getChild("Options") == null) {
			// for old version bean level update mode
			Element options = new Element("Options");
			rootElement.addContent(options);
			// Copies are added because JDOM will not attach an element that already has a parent;
			// this also leaves the source document unchanged.
			options.addContent((Element) sourceRoot.clone());
		}
		for (String elName : elementnames) {
			Element e = sourceRoot.getChild(elName);
			if (e != null) {
				rootElement.addContent((Element) e.clone());
				continue;
			}
		}
		return result;
	}

	/**
	 * Loads the component or CPU document and trims it to its header parts. The result is null
	 * when the document cannot be loaded.
	 */
	public Document loadBeanHeaderDoc(IComponentReference compRef, int documentType) {
		Document doc = null;
		try {
			InputStream xslInpStream = null;

			doc = getBeanXMLDocument(compRef.getName(), documentType, xslInpStream);
			// The stream is always null here, so the trimmed document is always the result.
			if (xslInpStream == null) {
				// make doc from removing all unnecessary elements
				doc = createBeanHeaderDocument(doc);
			} else {
				xslInpStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * Returns null when the root has no Header child. Each option flag keeps its prior value when
	 * Options, or its own child element, is missing.
	 */
	protected @Nullable
	BeanHeader loadBeanHeader(Element root) {
		BeanHeader header = new BeanHeader();
		Element headerElement = root.getChild("Header");
		if (headerElement == null) {
			return null;
		}
		loadBeanHeader(headerElement, header);
		// Get static options
		Element element = root.getChild("Options"); //$NON-NLS-1$
		if (element != null) {
			Element el = null;
			HashMap<String, String> optionsHashMap = new HashMap<>();
			List<String[]> optionsList = new ArrayList<>();
			// The map keeps one value per option name, the last one seen. The list keeps every
			// option, repeats included, in document order.
			convertOptionsToHash(element, optionsHashMap, optionsList);
			header.setOptions(optionsHashMap);
			header.setOptionsList(optionsList);
			el = element.getChild("DemoDriver"); //$NON-NLS-1$
			if (el != null) {
				// Only "yes", in any letter case, sets the flag; any other text clears it.
				header.demoDriver = "yes".equalsIgnoreCase(el.getText());
			}
			el = element.getChild("DriverContainsInfoAboutSupportedProcessors"); //$NON-NLS-1$
			if (el != null) {
				// Any text but "yes" gives CDB_NOT_USED.
				header.CDBFlags = "yes".equalsIgnoreCase(el.getText()) ? IComponentHeader.CDB_MUST_BE_USED
						: IComponentHeader.CDB_NOT_USED;
			}
			el = element.getChild("BeanLevel"); //$NON-NLS-1$
			String text;
			if (el != null && (text = el.getText()) != null) {
				header.level = StringPool.intern(text);
			}
			el = element.getChild("OnlyForInheritanceSharing");
			if (el != null) {
				// Both "true" and "yes" are accepted here, unlike DemoDriver.
				header.forSharingOnly = "true".equalsIgnoreCase(el.getText()) || "yes".equalsIgnoreCase(el.getText());
			}
			el = element.getChild("UI_ComponentName");
			if (el != null) {
				// Stored as is, even when empty; getBeanNameUI ignores an empty value.
				header.uiType = el.getText();
			}
		}

		return header;
	}

	/**
	 * Reads direct children only. Example: options A=1, B=2, A=3 give the map {A=3, B=2} and the
	 * list [A,1], [B,2], [A,3].
	 */
	@SuppressWarnings("unchecked")
	static void convertOptionsToHash(Element options, Map<String, String> stringValueMap, List<String[]> optionsList) {
		List<Element> optionList = options.getChildren();
		for (Element el : optionList) {
			String text = StringPool.internOrNull(el.getText());
			String name = StringPool.internOrNull(el.getName());
			stringValueMap.put(name, text);
			optionsList.add(new String[] { name, text });
		}
	}

	/**
	 * Returns the text of IncludeBean/IncludeBean, the name of the bean to load instead. Returns
	 * null when either level is missing.
	 */
	public String beanIsIncluding(org.jdom.Element root) {
		Element element = root.getChild("IncludeBean"); // check whether bean is
		// only including
		// another
		if (element != null) {
			return element.getChildText("IncludeBean");
		}
		return null;
	}

	/**
	 * reads header from XML representation
	 *
	 * @param element
	 */
	protected void loadBeanHeader(Element element, BeanHeader header) {
		// Description, version, typesFiles, fileVersion and originRepository become null when
		// their element is missing. Name and author keep their earlier values instead.
		String text = element.getChildText("Name"); //$NON-NLS-1$
		if (text != null) {
			header.name = StringPool.intern(text);
		}
		// Type and requestedType always equal name after this, even when name is still null.
		header.type = header.name;
		header.requestedType = header.type;
		header.setUUID(element.getChildText("UUID")); //$NON-NLS-1$
		header.description = element.getChildText("Description"); //$NON-NLS-1$
		text = element.getChildText("Author"); //$NON-NLS-1$
		if (text != null) {
			header.author = StringPool.intern(text);
		}
		header.version = element.getChildText("Version"); //$NON-NLS-1$
		header.typesFiles = element.getChildText("TypesFiles");
		header.fileVersion = element.getChildText("FileVersion"); //$NON-NLS-1$
		header.originRepository = element.getChildText("OriginRepository");

		List<?> sharedDataElements = element.getChildren("SharedData");
		if (sharedDataElements == null || sharedDataElements.isEmpty()) {
			// With no SharedData elements, an existing sharedDataList is left untouched, so a
			// reused header keeps its old entries.
			return;
		}
		List<String> sharedDataList = header.sharedDataList;
		if (sharedDataList == null) {
			header.sharedDataList = new ArrayList<String>(sharedDataElements.size());
		} else {
			// The list is cleared and refilled in place, so holders of the same list see the new
			// entries.
			sharedDataList.clear();
		}
		for (Object el : sharedDataElements) {
			if (el instanceof Element) {
				if (header.sharedDataList != null) {
					// getValue gives the text of the element together with all its descendants.
					header.sharedDataList.add(((Element) el).getValue());
				}
			}
		}

	}

	/**
	 * Loads the document without XSL transformation
	 *
	 * @return {@link BeanLoader#getBeanXMLDocument(String, int, InputStream)}
	 */
	public Document getBeanXMLDocument(String componentType, int documentType) {
		return getBeanXMLDocument(componentType, documentType, null);
	}

	public abstract Document getBeanXMLDocument(String componentType, int documentType, java.io.InputStream xslTransform);

	/**
	 * @param beanName component name for which relative path to component file has to be returned
	 * @return the String with relative path to component file like
	 *         "components/" + beanName + "/" + beanName + BeanManager.COMP_EXT
	 */
	public static @NonNull String getBeanRelativePath(String beanName) {
		// Example: "ADC" gives "components/ADC/ADC.comp", using the platform separator in place of
		// '/'. A null name is appended as "null".
		return new StringBuilder("components").append(File.separatorChar).append(beanName) //$NON-NLS-1$
				.append(File.separatorChar).append(beanName).append(BeanManager.COMP_EXT).toString();
	}

	/**
	 * @param beanName component name for which relative path to component file has to be returned
	 * @return the String with relative path to component file like "CPUs/" + beanName + "/" + beanName + BeanManager.COMP_EXT
	 */
	public static @NonNull String getCpuRelativePath(String beanName) {
		// Same layout under CPUs, for example "CPUs/ADC/ADC.comp".
		return new StringBuilder("CPUs").append(File.separatorChar).append(beanName) //$NON-NLS-1$
				.append(File.separatorChar).append(beanName).append(BeanManager.COMP_EXT).toString();
	}

	/**
	 * @param beanName component name
	 * @param documentType one of {@link #DOCUMENT_TYPE_COMPONENT}, {@link #DOCUMENT_TYPE_CPU}
	 * @return path to Bean xml document
	 */
	public static @NonNull String getBeanXmlDocumentPath(String beanName, int documentType) {
		String fileName = "";
		switch (documentType) {
		case DOCUMENT_TYPE_COMPONENT:
			fileName = getBeanRelativePath(beanName);
			break;
		case DOCUMENT_TYPE_CPU:
			fileName = getCpuRelativePath(beanName);
			break;
		default:
			break;
		}
		return fileName;
	}
}
