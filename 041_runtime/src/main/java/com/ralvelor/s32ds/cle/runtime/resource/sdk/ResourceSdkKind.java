package com.ralvelor.s32ds.cle.runtime.resource.sdk;

/**
 * Enum that stores resource sdk kind in a human-friendly way.
 *
 */
public enum ResourceSdkKind {
  /**
   * Binary file type.
   */
  BINARY_FILE("Binary file"),
  /**
   * Header folder type indicates the header folder is used. The corresponding file will be searched in
   * between the SDK header files under platform/device folders.
   */
  HEADER_FOLDER("Header folder"),
  /**
   * Header file type indicates the header folder is used. The corresponding file will be searched in
   * between the SDK header files under platform/device folders.
   */
  HEADER_FILE("Header file"),
  /**
   * Include file type indicates the include folder is used. The corresponding file will be searched in
   * the platform/device folders.
   */
  INCLUDE_FILE("Include file"),
  /**
   * Linker file type indicates the linker folder is used. The corresponding file will be searched in
   * the platform/device folders.
   */
  LINKER_FILE("Linker file"),
  /**
   * Resource indicates the full file path to the module folder is used. The corresponding file
   * will be searched in the whole sdk
   */
  RESOURCE_FILE("Resource file"),
  /**
   * Source folder type indicates that the referenced files will be contained into the selected source
   * folder of SDK.
   */
  SOURCE_FOLDER("Source folder"),
  /**
   * Source file type indicates that the referenced file will be contained into the selected source
   * file of SDK.
   */
  SOURCE_FILE("Source file");

  /**
   * The human friendly description
   */
  private String description;

  /**
   * Constructor
   *
   * @param description the human friendly description
   */
  private ResourceSdkKind(String description) {
    // This is display text that differs from the constant name, so code that stores or compares
    // kinds should use the constant or name().
    this.description = description;
  }

  /**
   * Returns the human-friendly description
   *
   * @return the human-friendly description
   */
  public String getDescription() {
    // Returns the text given at declaration. For example, HEADER_FILE yields "Header file", while
    // name() yields "HEADER_FILE".
    return description;
  }
}
