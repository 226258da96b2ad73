package com.ralvelor.s32ds.cle.vpt.acf;

/**
 * ACF project context
 */
public interface IACFProjectContext
{
  /**
   * Get generate files directory name
   *
   * @return Gets generated files directory name
   */
  public String getGraphsDirectoryName();

  /**
   * Get ACF directory name
   *
   * @return Gets ACF directory name
   */
  public String getACFDirectoryName();

  /**
   * Get ACF source signature
   *
   * @return String The signature of ACF source
   */
  public String getACFSourceSignature();

  /**
   * Gets ACF output directory name
   *
   * @return String
   */
  public String getACFOutputDirectoryName();

  /**
   * Gets the path for ACF object
   *
   * @return String The path for ACF object
   */
  public String getACFObjetDirectoryName();
}
