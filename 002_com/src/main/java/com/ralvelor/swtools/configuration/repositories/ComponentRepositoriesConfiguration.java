package com.ralvelor.swtools.configuration.repositories;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.preferences.WorkbenchPreferencePage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * Class holding the configuration of the component repositories.
 */
public class ComponentRepositoriesConfiguration {
  /**
   * The default name for the local System Repository.
   */
  @NonNull
  public static final String DEFAULT_LOCAL_SYSTEM_REPOSITORY_NAME = "Processor Expert Components";
  
  /** Predefined local repository path prefix. */
  @NonNull
  public static final String LOCAL_REPOSITORY_URL_PREFIX = "file:/";
  /** The extension of Repository Configuration File*/
  @NonNull
  static final String REPOSITORIES_CONFIGURATION_FILE_EXTENSION = ".cfg";
  
  /** Repository location on predefined or user created local repository*/
  @NonNull
  public static final String REPOSITORIES_BEANS_FOLDER = "components";
  
  /**String ID of the SystemRepository */
  @NonNull
  public static final String SYSTEM_REPOSITORY_ID = "SystemRepository";

  /** Creates a directory for predefined local repository, that is to be used to store Components SW */
  @NonNull
  public static final String CFG_PREDEFINED_REPOSITORY_CREATE_DIRECTORY = "CreateRepositoryDirectory";
  
  /** Maximum number of repositories that can be added */
  public static final int MAX_NUMBER_OF_REPOSITORIES = 64;
  
  /** The path to a file with the xsd schema of the repository configuration file */
  @NonNull
  static final String REPOSITORIES_CONFIGURATION_XSD_SCHEMA_FILE = "/data/xsd/repositoryConfigurationSchema.xsd";
  
  /** The is Drag and Drop Used key in Configuration File */
  @NonNull
  public static final String PREFERENCES_DND_ELEMENT = "isDNDUsed";
  
  /**
   * A Comparator class for comparing Descriptors using the 'priorityOrder' and the name.
   * Unless Drag and Drop is used, predefined repositories are ordered before user created ones.
   */
  public static class DescriptorComparator implements Comparator<IComponentRepositoryDescriptor>, Serializable {
    
    /** Serializable purpose */
    private static final long serialVersionUID = 1L;
    @Override
    public int compare(IComponentRepositoryDescriptor o1, IComponentRepositoryDescriptor o2) {
      // A priority of 0 counts as unset and sorts after every explicit priority; e.g. priorities
      // 2, 0, 1 sort as 1, 2, 0.
      final int first = (o1.getPriorityOrder() != 0) ? o1.getPriorityOrder() : Integer.MAX_VALUE;
      final int second= (o2.getPriorityOrder() != 0) ? o2.getPriorityOrder() : Integer.MAX_VALUE;
     
      
      // Unless drag and drop is used, the predefined flag decides first and priorities only order
      // descriptors within each group.
      if (!isDnDUsed) {
        if (o1.isPredefined() && !o2.isPredefined()) 
          return -1;
        else if (!o1.isPredefined() && o2.isPredefined()) 
          return 1;
      }
      
    
      if (first == second) {
        // Equal priorities, including two unset ones, fall back to case-sensitive name order.
        return o1.getName().compareTo(o2.getName());
      } else {
        // Lower priority numbers sort first.
        return (first - second);
      }
    }
  }
  
  /** Stored locally the Used or Not flag for Drag and Drop */
  public static boolean isDnDUsed = false;
  
  
/******************************************************************************************************************
 *
 *                            O T H E R    P R I V A T E    P R O P E R T I E S
 *
 ******************************************************************************************************************/
  
  /**
   * The collection of repository descriptors.
   */
  @NonNull
  private static final Collection<IComponentRepositoryDescriptor> repositoryDescriptors = new ArrayList<>();
  /******************************************************************************************************************
   * 
   *                                D E F A U L T    R O U T I N E S
   * 
   ******************************************************************************************************************/

  /**
   * Returns the collection of repository descriptors.
   *
   */
  public static @NonNull Collection<IComponentRepositoryDescriptor> getRepositoryDescriptors() {
    // The system repository is added on first access, so the returned collection is never empty.
    loadConfigurations();
    return CollectionsUtils.unmodifiableCollection(repositoryDescriptors);
  }
  
  /**
   * Adds a new descriptor to the internal repository list.
   *
   * @param d
   */
  static void addDescriptor(@NonNull IComponentRepositoryDescriptor d) {
    repositoryDescriptors.add(d);
  }


