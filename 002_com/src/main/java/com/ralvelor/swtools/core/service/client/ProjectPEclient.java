/*
 * Mirrors a client-side ProjectPE onto a service-side TProject. Most operations update the client
 * model through the superclass, then forward the same change once setServiceProject has supplied a
 * service project, synchronized on that object and usually under the projectReadWriteLock write
 * lock and the busy counter. synchronizePEProject attaches beans, registers the event handler and
 * sets the loaded and synchronized flags that validate, saveConfiguration, generate and
 * isProjectReady read; close releases the service project. YAML and shared-configuration loads
 * clear or keep components by flag bits, delegate to the service project and report problems
 * through logs or a dialog. Code generation runs as a background Job awaited with a time limit.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.dialogs.MessageBoxDialog;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.Configuration;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IProjectProcessorComponent;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.IRoutingConfigurationInfo;
import com.ralvelor.swtools.core.errors.ExpertError;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.repositories.IComponentRepositoryCenter;
import com.ralvelor.swtools.core.service.application.IPEProjectEvents;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.project.TProjectWithPEAPI;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.yaml.ItemConstructor;
import com.ralvelor.swtools.core.yaml.ItemRepresenter;
import com.ralvelor.swtools.debug.Logging;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivatives;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.validation.engine.IValidationService;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.jdom.Attribute;
import org.jdom.Element;
import org.yaml.snakeyaml.Yaml;

/**
 * Implementation of the interface. Version for SwTools framework wrapper.
 */
public class ProjectPEclient extends ProjectPE {

	
	/**
	 * String representing a slash, used by tools in XML
	 */
	private static final @NonNull String XML_TAG_SLASH = "/";
	
	/** Identifies the project name when setting the project directory and name in the service project.
	 */
	public static final int CLIENT_PRJ_NAME = 2;
	
	
	/**
	 * Indicates that the project in client was synchronized with the Service library.
	 * The flag is true affects the project validation process.
	 */
	protected boolean synchronizedPEproject = false;
	
	/** Indicates that the project was loaded to the service; accessed from different threads.
	 */
	protected volatile boolean projectLoadedToService = false;
	/**
	 * Guards synchronizePEProject against re-entry: it is incremented on entry and decremented in
	 * its finally block, and while it is above zero any further call returns false at once.
	 */
	private int synchronizing = 0;

	/**
	 * Project from the Project Service
	 */
	private TProject serviceProject = null;

	/** Handler for the events coming to this project */
	private IPEProjectEvents eventHandler;

	/** Provides the SDK version of the shared configuration, or an empty string if there is none */
	Supplier<String> sdkVersionSupplier = () -> {
		// Falls back to the empty string when no shared configuration exists, so callers get a
		// non-null value in that case; getCommonConfig() is assumed to return a non-null object.
		String sdkVersion = "";
		ISharedConfiguration sharedConfiguration = getSharedConfiguration();
		if (sharedConfiguration != null) {
			ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();
			sdkVersion = commonConfig.getSdkVersion();
		}
		return sdkVersion;
	};

	/**
	 * Returns true when the current CPU type is the Zephyr SDK
	 * 
	 * @return true when the current CPU type is the Zephyr SDK
	 */
	public boolean isZephyrProject() {
		// The test is a case-insensitive substring match: both the SDK version and the literal are
		// upper-cased first, so a version text containing "zephyr" in any letter case counts.
		// Without a shared configuration the result is false.
		boolean zephyr = false;
		@Nullable
		ISharedConfiguration sharedConfiguration = getSharedConfiguration();
		if (sharedConfiguration != null) {
			ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();
			zephyr = commonConfig.getSdkVersion().toUpperCase().contains("Zephyr".toUpperCase());
		}
		return zephyr;
	}
	
	/**
	 * Adds a new bean into the project
	 *
	 * @param component The Component Reference object
	 * @return The new Bean object or NULL if the bean was not added
	 */
	@Override
	public Bean addBean(IComponentReference component) {
		// Adds the bean on the client through the superclass, then registers it with the service
		// project. If the service side answers -1, the bean is removed from the client again, so a
		// bean only survives when both sides accepted it. The busy counter is raised for the whole
		// operation and lowered in the finally block.
		Bean bean = null;
		idleBusyIncrement();
		try {

			bean = super.addBean(component);
			if (bean == null) {
				return null;
			}
			if (addProjectObject(bean, null) == -1) {
				removeBean(bean);
				bean = null;
			}

		} finally {
			idleBusyDecrement();
		}
		return bean;
	}
	
	 /*
     *	Overridden method from the superclass
     */
	@Override
	public CPU addCpu(IComponentReference component, Attribute[] attributes) {
		// Same two-step pattern as addBean, but the caller's attributes are forwarded to the
		// service item. addProjectObject handles the busy counter itself. A CPU rejected by the
		// service is removed again through removeBean, which also handles CPUs.
		CPU cpu = super.addCpu(component, attributes);
		if (cpu == null) {
			return null;
		}
		if (addProjectObject(cpu, attributes) == -1) {
			removeBean(cpu);
			cpu = null;
		}
		return cpu;
	}


	/**
	 * Applies the template in the superclass and reports its result.
	 */
	@Override
	public boolean applyTemplate(Comp comp) {
	
		return super.applyTemplate(comp);
	}
	

	/**
	 * Adds a new Project Object to the service project
	 *
	 * @param comp       The component to be added
	 * @param attributes Additional attributes of the item, may be null
	 * @return The component number assigned by the service, or -1
	 */
	protected int addProjectObject(Comp comp, Attribute[] attributes) {

		// Holds the write lock for the whole call so that the comp ID assignment, the service
		// registration and the per-configuration enabling happen as one step for other lock users.
		// The lock is released in the outer finally block after the busy counter is lowered in the
		// inner one.
		projectReadWriteLock.writeLock().lock();
		try {

			// enableInAll stays false unless the project has several configurations and the
			// component is neither a CPU nor a Configuration; resultCode stays -1 unless the
			// service returns a TCompPred node.
			boolean enableInAll = false;
			int resultCode = -1;
			
			// Only beans carry a component reference to pass to the service; CPUs and plain Comp
			// objects that are not beans send null.
			IComponentReference compRef;
			
			if(comp instanceof Bean)
			{
				compRef = ((Bean)comp).getComponentReference();
			}
			else
			{
				compRef = null;
			}
			
			idleBusyIncrement();
			try {

				// The ID is taken from newAvailableCompID but not advanced here;
				// updateProjectOptions and modifyCompID later adopt the counter kept by the
				// service project.
				comp.setCompID(newAvailableCompID);

				// single configuration is always active
				if (!(comp instanceof Configuration) && (getConfigurations().size() > 1)) {
					// With one configuration it is always active, so the option is not read. CPUs
					// are skipped by the empty branch and keep enableInAll false. For other
					// components, option value 1 limits enabling to the active configuration,
					// while 0 and any other value enable it in all of them.
					byte behaviorOpt = PEApplication.getEnableInConfigurationOption();
					if ((comp instanceof CPU))
						;
					else {
						switch (behaviorOpt) {
						case 1:
							enableInAll = false;
							break;

						case 0:
							enableInAll = true;
							break;

						default:
							enableInAll = true;
						}
					}
				}

				// The service receives a small XML item: a PEObject root holding one Item element
				// with a BeanType attribute, plus further attributes added below.
				Element content = new Element("PEObject");
				Element item = new Element("Item");
				item.setAttribute("BeanType", comp.getType());
				content.addContent(item);

				// Object type codes passed to the service: 4 for a CPU, 2 for a Configuration
				// (which also gets its Name attribute), 8 for a Bean. Any other Comp keeps 8 and
				// is only reported in the debug log.
				int objectType = 8;

				if (comp instanceof CPU) {
					objectType = 4;
				} else if ((comp instanceof Configuration)) {
					objectType = 2;
					item.setAttribute("Name", comp.getName());
				} else if (comp instanceof Bean) {
					objectType = 8;
				} else {
					if (PEDebug.isFSLdebug()) {
						Logging.log(Messages.ProjectPEclient_Debug_UnsupportedObjectType, "com.ralvelor.swtools.core.service");
					}
				}

				// Only ordinary components get the EnableInAllConfigs attribute; CPUs and
				// configurations never carry it.
				if ((comp instanceof CPU) || (comp instanceof Configuration)) {
				} else {
					item.setAttribute("EnableInAllConfigs", enableInAll ? "true" : "false");
				}

				// Caller attributes are applied last, so in JDOM they replace any attribute of the
				// same name set above, such as BeanType.
				if (attributes != null) {
					for (Attribute attr : attributes) {
						item.setAttribute(attr);
					}
				}

				// Copy item to the serviceProject list
				TPrjNode prjNode = null;
				TProject serviceProject;
				// Every call into the service project in this class is synchronized on the
				// TProject instance itself, so service calls from different threads are
				// serialized. The cast assumes the service project is a TProjectWithPEAPI.
				if ((serviceProject = getServiceProject()) != null) {
					synchronized (serviceProject) {
						prjNode = ((TProjectWithPEAPI) serviceProject).addProjectObject(objectType, content, compRef);
					}
				}

				// On success the client component is linked to its service node through its
				// CompClient helper, and both the component and the project are marked as needing
				// validation. A node that is not a TCompPred leaves the result at -1, which
				// addBean and addCpu treat as a failure.
				if (prjNode != null) {
					// assign Service Component Object and assign the Project reference
					((CompClient) comp.getSuperClassHelper()).setServiceComp(prjNode);
					comp.invalidate();

					validated = false;
					if (prjNode instanceof TCompPred) {
						resultCode = ((TCompPred) prjNode).CompNumb;
					}
				} else {
					if (PEDebug.isFSLdebug()) {
						Logging.log(Messages.ProjectPEclient_Debug_CouldNotAddComponentOnService, null);
					}
				}
				
				
				
				// process enabling in all configurations
				if (!(comp instanceof Configuration) && (getConfigurations().size() > 1)) {
					// Each configuration is told whether the new component is enabled in it: true
					// when enableInAll is set or the configuration is the active one. With three
					// configurations and option value 1, only the active one gets true; with
					// option 0, all three do.
					Configuration activeConf = getActiveConfiguration();
					for (Configuration conf : getConfigurations()) {
						conf.enableComponentInConfiguration(comp.getCompID(), (enableInAll || conf == activeConf),
								1);
					}
				}

				return resultCode;
			} finally {
				idleBusyDecrement();
			}
		} finally {
			projectReadWriteLock.writeLock().unlock();
		}
	}

	
	/**
	 * Closes the current project (without possibility to interrupt the operation).
	 *
	 * @param saveProject true if the project insight shall be saved, false otherwise
	 */
	@Override
	public void close(boolean saveProject) {
		
		// A second close while one is in progress returns at once, so listeners get only one
		// closing event per close.
		if (projectClosing)
			return;
		
		try {
			// The client project is closed first; the service project is detached and closed
			// afterwards, and the finally block still clears the loaded flag and fires the closing
			// event if any step throws.
			super.close(saveProject);
			TProject serviceProject;
			if ((serviceProject = getServiceProject()) != null) {
				// The field is cleared before the service project is closed, so getServiceProject
				// already returns null to other callers while the local reference finishes the
				// shutdown.
				this.serviceProject = null;

				if (eventHandler != null) {
					// The event handler is released before Close so the service project no longer
					// calls back into this client while it shuts down; a later
					// registerEventsFromPE creates a new handler.
					serviceProject.releaseEventHandler(eventHandler);
					eventHandler = null;
				}

				try {
					synchronized (serviceProject) {
						serviceProject.Close();
					}
				} finally {
					// _release runs even when Close throws, balancing the _addRef done in
					// setServiceProject.
					serviceProject._release();
					serviceProject = null;
				}
			}
		} finally {
			projectLoadedToService = false;
			fireProjectClosing();
		}
	}

