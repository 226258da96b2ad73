/*
 * Builds an in-memory catalogue of a tools data directory and answers lookups against it.
 * Processors, boards, kits, user templates and components are found by walking fixed
 * subdirectories, and XML files are parsed into info objects held in five maps. Loading order
 * matters: loadSupportedDerivatives runs first because it fills swtools_folders, and board and kit
 * loading only registers versions already present there. Part-number files and SDK component
 * tables are parsed lazily, on first query, and cached. One instance is published statically
 * through registerSupportedDerivativesForPinsTools so that other code can reach it through
 * getSupportedDerivativesForSwTools.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.internal.MasterToolDerivativeInfo;
import com.ralvelor.swtools.expert.processordb.internal.TemplateInfo;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.kex.api.IBaseInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/*** 
    This class implements the ISupportedDerivativesForSwTools interface.
*/
public class SupportedDerivativesForSwTools implements ISupportedDerivativesForSwTools {
	
	/**
	 * Extension of board, kit and user template files; loadSupportedBoardsOrKits and loadTemplates
	 * only pick up files ending in it.
	 */
	@NonNull private static final String MEX_EXT = ".mex";
	/**
	 * Appended to a data version name to form both the info file name at the data root and its key
	 * in swtools_folders. For example, version "v2" gives "v2_info.xml".
	 */
	@NonNull public static final String SDK_INFO_XML_SUFFIX = "_info.xml";
	
	/**
	 * Joins a master tool name and a data folder ID into one masterToolDerivatives key. For
	 * example, "K1" and "v2" give "K1@v2"; every lookup by name and folder ID rebuilds the key the
	 * same way.
	 */
	@NonNull private static final String MCU_DATA_ID_SEPARATOR = "@";
	
	/**
	 * Package-visible accessor, so other classes in this package log to the same logger.
	 */
	@NonNull static Logger getLogger() { return LOGGER; }
	@NonNull private static final Logger LOGGER = LogManager.getLogger( SupportedDerivativesForSwTools.class );
	
	/**
	 * Product assigned when a processor file lists no target products. It is already lowercase,
	 * like the parsed product names.
	 */
	@NonNull private static final String DEFAULT_TARGET_PRODUCT = "mcux";
	
	/**
	 * Database type names, passed as the type argument of getDbLink and getDbFileName and carried
	 * in the type attribute of db_link elements in part-number files.
	 */
	@NonNull public static final String DB_TYPE_PACKAGE = "package";
	@NonNull public static final String DB_TYPE_REGISTERS = "registers";
	@NonNull public static final String DB_TYPE_PERIPHERALS_MODEL = "peripherals_model";
	@NonNull public static final String DB_TYPE_PERIPHERALS_COMPONENTS = "cfg_components";
	@NonNull public static final String DB_TYPE_PERIPHERALS_RESOURCE_TABLES = "resource_tables";
	@NonNull public static final String DB_TYPE_PINS_MODEL = "pins_model";
	@NonNull public static final String DB_TYPE_CLOCKS_MODEL = "clocks_model";
	@NonNull public static final String DB_TYPE_SCRIPTS = "scripts";
	@NonNull public static final String DB_TYPE_CLOCKS_SCRIPTS = "clocks_scripts";
	@NonNull public static final String DB_TYPE_CLOCKS_MODULES = "module_clocks";
	@NonNull public static final String DB_TYPE_DDR_MODEL = "ddr_model";
	@NonNull public static final String DB_TYPE_DDR_SCRIPTS = "ddr_scripts";
	@NonNull public static final String DB_TYPE_PINS_WIZARD = "pins_wizard";
	
	@NonNull public static final String DB_TYPE_CORES = "cores_info";
	
	@NonNull public static final String DB_TYPE_PART_INFO = "part_info";
	
	@NonNull public static final String DB_TYPE_SDK_FEATURES = "sdk_features";
	@NonNull public static final String DB_TYPE_DCD_MODEL = "dcd_model";
	@NonNull public static final String DB_TYPE_DCD_SCRIPTS = "dcd_scripts";
	@NonNull public static final String DB_TYPE_DCDX_MODEL = "dcdx_model";
	@NonNull public static final String DB_TYPE_IVT_MODEL = "ivt_model";
	@NonNull public static final String DB_TYPE_IVT_SCRIPTS = "ivt_scripts";
	@NonNull public static final String DB_TYPE_PACKAGE_PROPERTIES = "package_properties";
	@NonNull public static final String DB_TYPE_MEMORY_MAP = "memory_map";
	@NonNull public static final String DB_TYPE_TEE_MODEL = "tee_model";

	/**
	 * Root data directory. Relative paths stored in templates and master tool infos are cut from
	 * absolute paths by skipping its length plus one separator.
	 */
	@NonNull
	final String dataDir;

	/**
	 * Runs every loader once, in dependency order: derivatives first, because they register the
	 * info files that board and kit loading looks up by data version.
	 */
	public SupportedDerivativesForSwTools(@NonNull String swToolsDataDir) {
		dataDir = swToolsDataDir;
		loadSupportedDerivatives(swToolsDataDir);
		loadSupportedBoardsOrKits(swToolsDataDir, BOARDS_SUBDIR, ITemplateInfo.TemplateType.ttBoard);
		loadSupportedBoardsOrKits(swToolsDataDir, KITS_SUBDIR, ITemplateInfo.TemplateType.ttKit);
		loadTemplates(getUserTemplatesDir());
		loadComponents(swToolsDataDir);
	}

	@Override
	public @NonNull String getDataDir() {
		return dataDir;
	}
	
	/**
	 * Per-user templates folder under the user's home directory, built from the product directory
	 * name and fixed path segments. It is scanned recursively by loadTemplates.
	 */
	public static @NonNull String getUserTemplatesDir() {
		return System.getProperty("user.home") + File.separator + ".nxp" + File.separator + SWToolsProperties.getProductDirName() + File.separator + "6.0" + File.separator + "templates";
	}

	/**
	 * Repeats the constructor's loading sequence in the same order. Maps are not cleared first, so
	 * each reloaded entry replaces the one under the same key.
	 */
	@Override
	public void refreshSupportedDerivatives() {
		loadSupportedDerivatives(dataDir);

		loadSupportedBoardsOrKits(dataDir, BOARDS_SUBDIR, ITemplateInfo.TemplateType.ttBoard);
		loadSupportedBoardsOrKits(dataDir, KITS_SUBDIR, ITemplateInfo.TemplateType.ttKit);
		loadTemplates(getUserTemplatesDir());
		loadComponents(dataDir);
	}

	/**
	 * Rescans only the components subdirectory; processors, boards and templates are left as they
	 * are.
	 */
	@Override
	public void refreshComponents() {
		loadComponents(dataDir);
	}
	
