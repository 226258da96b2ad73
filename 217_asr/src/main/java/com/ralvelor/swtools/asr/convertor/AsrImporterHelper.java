/*
 * Keeps parser-derived state for ASR import: it merges the AR-PACKAGE elements of several XML
 * files into one DOM and hands it to a shared ScriptUtils, checks whether a file holds BSW module
 * descriptions or implementations, and stores a peripheral clock map and an optional pin mapping.
 * A shared-configuration listener registered at construction drops the stored state when a
 * configuration is loaded or created. After a merge, clearArPackageDoc is false, so the next
 * reload event keeps that state and resets the flag instead.
 */
package com.ralvelor.swtools.asr.convertor;

import com.ralvelor.swtools.asr.epc.model.AsrPinsMapping;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.scripting.api.ScriptUtils;
import com.ralvelor.swtools.utils.scripting.api.ScriptXMLDocument;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AsrImporterHelper
{
	private static final Logger LOGGER = LogManager.getLogger(AsrImporterHelper.class);

	/**
	 * Static, so the merged document it holds is shared by every instance, not owned by this one.
	 */
	private static ScriptUtils utils = new ScriptUtils();
	/**
	 * True means the next LOAD_CONFIG or NEW_CONFIG reload clears cached state; buildArPackageDOM
	 * sets it false to protect a fresh merge from one reload.
	 */
	protected boolean clearArPackageDoc = true;
	private Map<String, String> peripheralsClockMap = new HashMap<>();

	private @Nullable AsrPinsMapping periphsPinsMapping = null;

	private AsrImporterHelper() {
		SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(new SharedConfigurationAdapter() {
			@Override
			public void configurationReloaded(ISharedConfiguration sharedConfig, ConfigChangeReason reason) {
				// Any event not clearing state, of any reason, falls to the else branch and rearms
				// the flag, so a merge survives exactly one reload event.
				if((reason == ConfigChangeReason.LOAD_CONFIG || reason == ConfigChangeReason.NEW_CONFIG) && clearArPackageDoc) {
					utils.setArPackageDocument(null);
					// The map is cleared in place, so references earlier handed out by
					// getPeripheralClocksMapping see it empty.
					AsrImporterHelper.this.getPeripheralClocksMapping().clear();	
					periphsPinsMapping = null;
				} else
				{
					clearArPackageDoc = true;
				}
			}
		});
	}

	/**
	 * Disables resolution of external entities and DTDs for the given factory.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory docBuilderFactory) throws ParserConfigurationException {
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		docBuilderFactory.setExpandEntityReferences(false);
	}
	
	public void buildArPackageDOM(List<String> files) {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		try {
			disableExternalEntities(docBuilderFactory);
			docBuilder = docBuilderFactory.newDocumentBuilder();
			
			Document arPackageDocument = docBuilder.newDocument();
			Element root = arPackageDocument.createElement("AR-PACKAGES");
			for(String file : files) {
				// A parse failure on any file aborts the whole merge in the catch below; packages
				// gathered from earlier files are discarded.
				Document importedDoc = docBuilder.parse(new File(file));

				NodeList arPackageList = importedDoc.getElementsByTagName("AR-PACKAGE");
				for (int i = 0;i < arPackageList.getLength();i++ ) {
					//Import the nodes from one document to the other
					Node nodeToImport = arPackageDocument.importNode(arPackageList.item(i), true);
					Element element = (Element) nodeToImport;
					//Skip from import the AR-PACKAGE nodes that contain ECUC-MODULE-CONFIGURATION-VALUES
					if(element.getElementsByTagName("ECUC-MODULE-CONFIGURATION-VALUES").getLength() == 0) {
						// getElementsByTagName lists descendants right after their parent, so
						// skipping their count avoids duplicates: a package at index 0 holding two
						// nested packages moves i to 2, then the loop increment to 3.
						root.appendChild(nodeToImport);
						//Nested AR-PACKAGE nodes were imported together with their parent
						i += element.getElementsByTagName("AR-PACKAGE").getLength();
					}
				}
			}
			arPackageDocument.appendChild(root);
			// When nothing was imported, the document already held by utils is left untouched and
			// the flag stays as it was.
			if(root.getChildNodes().getLength() > 0) {
				utils.setArPackageDocument(new ScriptXMLDocument(arPackageDocument));
				setClearArPackageDoc(false);
			}
		}catch (ParserConfigurationException | SAXException | IOException e) {
			LOGGER.severe(MessageFormat.format("[DATA] The following exception occured when creating AR-PACKAGE nodes document: {0}",e.getMessage()));
		}
	}
	
	public void setClearArPackageDoc(boolean clearArPackageDoc) {
		this.clearArPackageDoc = clearArPackageDoc;
	}
	/**
	 * Get the single instance of this helper.
	 * 
	 * @return the singleton instance of the ASR importer helper
	 */
	public static AsrImporterHelper getInstance() {
		AsrImporterHelper importer;
		try {
			// The helper is obtained through the factory proxy rather than the private
			// constructor; creation failures are rethrown unchecked.
			importer = SWTFactoryProxy.INSTANCE.getSingletonInstance(AsrImporterHelper.class);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException("Cannot create instance of ASR importer helper", e);
		}
		return importer;
	}
	
	public boolean isFileBswmdModule(String fileName) {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		try {
			disableExternalEntities(docBuilderFactory);
			docBuilder = docBuilderFactory.newDocumentBuilder();

			Document importedDoc = docBuilder.parse(new File(fileName));
			NodeList moduleDescriptionList = importedDoc.getElementsByTagName("BSW-MODULE-DESCRIPTION");
			NodeList implementationList = importedDoc.getElementsByTagName("BSW-IMPLEMENTATION");
			
			// Either tag anywhere in the file is enough; an unparsable or unreadable file yields
			// false after logging.
			return (moduleDescriptionList.getLength() > 0 || implementationList.getLength() > 0);
		}catch (ParserConfigurationException | SAXException | IOException e) {
			LOGGER.severe(MessageFormat.format("[DATA] The following exception occured {0} when parsing the following file: {1}",e.getMessage(), fileName));
		}
		return false;
	}
	
	/**
	 * Returns the live mutable map, not a copy; callers fill it and reload events clear it.
	 */
	public Map<String, String> getPeripheralClocksMapping() {
		return peripheralsClockMap;
	}

	public void setPeripheralsPinsMapping(AsrPinsMapping mapping) {
		periphsPinsMapping = mapping;
	}

	public @Nullable AsrPinsMapping getPeripheralsPinsMapping() {
		return periphsPinsMapping;
	}
}
