/*
 * Builds an in-memory index of processor data found on disk and answers queries against it. The
 * data covers master tools under processors/<name>/<data version>, their part-number files, board
 * and kit .mex files, user templates, configuration components per API version, config property
 * files and SDK component tables. The constructor and refreshSupportedDerivatives scan in a fixed
 * order, because the SDK info entries collected while loading processors are read again when
 * boards, kits and components are loaded. Most lookups key their map by master tool name, '@' and
 * SDK id, while part-number files are parsed only on a getDbLink cache miss and cached by name,
 * SDK id and file timestamp. An optional external data directory per master tool and SDK id adds
 * processors, enabled tools, db links and SDK component files over the base data. One instance is
 * registered globally through a static setter and read back by getSupportedDerivativesForSwTools.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.internal.MasterToolDerivativeInfo;
import com.ralvelor.swtools.expert.processordb.internal.TemplateInfo;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.kex.api.IBaseInfo;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.osgi.framework.Version;
import org.osgi.framework.VersionRange;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * None of the maps below is cleared by the refresh methods, so a rescan only adds entries or
 * overwrites those with the same key.
 */
public class SupportedDerivativesForSwTools implements ISupportedDerivativesForSwTools {
   public static final @NonNull String SDK_INFO_XML_SUFFIX = "_info.xml";
   /**
    * Format of id in derivative map is: masterToolName@swToolsDataFolderId. see {@link #masterToolDerivatives}
    */
   private static final @NonNull String MCU_DATA_ID_SEPARATOR = "@";
   private static final @NonNull Logger LOGGER = LogManager.getLogger(SupportedDerivativesForSwTools.class);

   static @NonNull Logger getLogger() {
      return LOGGER;
   }

   /**
    * Database type names. A db_link type attribute read by loadDbLinks is compared with the type
    * string a caller passes to getDbLink or getDbFileName.
    */
   public static final @NonNull String DB_TYPE_PACKAGE = "package";
   public static final @NonNull String DB_TYPE_REGISTERS = "registers";
   public static final @NonNull String DB_TYPE_PERIPHERALS_MODEL = "peripherals_model";
   public static final @NonNull String DB_TYPE_PERIPHERALS_COMPONENTS = "cfg_components";
   public static final @NonNull String DB_TYPE_PERIPHERALS_RESOURCE_TABLES = "resource_tables";
   public static final @NonNull String DB_TYPE_PINS_MODEL = "pins_model";
   public static final @NonNull String DB_TYPE_CLOCKS_MODEL = "clocks_model";
   public static final @NonNull String DB_TYPE_SCRIPTS = "scripts";
   public static final @NonNull String DB_TYPE_CLOCKS_SCRIPTS = "clocks_scripts";
   public static final @NonNull String DB_TYPE_CLOCKS_MODULES = "module_clocks";
   public static final @NonNull String DB_TYPE_DDR_MODEL = "ddr_model";
   public static final @NonNull String DB_TYPE_DDR_SCRIPTS = "ddr_scripts";
   public static final @NonNull String DB_TYPE_SERDES_SCRIPTS = "serdes_scripts";
   public static final @NonNull String DB_TYPE_CORES = "cores_info";
   public static final @NonNull String DB_TYPE_PART_INFO = "part_info";
   public static final @NonNull String DB_TYPE_SDK_FEATURES = "sdk_features";
   public static final @NonNull String DB_TYPE_DCD_MODEL = "dcd_model";
   public static final @NonNull String DB_TYPE_DCD_SCRIPTS = "dcd_scripts";
   public static final @NonNull String DB_TYPE_DCDX_MODEL = "dcdx_model";
   public static final @NonNull String DB_TYPE_IVT_MODEL = "ivt_model";
   public static final @NonNull String DB_TYPE_IVT_SCRIPTS = "ivt_scripts";
   public static final @NonNull String DB_TYPE_QUADSPI_MODEL = "quadspi_model";
   public static final @NonNull String DB_TYPE_QUADSPI_SCRIPTS = "quadspi_scripts";
   public static final @NonNull String DB_TYPE_EFUSE_MODEL = "efuse_model";
   public static final @NonNull String DB_TYPE_GTM_MODEL = "gtm_model";
   public static final @NonNull String DB_TYPE_GTM_SCRIPTS = "gtm_scripts";
   public static final @NonNull String DB_TYPE_PBL_MODEL = "pbl_model";
   public static final @NonNull String DB_TYPE_SERDES_MODEL = "serdes_model";
   public static final @NonNull String DB_TYPE_PACKAGE_PROPERTIES = "package_properties";
   public static final @NonNull String DB_TYPE_MEMORY_MAP = "memory_map";
   public static final @NonNull String DB_TYPE_TEE_MODEL = "tee_model";
   public static final @NonNull String DB_TYPE_TEE_SCRIPTS = "tee_scripts";
   public static final @NonNull String DB_TYPE_VALIDATION_SCRIPTS = "validation_scripts";
   public static final @NonNull String DB_TYPE_TOOLS_UI = "tools_ui";
   /**
    * Stored relative paths, such as master tool subdirs and board or kit template names, are cut
    * from absolute paths by dropping this string's length plus one separator character. Those
    * files must therefore lie under this directory.
    */
   @NonNull
   final String dataDir; // directory where cfg_tools are searching for data files
   @Override
   @NonNull
   public String getDataDir() {
      return dataDir;
   }
   /**
    * Only builds the path from the user home, a fixed folder, the product dir name, a fixed
    * version segment and "templates", joined with the platform separator. Whether it exists is
    * left to loadTemplates.
    */
   public static @NonNull String getUserTemplatesDir() {
      // %userprofile%\.nxp\<product dir>\12.0\templates :
      return System.getProperty("user.home") + File.separator + ".nxp" + File.separator
            + SWToolsProperties.getProductDirName() + File.separator + "12.0" + File.separator + "templates";
   }

   @Override
   public void refreshSupportedDerivatives() {
      // Processors must load first: loading them fills swtools_folders, which loadTemplateInfo
      // needs for each data version and loadComponents reads through getSdkName.
      loadSupportedDerivatives(dataDir);
      loadSupportedBoardsOrKits(dataDir, BOARDS_SUBDIR, ITemplateInfo.TemplateType.ttBoard);
      loadSupportedBoardsOrKits(dataDir, KITS_SUBDIR, ITemplateInfo.TemplateType.ttKit);
      loadTemplates(getUserTemplatesDir());
      loadComponents(dataDir);
   }

   @Override
   public void refreshComponents() {
      // Only component folders are rescanned. computeIfAbsent reuses each existing per-API map, so
      // components whose folders were removed stay listed.
      loadComponents(dataDir);
   }

   private static @Nullable ISupportedDerivativesForSwTools supportedDerivativesForSwTools = null;

   public static final @NonNull ISupportedDerivativesForSwTools getSupportedDerivativesForSwTools() {
      // Reads the static field once into a local so the null check and the return see the same
      // value.
      final ISupportedDerivativesForSwTools sd = supportedDerivativesForSwTools;
      if (sd == null) {
         // Reached when registerSupportedDerivativesForPinsTools has not run yet. With assertions
         // enabled, the next line then fails.
         LOGGER.severe("Supported derivatives is null");
      }
      assert (sd != null);
      return sd;
   }

   /**
    * Data file name extension.
    */
   public static final @NonNull String XML_FILE_EXTENSION = ".xml";
   /**
    * Directory where boards subdirs are stored.
    */
   public static final @NonNull String BOARDS_SUBDIR = "boards";
   /**
    * Directory where processors subdirs are stored.
    */
   public static final @NonNull String PROCESSORS_SUBDIR = "processors";
   /**
    * Directory where kits subdirs are stored.
    */
   public static final @NonNull String KITS_SUBDIR = "kits";
   /**
    * Directory where components subdirs are stored.
    */
   public static final @NonNull String COMPONENTS_SUBDIR = "components";
   /**
    * Directory where one or more pin/clock_resource_table files are stored.
    */
   public static final @NonNull String RESOURCE_TABLES_SUBDIR = "resource_tables";
   /**
    * Sub directory where sdk is stored.
    */
   public static final @NonNull String SDK_SUBDIR = "sdk";
   /**
    * File name of sdk components file.
    */
   public static final @NonNull String SDK_COMPONENTS_FILE = "sdk_components.xml";
   /**
    * Regular expression to match files with sdk components.
    */
   public static final @NonNull String SDK_COMPONENTS_REGEX = "sdk_components.+\\.xml";

