package com.ralvelor.swtools.common.utils.cache;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * General utilities for cache
 */
public final class UtilsCache {

  private static final Logger LOGGER = LogManager.getLogger(UtilsCache.class);

  /**
   * Seconds in one day
   */
  public static final int SECONDS_IN_DAY = 86400;

  /**
   * Name of the cache folder in the workspace
   */
  public final static String CACHE_FOLDER_NAME = "cache";

  /**
   * Path to the cache folder
   */
  public static final String PATH_TO_CACHE_FOLDER =
      UtilsText.safeString(
          UtilsFile.getFullWorkspacePath(
              Paths.get(
                  "${workspace_loc}", CACHE_FOLDER_NAME).toString()));

  /**
   * Holds only static helpers, so it is never instantiated.
   */
  private UtilsCache() {
  }

  /**
   * Check if the cache block with given name exists.
   * @param cacheName name of the cache block.
   * @return true if the cache block with given name exists
   */
  public static boolean cacheBlockExists(String cacheName) {
    // True as soon as the block folder exists, whether or not its config can be read.
    return CacheBlock.cacheBlockExists(PATH_TO_CACHE_FOLDER, cacheName);
  }

  /**
   * Creates cache block with given name
   * @param cacheName name of the cache block
   * @return true if the cache block was successfully creates,
   * otherwise false
   */
  public static boolean createCacheBlock(String cacheName) {
    return CacheBlock.createCacheBlock(PATH_TO_CACHE_FOLDER, cacheName);
  }

  /**
   * Checks if the cache block with given name is valid
   * @param cacheName name of the cache block
   * @return true if the cache block is valid (did not exceed ttl),
   * otherwise false
   */
  public static boolean isCacheValid(String cacheName) {
    // Each call reloads the block from disk. A missing cache root or an unreadable block counts as
    // invalid rather than as an error.
    Path pathToCache = Paths.get(PATH_TO_CACHE_FOLDER);
    if (pathToCache.toFile().exists()) {
      CacheBlock cacheBlock = CacheBlock.readFromDisk(pathToCache, cacheName);
      if (cacheBlock != null) {
        return cacheBlock.getCacheConfig().isValid();
      }
    }
    return false;
  }

  /**
   * Stores the content of the stream as a file in the given cache block
   * @param inputStream content of the file
   * @param fileName name of the file
   * @param cacheName name of the cache block
   * @return true if the cache block was successfully written, otherwise false
   */
  public static boolean saveToFileInCache(InputStream inputStream,
                                          String fileName,
                                          String cacheName) {
    Path pathToCache = Paths.get(PATH_TO_CACHE_FOLDER);
    if (pathToCache.toFile().exists()) {
      CacheBlock cacheBlock = CacheBlock.readFromDisk(pathToCache, cacheName);
      if (cacheBlock != null) {
        // The data file is written before the config is saved, so a false result can still leave
        // the new file on disk.
        cacheBlock.addFile(fileName, inputStream);
        // save touches the config again, so the stored lastTouch is the time of the write.
        cacheBlock.getCacheConfig().touch();
        return CacheBlock.writeToDisk(pathToCache, cacheBlock);
      } else {
        LOGGER.log(Level.WARNING, "Cache block with name {0} does not exist",
            cacheName);
      }
    } else {
      LOGGER.log(Level.WARNING, "Cache is not initialized");
    }

    return false;
  }

  /**
   * Gets a file stored in the given cache block
   * @param fileName name of the file
   * @param cacheName name of the cache block
   * @return the file, or null if it was not found
   */
  public static @Nullable File loadFileFromCache(String fileName,
                                                 String cacheName) {
    Path pathToCache = Paths.get(PATH_TO_CACHE_FOLDER);
    if (pathToCache.toFile().exists()) {
      // Validity is not checked here, so an expired block still returns its files.
      CacheBlock cacheBlock = CacheBlock.readFromDisk(pathToCache, cacheName);
      if (cacheBlock != null) {
        // Null when the block has no file under that name.
        return cacheBlock.getFile(fileName);
      } else {
        LOGGER.log(Level.WARNING, "Cache block with name {0} does not exist",
            cacheName);
      }
    } else {
      LOGGER.log(Level.WARNING, "Cache is not initialized");
    }
    return null;
  }
}