	/**
	 * Returns Element (if any) which contains information which information Service project has.
	 * 
	 * @param infoType Type of the information
	 * @param params Parameters
	 * @return Element (if any) which contains information which information
	 */
	public Element getProjectInfo(String infoType, String params) {

		// Returns null while the project closes, when there is no service project, or when the
		// wrapped text cannot be turned into an element.
		if (isProjectClosing())
			return null;

		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			long timeStampStart = System.currentTimeMillis();
			// The service answer is wrapped in a Result element so that several top-level
			// fragments still parse as one root. For example, "<A/><B/>" becomes
			// "<Result><A/><B/></Result>", whose children are A and B.
			StringBuffer sb = new StringBuffer("<Result>");
			synchronized (serviceProject) {
				sb.append(serviceProject.getProjectInfo(infoType, params));
			}
			sb.append("</Result>");
			org.jdom.Element result = UtilsXML.stringToElement(sb.toString());
			// The parsed root is detached from the document created by parsing, so the caller can
			// add it to another JDOM tree.
			if (result != null)
				result.detach();
			// Debug level bit 0x800 enables the timing printouts used throughout this class; here
			// it reports the milliseconds the service call and parsing took.
			if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
				long timeStampStarted = System.currentTimeMillis();
				System.out.println(MessageFormat.format(Messages.ProjectPEclient_Performance_Action_GetProjectInfo, infoType,
						String.valueOf(timeStampStarted - timeStampStart)));
			}
			return result;
		}

		return null;
	}

	
	/**
	 * Checks the Project and all it's components
	 * 
	 * @return integer representing the project status
	 */
	public int checkProject() {
		
		// 2 is the status returned when no service project exists; otherwise the service's own
		// check result is used. The client project is invalidated in both cases.
		int result = 2;
		
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			synchronized (serviceProject) {
			result	= serviceProject.checkProject();
			}
		}
		
		invalidate();
		return result;
	}


	/**
	 * Removes ProjectObject from the project
	 * <p>
	 * This method is giving the information to the project object in service about
	 * an object that was deleted from beans list, so that a corresponding item can be removed
	 * from the list in Service Project
	 *
	 * @param objectType  Type of the object
	 * @param customNum_OR_CPU_Name String with compID number
	 */
	public void removeProjectObject(int objectType, String customNum_OR_CPU_Name) {

		// The component number or CPU name is passed to the service as a StringBuffer. A return
		// value of 0 means the service removed nothing, and then no deletion event is fired.
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			int compID;
			synchronized (serviceProject) {
				compID	= ((TProjectWithPEAPI) serviceProject).removeProjectObject(objectType, new StringBuffer().append(customNum_OR_CPU_Name));
			}

			// inform listeners about the removed object
			if (compID != 0)
			{
				// Listeners are notified outside the synchronized block, so their handlers do not
				// run while the service project's monitor is held.
				fireProjectObjectDeleted(objectType, customNum_OR_CPU_Name);
			}
		}
	}

	
	/**
	 * Allocates and drops byte arrays covering about a quarter of the free heap above 25 MB, in
	 * chunks of at most 1073741823 bytes. Example: 125 MB free leaves 100 MB after the
	 * subtraction, shifted right by 2 gives 25 MB, which is one array; size then drops to 0 and
	 * the loop ends. A remainder of 1024 bytes or less is never allocated.
	 */
	private static void dummyAllocFreeMemory() {
		long max = Runtime.getRuntime().maxMemory();
		long size = Runtime.getRuntime().freeMemory();

		size -= 25 << 20; // 25MB is assumed to be allocated reliable by JVM

		if (size <= 0)
			return;

		size = size >> 2;
		while (size > 1024) {
			int asize;
			if (size > 1073741823) {
				asize = 1073741823;
			} else {
				asize = (int) size;
			}

			byte[] dummy = new byte[asize];
			size -= asize;
			if (asize > 0) // avoid smart compilers to omit the allocation
				dummy[0] = 0;
		}

		// The forced allocations are expected not to raise the maximum heap reported by the
		// runtime.
		assert (Runtime.getRuntime().maxMemory() <= max);
	}

	/**
	 * Measures used heap in KB for the debug bit 0x800 timing output only, as the assertion
	 * requires. Optionally waits for background jobs first, then repeats allocation and garbage
	 * collection rounds and returns the lowest value seen, or -1 if the monitor is cancelled
	 * first.
	 */
	private static long getAllocatedMemoryKB(int maxRunningJobs, boolean initialDelay, @Nullable IProgressMonitor monitor) {

		assert (PEDebug.getDebugLevel() & 0x800L) > 0L;

		long timeStampStart = System.currentTimeMillis();
		// Polls every 200 ms until no more than maxRunningJobs jobs are active. After 2100 polls,
		// about 420 seconds, it prints a failure with a stack trace and measures anyway.
		if (maxRunningJobs > 0) {
			int maxTimeout = 2100;
			while (JobsHelper.getActiveJobs().size() > maxRunningJobs) {
				if (--maxTimeout < 0) {
					System.out.println("FAILURE: Timeout on waiting for JOB finalization");
					try {
						throw new RuntimeException("Stack");
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					break;
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
		}

		// Inside this branch initialDelay is true, so the sleep is 20 seconds, halved to 10
		// seconds when jobs were waited for above. The callers in this class pass false and skip
		// it.
		if (initialDelay) {
			try {
				// wait for JVM to dispose the temporary memory used by startup
				Thread.sleep((initialDelay ? 20 : 4) * 1000 / (maxRunningJobs > 0 ? 2 : 1));
			} catch (InterruptedException e) {
			}
		}

		// The minimum over 32 rounds is kept because a single reading can include garbage not yet
		// collected. Each round sleeps 100 ms.
		long result = Long.MAX_VALUE;
		int repeat = 32; // has to be small number to avoid false positives caused by Eclipse background
							// jobs.
		try {
			while (monitor == null || !monitor.isCanceled()) {
				dummyAllocFreeMemory(); // workaround for transient heap limits causing reduce of more than 40%
										// (probably after a mark/sweep)
				dummyAllocFreeMemory(); // have to be called multiple times since the allocation may be followed by
										// another mark/sweep
				System.runFinalization();
				System.gc();
				System.gc(); // have to be called multiple times to dispose all unreachable objects before we
								// measure
				long curVal = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024;
				if (curVal < result) {
					result = curVal;
				}
				if (--repeat == 0)
					return result;

				try {
					Thread.sleep(100);
				} catch (InterruptedException e2) {
				}

			}
			// Reached only when the monitor reports cancellation; a null monitor keeps looping
			// until the 32 rounds are done.
			return -1;
		} finally {
			// The finally block prints the elapsed time whether the method returns a value, -1 or
			// throws.
			long timeStampStarted = System.currentTimeMillis();
			System.out.println(MessageFormat.format(Messages.ProjectPEclient_Performance_Service_GetAllocatedMemory,
					String.valueOf(timeStampStarted - timeStampStart)));
		}
	}

	

	
	/**
	 * Synchronizes plugin's internal model of the project with the PEService,
	 * which acts mostly as interface (proxy) to Components, which are not available
	 * here in this plugin.
	 * <p>Synchronization can take some time and thus a {@link IProgressMonitor} is
	 * given as the parameter. Than the correct synchronization process can be shown.
	 *
	 * @param monitor - ide progress monitor
	 * @return <code>true</code> if the synchronization process goes successful or
	 *         <code>false</code> if any error occurs.
	 */
	public boolean synchronizePEProject(IProgressMonitor monitor) {

		TProject re_enableAutomaticPeripheralReconnectionsForServicePrj = null;

		// Returns false during close or re-entry, so a synchronization started from an event
		// handler cannot run inside another one.
		if (isProjectClosing())
			return false;

		if (synchronizing > 0)
			return false;

		synchronizing++;
		try {
			// The busy counter covers the whole synchronization and is lowered in the finally
			// block together with the re-entry counter.
			idleBusyIncrement();

			TProject serviceProject = getServiceProject();

			// The full synchronization runs once per service project: only when the synchronized
			// flag is still false and a service project exists. Later calls take the short path at
			// the end.
			if (!synchronizedPEproject && serviceProject != null) {
				long timeStampStart = System.currentTimeMillis();
				
				if (PEDebug.isFSLdebug()) {
					Logging.log(Messages.ProjectPEclient_Debug_StartingLoadingProject + getProjectName(), null);
				}

				// The monitor is split into 55 units; only part of them are reported as worked
				// before done() closes it.
				SubMonitor subMonitor = SubMonitor.convert(monitor, 10 + 45);
				subMonitor.setTaskName(Messages.ProjectPEclient_Task_SynchronizingWithService);

				// The loaded flag is set before beans and configurations are re-attached, so code
				// that runs during the re-attach already sees the project as loaded.
				projectLoadedToService = true;
				subMonitor.worked(1);

				// Beans and configurations are attached to this project object so that their later
				// calls reach this client and its service project.
				for (Bean bean : getBeans()) {
					bean.setProject(this);
				}
				for (Configuration conf : getConfigurations()) {
					conf.setProject(this);
				}

				registerEventsFromPE();

				// Project and every bean are invalidated so that the next validate recomputes
				// their state from the newly attached service project.
				validated = false;
				for (Bean bean : getBeans()) {
					bean.invalidate();
				}

				subMonitor.worked(1);

				subMonitor.setTaskName(Messages.ProjectPEclient_Task_SynchronizingWithService);

				subMonitor.worked(2);
				subMonitor.setTaskName(Messages.ProjectPEclient_Task_SynchronizingWithService);

				subMonitor.worked(1);

				setUpdated();

				subMonitor.worked(1 + 5);

				if (PEDebug.isFSLdebug()) {
					Logging.log(MessageFormat.format(Messages.ProjectPEclient_Debug_ProjectLoadedSuccessfully, getProjectName()), null);//$NON-NLS-1$
					if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
						long timeStampStarted = System.currentTimeMillis();
						System.out.println(MessageFormat.format(
								Messages.ProjectPEclient_Performance_Action_ProjectLoadTime,
								String.valueOf(timeStampStarted - timeStampStart)));
					}
				}

				// The synchronized flag is set only after all steps succeeded, and before the
				// change event, so listeners reacting to fireProjectChanged already see a ready
				// project through isProjectReady.
				synchronizedPEproject = true;

				// project has been loaded, so fire event to inform everyone
				fireProjectChanged();
				// Loading itself does not make the project dirty unless a dirty state was
				// explicitly requested for after the load.
				if (!isSetDirtyAfterLoadRequested()) {
					clearDirty();
				}

				subMonitor.worked(1);
				subMonitor.done();
				return true;

			}
			// Short path for later calls: marks the project loaded, runs a non-forced validate and
			// reports whether a full synchronization has happened. Without a service project and
			// without earlier synchronization it returns false.
			projectLoadedToService = true;

			validate(false);
			return synchronizedPEproject;
		} finally {
			idleBusyDecrement();
			synchronizing--;
			if (re_enableAutomaticPeripheralReconnectionsForServicePrj != null) {
				re_enableAutomaticPeripheralReconnectionsForServicePrj.enableAutomaticPeripheralReconnections();
			}
		}
	}
	
	
	/**
	 * Installs one ServiceProjectEvents handler per service project; later calls do nothing while
	 * the handler exists. close releases it and sets the field back to null.
	 */
	public void registerEventsFromPE() {
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) == null)
			return;

		if (eventHandler == null) {
			eventHandler = new ServiceProjectEvents(this);
			synchronized (serviceProject) {
				serviceProject.setEventHandler(eventHandler);
			}
		}
	}
	
	
	/**
	 * Removes given bean from the project and from the service project.
	 *
	 * @param bean The bean to be removed
	 * @return result of the removal in the superclass
	 */
	@Override
	public boolean removeBean(Bean bean) {
		// Takes the write lock and waits for the project to become idle; the idleBusyDecrement in
		// the finally block pairs with this waitNotBusy call.
		projectReadWriteLock.writeLock().lock();
		waitNotBusy(5000, true);
		// The same type codes as in addProjectObject: 4 for a CPU, 8 for any other bean.
		int objectType = 8;
		boolean res = false;
		if (bean instanceof CPU) {
			objectType = 4;
		}
		// The service object is removed first, and the client bean is removed in the finally block
		// even if the service removal throws, so the client list is updated in every case.
		try {
			removeProjectObject(objectType, String.valueOf(bean.getCompID()));
		}
		finally {
			res = super.removeBean(bean);
			idleBusyDecrement();
			projectReadWriteLock.writeLock().unlock();
		}
		return res;
	}

	
	/**
	 * Returns all error messages
	 * 
	 * @return all error messages
	 */
	public ExpertError[] getErrorMessages() {
		// Returns null when there is no service project or its error adapter has not been created.
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			if( serviceProject.FPE_Sts.ErrAdapter == null)
			{
				return null;
			}
			return serviceProject.FPE_Sts.ErrAdapter.getAllErrorMessages();
		}
		return null;
	}
	
	
	/**
	 * Overriding the PEProject method.
	 * Write locking the PEProject.
	 * Checks the service project before doing the actual validate in client.
	 */
	@Override
	public boolean validate(boolean force) {

		boolean res = false;
		// Quick exit without locking when the project is already validated and no forced
		// validation is requested; the flag is checked again below under the locks.
		if (!validated || force) {

			projectReadWriteLock.writeLock().lock();
			try {
				// During a transaction validation is skipped and reported as false;
				// transactionCompleted ends this state.
				if(isTransactionMode()){
					return false;
				}
				synchronized (this) {
					long timeStampStart = System.currentTimeMillis();
					// Another thread may have validated the project while this one waited for the
					// locks, so the flag is checked a second time.
					if (validated && !force) {
						return false;
					}
					// Waits up to 2 seconds for the project to become idle; the following
					// idleBusyDecrement in the finally block pairs with this call.
					waitNotBusy(2000, true);
					try {
						
						TProject serviceProject;
						if ((serviceProject = getServiceProject()) != null) {
							// The service project runs its own check only when it reports one is
							// needed, using a null monitor because no progress is shown here.
							if (serviceProject.isProjectCheckNeeded())
								synchronized (serviceProject) {
									serviceProject.check(new NullProgressMonitor());
								}
						}
						
					} finally {
						idleBusyDecrement();
					}

					projectLoadedToService = true;
					// The client-side validation only runs after synchronizePEProject has
					// finished. The project name and options are first copied from the service
					// project so the superclass validates current values; before synchronization
					// the result stays false.
					if (synchronizedPEproject) {
						
						TProject serviceProject;
						if ((serviceProject = getServiceProject()) != null) {
							setProjectName(serviceProject.getProjectName());
						}
						
						
						updateProjectOptions();
						res = super.validate(force);
					}
					if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
						long timeStampStarted = System.currentTimeMillis();
						System.out.println(Messages.ProjectPEclient_Performance_Action_Updating + (timeStampStarted - timeStampStart) + " ms."); //$NON-NLS-1$
					}
				}
			} finally {
				projectReadWriteLock.writeLock().unlock();
			}

			return res;
		}
		return res;
	}
	
	
	/**
	 * Sets new name of the project and also updates the project name in the service project
	 * when it differs.
	 */
	@Override
	public void setProjectName(String projectName) {
		// A null name is ignored. Without a service project the name is not stored on the client
		// either.
		if (projectName == null) return;
		
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null)
		{
			// The comparison is made before the superclass call, so it compares against the
			// service's current name; the service is updated only when the names differ, using
			// CLIENT_PRJ_NAME to select the name field.
			boolean updateInService = !(projectName.equals(serviceProject.getProjectName()));
			super.setProjectName(projectName);
			if(updateInService)
			{
				synchronized (serviceProject) {
					serviceProject.setProjectDirAndName(CLIENT_PRJ_NAME, new StringBuffer(projectName));
				}
			}
		}
	}
	
	
	/**
	 * Updates the project options from the settings of the service project.
	 */
	public void updateProjectOptions() {

		// Copies the generation settings of the service project into the client fields. Boolean
		// service settings become the strings "true" or "false" in the client fields that hold
		// them as text.
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null)
		{
			this.setGeneratedCodeDirectory(serviceProject.FPE_Sts.EcliClient_GeneratedCodeDir.toString());
			this.setStaticCodeDirectory(serviceProject.FPE_Sts.relDestStaticCodeDirectory);
			this.setDocumentationDir(serviceProject.FPE_Sts.RelDestDocuDirectory.toString());
			this.CompiledFilesSubDir = serviceProject.FPE_Sts.RelDestBinrDirectory.toString();
			this.TemporaryDir =  serviceProject.FPE_Sts.NonEcli_RelDestTempDirectory.toString();
			
			this.mainModuleUpdate = serviceProject.FPE_Sts.MainModuleUpdate;
			this.eventModulesUpdate = serviceProject.FPE_Sts.EventModulesUpdate;
			
			this.GenerateISRs = (serviceProject.FPE_Sts.GenerateISRs? "true":"false");
			this.DeleteUnusedEvents = (serviceProject.FPE_Sts.DeleteUnusedEvents? "true":"false");
			this.overwriteComponentDrivers = serviceProject.FPE_Sts.OverWriteBeanDrivers;
			
			this.ReviewCodeGenChanges = (serviceProject.FPE_Sts.ReviewCodeGenChanges? "true":"false");
			this.ReviewCommentChanges = (serviceProject.FPE_Sts.ReviewCommentChanges? "true":"false");
			this.RenamePeripheries = (serviceProject.FPE_Sts.CnfRenamePeripheries? "true":"false");
			this.Autodependency = (serviceProject.FPE_Sts.CnfAutodependency? "true":"false");
			// The next component ID only moves up. With service 12 and client 9 it becomes 12;
			// with service 5 and client 9 it stays 9. modifyCompID instead assigns the service
			// value in every case.
			int newID = serviceProject.FPE_Sts.ProjectCompNumb;
			if(newID >newAvailableCompID)
			{
				newAvailableCompID = newID;
			}
			
			this.DelUnusedPreviouslyGenFiles = (serviceProject.FPE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles? "true":"false");
			this.DontWriteGeneratedModules = serviceProject.DontWriteGeneratedModules.toArray(); 

			this.projectStaticFilesGenerationMode = serviceProject.FPE_Sts.projectStaticFilesGenerationMode;
		}


	}

	/**
	 * Loads content of PEService from yaml text content.
	 * 
	 * @param yamlContent content of yaml that will be loaded into configuration
	 * @param flags flags that specify way of importing the content
	 * @param monitor progress monitor
	 * @return true if the content was imported successfully
	 */
	public boolean loadProject(@NonNull String yamlContent, int flags, @Nullable IProgressMonitor monitor) {
		// The custom constructor and representer let SnakeYAML build IYamlStorable objects from
		// the text.
		ItemConstructor itemConstructor = new ItemConstructor();
		ItemRepresenter itemRepresenter = new ItemRepresenter();
		
		Yaml yaml =  new Yaml(itemConstructor, itemRepresenter);
		
		IYamlStorable yamlContentObj = null;
		
		// This message is kept when the text parses but its top object is not an IYamlStorable; a
		// parse exception replaces it with the exception message.
		String errMsg = getMessages().ProjectPEclient_Error_NoYamlConfigFound;
		try {
			Object parsed = yaml.load(yamlContent);
			if (parsed instanceof IYamlStorable)
				yamlContentObj = (IYamlStorable)parsed;
		} catch (Exception e) {
			errMsg = e.getMessage();
		}
			
		// Parse failures are shown in a modal dialog and written to the log, and the project is
		// left unchanged.
		if (yamlContentObj == null) {
			MessageBoxDialog dlg = new MessageBoxDialog(getDisplay());
			dlg.setButtons(1);
			errMsg = MessageFormat.format(getMessages().ProjectPEclient_Error_LoadingContent, errMsg);
			dlg.setMessage(errMsg);
			dlg.setDialogType(4);
			dlg.openSync(true);
			LOGGER.severe(errMsg);
			return false;
		}
		StringBuffer msg = new StringBuffer();
		@Nullable
		ISharedConfiguration targetConfig;
		// Without a shared configuration nothing is imported and false is returned. The message
		// buffer created above is not returned to the caller.
		if ((targetConfig = getSharedConfiguration()) != null) {
			return importFromYaml(yamlContentObj, flags, monitor, targetConfig, msg);	
		}
		return false;
	}
		
	/**
	 * Imports YAML content into the project under the write lock. It checks each PinsProfile item
	 * against the active processor and tool version, clears components as the flags request, adds
	 * a processor if none exists, lets the service project import the content and, for bit 0x40,
	 * restores the original function order. The finally block always stores the resulting
	 * configuration back into targetConfig and fires the reload event, including after the early
	 * returns for processor errors.
	 */
	public boolean importFromYaml(@NonNull IYamlStorable yamlContent, int flags, @Nullable IProgressMonitor monitor,
			@NonNull ISharedConfiguration targetConfig, @NonNull StringBuffer errorMessage) {

		boolean res = false;

		// Generated code is cleared before the lock is taken; the code provider stays locked until
		// the finally block so nothing is generated from a half-loaded project.
		getCodeProvider().clearGenCode();

		projectReadWriteLock.writeLock().lock();
		// Waits up to 2 minutes for the project to become idle; the matching idleBusyDecrement is
		// in the finally block.
		waitNotBusy(2 * 60 * 1000, true);
		int flagsToSet = flags;
		try {
			getCodeProvider().lock();
			setProjectLoading(true);

			// The identity of the current processor is read before anything is removed. The values
			// stay empty strings when there is no active CPU or it is not a ProcessorForPinsTool.
			String currentMasterProcessor = ""; //$NON-NLS-1$
			String currentmasterVariant = ""; //$NON-NLS-1$
			String currentProcessorDBVersion = ""; //$NON-NLS-1$
			CPU activeCpu = getActiveCpu();
			if ((activeCpu != null) && (activeCpu instanceof ProcessorForPinsTool)) {
				currentMasterProcessor = ((ProcessorForPinsTool) activeCpu).getMasterToolsIdentification();
				currentmasterVariant = ((ProcessorForPinsTool) activeCpu).getCpuVariant();
				currentProcessorDBVersion = ((ProcessorForPinsTool) activeCpu).getDBVersion();

			}
			// currentProduct stays empty when no "Pins" product is registered, and then every
			// profile with a product value counts as a different tool version below.
			SwToolsProduct swToolsProduct = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
			String currentProduct = ""; //$NON-NLS-1$
			if (swToolsProduct != null) {
				currentProduct = swToolsProduct.getProductIDWithVersion();
			}

			//add original functions to memory
			@NonNull List<@NonNull String> origFunctions = getBeansCopy().stream()
					.map(bean -> bean.getFunctionName())
					.collect(Collectors.toList());
			
			// Top-level items whose ID starts with "PinsProfile" describe the processor; every
			// other item is a function, and its ID is recorded so bit 0x40 can remove just those
			// functions.
			Collection<? extends IYamlStorable> items = yamlContent.getYamlChildren();
			ArrayList<String> importedFunctions = new ArrayList<>();
			String variant = null;
			String swtoolsDataID = null;
			if (items != null) {

				for(IYamlStorable item : items){
					assert item != null;
						if(item.getYamlId().startsWith("PinsProfile")) {
							Collection<? extends IYamlStorable> yamlChildren = item.getYamlChildren();
							if (yamlChildren == null)
								continue;
							
							String masterProcessorName = null;
							String product = null;
							String processorVersion = null;
							for (IYamlStorable yamlChild : yamlChildren) {
								assert (yamlChild != null);
								// Child IDs are compared with lower-case literals such as
								// "package", "processor" and "processor_version". variant and
								// swtoolsDataID live outside the loop, so values from an earlier
								// profile stay set.
								if ("Package".toLowerCase().equals(yamlChild.getYamlId())) { //$NON-NLS-1$
									variant = yamlChild.getYamlValue();
								} else if ("mcu_data".equals(yamlChild.getYamlId())) { //$NON-NLS-1$
									swtoolsDataID = yamlChild.getYamlValue();
								} else if (("Processor").toLowerCase().equals(yamlChild.getYamlId())) { //$NON-NLS-1$
									masterProcessorName = yamlChild.getYamlValue();
								} else if (("Product").toLowerCase().equals(yamlChild.getYamlId())) { //$NON-NLS-1$
									product = yamlChild.getYamlValue();
								} else if (("processor_version").toLowerCase().equals(yamlChild.getYamlId())) { //$NON-NLS-1$
									processorVersion = yamlChild.getYamlValue();
								}
							}
							// A profile without both a package and a data ID is skipped without
							// any check.
							if (UtilsText.isEmpty(variant) || UtilsText.isEmpty(swtoolsDataID)) {
								continue;
							}
							
							assert (variant != null && swtoolsDataID != null);
							ISupportedDerivatives sd = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
							String masterToolName = sd.getMasterToolNameForVariant(variant, swtoolsDataID, masterProcessorName);
							// A processor name that maps to no installed master tool aborts the
							// import only when bit 0x10 is set; otherwise the import goes on
							// without the processor check below.
							if ((masterToolName == null) && !UtilsText.isEmpty(masterProcessorName)) {
								if (masterProcessorName != null && ((flagsToSet & 0x10) != 0)) {
									String message = MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().ProjectPEclient_Error_NoProcessorInstalled, masterProcessorName, variant);
									errorMessage.append(message + "\r\n"); //$NON-NLS-1$
									LOGGER.log(Level.SEVERE, message);	
									
									return false;
								}
							}
							
							
							
							// A known processor requires an active processor in the project, or
							// the import fails. A different processor or package only adds a
							// warning and continues.
							if (masterToolName != null) {
								if (UtilsText.isEmpty(currentMasterProcessor)) {
									String message = com.ralvelor.swtools.core.service.Messages.get().ProjectPEclient_Error_NoProcessor;
									errorMessage.append(message + "\r\n"); //$NON-NLS-1$
									LOGGER.log(Level.SEVERE, message);
									return false;
								}
								if (!currentMasterProcessor.equals(masterToolName) || !(variant.equals(currentmasterVariant))) {
									String message = MessageFormat.format(getMessages().ProjectPEclient_Error_DifferentProcessor,
											masterProcessorName, variant, currentMasterProcessor, currentmasterVariant);
									errorMessage.append(message + "\r\n"); //$NON-NLS-1$
									LOGGER.warning(message);
								}
							}
							
							
							// A version warning is built when the product differs, compared
							// ignoring case (a missing product also counts), or when processor and
							// package match but the processor database version differs.
							boolean isProcessorVariantSame = currentMasterProcessor.equals(masterToolName) && (variant.equals(currentmasterVariant));
							if (!currentProduct.equalsIgnoreCase(product)|| (isProcessorVariantSame && !currentProcessorDBVersion.equals(processorVersion))) {
								StringBuilder message = new StringBuilder();
								message.append(getMessages().ProjectPEclient_Task_LoadingConfigFromSources + ": "); //$NON-NLS-1$
								if (!currentProduct.equalsIgnoreCase(product)) {
									message.append(MessageFormat.format(getMessages().ProjectPEclient_Warning_DifferentToolVersion, product));
								} else {
									message.append(MessageFormat.format(getMessages().ProjectPEclient_Warning_DifferentProcessorDBVersion, processorVersion));
								}
								// Bit 0x80 leaves out the hint to check the generated code. The
								// same bit also suppresses user log entries and dialogs further
								// down.
								if ((flagsToSet & 0x80) == 0) {
									message.append(" " + getMessages().ProjectPEclient_Warning_CheckGeneratedCode); //$NON-NLS-1$
								}
								
								// Where the warning goes: nothing without a registered product or
								// an active processor. With bit 0x10, a log warning only if bit 4
								// is set. Otherwise with bit 2, the user log through a UI job (bit
								// 0x80 clear) or a log warning (bit 0x80 set). Without bit 2, a
								// severe log entry.
								if (swToolsProduct != null && !UtilsText.isEmpty(currentMasterProcessor)) {
									if ((flagsToSet & 0x10) != 0) {
										if ((flagsToSet & 4) != 0) {
											LOGGER.log(Level.WARNING, message.toString());
										}
									} else {
										if ((flagsToSet & 2) != 0) {
											if ((flagsToSet & 0x80) == 0) {
												@Nullable
												Display displayTmp = getDisplay();
												if (product != null && displayTmp != null) {
													UIJobHelper.runNowOrInJob(() -> UserLogger.getInstance().log(Level.WARNING, message.toString(), swToolsProduct.getProductId()),
															UtilsText.safeString(getMessages().ProjectPEclient_Task_LoadingConfigFromSources), displayTmp);
												}
											} else {
												LOGGER.log(Level.WARNING, message.toString());
											}
										} else {
											LOGGER.log(Level.SEVERE, message.toString());
										}
									}
								}
							}
							
						}
						else {
							importedFunctions.add(item.getYamlId());
						}				
				}
			}

			
			
			String errMsg = ""; //$NON-NLS-1$
			// Component handling by flags: no bit of 0x70 set runs clean(); bit 0x10 removes all
			// components; bit 0x40 removes only the functions found in the YAML. Bit 0x20 alone
			// keeps every component, so the content is merged into them.
			if ((flagsToSet & 0x70) == 0) {
				clean();
			}
			else {
				if ((flagsToSet & 0x10) != 0) {
					removeComponents(null);
				}
				else if ((flagsToSet & 0x40) != 0) {
					removeComponents(importedFunctions);
				}
			}


			StringBuffer msg = new StringBuffer();
			// If cleaning left no processor, the pins tool processor is added and initialised
			// before the service import runs.
			if (getActiveCpu() == null) {
				IComponentRepositoryCenter repositoryCenter = PEApi.getPEApplicationNonNull()
						.getComponentRepositoryCenter();
				IComponentReference pinsToolProcRef = repositoryCenter
						.getProcessorComponentReferenceForPinsTool();

				
				if (pinsToolProcRef != null) {
					activeCpu = addCpu(pinsToolProcRef, null);
					if (activeCpu != null) {
						initProcessorForPinsTool((ProcessorForPinsTool) activeCpu);
					}
				}
			}
			TProject serviceProject;
			if ((serviceProject = getServiceProject()) != null) {
				synchronized (serviceProject) {
					// The service project performs the actual import and appends warnings and
					// errors to msg.
					res = serviceProject.importFromYaml(yamlContent, flagsToSet, monitor, msg);
				}
			}
			if ((flagsToSet & 0x40) != 0){
				//restore the original order of the functions
				for (int origIdx = getCpus().size(); origIdx < origFunctions.size(); origIdx++) {
					// Restores the order saved before the import, starting after the CPUs.
					// Example: with origFunctions [cpu, A, B] and B now at index 1, origIdx 1
					// finds A at index 2 and moves it back to 1. Functions no longer present are
					// skipped.
					Bean comp = getCompByFunctionName(origFunctions.get(origIdx));
					if (comp == null){
						continue;
					}
					int newIdx = getIndexOfComponent(comp);
					if (newIdx == origIdx){
						continue;
					}
					changeComponentIndex(comp, origIdx);
				}
			}
			
			// Reports problems when the import failed or left messages; text from the service
			// replaces the generic see-log message.
			if (!res || msg.length() > 0) {
				if (!res) {
					errMsg = getMessages().ProjectPEclient_Error_SeeLogForDetails;
				}
				if (msg.length() > 0) {
					errMsg = msg.toString();
				}
				// The full text goes to the console; from here on only a shortened form may be
				// used.
				Utils_Console.logConsole(errMsg);
				errMsg = errMsg.replace("\r\n", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
				String[] errLines = errMsg.split("\n"); //$NON-NLS-1$
				// More than three lines are replaced by one summary message; four lines, for
				// example, show only the summary.
				if (errLines.length > 3) {
					errMsg = getMessages().ProjectPEclient_Error_LoadingSeveralSettings;
				}

				// The user log and the caller's errorMessage are written when dialogs are allowed
				// (bit 0x80 clear) or something was imported. The entry is a warning if the import
				// succeeded and an error otherwise.
				if (((flagsToSet & 0x80) == 0) || !importedFunctions.isEmpty() || !UtilsText.isEmpty(variant) || !UtilsText.isEmpty(swtoolsDataID)) {
					SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
					if (product != null) {
						@Nullable
						Display displayTmp = getDisplay();
						if (displayTmp != null) {
							boolean resTmp = res;
							String logMsg = errMsg.toString();
							errorMessage.append((res ? getMessages().TInspItem_WARNINGColonSpace: getMessages().TInspItem_ERRORColonSpace) 
									+ logMsg + "\r\n");
							String msgTaskLoadingConfigFromSources = UtilsText.safeString(getMessages().ProjectPEclient_Task_LoadingConfigFromSources);
							UIJobHelper.runNowOrInJob(() -> 
							UserLogger.getInstance().log(resTmp ? Level.WARNING : Level.SEVERE,
									msgTaskLoadingConfigFromSources + ": " + logMsg, product.getProductId()), //$NON-NLS-1$
									msgTaskLoadingConfigFromSources, displayTmp);
							
						}
					}
				}
				// Unless bit 0x80 is set, a modal dialog is shown: dialog type 0 with the issues
				// text if the import succeeded, type 4 with the error text if it failed.
				if ((flagsToSet & 0x80) == 0) {
					MessageBoxDialog dlg = new MessageBoxDialog(getDisplay());
					dlg.setButtons(1);
					String message = MessageFormat.format((res ? getMessages().ProjectPEclient_Info_IssuesLoadingContent: getMessages().ProjectPEclient_Error_LoadingContent), errMsg);
					dlg.setMessage(message);
					dlg.setDialogType((res ? 0 : 4));
					dlg.openSync(true);
				}
			}
		} finally {
			
			// Cleanup order: the busy counter and loading state are reset and the lock released
			// before invalidation, the code provider unlock and the save. saveConfiguration then
			// runs after the write lock is released.
			idleBusyDecrement();
			setProjectLoading(false);
			projectReadWriteLock.writeLock().unlock();
			invalidate(true);
			
			getCodeProvider().unlock();
			
			// save configuration in sharedConfiguration - when project is loaded,
			// it may be some errors before it is later reloaded - we need to keep
			// the current configuration in shared configuration
			targetConfig.getTools().setPins(saveConfiguration(new NullProgressMonitor(), 0));

			// A full load (no bit of 0x70) leaves the project clean; partial or merged loads leave
			// it dirty because its content now differs from any saved state.
			if ((flagsToSet & 0x70) == 0) {
				clearDirty();
			}
			else {
				setDirty();
			}
			fireProjectReloaded();
		}
		return res;
	}

	/**
	 * Loads the current project configuration from given shared configuration
	 * storage
	 * 
	 * @param sharedConfig the {@link ISharedConfiguration} containing the desired
	 *                     configuration
	 * @param flags        the loading flags
	 * @param monitor      progress monitor
	 * @return true if the configuration was loaded successfully
	 */
	public boolean loadProject(@NonNull ISharedConfiguration sharedConfig, int flags,
			@NonNull IProgressMonitor monitor) {
		StringBuffer msg = new StringBuffer();
		// The active CPU is expected to be a ProcessorForPinsTool or null; the cast fails for any
		// other CPU type.
		ProcessorForPinsTool activeCpu = (ProcessorForPinsTool) getActiveCpu();
		boolean res = true;
		boolean isPinsToolDisabled = false;
		SubMonitor subMonitor = SubMonitor.convert(monitor);
		subMonitor.beginTask(getMessages().ProjectPEclient_Task_LoadingConfig, 10);
		projectReadWriteLock.writeLock().lock();
		waitNotBusy(2 * 60 * 1000, true);
		setProjectLoading(true);
		// Project checking is switched off for the load to avoid checks on half-loaded data, and
		// the previous state is restored in the finally block.
		boolean projectChecking = isProjectCheckingEnabled();

		try {
			subMonitor.worked(1);
			setProjectCheckingEnabled(false);
			if (activeCpu == null) {
				IComponentRepositoryCenter repositoryCenter = PEApi.getPEApplicationNonNull()
						.getComponentRepositoryCenter();
				IComponentReference pinsToolProcRef = repositoryCenter
						.getProcessorComponentReferenceForPinsTool();
				if (pinsToolProcRef != null) {
					activeCpu = (ProcessorForPinsTool) addCpu(pinsToolProcRef, null);
					if (activeCpu != null) {
						initProcessorForPinsTool(activeCpu);
					}
				}
			}

			// Without a processor nothing can be loaded: the failure flag is set directly because
			// the assignment at the end is skipped by this return.
			if (activeCpu == null) {
				assert (false) : "Fatal error - could not create processor"; //$NON-NLS-1$
				projectLoadingFailed = true;
				return false;
			}


			StoragePinsTool settings = sharedConfig.getTools().getPins();
			ICommonConfig commonConfig = sharedConfig.getCommonConfig();
			if (settings != null) {
				try {
					// No bit of 0x70 set: with bit 0x100 the shared configuration is reloaded into
					// the existing processor; without it the project is cleaned and, when the
					// storage has no functions, a default "BOARD_InitPins" function is added.
					if ((flags & 0x70) == 0) {
						if ((flags & 0x100) != 0) {
							IMcuIdentification mcu = commonConfig.getMcuIdentification();

							String selectBoard = mcu.getBoard();
							String selectKit = mcu.getKit();

							// Empty board and kit become null on both sides, so an empty value and
							// a missing value compare as equal.
							IMcuIdentification selectMcu = McuSelectionFactory.createMcuSelectionIdentification(mcu.getMcu(), mcu.getPackage(), mcu.getSdkVersion(), UtilsText.isEmpty(selectBoard) ? null : selectBoard, UtilsText.isEmpty(selectKit) ? null : selectKit);
							
							String board = activeCpu.getUsedBoard();
							String kit = activeCpu.getUsedKit();
							
							IMcuIdentification activeMcu = McuSelectionFactory.createMcuSelectionIdentification(activeCpu.getMasterToolsIdentification(), activeCpu.getCpuVariant(), activeCpu.getSwToolsDataID(), UtilsText.isEmpty(board) ? null : board, UtilsText.isEmpty(kit) ? null : kit);
							
							// If the selected MCU differs from the active one: an active CPU with
							// no MCU only marks the pins tool as disabled; otherwise bit 0x100 is
							// dropped and the project cleaned, so the finally block fires the
							// reload event. If they match, only the components are removed and the
							// CPU stays.
							if (!selectMcu.equals(activeMcu)) {
								if (UtilsText.isEmpty(activeMcu.getMcu())) {
									isPinsToolDisabled = true;
								}
								else {
									assert false : MessageFormat.format("Project loaded with IPEProject.loadCONFIG_RELOAD flag but processor has been changed. activeCpu: {0}; sharedConfig: {1}", activeMcu, mcu); //$NON-NLS-1$
									flags &= ~0x100;
									clean();
								}
							} else {
								// reload -> removing the present components as
								// the configuration from the file can be different
								// (the present CPU object has to remain)
								removeComponents(null);
							}		
						}
						else {
							clean();
							if (settings.getFunctions().isEmpty()) {
								StoragePinsFunction function = new StoragePinsFunction("BOARD_InitPins");
								settings.setFunctions(CollectionsUtils.asList(function));
							}
						}
					} else if ((flags & 0x10) != 0) {
						// NEW -> removing the present components before loading the configuration
						removeComponents(null);
					} else if ((flags & 0x40) != 0) {
						assert (false);
					}

					TProject serviceProject;
					if ((serviceProject = getServiceProject()) != null) {
						synchronized (serviceProject) {
							// The default routing cache is cleared except on a reload with bit
							// 0x100.
							if ((flags & 0x100) == 0) {
								clearDefaultRoutingCache();
							}
							// The generateExtendedInformation preference is passed to the service
							// as a deprecated option only when it is set.
							Map<@NonNull String, @NonNull Object> deprecatedOptions = new HashMap<>();
							Boolean generateExtendedInformation = sharedConfig.getPreferences()
									.isGenerateExtendedInformationBoolean();
							if (generateExtendedInformation != null) {
								deprecatedOptions.put("generateExtendedInformation", //$NON-NLS-1$
										generateExtendedInformation);
							}

							res = serviceProject.loadProject(settings, deprecatedOptions, commonConfig, null, flags,
									subMonitor.newChild(7), msg);
						}
					}
					// The client is invalidated because the service project changed the model
					// underneath it.
					invalidate();
					subMonitor.worked(2);
					// Non-fatal messages from the service are sent to the user log through a UI
					// job; nothing is shown when no product is registered or there is no display.
					if (msg.length() > 0) {
						SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
						@Nullable
						Display displayTmp = getDisplay();
						if (product != null && displayTmp != null) {
							UIJobHelper.runNowOrInJob(() -> UserLogger.getInstance().warning(
									getMessages().ProjectPEclient_Task_LoadingConfig + ": " //$NON-NLS-1$
											+ msg.toString().trim(),
									product.getProductId()),
									UtilsText.safeString(getMessages().ProjectPEclient_Task_LoadingConfig),
									displayTmp);
						}
					}

				} finally {

					// Runs even if the service load throws: the name comes from the stored
					// settings, and only a full load (no bit of 0x70) leaves the project clean.
					setProjectName(settings.getName());
					if ((flags & 0x70) == 0) {
						clearDirty();
					} else {
						setDirty();
					}
				}
				// Labels coming from the board or kit and not defined by the user are dropped from
				// the stored profile. The loop runs backwards so removals do not shift unvisited
				// entries, and an empty list is replaced by null.
				List<StoragePinLabel> pinLabels = settings.getPinsProfile().getPinLabels();
				if (pinLabels != null) {
					int size = pinLabels.size() - 1;
					for (int i = size; i >= 0; i--) {
						StoragePinLabel pinLabel = pinLabels.get(i);
						if (pinLabel.definedInBoardOrKit && !pinLabel.definedByUser) {
							pinLabels.remove(i);
						}
					}
					if (pinLabels.size() == 0) {
						settings.getPinsProfile().setPinLabels(null);
					}
				}
			} else {
				// No stored pins settings: the project is rebuilt with one default
				// "BOARD_InitPins" pin connection component, and the result is written back into
				// the shared configuration.
				clean();

				IComponentRepositoryCenter compRepoCenter = PEApi.getPEApplicationNonNull()
						.getComponentRepositoryCenter();
				IComponentReference compRef = compRepoCenter.getPinConnectComponentReferenceForPinsTool();
				if (compRef != null) {
					Bean defaultComp = addBeanAction(compRef, null);
					if (defaultComp != null) {
						defaultComp.setName("BOARD_InitPins");
						// The callFromInitBoot option is "false" when
						// SwToolsProduct.isImxProduct() is true and "true" otherwise.
						defaultComp.setOptionsEntryString("callFromInitBoot",
								SwToolsProduct.isImxProduct() ? Boolean.FALSE.toString() : Boolean.TRUE.toString()); // $NON-NLS-1$
						// set comment into new component
						TStringList contentComments = Idea2Text
								.loadSysFileToStringList("components\\" + defaultComp.getType() + "\\description.inc");
						// The comment is taken from the description.inc file in the component
						// type's folder, if that file could be loaded.
						if (contentComments != null) {
							String[] commentArray = contentComments.toArray();
							defaultComp.setComment(commentArray);
						}
						
						
					}
				}
				settings = saveConfiguration(new NullProgressMonitor(), 0);
				sharedConfig.getTools().setPins(settings);
				IMcuIdentification mcuSelection = sharedConfig.getCommonConfig().getMcuIdentification();
				
				String mcu = mcuSelection.getMcu();
				String packageName = mcuSelection.getPackage();
				String swtools_dataID = mcuSelection.getSdkVersion();
				// The processor variant is changed only when MCU, package and SDK version are all
				// non-empty; a failure clears res through the &= operator.
				if (!UtilsText.isEmpty(mcu) && !UtilsText.isEmpty(packageName) && !UtilsText.isEmpty(swtools_dataID)) {
					res &= changeCpuVariant(activeCpu.getCompID(), mcu, packageName, swtools_dataID,
							subMonitor.newChild(2));
				}
				
				if (!sharedConfig.isEmpty()) {
					setHardcodedSettings();
				}
			}
		} finally {
			// The UUID is copied even on failure. The reload event is fired unless this was a
			// reload with bit 0x100 still set and the pins tool is enabled.
			setUUID(sharedConfig.getUUID());
			setProjectCheckingEnabled(projectChecking);
			setProjectLoading(false);
			idleBusyDecrement();
			projectReadWriteLock.writeLock().unlock();
			invalidate(true);			
			
			if ((((flags & 0x100) == 0)|| isPinsToolDisabled)) {
				fireProjectReloaded();
			}
			subMonitor.done();
		}
		// Not reached when the method returns early, which sets the failure flag itself.
		projectLoadingFailed = !res;
		return res;
	}
	
	/**
	 * Replaces the given component with a new function loaded from the given storage.
	 *
	 * @param comp the component to be replaced
	 * @param sharedConfig the shared configuration
	 * @param functionStorage storage of the function to load
	 * @return the new component or null
	 */
	public IComponent resetToStorageConfig(@NonNull Bean comp, @NonNull ISharedConfiguration sharedConfig, @NonNull StoragePinsFunction functionStorage) {
		// Replaces a function in place: a new function is created, the old one removed, the new
		// one takes the old name and index, and it then loads the given function storage. Warnings
		// are logged after the lock is released; afterwards the project is validated and the new
		// component selected.
		Bean newComp = null;
		StringBuffer errorMessage = new StringBuffer();
		projectReadWriteLock.writeLock().lock();
		try {
			newComp = addFunction();
			if(newComp != null) {
	
				// Index and name are read before removal, because they are no longer available
				// once the component is gone.
				int idx = getIndexOfComponent(comp);
				String name = comp.getFunctionName();
				
				removeBean(comp);
				
				InspItem funcNameItm = newComp.findBySymbol("FunctionName");
				if(funcNameItm != null) {
					//set new function name
					funcNameItm.setText(name);
				} 
				changeComponentIndex(newComp, idx);
				
				StoragePinsTool pinsStorage = sharedConfig.getTools().getPins();
				// An empty StoragePinsTool is used when the shared configuration has no pins
				// settings, so loadConfiguration always gets a non-null container.
				if (pinsStorage == null) {
					pinsStorage = new StoragePinsTool();
				} 
								
				newComp.loadConfiguration(pinsStorage, functionStorage, errorMessage);
			
			}
		} finally {
			projectReadWriteLock.writeLock().unlock();
		}
		if (errorMessage.length() > 0) {
			SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct("Pins"); //$NON-NLS-1$
			@Nullable
			Display displayTmp = getDisplay();
			if (product != null && displayTmp != null) {
				UIJobHelper.runNowOrInJob(() -> 
				UserLogger.getInstance().warning(getMessages().ProjectPEclient_Task_LoadingConfig + ": " + //$NON-NLS-1$
						errorMessage.toString(), product.getProductId()),
						UtilsText.safeString(getMessages().ProjectPEclient_Task_LoadingConfig), displayTmp);
			}
		}
		if (newComp != null) {
			
			//invalidate project
			invalidate(true);
			
			// Waits for validation before selecting the component, so listeners of the UI event
			// see a validated project.
			waitUntilValidated();
				
			PeripheralsPinsConfiguration.getInstance().setSelectedComponent(newComp);
			PeripheralsPinsConfiguration.getInstance().fireListeners(new UiEvent.Builder(1).setOriginator(this).build());
		}
		return newComp;
	}
	
	/**
	 * Saves the project into yaml text
	 * 
	 * @return yaml state of the project and of its components
	 */
	public @NonNull String saveProject(@Nullable IProgressMonitor monitor) {
		// Produces the project's YAML state followed by each non-CPU bean's state, each ending in
		// CRLF. The result is an empty string when there is no service project or the project has
		// not been loaded to it.
		TProject serviceProject = getServiceProject();
		StringBuilder res = new StringBuilder();
		if ((serviceProject != null) && projectLoadedToService) {
			
				res.append(serviceProject.getYamlState());
				res.append("\r\n");
				for (int i = 0; i < serviceProject.getBeanCount(); i++) {
					TCompnt comp = serviceProject.getBean(i);
					if (comp != null)
						if (!(comp instanceof TCpu)) {
							res.append(comp.getYamlState());
							res.append("\r\n");
						}

				}
			}
		String result = res.toString();
		return UtilsText.safeString(result);
	}

	
	/**
	 * Saves the project into storage
	 * 
	 * @return returns a storage of the project for Shared Configuration.
	 */
	@Override
	public @NonNull StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int flags) {
		// The service project supplies the storage once the project is loaded to it; before that
		// the superclass builds it. The project lock is held in both cases and released in the
		// finally block.
		TProject serviceProject = getServiceProject();

		lockProject();
		try {
			if ((serviceProject != null) && projectLoadedToService) {
				synchronized (serviceProject) {
					return serviceProject.saveConfiguration(monitor, flags);
				}
			}
			else {
				return super.saveConfiguration(monitor, flags);
			}
		} finally {
			unlockProject();
		}
	}

	/** set predefined symbols to WIPE tables in PE.
	 *
	 * @param symbolsTable
	 * @return  true if the symbols were set successfully <br/>
	 * 			false if there were problem sending the symbols data to the service Project
	 */
	public boolean setMacroSymbols(Hashtable<String, String> symbolsTable) {
		// Builds a SymbolsList root holding a GlobalSymbols element, with one Symbol per table
		// entry carrying its name through UtilsXML.storeXmlTextValue and a Value child;
		// LocalSymbols is always left empty.
		org.jdom.Element rootSymbols = new org.jdom.Element("SymbolsList");
		org.jdom.Element globalSymbols = new org.jdom.Element("GlobalSymbols");
		rootSymbols.addContent(globalSymbols);

		Enumeration<String> it = symbolsTable.keys();
		while(it.hasMoreElements()) {
			String symbol = it.nextElement();
			org.jdom.Element symbolElement = new org.jdom.Element("Symbol");
			globalSymbols.addContent(symbolElement);
			UtilsXML.storeXmlTextValue(symbolElement, "Name", symbol);
			org.jdom.Element el = new org.jdom.Element("Value");
			el.addContent(symbolsTable.get(symbol));
			symbolElement.addContent(el);
		}

		org.jdom.Element localSymbols = new org.jdom.Element("LocalSymbols");
		rootSymbols.addContent(localSymbols);

		// res starts at the failure code, so a missing service project returns false; only a
		// service result of 0 counts as success.
		int res = -2147467259;/* E_FAIL */
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			synchronized (serviceProject) {
				res	= serviceProject.setMacroSymbols(UtilsXML.elementToString(rootSymbols));
			}
		}

		if( res == 0)/* SUCCESS */
		{
			return true;
		}
		return false;

	}
	
	/**
	 * Performs a command on the service project
	 * 
	 * @param keyword
	 * @param parameters
	 * @param monitor
	 * @return true if the service project reported a positive result
	 */
	public boolean command(String keyword, String parameters, IProgressMonitor monitor) {
		projectReadWriteLock.writeLock().lock();
		try {
			TProject serviceProject = getServiceProject();
			if (serviceProject == null)
				return false;
			synchronized (serviceProject) {
				// Only a positive service result counts as success; 0 and negative results give
				// false.
				return serviceProject.command(keyword, parameters, monitor) > 0;
			}
		} finally {
			projectReadWriteLock.writeLock().unlock();
		}
	}
	
	
	/**
	 * Sets the active configuration in the service project and in the client project
	 *
	 */
	@Override
	public boolean setActiveConfiguration(int compID) {
		// Switching to the configuration that is already active succeeds at once, without
		// contacting the service project.
		Configuration configuration = getActiveConfiguration();
		if (configuration != null) {
			if (compID == configuration.getCompID()) {
				return true;
			}
		}
		TProject serviceProject;
		// Without a service project the switch fails and the client configuration is left
		// unchanged.
		if ((serviceProject = getServiceProject()) != null) {
			idleBusyIncrement();
			try {

				int numRunningJobs = 0;

				long allocatedMemoryStarted;
				// With debug bit 0x800 the used heap and the number of running jobs are recorded
				// before the switch to report the memory change afterwards.
				if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
					allocatedMemoryStarted = getAllocatedMemoryKB(0, false, null);
					numRunningJobs = JobsHelper.getActiveJobs().size();
				} else {
					allocatedMemoryStarted = 0;
				}

				long timeStampStart = System.currentTimeMillis();
				int result;
				synchronized (serviceProject) {
					long timeStampStart2 = System.currentTimeMillis();
					result = serviceProject.setActiveConfiguration(compID);
					if (PEDebug.isFSLdebug())
						if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
							long timeStampStarted2 = System.currentTimeMillis();
							System.out.println(MessageFormat.format(
									Messages.ProjectPEclient_Performance_Service_SetActiveConfiguration,
									String.valueOf(compID), String.valueOf(timeStampStarted2 - timeStampStart2)));
						}

				}
				// The client switches only after the service accepted the switch; any result other
				// than E_FAIL counts as accepted.
				if (result == -2147467259 /* E_FAIL */) {
					return false;
				}

				super.setActiveConfiguration(compID);

				if (PEDebug.isFSLdebug())
					if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
						long timeStampFinished = System.currentTimeMillis();
						System.out.println(
								MessageFormat.format(Messages.ProjectPEclient_Performance_Action_SetActiveConfiguration,
										String.valueOf(compID), String.valueOf(timeStampFinished - timeStampStart)));

						// The measurement waits until the job count is back to the value recorded
						// before the switch, so the reported difference is not inflated by jobs
						// started in the meantime.
						long curAllocatedKB = getAllocatedMemoryKB(numRunningJobs, false, null);
						System.out.println(Messages.ProjectPEclient_Performance_Action_MemoryAllocatedConfigurationSwitched
								+ (curAllocatedKB - allocatedMemoryStarted) + " Kbytes (" + allocatedMemoryStarted + " -> "
								+ curAllocatedKB + ")");
					}
			} finally {
				idleBusyDecrement();
			}
			return true;
		}
		return false;

	}

	@Override
	public boolean isBusy() {
		return super.isBusy();
	}
	
	
	/**
	 * Sets the Project from the Project Service
	 */
	public void setServiceProject(TProject project) {
		// A null project is ignored. The reference count taken here is released in close, and the
		// back-reference lets the service project reach this client.
		if (project == null)
			return;
		serviceProject = project;
		synchronized (serviceProject) {
			serviceProject._addRef();
		}
		project.setClientProject(this);
	}
	
	/**
	 * Returns the Project from the Project Service
	 */
	public TProject getServiceProject() {
		return serviceProject;
	}
	
	/**
	 * Returns true if the validation process is active
	 */
	@Override
	public boolean isProjectCheckingEnabled() {
		// With a service project, checking is enabled only when both the client and the service
		// allow it; without one, the client value decides.
		boolean checking = super.isProjectCheckingEnabled();

		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			if (checking && !serviceProject.ProjectCheckDisabled) {
				return true;
			}
			return false;
		}
		return checking;
	}
	
	/**
	 * Sets only the service project's flag; enabling also invalidates the client so that a check
	 * runs on the next validation.
	 */
	public void setProjectCheckingEnabled(boolean checkingEnabled) {
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			serviceProject.ProjectCheckDisabled = !checkingEnabled;
		}
		if (checkingEnabled) {
			invalidate();
		}
	}

	/**
	 * Returns the code generation reference, from the service project if there is one
	 *
	 * @return the code generation reference
	 */
	@Override
	public int getCodeGenReference() {
		// The service project's value takes precedence while one is attached.
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			return serviceProject.getCodeGenReference();
		}
		return super.getCodeGenReference();
	}

	/**
	 * Sets the code generation reference also in the service project
	 *
	 * @param codeGenReference the code generation reference
	 */
	@Override
	public void setCodeGenReference(int codeGenReference) {
		// Stored on both sides so the value stays consistent if the service project is detached
		// later.
		super.setCodeGenReference(codeGenReference);
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			serviceProject.setCodeGenReference(codeGenReference);
		}
	}

	/**
	 * Changes the processor variant under the write lock and the service's codeGenerationLock, so
	 * it cannot overlap with a generate job. Generated code is cleared before and the code
	 * provider invalidated after, even if the change throws.
	 */
	@Override
	public boolean changeCpuVariant(int cpuCompID, @NonNull String newComponentType, @NonNull String variantName, @NonNull String swtools_dataID, @Nullable IProgressMonitor monitor) {
		getCodeProvider().clearGenCode();
		projectReadWriteLock.writeLock().lock();
		try {
			TProject serviceProject;
			if ((serviceProject = getServiceProject()) != null) {
				synchronized (serviceProject.FPE_Sts.codeGenerationLock) {
					return super.changeCpuVariant(cpuCompID, newComponentType, variantName, swtools_dataID, monitor);
				}
			}
			assert false;
			return super.changeCpuVariant(cpuCompID, newComponentType, variantName, swtools_dataID, monitor);
		} finally {
			projectReadWriteLock.writeLock().unlock();
			getCodeProvider().invalidate();
		}
	}

    /**
     * Validates the expansion header on the board in the service project
     *
     * @param expansionHeaderStorage storage of the expansion header
     * @return the validated expansion header or null
     */
    public @Nullable ExpansionHeader validateBoardExpansionHeader(@NonNull StorageExpansionHeader expansionHeaderStorage) {
        // Returns null when no service project is attached.
        TProject serviceProject = getServiceProject();
        return serviceProject != null ? serviceProject.validateExpansionHeaderOnBoard(expansionHeaderStorage) : null;
    }

	/** 
	 * Validates the expansion board in the service project
	 */
    public boolean validateExpansionBoard(@NonNull StorageExpansionBoard expansionBoardStorage, @Nullable List<@NonNull String> errorMessages){
	    // Returns false when no service project is attached.
	    TProject serviceProject = getServiceProject();
		return serviceProject != null && serviceProject.validateExpansionBoard(expansionBoardStorage, errorMessages);
	}
	
	/**
	 * Loads the adapters from the service project on first use; while the loaded list is empty,
	 * each call asks the service again. A service project must be attached.
	 */
	protected @NonNull List<@NonNull StorageExpansionBoard> getExpansionCompatibilityAdapters() {
		if (expansionCompatibilityAdapters.isEmpty()) {
			// provide lazy initialization
			// this way the adapter is created only if it is really needed
			expansionCompatibilityAdapters = getServiceProject().loadExpansionCompatibilityAdapters();
		}
		return expansionCompatibilityAdapters;
	}

	/** 
	 * Returns the expansion header of a compatibility adapter for the given header and header connection
	 */
    public @Nullable StorageExpansionHeader getCompatibileExpansionAdapterHeader(@NonNull String headerId, @NonNull String headerConnectionId) {

		// Picks the first header whose ID equals headerConnectionId among adapters whose header
		// connection refers to headerId, or null if there is none.
		Optional<StorageExpansionHeader> result = getExpansionCompatibilityAdapters().stream()
				.filter(adapter -> headerId.equals(adapter.getHeaderConnection().getHeaderId()))
				.flatMap(adapter -> adapter.getExpansionHeaders().stream())
				.filter(header -> headerConnectionId.equals(header.getId())).findFirst();
		return result.orElse(null);
	}


	/**
	 * Modifies the position of the bean within the beans collection.
	 * Calls the super method and then modifies also the position of the component in the 
	 * correct list in the Service.
	 * @param comp Bean to move
	 * @param index New position of the bean
	 */
	@Override
	public void changeComponentIndex(Comp comp, int index) {
	
		// Moves the component in the client list first, then moves its service node within the
		// matching service list: CPUs, beans or configurations. Other Comp types only move on the
		// client.
		super.changeComponentIndex(comp, index);
		
		TObjectList PrjNodeList;
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			if (comp instanceof CPU) {
				PrjNodeList = serviceProject.getFCpuList();
			}
			else if (comp instanceof Bean) {
				PrjNodeList = serviceProject.getFBeanList();
				// The client index counts CPUs before beans, but the service bean list does not.
				// With one CPU, client index 3 becomes service index 2.
				index -= getCpus().size();
			}
			else if (comp instanceof Configuration) {
				PrjNodeList = serviceProject.getFCnfgList();
			}
			else
				return;

			CompClient compClient = (CompClient) comp.getSuperClassHelper();
			TPrjNode serviceComp = compClient.getServiceComp();

			TPrjNode Prj_Node;
			int ind;
			// Searches from the end for the node linked to this component; when it is not found
			// the service list is left unchanged.
			for (ind = PrjNodeList.count(); ind-- > 0;) {
				Prj_Node = (TPrjNode) PrjNodeList.get(ind);
				if (Prj_Node == serviceComp)
					break;
			}
			if (ind < 0)
				return;
			try {
				// The target is clamped to the last position, so index 7 in a list of 4 moves to
				// 3. An index that still fails, such as a negative one, is ignored.
				PrjNodeList.move(ind, Math.min(index, (PrjNodeList.count() - 1)));
			} catch (IndexOutOfBoundsException e) {
			}

			return;
		}
	}

	
	@Override
	public ICpuHWProxy getHWProxy() {
		// Created on first use; the local copy keeps the method returning the instance it read or
		// created.
		ICpuHWProxy hwProxyLoc = hwProxy;
		if(hwProxyLoc == null) {
			hwProxyLoc = hwProxy = new CpuHWProxyClient(this);
		}
		return hwProxyLoc;
	}
	
	
	/**
	 * Overridden method for multiple-step change
	 */
	@Override
	public void transactionBegin(String transactionName) {
		// Service-side checks are switched off while a transaction runs, matching the client's
		// transaction mode, in which validate returns false.
		projectReadWriteLock.writeLock().lock();
		try {
			super.transactionBegin(transactionName);

			TProject serviceProject;
			if ((serviceProject = getServiceProject()) != null) {
				serviceProject.ProjectCheckDisabled = true; /* do not check any more */
			}
		} finally {
			projectReadWriteLock.writeLock().unlock();
		}

	}

	/**
	 * Overridden method for multiple-step change
	 */
	@Override
	public boolean transactionCompleted() {
		projectReadWriteLock.writeLock().lock();
		try {
			TProject serviceProject;
			if ((serviceProject = getServiceProject()) != null) {
				// The service flag is cleared before the superclass completes the transaction, so
				// checks triggered by that completion run on the service side.
				serviceProject.ProjectCheckDisabled = false; 
			}

			return super.transactionCompleted();
		} finally {
			projectReadWriteLock.writeLock().unlock();
		}
	}

	/**
	 * Checks, if the clientProject is Loaded succesfully to the service and is synchronized.
	 */
	public boolean isProjectReady() {
		// True only after the project was both loaded to the service and fully synchronized.
		if (projectLoadedToService)
			if (synchronizedPEproject)
				return true;

		return false;
	}
	
	
	@Override
	public byte getCompStatus(@NonNull String componentID) {
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			// Linear search of the service beans by ID; when no service bean matches, the
			// superclass status is used.
			for (int i = 0; i < serviceProject.getBeanCount(); i++) {
				TCompnt compS = serviceProject.getBean(i);
				if (compS != null)
				{
					if (componentID.equals(compS.getID())) {
						return compS.getStatus();
					}
				}
			}
		}
		return super.getCompStatus(componentID);
	}
	
	
	/**
	 * Clears the project errors in the service project and also the errors of the given owner type
	 * when it is not 0.
	 * 
	 * @param type owner type of the errors to clear
	 */
	public void clearErrors(int type) {
		// Error owners 512 and 256 are always cleared; a type of 0 adds no further owner. The
		// error adapter must exist when a service project is attached.
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			serviceProject.FPE_Sts.ErrAdapter.clearErrorsForOwner(512, "", null);
			serviceProject.FPE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
			if (type != 0) {
				serviceProject.FPE_Sts.ErrAdapter.clearErrorsForOwner(type, "", null);
			}
		}
	}
	
	
	/**
	 * Setting the relative project directory is not supported by this project.
	 * @param directory
	 */
	public void setProjectRelDirectory(String directory) {
		// Assertion-enabled runs fail here; otherwise the call does nothing.
		assert (false);
	}
	
	
	/**
	 * Replaces the first matching entry in compIDs under that list's monitor; the int arguments
	 * are boxed for the comparison. The next available ID is then set to the service's counter,
	 * which can also lower it.
	 */
	public void modifyCompID(int oldCombNumb, int newCombNumb) {
		synchronized(compIDs) {
			for(int i = 0; i < compIDs.size(); i++) {
				if(compIDs.get(i).equals(oldCombNumb)) {
					compIDs.set(i, newCombNumb);
					break;
				}
			}
		}
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			int newID = serviceProject.FPE_Sts.ProjectCompNumb;
			newAvailableCompID = newID;
		}
	}
	
	@Override
	public boolean initProcessorForPinsTool(@NonNull ProcessorForPinsTool processor) {
		// The superclass initialises the processor first; true is returned only when the service's
		// target processor implements IProjectProcessorComponent and was attached to it.
		super.initProcessorForPinsTool(processor);
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			TCpu targetCPU = serviceProject.getTargetProcessor();
			if (targetCPU != null) {
				if(targetCPU instanceof IProjectProcessorComponent) {
					processor.setServiceProjectProcessorComponent((IProjectProcessorComponent) targetCPU);
					return true;
				}
			}
		}
		return false;
		
	}
	
	
	public void initRapSessionDataInService() {
		TProject serviceProject;
		if ((serviceProject = getServiceProject()) != null) {
			serviceProject.initRapSessionData();
		}
	}

	/**
	 * Returns the messages of the service project, or the default messages
	 *
	 * @return messages
	 */
	public com.ralvelor.swtools.core.service.@NonNull Messages getMessages() {
		// Falls back to the default messages when no service project is attached.
		TProject project = getServiceProject();
		return project != null ? project.getMessages() : com.ralvelor.swtools.core.service.Messages.get();
	}

	/**
	 * Returns the cores of the active processor
	 *
	 * @return cores of the active processor, empty if there is no active processor
	 */
	public IProjectProcessorComponent.@NonNull ProcessorCoreDescr @NonNull [] getCoresList() {
		// Returns an empty array rather than null when there is no active CPU.
		@Nullable ProcessorForPinsTool cpu = (ProcessorForPinsTool) getActiveCpu();
		if(cpu == null) {
			return new IProjectProcessorComponent.@NonNull ProcessorCoreDescr [0];
		}
		return cpu.getCoresList();
	}

	/**
	 * Generates source files for one core, or for all cores when coreId is null, in a background
	 * Job guarded by the project lock and the service's codeGenerationLock. The file contents go
	 * into outGenSrcFiles, keyed as the service returned them. The caller waits for the job with a
	 * time limit, and a validation recheck is requested afterwards.
	 */
	@SuppressWarnings("null")
	public @NonNull
	ISourceFileGenerationStatus generate(@Nullable String coreId, @Nullable IProgressMonitor monitor, @NonNull Map<@NonNull String, @NonNull String> outGenSrcFiles) {

		// Returned when the project is not loaded to the service or is closing, and also by the
		// job when no target processor exists.
		ISourceFileGenerationStatus errStatus = SourceFileProviderFactory
				.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, getMessages().ProjectPEclient_CodeGenFailedPinsNotInitialized);

		// One-element holder written by the job and read by the waiting caller after join.
		final @NonNull ISourceFileGenerationStatus res[] = new ISourceFileGenerationStatus[1];

		if (projectLoadedToService && !isProjectClosing()) {
			Job job = new Job("Generate code") { //$NON-NLS-1$
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					// The project is validated before the lock is taken, so generation works on
					// current data.
					validate(false);

					lockProject();

					try {
						TProject serviceProject;
						if ((serviceProject = getServiceProject()) != null) {
							TProcessorForPinsTool targetCPU = (TProcessorForPinsTool) serviceProject.getTargetProcessor();
							if (targetCPU == null) {
								res[0] = errStatus;
								return Status.OK_STATUS;
							}
							Map<@NonNull String, @NonNull String> genFiles = new HashMap<>();
							ISourceFileGenerationStatus status;

							// Holding codeGenerationLock keeps changeCpuVariant from swapping the
							// processor during generation. Cancellation is checked before and
							// after the core selection.
							synchronized (serviceProject.FPE_Sts.codeGenerationLock) {
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}

								IProjectProcessorComponent.@NonNull ProcessorCoreDescr[] cores = targetCPU.getCoresList();
								// Only the requested core is enabled. With cores [c0, c1] and
								// coreId c1, c0 is disabled and c1 enabled. An unknown ID leaves
								// every core disabled and ends with a FATAL status.
								boolean coreFound = coreId == null;
								for (IProjectProcessorComponent.@NonNull ProcessorCoreDescr core : cores) {
									boolean enabled = coreId == null || coreId.equals(core.id);
									core.setEnabled(enabled);
									if (enabled)
										coreFound = true;
								}
								if (!coreFound) {
									LOGGER.severe(MessageFormat.format("No such {0} core found in {1} processor (check manifest and cores_info.xml), could not generate.", coreId, targetCPU.getMasterToolProcessorName())); //$NON-NLS-1$
									res[0] = SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, MessageFormat.format(getMessages().ProjectPEclient_CodeGenFailedCoreNotFound, coreId, targetCPU.getMasterToolProcessorName()));
									return Status.OK_STATUS;
								}

								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								// Existing dependencies are imported when generating for a core
								// other than the first one listed.
								boolean importExistingDepencences = coreId != null && cores.length>0 && !coreId.equals(cores[0].id);
								status = targetCPU.generateCode(genFiles, importExistingDepencences);

							}
							// Files written by the service are read into the map, empty ones
							// skipped, and then deleted, or scheduled for deletion at exit if
							// deleting fails.
							for (Map.Entry<@NonNull String, @NonNull String> genFile : genFiles.entrySet()) {
								String key = genFile.getKey();
								File file = new File(UtilsFile.convertToOSPathFormat(UtilsText.safeString(genFile.getValue())));
								@NonNull
								String path = file.getAbsolutePath();
								String content = UtilsFile.readFileToString(path, null);
								if (!UtilsText.isEmpty(content)) {
									String name = file.getName();
									assert (name != null);
									assert (content != null);
									outGenSrcFiles.put(key, content);
								}
								if (!file.delete()) {
									file.deleteOnExit();
								}
							}
							ISourceFileGenerationStatus configStatus = getConfigStatus();
							// The more severe status wins, compared by enum ordinal. For example,
							// a configuration warning overrides a plain OK generation status.
							res[0] = ((configStatus.getStatus().ordinal() > status.getStatus().ordinal())? configStatus :status);
							return Status.OK_STATUS;
						}

					} finally {
						unlockProject();
					}
					res[0] = errStatus;
					return Status.OK_STATUS;
				}
			};
			job.setRule(getJobScheduleRule());
			job.setPriority(Job.SHORT);
			job.setUser(false);
			job.schedule();
			try {
				// The wait is limited to 50000 ms; setting the named system property replaces it
				// with 0.
				int timeout = 50000;
				if (SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.codegenscript.timeout.disable")) { //$NON-NLS-1$
					timeout = 0;
				}
				// A timeout or interrupt gives a FATAL status. A cancellation only logs in debug
				// mode and keeps whatever the job stored, or the canceled status when it stored
				// nothing.
				if (!job.join(timeout, monitor)) {
					String message = getMessages().ProjectPEclient_CodeGenFailedTooLong;
					LOGGER.warning(message);
					res[0] = SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, message);
				}
			} catch (InterruptedException e) {
				String message = getMessages().ProjectPEclient_CodeGenInterrupted;
				LOGGER.warning(message);
				res[0] = SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.FATAL, message);
			} catch (OperationCanceledException e) {
				if (PEDebug.isFSLdebug())
					LOGGER.info("generation job canceled"); //$NON-NLS-1$
			}
			@Nullable
			Display displayTmp = getDisplay();
			if (displayTmp != null) {
				// The validation service is asked to re-check in a UI job whenever a display
				// exists, whatever the generation outcome.
				UIJobHelper.runUIJobSystem(() -> {
					IValidationService service = ValidationEngineFactory.getValidationService();
					service.recheck();
				}, "Validation service re-check", displayTmp); //$NON-NLS-1$
			}
			ISourceFileGenerationStatus result = res.length > 0 ? res[0] : null;
			return result != null ? result
					: SourceFileProviderFactory.buildGenerationStatus(
							ISourceFileGenerationStatus.GenerationStatus.FATAL,
							getMessages().ProjectPEclient_CodeGenFailedCanceled);
		}

		return errStatus;
	}

	/**
	 * Returns configuration status, i.e. any warnings about conf.errors
	 * 
	 * @return configuration status
	 */
	@NonNull
	ISourceFileGenerationStatus getConfigStatus() {
		// Collects the functions whose status is 1 or 2; for example, two such functions A and B
		// give one WARNING naming "A, B". With none, an OK status is returned.
		Collection<String> errComps = new ArrayList<>();
		for (Bean comp : getComponents()) {
			byte compStatus = comp.getStatus();
			if (compStatus != 1 && compStatus != 2) {
				continue;
			}
			errComps.add(comp.getFunctionName()); 
		}
		if (!errComps.isEmpty()) {
			String message = MessageFormat.format(getMessages().ProjectPEclient_ConfigErrorsGenCodeNotComplete, String.join(", ", errComps)); //$NON-NLS-1$
			return SourceFileProviderFactory.buildGenerationStatus(ISourceFileGenerationStatus.GenerationStatus.WARNING, message);
		}
		return SourceFileProviderFactory.buildGenerationOKStatus();
	}

	/**
	 * Never prompts to save the project on close
	 * @return never prompt
	 */
	public int promptToSaveOnClose() {
		return 0;
	}

	public @Nullable StorageExternalUserSignals getExternalUserSignalsStorage() {
		return externalUserSignals.getStorage();
	}

	/**
	 * Requires a service project with a target processor. Returns an empty map while the pins
	 * model is not loaded. Each parallel routing is kept only when its signal resolves and whether
	 * it is routed in the selected function equals filterRouted, so true keeps routed signals and
	 * false keeps unrouted ones.
	 */
	public @NonNull Map<@NonNull IRoutingConfigurationInfo, @NonNull IProcessorRoutableDevice> getParallelRouting(
			@NonNull IRoutingConfigurationInfo routingConfigurationInfo, boolean filterRouted) {

		Map<@NonNull IRoutingConfigurationInfo, @NonNull IProcessorRoutableDevice> result = new HashMap<>();
		TProject tProject = this.getServiceProject();
		TCpu targetProcessor = tProject.getTargetProcessor();
		assert targetProcessor != null;
		IPinsModel pinsModel = targetProcessor.getPinsModelIfLoaded();
		String pinSignal = routingConfigurationInfo.getPinSignal();
		if(pinsModel != null) {
			Collection<@NonNull IRoutingConfigurationInfo> parallelRoutings = pinsModel.getParallelRouting(pinSignal, routingConfigurationInfo.getPeripheralInstanceId(), routingConfigurationInfo.getPeripheralSignalId(), routingConfigurationInfo.getChannelId(), routingConfigurationInfo.getDirection());
			for (IRoutingConfigurationInfo parallelRouting : parallelRoutings) {
				IProcessorRoutableDevice parallelSignal = getRoutableSignal(parallelRouting);
				if(parallelSignal != null && filterRouted == isRoutedInSelectedFunction(parallelSignal)) {
					result.put(parallelRouting, parallelSignal);
				}
			}
			return result;
		}
		return result;
	}
	
	boolean isRoutedInSelectedFunction(@NonNull ICPUDeviceWithImage device) {
		// Without a selected component every device counts as not routed.
		PeripheralsPinsConfiguration peripheralsPinsConfiguration = PeripheralsPinsConfiguration.getInstance();
		IComponent selectedComponent = getSelectedComponent();
		if (selectedComponent != null) {
			return peripheralsPinsConfiguration.isDeviceUsedByFunction(device, selectedComponent);
		}
		return false;
	}
	
	private @Nullable IProcessorRoutableDevice getRoutableSignal(
			@NonNull IRoutingConfigurationInfo routingConfiguration) {
		
		// Resolves the pin by its default name and returns the routable signal with matching
		// peripheral and signal IDs. Objects.equals lets two null channel IDs match; null is
		// returned when nothing matches.
		String pinSignal = routingConfiguration.getPinSignal();
		if(pinSignal != null) {
			ICpuPin pin = getHWProxy().getPinFromDefaultName(pinSignal);
			if (pin != null) {
				Collection<@NonNull IProcessorRoutableDevice> routableSignals = pin.getRoutableSignals();
				for (IProcessorRoutableDevice device : routableSignals) {
					if(device.getPeripheralId().equals(routingConfiguration.getPeripheralInstanceId()) &&
							device.getPeripheralSignalId().equals(routingConfiguration.getPeripheralSignalId()) &&
							Objects.equals(device.getChannelId(), (routingConfiguration.getChannelId()))) {
						return device;
					}
				}
			}
		}
		return null;
	}


	
	/** Loads the global options into the service project
	 */
	protected void setHardcodedSettings() {
		// Requires an attached service project; the global options are loaded with a null
		// argument.
		getServiceProject().loadGlobalOptions(null);
	}
	
}