   /**
    * Registers the global instance.
    * @param newSupportedDerivativesForPinsTool instance to register
    */
   public static void registerSupportedDerivativesForPinsTools(
         final @NonNull ISupportedDerivativesForSwTools newSupportedDerivativesForPinsTool) {
      // Replaces any instance registered before; nothing guards concurrent registration and reads.
      supportedDerivativesForSwTools = newSupportedDerivativesForPinsTool;

   }

   /**
    * @param swToolsDataDir directory with the SW tools data
    */
   public SupportedDerivativesForSwTools(final @NonNull String swToolsDataDir) {
      // The base API version comes from the product properties, so components of that version are
      // read directly from the data directory.
      this(swToolsDataDir, SWToolsProperties.getDefaultDataRestApiVersion());
   }

   /**
    * baseApiVersion is the data API version that components without a frozen API version of their
    * own belong to.
    */
   public SupportedDerivativesForSwTools(final @NonNull String swToolsDataDir, final String baseApiVersion) {
      // baseApiVersion is assigned before the loads because loadComponents reads it through
      // getComponentsApiVersions and getComponentDataDir. The load order matches
      // refreshSupportedDerivatives for the same reason given there.
      this.baseApiVersion = baseApiVersion;
      dataDir = swToolsDataDir;
      loadSupportedDerivatives(swToolsDataDir);
      loadSupportedBoardsOrKits(swToolsDataDir, BOARDS_SUBDIR, ITemplateInfo.TemplateType.ttBoard);
      loadSupportedBoardsOrKits(swToolsDataDir, KITS_SUBDIR, ITemplateInfo.TemplateType.ttKit);
      loadTemplates(getUserTemplatesDir());
      loadComponents(swToolsDataDir);
   }

   public static File @NonNull [] listXmlFiles(final @NonNull File dir) {
      // A missing directory gives an empty array rather than null, so callers can iterate without
      // a check.
      if (!dir.exists()) {
         return new File[0];
      }

      final File[] result = dir.listFiles(new FileFilter() {
         @Override
         public boolean accept(final File file) {
            // Accept only .xml files.
            if (file.isFile() && file.getName().endsWith(XML_FILE_EXTENSION)) {
               return true;
            } else {
               return false;
            }
         }
      });
      // File.listFiles returns null when the path is not a directory or an I/O error occurs; the
      // assertion catches that case when assertions are enabled.
      assert (result != null);
      return result;
   }

   /**
    * Opens xml from input stream.
    * @param iStrm Input stream from which the document will be loaded. Shouldn't be {@code null}.
    * @param fileName File name of the document.
    * @return W3C Document or {@code null} if it failed to load.
    */
   public static @Nullable Document parseXml(
         final @NonNull InputStream iStrm,
         final @NonNull String fileName) {
      // A null document is logged here with the file name and still returned, so every caller must
      // check for null.
      final Document doc = XmlDomProvider.getAsW3CDom(iStrm, fileName, Boolean.TRUE, Boolean.TRUE);
      if (doc == null) {
         DatabaseXmlLoader.logProblem(Messages.get().SupportedDerivativesForSwTools_FAILED_TO_LOAD + fileName);
      }
      return doc;
   }

   private static final @NonNull String PROCESSOR_ROOT_TAG = "processor";

   private static final @NonNull String PART_NUMBER_ROOT_TAG = "part_number";

   /**
    * Turns a processor XML into master tool info. A different root tag returns null without
    * logging, while a bad basic_facts block or id mismatch is reported through
    * throwInvalidFormatException. masterToolBaseDir is absolute and is cut to a data-relative
    * subdir at the end; sw_tools_ID and sw_tools_name come from the SDK info entry of the data
    * version.
    */
   @Nullable
   IProcessorMasterToolInfo parseMasterToolInfo(final @NonNull Document doc, final @NonNull String masterToolBaseDir,
         final @NonNull String masterToolId, final @NonNull String dataVersion, final @NonNull String sw_tools_ID,
         final @NonNull String sw_tools_name) throws DatabaseLoadingException {
      final Element rootElem = doc.getDocumentElement();
      assert (rootElem != null);
      // test the root element
      // if the XML file is a different type, probably it wasn't needed to report it, but just interpret it as not
      // supportive.
      if (!PROCESSOR_ROOT_TAG.equals(rootElem.getLocalName()) && !PROCESSOR_ROOT_TAG.equals(rootElem.getNodeName())) {
         return null;
      }
      final List<Element> childElements = DatabaseXmlLoader.getChildElements(rootElem, "basic_facts", false);
      // Exactly one basic_facts child is required; zero or several are a format error. The return
      // below runs only if throwInvalidFormatException returns instead of throwing.
      if (childElements.size() != 1) {
         DatabaseXmlLoader.throwInvalidFormatException(
               Messages.get().SupportedDerivativesForSwTools_BASIC_FACTS_NOT_FOUND, rootElem);
         return null;
      }
      Element dataElem = CollectionsUtils.first(childElements);

      final String loadedMasterToolId = DatabaseXmlLoader.getAttribute_IdWithNum_MustExist(dataElem, "id").trim();
      // The id attribute must equal the folder name, e.g. folder MK64 with id MK66 is rejected.
      // When file-format checking is on, parsing continues past the mismatch so further problems
      // can be found.
      if (!masterToolId.equals(loadedMasterToolId)) {
         DatabaseXmlLoader.throwInvalidFormatException(
               Messages.get().SupportedDerivativesForSwTools_ATTR_ID_DOES_NOT_MATCH + loadedMasterToolId + "<>"
                     + masterToolId,
               rootElem);
         if (!DatabaseXmlLoader.isCheckingFileFormat()) {
            return null;
         }
      }

      Collection<@NonNull String> products = new ArrayList<@NonNull String>(2);

      // target products are optional in the data
      // if missing, assume mcux products only
      // silently ignore any missing data for target products.

      final List<Element> elTargetProducts = DatabaseXmlLoader.getChildElements(rootElem, "target_products", true);
      // Product names are lowercased with the default locale; if no product element is present,
      // the list falls back to DEFAULT_TARGET_PRODUCT below.
      if (elTargetProducts.size() > 0) {
         final List<Element> elProducts = DatabaseXmlLoader.getChildElements(
               CollectionsUtils.first(elTargetProducts), "product", false);
         for (Element el : elProducts) {
            String product = el.getTextContent();

            assert product != null && !product.isEmpty() : "target product should not be empty";
            products.add(product.toLowerCase());
         }
      }

      if (products.isEmpty()) {
         products.add(DEFAULT_TARGET_PRODUCT);
      }

      Collection<@NonNull String> enabledTools = new ArrayList<@NonNull String>(4);

      // Tools from the base file come first; getEnabledTools returns an empty collection when
      // enabled_tools is absent.
      enabledTools.addAll(getEnabledTools(rootElem));

      String externalDataDir = ExternalMcuDataHelper
            .getInstance()
            .getExternalMcuDataDir(masterToolId, sw_tools_ID);

      if (externalDataDir != null) {
         // Example: external dir /ext, master tool MK64 and SDK id s1 give
         // /ext/processors/MK64/s1/MK64.xml with the platform separator. Only enabled tools are
         // taken from that file.
         final String externalMasterToolInfoFilePath = String.join(
               File.separator,
               externalDataDir,
               "processors",
               masterToolId,
               sw_tools_ID,
               masterToolId + ".xml");

         final Document externalMasterToolInfoDoc = getDocumentInstance(externalMasterToolInfoFilePath);

         if (externalMasterToolInfoDoc != null) {
            Element documentElement = externalMasterToolInfoDoc.getDocumentElement();

            if (documentElement != null) {
               Collection<@NonNull String> externalEnabledTools = getEnabledTools(documentElement);

               // External tools are appended only when not already listed, so base order is kept
               // and no tool appears twice.
               for (String externalEnabledTool : externalEnabledTools) {
                  if (!enabledTools.contains(externalEnabledTool)) {
                     enabledTools.add(externalEnabledTool);
                  }
               }
            }
         }
      }

      final String producer = DatabaseXmlLoader.getAttribute_MustExist(dataElem, "producer").trim();
      final String family = DatabaseXmlLoader.getAttribute_MustExist(dataElem, "family").trim();
      final String series = DatabaseXmlLoader.getAttribute_MustExist(dataElem, "series").trim().trim();
      final String defaultPartNnumber =
            DatabaseXmlLoader.getAttribute_IdWithNum_MustExist(dataElem, "default_part").trim();

      String externalMcuDataDir = ExternalMcuDataHelper
            .getInstance()
            .getExternalMcuDataDir(masterToolId, sw_tools_ID);

      // Example: dataDir "/data" and masterToolBaseDir "/data/processors/MK64/v1" give index 6 and
      // subdir "processors/MK64/v1".
      int index = 1 + dataDir.length(); // 1 + due to index of path separator

      // Master tools loaded from the external directory get their subdir relative to it instead.
      // Example: external dir "/ext" and base "/ext/processors/MK64/v1" give "processors/MK64/v1".
      if (externalMcuDataDir != null && masterToolBaseDir.startsWith(externalMcuDataDir)) {
         index = 1 + externalMcuDataDir.length(); // 1 + due to index of path separator
      }

      return new MasterToolDerivativeInfo(masterToolId, producer, family, series, defaultPartNnumber,
            masterToolBaseDir.substring(index), sw_tools_ID, sw_tools_name, products, enabledTools, this);
   }

