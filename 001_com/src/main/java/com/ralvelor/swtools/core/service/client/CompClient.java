package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PECoreActivator;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.PEinterface.items.events.IPEInspectorListItemEventListener;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.service.components.TCompPred;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.items.TPropList;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.shared.TXMLDOC_Storage;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.Element;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents client side of the remote component/bean that is stored as part of a project
 * received from the project server.
 * @see ProjectPEclient
 *
 */
public class CompClient extends IPEProjectObject implements IPEInspectorListItemEventListener {

	/**
	 * Local component mirrored from the node; setName, setValue, setServiceComp and validate
	 * dereference it without a check, so setComponent must run before them.
	 */
	private Comp component;
	/**
	 * This is client service representative used for the communication with the server.
	 */
	private TPrjNode serviceComp;
	/**
	 * Service-side project taken from a ProjectPEclient in setProject; its client project supplies
	 * the lock used by writes, and it is null when the project is not a client project.
	 */
	private TProject serviceProject;
	/** This variable is used during the items registration phase to prevent other
	 * registration from an already running registration process
	 */
	private boolean itemsRegistrationInProgress = false;

	/**
	 * Also makes the component the owner of its current property list; a null component throws
	 * here.
	 */
	public void setComponent(Comp component) {
		this.component = component;
		InspList list = component.getProperties();
		list.setOwner(component);
	}




	/**
	 * The argument only counts while no component is attached; otherwise compID copies the
	 * component's ID, so with a component holding 7, setCompID(3) stores 7.
	 */
	public void setCompID(int compID)
	{
		this.compID = this.component == null ? compID : this.component.getCompID();
	}



	public void forceSetCompID(int forcedCompID)
	{
		// The forced value is stored here and pushed to the attached component as well, unless
		// the component already holds it (its own forceSetCompID calls this one).
		this.compID = forcedCompID;
		if (this.component != null && this.component.getCompID() != forcedCompID)
			this.component.forceSetCompID(forcedCompID);
	}



	/**
	 * Only TCompPred nodes can change their ID, and other nodes return false. The ID is accepted
	 * when it is zero or negative, when there is no project, or when checkCompID returns it
	 * unchanged. The server node is updated first, then the local component, then the project
	 * client's mapping from the old ID to the new one.
	 */
	public boolean changeCompID(int newCompID) {
		if(this.serviceComp instanceof TCompPred) {
			// get project
			IPEProject projectPE = this.getProject();
			// reject the ID if the project does not accept it unchanged
			if(newCompID > 0 && projectPE != null && projectPE.checkCompID(newCompID, false) != newCompID)
				return false;
			
			// change server comp ID
			TCompPred serviceComp = (TCompPred)this.serviceComp;
			serviceComp.set_comp_numb(newCompID);

			// Read before the client update so that modifyCompID receives the previous ID rather
			// than the new one.
			int oldCompID = this.compID;
			// apply on client side
			this.component.forceSetCompID(newCompID);

			// apply on project client
			if (projectPE instanceof ProjectPEclient)
				((ProjectPEclient)projectPE).modifyCompID(oldCompID, newCompID);
			return true;
		}
		return false;
	}



	/**
	 * Yields 0 with no component attached, while ID() reads the base-class value through super.
	 */
	@Override
	public int getCompID()
	{
		return this.component == null ? 0 : this.component.getCompID();
	}


	public String getType()
	{
		return this.component == null ? "" : this.component.getType();
	}



	/**
	 * Only asserts; with assertions disabled the call does nothing and the type keeps following
	 * the component.
	 */
	public void setType(String type)
	{
		assert(false);    // CompClient's type cannot be modified from client side!
	}



	public String ID() {
		return String.valueOf(super.getCompID());
	}



	public String getName()
	{
		if (this.serviceComp != null)
			return this.serviceComp.getNodeName();
		return "";
	}


	/**
	 * The rename is sent to the project as the command "renameComp" with the payload
	 * "<id>;<name>", so ID 12 and name Timer give "12;Timer". getName then reads the new name from
	 * the node.
	 */
	public void setName(String name) {
		ProjectPEclient projectClient = (ProjectPEclient)this.component.getProject();
		if (projectClient != null)
			projectClient.command("renameComp", String.valueOf(this.getCompID()) + ";" + name, new NullProgressMonitor());
	}



