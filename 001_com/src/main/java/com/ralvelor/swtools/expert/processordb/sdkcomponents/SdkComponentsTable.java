package com.ralvelor.swtools.expert.processordb.sdkcomponents;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table of the CMSIS components supported by the SDK
 */
public class SdkComponentsTable {
  /** Logger */
  @NonNull
  private static final Logger                                LOGGER        = LogManager.getLogger(SdkComponentsTable.class);
  /** Collection of supported SDK components */
  @NonNull
  private final Collection<@NonNull SupportedSdkComponent> sdkComponents;

  /**
   * Create SDK components table from provided SDK description document
   * 
   * @param doc
   *          the SDK description XML document
   */
  public SdkComponentsTable(@NonNull final Document doc) {
    final Element rootElem = doc.getDocumentElement();
    assert rootElem != null;
    List<@NonNull SupportedSdkComponent> newSdkComponents = new ArrayList<>();
    // Only direct children named sdk_component are read, and nested ones are ignored.
    UtilsXmlDom.getChildrenElements(rootElem, "sdk_component").forEach(compElem -> {
      try {
        // Add component to component list
        newSdkComponents.add(new SupportedSdkComponent(compElem));
      } catch (UtilsXmlDom.InvalidXmlFormatException e) {
        // A malformed element is logged and skipped rather than failing the whole table. The table
        // therefore may hold fewer components than the document lists.
        LOGGER.log(Level.SEVERE, "Failed to load SDK component into table", e);
      }
    });
    // Callers receive this list from getSupportedSdkComponents and cannot modify it.
    this.sdkComponents = CollectionsUtils.unmodifiableList(newSdkComponents);
  }

  /**
   * @return a collection of the SDK components supported by the table
   */
  @NonNull
  public Collection<@NonNull SupportedSdkComponent> getSupportedSdkComponents() {
    return this.sdkComponents;
  }

  /**
   * Find SDK components having provided CMSIS component ID
   * 
   * @param cmsisCompId
   *          the CMSIS component ID
   * @return non null stream of SDK components matching provided CMSIS component ID
   */
  @NonNull
  public Stream<SupportedSdkComponent> findByCmsisId(@NonNull final CmsisComponentId cmsisCompId) {
    // Matching ignores the version, so every version of a component can appear. The returned
    // stream is lazy and can be consumed only once.
    final Stream<SupportedSdkComponent> result = this.sdkComponents.stream()
                                                                   .filter(c -> c.getCmsisId()
                                                                                 .equalsIgnoreVersion(cmsisCompId));
    assert result != null;
    return result;
  }

  /**
   * Find SDK components having provided identifier
   * 
   * @param id
   *          the component ID
   * @return non null stream of SDK components matching provided ID
   */
  @NonNull
  public Stream<@NonNull SupportedSdkComponent> findById(@NonNull final String id) {
    // The ID match is exact and case-sensitive. Several entries can share an ID when their
    // versions differ.
    final Stream<@NonNull SupportedSdkComponent> result = this.sdkComponents.stream()
                                                                            .filter(c -> c.getId()
                                                                                          .equals(id));
    assert result != null;
    return result;
  }

  /**
   * Prints each component as name/id in table order.
   */
  @Override
  public String toString() {
    return sdkComponents.toString();
  }

}
