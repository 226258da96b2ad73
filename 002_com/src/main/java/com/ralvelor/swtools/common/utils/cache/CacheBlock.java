package com.ralvelor.swtools.common.utils.cache;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents a block in the cache
 *
 * Each block has it's own name and location in the file system.
 * All necessary files and configuration is stored in that location.
 */
public class CacheBlock {

  private static final Logger LOGGER = LogManager.getLogger(CacheBlock.class);

  /**
   * The data folder where the content of the cache block is stored
   */
  private static final String DATA_FOLDER_NAME = "data";

  /**
   * The prefix of the cache block folder name
   */
  private static final String CACHE_BLOCK_FOLDER_PREFIX = "block_";

  /**
   * Name of the cache block
   */
  private String name;

  /**
   * Location of the cache block
   */
  private Path blockLocation;

  /**
   * Cache configuration
   */
  private CacheConfig cacheConfig;

  /**
   * Files taken from the hard drive
   */
  private Map<String, File> files = new HashMap<>();

  /**
   * Creates a cache block with given ttl (time to live) and the location
   * @param name the name of the cache block.
   * @param timeToLive time to live for the cache block
   * @param location location of the cache block
   */
  public CacheBlock(String name, long timeToLive, Path location) {
    // The ttl is in seconds and the new config's last-touch time is set to now.
    this(name, new CacheConfig(timeToLive), location);
  }

  /**
   * Creates a cache block with given config and the location
   * @param name the name of the cache block.
   * @param cacheConfig configuration of the cache block
   * @param location location of the cache block
   */
  public CacheBlock(String name, CacheConfig cacheConfig, Path location) {
    this.name = name;
    this.cacheConfig = cacheConfig;
    this.blockLocation = location;
  }

  /**
   * Gets the cache configuration
   * @return cache configuration
   */
  public CacheConfig getCacheConfig() {
    return cacheConfig;
  }

  /**
   * Cache block name.
   * @return cache block name
   */
  public String getName() {
    return name;
  }

  /**
   * Add a new file to the cache with the given name with a file from an
   * input stream
   * @param fileName the filename
   * @param inputStream the input stream to read from
   */
  public void addFile(String fileName, InputStream inputStream) {
    // Data files live under <location>/data/<fileName>.
    Path pathToFile = Paths.get(blockLocation.toString(),
        DATA_FOLDER_NAME,
        fileName);
    UtilsFile.writeFile(pathToFile.toString(), inputStream);
    // A second file with the same name replaces the earlier entry in the map.
    files.put(fileName, pathToFile.toFile());
  }

  /**
   * Gets the file from a cache block
   * @param fileName filename
   * @return the found file, otherwise null
   */
  public @Nullable File getFile(String fileName) {
    // Only files added through addFile on this instance are known, so unknown names give null and
    // the disk is not searched.
    return files.get(fileName);
  }

  // -------------------------------------------------------------------------
  //                   Disk - memory related methods
  // -------------------------------------------------------------------------

  /**
   * Writes a cache block to disk
   * @param location the cache root location, that contains all
   *                 the cache block folders (block_[name])
   * @param cacheBlock the cache block to write to disk
   * @return true if write was a success, otherwise false
   */
  public static boolean writeToDisk(Path location, CacheBlock cacheBlock) {
    // Must match the block_<name> folder form built by readFromDisk, cacheBlockExists and
    // createCacheBlock.
    String folderName = new StringBuilder()
        .append(CACHE_BLOCK_FOLDER_PREFIX)
        .append(cacheBlock.getName())
        .toString();
    Path pathToCacheConfig =
        Paths.get(location.toString(), folderName, CacheConfig.FILENAME);
    File cacheConfigFile = pathToCacheConfig.toFile();
    CacheConfig cacheConfig = cacheBlock.getCacheConfig();

    // Only the config file is written here, because addFile already put the data files on disk.
    // Saving also stamps the config with the current time.
    try (FileOutputStream outStream = new FileOutputStream(cacheConfigFile)) {
      return CacheConfig.save(cacheConfig, outStream);
    } catch (IOException e) {
      // Failures are logged and reported as false, not thrown.
      LOGGER.log(Level.WARNING, "Cache " + cacheBlock.getName() +
          " was not written to disk", e);
      return false;
    }
  }