	/**
	 * Process-wide instance set by registerSupportedDerivativesForPinsTools. It stays null until
	 * that call is made.
	 */
	@Nullable private static ISupportedDerivativesForSwTools supportedDerivativesForSwTools = null;
	//------------------------------------------------------------------

	public static final @NonNull ISupportedDerivativesForSwTools getSupportedDerivativesForSwTools() { 
		// Reads the field once into a local, so that the check and the return see the same value.
		// When nothing is registered it logs at severe level and fails the assertion; with
		// assertions disabled the null reaches the caller.
		ISupportedDerivativesForSwTools sd = supportedDerivativesForSwTools;
		if( sd == null )
			( LOGGER ).severe( "Supported derivatives is null" );
		assert sd != null;
		return sd; 
	}

	//------------------------------------------------------------------
	@NonNull public static final String XML_FILE_EXTENSION = ".xml";
	/**
	 * Subdirectory names under the data directory. The loaders and getSdkComponentsTable join them
	 * with File.separator.
	 */
	@NonNull public static final String BOARDS_SUBDIR = "boards";
	@NonNull public static final String PROCESSORS_SUBDIR = "processors";
	@NonNull public static final String KITS_SUBDIR = "kits";
	@NonNull public static final String COMPONENTS_SUBDIR = "components";
	@NonNull public static final String RESOURCE_TABLES_SUBDIR = "resource_tables";

	//------------------------------------------------------------------
	public static File @NonNull[] listXmlFiles( @NonNull File dir ) {
		// A missing directory yields an empty array instead of a failure, so callers can loop
		// without checks.
		if( !dir.exists() )
			return new File[0];
		
		// Keeps only regular files whose names end in ".xml"; subdirectories are skipped even when
		// their name ends that way.
		File[] result = dir.listFiles( new FileFilter() {
			@Override
			public boolean accept( File file ) {
				if( file.isFile() && file.getName().endsWith( XML_FILE_EXTENSION ) )
					return true;
				return false;
			}
		});
		// File.listFiles returns null when the directory cannot be read; the assertion covers that
		// case only when assertions are enabled.
		assert result != null;
		return result;
	}

	//------------------------------------------------------------------
	@NonNull private static final String PROCESSOR_ROOT_TAG = "processor";
	/**
	 * Root element name expected in the per-version info file read by parseSwToolsDataInfo.
	 */
	@NonNull private static final String SWTOOLS_DATA_ROOT_TAG = "swtools_data";

	/**
	 * Parses one XML stream into a DOM, or returns null on a parse or read error after reporting
	 * the file name. The caller keeps ownership of the stream and must close it.
	 */
	public static @Nullable Document parseXml( @NonNull InputStream iStrm, @NonNull String fileName ) {
		assert iStrm != null;

		Document result;
		DocumentBuilderFactory factory = null;

		factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getLocalName to return the unprefixed tag that the
		// root checks compare against.
		factory.setNamespaceAware( true );
		// do not resolve external entities or external DTDs
		try {
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		} catch ( ParserConfigurationException e ) {
			(LOGGER).log( Level.WARNING, e.getMessage(), e );
		}
		// A feature that the parser does not support is only logged, and the builder is still
		// created with the remaining settings.
		DocumentBuilder docBuilder;
		try {
			docBuilder = factory.newDocumentBuilder();
		} catch ( ParserConfigurationException e ) {
			assert false;
			(LOGGER).log( Level.SEVERE, e.getMessage(), e );	//unexpected
			return null;
		}
		
		// SAX errors are reported as content problems. I/O errors are also logged with the stack
		// trace, since they point at the file system and not the XML.
		try {
			result = docBuilder.parse( iStrm );
		} catch ( SAXException e ) {
			DatabaseXmlLoader.logProblem( String.format( ( Messages.get() ).SupportedDerivativesForSwTools_FAILED_TO_LOAD_WITH_EXC, fileName )
					+ e.getLocalizedMessage() );
			
			return null;
		} catch ( IOException e ) {
			DatabaseXmlLoader.logProblem( String.format( ( Messages.get() ).SupportedDerivativesForSwTools_FAILED_TO_LOAD_WITH_EXC, fileName )
					+ e.getLocalizedMessage() );
			(LOGGER).log( Level.SEVERE, e.getMessage(), e );	//unexpected
			return null;
		}

		return result;
	}
	
	/**
	 * Reads the basic_facts element of a processor file into a master tool info, or returns null
	 * when the root is not processor. The subDir stored in the result is masterToolBaseDir made
	 * relative to dataDir.
	 */
	@Nullable
	IProcessorMasterToolInfo parseMasterToolInfo( @NonNull Document doc, @NonNull String masterToolBaseDir, @NonNull String masterToolId, @NonNull String dataVersion, @NonNull String sw_tools_ID, @NonNull String sw_tools_name ) throws DatabaseLoadingException {
		Element rootElem = doc.getDocumentElement();
		assert rootElem != null;
		
		// Accepts the tag either as a local name or as a plain node name, so documents with and
		// without namespaces both pass.
		if( !PROCESSOR_ROOT_TAG.equals( rootElem.getLocalName() ) && !PROCESSOR_ROOT_TAG.equals( rootElem.getNodeName() ) )
			return null;	//Incompatible document
		
		// Exactly one basic_facts child is required; zero or several are a format error.
		List<Element> childElements = DatabaseXmlLoader.getChildElements( rootElem, "basic_facts", false );
		if( childElements.size() !=1 ) {
			DatabaseXmlLoader.throwInvalidFormatException( ( Messages.get() ).SupportedDerivativesForSwTools_BASIC_FACTS_NOT_FOUND );
			return null;
		}
		
		// All further attributes, including the id, come from this single basic_facts element.
		Element dataElem = CollectionsUtils.first( childElements );
		
		// The id inside the file must equal the directory-derived name, because that name becomes
		// part of the masterToolDerivatives key.
		String loadedMasterToolId = DatabaseXmlLoader.getAttribute_Id_MustExist( dataElem, "id" );
		if( !masterToolId.equals( loadedMasterToolId ) ) {
		 	DatabaseXmlLoader.throwInvalidFormatException( ( Messages.get() ).SupportedDerivativesForSwTools_ATTR_ID_DOES_NOT_MATCH
		 			+ loadedMasterToolId + "<>" + masterToolId );
			
			// When the format-error call returns instead of throwing and format checking is off,
			// the file is rejected with null.
			if( !DatabaseXmlLoader.isCheckingFileFormat() )	//ignore and use other value
				return null;
		}
		
		// Target products
		Collection<@NonNull String> products = new ArrayList<>( 2 );

		// The container element is optional; when it is absent the product list stays empty and
		// the default below applies.
		List<Element> elTargetProducts = DatabaseXmlLoader.getChildElements( rootElem, "target_products", true );
		if( elTargetProducts.size() > 0 ) {
			List<Element> elProducts = DatabaseXmlLoader.getChildElements( CollectionsUtils.first( elTargetProducts ),  "product", false );

			for( Element el : elProducts ) {
				String product = el.getTextContent();
				assert product != null && !product.isEmpty() : "target product should not be empty";
				// Products are lowercased, so mixed-case entries in the XML compare equal to
				// lowercase names.
				products.add( product.toLowerCase() );
			}
		}

		// If <target_products> tag is missing, default to 'mcux'
		if( products.isEmpty() )
			products.add( DEFAULT_TARGET_PRODUCT );

		// Enabled tools
		Collection<@NonNull String> enabledTools = new ArrayList<>( 4 );

		// Enabled tools are optional as well, but there is no default: with no element the list
		// stays empty.
		List<Element> elEnabledTools = DatabaseXmlLoader.getChildElements( rootElem, "enabled_tools", true );
		if( elEnabledTools.size() > 0 ) {
			List<Element> elTools = DatabaseXmlLoader.getChildElements( CollectionsUtils.first( elEnabledTools ), "enabled_tool", false );

			for( Element el : elTools ) {
				String tool = el.getTextContent();
				assert tool != null && !tool.isEmpty() : "enabled tool should not be empty";
				// Lowercased for the same reason as the products.
				enabledTools.add( tool.toLowerCase() );
			}
		}
		
		// Other attributes
		String producer = DatabaseXmlLoader.getAttribute_MustExist( dataElem, "producer" );
		String family = DatabaseXmlLoader.getAttribute_MustExist( dataElem, "family" );
		String series = DatabaseXmlLoader.getAttribute_MustExist( dataElem, "series" );
		String defaultPartNnumber = DatabaseXmlLoader.getAttribute_Id_MustExist( dataElem, "default_part" );
		
		// Example: with dataDir "/d" and base dir "/d/processors/K1/v2", skipping five characters
		// leaves "processors/K1/v2".
		return new MasterToolDerivativeInfo( masterToolId, producer, family, series, defaultPartNnumber, masterToolBaseDir.substring( 1 + dataDir.length() ), sw_tools_ID, sw_tools_name, products, enabledTools, this );
	}
	