	/**
	 * The whole body runs under the component's mutex. It returns null in transaction mode 2, when
	 * no node is attached, or when the value is neither a String nor an Element; otherwise it
	 * returns the root element of the server's answer, or null if there is no answer.
	 */
	public Element setValue(String itemSymbol, Object value) {
		synchronized (this.component.getMutex()) {

		if (this.getTransactionMode() == 2)
			return null;
		
		// When a project is bound but no node is attached yet, it waits up to 10000 ms for the
		// project to update, which may attach the node before the check below.
		if(this.serviceComp == null && this.serviceProject != null){

			ProjectPEclient projectClient = (ProjectPEclient)this.component.getProject();
			if(projectClient != null){
				//! Synchronize the project.
				projectClient.waitForUpdated(false, 10000);
			}
		}

		if (this.serviceComp != null)
		{

			long timeStampStart = System.currentTimeMillis();

			StringBuffer param = new StringBuffer();
			if (value instanceof String)
				param.append((String)value);
			else if (value instanceof Element) {
				param.append(UtilsXML.elementToString((Element)value));
				try {         	
					String converted = new String(param.toString().getBytes("UTF-8"), "UTF-8");
					param.setLength(0);
					param.append(converted);
				} catch (UnsupportedEncodingException e) {e.printStackTrace();}
			}
			else {
				PECoreActivator.logAppend(4, Messages.CompClient_SetValueUnknownObjectClass);
				return null;
			}

			TXMLDOC_Storage answer = null;
			// The server call holds the client project's write lock, and the finally block
			// releases it even if setValueXML throws.
			this.serviceProject.getClientProject().lockProjectWrite();
			try {
				answer = this.serviceComp.setValueXML(itemSymbol, UtilsText.safeToString(param));
			}
			finally{
				this.serviceProject.getClientProject().unlockProjectWrite();
			}

			Element result = null;
			if (answer != null)
				result = answer.getContent().getRootElement();
			
			// Timing is printed only when debug bit 0x800 is set and at least 1 ms elapsed.
			if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
				// Measure timing data if requested
				long timeStampStarted = System.currentTimeMillis();				
				if (timeStampStarted - timeStampStart > 0L)
					System.out.println(MessageFormat.format(Messages.CompClient_PerfMeasure_SetValueTook, Long.toString(timeStampStarted - timeStampStart), itemSymbol, value.toString()));
			}

			return result;
		}
		else
			return null;
		}
	}



	/**
	 * Items are registered again only when the service project actually changes and a node is
	 * already attached; failures are printed, not thrown. A project that is not a ProjectPEclient
	 * detaches the node and clears the service project.
	 */
	@Override
	public void setProject(IPEProject project) {
		super.setProject(project);
		if (project instanceof ProjectPEclient) {
			TProject serviceProject = ((ProjectPEclient)project).getServiceProject();
			if (serviceProject != this.serviceProject) {
				this.serviceProject = serviceProject;
				//! If service component already exists the items have to be registered
				if (this.serviceComp != null)
					try {
						this.registerItemsFromPExService();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
		else {
			//! If the new project doesn't represent the client side
			//! then detach this component from the client service component.
			this.unregisterServiceEvents();
			this.serviceProject = null;
		}
	}



	/**
	 * The flag blocks nested runs. It returns false if a run is in progress or the node is not a
	 * TCompnt, and returns true without changes in transaction mode 2. Otherwise the component's
	 * properties are replaced by the node's PropList, owned by the component. The finally block
	 * clears the flag on every exit, early returns included.
	 */
	private boolean registerItemsFromPExService() throws Exception {
		if(this.itemsRegistrationInProgress)
			return false;
		try {
			this.itemsRegistrationInProgress = true;
			if (this.getTransactionMode() == 2)
				return true;

			if( ! (this.serviceComp instanceof TCompnt))
				return false;

			TPropList propList = ((TCompnt)this.serviceComp).PropList;
			this.component.setProperties(propList);
			propList.setOwner(this.component);
		}
		finally {
			this.itemsRegistrationInProgress = false;
		}
		return true;
	}



	/**
	 * Listeners are stored on the node, not here, so they stay with that node when setServiceComp
	 * attaches a different one; with no node the call is ignored.
	 */
	@Override
	public void addListener(IPEBeanEventsListener eventHandlerComp) {

		if (this.serviceComp != null)
			this.serviceComp.addListener(eventHandlerComp);
	}



	@Override
	public void removeListener(IPEBeanEventsListener eventHandlerComp) {
		if (this.serviceComp != null)
			this.serviceComp.removeListener(eventHandlerComp);
	}



	/**
	 * Set service component for the client setting along with all initializations
	 * required to bind existing server service component
	 * @param comp Service component map to the client component
	 */
	public void setServiceComp(@Nullable TPrjNode comp) {

		// The two conditions reduce to "a non-null node different from the current one", which
		// invalidates the UI; detaching with null does not invalidate.
		if (	(this.serviceComp == null && comp != null)
				||
				(this.serviceComp != comp && comp != null))
			// service component changed -> invalidate UI
			this.component.invalidate();



		// -1 marks "no node", so detaching stores -1 both here and in the component.
		int serviceCompID = -1;
		if(comp != null)
			serviceCompID = comp.getNumbId();
		if (this.serviceComp != comp || this.compID != serviceCompID) {

			this.serviceComp = comp;
			this.compID = serviceCompID;
			this.component.forceSetCompID(this.compID);
		}


		if (this.serviceComp != null) {
			try {
			    // A TCompPred whose type differs from the component's type gets no property
			    // registration, only invalidation; any other node goes to registration, which does
			    // nothing unless the node is a TCompnt.
			    if(this.serviceComp instanceof TCompPred && !((TCompPred)this.serviceComp).getCompType().equals(this.component.getType())) {
			    	// service component type differs from the client component type - invalidate
			    	this.component.invalidate();
			    }                
			    else
			    	this.registerItemsFromPExService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * Only drops the reference; listeners added earlier remain on the old node.
	 */
	private void unregisterServiceEvents() {
		if (this.serviceComp != null)
			this.serviceComp = null;
	}






	public TPrjNode getServiceComp() { return this.serviceComp; }



	/**
	 * The base and server transactions start only when a node is attached; the node is cast to
	 * TCompPred without a check.
	 */
	@Override
	public void transactionBegin(String description, int mode) {

		if (this.serviceComp != null) {
			super.transactionBegin(description, mode);
			((TCompPred)this.serviceComp).transactionBegin(description);
		}
	}






	/**
	 * Reports the server node's transaction state, which is separate from the base class's
	 * getTransactionMode.
	 */
	public boolean isTransactionMode() {

		if (this.serviceComp != null && this.serviceComp instanceof TCompPred)
		{
			return ((TCompPred)this.serviceComp).isTransactionMode();
		}
		else {
			return false;
		}
	}



	/**
	 * The work is wrapped in a project-level transaction. The mode is read before
	 * super.transactionCompleted so the finished transaction's mode decides whether the template
	 * is applied (mode 2). The server transaction is then completed under the write lock before
	 * the project transaction ends. It returns true in every case, even with no node or project.
	 */
	@Override
	public boolean transactionCompleted() {
		if (this.serviceComp != null)
		{
			ProjectPE projectPE = (ProjectPE) this.getProject();
			if (projectPE != null) {
				projectPE.transactionBegin(Messages.CompClient_CompleteComponentTransaction);
				synchronized (this.component.getMutex()) {
					int transactionMode = this.getTransactionMode();
					
					super.transactionCompleted();
					
					if (transactionMode == 2)
						// apply component template
						projectPE.applyTemplate(this.component);
					
					this.serviceProject.getClientProject().lockProjectWrite();
					try {
						((TCompPred)this.serviceComp).transactionCompleted();
					}
					finally {
						this.serviceProject.getClientProject().unlockProjectWrite();
					}

					projectPE.transactionCompleted();
				}
			}
		}
		return true;
	}




	/**
	 * Only TCpu nodes can report pin-model support; every other case gives false.
	 */
	public boolean isPinsModelSupported() {
		if (this.serviceComp != null && this.serviceComp instanceof TCpu)
		{
			return ((TCpu)this.serviceComp).isPinsModelSupported();
		}
		else {
			return false;
		}
	}	



	/**
	 * Acts only when items changed outside transaction mode 2, and then re-registers the client
	 * project's events.
	 */
	public void invalidate(boolean itemsChanged)
	{
		if (itemsChanged && this.getTransactionMode() != 2)
		{
			if (this.project instanceof ProjectPEclient)
				((ProjectPEclient)this.project).registerEventsFromPE();
		}
	}



	/**
	 * Any item change invalidates the whole client project; added and removed children are
	 * ignored.
	 */
	private void listItemChangedHandler() {
		IPEProject projectPE = this.project;
		if( projectPE instanceof ProjectPEclient) {
			((ProjectPEclient)projectPE).invalidate();
		}
	}


	@Override
	public void itemChanged(IPEInspectorListItem item) {listItemChangedHandler();}

	@Override
	public void childAdded(IPEInspectorListItem listItem, IPEInspectorItem newChildItem) {}

	@Override
	public void childRemoved(IPEInspectorListItem item) {}


	/**
	 * Copies the name, ID, enabled state, icon, comment and version from the node into the
	 * component, then bumps the update counter; nothing happens while a TCompnt node is being
	 * destroyed.
	 */
	public void validate(boolean forceUpdate) {

		if (this.serviceComp != null)
		{
			if((this.serviceComp instanceof TCompnt) && ((TCompnt)this.serviceComp).Destroing)
				return;		// component is being destroyed on server side

			this.component.header.name = serviceComp.getNodeName();

			int newCompID = serviceComp.getNumbId();
			// The node's ID is adopted only while the client ID is 0; a client at 5 with a node at
			// 6 logs the mismatch and stays at 5.
			if(this.getCompID() == 0) {
				this.forceSetCompID(newCompID);
			}
			else if(newCompID != this.getCompID()){
				// inconsistency in IDs between client and service component
				String message = MessageFormat.format(Messages.CompClient_ComponentHasDiffCompID, this.component.header.name, String.valueOf(this.getCompID()), String.valueOf(newCompID));
				PECoreActivator.logAppend(4, message);
			}

			if(serviceComp instanceof TCompnt) {
				if(this.serviceComp.getEnabled() != this.component.isComponentEnabled())
					this.component.setComponentEnabled(this.serviceComp.getEnabled());
				this.component.header.icon = ((TCompnt)this.serviceComp).IconName;
				this.component.setComment(((TCompnt)this.serviceComp).comment.toArray());
				this.component.setBeanVersion(((TCompnt)this.serviceComp).getComponentVersion());
			}
			
			this.component.incrementUpdateCounter();
		}
	}


	/**
	 * Generation by a TCompnt node is serialized on the project status's codeGenerationLock; other
	 * nodes use the base implementation.
	 */
	@Override
	public ISourceFileGenerationStatus generateCode(@NonNull Map<@NonNull String, @NonNull String> outGenSrcFiles, boolean importExistingDepencences) {
		if (this.serviceComp != null && this.serviceComp instanceof TCompnt)
		{
			// guard against concurrent code generation
			synchronized (this.serviceProject.FPE_Sts.codeGenerationLock) {
				return ((TCompnt)this.serviceComp).generateCode(outGenSrcFiles, importExistingDepencences);
			}
		}
		return super.generateCode(outGenSrcFiles, importExistingDepencences);
	}


	@Override
	public Map<String, String> generateRegs(@Nullable String testIdSymbol) {
		if (this.serviceComp != null  && this.serviceComp instanceof TCompnt)
		{
			// guard against concurrent code generation
			synchronized (this.serviceProject.FPE_Sts.codeGenerationLock) {
				return ((TCompnt)this.serviceComp).generateRegs(testIdSymbol);
			}
		}
		return super.generateRegs(testIdSymbol);
	}



	/**
	 * The read runs under the project lock. It returns null without a TCompnt node or project, for
	 * a missing key (get throws JSONException), or for JSON null; otherwise toString of the value,
	 * so 3 gives "3".
	 */
	public String getOptionsEntryString(String optionName)
	{
		if (this.serviceComp != null && this.serviceComp instanceof TCompnt)
		{
			ProjectPE prj = (ProjectPE)getProject();
			if(prj == null)
				return null;
			
			prj.lockProject();
			try{
				@NonNull JSONObject   options = ((TCompnt)this.serviceComp).getComponentOptions(false);
				try {
					Object  res = options.get(optionName);
					if(res == null || JSONObject.NULL.equals(res)) 
						return null;      // entry not present
					else 
						return res.toString();    
				} catch (JSONException e) {
					return null;
				}
			}
			finally{
				prj.unlockProject();
			}
		}
		return null;
	}

	/**
	 * Returns an empty string when no node is attached; the node is cast to TCompnt.
	 */
	public String getSelectedCoreID()
	{
		TCompnt service = (TCompnt) this.serviceComp;
		if (service == null)
			return "";
		return service.getSelectedCoreID();
	}
	
	/**
	 * Sends a one-entry JSON object under the write lock, with a null value stored as
	 * JSONObject.NULL; without a TCompnt node it falls back to the base class.
	 */
	@Override
	public boolean  setOptionsEntryString(String optionName, String  optionValue)
	{
		if (this.serviceComp != null && this.serviceComp instanceof TCompnt)
		{        	
			this.serviceProject.getClientProject().lockProjectWrite();
			try {
				@NonNull JSONObject options = new JSONObject();
				try {
					options.put(optionName, (optionValue == null) ? JSONObject.NULL : optionValue);
				} catch (JSONException e) {
					assert(false) : e.getMessage();		// should not happen
					return false;
				}

				return ((TCompnt)this.serviceComp).setComponentOptions(options);
			}
			finally{
				this.serviceProject.getClientProject().unlockProjectWrite();
			}
		}
		return super.setOptionsEntryString(optionName, optionValue);
	}	



	public void setSwToolsDataID(@NonNull String swtools_dataID) {
		if (this.serviceComp != null && this.serviceComp instanceof TCpu)
		{        	
			this.serviceProject.getClientProject().lockProjectWrite();
			try {
				((TCpu)this.serviceComp).setSwToolsDataID(swtools_dataID);
			}
			finally{
				this.serviceProject.getClientProject().unlockProjectWrite();
			}
		}
	}

	/**
	 * Even this read takes the client project's write lock; non-TCpu nodes give an empty string.
	 */
	public String getSwToolsDataID() {
		if (this.serviceComp != null && this.serviceComp instanceof TCpu)
		{        	
			this.serviceProject.getClientProject().lockProjectWrite();
			try {
				 return ((TCpu)this.serviceComp).getSwToolsDataID();
			}
			finally{
				this.serviceProject.getClientProject().unlockProjectWrite();
			}
		}
		return "";
	}	

	/**
	 * Without a node, or when its PropList is null, it builds a new empty list over a fresh status
	 * whose temp directory is deleted at once. Each call makes a new list, so edits to it are not
	 * kept.
	 */
	public @NonNull InspList getList() {
		TInspList rv = null;

		TCompnt compServicePE = (TCompnt)this.serviceComp;
		if (compServicePE != null) {
			rv = compServicePE.PropList;
		}

		if (rv == null) {
			// no remote service yet - return an empty default list
			TPE_Sts pe_Status = TPE_Sts.createPE_Status();
			pe_Status.deleteTempDirectory();
			rv = new TInspList( pe_Status );
			rv.setOwner(this.component);
		}

		return rv;
	}



	/**
	 * Requires an attached node; with assertions off, a null node throws NullPointerException.
	 */
	@Override
	public @NonNull List<IPEBeanEventsListener> getListeners() {
		assert(this.serviceComp != null);
		return this.serviceComp.getListeners();
	}



	/**
	 * The update counter is bumped whether or not loading succeeded.
	 */
	@Override
	public boolean loadConfiguration(@NonNull StoragePinsTool pinsToolConfig, @NonNull StoragePinsFunction state, @NonNull StringBuffer errorMessage) {
		assert(this.serviceComp != null);
		boolean result = this.serviceComp.loadConfiguration(pinsToolConfig, state, errorMessage);
		this.component.incrementUpdateCounter();
		return result;
	}



	@Override
	public void updateConfiguration(@NonNull StoragePinsFunction functionStorage) {
		assert(this.serviceComp != null);
		this.serviceComp.updateConfiguration(functionStorage);
	}




	/**
	 * Gives null with no node, unlike getFunctionName, which gives an empty string.
	 */
	@Override
	public String @Nullable [] getComment() {
		if(this.serviceComp != null)
			return this.serviceComp.getComment();
		return null;
	}

	@Override
	public void setComment(String[] comment) {
		if(this.serviceComp != null)
			this.serviceComp.setComment(comment);
	}




	@Override
	public @NonNull String getFunctionName() {
		if(this.serviceComp != null)
			return this.serviceComp.getFunctionName();
		return "";
	}

	@Override
	public boolean isLightErrorSupport() {
		if(this.serviceComp != null)
			return this.serviceComp.isLightErrorSupport();
		return false;
	}

	@Override
	public boolean isLightErrorsIgnored() {
		if(this.serviceComp != null)
			return this.serviceComp.isLightErrorsIgnored();
		return false;
	}


	@Override
	public void setLightErrorsIgnored(boolean lightErrorsIgnored) {
		if(this.serviceComp != null)
			this.serviceComp.setLightErrorsIgnored(lightErrorsIgnored);
	}



	/**
	 * No null check, so a node must be attached before this is called.
	 */
	@Override
	public void appendStateFromYaml(IYamlStorable state) {
		this.serviceComp.appendStateFromYaml(state);		
	}

 

}