   /**
    * Builds the SDK info entry kept in swtools_folders by reusing MasterToolDerivativeInfo. The
    * SDK id fills both the id and the position where parseMasterToolInfo passes sw_tools_ID, and
    * the description fills the producer position. Family, series, default part and subdir are
    * empty, and there are no products or tools.
    */
   @Nullable
   IProcessorMasterToolInfo parseSwToolsDataInfo(
         final @NonNull SdkInfo doc,
         final @NonNull String swtools_dataDir) {
      String loadedMasterToolId = doc.data.getId();
      String description = doc.data.getDescription();
      String sw_tools_name = doc.data.getName();

      return new MasterToolDerivativeInfo(loadedMasterToolId, description, "", "", "", "", loadedMasterToolId,
            sw_tools_name,
            CollectionsUtils.<String> emptyList(),
            CollectionsUtils.<String> emptyList(),
            this);
   }

   private static final @NonNull String DEFAULT_TARGET_PRODUCT = "mcux";

   public boolean test___ParseMasterToolInfo(
         final @NonNull Document doc,
         final @NonNull String masterToolId) throws DatabaseLoadingException {
      // Passing dataDir plus a separator as the base dir makes the computed subdir the empty
      // string, and the SDK id and name are empty. Returns true only if parsing produced an info
      // object.
      return parseMasterToolInfo(doc, dataDir + File.separator, masterToolId, "dataVersion1_0", "", "") != null;
   }

   /**
    * Loads <masterToolDir>/<dataVersion>/<name>.xml. Returns false when that file or the data
    * version's info file is missing or unreadable, or when parsing throws. It returns true
    * otherwise, including when parsing yielded null and only a problem was logged.
    */
   private boolean loadMasterToolInfo(final @NonNull File masterToolDir, final @NonNull String dataVersion) {
      String masterToolName = StringPool.intern(UtilsText.safeString(masterToolDir.getName()));
      String masterToolBaseDir = masterToolDir.getAbsolutePath() + File.separator + dataVersion;
      assert (masterToolBaseDir != null);
      final File masterToolFile = new File(
            masterToolBaseDir + File.separator + masterToolName + XML_FILE_EXTENSION);
      if (!masterToolFile.exists()) {
         return false;
      }
      // Example: data version "v1" gives the info file name "v1_info.xml", which is also the key
      // in swtools_folders.
      final String infoFileName = dataVersion + SDK_INFO_XML_SUFFIX;

      // find the information file, which is 4 levels up in directory structure
      File dirWithInfoXml = masterToolFile;
      // From processors/MK64/v1/MK64.xml, four parents are v1, MK64, processors and then the data
      // directory. The info file is therefore <data dir>/v1_info.xml, or <external
      // dir>/v1_info.xml for external master tools.
      for (int i = 0; i < 4; i++) {
         dirWithInfoXml = dirWithInfoXml.getParentFile();
         if (dirWithInfoXml == null)
            return false;
      }

      final File infoFile = new File(dirWithInfoXml.toString() + File.separator + infoFileName);

      IProcessorMasterToolInfo sw_tools_info;
      // The first master tool of a data version reads the info file and later ones reuse the
      // cached entry. When SdkInfo.getSdkInfo yields null, nothing is cached and the read is tried
      // again for the next master tool.
      sw_tools_info = swtools_folders.get(infoFileName);
      if (sw_tools_info == null) {
         if (!infoFile.exists())
            return false;
         SdkInfo sdkInfo = null;
         try (InputStream iStrm = UtilsDecryption.getFileInputStream(infoFile)) {
            sdkInfo = SdkInfo.getSdkInfo(iStrm);
         } catch (final IOException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            // A read failure is logged, fails the assertion when assertions are on, and otherwise
            // makes this master tool count as not loaded.
            assert (false);
            return false;
         }
         if (sdkInfo != null) {
            sw_tools_info = parseSwToolsDataInfo(sdkInfo, masterToolBaseDir);
            swtools_folders.put(infoFileName, sw_tools_info);
         }
      }
      if (sw_tools_info == null) {
         return false;
      }
      else {
         try (InputStream iStrm = UtilsDecryption.getFileInputStream(masterToolFile)) {
            final Document doc = parseXml(iStrm, UtilsText.safeString(masterToolFile.getAbsolutePath()));
            if (doc != null) {
               final IProcessorMasterToolInfo derivativeInfo = parseMasterToolInfo(doc, masterToolBaseDir,
                     masterToolName, dataVersion, sw_tools_info.getSdkVersion(),
                     sw_tools_info.getSdkName());
               if (derivativeInfo != null) {
                  // The key is name, '@' and SDK id, the same form the getters build with
                  // MCU_DATA_ID_SEPARATOR. A later load of the same key replaces the earlier
                  // entry.
                  masterToolDerivatives.put(masterToolName + '@' + sw_tools_info.getSdkVersion(),
                        derivativeInfo);
               } else {
                  DatabaseXmlLoader.logProblem(
                        Messages.get().SupportedDerivativesForSwTools_FAILED_TO_PARSE + masterToolFile.getAbsolutePath());
               }
            } else {
               DatabaseXmlLoader
                     .logProblem(Messages.get().SupportedDerivativesForSwTools_FAILED_TO_LOAD + masterToolFile.getAbsolutePath());
            }
         } catch (final DatabaseLoadingException e) {
            DatabaseXmlLoader.logProblem(
                  String.format(Messages.get().SupportedDerivativesForSwTools_FAILED_TO_PARSE_WITH_EXC, masterToolFile.getAbsolutePath())
                        + e.getLocalizedMessage());
            return false;
         } catch (final IOException e) {
            assert (false);
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            return false;
         }
         return true;
      }
   }

   /**
    * Decides which API version's components live directly in the data directory rather than under
    * the legacy data folder.
    */
   private final String baseApiVersion;

   @Override
   public String getBaseApiVersion() {
      return baseApiVersion;
   }

   /**
    * SDK info entries keyed by "<data version>_info.xml", one per data version folder and shared
    * by all its master tools. loadTemplateInfo, getSdkName and getAllSdkIDs read it.
    */
   private @NonNull Map<String, IProcessorMasterToolInfo> swtools_folders = new HashMap<>();
   /**
    * Registers one board or kit file for a data version. It needs that version's SDK info loaded
    * earlier by loadSupportedDerivatives; otherwise it logs at INFO and skips the file.
    */
   private boolean loadTemplateInfo(final @NonNull File templateFile, final @NonNull String dataVersion,
         final ITemplateInfo.@NonNull TemplateType templateType) {
      if (!templateFile.exists())
         return false;

      IProcessorMasterToolInfo toolsFolderInfo = swtools_folders.get(dataVersion + "_info.xml");
      if (toolsFolderInfo == null) {
         LOGGER.log(Level.INFO, "Loading template but the sdk data \"{0}\" does not exist", dataVersion);
         return false;
      }
      String swtools_dataName = toolsFolderInfo.getSdkName();

      // when found, add it to map
      String relTemplateName = templateFile.toString().substring(dataDir.length() + 1);
      List<@NonNull String> mexes = null;
      // Boards and kits collect every .mex in the same folder, including the board file itself, as
      // data-relative paths. Sorting makes the order independent of the directory listing.
      if (templateType != ITemplateInfo.TemplateType.ttTemplate) {
         // for templates, mexes does not exist and do not need to be detected
         mexes = new ArrayList<>();
         for (File f : UtilsFile.listFiles(Objects.requireNonNull(templateFile.getParentFile()))) {
            if (f.getPath().endsWith(MEX_EXT))
               mexes.add(f.toString().substring(dataDir.length() + 1));
         }
         Collections.sort(mexes);
      }

      TemplateInfo templateInfo =
            new TemplateInfo(
                  UtilsFile.getFileNameWithoutExtension(UtilsText.safeString(templateFile.getName())), relTemplateName,
                  mexes, dataVersion, swtools_dataName,
                  templateType, this);
      // Keyed by relative path, so reloading the same file replaces its entry.
      templates.put(relTemplateName, templateInfo);

      return true;
   }