	/**
	 * Builds a folder-level info from the data element of an info file. Its id serves both as
	 * master tool id and as data folder ID, and the family, series, default part and subdirectory
	 * fields are left empty.
	 */
	@Nullable
	IProcessorMasterToolInfo parseSwToolsDataInfo( @NonNull Document doc, @NonNull String swtools_dataDir ) throws DatabaseLoadingException {
		Element rootElem = doc.getDocumentElement();
		assert rootElem != null;
		
		if( !SWTOOLS_DATA_ROOT_TAG.equals( rootElem.getLocalName() ) && !SWTOOLS_DATA_ROOT_TAG.equals( rootElem.getNodeName() ) )
			return null;	//Incompatible document
		
		List<Element> childElements = DatabaseXmlLoader.getChildElements( rootElem, "data", false );
		if( childElements.size() !=1 ) {
			DatabaseXmlLoader.throwInvalidFormatException( MessageFormat.format( ( Messages.get() ).SupportedDerivativesForSwTools_TAG_NOT_FOUND, "data" ) );
			return null;
		}
		
		Element dataElem = CollectionsUtils.first( childElements );
		
		String loadedMasterToolId = DatabaseXmlLoader.getAttribute_Id_MustExist( dataElem, "id" );
		
		//description used as name visible Pins Tool
		String description = DatabaseXmlLoader.getAttribute_MustExist( dataElem, "description" );
		// The name attribute becomes the folder name that later appears on every master tool and
		// template of this data version.
		String sw_tools_name = DatabaseXmlLoader.getAttribute_MustExist( dataElem, "name" );
		
		// There are no valid or usable values in get process
		return new MasterToolDerivativeInfo( loadedMasterToolId, description, "", "", "", "", loadedMasterToolId, sw_tools_name, CollectionsUtils.emptyList(), CollectionsUtils.emptyList(), this );
	}	

	/**
	 * Parses with a base dir of dataDir plus a separator, so the stored subdirectory is empty, and
	 * reports only whether a result was produced.
	 */
	public boolean test___ParseMasterToolInfo( @NonNull Document doc, @NonNull String masterToolId ) throws DatabaseLoadingException {
		IProcessorMasterToolInfo  derivativeInfo = parseMasterToolInfo( doc, dataDir + File.separator, masterToolId, "dataVersion1_0", "", "" );
		//we now assume that derivativeInfo is in fact correct if it's not null...
		if( derivativeInfo != null )
			return true;
		return false;
	}

