package com.ralvelor.swtools.configuration.repositories;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

/**
 * Interface for component repository description
 */
public interface IComponentRepositoryDescriptor {
  /**
   * @return A string representing the path for the current repository
   */
  @NonNull
  String getURL();
  
  /**
   *
   * @return Returns A string representing a custom name given by the user for the current repository descriptor.
   */
  @NonNull
  String getName();
  
  /**
   * @return A boolean representing the state of the current repository descriptor
   */
  boolean isEnabled();
  
  /**
   * Change the state of the current repository descriptor
   *
   * @param enabled
   *          Enable / Disable the descriptor
   */
  void setEnabled(boolean enabled);
  /**
   *
   * @return A boolean representing the flag - if the current descriptor is ReadOnly or Not
   */
  boolean isReadOnly();
  /**
   * @return the unique identifier of the current descriptor
   */
  @NonNull
  String getId();
  /**
   * @return the priority order of the current descriptor based on which the list of showed descriptors is sorted
   */
  int getPriorityOrder();
  /**
   * Changes the priority order of the current descriptor
   *
   * @param priorityOrder
   *          The new priority order for the current descriptor
   */
  void setPriorityOrder(int priorityOrder);
  
  /**
   * A method for checking if the current descriptor a valid one
   *
   */
  boolean isDescriptorValid();
  
  /**
   * A method that returns the currently fixed URL of the Repository
   *
   * <br><b>DO NOT USE</b> unless you really need and no other method is viable.
   * <br><b>Use the <code>getURL()</code> method instead</b>
   */
  @NonNull
  String getRealURLWithoutMacros();
  
  /**
   * @return A boolean value showing if the repository is a predefined one or a user created repository
   */
  boolean isPredefined();
  
  /**
   * @return A collection of Strings representing the products for which the Repository is valid
   */
  @NonNull
  public Collection<String> getValidProducts();

  /**
   * Sets the Valid Products
   * @param products
   */
  public void setValidProducts(@NonNull Collection<String> products);

  /**
   * @return {@code true} if files have to be in a special package.
   */
  public boolean isSharedFilesPackageAccessible();
}