   /**
    * Walks processors/<master tool>/<data version> and tries each version folder; a failed load
    * only skips that folder. External entries load afterwards and skip keys already present, so
    * base data wins for the same name and SDK id.
    */
   private void loadSupportedDerivatives(final @NonNull String swToolsDataDir) {

      // The loop runs once, over the given data directory.
      for (File baseDirFile : new File[] { new File(swToolsDataDir) }) {
         // 1st level of dirs
         for (File masterToolDir : UtilsFile
               .listSubDirs(new File(baseDirFile.getAbsolutePath() + File.separator + PROCESSORS_SUBDIR))) {
            assert (masterToolDir != null);
            // 2nd level of dirs
            for (File dataVersionDir : UtilsFile.listSubDirs(new File(masterToolDir.toString()))) {
               final String dataVersion = dataVersionDir.getName();
               assert (dataVersion != null);
               loadMasterToolInfo(masterToolDir, dataVersion);
            }
         }
      }

      this.loadExternalSupportedDerivatives();
   }

   /**
    * Same two-level walk as for processors, over boards or kits, with subDir choosing which and
    * templateType tagging the results.
    */
   private void loadSupportedBoardsOrKits(
         final @NonNull String swToolsDataDir,
         final @NonNull String subDir,
         final ITemplateInfo.@NonNull TemplateType templateType) {
      for (final File baseDirFile : new File[] { new File(swToolsDataDir) }) {
         // 1st level of dirs
         for (final File boardDir : UtilsFile.listSubDirs(new File(baseDirFile.getAbsolutePath() + File.separator + subDir))) {
            assert (boardDir != null);
            // 2nd level of dirs
            for (final File dataVersionDir : UtilsFile.listSubDirs(new File(boardDir.toString()))) {
               final String dataVersion = dataVersionDir.getName();
               assert (dataVersion != null);
               // the board file is named after its directory:
               final File boardFile = new File(boardDir.toString() + File.separator + dataVersion + File.separator
                     + boardDir.getName() + MEX_EXT);
               loadTemplateInfo(boardFile, dataVersion, templateType);
            }
         }
      }
   }

   private static final @NonNull String MEX_EXT = ".mex";

   private static final @NonNull String PROPERTIES_EXT = ".properties";

   /**
    * User templates have no SDK: data version and SDK name are empty and no mex list is collected.
    * The key prefixes the type id to the full file name so it cannot clash with the relative keys
    * of boards and kits. The relative name is taken against templatesDir, not dataDir.
    */
   private void loadTemplates(final @NonNull String templatesDir) {
      List<@NonNull String> templatesList = UtilsFile.findFilesByExtension(templatesDir, MEX_EXT);
      for (String templateFileName : templatesList) {
         File templateFile = new File(templateFileName);
         String relTemplateName = templateFile.toString().substring(templatesDir.length() + 1);
         TemplateInfo templateInfo =
               new TemplateInfo(
                     UtilsFile.getFileNameWithoutExtension(UtilsText.safeString(templateFile.getName())),
                     relTemplateName, null, "", "", ITemplateInfo.TemplateType.ttTemplate);
         templates.put(ITemplateInfo.TemplateType.ttTemplate.getId() + templateFileName, templateInfo);
      }
   }

   /**
    * Passed each parsed part-number info; the object it returns is the one stored and returned by
    * loadPartNumber.
    */
   @NonNull
   GenericCache<@Nullable ProcessorPartNumberInfo> variantsCache = new GenericCache<>();

   /**
    * Reads db links from the base part-number document. For each link in the external copy, if one
    * exists for that master tool and SDK id, it drops one base link of the same type and then
    * appends all external links.
    */
   @NonNull
   ProcessorPartNumberInfo parsePartNumber(
         final @NonNull Document doc,
         final @NonNull String partNumb,
         final @Nullable IProcessorMasterToolInfo masterToolInfo) throws DatabaseLoadingException {
      List<ProcessorDbLink> dbLinks = new ArrayList<>();

      dbLinks.addAll(loadDbLinks(doc, partNumb));

      // remove dbLink only if it's type was already loaded
      if (masterToolInfo != null) {
         String externalDataDir = ExternalMcuDataHelper
               .getInstance()
               .getExternalMcuDataDir(masterToolInfo.getId(), masterToolInfo.getSdkVersion());

         if (externalDataDir != null) {
            final String externalPartNumberFilePath = externalDataDir + File.separator + masterToolInfo.getSubDir()
                  + File.separator
                  + partNumb + ".xml";
            final Document externalPartNumberDoc = getDocumentInstance(externalPartNumberFilePath);

            if (externalPartNumberDoc != null) {
               // if model with type is present both in base dir and external dir. Keep one only from external dir and
               // remove one from base dir.
               List<ProcessorDbLink> externalDbLinks = loadDbLinks(externalPartNumberDoc, partNumb);

               // removeDbLinkWithType drops only the first match. Example: base pins_model 1.0 and
               // 2.0 with external pins_model 3.0 leaves 2.0 and 3.0.
               for (ProcessorDbLink externalDbLink : externalDbLinks) {
                  if (isDbLinkWithTypePresent(dbLinks, externalDbLink.getType())) {
                     removeDbLinkWithType(dbLinks, externalDbLink.getType());
                  }
               }

               dbLinks.addAll(externalDbLinks);
            }
         }
      }

      return new ProcessorPartNumberInfo(dbLinks);
   }

   public boolean test___ParsePartNumber(
         final @NonNull Document doc,
         final @NonNull String partNumber,
         final @Nullable IProcessorMasterToolInfo masterToolInfo) throws DatabaseLoadingException {
      // Returns true whenever parsing does not throw; the parsed result is discarded.
      parsePartNumber(doc, partNumber, masterToolInfo);
      return true;
   }

   /**
    * Parses one part-number file and caches the result in processorPartNumbers. It returns null if
    * the XML cannot be loaded, parsing throws, or the file cannot be read, and each failure is
    * logged.
    */
   private @Nullable ProcessorPartNumberInfo loadPartNumber(

         final @NonNull String name,
         final @NonNull String swtools_ID,
         final @NonNull File partNumberFile,
         final @NonNull IProcessorMasterToolInfo masterToolInfo) {
      @NonNull
      final String fileName = UtilsText.safeString(partNumberFile.getAbsolutePath());

      try (InputStream iStrm = UtilsDecryption.getFileInputStream(partNumberFile)) {
         final Document doc = parseXml(iStrm, fileName);
         if (doc != null) {
            ProcessorPartNumberInfo variantInfo = parsePartNumber(doc, name, masterToolInfo);
            variantInfo = variantsCache.cache(variantInfo);
            // The key joins name, SDK id and the file's modification time with no separator.
            // Example: "P1", "s1" and 1234 give "P1s11234", so editing the file changes the key
            // and forces a reparse on the next lookup.
            processorPartNumbers.put(
                  StringPool.intern(name + swtools_ID + Long.toString(partNumberFile.lastModified())), variantInfo);
            return variantInfo;
         } else {
            DatabaseXmlLoader.logProblem(Messages.get().SupportedDerivativesForSwTools_FAILED_TO_LOAD + fileName);
         }
      } catch (final DatabaseLoadingException e) {
         LOGGER.log(Level.SEVERE, e.getMessage(), e);
         DatabaseXmlLoader.logProblem(
               String.format(Messages.get().SupportedDerivativesForSwTools_FAILED_TO_PARSE_WITH_EXC, fileName)
                     + e.getLocalizedMessage());
      } catch (final IOException e) {
         LOGGER.log(Level.SEVERE, e.getMessage(), e);
         assert (false);
         return null;
      }
      return null;
   }

   /**
    * Processors by name@folderId, part numbers by the cache key built in loadPartNumber, templates
    * by relative path or type-prefixed absolute path, and components by API version, then by name plus version.
    */
   private @NonNull Map<String, IProcessorMasterToolInfo> masterToolDerivatives = new HashMap<>();
   private @NonNull Map<String, ProcessorPartNumberInfo> processorPartNumbers = new HashMap<>();
   private @NonNull Map<String, TemplateInfo> templates = new HashMap<>();
   private @NonNull Map<String, Map<String, IConfigComponentInfo>> components = new HashMap<>();