	//------------------------------------------------------------------
	private boolean loadMasterToolInfo( @NonNull File masterToolDir, @NonNull String dataVersion ) {
		// Example: dir "/d/processors/K1" and version "v2" give the name "K1". The processor file
		// must be "/d/processors/K1/v2/K1.xml", or the version is skipped.
		String masterToolName = StringPool.intern( UtilsText.safeString( masterToolDir.getName() ) );

		String masterToolBaseDir = masterToolDir.getAbsolutePath() + File.separator + dataVersion;
		assert masterToolBaseDir != null;

		File masterToolFile = new File( masterToolBaseDir + File.separator + masterToolName + XML_FILE_EXTENSION );
		if( !masterToolFile.exists() )
			return false;
		
		// Example: version "v2" looks for "v2_info.xml", so all processors of one version share
		// one info file.
		String infoFileName = dataVersion + SDK_INFO_XML_SUFFIX;

		//Info file is below several levels or nested folders (sdk, tool, processors, dataVersion)
		File infoFile = masterToolFile;
		
		// Four parent steps from "/d/processors/K1/v2/K1.xml" go through v2, K1 and processors to
		// "/d". A path too short for that ends the load with false.
		for( int i = 0; i < 4; i++) {
			infoFile = infoFile.getParentFile();
			if( infoFile == null )
				return false;
		}
		
		infoFile = new File( infoFile.toString() + File.separator + infoFileName );
		// The info file is parsed once per data version; later processors of the same version take
		// the cached entry and skip the file check.
		IProcessorMasterToolInfo sw_tools_info = swtools_folders.get( infoFileName );
		
		if( sw_tools_info == null ) {
			if( !infoFile.exists() )
				return false;
			
			Document doc = null;
			// The stream is closed by try-with-resources whether or not parsing succeeds.
			try( InputStream iStrm = UtilsDecryption.getFileInputStream( infoFile ) ) {
				doc = parseXml( iStrm, UtilsText.safeString( infoFile.getAbsolutePath() ) );
			} catch ( IOException e ) {
				(LOGGER).log( Level.SEVERE, e.getMessage(), e );	//should not happen
				assert false;
				return false;
			}
			
			if( doc != null ) {
				try {
					sw_tools_info = this.parseSwToolsDataInfo( doc, masterToolBaseDir );
					// A null result, from an incompatible root tag, is not stored. It stays
					// absent, so that file is parsed again for the next tool.
					if( sw_tools_info != null )
						this.swtools_folders.put( infoFileName, sw_tools_info );
				} catch ( DatabaseLoadingException e ) {
					(LOGGER).log( Level.SEVERE, e.getMessage(), e );	//should not happen
					assert false;
					return false;
				}
			}
		}
		
		// Without folder info there is no data folder ID for the key, so the processor is not
		// registered.
		if( sw_tools_info == null )
			return false;
		
		try( InputStream iStrm = com.ralvelor.swtools.common.utils.files.UtilsDecryption.getFileInputStream( masterToolFile ) ) {
			Document doc = parseXml( iStrm, UtilsText.safeString( masterToolFile.getAbsolutePath() ) );
			if (doc != null ) {
				// The data folder ID and name come from the shared info file, not from the
				// processor file itself.
				IProcessorMasterToolInfo derivativeInfo = parseMasterToolInfo( doc, masterToolBaseDir, masterToolName, dataVersion, sw_tools_info.getSWToolsDataFolderID(), sw_tools_info.getSWToolsDataFolderName() );
				if( derivativeInfo != null ) {
					// Example key "K1@v2". The same processor under another data version is stored
					// as a separate entry.
					this.masterToolDerivatives.put( masterToolName  + MCU_DATA_ID_SEPARATOR + sw_tools_info.getSWToolsDataFolderID(), derivativeInfo );
				} else
					DatabaseXmlLoader.logProblem( ( Messages.get() ).SupportedDerivativesForSwTools_FAILED_TO_PARSE + masterToolFile.getAbsolutePath() );
			} else {
				DatabaseXmlLoader.logProblem( ( Messages.get() ).SupportedDerivativesForSwTools_FAILED_TO_LOAD + masterToolFile.getAbsolutePath() );
			}
		} catch ( DatabaseLoadingException e ) {
			// A format error inside the processor file reports the path and returns false; a null
			// result above only logs and still returns true.
			DatabaseXmlLoader.logProblem( String.format( ( Messages.get() ).SupportedDerivativesForSwTools_FAILED_TO_PARSE_WITH_EXC, masterToolFile.getAbsolutePath() )
					+ e.getLocalizedMessage() );
			return false;
		} catch ( IOException e ) {
			assert false;
			(LOGGER).log( Level.SEVERE, e.getMessage(), e );	//unexpected
			return false;
		}

		return true;
	}
	
	//------------------------------------------------------------------
	private boolean loadTemplateInfo( @NonNull File templateFile, @NonNull String dataVersion, ITemplateInfo.@NonNull TemplateType templateType ) {
		// Registers one board or kit file, keyed by its path relative to dataDir, for example
		// "boards/B1/v2/B1.mex".
		if( !templateFile.exists() )
			return false;
		
		// A version with no parsed info file, meaning no processor of that version was loaded
		// first, gets no templates.
		IProcessorMasterToolInfo toolsFolderInfo = swtools_folders.get( dataVersion + SDK_INFO_XML_SUFFIX );
		if( toolsFolderInfo == null )
			return false;
		
		String swtools_dataName = toolsFolderInfo.getSWToolsDataFolderName();
		// Assumes the file lies under dataDir; skipping dataDir plus one separator leaves the
		// relative path.
		String relTemplateName = templateFile.toString().substring( 1 + dataDir.length() );
		
		TemplateInfo templateInfo = new TemplateInfo( UtilsFile.getFileNameWithoutExtension( UtilsText.safeString( templateFile.getName() ) ), relTemplateName, dataVersion, swtools_dataName, templateType, this );
		// A second load of the same file replaces the earlier entry under the same key.
		templates.put( relTemplateName, templateInfo );
		
		return true;
	}

	
	//------------------------------------------------------------------
	private void loadSupportedDerivatives( @NonNull String swToolsDataDir ) {
		// Scans "<data>/processors/<tool>/<version>" and tries each tool and version pair. A pair
		// that fails is skipped without stopping the scan.
		File[] baseDirs;
		baseDirs = new File[] {
				new File( swToolsDataDir ), 			//this is current sw_tools folder with <tool> entries
		};

		for( File baseDirFile : baseDirs ) {
			// The single-entry array means only the given data directory is scanned.
			File[] masterToolSubDirs = UtilsFile.listSubDirs( new File( baseDirFile.getAbsolutePath() + File.separator + PROCESSORS_SUBDIR ) );
			for( File masterToolDir : masterToolSubDirs ) {
				assert masterToolDir != null;
				// Every subdirectory of a tool directory is treated as a data version name.
				File[] versionsSubDirs = UtilsFile.listSubDirs( new File( masterToolDir.toString() ) );
				for( File dataVersionDir : versionsSubDirs ) {
					String dataVersion = dataVersionDir.getName();
					assert dataVersion != null;
					// The boolean result is ignored, because failures are already reported inside.
					this.loadMasterToolInfo( masterToolDir, dataVersion );
				}
			}
		}
	}		
	
	/**
	 * Same walk as loadSupportedDerivatives under the given subdirectory; templateType tells
	 * boards from kits in the shared templates map.
	 */
	private void loadSupportedBoardsOrKits(
			@NonNull String swToolsDataDir, @NonNull String subDir, ITemplateInfo.@NonNull TemplateType templateType )
	{
		File[] baseDirs;
		baseDirs = new File[] {
				new File( swToolsDataDir ), 			//this is current sw_tools folder with <tool> entries
		};

		for( File baseDirFile : baseDirs ) {
			File[] boardsSubDirs = UtilsFile.listSubDirs( new File( baseDirFile.getAbsolutePath() + File.separator + subDir ) );
			for( File boardDir : boardsSubDirs ) {
				assert boardDir != null;
				File[] versionsSubDirs = UtilsFile.listSubDirs( new File( boardDir.toString() ) );
				for( File dataVersionDir : versionsSubDirs ) {
					String dataVersion = dataVersionDir.getName();
					assert dataVersion != null;
					// The file must be named after its own directory, for example
					// "boards/B1/v2/B1.mex".
					File boardFile = new File( boardDir.toString() + File.separator + dataVersion + File.separator + boardDir.getName() + MEX_EXT );
					this.loadTemplateInfo( boardFile, dataVersion, templateType );
				}
			}
		}
	}
	
