/*
 * Mutable holder for one flash entry: an enabled flag, a project name, a binary path, a binary
 * type, a base address, and whether that base address is used. Every String field starts as an
 * empty string, so the validator's isEmpty calls work on a fresh instance unless a setter has
 * stored null. newInstance copies all six fields into a new object. equals and hashCode both use
 * the same six fields, so a copy compares equal to its source and has the same hash.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation;

import java.util.Objects;

public class FlashElementConfiguration {
  private boolean enabled = true;
  private String projectName = "";
  private String binaryPath = "";
  private String binaryType;
  private boolean useBaseAddress = false;
  private String baseAddress = "";

  /**
   * binaryType is set here instead of at its declaration, which has the same effect: every string
   * field starts empty.
   */
  public FlashElementConfiguration() {
    binaryType = "";
  }

  /**
   * Copies field by field. Strings are immutable and the other fields are booleans, so later
   * setter calls on either object do not affect the other. toCopy must not be null.
   */
  public static FlashElementConfiguration newInstance(FlashElementConfiguration toCopy) {
    FlashElementConfiguration instance = new FlashElementConfiguration();
    instance.enabled = toCopy.isEnabled();
    instance.projectName = toCopy.getProjectName();
    instance.binaryPath = toCopy.getBinaryPath();
    instance.useBaseAddress = toCopy.isUseBaseAddress();
    instance.baseAddress = toCopy.getBaseAddress();
    instance.binaryType = toCopy.getBinaryType();
    return instance;
  }

  public String getBinaryType() {
    return binaryType;
  }

  public void setBinaryType(String binaryType) {
    this.binaryType = binaryType;
  }

  public String getBaseAddress() {
    return baseAddress;
  }

  public void setBaseAddress(String baseAddress) {
    this.baseAddress = baseAddress;
  }

  public String getBinaryPath() {
    return binaryPath;
  }

  public void setBinaryPath(String binaryPath) {
    this.binaryPath = binaryPath;
  }

  public String getProjectName() {
    return projectName;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isUseBaseAddress() {
    return useBaseAddress;
  }

  public void setUseBaseAddress(boolean useBaseAddress) {
    this.useBaseAddress = useBaseAddress;
  }

  @Override
  public boolean equals(Object toCompare) {
    // A subclass instance also passes this check.
    if (toCompare == null || !(toCompare instanceof FlashElementConfiguration)) {
      return false;
    }
    if (this == toCompare) {
      return true;
    }

    FlashElementConfiguration comparable = (FlashElementConfiguration) toCompare;
    // The booleans are autoboxed for Objects.equals. All six fields take part, so two entries that
    // differ only in the enabled flag are not equal.
    if (Objects.equals(enabled, comparable.isEnabled())
        && Objects.equals(projectName, comparable.getProjectName())
        && Objects.equals(binaryPath, comparable.getBinaryPath())
        && Objects.equals(useBaseAddress, comparable.isUseBaseAddress())
        && Objects.equals(baseAddress, comparable.getBaseAddress())
        && Objects.equals(binaryType, comparable.getBinaryType())) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null field adds 0, which matches Objects.equals treating two nulls as equal.
    result = prime * result + ((binaryType == null) ? 0 : binaryType.hashCode());
    result = prime * result + ((baseAddress == null) ? 0 : baseAddress.hashCode());
    result = prime * result + ((binaryPath == null) ? 0 : binaryPath.hashCode());
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    result = prime * result + (enabled ? 1231 : 1237);
    result = prime * result + ((projectName == null) ? 0 : projectName.hashCode());
    result = prime * result + (useBaseAddress ? 1231 : 1237);
    return result;
  }

}