   @Override
   public @Nullable IProcessorMasterToolInfo getProcessorMasterToolInfo(
         final @NonNull String masterToolId,
         final @NonNull String swtools_dataID) {
      // Example: master tool "MK64" and SDK id "s1" look up "MK64@s1".
      return masterToolDerivatives.get(masterToolId + MCU_DATA_ID_SEPARATOR + swtools_dataID);
   }
   @Override
   public @Nullable String getProducer(
         final @NonNull String masterToolId,
         final @NonNull String swtools_dataID) {
      final IProcessorMasterToolInfo masterTool = masterToolDerivatives.get(masterToolId + MCU_DATA_ID_SEPARATOR + swtools_dataID);
      if (masterTool == null) {
         return null;
      }
      return masterTool.getProducer();
   }

   @Override
   public @Nullable String getCpuFamily(
         final @NonNull String cpuName,
         final @NonNull String swtools_dataID) {
      final IProcessorMasterToolInfo masterTool = masterToolDerivatives.get(cpuName + MCU_DATA_ID_SEPARATOR + swtools_dataID);
      if (masterTool == null)
         return null;
      return masterTool.getFamily();
   }

   @Override
   public @Nullable String getCpuSubFamily(
         final @NonNull String cpuName,
         final @NonNull String swtools_dataID) {
      final IProcessorMasterToolInfo masterTool = masterToolDerivatives.get(cpuName + MCU_DATA_ID_SEPARATOR + swtools_dataID);
      if (masterTool == null)
         return null;
      // Returns an empty string for a known master tool and null for an unknown one, so callers
      // can still tell the two apart.
      return "";
   }

   @Override
   public Set<String> getAllFamilies() {
      final Set<String> result = new HashSet<>();

      for (final IProcessorMasterToolInfo masterTool : masterToolDerivatives.values()) {
         result.add(masterTool.getFamily());
      }
      return result;
   }

   @Override
   public Collection<String> getMasterToolNames(final String family) {
      final Set<String> result = new HashSet<>();
      for (final Map.Entry<String, IProcessorMasterToolInfo> entry : masterToolDerivatives.entrySet()) {
         // A null family matches every entry. Ids are collected in a set, so a master tool present
         // in several SDKs appears once.
         if (entry.getValue().getFamily().equals(family) || family == null)
            result.add(entry.getValue().getId());
      }
      return result;
   }

   @Override
   public Collection<String> getMasterToolNamesForSeries(
         final String series,
         final IProcessorFilterForSwTools filter,
         final String swtools_dataID) {
      Set<String> result = new HashSet<>();

      for (IProcessorMasterToolInfo masterToolInfo : masterToolDerivatives.values()) {
         assert (masterToolInfo != null);

         // skip all masterTool that are not supported by the filter
         if (filter != null && !filter.isProcessorSupported(masterToolInfo))
            continue;

         // add masterTool if installed SDK data contains the masterTool info
         if (masterToolInfo.getSeries().equals(series) && masterToolInfo.getSdkVersion().equals(swtools_dataID))
            result.add(masterToolInfo.getId());
      }

      return result;
   }
   @Override
   public @NonNull Collection<@NonNull String> getVariantsForMasterToolName(
         final @NonNull String masterToolName,
         final @NonNull String swtools_dataID,
         final @Nullable IProcessorFilterForSwTools filter) {
      IProcessorMasterToolInfo masterTool = masterToolDerivatives.get(masterToolName + MCU_DATA_ID_SEPARATOR + swtools_dataID);
      if (masterTool == null) {
         return CollectionsUtils.<String> emptyList();
      }
      // Without a filter the master tool's part numbers are returned as they are; with one, a new
      // list keeps their order.
      if (filter == null) {
         return masterTool.getPartNumbers();
      }

      ArrayList<@NonNull String> result = new ArrayList<>();

      for (String variant : masterTool.getPartNumbers()) {
         assert (variant != null);

         if (filter.isPartNumberSupported(masterTool, variant)) {
            result.add(variant);
         }
      }

      return result;
   }

   @Override
   public String getDefaultVariantForMasterToolName(
         final String masterToolName,
         final @NonNull String swtools_dataID,
         final IProcessorFilterForSwTools filter) {
      IProcessorMasterToolInfo masterTool = masterToolDerivatives.get(masterToolName + MCU_DATA_ID_SEPARATOR + swtools_dataID);
      if (masterTool == null) {
         return null;
      }
      // The default part number is preferred when the filter accepts it. Otherwise the first
      // accepted one in getPartNumbers order is used, and null means none is accepted or the
      // master tool is unknown.
      if (filter == null || filter.isPartNumberSupported(masterTool, masterTool.getDefaultPartNumber())) {
         return masterTool.getDefaultPartNumber();
      }
      for (final String variant : masterTool.getPartNumbers()) {
         assert (variant != null);
         if (filter.isPartNumberSupported(masterTool, variant)) {
            return variant;
         }
      }
      return null;
   }

   @Override
   public @Nullable String getMasterToolNameForVariant(
         final @NonNull String variant,
         final @NonNull String swtools_dataID,
         final @Nullable String masterToolHint) {

      // The hinted master tool is tried first, so a variant shared by several master tools
      // resolves to the hint. Without a match, the scan below returns whichever matching entry
      // HashMap iteration reaches first.
      if (!UtilsText.isEmpty(masterToolHint) && masterToolHint != null) {
         IProcessorMasterToolInfo info = getProcessorMasterToolInfo(masterToolHint, swtools_dataID);
         if (info != null && info.getPartNumbers().contains(variant)) {
            return info.getId();
         }
      }

      for (Map.Entry<String, IProcessorMasterToolInfo> entry : masterToolDerivatives.entrySet()) {
         if (swtools_dataID.equals(entry.getValue().getSdkVersion())
               && entry.getValue().getPartNumbers().contains(variant))
            return entry.getValue().getId();
      }
      return null;
   }

   @Override
   public @Nullable String getDbFileName(
         final @NonNull IProcessorMasterToolInfo masterToolInfo,
         final @NonNull String variant,
         final @NonNull String type,
         final int minimalMajorFormatVersion,
         final int minimalMinorFormatVersion) {
      IProcessorDbLink link = getDbLink(masterToolInfo, variant, type, minimalMajorFormatVersion,
            minimalMinorFormatVersion);
      // The result is relative to the data directory. Example: subdir "processors/MK64/v1" and
      // link path "P1/pins.xml" give "processors/MK64/v1/P1/pins.xml" with the platform separator.
      return link == null ? null : masterToolInfo.getSubDir() + File.separator + link.getRelPath();
   }

   @Override
   public @Nullable String getDbFileName(
         final @NonNull IProcessorMasterToolInfo masterToolInfo,
         final @NonNull String variant,
         final @NonNull String type,
         final Version minInclude,
         final Version maxEcluded) {
      IProcessorDbLink link = getDbLink(masterToolInfo, variant, type, minInclude, maxEcluded);
      return link == null ? null : masterToolInfo.getSubDir() + File.separator + link.getRelPath();
   }

   /**
    * The max version is set to the next major version.
    */
   @Override
   public @Nullable IProcessorDbLink getDbLink(
         final @NonNull IProcessorMasterToolInfo masterToolInfo,
         final @NonNull String variant,
         final @NonNull String type,
         final int minimalMajorFormatVersion,
         final int minimalMinorFormatVersion) {
      // Example: 2 and 3 give the range from 2.3.0 inclusive to 3.0.0 exclusive, so any 2.x link
      // with minor at least 3 qualifies. The message is logged at INFO on every call.
      Version minVersion = new Version(minimalMajorFormatVersion, minimalMinorFormatVersion, 0);
      Version maxVersion = new Version(minimalMajorFormatVersion + 1, 0, 0);
      LOGGER.info(MessageFormat
            .format("Getting db link {0} with version {1} not found in db type enum, so max version set automatically to {2}.",
                  type,
                  minVersion, maxVersion));
      return getDbLink(masterToolInfo, variant, type, minVersion, maxVersion);
   }