  /**
   * Returns the descriptor from given collection with the same id as the {@code descriptorId}.
   *
   * @param descriptorId
   *        The id of the searched descriptor.
   *
   * @param collection
   *        The collection of the descriptors which are searched. Cannot contain {@code null} values.
   *
   */
  public static @Nullable IComponentRepositoryDescriptor getDescriptorWithSameIdFromCollection(@Nullable String descriptorId, @Nullable  Collection<IComponentRepositoryDescriptor> collection) {
    // Returns null for a null ID or collection; otherwise the first descriptor with that ID wins.
    if (descriptorId == null || collection == null) {
      return null;
    }
    for (IComponentRepositoryDescriptor d : collection) {
      if (d.getId().equals(descriptorId)) {
        return d;
      }
    }
    return null;
  }

  /** Loads all data related to the component repository: these are the descriptors */
  public static void loadConfigurations() {
    // Seeds the default only into an empty list; once any descriptor is present the system
    // repository is not added again.
    if (repositoryDescriptors.isEmpty()) {
      addDescriptor(createDefaultLocalSystemRepositoryDescriptor());
    }
  }
  
  /**
   * Creates the default descriptor for System repository
   */
  public static @NonNull IComponentRepositoryDescriptor createDefaultLocalSystemRepositoryDescriptor() {
    IComponentRepositoryDescriptor d;
    // The system repository is read-only and predefined, and its last flag false means files are
    // read directly from the folder rather than from a components package. Priority 1 puts it
    // first among explicit priorities.
    d = new LocalComponentRepositoryDescriptor(DEFAULT_LOCAL_SYSTEM_REPOSITORY_NAME, 
                                               ComponentRepositoriesConfiguration.LOCAL_REPOSITORY_URL_PREFIX + "${ConfigToolsComponents_loc}", 
                                               ComponentRepositoriesConfiguration.SYSTEM_REPOSITORY_ID, true, true, false);
    d.setPriorityOrder(1);
    return d;
  }

  /**
   * Creates the default descriptor for user working repository
   */
  public static @NonNull IComponentRepositoryDescriptor createDefaultLocalUserWorkingRepositoryDescriptor() {
    IComponentRepositoryDescriptor d;
    // Unlike the system repository this one is writable; priority 2 sorts it right after the
    // system repository.
    d = new LocalComponentRepositoryDescriptor("User Components", 
                                               ComponentRepositoriesConfiguration.LOCAL_REPOSITORY_URL_PREFIX +  "${ConfigToolsComponentsPath:user}", 
                                               "UserWorkingRepository", false, true, false);
    d.setPriorityOrder(2);
    return d;
  }

  /**
   * Validates the descriptor. It checks if the descriptor configuration is 
   * valid and if not disabling it on all UI elements where is used
   *
   * @param descriptor
   *          The descriptor to be validated.
   */
  public static boolean validateDescriptor(@Nullable IComponentRepositoryDescriptor descriptor) {
    // Checks against the current list without loading it first, so before getRepositoryDescriptors
    // runs the list may be empty and only the descriptor's own validity counts.
    return validateDescriptorTest(repositoryDescriptors, descriptor);
  }

  /**
   * A version of the validateDescriptor() method suitable for testing. The only difference wrt the original one is
   * that this receives the collection of repositories as a parameter, so that a test collection can be used instead
   * of loading the complete current repository set.
   *
   * @param repositories
   *        List containing the current set of repositories to be used for the analysis.
   * @param descriptor
   */
  public static boolean validateDescriptorTest(@NonNull Collection<IComponentRepositoryDescriptor> repositories,
                                               @Nullable IComponentRepositoryDescriptor descriptor) {
    if (descriptor == null || !descriptor.isDescriptorValid()) {
      return false;
    }
    
    for (IComponentRepositoryDescriptor d : repositories) {
      // A descriptor with the same ID is skipped so that validating an existing entry again does
      // not clash with itself.
      if (!descriptor.getId().equals(d.getId())) {
        // A name or resolved URL clash counts only when both descriptors are enabled, so a
        // duplicate can still be added in the disabled state. Comparing resolved URLs catches two
        // macro forms that point to the same place.
        if ((d.getName().equals(descriptor.getName()) || d.getRealURLWithoutMacros().equals(descriptor.getRealURLWithoutMacros())) &&
             d.isEnabled() && descriptor.isEnabled()){ //Add the disabled repository may be added
          return false;
        }
        // The repository is rejected when its path points to the System Directory or a Shared
        // Repository.
        if (WorkbenchPreferencePage.isRepositoryURLSetOnSystemDirectoryOrSharedRepository(descriptor, UtilsText.safeString(PEConfiguration.getSystemDirectory()))){
          return false; //The repository cannot be added if the local path points to System Directory or Shared Repository
        }
      }
    }
    return true;
  }
}