	//load all templates (*.mex) in 'templatesDir'
	private void loadTemplates( @NonNull String templatesDir ) {
		// Each file found is registered with an empty data version and folder name, because user
		// templates belong to no data folder.
		List<@NonNull String> templatesList = UtilsFile.findFilesByExtension( templatesDir, MEX_EXT );
		for( String templateFileName : templatesList ) {
			File templateFile = new File( templateFileName );
			// Name relative to templatesDir, so nested folders keep their subpath in the stored
			// relative name.
			String relTemplateName = templateFile.toString().substring( 1 + templatesDir.length() );
			
			TemplateInfo templateInfo = new TemplateInfo( UtilsFile.getFileNameWithoutExtension( UtilsText.safeString( templateFile.getName() ) ), relTemplateName, "", "", ITemplateInfo.TemplateType.ttTemplate );
			// Key is the type id plus the full file name, which keeps user templates apart from
			// board and kit keys, which are relative paths.
			templates.put( ITemplateInfo.TemplateType.ttTemplate.getId() + templateFileName, templateInfo );
		}
	}
	    
    /**
     * Walks "<data>/components/<version>/<component>" and registers one info per component
     * directory.
     */
    private void loadComponents( @NonNull String swToolsDataDir ) {
        final File baseDirFile = new File( swToolsDataDir, COMPONENTS_SUBDIR );
        
        // data version directory
        for( File versionDir : UtilsFile.listSubDirs( baseDirFile ) ) {
            final String dataVersion  = versionDir.getName();
            
            // component directory
            for( File compDir : UtilsFile.listSubDirs( versionDir ) ) {
                ComponentInfo info = new ComponentInfo( compDir.getName(), dataVersion, compDir );
                // Example: component "uart" under version "v2" is stored as "uartv2"; a rescan
                // replaces it.
                components.put( compDir.getName() + dataVersion, info );            
            }
        }
    }

	//------------------------------------------------------------------
	@NonNull GenericCache<@Nullable ProcessorPartNumberInfo> variantsCache = new GenericCache<>();
	/**
	 * Root tag a part-number file must have; parsePartNumber reports any other root as a format
	 * error.
	 */
	@NonNull private static final String PART_NUMBER_ROOT_TAG = "part_number";

	/**
	 * Reads every db_link child of a part-number root into ProcessorDbLink objects, with format
	 * versions parsed from a "major.minor" string.
	 */
	@NonNull
	ProcessorPartNumberInfo parsePartNumber( @NonNull Document doc, @NonNull String partNumb ) throws DatabaseLoadingException {
		Element rootElem = doc.getDocumentElement();
		assert rootElem != null;
		
		// After a mismatch, if the error call returns, parsing still goes on with the db_link
		// children.
		if( !PART_NUMBER_ROOT_TAG.equals( rootElem.getLocalName() ) && !PART_NUMBER_ROOT_TAG.equals( rootElem.getNodeName() ) ) {
			DatabaseXmlLoader.throwInvalidFormatException( (Messages.get()).SupportedDerivativesForSwTools_ROOT_ELEM_DOES_NOT_MATCH + ':' + PART_NUMBER_ROOT_TAG, rootElem);
		}
			
		// An id mismatch is only logged and does not stop parsing.
		if( !partNumb.equals( rootElem.getAttribute("id") ) )
			DatabaseXmlLoader.logProblem( "Part number ID does not match with expected value: " + partNumb );
		
		// Zero db_link elements is accepted and gives an info with an empty link list.
		List<Element> dbLinksElems = DatabaseXmlLoader.getChildElements( rootElem, "db_link", false );
		List<ProcessorDbLink> dbLinks = new ArrayList<>();
		for( Element dbLinkElem : dbLinksElems ) {
			assert dbLinkElem != null;
			
			// The type attribute holds one of the DB_TYPE_* names.
			String type = DatabaseXmlLoader.getAttribute_Id_MustExist(  dbLinkElem, "type");
			
			String link = DatabaseXmlLoader.getAttribute_MustExist( dbLinkElem, "link" );
			
			int formatVersionMajor, formatVersionMinor;
			{
				String formatVersion = DatabaseXmlLoader.getAttribute_MustExist( dbLinkElem, "format_version" );
				// Example: "2.5" gives major 2 and minor 5; "2.5.1" also gives 2.5, since only the
				// first two parts are read.
				String[] formatVersionParts = formatVersion.split( "\\." );
				
				// Example: "3" splits into one part. After the error call returns, the version
				// falls back to 1.0.
				if( formatVersionParts.length < 2 ) {
					DatabaseXmlLoader.throwInvalidFormatException( ( Messages.get() ).SupportedDerivativesForSwTools_INVALID_FORMAT_VERSION, dbLinkElem );
					formatVersionMajor = 1;
					formatVersionMinor = 0;
				} else {
					try {
						// Example: "a.b" throws NumberFormatException, and the version falls back
						// to 1.0 after the error call.
						formatVersionMajor = Integer.valueOf( formatVersionParts[0] );
						formatVersionMinor = Integer.valueOf( formatVersionParts[1] );
					} catch ( NumberFormatException e ) {
						DatabaseXmlLoader.throwInvalidFormatException( ( Messages.get() ).SupportedDerivativesForSwTools_INVALID_FORMAT_VERSION_NUMBER + e.getLocalizedMessage(), dbLinkElem );
						formatVersionMajor = 1;
						formatVersionMinor = 0;
					}
				}
			}
			
			// Description is optional; the other three attributes must be present.
			String description = DatabaseXmlLoader.getAttribute_IfExist( dbLinkElem, "description" );
			
			ProcessorDbLink dbLink = new ProcessorDbLink( type, link, formatVersionMajor, formatVersionMinor, description );
			dbLinks.add( dbLink );
		}

		return new ProcessorPartNumberInfo( dbLinks );
	}
	
	/**
	 * Returns true whenever parsing does not throw; the parsed result is discarded.
	 */
	public boolean test___ParsePartNumber( @NonNull Document doc, @NonNull String partNumber ) throws DatabaseLoadingException {
		parsePartNumber( doc, partNumber );
		return true;
	}

	/**
	 * Parses one part-number file and caches the result under name plus folder ID plus
	 * modification time, the same key getDbLink looks up. Returns null after reporting any
	 * failure.
	 */
	private @Nullable ProcessorPartNumberInfo loadPartNumber( @NonNull String name, @NonNull String swtools_ID, @NonNull File partNumberFile )
	{
		@NonNull String fileName = UtilsText.safeString( partNumberFile.getAbsolutePath() );
		try ( InputStream iStrm = UtilsDecryption.getFileInputStream( partNumberFile ) ) {
			Document doc = parseXml( iStrm, fileName );
			if( doc != null ) {
				ProcessorPartNumberInfo variantInfo = parsePartNumber( doc, name );
				// The stored and returned value is the one handed back by the cache, not
				// necessarily the freshly parsed object.
				variantInfo = variantsCache.cache( variantInfo ); 
				// The modification time in the key means an edited file gets a new key, so the
				// next getDbLink call parses it again.
				this.processorPartNumbers.put( StringPool.intern( name + swtools_ID + Long.toString( partNumberFile.lastModified() ) ), variantInfo );
				return variantInfo; 
			} else
				DatabaseXmlLoader.logProblem( ( Messages.get() ).SupportedDerivativesForSwTools_FAILED_TO_LOAD + fileName );
			return null;
		} catch ( DatabaseLoadingException e ) {
			(LOGGER).log( Level.SEVERE, e.getMessage(), e );	//unexpected
			DatabaseXmlLoader.logProblem( String.format( ( Messages.get() ).SupportedDerivativesForSwTools_FAILED_TO_PARSE_WITH_EXC, fileName )
					+ e.getLocalizedMessage() );
			return null;
		} catch ( IOException e ) {
			(LOGGER).log( Level.SEVERE, e.getMessage(), e );	//unexpected
			assert false;
			return null; 
		}
	}