   /**
    * @param type name of  DbType (database type)
    * @return returns the newest linked DB of given type within the version range for the variant, or {@code null}
    */
   @Override
   public @Nullable IProcessorDbLink getDbLink(
         final @NonNull IProcessorMasterToolInfo masterToolInfo,
         final @NonNull String variant,
         final @NonNull String type,
         final @NonNull Version minInclide,
         final @NonNull Version maxExclude) {
      // Finds the part-number info from the cache or by parsing the file, then picks the best db
      // link of the type within the version range. The caller's master tool info must list the
      // variant, otherwise null is returned after a severe log.
      final String swtools_dataID = masterToolInfo.getSdkVersion();

      // The base location is <dataDir>/<subdir>/<variant>.xml; File.lastModified gives 0 for a
      // missing file, and that value goes into the cache key below.
      File partNumberFile = new File(dataDir + File.separator + masterToolInfo.getSubDir() + File.separator
            + variant + XML_FILE_EXTENSION);

      // Same key format as in loadPartNumber: variant, SDK id and timestamp concatenated.
      ProcessorPartNumberInfo variantInfo =
            processorPartNumbers
                  .get(variant + swtools_dataID + Long.toString(partNumberFile.lastModified()));

      if (variantInfo == null) {
         if (!masterToolInfo.getPartNumbers().contains(variant)) {
            LOGGER.severe("[DATA] Failed to get DB link for unsupported processor variant: " + variant + " from "
                  + masterToolInfo.toString());
            return null;
         }

         String externalDataDir = ExternalMcuDataHelper
               .getInstance()
               .getExternalMcuDataDir(masterToolInfo.getId(), swtools_dataID);

         // The external copy is used only when the base file is missing and the external file
         // exists. Otherwise the base path is passed on even if it does not exist, and
         // loadPartNumber reports the failure.
         if (externalDataDir != null && !partNumberFile.exists()) {
            final String externalPartNumberFilePath = String.join(
                  File.separator,
                  externalDataDir,
                  masterToolInfo.getSubDir(),
                  variant + ".xml");
            final File externalPartNumberFile = new File(externalPartNumberFilePath);

            if (externalPartNumberFile.exists()) {
               partNumberFile = externalPartNumberFile;
            }
         }

         variantInfo = loadPartNumber(variant, swtools_dataID, partNumberFile, masterToolInfo);

         if (variantInfo == null)
            return null;
      }
      // find the newest DbLink
      ProcessorDbLink selDbLink = null;

      // The range is closed at the minimum and open at the maximum, matching '[' and ')'.
      VersionRange range = new VersionRange('[', minInclide, maxExclude, ')');

      // Keeps the link that compares greatest among those matching type and range. On equal links
      // the earlier one stays, and null means no match.
      for (ProcessorDbLink dbLink : variantInfo.dbLinks) {
         if (dbLink.matches(type, range))
            if ((selDbLink == null) || (selDbLink.compareTo(dbLink) < 0)) {
               selDbLink = dbLink;
            }
      }

      return selDbLink;
   }

   @Override
   public @Nullable String getSeries(
         final @NonNull String masterToolName,
         final @NonNull String swtools_dataID) {
      IProcessorMasterToolInfo masterTool = masterToolDerivatives.get(masterToolName + MCU_DATA_ID_SEPARATOR + swtools_dataID);
      if (masterTool == null)
         return null;

      return masterTool.getSeries();
   }

   /**
    *
    * @param filter
    * @param swtools_dataID Values can be null or empty, that means that all series from any swtools_data have been
    *           requested
    * @return
    */
   @Override
   public @NonNull Collection<String> getAllSeries(
         final @Nullable IProcessorFilterForSwTools filter,
         final @Nullable String swtools_dataID) {
      // A null or empty SDK id takes series from every SDK; the set removes duplicates.
      Set<String> result = new HashSet<>();

      for (IProcessorMasterToolInfo masterToolInfo : masterToolDerivatives.values()) {
         assert (masterToolInfo != null);

         if (!result.contains(masterToolInfo.getSeries())
               && (filter == null || filter.isProcessorSupported(masterToolInfo))
               && (UtilsText.isEmpty(swtools_dataID) || masterToolInfo.getSdkVersion().equals(swtools_dataID))) {
            result.add(masterToolInfo.getSeries());
         }
      }

      return result;
   }

   @Override
   public Collection<String> getAllSdkIDs() {
      // One id per SDK info entry, i.e. per data version whose info file was read while loading
      // processors.
      Collection<String> result = new HashSet<>();

      for (IProcessorMasterToolInfo masterTool : swtools_folders.values()) {
         result.add(masterTool.getSdkVersion());
      }

      return result;
   }

   @Override
   public @Nullable String getSdkName(@NonNull String swtools_dataID) {
      // The entry is found only when the given id equals a data version folder name, since keys
      // are built from that name and the suffix.
      IProcessorMasterToolInfo info = swtools_folders.get(swtools_dataID + "_info.xml");

      if (info != null) {
         return info.getSdkName();
      }

      return null;
   }

   @Override
   public Collection<String> getAllSwtoolsFolderIDsForMasterTool(final String masterToolId) {
      final Collection<String> result = new HashSet<>();

      // Collects the SDK ids under which this master tool id was loaded.
      masterToolDerivatives.values().stream()
            .filter(info -> masterToolId.equals(info.getId()))
            .forEach(info -> result
                  .add(info.getSdkVersion()));

      return result;
   }

   @Override
   public Stream<IProcessorMasterToolInfo> getProcessorMasterToolInfos(
         final @NonNull String masterToolId) {
      // The stream is backed by the live map's values view, so it should be consumed before any
      // reload changes the map.
      final Stream<IProcessorMasterToolInfo> result =
            masterToolDerivatives.values().stream()
                  .filter(info -> masterToolId.equals(info.getId()));
      assert (result != null);
      return result;
   }

   @Override
   public Stream<IProcessorMasterToolInfo> getAllProcessorMasterToolInfos() {
      final Stream<IProcessorMasterToolInfo> result =
            masterToolDerivatives.values().stream()
                  .sorted((a, b) -> a.getId().compareTo(b.getId()));
      assert (result != null);
      return result;
   }

   @Override
   public @Nullable IProcessorMasterToolInfo getProcessorInfoForPartNumber(final @NonNull String partNumber) {
      final Collection<IProcessorMasterToolInfo> list = masterToolDerivatives.values();
      assert (list != null);

      // Searches every SDK and returns any master tool listing the part number; which one is not
      // defined when several do.
      return CollectionsUtils.findAny(list, p -> p.getPartNumbers().contains(partNumber));
   }

   @Override
   public Collection<ITemplateInfo> getAllBoardsInfos() {
      return templates.values().stream()
            .filter(b -> (b.getTemplateType() == ITemplateInfo.TemplateType.ttBoard))
            .sorted((a, b) -> a.getId().compareTo(b.getId())).collect(CollectorsUtils.toList());
   }

   @Override
   public ITemplateInfo getBoardById(
         final String boardId,
         final String swtools_dataID) {
      // Board id, SDK id and type must all match; findFirst follows HashMap order.
      return templates.values().stream()
            .filter(b -> boardId.equals(b.getId()))
            .filter(b -> swtools_dataID.equals(b.getSdkVersion()))
            .filter(b -> (b.getTemplateType() == ITemplateInfo.TemplateType.ttBoard))
            .findFirst().orElse(null);
   }

   @Override
   public @Nullable ITemplateInfo getKitById(
         final @NonNull String kitId,
         final @NonNull String swtools_dataID) {
      return templates.values().stream()
            .filter(k -> kitId.equals(k.getId()))
            .filter(k -> swtools_dataID.equals(k.getSdkVersion()))
            .filter(k -> (k.getTemplateType() == ITemplateInfo.TemplateType.ttKit))
            .findFirst().orElse(null);
   }

   @Override
   public Collection<ITemplateInfo> getAllKitsInfos() {
      return templates.values().stream()
            .filter(b -> (b.getTemplateType() == ITemplateInfo.TemplateType.ttKit))
            .sorted((a, b) -> a.getId().compareTo(b.getId())).collect(CollectorsUtils.toList());
   }

   @Override
   public Collection<ITemplateInfo> getAllTemplatesInfos() {
      return templates.values().stream()
            .filter(b -> (b.getTemplateType() == ITemplateInfo.TemplateType.ttTemplate))
            .sorted((a, b) -> a.getId().compareTo(b.getId())).collect(CollectorsUtils.toList());
   }

   @Override
   public @Nullable ITemplateInfo getTemplateById(final @NonNull String boardId) {
      // Templates are matched by id and type only; user templates carry an empty SDK version.
      return templates.values().stream()
            .filter(b -> boardId.equals(b.getId()))
            .filter(b -> (b.getTemplateType() == ITemplateInfo.TemplateType.ttTemplate))
            .findFirst().orElse(null);
   }

   @Override
   public @NonNull Collection<@NonNull IConfigComponentInfo> getAllComponentsInfos(final @NonNull String configComponentApiVersion) {
      // An unknown API version gives an empty list rather than null; the result is sorted by name.
      return components.getOrDefault(configComponentApiVersion, Collections.emptyMap()).values().stream()
            .sorted((a, b) -> a.getName().compareTo(b.getName()))
            .collect(CollectorsUtils.toList());
   }

