package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.utils.ErrorBeep;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * Implements UI Component item of type configuration.
 */
public class Configuration extends Comp {
	/**
	 * Component IDs per configuration type. enableComponentInConfiguration selects them by type: 0
	 * fpga, 2 task, 3 prog, any other value bean.
	 */
	public ArrayList<ComponentConfiguration>  fpgaConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration>     beanConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration>	taskConfig = new ArrayList<ComponentConfiguration>();
	public ArrayList<ComponentConfiguration>	progConfig = new ArrayList<ComponentConfiguration>();

	public Configuration() {
		super();
		header   = new BeanHeader();
		// A new configuration starts disabled.
		componentEnabled = false;
	}

	public Configuration(@NonNull IPEProjectObject superClassHelper) {
		super(superClassHelper);
		componentEnabled = false;
	}
	
	@Override
	public void loadLists (Element config) {
		// Load properties, if any
		getProperties().clearList();
		// The list is cleared first, so a missing PropertyList element leaves it empty rather than
		// holding old entries.
		Element prop = config.getChild(CommonStrings.KWD_PROPERTY_LIST);		
		if (prop != null) {
			getProperties().loadList(prop);
		}
	}
	
	/**
	 * Do fill the all component data with information according to XML element passed
	 */
	@Override
	public void loadListsState (Element config) {
		super.loadListsState(config);
		
		// Load node name
		header.name = config.getChildText("NodeName");
		
		// CnfgEnabled ... Boolean ... Configuration component enabled state
		final String text = config.getChildText(CommonStrings.KWD_CONF_ENABLED);
		if (text != null) {
			// Any value other than "true", in any case, disables. A missing element keeps the
			// current state.
			componentEnabled =   (text.equalsIgnoreCase(CommonStrings.TRUE));
		}
		
		// TargetCPU
		final String text2 = config.getChildText(CommonStrings.KWD_TARGET_CPU);
		// A missing TargetCPU is only logged; loading continues.
		if (text2 == null)
		{
			logAppend(4, com.ralvelor.swtools.core.ui.Messages.ErrrorMessage_InvalidCompNumb + ": " + 
						(header.name != null ? " ("+header.name+")" : ""));
		}
		
		// Configuration comment
		@Nullable String[] tmpComment = UtilsXML.loadArray(config, CommonStrings.KWD_CONFIGURATION_COMMENT);
		if (tmpComment != null) {
			setComment(tmpComment);
		}

		// fpgaConfig
		fpgaConfig = loadBoolList( config, CommonStrings.KWD_CONFIGURATION_CONFIG_FPGA );
		// beanConfig
		beanConfig = loadBoolList( config, CommonStrings.KWD_CONFIGURATION_CONFIG_BEAN );
		// taskConfig
		taskConfig = loadBoolList( config, CommonStrings.KWD_CONFIGURATION_CONFIG_TASK );
		// progConfig
		progConfig = loadBoolList( config, CommonStrings.KWD_CONFIGURATION_CONFIG_PROG );
		
	}
	
	/**
	 * Loads the state and the enabled state of the configuration.
	 */
	@Override
	public void loadState (Element config) {
		super.loadState(config);
		
		// CnfgEnabled ... Boolean ... Configuration component enabled state
		final String compEnabled = config.getChildText(CommonStrings.KWD_CONF_ENABLED);
		if (compEnabled != null) {
			componentEnabled = (compEnabled.equalsIgnoreCase(CommonStrings.TRUE));
		}
		
		invalidate();
	}
	
	/**
	 * Loads a bool list stored in the sub element named BoolList_&lt;nameList&gt;.
	 * @param config - parent XML element.
	 * @param nameList - name of the list, appended to BoolList_.
	 * @return list of loaded items, empty if the list or its count is missing.
	 */
	private static ArrayList<ComponentConfiguration> loadBoolList(Element config, String nameList) {		
		// The element name is the prefix, '_' and the list name, e.g. "BoolList_TaskConfig". A
		// missing element gives an empty list.
		Element elementFrom = config.getChild(CommonStrings.KWD_BOOL_LIST + '_' + nameList);
		ArrayList<ComponentConfiguration> list = new ArrayList<ComponentConfiguration>();
		if (elementFrom != null) {
			final String text2 = elementFrom.getChildText(CommonStrings.KWD_COUNT);
			if (text2 != null) {
				// Count decides how many ItemId<i> children are read. A non-numeric count throws
				// NumberFormatException, and a missing item gives ID 0.
				final int count = Integer.parseInt(text2);
				for (int i = 0; i < count; i++)
					list.add(new ComponentConfiguration(elementFrom, i));
			}
		}
		return list;
	}

	@Override
	public void setComponentEnabled(boolean en) {
		IPEProject  prj = project;
		if (prj != null) {
			// The project decides which configuration is active. If another stays active after the
			// request, the call beeps and leaves componentEnabled unchanged.
			if (en == true) {	// setting new configuration activated from UI
				prj.setActiveConfiguration(getCompID());
				Configuration	cfg = prj.getActiveConfiguration();
				if (cfg != null && cfg != this) {
					// Another configuration stays active - beep()!
					ErrorBeep.beep();
					return;
				}
			}
		}
		
		componentEnabled = en;
	}
	
	@Override
	public void validate(boolean forceAll) {
		// Properties are updated when not yet validated or when forced, before the superclass
		// validation runs.
		if (validated == false || forceAll) {
			properties.update();
		}
		
		super.validate(forceAll);
	}

	public void enableComponentInConfiguration(int compID, boolean enable, int configType) {
		ArrayList<ComponentConfiguration> lstToChange = beanConfig;
		
		switch( configType ) {
		case 0:
			lstToChange = fpgaConfig;
			break;
		case 2:
			lstToChange = taskConfig;
			break;
		case 3:
			lstToChange = progConfig;
			break;
		default:
			lstToChange = beanConfig;
			break;
		}
		
		// An ID is added at most once, so enabling the same component again adds no duplicate.
		boolean bAlreadyIn = false;
		
		for( int i = 0; i < lstToChange.size(); ++i ) {
			if( lstToChange.get( i ).compID == compID )
				bAlreadyIn = true;
		}
		
		if( !enable )
			lstToChange.removeIf( cfg -> cfg.compID == compID );
		else if( !bAlreadyIn )
			lstToChange.add( new ComponentConfiguration( compID ) );
	}
}
