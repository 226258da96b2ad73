package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;
import com.ralvelor.swtools.expert.processordb.IProcessorDbLink;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class RegistersFactory
{
	/**
	 * Maps a relative registers file path to a soft reference, so a loaded database can be dropped
	 * under memory pressure and is then reloaded on the next request. Entries are never removed
	 * here; a cleared reference stays in the map until that key is loaded again.
	 */
	@NonNull
	private static Map<String, Reference<RegistersDB>> registersCache = new HashMap<>();
	
	@NonNull
	static final Logger LOGGER = LogManager.getLogger(RegistersFactory.class);
		
	// =============================================================================================================================================
	// class DocumentProvider
	// =============================================================================================================================================
	/**
	 * Static internal class for document loading from files under a data folder.
	 */
	static class DocumentProvider implements ILazyDocumentProvider
	{
		@NonNull
		String mDataFolder = "";
		
		DocumentProvider(@NonNull String dataFolder)
		{
			mDataFolder = dataFolder;
		}
		
		/**
		 * Method loads document from file under data folder
		 */
		@Override
		public Document loadDocument(String relFileName)
		{
			Document doc = null;
			File file = new File(mDataFolder + File.separator + relFileName);
			try(InputStream fileInStr = UtilsDecryption.getFileInputStream(file))
			{
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities or DTDs
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				// This is a Xerces feature name. A parser that does not support it makes
				// setFeature throw ParserConfigurationException, which is caught below and turns
				// into a null document.
				dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
				dbFactory.setXIncludeAware(false);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			
				doc = dBuilder.parse(fileInStr);
				// Merges adjacent text nodes so text content is read as one node.
				doc.normalize();
			}
			catch (SAXException | IOException | ParserConfigurationException e)
			{
				// Any parse or I/O failure is logged and gives null. Callers treat null as "file
				// could not be loaded".
				LOGGER.log(Level.SEVERE, "Error while loading file "+file.getAbsolutePath(), e); //$NON-NLS-1$
			}
			
			return doc;
		}
		
		@Override
		public ILazyDocumentProvider getSubDocumentProvider(String relFileName)
		{
			// The argument becomes the base folder of the new provider, so callers pass the folder
			// that sub-document names are relative to, e.g. the parent folder of the registers
			// file, not the data folder.
			return new DocumentProvider(relFileName);
		}
	}

	// =============================================================================================================================================
	// Method: loadRegistersDB
	// =============================================================================================================================================
	/**
	 * Method loads data structures to work with registers data base.
	 * 
	 * @param doc Document root xml -  document for whole registers file
	 * @param formatVersion File format version
	 * @param lazyDocProvider interface for loading sub-documents.
	 *                        The interface allows use independent document loader called by inner methods of this method.
	 * @param fileName registers file relative name, used as cache key
	 * 
	 * @return registers database structure or null if db cannot be recognized
	 */
	@Deprecated
	public static @Nullable IRegistersDatabaseAPI loadRegistersDB(@NonNull Document doc, @NonNull Version formatVersion,
			@NonNull ILazyDocumentProvider lazyDocProvider, @NonNull String fileName)
	{
		try
		{
			RegistersDB result = RegistersDB.load(doc, formatVersion, lazyDocProvider);
			// Only successful loads are cached, so a failed file is parsed again on every request.
			if (result != null)
				registersCache.put(fileName, new SoftReference<RegistersDB>(result));

			return result;
		}
		catch (DatabaseLoadingException e)
		{
			// Loading errors are logged and turned into null, so callers never see
			// DatabaseLoadingException from here.
			DatabaseXmlLoader.logProblem(Messages.get().REGDB_ERR_LOADING_PROBLEM+fileName+". "+e.getMessage());
			return null;
		}
	}
	
	// =============================================================================================================================================
	// Method: loadRegistersDB
	// =============================================================================================================================================
	/**
	 * Method loads data structures to work with registers data base.
	 * 
	 * @param relFileName registers file relative name
	 * @param formatVersion file format version from processor info in proc DB.
	 * @param docProvider interface for loading documents and sub-documents.
	 *                    The interface allows use independent document loader called by inner methods of this method.
	 * 
	 * @return registers database structure or null if db cannot be recognized
	 */
	@Deprecated
	public static synchronized @Nullable IRegistersDatabaseAPI loadRegistersDB(@NonNull String relFileName, 
			@NonNull Version formatVersion, @NonNull ILazyDocumentProvider docProvider)
	{
		// The path is converted before the cache lookup, so the same file written with different
		// separators shares one cache entry.
		relFileName = UtilsFile.convertToOSPathFormat(relFileName);
		
		// ensure the same pkg tree will be always returned so we can use == instead of equals()
		Reference<RegistersDB> ref = registersCache.get(relFileName);
		if (ref != null)
		{
			// The soft reference may already be cleared; in that case the file is parsed again and
			// the entry is replaced.
			RegistersDB result = ref.get();
			if (result != null)
				return result;
		}
		
		// load XML document for registers
		Document doc = docProvider.loadDocument(relFileName);
		if (doc == null)
		{
			DatabaseXmlLoader.logProblem(Messages.get().REGDB_ERR_FAILED_TO_LOAD_XML+relFileName);
			return null;
		}
		
		// load registers database structures from XML doc
		return loadRegistersDB(doc, formatVersion, docProvider.getSubDocumentProvider(relFileName), relFileName);
	}	
	
	// =============================================================================================================================================
	// Method: loadRegistersDB
	// =============================================================================================================================================
	/**
	 * Method loads registers db structures for MCU having id of processor and derivatives interface to processor DB API using.
	 * 
	 * @param derivatives interface for Processor DB using
	 * @param processor processor identification
	 * 
	 * @return interface for registers DB structure or null if db cannot be recognized
	 */
	public static synchronized @Nullable IRegistersDatabaseAPI loadRegistersDB(@NonNull ISupportedDerivativesForSwTools derivatives, 
			@NonNull IMcuIdentification processor)
	{
		IProcessorDbLink link = null;
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(processor.getMcu(), processor.getSdkVersion());
		if (info != null)
		{
			// part number identifies the link to XML file with registers database structures
			String partNum = processor.getPackage();
			// A processor without a package uses the default part number of the processor info.
			if (UtilsText.isEmpty(partNum))
				partNum = info.getDefaultPartNumber();	

			// Any registers format the tools' processor filters accept, the format the file's
			// loader checks again (RegistersDB.load); base addresses are read from format 3 on.
			link = derivatives.getDbLink(info, partNum, AProcessorFilterForSwTools.DB_TYPE_REGISTERS);
			if (link == null)
			{
				LOGGER.warning("Cannot obtain location of registers for "+derivatives+", "+processor);
				return null;
			}
			
			// Relative to the data directory; it is used both as the cache key and for loading
			// through a provider rooted at that directory.
			String relFileName = info.getSubDir() + File.separator + link.getRelPath();
			
			File fullFileName = new File(derivatives.getDataDir() + File.separator + relFileName);
			
	
			relFileName = UtilsFile.convertToOSPathFormat(relFileName);
			String parentFolder = fullFileName.getParent();
			// Checked only when assertions are enabled; a null parent would otherwise reach
			// getSubDocumentProvider.
			assert (parentFolder != null);
			
			// ensure the same pkg tree will be always returned so we can use == instead of equals()
			Reference<RegistersDB> ref = registersCache.get(relFileName);
			if (ref != null)
			{
				RegistersDB result = ref.get();
				if (result != null)
					return result;
			}
			
			// load XML document for registers
			ILazyDocumentProvider documentProvider = new DocumentProvider(derivatives.getDataDir());
			Document doc = documentProvider.loadDocument(relFileName);
			if (doc == null)
			{
				DatabaseXmlLoader.logProblem(Messages.get().REGDB_ERR_FAILED_TO_LOAD_XML+relFileName);
				LOGGER.warning(Messages.get().REGDB_ERR_FAILED_TO_LOAD_XML+relFileName);
				return null;
			}
			
			// load registers database structures from XML doc
			RegistersDB result = null;
			try
			{
				// The format version comes from the DB link, not from the caller. Sub-documents
				// are resolved against the folder holding the registers file.
				result = RegistersDB.load(doc, link.getVersion(),
						documentProvider.getSubDocumentProvider(parentFolder));
				
				if (result != null)
					registersCache.put(relFileName, new SoftReference<RegistersDB>(result));
			}
			catch (DatabaseLoadingException e)
			{
				DatabaseXmlLoader.logProblem(Messages.get().REGDB_ERR_LOADING_PROBLEM+relFileName+". "+e.getMessage());
				LOGGER.log(Level.SEVERE, Messages.get().REGDB_ERR_LOADING_PROBLEM+relFileName, e);
			}
			return result;
		}

		// Reached only when no processor info exists for this MCU and SDK version.
		LOGGER.warning("Processor data not found: "+processor.getMcu()+'/'+processor.getSdkVersion());
		return null;
	}

	// =============================================================================================================================================
	// Method: checkRegistersDBFileFormat
	// =============================================================================================================================================
	/**
	 * Method loads data structures to work with registers database and in so check it correctness.
	 * It should be used only for test purpose. 
	 * 
	 * @param fileName registers file relative name
	 * @param formatVersion registers db file format version, e.g. from processor info in proc DB
	 * @param docProvider interface for loading documents and sub-documents.
	 *                    The interface allows use independent document loader called by inner methods of this method.
	 * @param log optional log, if not null, all problems are reported to this array, this caller can get the list of problems
	 * 
	 * @return database structure or null if db cannot loaded
	 * 
	 * @see IRegistersDatabaseAPI
	 */
	public static IRegistersDatabaseAPI checkRegistersDBFileFormat(
			@NonNull String fileName, @NonNull Version formatVersion,
			@NonNull ILazyDocumentProvider docProvider, @Nullable List<String> log)
	{
		IRegistersDatabaseAPI registersDB = null;
		
		// Checking mode must be off on entry; the finally block below always switches it off, so a
		// nested check would end the outer one early.
		assert(DatabaseXmlLoader.isCheckingFileFormat()==false);
		
		// Switch on checking mode for registers file correctness
		// Loading of registers file + for each peripheral file there are additionally to be loaded:
		//    -  file with peripheral definition template 
		//    - file with register arrays template definitions 
		//    - file with register templates definitions
		DatabaseXmlLoader.setFileFormatCheckingModeForTest(true, log);
		try
		{
			registersDB = loadRegistersDB(fileName, formatVersion, docProvider);
			if (registersDB != null)
			{
				for (IRegParentPeripheralAPI prph : registersDB.getPeripherals())
				{
					// The returned registers are not used. The call forces the lazy loading of the
					// register array and template files, so their format errors are reported while
					// checking mode is still on.
					prph.getRegisters();	// this verify also register arrays and templates files
				}
				// Null is returned when the registers file could not be loaded.
				return registersDB;
			}
		}
		finally
		{
			// Runs on normal return and on any exception, so the global checking mode and log
			// never leak into later loads.
			DatabaseXmlLoader.setFileFormatCheckingModeForTest(false, null);
		}
		return registersDB;
	}
	

	// =============================================================================================================================================
	// Method: getProblemLocation
	// =============================================================================================================================================
	/**
	 * Method returns location within document where the problem was found. The location is used for logging.
	 * 
	 * @param element element - position of a problem in file. It is used to create the output text.
	 * 
	 * @return information where problem was detected, empty for null or root element
	 */
	public static String getProblemLocation(@Nullable Element element)
	{
		StringBuilder result = new StringBuilder();
		// The root element and a null element give an empty string. Otherwise the path runs from
		// the outermost non-root ancestor down to the element, e.g. <registers><peripheral
		// name="ADC"><register name="CR"/> gives " in peripheral[ADC].register[CR]" for the
		// register element.
		if (element != null && !(element.getParentNode() instanceof Document))
		{
			while (true)
			{
				String elemRefStr = element.getNodeName();
				String elemName = DatabaseXmlLoader.getAttribute_IfExist(element, "name");
				if (elemName != null)	
					elemRefStr+= '['+elemName+']';
				
				if (result.length()==0)
				{
					result.append(elemRefStr);
				}
				else
				{
					result.insert(0, '.');
					result.insert(0, elemRefStr);
				}

				// stop below the root element
				Node parent = element.getParentNode();
				// The root element is never added, matching the empty result for the root itself.
				if (parent == null || !(parent instanceof Element) || parent.getParentNode() instanceof Document)
				{
					result.insert(0, " in ");
					break;
				}
			
				element = (Element)parent;
			}
		}
		return UtilsText.safeToString(result);
	}
	
	@NonNull
	static final BigInteger BIG_INTEGER_ONE = BigInteger.ONE;  

	// =============================================================================================================================================
	// Method: convertStringToBigInt
	// =============================================================================================================================================
	/**
	 * Method converts number to big integer. The string is binary with prefix 0b, hexadecimal with prefix 0x or decimal.
	 * 
	 * @param value string with number to be converted.
	 * @param element xml element for the string. It is used to create exception text.
	 * @param name attribute name for the string. It is used to create exception text.
	 * 
	 * @return converted number
	 */
	static @NonNull BigInteger convertStringToBigInt(@NonNull String value, @NonNull Element element, @NonNull String name) throws DatabaseLoadingException
	{
		// fast path
		if ("0".equals(value))
		{
			assert(BigInteger.ZERO != null);

			return BigInteger.ZERO;
		}
		if ("1".equals(value)){
			assert(BigInteger.ONE != null);
			return BigInteger.ONE;
		}
		
		// Prefixes are case-insensitive. A bare "0x" or "0b" leaves an empty string, which
		// BigInteger rejects, so it is reported as an invalid number. E.g. "0x1F" is 31 and
		// "0b101" is 5.
		if (value.startsWith("0b") || value.startsWith("0B"))	//$NON-NLS-1$ //$NON-NLS-2$
		{
			try
			{
				return new BigInteger(value.substring(2), 2);
			}
			catch (NumberFormatException e){
				DatabaseXmlLoader.throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_NUMBER, name), element, e);
			}
		}
		else if (value.startsWith("0x") || value.startsWith("0X"))	//$NON-NLS-1$ //$NON-NLS-2$
		{
			try
			{
				return new BigInteger(value.substring(2), 16);
			}
			catch (NumberFormatException e){
				DatabaseXmlLoader.throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_HEX_NUM, name), element, e);
			}
		}
		else{
			try
			{
				return new BigInteger(value);
			}
			catch (NumberFormatException e){
				DatabaseXmlLoader.throwInvalidFormatException(String.format(Messages.get().REGDB_ERR_ATTRIBUTE_NOT_NUMBER, name), element, e);
			}
		}
		// Reached only if throwInvalidFormatException returns instead of throwing. Java needs a
		// return here because each catch block ends in a method call rather than a throw
		// statement.
		return BIG_INTEGER_ONE;  // should not happen
	}

	// =============================================================================================================================================
	// Method: getAttribute_BinaryHexBigInt
	// =============================================================================================================================================
	/**
	 * Method returns big integer with attribute. The attribute have to exist and in format: binary with prefix 0b,  hexa with prefix 0x or just number.
	 * 
	 * @param element XML element containing the attribute
	 * @param name name of the attribute
	 * 
	 * @return bigint found in attribute
	 */
	static @NonNull BigInteger getAttribute_BinaryHexBigInt(@NonNull Element element, @NonNull String name) throws DatabaseLoadingException
	{
		return convertStringToBigInt(DatabaseXmlLoader.getAttribute_MustExistNonEmpty(element, name), element, name);
	}

	// =============================================================================================================================================
	// Method: getAttribute_BinaryHexBigInt_IfExist
	// =============================================================================================================================================
	/**
	 * Method returns big integer with attribute. The attribute is optional, in format: binary with prefix 0b,  hexa with prefix 0x or just number.
	 * 
	 * @param element XML element containing the attribute
	 * @param name name of the attribute
	 * 
	 * @return bigint found in attribute or null if attribute doesn't exists.
	 */
	static @Nullable BigInteger getAttribute_BinaryHexBigInt_IfExist(@NonNull Element element, @NonNull String name) throws DatabaseLoadingException
	{
		String result = DatabaseXmlLoader.getAttribute_IfExist(element, name);
		// Only an absent attribute gives null. Any string returned is converted, and an empty or
		// non-numeric one raises DatabaseLoadingException.
		if (result != null)
			return convertStringToBigInt(result, element, name);
		
		return null;
	}

	// =============================================================================================================================================
	// Method loadAliases
	// =============================================================================================================================================
	/**
	 * Method returns all alias elements mapped from type to value. 
	 * Example of alias is:
	 *    <alias type="cortex-m4" value="0x1000000" /> 
	 *    
	 * @param element entity where alias elements are searched
	 *    
	 * @return map with aliases
	 */
	static @NonNull Map<String, String> loadAliases(@NonNull Element element) throws DatabaseLoadingException {
		// try to find the element "alias" among the children
		List<Element> aliasElemList = DatabaseXmlLoader.getChildElements(element, "alias", true); //$NON-NLS-1$
		// The shared empty map is unmodifiable, so callers must not add to the result.
		if (aliasElemList.isEmpty())
			return CollectionsUtils.emptyUnmodifiableMap();
		
		// collect existing aliases to a map
		Map<String, String> result = new HashMap<>();
		for (Element aliasElem : aliasElemList){
			assert(aliasElem != null);
			
			// Type and value strings are interned so equal strings across many elements share one
			// instance. A duplicate type overwrites the earlier value.
			String typeName = StringPool.intern(DatabaseXmlLoader.getAttribute_Id_MustExist(aliasElem, "type")); //$NON-NLS-1$
			String  value = StringPool.intern(DatabaseXmlLoader.getAttribute_MustExistNonEmpty(aliasElem, "value")); //$NON-NLS-1$
			result.put(typeName, value);
		}
		return result;
	}
}