   /**
    * Components of the base API version only.
    */
   public @NonNull Map<String, IConfigComponentInfo> getComponentsInfoMap(final @NonNull String sdk) {
      // Restricted to one SDK version within the base API version, keyed by component name.
      return getAllComponentsInfos(baseApiVersion).stream()
            .filter(c -> sdk.equals(c.getSdkVersion()))
            .collect(CollectorsUtils.toMap(IBaseInfo::getName, Function.identity()));
   }

   @Override
   public IConfigComponentInfo getComponentById(
         final @NonNull String componentId,
         final @NonNull String sdkVersion,
         final @NonNull String configComponentApiVersion) {
      return components.getOrDefault(configComponentApiVersion, Collections.emptyMap()).values().stream()
            .filter(c -> sdkVersion.equals(c.getSdkVersion()))
            .filter(c -> componentId.equals(c.getName()))
            .findFirst().orElse(null);
   }

   @Override
   public @NonNull Collection<@NonNull String> getAllComponentsApiVersions() {
      // Lists the legacy folder on disk at each call instead of reading the components map, so a
      // newly added API folder appears here before refreshComponents loads its components.
      return getComponentsApiVersions(dataDir);
   }

   @Override
   public @NonNull Collection<@NonNull IConfigComponentApi> getAllComponentsApis() {
      // Pairs each API version with its loaded components, which are empty for versions not yet
      // loaded.
      return getAllComponentsApiVersions().stream()
            .map(api -> (IConfigComponentApi) new ConfigComponentApi(api, getAllComponentsInfos(api)))
            .collect(CollectorsUtils.toList());
   }

   @Override
   public @NonNull String getComponentDataDir(final @NonNull String configComponentApiVersion) {
      return getComponentDataDir(dataDir, configComponentApiVersion);
   }

   /**
    * Components of the base API version are kept in the data directory itself, those of any other
    * (frozen) API version under legacy_data/<api version>. Both hold components/<sdk version>/<component name>.
    */
   private @NonNull String getComponentDataDir(final @NonNull String swToolsDataDir, final @NonNull String configComponentApiVersion) {
      // Example: base "b2" requested as "b2" gives the data directory itself; requested as "b1"
      // gives <data dir>/<legacy dir>/b1.
      if (baseApiVersion.equals(configComponentApiVersion)) {
         return swToolsDataDir;
      }
      return swToolsDataDir + File.separator + PEConfiguration.LEGACY_DATA_REL_DIR + File.separator + configComponentApiVersion;
   }

   /**
    * The base API version first, then the API versions found under legacy_data.
    */
   private @NonNull Collection<@NonNull String> getComponentsApiVersions(final @NonNull String swToolsDataDir) {
      // Base version first, then each legacy folder name once; a legacy folder named like the base
      // version is not added again.
      final Collection<@NonNull String> result = new ArrayList<>();
      result.add(baseApiVersion);
      for (final File apiDir : UtilsFile.listSubDirs(new File(swToolsDataDir, PEConfiguration.LEGACY_DATA_REL_DIR))) {
         final String apiVersion = apiDir.getName();
         if (!result.contains(apiVersion)) {
            result.add(apiVersion);
         }
      }
      return result;
   }

   /**
    * Layout is components/<sdk version>/<component name> in the data directory of each API version.
    * Components are kept per API version; the key is name and version concatenated with no separator.
    */
   private void loadComponents(final @NonNull String swToolsDataDir) {
      // getSdkName needs swtools_folders already filled and falls back to the folder name when no
      // SDK info exists. Example: component folder "uart" under version folder "v1" is stored
      // under the key "uartv1".
      for (final String apiVersion : getComponentsApiVersions(swToolsDataDir)) {
         final File baseDirFile = new File(getComponentDataDir(swToolsDataDir, apiVersion), COMPONENTS_SUBDIR);
         final Map<String, IConfigComponentInfo> apiComponents = components.computeIfAbsent(apiVersion, api -> new HashMap<>());
         // 1st level of dirs: sdk versions
         for (final File versionDir : UtilsFile.listSubDirs(baseDirFile)) {
            final String dataVersion = versionDir.getName();
            final String sdkName = getSdkName(dataVersion);
            // 2nd level of dirs: components names
            for (final File compDir : UtilsFile.listSubDirs(versionDir)) {
               final ComponentInfo info = new ComponentInfo(compDir.getName(), dataVersion,
                     sdkName != null ? sdkName : dataVersion, compDir);
               apiComponents.put(compDir.getName() + dataVersion, info);
            }
         }
      }

   }

   /**
    * Config items found anywhere under the data directory, named by their path relative to it.
    */
   @Override
   public @NonNull Collection<@NonNull IConfigFileInfo> getAllConfigItems() {
      // Walks the whole tree at any depth and keeps .properties files that ConfigFileInfo accepts.
      // A missing directory or walk error gives an empty list, the error being logged.
      final Path baseDir = Paths.get(dataDir);
      if (!Files.isDirectory(baseDir)) {
         return CollectionsUtils.emptyList();
      }
      try (Stream<Path> files = Files.walk(baseDir)) {
         return files.filter(file -> file.toString().endsWith(PROPERTIES_EXT) && ConfigFileInfo.isConfigFileProperties(file))
               .map(file -> (IConfigFileInfo) new ConfigFileInfo(file, baseDir))
               .collect(CollectorsUtils.toList());
      } catch (final IOException e) {
         LOGGER.log(Level.SEVERE, "Error occurs while listing the config files in " + dataDir, e);
         return CollectionsUtils.emptyList();
      }
   }

   /**
    * A config directory is described by the dir.properties inside it, a config file by
    * <name>.properties next to it.
    */
   @Override
   public @Nullable IConfigFileInfo getConfigFileByName(final @NonNull String configFileName) {
      final Path baseDir = Paths.get(dataDir);
      // The directory form, <name>/dir.properties, is checked first and wins over
      // <name>.properties if both exist.
      final Path dirProperties = baseDir.resolve(configFileName).resolve(ConfigFileInfo.DIR_PROPERTIES);
      if (Files.isRegularFile(dirProperties)) {
         return new ConfigFileInfo(dirProperties, baseDir);
      }
      final Path fileProperties = baseDir.resolve(configFileName + PROPERTIES_EXT);
      if (Files.isRegularFile(fileProperties) && ConfigFileInfo.isConfigFileProperties(fileProperties)) {
         return new ConfigFileInfo(fileProperties, baseDir);
      }
      return null;
   }

   /**
    * Soft references let the garbage collector drop tables under memory pressure; a cleared
    * reference just causes a reload on the next call.
    */
   @NonNull
   private Hashtable<@NonNull IProcessorMasterToolInfo, @Nullable SoftReference<SdkComponentsTable>> sdkComponentsCache = new Hashtable<>();

   @Override
   public @Nullable SdkComponentsTable getSdkComponentsTable(final @NonNull IProcessorMasterToolInfo processor) {
      final SoftReference<SdkComponentsTable> ref = sdkComponentsCache.get(processor);
      if (ref != null) {
         final SdkComponentsTable sdkComponents = ref.get();
         if (sdkComponents != null)
            return sdkComponents;
      }
      final String sdkPath = String.join(File.separator, getDataDir(), processor.getSubDir(), SDK_SUBDIR);
      final String filePath = String.join(File.separator, sdkPath, SDK_COMPONENTS_FILE);
      // When the base file is missing, a table built only from the external SDK folder is
      // returned; it is built fresh on each call and never cached. Without an external folder the
      // call logs at INFO and returns null.
      if (!new File(filePath).exists()) {
         String externalDataDir = ExternalMcuDataHelper
               .getInstance()
               .getExternalMcuDataDir(processor.getId(), processor.getSdkVersion());

         if (externalDataDir != null) {
            final String externalSdkPath = String.join(File.separator, externalDataDir, processor.getSubDir(), SDK_SUBDIR);

            final SdkComponentsTable externalSdkComponentsTable = new SdkComponentsTable();

            loadSdkComponentsFromPath(externalSdkComponentsTable, externalSdkPath);

            return externalSdkComponentsTable;
         }

         LOGGER.log(Level.INFO, "sdk components file not found at {0}", filePath);
         return null;
      }

      // A null document here is already logged by getDocumentInstance or parseXml, and nothing is
      // cached.
      final Document doc = getDocumentInstance(filePath);

      if (doc == null) {
         return null;
      }

      // The main file is read first, then matching files in the same folder are merged, then those
      // from the external folder, if any.
      final SdkComponentsTable sdkComponents = new SdkComponentsTable(doc);
      final SdkComponentsTable mainSdkComponents = sdkComponents;
      loadSdkComponentsFromPath(mainSdkComponents, sdkPath);

      String externalDataDir = ExternalMcuDataHelper
            .getInstance()
            .getExternalMcuDataDir(processor.getId(), processor.getSdkVersion());

      if (externalDataDir != null) {
         final String externalSdkPath = String.join(File.separator, externalDataDir, processor.getSubDir(), SDK_SUBDIR);

         loadSdkComponentsFromPath(mainSdkComponents, externalSdkPath);
      }

      sdkComponentsCache.put(processor, new SoftReference<>(mainSdkComponents));
      return mainSdkComponents;
   }