	//------------------------------------------------------------------
	@NonNull private Map<String, IProcessorMasterToolInfo> masterToolDerivatives = new HashMap<>();
	/**
	 * Keyed by info file name, such as "v2_info.xml", and filled only by loadMasterToolInfo.
	 */
	@NonNull private Map<String, IProcessorMasterToolInfo> swtools_folders = new HashMap<>();
	/**
	 * Keyed by part number, data folder ID and file modification time, and filled lazily by
	 * loadPartNumber.
	 */
	@NonNull private Map<String, ProcessorPartNumberInfo>  processorPartNumbers = new HashMap<>();
	/**
	 * Boards and kits use relative paths as keys; user templates use the type id plus the full
	 * file name.
	 */
	@NonNull private Map<String, TemplateInfo> templates = new HashMap<>();
	/**
	 * Keyed by component directory name plus data version.
	 */
	@NonNull private Map<String, IConfigComponentInfo> components = new HashMap<>();

	/**
	 * Exact lookup by name and folder ID. There is no fallback to other folders, so a wrong ID
	 * gives null.
	 */
	@Override
	public @Nullable IProcessorMasterToolInfo getProcessorMasterToolInfo(@NonNull String masterToolId, @NonNull String swtools_dataID) {
		return this.masterToolDerivatives.get( masterToolId + MCU_DATA_ID_SEPARATOR + swtools_dataID );
	}

	@Override
	public @Nullable String getProducer( @NonNull String masterToolId, @NonNull String swtools_dataID ) {
		IProcessorMasterToolInfo masterTool = this.masterToolDerivatives.get( masterToolId + MCU_DATA_ID_SEPARATOR + swtools_dataID );
		if( masterTool == null ) return null;
		return masterTool.getProducer();
	}
	
	@Override
	public @Nullable String getCpuFamily( @NonNull String cpuName, @NonNull String swtools_dataID ) {
		IProcessorMasterToolInfo masterTool = this.masterToolDerivatives.get( cpuName + MCU_DATA_ID_SEPARATOR + swtools_dataID );
		if( masterTool == null ) return null;
		return masterTool.getFamily();
	}
	
	/**
	 * An unknown processor gives null; a known one gives an empty string.
	 */
	@Override
	public @Nullable String getCpuSubFamily( @NonNull String cpuName, @NonNull String swtools_dataID ) {
		IProcessorMasterToolInfo masterTool = this.masterToolDerivatives.get( cpuName + MCU_DATA_ID_SEPARATOR + swtools_dataID );
		if( masterTool == null ) return null;
		return "";	//NOT IMPLEMENTED
	}
	
	//------------------------------------------------------------------
	@Override
	public Set<String> getAllFamilies() {
		// Families of all loaded processors across all data folders, without duplicates.
		Set<String> result = new HashSet<>();
		for( IProcessorMasterToolInfo masterTool : this.masterToolDerivatives.values() ) {
			result.add( masterTool.getFamily() );
		}
		return result;
	}
	
	@Override
	public Collection<String> getMasterToolNames( String family ) {
		Set<String> result = new HashSet<>();
		for( Map.Entry<String, IProcessorMasterToolInfo> entry : this.masterToolDerivatives.entrySet() ) {
			// A null family matches every entry, so the call then returns every master tool id.
			if( entry.getValue().getFamily().equals( family ) || family == null )
				result.add( entry.getValue().getId() );
		}
		return result; 
	}
	
	@Override
	public Collection<String> getMasterToolNamesForSeries( String series, IProcessorFilterForSwTools filter, String swtools_dataID ) {
		Set<String> result = new HashSet<>();
		for( IProcessorMasterToolInfo masterToolInfo : this.masterToolDerivatives.values() ) {
			assert masterToolInfo != null;
			// A null filter accepts every processor; the series and folder ID must both match
			// exactly.
			if( (filter == null || filter.isProcessorSupported( masterToolInfo )) )
				if( masterToolInfo.getSeries().equals( series ) && masterToolInfo.getSWToolsDataFolderID().equals( swtools_dataID ) )					
					result.add( masterToolInfo.getId() );
		}
		return result;
	}
	
	@Override
	public @NonNull Collection<@NonNull String> getVariantsForMasterToolName( @NonNull String masterToolName, @NonNull String swtools_dataID, @Nullable IProcessorFilterForSwTools filter ) {
		IProcessorMasterToolInfo masterTool = this.masterToolDerivatives.get( masterToolName + MCU_DATA_ID_SEPARATOR + swtools_dataID );
		if( masterTool == null ) return CollectionsUtils.emptyList();
		
		// Without a filter the info's own part-number collection is returned, not a copy.
		if( filter == null )
			return masterTool.getPartNumbers();

		ArrayList<@NonNull String> result = new ArrayList<>();
		for( String variant : masterTool.getPartNumbers() ) {
			assert variant != null;
			if( filter.isPartNumberSupported( masterTool, variant ) )
				result.add( variant );
		}
		
		return result;
	}

	@Override
	public String getDefaultVariantForMasterToolName( String masterToolName, @NonNull String swtools_dataID, IProcessorFilterForSwTools filter ) {
		IProcessorMasterToolInfo masterTool = this.masterToolDerivatives.get( masterToolName + MCU_DATA_ID_SEPARATOR + swtools_dataID );
		if( masterTool == null ) return null;
		
		// The default part wins when the filter accepts it; otherwise the first accepted part in
		// list order is used, and null is returned if none is accepted.
		if( filter == null || filter.isPartNumberSupported( masterTool, masterTool.getDefaultPartNumber() ) )
			return masterTool.getDefaultPartNumber();
		
		//find first part number which is not excluded and return it:
		for( String variant : masterTool.getPartNumbers() ) {
			// Only reached with a non-null filter, because a null filter returned on the check
			// above.
			assert variant != null;
			if( filter.isPartNumberSupported( masterTool, variant ) )
				return variant;
		}
		
		return null;
	}
	
