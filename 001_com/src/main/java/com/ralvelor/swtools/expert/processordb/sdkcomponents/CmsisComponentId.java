package com.ralvelor.swtools.expert.processordb.sdkcomponents;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;

import java.util.Objects;

import org.osgi.framework.Version;
import org.w3c.dom.Element;

/**
 * A class holding the attributes used to uniquely identify a CMSIS component.
 */
public class CmsisComponentId {
  /** CMSIS bundle attribute name */
  @NonNull public static final String CMSIS_BUNDLE_ATTR_NAME        = "Cbundle";
  /** CMSIS class attribute name */
  @NonNull public static final String CMSIS_CLASS_ATTR_NAME         = "Cclass";
  /** CMSIS group attribute name */
  @NonNull public static final String CMSIS_GROUP_ATTR_NAME         = "Cgroup";
  /** CMSIS subgroup attribute name */
  @NonNull public static final String CMSIS_SUBGROUP_ATTR_NAME      = "Csub";
  /** CMSIS variant attribute name */
  @NonNull public static final String CMSIS_VARIANT_ATTR_NAME       = "Cvariant";
  /** CMSIS vendor attribute name */
  @NonNull public static final String CMSIS_VENDOR_ATTR_NAME        = "Cvendor";
  /** CMSIS version attribute name */
  @NonNull public static final String CMSIS_VERSION_ATTR_NAME       = "Cversion";

  /** CMSIS Cbundle value */
  @Nullable
  private final String                cBundle;
  /** CMSIS Cclass value */
  @Nullable
  private final String                cClass;
  /** CMSIS Cgroup value */
  @Nullable
  private final String                cGroup;
  /** CMSIS Csub value */
  @Nullable
  private final String                cSub;
  /** CMSIS Cvariant value */
  @Nullable
  private final String                cVariant;
  /** CMSIS Cvendor value */
  @Nullable
  private final String                cVendor;
  /** CMSIS Cversion value */
  @NonNull
  private final Version            version;

  /**
   * Create object from attributes
   * 
   * @param cBundle
   *          bundle attr value or null
   * @param cClass
   *          class attr value. Can be null only if cGroup is null too.
   * @param cGroup
   *          group attr value. Can be null only if cClass is null too.
   * @param cSub
   *          subgroup value or null
   * @param cVariant
   *          cVariant value or null
   * @param cVendor
   *          cVendor value or null
   * @param version
   *          CMSIS version attr value
   */
  public CmsisComponentId(@Nullable final String cBundle, @Nullable final String cClass, @Nullable final String cGroup,
                          @Nullable final String cSub, @Nullable final String cVariant, @Nullable final String cVendor,
                          @NonNull final Version version) {
    this.cBundle = cBundle;
    this.cClass = cClass;
    this.cGroup = cGroup;
    this.cSub = cSub;
    this.cVariant = cVariant;
    this.cVendor = cVendor;
    this.version = version;
    // Enforced only when assertions are enabled: Cclass and Cgroup are either both null or both
    // non-empty. A null paired with an empty string fails.
    assert (this.cClass == null && this.cGroup == null)
        || (!UtilsText.isEmpty(this.cGroup) && !UtilsText.isEmpty(this.cClass));
  }

  /**
   * Get the CMSIS version of the package containing provided element as CMSIS version attribute
   * 
   * @param compElem
   *          the component DOM element
   * @param versionAttrName
   *          optional version attr name or null for default
   * @return the CMSIS version of the package containing provided element
   * @throws UtilsXmlDom.InvalidXmlFormatException
   *           if the element does not have the CMSIS version attribute
   */
  @NonNull
  private static Version getVersionFromElement(@NonNull final Element compElem, @Nullable final String versionAttrName)
                                                                                                                         throws UtilsXmlDom.InvalidXmlFormatException {
    // A missing or empty version attribute throws InvalidXmlFormatException. With a null name, the
    // default Cversion attribute is read.
    final String attrValue = UtilsXmlDom.getReqNonEmptyAttr(compElem, versionAttrName != null ? versionAttrName
                                                                                               : CMSIS_VERSION_ATTR_NAME);
    // Only the text before the first underscore is parsed, so "1.2.3_rc1" becomes Version 1.2.3. A
    // leading underscore (pos 0) keeps the whole string.
    final int pos = attrValue.indexOf('_');
    // OSGi Version throws IllegalArgumentException, not InvalidXmlFormatException, for text it
    // cannot parse, such as "1.x".
    return new Version(pos > 0 ? attrValue.substring(0, pos)
                               : attrValue);
  }

