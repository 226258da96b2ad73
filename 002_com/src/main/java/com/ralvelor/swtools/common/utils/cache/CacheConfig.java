package com.ralvelor.swtools.common.utils.cache;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * This class represents a cache configuration for one cache block.
 *
 * The configuration will give the general configuration for each cache block.
 */
@Root(name = "config", strict = false)
public class CacheConfig {

  private static final long MILLISECONDS_IN_SECOND = 1000;

  /**
   * Name of the configuration file
   */
  public static final String FILENAME = "config.xml";

  /**
   * Logger
   */
  private static final Logger LOGGER = LogManager.getLogger(CacheConfig.class);

  /**
   * Time to live for the cache block
   */
  private long timeToLiveInSeconds;

  /**
   * Time when the cache block was last updated
   */
  @Attribute(name = "lastTouch")
  private long lastTouchTimeStampInSeconds;

  /**
   * Instantiates a CacheConfiguration with given Time To Live value
   * @param timeToLive time to live for the cache block
   */
  public CacheConfig(long timeToLive) {
    super();
    // Stamping the creation time makes a new config valid for ttl seconds from now.
    setTimeToLiveInSeconds(timeToLive);
    lastTouchTimeStampInSeconds = getTimeStampInSeconds();
  }

  /**
   * Parameter less constructor for the XML serializer.
   * Do not use.
   */
  @Deprecated
  public CacheConfig() {
    // Both fields stay zero until the serializer fills them from the ttl and lastTouch attributes.
    super();
  }

  /**
   * Gets the time to live for the cache
   * @return time to live
   */
  @Attribute(name = "ttl")
  public final long getTimeToLiveInSeconds() {
    // ttl is serialized through this getter and setter pair, not through the field.
    return timeToLiveInSeconds;
  }

  /**
   * Sets the time to live for teh cache
   * @param timeToLive time to live for the cache block
   */
  @Attribute(name = "ttl")
  public final void setTimeToLiveInSeconds(long timeToLive) {
    this.timeToLiveInSeconds = timeToLive;
  }

  /**
   * Checks if the cache is valid
   * @return true if the cache block did not exceed ttl, otherwise false
   */
  public final boolean isValid() {
    // Both sides are whole seconds, and the check is inclusive. Example: lastTouch 1000 with ttl
    // 86400 stays valid up to and including 87400.
    long currentTimeStamp = getTimeStampInSeconds();
    return lastTouchTimeStampInSeconds + timeToLiveInSeconds >= currentTimeStamp;
  }

  /**
   * Updates the timestamp of the config
   */
  public final void touch() {
    lastTouchTimeStampInSeconds = getTimeStampInSeconds();
  }

  /**
   * Gets current timestamp in seconds
   * @return current time stamp in seconds
   */
  private static long getTimeStampInSeconds() {
    // Integer division drops the remainder, so 1999 ms gives 1 second.
    return System.currentTimeMillis() / MILLISECONDS_IN_SECOND;
  }

  /**
   * Loads a CacheConfig from a file
   * @param source file that contains configuration
   * @return the loaded configuration or null if it could not be read
   */
  public final static @Nullable CacheConfig load(File source) {
    // Any exception while opening or parsing is logged and returned as null. The stream is closed
    // in every case.
    try (InputStream fileInputStream = UtilsDecryption.getFileInputStream(source)) {
      Serializer serializer = new Persister();
      return serializer.read(CacheConfig.class, fileInputStream);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error loading cache config file " +
          source.getAbsolutePath(), e);
      return null;
    }
  }

  /**
   * Saves a CacheConfig to a file
   * @param cacheConfig configuration tha should be saved
   * @param outputStream the output stream where to save
   * @return true if the cache config was correctly saved,
   *   otherwise false
   */
  public final static boolean save(CacheConfig cacheConfig,
                                   OutputStream outputStream) {
    // The caller owns the stream; it is not closed here.
    Serializer serializer = new Persister();
    try {
      // Touching before the write means every saved config records the save time as lastTouch. The
      // in-memory config keeps the new time even if the write then fails.
      cacheConfig.touch();
      serializer.write(cacheConfig, outputStream);
      return true;
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error saving cache config file ", e);
      return false;
    }
  }

}