   /**
    * Opens and parses one XML file. It returns null when reading fails, which is logged here, or
    * when parsing fails, which parseXml logs.
    */
   private static @Nullable Document getDocumentInstance(final @NonNull String filePath) {
      Document doc = null;
      try (InputStream iStrm = UtilsDecryption.getFileInputStream(new File(filePath))) {
         doc = parseXml(iStrm, filePath);
      }
      catch (IOException e) {
         LOGGER.log(Level.SEVERE, "Error occurs when parsing the file: " + filePath, e);
      }
      return doc;
   }

   /**
    * The enabled_tools element is optional; each enabled_tool text is lowercased with the US
    * locale so comparisons do not depend on the default locale. Duplicates are kept.
    */
   private static Collection<@NonNull String> getEnabledTools(final @NonNull Element rootElem) throws DatabaseLoadingException {
      Collection<@NonNull String> enabledTools = new ArrayList<@NonNull String>();
      final List<Element> elEnabledTools =
            DatabaseXmlLoader.getChildElements(rootElem, "enabled_tools", true);
      if (elEnabledTools.size() > 0) {
         final List<Element> elTools = DatabaseXmlLoader.getChildElements(
               CollectionsUtils.first(elEnabledTools), "enabled_tool", false);

         for (Element el : elTools) {
            String tool = el.getTextContent();

            assert (UtilsText.nonEmpty(tool)) : "enabled tool should not be empty";

            enabledTools.add(tool.toLowerCase(Locale.US));
         }
      }
      return enabledTools;
   }

   /**
    * Adds master tools that exist only in external data, one for each external entry whose
    * name@SDK key was not loaded from the base directory.
    */
   private void loadExternalSupportedDerivatives() {
      // Load external mcu data that are not loaded yet
      final List<ExternalMcuDataEntry> externalMcuDataEntries = ExternalMcuDataHelper
            .getInstance()
            .getExternalMcuDataEntries();

      for (ExternalMcuDataEntry entry : externalMcuDataEntries) {
         final String key =
               entry.getMcuName()
                     + SupportedDerivativesForSwTools.MCU_DATA_ID_SEPARATOR
                     + entry.getSdkVersion();

         if (!masterToolDerivatives.containsKey(key)) {
            final String externalDataDir = ExternalMcuDataHelper
                  .getInstance()
                  .getExternalMcuDataDir(entry.getMcuName(), entry.getSdkVersion());

            if (externalDataDir != null) {
               final String externalMasterToolDir = externalDataDir
                     + File.separator
                     + PROCESSORS_SUBDIR
                     + File.separator
                     + entry.getMcuName();

               final File externalMasterToolFile = new File(externalMasterToolDir);

               if (externalMasterToolFile.exists()) {
                  // The SDK version is used as the data version folder name. The info file is then
                  // found four levels up from the external master tool file, i.e. in the external
                  // data directory itself.
                  loadMasterToolInfo(externalMasterToolFile, entry.getSdkVersion());
               }
            }
         }
      }
   }

   /**
    * Removes only the first link of the type; the caller checks presence first, so a matching link
    * exists.
    */
   private static void removeDbLinkWithType(final List<ProcessorDbLink> dbLinks, final String type) {
      ProcessorDbLink dbLinkToRem = null;

      for (ProcessorDbLink dbLink : dbLinks) {
         if (dbLink.getType().equals(type)) {
            dbLinkToRem = dbLink;
            break;
         }
      }

      dbLinks.remove(dbLinkToRem);
   }

   private static boolean isDbLinkWithTypePresent(final List<ProcessorDbLink> dbLinks, final String dbLinkType) {
      for (final ProcessorDbLink procDbLink : dbLinks) {
         if (procDbLink.getType().equals(dbLinkType)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Reads every db_link of a part-number document into links holding type, relative path, format
    * version and optional description. A wrong root tag is reported through
    * throwInvalidFormatException and parsing continues only if that call returns.
    */
   private static List<ProcessorDbLink> loadDbLinks(final @NonNull Document doc, final @NonNull String partNumb)
         throws DatabaseLoadingException {
      Element rootElem = doc.getDocumentElement();
      if (!PART_NUMBER_ROOT_TAG.equals(rootElem.getLocalName())
            && !PART_NUMBER_ROOT_TAG.equals(rootElem.getNodeName()))
         DatabaseXmlLoader.throwInvalidFormatException(
               Messages.get().SupportedDerivativesForSwTools_ROOT_ELEM_DOES_NOT_MATCH + ':' + PART_NUMBER_ROOT_TAG,
               rootElem);

      String elId = rootElem.getAttribute("id");
      // A mismatched id attribute is only logged; the links are still loaded.
      if (!partNumb.equals(elId))
         DatabaseXmlLoader.logProblem("Part number ID does not match with expected value: " + partNumb, rootElem);

      final List<Element> dbLinksElems = DatabaseXmlLoader.getChildElements(rootElem, "db_link", false);
      List<ProcessorDbLink> dbLinks = new ArrayList<>();
      for (Element dbLinkElem : dbLinksElems) {
         assert (dbLinkElem != null);
         final String type = DatabaseXmlLoader.getAttribute_Id_MustExist(dbLinkElem, "type");
         final String link = DatabaseXmlLoader.getAttribute_MustExist(dbLinkElem, "link");
         final String formatVersion = DatabaseXmlLoader.getAttribute_MustExist(dbLinkElem, "format_version");
         Version version;
         try {
            // Uses the OSGi version syntax, so "1.2" becomes 1.2.0. If the invalid-format report
            // returns instead of throwing, the link gets 1.0.0.
            version = new Version(formatVersion);
         } catch (final IllegalArgumentException e) {
            DatabaseXmlLoader.throwInvalidFormatException(
                  Messages.get().SupportedDerivativesForSwTools_INVALID_FORMAT_VERSION_NUMBER + e.getLocalizedMessage(),
                  dbLinkElem);
            version = new Version(1, 0, 0);
         }
         final String description = DatabaseXmlLoader.getAttribute_IfExist(dbLinkElem, "description");
         ProcessorDbLink dbLink = new ProcessorDbLink(type, link, version, description);
         dbLinks.add(dbLink);
      }
      return dbLinks;
   }

   /**
    * Merges each file named like sdk_components<something>.xml found directly in sdkPath into the
    * given table; subfolders are not visited.
    */
   private static void loadSdkComponentsFromPath(final @NonNull SdkComponentsTable mainSdkComponents, final String sdkPath) {
      try {
         final Path sdkFilePath = Paths.get(sdkPath);

         Files.walkFileTree(sdkFilePath, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException {
               final String fileName = file.toFile().getName();

               // The pattern needs at least one character between "sdk_components" and ".xml".
               // "sdk_components_extra.xml" matches, but the main sdk_components.xml does not, so
               // it is not merged twice.
               if (fileName.matches(SDK_COMPONENTS_REGEX)) {
                  final Document sdkDoc = getDocumentInstance(file.toAbsolutePath().toString());

                  if (sdkDoc != null) {
                     final SdkComponentsTable sdkComp = new SdkComponentsTable(sdkDoc);

                     mainSdkComponents.mergeSdkComponents(sdkComp);
                  }
               }
               return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {
               // Only the start folder is entered; every subfolder is skipped.
               if (sdkFilePath.equals(dir))
                  return FileVisitResult.CONTINUE;
               return FileVisitResult.SKIP_SUBTREE;
            }
         });
      }
      catch (final IOException e) {
         // Also reached when sdkPath does not exist, because SimpleFileVisitor rethrows the
         // failure to read the start path; the table then keeps what it already held.
         LOGGER.log(Level.SEVERE, "Error occurs while parsing the sdk_components files.", e);
      }
   }
}