  /**
   * Create object from *.pdsc element
   * 
   * @param compElem
   *          the DOM element containing CMSIS component attributes
   * @param versionAttrName
   *          optional version attribute name or null for default
   * @throws UtilsXmlDom.InvalidXmlFormatException
   *           if the value could not be parsed from provided element.
   */
  public CmsisComponentId(@NonNull final Element compElem, @Nullable final String versionAttrName)
                                                                                                   throws UtilsXmlDom.InvalidXmlFormatException {
    // Missing optional attributes are stored as given by getOptionalAttr. Only the version is
    // required, so an element with no C* attributes still builds an ID.
    this.cBundle = UtilsXmlDom.getOptionalAttr(compElem, CMSIS_BUNDLE_ATTR_NAME);
    this.cClass = UtilsXmlDom.getOptionalAttr(compElem, CMSIS_CLASS_ATTR_NAME);
    this.cGroup = UtilsXmlDom.getOptionalAttr(compElem, CMSIS_GROUP_ATTR_NAME);
    this.cSub = UtilsXmlDom.getOptionalAttr(compElem, CMSIS_SUBGROUP_ATTR_NAME);
    this.cVariant = UtilsXmlDom.getOptionalAttr(compElem, CMSIS_VARIANT_ATTR_NAME);
    this.cVendor = UtilsXmlDom.getOptionalAttr(compElem, CMSIS_VENDOR_ATTR_NAME);
    // This must stay the last assignment. Its exception aborts construction after the optional
    // attributes have been read.
    this.version = getVersionFromElement(compElem, versionAttrName);
    assert (this.cClass == null && this.cGroup == null)
        || (!UtilsText.isEmpty(this.cGroup) && !UtilsText.isEmpty(this.cClass));
  }

  /**
   * @return the Cbundle value or null if the CMSIS component does not specify such an attribute.
   */
  @Nullable
  public String getCBundle() {
    return this.cBundle;
  }

  /**
   * @return the Cclass value or null if the CMSIS component does not specify such an attribute
   */
  @Nullable
  public String getCClass() {
    return this.cClass;
  }

  /**
   * @return the Cgroup value or null if the CMSIS component does not specify such an attribute
   */
  @Nullable
  public String getCGroup() {
    return this.cGroup;
  }

  /**
   * @return the Csub value or null if the CMSIS component does not specify such an attribute
   */
  @Nullable
  public String getCSub() {
    return this.cSub;
  }

  /**
   * @return the Cvariant value or null if the CMSIS component does not specify such an attribute.
   */
  @Nullable
  public String getCVariant() {
    return this.cVariant;
  }

  /**
   * @return the Cvendor value or null if the CMSIS component does not specify such an attribute.
   */
  @Nullable
  public String getCVendor() {
    return this.cVendor;
  }

  /**
   * @return the string value of the version of the CMSIS Component
   */
  @NonNull
  public String getVersionStr() {
    return UtilsText.safeToString(this.version);
  }

  /**
   * @return the version of the CMSIS component
   * @see #getVersionStr()
   */
  @NonNull
  public Version getVersion() {
    return this.version;
  }

  /**
   * Format CMSIS Component to String
   * 
   * @return the CMSIS packager package string representation
   */
  @Override
  public String toString() {
    final StringBuilder result = new StringBuilder();
    // The bundle is followed by a double colon and the remaining parts by single colons. For
    // example, bundle B, class C, group G, sub S, variant V and version 1.2.3 give "B::C:G:S.V
    // v1.2.3".
    if (getCBundle() != null) {
      result.append(getCBundle());
      result.append(':');
      result.append(':');
    }
    // A missing class or group is printed as a placeholder so that the layout stays the same.
    result.append(getCClass() != null ? getCClass()
                                      : "unknown cClass");
    result.append(':');
    result.append(getCGroup() != null ? getCGroup()
                                      : "unknown cGroup");
    if (getCSub() != null) {
      result.append(':');
      result.append(getCSub());
    }
    if (getCVariant() != null) {
      result.append('.');
      result.append(getCVariant());
    }
    result.append(" ");
    result.append('v');
    result.append(getVersionStr());
    return result.toString();
  }

  /**
   * Check if two CMSIS IDs match, ignoring the version value
   * 
   * @param cmsisCompId
   *          the other Cmsis ID
   * @return true if cClass, cGroup and other cmsis component parts match except version
   */
  public boolean equalsIgnoreVersion(@NonNull final CmsisComponentId cmsisCompId) {
    // A bundle mismatch only counts when both sides set a bundle. A null bundle on either side
    // matches any bundle.
    if (!Objects.equals(cmsisCompId.getCBundle(), getCBundle())
        && (getCBundle() != null && cmsisCompId.getCBundle() != null)) {
      return false;
    } else if (!Objects.equals(cmsisCompId.getCClass(), getCClass())) {
      return false;
    } else if (!Objects.equals(cmsisCompId.getCGroup(), getCGroup())) {
      return false;
    } else if (!Objects.equals(cmsisCompId.getCSub(), getCSub())) {
      return false;
    } else if (!Objects.equals(cmsisCompId.getCVariant(), getCVariant())) {
      return false;
    } else if (!(cmsisCompId.getCVendor() == null || getCVendor() == null)) {
      if (!Objects.equals(cmsisCompId.getCVendor(), getCVendor())) {
        return false;
      }
    }
    // This relation is not transitive when bundle or vendor is null. A null-vendor ID matches two
    // IDs whose vendors differ from each other.
    return true;
  }

}