  /**
   * Reads a cache block from disk
   * @param location the location where cache blocks are stored
   *                 (each cache block has its own block_[name] folder)
   * @param name cache block name
   * @return cache block if it was successfully read from the disk,
   * otherwise null
   */
  public static @Nullable CacheBlock readFromDisk(Path location, String name) {
    String cacheBlockFolderName = new StringBuilder()
        .append(CACHE_BLOCK_FOLDER_PREFIX)
        .append(name)
        .toString();
    Path pathToCacheBlock =
        Paths.get(location.toString(), cacheBlockFolderName);

    // A missing folder, a missing config or an unreadable config each give null, never an
    // exception.
    if (!pathToCacheBlock.toFile().exists()) {
      return null;
    }

    // Read the cache config in order to create a block
    File cacheConfigFile = Paths.get(pathToCacheBlock.toString(),
        CacheConfig.FILENAME).toFile();
    if (!cacheConfigFile.exists()) {
      return null;
    }
    CacheConfig cacheConfig = CacheConfig.load(cacheConfigFile);
    if (cacheConfig == null) {
      return null;
    }
    // The location is the block_<name> folder, so addFile writes into its data subfolder.
    CacheBlock cacheBlock = new CacheBlock(name, cacheConfig, pathToCacheBlock);

    // Read all the data files and add them to the cache block
    File cacheDataFolder =
        Paths.get(pathToCacheBlock.toString(), DATA_FOLDER_NAME).toFile();
    // Each file is added under its bare name. A file that fails to open is logged and skipped, so
    // the block may hold fewer files than the folder.
    File[] files = UtilsFile.listFiles(cacheDataFolder);
    for (File file : files) {
      try (FileInputStream fileInputStream = new FileInputStream(file)) {
        cacheBlock.files.put(file.getName(), file);
      } catch (IOException e) {
        LOGGER.log(Level.WARNING, "File " + file.getName() +
            " cannot be loaded from disk", e);
      }
    }
    return cacheBlock;

  }

  /**
   * Check if the cache block with given name exists.
   * @param pathToCacheFolder the root of cache folders
   * @param name cache block name
   * @return true if cache block with that name exists, otherwise false.
   */
  public static boolean cacheBlockExists(String pathToCacheFolder,
                                         String name) {
    Path pathToCacheBlock = Paths.get(pathToCacheFolder,
        CACHE_BLOCK_FOLDER_PREFIX + name);
    File cacheBlockFile = pathToCacheBlock.toFile();
    // Only the folder is checked. A folder without a readable config still counts as existing,
    // though readFromDisk returns null for it.
    return cacheBlockFile.exists();
  }

  /**
   * Creates a cache block with given name
   * @param pathToCacheFolder root of the cache folders
   * @param name name of the cache block
   * @return true if the cache block was successfully created
   */
  public static boolean createCacheBlock(String pathToCacheFolder, String name) {
    Path pathToCache = Paths.get(pathToCacheFolder);
    Path pathToCacheBlock = Paths.get(pathToCacheFolder,
        CACHE_BLOCK_FOLDER_PREFIX + name);

    // An existing folder is left as it is and reported as false, even if its config is missing.
    if (pathToCacheBlock.toFile().exists()) {
      return false;
    }

    Path dataFolderPath = Paths.get(pathToCacheBlock.toString(), DATA_FOLDER_NAME);
    // Creating the data folder also creates the block folder, which must exist before writeToDisk
    // opens the config file inside it.
    UtilsFile.forceDirectories(dataFolderPath.toFile());
    // New blocks always get a ttl of 86400 seconds, one day.
    CacheBlock cacheBlock = new CacheBlock(name, 86400, pathToCacheBlock);
    // writeToDisk takes the cache root, not the block folder.
    return writeToDisk(pathToCache, cacheBlock);
  }
}
