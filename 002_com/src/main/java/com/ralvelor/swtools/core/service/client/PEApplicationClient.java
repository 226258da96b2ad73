/*
 * Runs the PE application on top of a PE_API_PEApplication service. The constructor installs a
 * BeanLoaderClient, creates the service, registers itself with PEApi, loads packages and then
 * initializes the service with itself. Most other methods delegate to the service and fall back to
 * false, null or the superclass when it is null. Closing shuts down client projects before the
 * service.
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
	 * Assigned once in the constructor; readers still guard against null.
	 */
	private PE_API_PEApplication PEAppService;

	public PE_API_PEApplication getPEAppService() {
		return PEAppService;
	}

	@Override
	public void close() {
		super.close();
		Collection<ProjectPE> projects = ProjectManager.getDefault().getProjectList().getProjects();
		// Only ProjectPEclient instances are closed here; other project types are left to the
		// superclass.
		if (projects != null) for (IPEProject p : projects) {
			if (p instanceof ProjectPEclient)
				((ProjectPEclient)p).close(false);
		}
    	// The service closes last, after the client projects.
    	if (PEAppService != null) PEAppService.Close();
	}


	public PEApplicationClient() {
		super();
		BeanLoaderClient beanLoader=new BeanLoaderClient();
		BeanManager.setBeanLoader(beanLoader);
		PEAppService = new PE_API_PEApplication();
		// Registering before loadPackages and doInitApplication means this instance is already the
		// PEApi application while they run.
		PEApi.setPEApplication(this);
		
		loadPackages();
		PEAppService.doInitApplication(this);
	}
	
	public IPEProject getNewProject() {
		ProjectPEclient pe = new ProjectPEclient();
		// Looks up the service through the PEApi default application rather than this instance's
		// field.
		PE_API_PEApplication service = ((PEApplicationClient)PEApi.getDefault().getPEApplicationNonNull()).getPEAppService();
		if (service==null) return null;
		// Returns null if the service gives no project; otherwise the project is attached and its
		// cached state invalidated.
		TProject tprj = service.openProject(new StringBuffer());
		if (tprj==null) return null;
		pe.setServiceProject(tprj);
		pe.invalidateAll();
		return pe;
	}


	public boolean openProject(IFile in, IPEProject pe, IProgressMonitor monitor) {
		if (in != null && !in.isAccessible()) return false;
		assert(false);
		return false;
	}

	public String getBeans() {
		return null;
	}

	/**
	 * Without a service this returns false at once instead of blocking.
	 */
	public boolean waitUntilInited(String title) {
		if (PEAppService == null) {
			return false;
		}
		return PEAppService.waitUntilInited(title);
	}
	
	@Override
	public String getProductVersion() {
		// Version and info strings come from Config only when a service exists.
		return PEAppService!=null ? Config.ProductVersionNumber.toString() : super.getProductVersion();
	}
	
	@Override
	public String getProductInfo() {
		return PEAppService!=null ? Config.ProductSpecificVersionForInfoName.toString() : super.getProductInfo();
	}
	
	public boolean isInited() {
		if (PEAppService == null) return false;
		return PEAppService.isInited();
	}

}
