package com.ralvelor.swtools.configuration.repositories;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * An abstract class providing the base for repository descriptions for local or network repository.
 */
public abstract class AComponentRepositoryDescriptor implements IComponentRepositoryDescriptor {
  
  /**
   * @param name
   *          Custom name set by the user for the Repository
   * @param url
   *          The URL of the repository
   * @param id
   *          The unique ID of the descriptor
   * @param isReadOnly
   *          The flag which specifying if is readonly or not
   * @param isPredefined
   *          The flag specifying if the repository is a predefined one
   * @param isSharedFilesPackageAccessible
   *          The flag specifying if the files are located in a special package
   */
  AComponentRepositoryDescriptor(@NonNull String name, @NonNull String url, @NonNull String id, boolean isReadOnly, boolean isPredefined, boolean isSharedFilesPackageAccessible) {
    // Checked only when assertions are enabled; otherwise null arguments are stored as given.
    assert name != null && url != null && id != null;
    // Field initializers, such as isPredefined = true, run before this body, so the constructor
    // arguments always replace those defaults.
    this.name = name;
    this.url = url;
    this.id = id;
    this.isReadOnly = isReadOnly;
    this.isPredefined = isPredefined;
    this.isSharedFilesPackageAccessible = isSharedFilesPackageAccessible;
  }
  
  /** Shows if the repository is a predefined one or user created*/
  private boolean isPredefined = true;
  /** The name of the descriptor */
  @NonNull
  private String name;
  /** The URL of the component repository */
  @NonNull
  private String url;
  /** The state of the repository description */
  private boolean enabled = true;
  
  /** The flag specifying that the repository is readonly */
  private boolean isReadOnly;
  
  /** The unique ID of the descriptor */
  @NonNull
  private String id;
  /** The order of the descriptor based on which is presented */
  private int priorityOrder;
  
  /** The products valid for the component repository */
  @NonNull
  private Collection<String> validProducts = new ArrayList<String>();
  
  /** The special flag for local repositories specifying if the files in the folder are
   * located in a special package, i.e. (folder)/components/sw/(files) or not (folder)/.*/
  private boolean isSharedFilesPackageAccessible = true;
  
  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#isReadOnly()
   */
  @Override
  public boolean isReadOnly() {
    return isReadOnly;
  }
  
  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#getName()
   */
  @Override
  public String getName() {
    return name;
  }
  
  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#getURL()
   */
  @Override
  public String getURL() {
    return url;
  }
  
  /* (non-Javadoc)
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#isEnabled()
   */
  @Override
  public boolean isEnabled() {
    return enabled;
  }

  /* (non-Javadoc)
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#isSharedFilesPackageAccessible()
   */
  @Override
  public final boolean isSharedFilesPackageAccessible() {
    return isSharedFilesPackageAccessible;
  }
  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "RepositoryDesc [name=" + name + ", url=" + url + ", enabled=" + enabled + ", readOnly=" + isReadOnly + ", id=" + id + "]";
  }
  
  /* (non-Javadoc)
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  
  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#getId()
   */
  @Override
  public String getId() {
    return id;
  }

  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#setPriorityOrder(int)
   */
  @Override
  public void setPriorityOrder(int priorityOrder) {
    this.priorityOrder = priorityOrder;
  }
  
  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#getPriorityOrder()
   */
  @Override
  public int getPriorityOrder() {
    return priorityOrder;
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the values Boolean.hashCode uses. The hash includes enabled and
    // priorityOrder, which have setters, so changing them alters the hash of a descriptor already
    // held in a hash-based collection. isSharedFilesPackageAccessible is left out, which keeps
    // equal objects hashing alike because equals compares a superset of these fields.
    result = prime * result + (enabled ? 1231 : 1237);
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    result = prime * result + (isReadOnly ? 1231 : 1237);
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    result = prime * result + priorityOrder;
    result = prime * result + ((url == null) ? 0 : url.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Comparing classes makes descriptors of different subclasses unequal even when every field
    // matches.
    if (getClass() != obj.getClass()) {
      return false;
    }
    AComponentRepositoryDescriptor other = (AComponentRepositoryDescriptor) obj;
    if (enabled != other.enabled) {
      return false;
    }
    if (!id.equals(other.id)) {
      return false;
    }
    if (isReadOnly != other.isReadOnly) {
      return false;
    }
    if (!name.equals(other.name)) {
      return false;
    }
    if (priorityOrder != other.priorityOrder) {
      return false;
    }
    if (!url.equals(other.url)) {
      return false;
    }
    if (isSharedFilesPackageAccessible != other.isSharedFilesPackageAccessible) {
      return false;
    }
    return true;
  }

  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#isDescriptorValid()
   */
  @Override
  public boolean isDescriptorValid() {
    // A priority of 0, the value before setPriorityOrder is called, still passes; only negative
    // priorities fail.
    if (!getName().isEmpty() &&
        !getURL().isEmpty() &&
        !getId().isEmpty() &&
        priorityOrder >= 0 &&
        isProductVersionsValid(getValidProducts())) {
      return true;
    }
    return false;
  }

  /**
   * @return {@code true} if at least one of the given products is registered or if the collection is empty
   *
   * @param products The collection of product IDs
   */
  public static boolean isProductVersionsValid(@NonNull Collection<String> products ) {
    List<String> prodIDs = new ArrayList<String>();
    for (SwToolsProduct prod : SwToolsProductConfiguration.getRegisteredProducts()) {
      prodIDs.add(prod.getProductId());
    }
    
    // One registered product among the entries is enough; e.g. ["A", "B"] is valid when only "B"
    // is registered. An empty collection means the repository applies to every product.
    for (String productId : products) {
      if (prodIDs.contains(productId)) {
        return true;
      }
    }
    return products.isEmpty();
  }

  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#getRealURLWithoutMacros()
   */
  @Override
  public @NonNull String getRealURLWithoutMacros() {
    String path = null;
    try {
      VariablesPlugin variables = VariablesPlugin.getDefault();
      if (variables == null) {
        // Without the variables plugin the URL keeps its macros, e.g.
        // "file:/${ConfigToolsComponents_loc}" is returned as is. The assert fails only when
        // assertions are enabled.
        assert false; // This seems to be in headless mode, but we want to see the path substitution if it gets executed:
        return url; // Return the original path without substitution
      }
      path = variables.getStringVariableManager().performStringSubstitution(this.url);
    } catch (CoreException e) {
      // A substitution failure also yields the unresolved URL, so callers always get a non-null
      // string.
      e.printStackTrace();
      return url;
    }
    
    return (path != null) ? path : url;
  }

  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#isPredefined()
   */
  @Override
  public boolean isPredefined() {
    return isPredefined;
  }

  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#getValidProducts()
   */
  @Override
  public Collection<String> getValidProducts() {
    // Returns the internal collection itself, so changes made through it affect isDescriptorValid.
    return validProducts;
  }

  /**
   * @see com.ralvelor.swtools.configuration.repositories.IComponentRepositoryDescriptor#setValidProducts(java.util.Collection)
   */
  @Override
  public void setValidProducts(Collection<String> validProducts) {
    // Entries replace the contents of the existing collection; duplicates in the given collection
    // are kept.
    List<String> newProducts = new ArrayList<String>(validProducts);
    this.validProducts.clear();
    this.validProducts.addAll(newProducts);
  }
}
