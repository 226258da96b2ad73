/*
 * Client-side PE application that forwards to a PE_API_PEApplication service. The constructor
 * installs a client bean loader and registers this instance with PEApi, then loads packages and
 * initializes the service. New projects are opened on the service and wrapped in ProjectPEclient
 * objects. Closing shuts down the client projects before the service.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.core.BeanManager;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.service.application.PE_API_PEApplication;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.project.TProject;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public class PEApplicationClient extends PEApplication {

  /**
   * This field is only assigned in the constructor. Methods still check it for null before use.
   */
  private PE_API_PEApplication PEAppService;

  public PE_API_PEApplication getPEAppService(){
    return PEAppService;
  }

  @Override
  public void close() {
    // The base close runs first, then each ProjectPEclient is closed with false, and the service
    // is closed last.
    super.close();

    Collection<ProjectPE> projects = ProjectManager.getDefault().getProjectList().getProjects();
    if(projects != null){
      for (IPEProject project : projects) {
        if (project instanceof ProjectPEclient){
            ProjectPEclient projectClient = (ProjectPEclient) project;
            projectClient.close(false);
          }
      }
    }

    if(PEAppService != null){
      PEAppService.Close();
  }
  }

  /**
   * Registering this instance with PEApi comes before loadPackages and doInitApplication, so both
   * run with this application already registered.
   */
  public PEApplicationClient() {
    super();

    BeanLoaderClient beanLoader = new BeanLoaderClient();
    BeanManager.setBeanLoader(beanLoader);

    PEAppService = new PE_API_PEApplication();
    PEApi.setPEApplication(this);

    loadPackages();
    PEAppService.doInitApplication(this);
  }

  public IPEProject getNewProject() {
    ProjectPEclient peClient = new ProjectPEclient();

    PEApi.getDefault();
    // The service is taken from the application registered in PEApi, which must be a
    // PEApplicationClient or the cast fails.
    PE_API_PEApplication peAppService = ((PEApplicationClient)PEApi.getPEApplicationNonNull()).getPEAppService();

    if(peAppService == null){
      return null;
    }

// A null project from the service makes this method return null, and no client is bound.
TProject openedProject = peAppService.openProject(new StringBuffer());

if(openedProject == null) return null;

peClient.setServiceProject(openedProject);
// After the service project is bound, invalidateAll is called on the new client.
peClient.invalidateAll();

return peClient;
  }

  /**
   * Every path returns false. With assertions enabled, a null or accessible file raises an
   * AssertionError.
   */
  public boolean openProject(IFile file, IPEProject project, IProgressMonitor monitor) {

// opening a project from a file is not supported by the client
if(file == null || file.isAccessible()) {
  assert(false);
  return false;
}
    return false;
  }


  public String getBeans() {
    return null;
  }


  public boolean waitUntilInited(String taskName){
    if(PEAppService == null){
      return false;
    }

    return PEAppService.waitUntilInited(taskName);
  }

  /**
   * While a service exists, the version comes from Config; otherwise the base class answers.
   * getProductInfo follows the same rule.
   */
  @Override
  public String getProductVersion() {

    if(PEAppService != null) {
      return Config.ProductVersionNumber.toString();
    }
    return super.getProductVersion();
  }
  @Override
  public String getProductInfo() {

    if(PEAppService != null) {
      return Config.ProductSpecificVersionForInfoName.toString();
    }
    return super.getProductInfo();
  }

  /**
   * Without a service this reports false; otherwise it reports the service's own state.
   */
  public boolean isInited(){
    if(PEAppService == null){
      return false;
    }
    return PEAppService.isInited();
  }
}