	@Override
	public @Nullable String getMasterToolNameForVariant( @NonNull String variant, @NonNull String swtools_dataID, @Nullable String masterToolHint ) {
		// The hinted master tool is tried first, so a variant listed by several tools resolves to
		// the hint.
		if( !UtilsText.isEmpty( masterToolHint ) && masterToolHint != null ) {
			//try if masterToolHint contains entry for part number "variant"
			IProcessorMasterToolInfo info = getProcessorMasterToolInfo( masterToolHint, swtools_dataID );
			if( info != null && info.getPartNumbers().contains( variant ) )
				return info.getId();
		}
		
		// HashMap order is unspecified, so when several tools in one folder list the variant,
		// which one is returned is arbitrary.
		for( Map.Entry<String, IProcessorMasterToolInfo> entry : this.masterToolDerivatives.entrySet() ) {
			if( swtools_dataID.equals( entry.getValue().getSWToolsDataFolderID() ) && entry.getValue().getPartNumbers().contains( variant ) )
				return entry.getValue().getId();
		}
		
		return null;
	}

	@Override
	public @Nullable String getDbFileName( @NonNull IProcessorMasterToolInfo masterToolInfo, @NonNull String variant, @NonNull String type, int minimalMajorFormatVersion, int minimalMinorFormatVersion ) {
		IProcessorDbLink link = getDbLink( masterToolInfo, variant, type, minimalMajorFormatVersion, minimalMinorFormatVersion );
		// Result is relative to the data directory, for example "processors/K1/v2" plus a
		// separator plus the link's relative path.
		return link == null ? null : masterToolInfo.getSubDir() + File.separator + link.getRelPath();
	}
	
	@Override
	public @Nullable IProcessorDbLink getDbLink( @NonNull IProcessorMasterToolInfo masterToolInfo, @NonNull String variant, @NonNull String type, int minimalMajorFormatVersion, int minimalMinorFormatVersion ) {
		String swtools_dataID = masterToolInfo.getSWToolsDataFolderID(); 
		// Part-number file path, for example "<data>/processors/K1/v2/P1.xml". It is built before
		// the cache lookup because its modification time is part of the key.
		File partNumberFile = new File( dataDir + File.separator + masterToolInfo.getSubDir() + File.separator + variant + ".xml" );
		
		// File.lastModified gives 0 for a missing file, so a missing file still forms a key and is
		// then looked up like any other.
		ProcessorPartNumberInfo variantInfo = processorPartNumbers.get( variant + swtools_dataID + Long.toString( partNumberFile.lastModified() ) );
		if( variantInfo == null ) {
			// Variants that the master tool does not list are refused before any file is read.
			if( !masterToolInfo.getPartNumbers().contains( variant ) ) {
				(LOGGER).severe("Failed to get DB link for unsupported processor variant: " + variant + " from " + masterToolInfo.toString());
				return null;
			}
			
			// On a cache miss the file is parsed and cached under the same key this method looks
			// up.
			variantInfo = loadPartNumber( variant, swtools_dataID, partNumberFile );
			if( variantInfo == null ) return null;	//Here is error already reported
		}
		
		// Keeps the greatest matching link by compareTo. On a tie the earlier link stays, and null
		// is returned when no link matches the type and minimum version.
		ProcessorDbLink selDbLink = null;
		for( ProcessorDbLink dbLink : variantInfo.dbLinks ) {
			if( dbLink.matches( type, minimalMajorFormatVersion, minimalMinorFormatVersion ) ) {
				if( selDbLink == null || selDbLink.compareTo( dbLink ) < 0 ) {
					selDbLink = dbLink;
				}
			}
		}
		
		return selDbLink;
	}

	@Override
	public @Nullable String getSeries( @NonNull String masterToolName, @NonNull String swtools_dataID ) {
		IProcessorMasterToolInfo masterTool = this.masterToolDerivatives.get( masterToolName + MCU_DATA_ID_SEPARATOR + swtools_dataID );
		if( masterTool == null ) return null;
		return masterTool.getSeries();
	}
	
	@Override
	public @NonNull Collection<String> getAllSeries( @Nullable IProcessorFilterForSwTools filter, @Nullable String swtools_dataID ) {
		Set<String> result = new HashSet<>();
		
		for( IProcessorMasterToolInfo masterToolInfo : this.masterToolDerivatives.values() ) {
			assert masterToolInfo != null;
			// A null filter accepts all processors, and an empty folder ID means every data
			// folder.
			if( !result.contains( masterToolInfo.getSeries() ) && (filter == null || filter.isProcessorSupported( masterToolInfo )) && (UtilsText.isEmpty( swtools_dataID ) || masterToolInfo.getSWToolsDataFolderID().equals( swtools_dataID )) ) {
				result.add( masterToolInfo.getSeries() );
			}
		}
		
		return result;
	}

	//------------------------------------------------------------------
	public static void registerSupportedDerivativesForPinsTools( @NonNull ISupportedDerivativesForSwTools newSupportedDerivativesForPinsTool ) {
		// Replaces any earlier instance; later calls to getSupportedDerivativesForSwTools return
		// the new one.
		supportedDerivativesForSwTools = newSupportedDerivativesForPinsTool;
	}

	//------------------------------------------------------------------
	@Override
	public Collection<String> getAllSwtoolsFolderIDs() {
		// IDs come from the info files seen so far, so a data version with no loaded processor is
		// absent.
		Collection<String> result = new HashSet<>(); 
		for( IProcessorMasterToolInfo masterTool : this.swtools_folders.values() ) {
			result.add( masterTool.getSWToolsDataFolderID() );
		}
		return result;
	}

	@Override
	public @Nullable String getSwtoolsFolderIDName( @NonNull String swtools_dataID ) {
		// The lookup key is the ID plus "_info.xml", so it succeeds when the folder ID equals the
		// version directory name used as key.
		IProcessorMasterToolInfo info = swtools_folders.get( swtools_dataID + SDK_INFO_XML_SUFFIX );
		if( info != null )
			return info.getSWToolsDataFolderName();
		
		return null;
	}
	
	/**
	 * Collects each data folder in which a processor with this id is loaded.
	 */
	@Override
	public Collection<String> getAllSwtoolsFolderIDsForMasterTool( String masterToolId ) {
		Collection<String> result = new HashSet<>(); 
		this.masterToolDerivatives.values().stream()
		.filter(info -> masterToolId.equals( info.getId() ))
		.forEach(info -> result.add( info.getSWToolsDataFolderID() ));
		return result;
	}

	/**
	 * The stream is lazy; it reads the live map when it is consumed.
	 */
	@Override
	public Stream<IProcessorMasterToolInfo> getProcessorMasterToolInfos( @NonNull String masterToolId ) {
		Stream<IProcessorMasterToolInfo> result = this.masterToolDerivatives.values().stream()
			.filter( info -> masterToolId.equals( info.getId() ) );
		assert result != null;
		return result;
	}

