package com.ralvelor.swtools.expert.processordb.sdkcomponents;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;

import java.util.Arrays;
import java.util.List;

import org.osgi.framework.Version;
import org.w3c.dom.Element;

/**
 * A class representing a CMSIS component supported by the SDK and providing related component attributes
 */
public class SupportedSdkComponent implements Comparable<SupportedSdkComponent> {
  /** The component name */
  @NonNull
  private final String        name;
  /** The component ID */
  @NonNull
  private final String        id;
  /** The CMSIS component */
  @NonNull
  private final CmsisComponentId cmsisId;
  /** The main components project file source value */
  @NonNull
  private final String        prjSource;
  /** The source project for each supported version of component */
  @NonNull
  private final List<@NonNull String>     versionPrjSources;

  /**
   * Create a SDK component representation from DOM element
   * 
   * @param compElem
   *          the DOM element containing component attributes
   * @throws UtilsXmlDom.InvalidXmlFormatException
   *           when a required attribute of the provided XML element is missing or empty
   */
  public SupportedSdkComponent(@NonNull final Element compElem) throws UtilsXmlDom.InvalidXmlFormatException {
    this.name = UtilsXmlDom.getReqNonEmptyAttr(compElem, "name");
    this.id = UtilsXmlDom.getReqNonEmptyAttr(compElem, "id");
    // The CMSIS version is read from the "version" attribute instead of Cversion. Any text after
    // an underscore is dropped.
    this.cmsisId = new CmsisComponentId(compElem, "version");
    // Get main project source
    this.prjSource = UtilsFile.getFileNameWithExtension(UtilsXmlDom.getReqNonEmptyAttr(compElem, "prj_file"));
    // Get version specific project source list
    final String attrName = compElem.hasAttribute("version_prj_files") ? "version_prj_files"
                                                                       : "version_prj_file";
    // The list is split on single spaces, so two adjacent spaces produce an empty entry.
    final @NonNull String[] sources = UtilsXmlDom.getReqNonEmptyAttr(compElem, attrName)
                                                 .split(" ");
    // Each entry is replaced in place, and the order of the list is preserved.
    for (int index = sources.length - 1; index >= 0; index--) {
      // Keep only file name from file list
      sources[index] = UtilsFile.getFileNameWithExtension(sources[index]);
    }
    // This list is fixed-size and backed by the sources array, so add and remove throw.
    this.versionPrjSources = Arrays.asList(sources);
  }

  /**
   * @return the component name
   */
  @NonNull
  public String getName() {
    return this.name;
  }

  /**
   * @return the component ID
   */
  @NonNull
  public String getId() {
    return this.id;
  }

  /**
   * @return the CMSIS component item ID
   */
  @NonNull
  public CmsisComponentId getCmsisId() {
    return this.cmsisId;
  }

  /**
   * @return the version of the SDK component
   */
  @NonNull
  public final Version getVersion() {
    return this.cmsisId.getVersion();
  }

  /**
   * @return the project file source
   */
  @NonNull
  public String getProjectSource() {
    return this.prjSource;
  }

  /**
   * @return collection of all version specific project file files
   */
  @NonNull
  public List<@NonNull String> getVersionProjectSources() {
    return this.versionPrjSources;
  }

  /**
   * @return the SDK component version string
   */
  @NonNull
  public String getVersionStr() {
    return this.cmsisId.getVersionStr();
  }

  /**
   * to String method override
   * 
   * @return the SDK component name and ID separated by '/'
   */
  @Override
  public String toString() {
    return new StringBuilder(this.name).append('/')
                                        .append(id)
                                        .toString();
  }

  /**
   * Check SDK equality
   * 
   * @param obj
   *          the other object
   * @return true if both have the same ID and version value
   */
  @Override
  public boolean equals(final Object obj) {
    // Equality uses only the ID and the version. The name, CMSIS attributes and project sources
    // are ignored. This agrees with hashCode and compareTo.
    if (obj instanceof SupportedSdkComponent) {
      if (!this.id.equals(((SupportedSdkComponent) obj).id)) {
        return false;
      } else if (!getVersion().equals(((SupportedSdkComponent) obj).getVersion())) {
        return false;
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * @return hash code base on SDK component ID & Version
   */
  @Override
  public int hashCode() {
    // This hash is built from the same two fields that equals compares, so equal objects hash
    // alike.
    return this.id.hashCode() + 17 * this.cmsisId.getVersion()
                                                 .hashCode();
  }

  /**
   * Compare SDK component values with provided SDK component
   * 
   * @param other
   *          the SDK component to compare with
   * @return comparison result :
   *         <ul>
   *         <li>0 if both ID &amp; version are equal</li>
   *         <li>&lt; 0 if SDK component ID is lower than other ID or version is lower if ID are equal</li>
   *         <li>&gt; 0 if SDK component ID is higher than other ID or version is higher if ID are equal</li>
   *         </ul>
   */
  @Override
  public int compareTo(final SupportedSdkComponent other) {
    // IDs compare lexicographically, so "a10" sorts before "a9". Versions then compare numerically
    // by major, minor and micro, and finally by qualifier.
    final int result = getId().compareTo(other.getId());
    return result != 0 ? result
                       : getVersion().compareTo(other.getVersion());
  }
}