	@Override
	public Stream<IProcessorMasterToolInfo> getAllProcessorMasterToolInfos() {
		// Sorted by id, so processors loaded under several folders appear next to each other, in
		// no fixed order among themselves.
		Stream<IProcessorMasterToolInfo> result = this.masterToolDerivatives.values().stream()
				.sorted( (a, b) -> a.getId().compareTo( b.getId() ) );
		assert result != null;
		return result;
	}

	/**
	 * Searches all data folders; when several processors list the part number, any one of them may
	 * be returned.
	 */
	@Override
	public @Nullable IProcessorMasterToolInfo getProcessorInfoForPartNumber( @NonNull String partNumber ) {
		Collection<IProcessorMasterToolInfo> list =  this.masterToolDerivatives.values();
		assert list != null;
		// The returned processor may come from any data folder, since the folder ID is not checked
		// here.
		return CollectionsUtils.findAny( list, p -> p.getPartNumbers().contains( partNumber ) );
	}

	//------------------------------------------------------------------
	@Override
	public Collection<ITemplateInfo> getAllBoardsInfos() {
		// Boards only, sorted by id into a new list.
		return this.templates.values().stream()
				.filter( b -> b.getTemplateType() == ITemplateInfo.TemplateType.ttBoard )
				.sorted( (a, b) -> a.getId().compareTo( b.getId() ) )
				.collect( CollectorsUtils.toList() );
	}

	//------------------------------------------------------------------
	@Override
	public ITemplateInfo getBoardById( String boardId, String swtools_dataID ) {
		// Id, folder ID and board type must all match; the first match found is returned, or null
		// when none matches.
		return this.templates.values().stream()
				.filter( b -> boardId.equals( b.getId() ) )
				.filter( b -> swtools_dataID.equals( b.getSWToolsDataFolderID() ) )
				.filter( b -> b.getTemplateType() == ITemplateInfo.TemplateType.ttBoard )
				.findFirst().orElse(null );
	}

	//------------------------------------------------------------------
	@Override
	public @Nullable ITemplateInfo getKitById( @NonNull String kitId, @NonNull String swtools_dataID ) {
		// Same lookup as getBoardById, limited to kits.
		return this.templates.values().stream()
				.filter( k -> kitId.equals( k.getId() ) )
				.filter( k -> swtools_dataID.equals( k.getSWToolsDataFolderID() ) )
				.filter( k -> k.getTemplateType() == ITemplateInfo.TemplateType.ttKit )
				.findFirst().orElse( null );
	}
	
	@Override
	public Collection<ITemplateInfo> getAllKitsInfos() {
		// Kits only, sorted by id.
		return this.templates.values().stream()
				.filter( b -> b.getTemplateType() == ITemplateInfo.TemplateType.ttKit )
				.sorted( (a, b) -> a.getId().compareTo( b.getId() ) )
				.collect( CollectorsUtils.toList() );
	}
	
	@Override
	public Collection<ITemplateInfo> getAllTemplatesInfos() {
		// User templates only, sorted by id.
		return this.templates.values().stream()
				.filter( b -> b.getTemplateType() == ITemplateInfo.TemplateType.ttTemplate )
				.sorted( (a, b) -> a.getId().compareTo( b.getId() ) )
				.collect( CollectorsUtils.toList() );
	}
	
	@Override
	public @Nullable ITemplateInfo getTemplateById( @NonNull String boardId ) {
		// Matches user templates by id alone, since they carry no data folder.
		return this.templates.values().stream()
				.filter( b -> boardId.equals( b.getId() ) )
				.filter( b -> b.getTemplateType() == ITemplateInfo.TemplateType.ttTemplate )
				.findFirst().orElse( null );
	}

	//------------------------------------------------------------------
	@Override
	public @NonNull Collection<@NonNull IConfigComponentInfo> getAllComponentsInfos() {
		// Components of every data version, sorted by name.
		return components.values().stream()
				.sorted( (a, b) -> a.getName().compareTo( b.getName() ) )
				.collect( CollectorsUtils.toList() );
	}
	
	@Override
	public @NonNull Map<String, IConfigComponentInfo> getComponentsInfoMap( @NonNull String sdk ) {
		// Only components whose SDK version equals the argument, keyed by component name.
		return components.values().stream()
		.filter( c -> sdk.equals( c.getSdkVersion() ) )
		.collect( CollectorsUtils.toMap( IBaseInfo::getName, Function.identity() ) );
	}

	@Override
	public IConfigComponentInfo getComponentById(@NonNull String componentId, @NonNull String sdkVersion) {
		// First component with the given name under the given SDK version, or null.
		return components.values().stream()
				.filter( c -> sdkVersion.equals( c.getSdkVersion() ) )
				.filter( c -> componentId.equals( c.getName() ) )
				.findFirst().orElse( null );
	}
	
	//------------------------------------------------------------------
	@NonNull private Hashtable<@NonNull IProcessorMasterToolInfo, @Nullable SoftReference<SdkComponentsTable>> sdkComponentsCache = new Hashtable<>();
	
	//------------------------------------------------------------------
	@Override
	public @Nullable SdkComponentsTable getSdkComponentsTable( @NonNull IProcessorMasterToolInfo processor ) {
		// The cache holds soft references per processor, so the garbage collector may drop tables
		// under memory pressure; a cleared reference falls through to a fresh parse.
		SoftReference<SdkComponentsTable> ref = sdkComponentsCache.get( processor );
		if( ref!=null ) {
			SdkComponentsTable sdkComponents  = ref.get();
			if( sdkComponents != null ) return sdkComponents;
		}
		
		// Example: subDir "processors/K1/v2" gives
		// "<data>/processors/K1/v2/sdk/sdk_components.xml".
		String filePath = String.join(File.separator, getDataDir(), processor.getSubDir(), "sdk", "sdk_components.xml");
		Document doc = null;
		// A missing file returns null at once; other read errors leave doc null and also end in
		// null below.
		try ( InputStream iStrm = UtilsDecryption.getFileInputStream( new File( filePath ) ) ) {
			//MUST close stream, thats why try with resources
			doc = SupportedDerivativesForSwTools.parseXml( iStrm, filePath );
		} catch ( FileNotFoundException ex ) {
			return null;
		} catch ( IOException e ) {
			// ignored, a missing document is handled below
		}
		
		// Parse failures are not cached, so each later call tries the file again.
		if( doc == null ) return null;
		
		SdkComponentsTable sdkComponents = new SdkComponentsTable( doc );
		// Hashtable synchronizes each put and get, but two threads that miss at the same time can
		// both parse and store a table.
		sdkComponentsCache.put( processor, new SoftReference<>( sdkComponents ) );
		return sdkComponents;
	}	

}
