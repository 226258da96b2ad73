/*
 * Implements an inspector item whose value is a pin or internal pin signal serving one peripheral
 * signal. When the target processor's pins model is loaded, that model resolves, allocates and
 * validates the routing; otherwise most calls fall back to TPrphItem. The routing request is held
 * in fields: peripheral instance (explicit, linked or connected), peripheral signal, channel,
 * features and direction. A change to any of them deallocates the item and re-registers it through
 * reApplyChangedPinsModelParameters. The automatic value lets the pins model choose the pin
 * (do_alloc), while an explicit pin is registered by alloc. The same request feeds validation in
 * checkValueOnProcessor and the annotated drop-down built in true_getItems.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinPortItem;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.api.internal.PExInspectorPinPortItemAPI;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinSigAndRoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinSignalQuery;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.ValueValidationIssue;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Most behaviour branches on whether the pins model is supported for the target processor; each
 * override falls back to the TPrphItem implementation when no model is available.
 */
public class TPortItem extends TPrphItem implements IPEInspectorPinPortItem
{
	/**
	 * Default port type read in loadItem, and the name returned by getPeripheralName; the
	 * validation message for an empty selection shows it with a capitalised first letter.
	 */
	@NonNull
	public static final String KWD_ITEM_PRPH_PIN = "pin";
	/**
	 * Storage keys read by loadLinks to resolve the same-index chain and the connected peripheral
	 * item.
	 */
	@NonNull
	public static final String KWD_ITEM_PRHP_SAME_INDX_LINK = "SameIndxLink";
	@NonNull
	public static final String KWD_ITEM_PRHP_CNCT_LINK = "CnctLink";
	/**
	 * Storage keys read by loadItem for the pin-signal flag and the port-type flags; both keep
	 * their current values when a key is absent.
	 */
	@NonNull
	public static final String KWD_ITEM_PRPH_PIN_SIGNALS = "PinSignals";
	@NonNull
	public static final String KWD_ITEM_PRPH_PORT_TYPE_CHANGE_ABLE = "PortTypeChangeAble";
	@NonNull
	public static final String KWD_ITEM_PRPH_PORT_TYPE = "PortType";
	/**
	 * Storage key for the hide-not-connected flag, which is held in bit 13 (0x2000) of FPrphState
	 * rather than in a field of its own.
	 */
	@NonNull
	public static final String KWD_ITEM_PRHP_HIDE_NOT_CONNECTED = "HideNotConnected";

	/**
	 * Assigned in the static block; a text equal to this value marks the item as automatic.
	 * true_getItems lists it first and compareText always sorts it first.
	 */
	@NonNull
	public static final String AUTOMATIC_PIN_SELECTION_NO_REQ;
	/**
	 * Link text meaning that no particular direction is required; getPinsModel_requiredDirection
	 * returns null for it without falling back to pinsModel_Direction.
	 */
	@NonNull
	public static final String AUTOMATIC_PIN_DIRECTION_NO_REQ;

	public @Nullable TPrphItem getConnectTo()
	{
		return FConnectTo;
	}

	public void setConnectTo(@Nullable TPrphItem newConnectTo)
	{
		FConnectTo = newConnectTo;
	}

	public boolean isSameValueIndexAsPinDefinedInTheBean()
	{
		return sameValueIndexAsPinDefinedInTheBean;
	}

	// --------------------------------------------------------------------------------------------------
	// TPortItem
	// --------------------------------------------------------------------------------------------------

	@Nullable public TPrphItem      FConnectTo;

	// Indicates if the SameIndxLink is defined for this item; set in loadLinks.
	private boolean sameValueIndexAsPinDefinedInTheBean = false;

	// Indicates if user can change the port type of this item.
	public boolean            FPortTypeChangeAble;

	// Indicates if pin signals are offered in addition to pins.
	public boolean            FPinSignals;

	/**
	 * Head of a chain of port items that share a value index; getEnabledSameValueIndexPin and
	 * changed() both walk it through FSameValueIndexAsPin.
	 */
	public TPortItem          FSameValueIndexAsPin;

	// Explicitly specified peripheral instance for the pin routing, or null.
	@Nullable private String pinsModel_Peripheral = null;

	// Link to peripheral instance item, used when no peripheral instance is explicitly specified.
	private TPrphItem pinsModel_PeripheralLink ;

	/**
	 * Stored as null rather than "" so that setPinsModel_PrphSignal can tell when a signal is
	 * assigned for the first time; the getter turns null into "".
	 */
	@Nullable private String pinsModel_PrphSignal = null;

	/**
	 * Specifies channel-specific routing vector.
	 * Can be null -> no channel is requested.
	 */
	@Nullable private String pinsModel_Channel = null;

	/**
	 * Feature list of strings.
	 * Supported only by certain types of modules.
	 */
	@Nullable private TStringList pinsModel_Features = null;
	/**
	 * true == this item supports "automatic" value
	 */
	private           boolean      pinsModel_IsAutomaticSupported = true;

	/**
	 * The item's own direction, loaded from storage; getPinsModel_requiredDirection uses it only
	 * when neither direction link yields a direction.
	 */
	private SignalDirection pinsModel_Direction = SignalDirection.NOT_SPECIFIED;
	/**
	 * Direction of the routed pin signal, determined by check().
	 * @see #getPinsModel_selectedDirection()
	 */
	@Nullable private SignalDirection selPinRouteDir = null;

	@NonNull
	public SignalDirection getPinsModel_Direction()
	{
		return pinsModel_Direction;
	}

	public void setPinsModel_Direction(@NonNull SignalDirection dir)
	{
		assert dir != null;
		pinsModel_Direction = dir;
	}

	/**
	 * Returns false and changes nothing for an unknown id. For a known id it returns true, and
	 * re-applies the routing only when the direction actually changes, which avoids a needless
	 * dealloc/alloc cycle.
	 */
	public boolean setPinsModel_DirectionStrId(@NonNull String ident)
	{
		SignalDirection dir = SignalDirection.findById(ident);
		if (dir == null)
		{
			return false;
		}
		if (getPinsModel_Direction() == dir)
		{
			return true;
		}
		setPinsModel_Direction(dir);
		reApplyChangedPinsModelParameters();
		return true;
	}

	// Direction selected by user in peripheral instance
	private TEnumItem                  pinsModel_DirectionLink = null;
	// Pin route direction item linked to this port.
	private TPinRouteDirectionItem     pinsModel_RouteDirectionLink = null;

	@Nullable
	public TEnumItem getPinsModel_DirectionLink()
	{
		return pinsModel_DirectionLink;
	}

	public void setPinsModel_DirectionLink(TEnumItem pinsModel_DirectionLink)
	{
		this.pinsModel_DirectionLink = pinsModel_DirectionLink;
	}

	@Nullable
	public TPinRouteDirectionItem getPinsModel_RouteDirectionLink()
	{
		return pinsModel_RouteDirectionLink;
	}

	/**
	 * @param link[nullable]  pin route direction item to be linked with this port; the previous link is released
	 */
	public void setPinsModel_RouteDirectionLink(TPinRouteDirectionItem link)
	{
		// Maintains the back-reference from the direction item to this port. A non-null link is
		// pointed at this item; clearing the link also clears the pin link of the item that was
		// linked before.
		if (pinsModel_RouteDirectionLink != link)
		{
			TPinRouteDirectionItem wasDirLink = pinsModel_RouteDirectionLink;

			pinsModel_RouteDirectionLink = link;
			if (link != null)
			{
				link.setPinLink(this);
			}
			else
			{
				if (wasDirLink != null)
				{
					wasDirLink.setPinLink(null);
				}
			}
		}
	}

	/**
	 * The route direction item takes precedence, and the enum link is returned only when no route
	 * link is set; loadLinks passes the result as the default when it reads the stored link.
	 */
	public TInspItem getPinsModel_AssignedDirectionLink()
	{
		return pinsModel_RouteDirectionLink != null ? pinsModel_RouteDirectionLink : getPinsModel_DirectionLink();
	}

	/**
	 * Resolution order is the route direction item, then the user-selected enum text, then
	 * pinsModel_Direction. The result is null only when the enum text is the automatic value; for
	 * example, unrecognised enum text makes findByUserText return null, which then falls back to
	 * the item's direction.
	 */
	@Nullable
	public SignalDirection getPinsModel_requiredDirection()
	{
		SignalDirection dir;
		if (pinsModel_RouteDirectionLink != null)
		{
			dir = pinsModel_RouteDirectionLink.getRequiredDirection();
		}
		else if (pinsModel_DirectionLink != null)
		{
			// The automatic text returns straight away, so the item's own direction is not applied
			// in this case.
			if (pinsModel_DirectionLink.getText().equals(AUTOMATIC_PIN_DIRECTION_NO_REQ))
			{
				return null;
			}
			dir = SignalDirection.findByUserText(pinsModel_DirectionLink.getText());
		}
		else
		{
			dir = null;
		}
		// fall back to the direction defined for the item
		if (dir == null)
		{
			dir = getPinsModel_Direction();
		}
		return dir;
	}

	private static final boolean $assertionsOff;

	/**
	 * The class name set here identifies the item kind; it is the only state the constructor sets
	 * beyond the superclass.
	 */
	public TPortItem( @NonNull TInspList list)
	{
		super(list);
		itemClassName = "PortItem";
	}

	/**
	 * initPortType clears bit 9 of FPrphState after the superclass has initialised it.
	 */
	@Override
	public void init()
	{
		super.init();
		initPortType();
	}

	/**
	 * Unlike getPinsModelSupportedForTheProperty, this does not check whether the processor
	 * component is enabled. It can therefore return true while no model is handed out, which
	 * checkValueOnProcessor and getSelPeripheral treat separately.
	 */
	protected boolean isPinsModelSupportedForTheProperty(TCpu mainCpu)
	{
		if (mainCpu != null && mainCpu.isPinsModelSupportedToBeLoaded())
		{
			return true;
		}
		else
		{
			// support for the model is determined by the processor
			return false;
		}
	}

	/**
	 * Returns null for a missing processor, for a processor that cannot load the model, and for a
	 * disabled processor component. Callers use a non-null result to mean that routing calls are
	 * allowed.
	 */
	@Nullable
	protected IPinsModel getPinsModelSupportedForTheProperty(@Nullable TCpu targetCpu)
	{
		if(targetCpu != null && targetCpu.isPinsModelSupportedToBeLoaded() )
		{
			if(!targetCpu.getCompEnabled())
			{
				return null;
			}
			return targetCpu.getPinsModel();
		}
		else
		{
			return null;
		}
	}

	@NonNull
	public String getPinsModel_Peripheral()
	{
		return UtilsText.safeString(pinsModel_Peripheral);
	}

	/**
	 * && binds tighter than ||, so the item counts as allocated when it is allocated, or when it
	 * is enabled with an empty or automatic text. In that case it is deallocated before the field
	 * changes, so the old routing is removed under the old peripheral name.
	 */
	public void setPinsModel_Peripheral(@Nullable String peripheral)
	{
		boolean wasAllocated = getAllocated() || isEnabled() && (getText().isEmpty() || isAutomaticValueAssigned());
		if(wasAllocated)
		{
			//is not enough to check for valid value since pinsModel_PeripheralLink can make it enabled
			do_dealloc();
		}

		if( peripheral == null || peripheral.isEmpty() )
		{
			pinsModel_Peripheral = null;
		}
		else
		{
			// Empty input is stored as null so that getPinsModelPeripheralInstance falls through
			// to the link and the connection.
			pinsModel_Peripheral = StringPool.intern(peripheral);
		}

		// Re-allocation happens only if the item was allocated before; otherwise the new
		// peripheral is picked up by the next allocation.
		if(wasAllocated && isPinsModelSupportedForTheProperty(getTargetProcessor()))
		{
			reApplyChangedPinsModelParameters();
			itemChanged(null);
		}
	}

	public TPrphItem getPinsModel_PeripheralLink()
	{
		return pinsModel_PeripheralLink;
	}

	/**
	 * Sets the item providing the peripheral instance.
	 * The link is used only when no peripheral instance is explicitly specified.
	 *
	 * @param peripheralItem[Optional]  specifies source for peripheral instance
	 */
	public void setPinsModel_PeripheralLink(@Nullable TPrphItem peripheralItem)
	{
		pinsModel_PeripheralLink = peripheralItem;
	}

	/**
	 * @param processor[Required]  provides target Cpu for peripheral name conversion
	 * @return [Required]  peripheral instance where pin signal is being routed from, or "" if unknown
	 */
	@NonNull
	public String getPinsModelPeripheralInstance( @NonNull TCpu processor)
	{
		// The explicit peripheral wins and is returned unconverted. Otherwise the linked item is
		// used only while it is enabled, then the connected item; both are mapped to default names
		// by the processor. The result is "" when no source exists.
		if(pinsModel_Peripheral != null)
		{
			return pinsModel_Peripheral;
		}

		assert null != processor;

		if( pinsModel_PeripheralLink != null && pinsModel_PeripheralLink.isEnabled() )
		{
			return processor.getDefaultName(pinsModel_PeripheralLink.getSelPeripheral());
		}
		else if (FConnectTo != null)
		{
			return processor.getDefaultName(FConnectTo.getSelPeripheral());
		}
		else
		{
			return "";
		}
	}

	@NonNull
	public String getPinsModel_PrphSignal()
	{
		return UtilsText.safeString(pinsModel_PrphSignal);
	}

	/**
	 * Sets specified peripheral signal name for routing pin/signal.
	 * If the item was allocated, the routing is re-applied with the new signal.
	 *
	 * @param prphSignal[Optional]  peripheral signal used to route the pin/signal. Can be ''.
	 */
	public void setPinsModel_PrphSignal(@Nullable String prphSignal)
	{
		// Same allocated test as setPinsModel_Peripheral; the item is deallocated before the
		// signal changes.
		boolean wasAllocated = getAllocated() || isEnabled() && (getText().isEmpty() || isAutomaticValueAssigned());
		boolean firstPrphSignalAssigned = false;
		if(wasAllocated)
		{
			//is not enough to check for valid value since pinsModel_PeripheralLink can make it enabled
			do_dealloc();
		}

		if( prphSignal == null || prphSignal.length() == 0 )
		{
			pinsModel_PrphSignal = null;
		}
		else
		{
			// True only for a move from no signal to a signal. For example, null to "S" gives
			// true, while "S" to "T" gives false.
			firstPrphSignalAssigned = pinsModel_PrphSignal == null;
			pinsModel_PrphSignal = StringPool.intern(prphSignal);
		}

		// An allocated item is re-routed and notified. An unallocated item is only re-checked, and
		// only when it has just received its first signal, so that validation sees the new
		// request.
		if(isPinsModelSupportedForTheProperty(getTargetProcessor()))
		{
			if(wasAllocated)
			{
				reApplyChangedPinsModelParameters();
				itemChanged(null);
			}
			else if(firstPrphSignalAssigned)
			{
				checkIt_Ex();
			}
		}
	}

	/**
	 * @return the channel requested by this item. Can be ''.
	 */
	@NonNull
	public String getPinsModel_Channel()
	{
		return UtilsText.safeString(pinsModel_Channel);
	}

	/**
	 * Unlike getPinsModel_Channel this keeps null, which the pins model calls receive as "no
	 * channel requested".
	 */
	@Nullable
	public String getPinsModel_requestedChannel()
	{
		return pinsModel_Channel;
	}

	/**
	 * 1 when the owner component initialises pin routing dynamically, otherwise 0; the value is
	 * passed to setPinSigRouting and to the potential-conflict query.
	 */
	public int getPinRoutingInitType()
	{
		TCompnt ownerComp = getOwnerComponent();
		if(ownerComp != null && ownerComp.isPinRoutingInitedDynamically())
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}

	@Override
	public boolean isPinRoutingDynamicConflictIgnored()
	{
		return super.isPinRoutingDynamicConflictIgnored();
	}

	/**
	 * Tears down any routing and rebuilds it from the current parameters. Items that are disabled
	 * or still being created stay deallocated.
	 */
	private void reApplyChangedPinsModelParameters()
	{
		TCpu mainCpu = getTargetProcessor();
		if(isPinsModelSupportedForTheProperty(mainCpu))
		{
			if(getAllocated())
			{
				do_dealloc();
			}
			// do_alloc(false) may register a different channel in the pins model, so the check
			// that follows sees the new allocation.
			if(isEnabled() && !isItemCreating())
			{
				// This code can change the channel allocation in pins model
				do_alloc(false);

				@Nullable TPE_Sts peSts = getPE_Sts();
				TProject project = peSts == null ? null : peSts.Project;
				// no check while the project is loading
				if (project != null && !project.ProjectLoading) {
					checkIt_Ex();
				}
			}
		}
	}

	/**
	 * Returns early when the channel is unchanged ("" and null count as equal), so no re-routing
	 * or change notification happens. Unlike the other setters, it does not deallocate before
	 * storing; reApplyChangedPinsModelParameters does that.
	 */
	public void setPinsModel_Channel(@Nullable String channel)
	{
		boolean wasAllocated = getAllocated() || isEnabled() && (getText().isEmpty() || isAutomaticValueAssigned());
		if(channel == null || "".equals(channel))
		{
			if(pinsModel_Channel == null)
			{
				return;
			}

			pinsModel_Channel = null;
		}
		else
		{
			// contentEquals compares characters, so a different string instance with the same text
			// is treated as unchanged.
			if(pinsModel_Channel != null && pinsModel_Channel.contentEquals(channel))
			{
				return;
			}
			pinsModel_Channel = StringPool.intern(channel);
		}

		if(wasAllocated && isPinsModelSupportedForTheProperty(getTargetProcessor()))
		{
			reApplyChangedPinsModelParameters();
			itemChanged(null);
		}
	}

	/**
	 * Returns the routing vector of this item from the pins model.
	 * 
	 * @return routing vector from the pins model, or {@code null} if the pins model is not supported
	 */
	public @Nullable PinSigAndRoutingVector getPinsModel_routingVector()
	{
		// Asks the pins model for the vector matching the current peripheral instance, signal, raw
		// channel and feature list; null also means the model found no match.
		TCpu targetCpu = getTargetProcessor();
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
		if (null == pinsModel)
		{
			return null;
		}

		assert null != targetCpu;
		return pinsModel.getRoutingVector(this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList());
	}

	/**
	 * @return Channel used to route a pin signal, or null if there is none.
	 */
	@Nullable
	public String getPinsModel_selectedChannel()
	{
		// Repeats the routing-vector lookup and returns only its channel id; a missing model or a
		// missing vector both give null.
		TCpu targetCpu = getTargetProcessor();
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
		if (null == pinsModel)
		{
			return null;
		}

		assert null != targetCpu;
		PinSigAndRoutingVector vector = pinsModel.getRoutingVector(this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList());
		if (null == vector)
		{
			return null;
		}
		return vector.getChannelId();

	}

	/**
	 * Feature list is a set of strings which allows to call for certain property features when pin signal is selected.
	 * @see #getPinsModel_selectedChannel()
	 * @return Specified feature list as comma text string
	 */
	@NonNull
	public String getPinsModel_Features()
	{
		// A local copy is read once, so the null test and the comma-text call see the same list.
		TStringList pinsModelFeatures = pinsModel_Features;
		return  (pinsModelFeatures == null ? "" : pinsModelFeatures.getCommaText());
	}

	/**
	 * @param commaList[Required]  must not be null.
	 */
	public void setPinsModel_Features(String commaList)
	{
		// Calling with null throws at equals. An empty string clears the features, and a string
		// equal to the current comma text returns without re-routing.
		boolean wasAllocated = getAllocated() || isEnabled() && (getText().isEmpty() || isAutomaticValueAssigned());
		if(commaList.equals(""))
		{
			if(pinsModel_Features == null)
			{
				return;
			}
			pinsModel_Features = null;
		}
		else
		{
			TStringList pisModelFeatures = pinsModel_Features;
			if(pisModelFeatures == null)
			{
				// The list is created lazily, so the feature list stays null until features are
				// first set.
				pinsModel_Features = pisModelFeatures = new TStringList( 2);
			}
			else
			{
				// Compares the stored comma text with the new one; identical text returns early,
				// before any reallocation.
				String curCT = pisModelFeatures.getCommaText();
				if(curCT.equals(commaList))
				{
					return;
				}
			}

			pisModelFeatures.setCommaText(commaList);
		}

		if(wasAllocated && isPinsModelSupportedForTheProperty(getTargetProcessor()))
		{
			reApplyChangedPinsModelParameters();
			itemChanged(null);
		}
	}

	/**
	 * Returns null rather than an empty list when no features are set, so pins model calls receive
	 * "no features".
	 */
	@Nullable
	public List<String> getPinsModel_FeatureList()
	{
		TStringList pinsModelFeatures = pinsModel_Features;
		if(pinsModelFeatures != null && pinsModelFeatures.count() != 0)
		{
			return pinsModelFeatures.getItems();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @return true if this item supports the automatic value
	 */
	public boolean getPinsModel_IsAutomaticSupported()
	{
		return pinsModel_IsAutomaticSupported;
	}

	/**
	 * @param value[Required]  true to make this item allow automatic value 'AUTOMATIC'. False otherwise.
	 */
	public void setPinsModel_IsAutomaticSupported(boolean value)
	{
		pinsModel_IsAutomaticSupported = value;
	}

	/**
	 * Only check() sets this value: it is reset to null there, then filled when a peripheral
	 * signal is set.
	 */
	@Nullable
	public SignalDirection getPinsModel_selectedDirection()
	{
		return selPinRouteDir;
	}

	/**
	 * The route direction link is released after the superclass is prepared, which also clears
	 * that item's pin link.
	 */
	@Override
	public void prepare_destroy()
	{
		super.prepare_destroy();
		setPinsModel_RouteDirectionLink(null);
	}

	/**
	 * Copies the connection, the pins model strings and the automatic flag. These are field
	 * copies, so setter side effects such as deallocation and re-routing do not run.
	 */
	@Override
	public void assign( @NonNull TInspItem source)
	{
		super.assign(source);

		if( source instanceof TPortItem)
		{
			FConnectTo = ((TPortItem)source).FConnectTo;

			// Clears the port-type bit again, which may have been copied by super.assign.
			initPortType();

			// Links are not copied
			pinsModel_Peripheral = ((TPortItem)source).pinsModel_Peripheral;
			pinsModel_PrphSignal = ((TPortItem)source).pinsModel_PrphSignal;
			pinsModel_Channel = ((TPortItem)source).pinsModel_Channel;

			setPinsModel_IsAutomaticSupported( ((TPortItem)source).getPinsModel_IsAutomaticSupported() );
		}
	}

	/**
	 * Each pins model setter runs in turn. Each may deallocate and re-route, so later values are
	 * applied against routing already updated by earlier ones. Missing keys keep current values.
	 */
	@Override
	public void loadItem( @NonNull TAbstractStorage Strg)
	{
		super.loadItem(Strg);

		setHideNotConnected( Strg.loadCorrectBoolean( KWD_ITEM_PRHP_HIDE_NOT_CONNECTED, getHideNotConnected())) ;
		Strg.loadCorrectString( KWD_ITEM_PRPH_PORT_TYPE, KWD_ITEM_PRPH_PIN);
		initPortType();
		FPortTypeChangeAble = Strg.loadBoolean( KWD_ITEM_PRPH_PORT_TYPE_CHANGE_ABLE, FPortTypeChangeAble);
		FPinSignals = Strg.loadBoolean( KWD_ITEM_PRPH_PIN_SIGNALS, FPinSignals);

		// Passing the current getter value as the default makes an absent key a no-op, because the
		// setters ignore unchanged values or re-apply the same one.
		setPinsModel_Peripheral(Strg.loadString(ITEMDEF_ID_PINS_MODEL_PERIPHERAL, getPinsModel_Peripheral()));
		setPinsModel_PrphSignal(Strg.loadString(ITEMDEF_ID_PINS_MODEL_PRPH_SIGNAL, getPinsModel_PrphSignal()));
		setPinsModel_Channel(Strg.loadString( ITEMDEF_ID_PINS_MODEL_CHANNEL, getPinsModel_Channel()));
		setPinsModel_Features(Strg.loadString( ITEMDEF_ID_PINS_MODEL_FEATURES, getPinsModel_Features()));
		setPinsModel_IsAutomaticSupported(Strg.loadBoolean( ITEMDEF_ID_PINS_MODEL_AUTOMATIC, getPinsModel_IsAutomaticSupported()));

		// Direction is applied last by string id. An unknown id leaves the direction as it was,
		// since the setter's false result is ignored.
		setPinsModel_DirectionStrId(Strg.loadString( ITEMDEF_ID_PINS_MODEL_DIRECTION, getPinsModel_Direction().getStrId()));
	}

	/**
	 * Links are resolved in a separate pass after loadItem, so every referenced item already
	 * exists.
	 */
	@Override
	public void loadLinks(TAbstractStorage strg)
	{
		super.loadLinks(strg);

		FConnectTo = (TPrphItem) loadLink( strg, KWD_ITEM_PRHP_CNCT_LINK, FConnectTo);
		FSameValueIndexAsPin = (TPortItem) loadLink( strg, KWD_ITEM_PRHP_SAME_INDX_LINK, FSameValueIndexAsPin);
		// Records whether the same-index link came from storage; the getter above exposes it.
		sameValueIndexAsPinDefinedInTheBean = FSameValueIndexAsPin != null;

		setPinsModel_PeripheralLink( (TPrphItem) loadLink( strg, ITEMDEF_ID_PINS_MODEL_PERIPHERAL_LINK, getPinsModel_PeripheralLink()));

        // The stored direction link may point to either kind of item. An enum item becomes the
        // user-selected direction, and anything else is cast to a route direction item and passed
        // to its setter.
        TInspItem link = getPinsModel_AssignedDirectionLink();
        link = loadLink( strg, ITEMDEF_ID_PINS_MODEL_DIRECTION_LINK, link);
        if( link instanceof TEnumItem)
        {
            setPinsModel_DirectionLink( (TEnumItem) link);
        }
        else
        {
            setPinsModel_RouteDirectionLink( (TPinRouteDirectionItem) link);
        }
	}

    /**
     * Returns captions parallel to items: each entry is the pin signal name, or "" when the model
     * does not know it. A null result, given when there is no processor, no items or no model,
     * lets the caller use its own captions.
     */
    @Override @Nullable
    protected TStringList getCaptionList(TStringList items)
    {
        TCpu targetCpu = getTargetProcessor();
        if (null == targetCpu)
        {
            return null;
        }

        if (null == items)
        {
            return null;
        }

        IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
        if (null == pinsModel)
        {
            return null;
        }

        TStringList result = new TStringList();
        for (String item : items)
        {
            String itemCaption;
            assert (item != null);

            IPinSignal pinSig = pinsModel.getPinSigInfo(item);
            if (pinSig != null)
            {
                itemCaption = pinSig.getName();
            }
            else
            {
                itemCaption = "";
            }

            result.add(itemCaption);
        }
        return result;
    }

	/**
	 * Builds the drop-down list from the pins model. The optional automatic entry comes first,
	 * then each matching pin signal under its active name. When imageIndexes is given, each entry
	 * also gets an icon value with flag bits and an optional description of routing problems.
	 * Without a processor the superclass list is used, and a processor without a supported model
	 * yields an empty list.
	 */
	@Override
	public TStringList true_getItems(TImgIndxsArr imageIndexes)
	{
		TCpu mainCpu = getTargetProcessor();
		if(mainCpu == null)
		{
			return super.true_getItems(imageIndexes);
		}

		TStringList Result = null;
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(mainCpu);
		if(pinsModel != null)
		{
			// The mask starts at 1 and becomes 5 when FPinSignals is set, the flag that offers pin
			// signals in addition to pins.
			int pinTypeMask = 1;
			if(FPinSignals)
			{
				pinTypeMask += 4;
			}

			String prphInst = null;
			// The peripheral filters the list only when it is set explicitly or when unconnected
			// entries are hidden; otherwise all pins are listed and problems are only flagged.
			if(pinsModel_Peripheral != null || getHideNotConnected())
			{
				prphInst = getPinsModelPeripheralInstance(mainCpu);
				if(prphInst.length() == 0)
				{
					prphInst = null;
				}
			}
			String prphSignal = getPinsModel_PrphSignal();
			if(prphSignal.isEmpty())
			{
				prphSignal = null;
			}
			
			// The channel filters the list only when unconnected entries are hidden.
			String qryChannel = getHideNotConnected() ? pinsModel_Channel : null;
			// Always resolved, whatever the filter decision above, because the compatibility notes
			// below need it.
			String prphInstId = getPinsModelPeripheralInstance(mainCpu);
			
			Collection<IPinSignal> pins = pinsModel.getPinSigList(pinTypeMask, prphInst, prphSignal, qryChannel, getPinsModel_FeatureList());

			Result = new TStringList( 2);

			// The automatic entry gets image index 0 and no description.
			if( getPinsModel_IsAutomaticSupported() )
			{
				Result.add( AUTOMATIC_PIN_SELECTION_NO_REQ);
				if( imageIndexes != null )
				{
					imageIndexes.add( 0);
				}
			}

			for (IPinSignal pinSig : pins)
			{
				// When the processor reports no active name for the pin, the default id is listed
				// instead.
				String activePinName = mainCpu.getActiveFromDefault(pinSig.getId());

				Result.add(activePinName.isEmpty() ? pinSig.getId() : activePinName);
				if( imageIndexes != null )
				{
					String description = null;
					int ownerIcon = mainCpu.getPinSignalOwnerIconFromPinsModel(pinSig);

					// Entries that are PinSignalQuery instances are called pins in messages, and
					// all others are called internal signals.
					String pinSigTypeName = pinSig instanceof PinSignalQuery ? getMessages().TPortItem_Pin : getMessages().TPortItem_InternalSignal;
					
					// Make notification about compatibility with the peripheral and the signal included in the PrphSignal
					if (!prphInstId.isEmpty())
					{
						// Is the pin signal compatible with the selected peripheral (ignoring the assigned channel)
						boolean isPrphConnectable = false;
						// Is the pin signal compatible with the requested peripheral signal with the requested channel
						boolean isPrphSignalConnectable = false; 

						// In this class getRoutingVector returns null, so with rv null the loop
						// below stops at the first vector on the selected peripheral.
						IPeripheralSignal rv = getRoutingVector();
						
						Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections> pinVectors = pinSig.getPinSigRoutingInfo();
						for (IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections vector : pinVectors)
						{
							// check connectability with the peripheral without regard to the assigned channel
							if (!prphInstId.equals(vector.getPeripheralInstanceId()))
							{
								continue;
							}
							
							isPrphConnectable = true;
							
							if (rv == null)
							{
								// no signal and channel to check
								break;
							}
						
							// check connectability with the peripheral with account of the assigned channel
							if (rv.getSignalChannelUiId().equals(vector.getSignalChannelUiId()))
							{
								isPrphSignalConnectable = true;
								break;
							}
						}
						
						// if no connection to the selected peripheral instance mark the item and set notification message
						if (!isPrphConnectable)
						{
							// No vector reaches the selected peripheral. OR-ing 0xc000 into an
							// icon value of 3 gives 0xc003, and the later (ownerIcon & 0xc000)
							// test then skips the already-routed check.
							ownerIcon |= 0xc000;
							description = MessageFormat.format(getMessages().TPortItem_PinSigCanNotBeRoutedToPrph,
									pinSigTypeName, prphInstId);
						}
						else if (rv != null && !isPrphSignalConnectable)
						{
							// the peripheral is connectable, but not compatible with the requested signal and channel
							ownerIcon |= 0x8000;
							description = MessageFormat.format(getMessages().TPortItem_PinSigCanNotBeRoutedToPrphSig,
									pinSigTypeName, prphInstId, rv.getSignalChannelUiText());
						}
					}
					else if (prphSignal != null)
					{
						// Without a peripheral, each entry is checked against the requested signal
						// and channel. A channel missing from a vector compares as "", so an item
						// with no channel accepts channel-less vectors.
						boolean isChannelConnectable = false; // the signal is compatible with the pin signal
						Set<@NonNull String> connectableSignals = new HashSet<>();
						String channel = getPinsModel_Channel();
						
						Collection<IPinSignal.IPinSigPeripheralSignalWithSupportedDirections> pinVectors = pinSig.getPinSigRoutingInfo();
						for (IPinSignal.IPinSigPeripheralSignalWithSupportedDirections vector : pinVectors)
						{
							// check connectability by signal
							if (!prphSignal.equals(vector.getPeripheralSignalId()))
							{
								// connecting a signal to the pin is impossible
								continue;
							}
							// check connectability with account of the assigned channel
							if (channel.equals(UtilsText.safeString(vector.getChannelId())))
							{
								isChannelConnectable = true;
								break;
							}
							else
							{
								// Records the signal-channel ids for which the same signal is
								// available, so the message can list them.
								connectableSignals.add(vector.getSignalChannelUiId());
							}
						}
						
						// if the signal with the channel cannot be used, mark the item and set notification message
						if (!isChannelConnectable)
						{
							ownerIcon |= 0x8000;
							// With signal "S" and channel "C" this gives "S, C"; with no channel
							// it is just "S".
							String sigChannel = !channel.isEmpty() ? prphSignal + "," + " " + channel : prphSignal;
							// Sorted and quoted: the set {B, A} becomes 'A'; 'B', and an empty set
							// becomes ''.
							String connSignalsText = connectableSignals.stream().sorted().collect(Collectors.joining("'; '", "'", "'"));
							description = MessageFormat.format(getMessages().TPortItem_PinSigCanNotBeUsedForPrphSigChannel,
									pinSigTypeName,
									sigChannel,
									connSignalsText);
						}
					}
					
					// An incompatibility has already been detected, we do not check the routing of the pin signal to other peripherals
					if ((ownerIcon & 0xc000) == 0)
					{
						TCompnt comp = getOwnerComponent();
						// Routing that the owner component has already assigned to this pin
						// signal; there is none when the item has no owner component.
						Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSelectedDirection> routingInfo = (comp != null ? pinSig.getAssignedPinSigRoutingInfo(comp) : null);
						if (routingInfo != null)
						{
							boolean IsConnectedToPrph = false;
							StringBuilder prphSignals = new StringBuilder();
							prphSignals.setLength(0);
							for (IPinSignal.@NonNull IPinSigPeripheralSignalWithSelectedDirection info : routingInfo)
							{
								if (prphInstId.equals(info.getPeripheralInstanceId()))
								{
									IsConnectedToPrph = true;
								}
								if (prphSignals.length() > 0)
								{
									prphSignals.append("; ");
								}
								// In MessageFormat a doubled quote is a literal quote, so each
								// entry reads 'P,S', with the spaces removed from the signal text.
								prphSignals.append(MessageFormat.format("''{0},{1}''"
										, info.getPeripheralInstanceId() 
										, info.getSignalChannelUiText().replace(" ", "")));
							}
	
							// Entries already routed elsewhere get 0x41; when one of the routes is
							// to the selected peripheral, 0x42 is OR'd in as well, giving 0x43.
							ownerIcon |= 0x41;
							if (IsConnectedToPrph)
							{
								ownerIcon |= 0x42;
								description = MessageFormat.format(getMessages().TPortItem_PinSigAlreadyRoutedToPeripheral
										, pinSigTypeName
									    , prphInstId
									    , prphSignals);
							}
							else
							{
								description = MessageFormat.format(getMessages().TPortItem_PinSigAlreadyRouted
										, pinSigTypeName
										, prphSignals);
							}
						}
					}
					// Adds the icon value and description for the entry listed above; the
					// description stays null when no message was set.
					imageIndexes.add( ownerIcon, description);
				}
			}
		}

		// Keeps the result non-null when no pin signal list was built.
		if( Result == null)
		{
			return  new TStringList( 2);
		}
		else
		{
			return Result;
		}
	}

	/**
	 * The automatic value always sorts first. With bit 4 of FSortStyle set, the rest is plain text
	 * order; otherwise pins come before internal signals and ties fall back to text order.
	 */
	@Override
	protected int compareText(@NonNull String firstItem, @NonNull String secondItem)
	{
		if(AUTOMATIC_PIN_SELECTION_NO_REQ.equals(firstItem))
		{
			return -1;
		}
		else if(AUTOMATIC_PIN_SELECTION_NO_REQ.equals(secondItem))
		{
			return 1;
		}

		if( (4 & FSortStyle) != 0)
		{
			return super.compareText(firstItem, secondItem);
		}

		TCpu processor = getTargetProcessor();
		if (processor != null)
		{
			IPinsModel pinsModel = processor.getPinsModel();

			boolean isStIntSig;
			boolean isNdIntSig;

			if (pinsModel != null)
			{
				// The asserts require both items to be known to the pins model; an entry that is
				// not an IPinModel counts as an internal signal.
				IPinSignal frstPinSig = pinsModel.getPinSigInfo(firstItem);
				assert (frstPinSig != null);
				isStIntSig = !(frstPinSig instanceof IPinModel);

				IPinSignal scndPinSig = pinsModel.getPinSigInfo(secondItem);
				assert (scndPinSig != null);
				isNdIntSig = !(scndPinSig instanceof IPinModel);
			}
			else
			{
				isStIntSig = false;
				isNdIntSig = false;
			}

			// Only a mixed pair is decided here: an internal signal against a pin returns 1, and a
			// pin against an internal signal returns -1.
			if (isStIntSig)
			{
				if (isNdIntSig)
				{
					// proceed normally
				}
				else
				{
					return 1; // pins before pseudo-pins
				}
			}
			else
			{
				if (isNdIntSig)
				{
					return -1; // pins before pseudo-pins
				}
				else
				{
					// proceed normally
				}
			}
		}

		return super.compareText(firstItem, secondItem);
	}

	/**
	 * Follows FSameValueIndexAsPin to the first enabled item. For example, with
	 * A→B(disabled)→C(enabled) it returns C from A. The result is null when the chain ends, or
	 * when it reaches this item again.
	 */
	public TPortItem getEnabledSameValueIndexPin()
	{
		TPortItem Result = FSameValueIndexAsPin;
		while (true)
		{
			if (Result == this)
			{
				Result = null;
			}
			if (Result == null || Result.isEnabled())
			{
				break;
			}
			Result = Result.FSameValueIndexAsPin;
		}
		return Result;
	}

    /** 
     * @return true if errors of the peripheral signal routing parameters are reported elsewhere and shall not be checked by this item
     */
    boolean isErrorDisplayedInSelectionOfPrphSignalForPinsModel()
    {
        // Always false here, so this class reports routing parameter errors itself.
        return false;
    }

	/**
	 * Validates value against the pins model. The automatic value is checked through the pin the
	 * model would route; any other value first passes the superclass checks, then a pin lookup and
	 * a routing-conflict check. Bit 1 of options selects the potential-conflict path. Issues are
	 * added to validationIssues, and nothing is thrown.
	 */
	@Override
    protected void checkValueOnProcessor(int options, String value, TCpu targetCpu, Collection<ValueValidationIssue> validationIssues)
	{
		// The automatic branch always returns at its end, so super.checkValueOnProcessor never
		// runs for it.
		if( value.equals(AUTOMATIC_PIN_SELECTION_NO_REQ))
		{
			IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
			if(pinsModel != null)
			{
				if( getPinsModel_IsAutomaticSupported() )
				{
					// We need to use the same channel which is assigned to the property.
					String peripheralSignal = getPinsModel_PrphSignal();
					String reqChannel = getPinsModel_requestedChannel();
					assert(targetCpu!=null);
					// With no peripheral signal no pin can be routed, and the else branch reports
					// why.
					IPinSignal pin = peripheralSignal.isEmpty() ? null : pinsModel.getRoutedPinSignal(
							this,
							getPinsModelPeripheralInstance(targetCpu),
							peripheralSignal,
							reqChannel,
							getPinsModel_FeatureList());
					if(pin != null)
					{
						// Is this item legal in the target processor?
						String activePinName = targetCpu.getActiveFromDefault(pin.getId());
						if(activePinName.length() == 0)
						{
							validationIssues.add(new ValueValidationIssue(getMessages().TPortItem_Issue_UnsupporteePinName + pin.getId()));
						}
						else
						{
							// With option bit 1 set, a resolved automatic pin with a legal name is
							// accepted without further checks.
							if( (options & 1) != 0)
							{
								return;
							}

							// Validates the resolved pin under its active name. The recursion ends
							// because that name differs from the automatic value.
							checkValueOnProcessor(options, activePinName, targetCpu, validationIssues);
						}
					}
					else
					{
						// The routing parameters are checked only for an enabled item with a known
						// peripheral; otherwise a missing required pin gets the generic message.
						if(!isErrorDisplayedInSelectionOfPrphSignalForPinsModel())
						{
							String errMsg = null;

							String prphInst = getPinsModelPeripheralInstance(targetCpu);
							if(prphInst.length() != 0 && isFullyEnabled())
							{
								errMsg = pinsModel.checkPinSigRoutingParameters(null, this, prphInst, peripheralSignal, reqChannel, getPinsModel_FeatureList());
							}

							if(errMsg != null)
							{
								validationIssues.add(new ValueValidationIssue(errMsg));
							}
							else if(getPrphRequired())
							{
								validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_NoPinAutoselected)));
							}
						}
					}
				}
				else
				{
					validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_AutoNotSupported)));
				}
			}
			else
			{
				// A null processor is reported, and so is an enabled processor whose model is
				// unavailable. A disabled processor component adds no issue.
				if(targetCpu == null)
				{
					validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_NoCpu)));
				}
				else if(targetCpu.getCompEnabled())
				{
					validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_AutoNotSupportedForCpu)));
				}

				// if CPU not loaded pins model yet - no checks to execute
			}
			return;
		}

		// Superclass errors and a missing processor stop validation before the pins model is
		// queried.
		super.checkValueOnProcessor(options, value, targetCpu, validationIssues);

		if(ValueValidationIssue.containsError(validationIssues))
		{
			return ;
		}

		if(targetCpu == null)
		{
			return ;
		}

		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
		if(pinsModel != null)
		{
			int conflictType = 0;
			String conflictMsg = null;

			// The value is mapped to its default name, since the pins model is keyed by default
			// names.
			String defaultPinName = targetCpu.getDefaultName(value);
			IPinSignal pin = pinsModel.getPinSigInfo(defaultPinName);
			if(pin == null)
			{
				// An empty value is told apart by whether any pin could serve this request: no
				// candidates gives NoPin, and candidates give the not-selected message.
				if(value.length() == 0)
				{
					int pinTypeMask = 1;
					if(FPinSignals)
					{
						pinTypeMask += 4;
					}

					String prphInst = getPinsModelPeripheralInstance(targetCpu);
					if(prphInst.isEmpty())
					{
						prphInst = null;
					}
					String prphSignal = getPinsModel_PrphSignal();
					if(prphSignal.isEmpty())
					{
						prphSignal = null;
					}
					Collection<IPinSignal> pins = pinsModel.getPinSigList(pinTypeMask, prphInst, prphSignal, getPinsModel_requestedChannel(), getPinsModel_FeatureList());
					if(pins.isEmpty())
					{
						validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_NoPin)));
					}
					else
					{
						String prphName = getLocalizedMessage( Utils_Text.firstLetterCapital(getPeripheralName()));
						validationIssues.add(new ValueValidationIssue(UtilsText.safeString(MessageFormat.format(getMessages().TPinRoutingParamItem_IsNotSelected, prphName))));
					}
				}
				else
				{
					validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_PinDoesntExist)));
				}
			}
			else if( (options & 1) != 0)
			{
				String peripheralSignal = getPinsModel_PrphSignal();
				String reqChannel = getPinsModel_requestedChannel();

				boolean validatePinsModelParameters = false;

				String prphInst = getPinsModelPeripheralInstance(targetCpu);
				if(prphInst.isEmpty())
				{
					prphInst = null;
				}
				// Without a peripheral signal there is no conflict to compute, so only the routing
				// parameters are validated.
				if(peripheralSignal.isEmpty())
				{
					conflictType = 0;
					validatePinsModelParameters = !isErrorDisplayedInSelectionOfPrphSignalForPinsModel();
				}
				else if(value.equals(getText()))
				{
					// for pin routed by us
					conflictType = pin.getPinSigConflictType(this);

					if (isPinRoutingDynamicConflictIgnored())
					{
						// ignore dynamic routing conflicts
						conflictType &= ~8;
					}

					if(conflictType != 0)
					{
						conflictMsg = pin.getPinSigConflictMessage(this);
					}
				}
				else if(prphInst != null)
				{
					// For a value other than the current text, the model predicts the conflict
					// that routing to it would cause. Clearing bit 8 drops dynamic conflicts when
					// they are ignored, so 0x18 becomes 0x10.
					conflictType = pinsModel.getPotentialPinSigRoutingConflictType(pin, this, prphInst, peripheralSignal, reqChannel, getPinsModel_FeatureList(), getPinRoutingInitType());

					if (isPinRoutingDynamicConflictIgnored())
					{
						// ignore dynamic routing conflicts
						conflictType &= ~8;
					}

					// Bits in 0xf0 count as static errors and bit 8 as dynamic; any other non-zero
					// result is a warning.
					boolean isStaticError = (conflictType & 0xf0) != 0;
					boolean isDynamicError = (conflictType & 8) != 0;
					if (isStaticError || (isDynamicError && !isPinRoutingDynamicConflictIgnored()))
					{
						// Static routing conflict exists or dynamic conflict exist and we can not ignore it
						conflictMsg = getMessages().TPortItem_Message_Conflict;
					}
					else if(conflictType != 0)
					{
						conflictMsg = getMessages().TPortItem_Message_Warning;
					}
					else
					{
						validatePinsModelParameters = !isErrorDisplayedInSelectionOfPrphSignalForPinsModel();
					}
				}

				// checkPinSigRoutingParameters runs only when no conflict was found, a peripheral
				// is known and the item is fully enabled.
				if(validatePinsModelParameters && prphInst != null && isFullyEnabled())
				{
					String errMsg = pinsModel.checkPinSigRoutingParameters(defaultPinName, this, prphInst, peripheralSignal, reqChannel, getPinsModel_FeatureList());
					if(errMsg != null)
					{
						validationIssues.add(new ValueValidationIssue(errMsg));
					}
				}
			}
			else
			{
				// Default path: the actual conflict for this item's pin, with dynamic conflicts
				// masked out when ignored.
				conflictType = pin.getPinSigConflictType(this);

				if (isPinRoutingDynamicConflictIgnored())
				{
					// ignore dynamic routing conflicts
					conflictType &= ~8;
				}

				if(conflictType != 0)
				{
					conflictMsg = pin.getPinSigConflictMessage(this);
				}
				else if(!getText().equals(AUTOMATIC_PIN_SELECTION_NO_REQ) && isFullyEnabled() && !isErrorDisplayedInSelectionOfPrphSignalForPinsModel())
				{
					// When there is no conflict and the value is not automatic, the routing
					// parameters are checked; an empty signal is passed as null.
					String prphInst = getPinsModelPeripheralInstance(targetCpu);
					String prphSignal = getPinsModel_PrphSignal();
					if(prphSignal.isEmpty())
					{
						prphSignal = null;
					}
					String errMsg = pinsModel.checkPinSigRoutingParameters(defaultPinName, this, prphInst, prphSignal, getPinsModel_requestedChannel(), getPinsModel_FeatureList());
					if(errMsg != null)
					{
						validationIssues.add(new ValueValidationIssue(errMsg));
					}
				}
			}

			// Maps the conflict bits to a severity, checked in order: 0xf0 gives an error; bit 8
			// gives an error, or an "Ignored error" hint when dynamic conflicts are ignored and
			// the named product is not registered; bit 2 gives a warning hint; bit 1 gives a
			// "Hint:" hint.
			if(conflictType != 0)
			{
				if (isPinRoutingDynamicConflictIgnored() && conflictMsg == null)
				{
					assert false;
				}
				assert conflictMsg != null;
				// Static bits win over the others. For 0x12 only the 0xf0 test matches, so the
				// issue is an error.
				if ((conflictType & 0xf0) != 0)
				{
					validationIssues.add(new ValueValidationIssue(conflictMsg));
				}
				else if ((conflictType & 8) != 0)
				{
					if (isPinRoutingDynamicConflictIgnored())
					{
						if (!SwToolsProductConfiguration.isProductRegistered("Pins"))
						{
							validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT, "Ignored error: " + conflictMsg));
						}
					}
					else
					{
						validationIssues.add(new ValueValidationIssue(conflictMsg));
					}
				}
				else if ((conflictType & 2) != 0)
				{
					validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT, conflictMsg));
				}
				else if ((conflictType & 1) != 0)
				{
					validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT, "Hint: " + conflictMsg));
				}
				else
				{
					assert false;
				}
			}
		}
	}

	/**
	 * Refreshes selPinRouteDir from the pins model before super.check(), so validation during the
	 * superclass check can read the routed direction. The direction item is then re-checked.
	 */
	@Override
	public void check()
	{
		TCpu mainCpu = getTargetProcessor();

		// Reset first, so the direction stays null when there is no model or no peripheral signal.
		selPinRouteDir = null;

		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(mainCpu);
		if (pinsModel != null)
		{
			assert(mainCpu!=null);

			// direction applies on results, peripheral signal delivered to pin
			String pinsModelPrphSignal = getPinsModel_PrphSignal();
			if(!pinsModelPrphSignal.isEmpty())
			{
				String prph = getPinsModelPeripheralInstance(mainCpu);
				String reqChannel = getPinsModel_requestedChannel();
				selPinRouteDir = pinsModel.getPinSigRoutingDirection(this,
						prph,
						pinsModelPrphSignal, reqChannel, getPinsModel_FeatureList());
				// Debug builds only: if a routed pin with valid parameters gives no direction, an
				// internal error is logged and the lookup is repeated.
				if( PEDebug.isFSLdebug() && selPinRouteDir == null && isAllocatedInThePinModel && isFullyEnabled()&& !get_Error() )
				{
					IPinSignal routedPinSig = pinsModel.getRoutedPinSignal( this, prph, pinsModelPrphSignal, reqChannel, getPinsModel_FeatureList());
					if( routedPinSig != null && routedPinSig instanceof IPinModel
							&& pinsModel.checkPinSigRoutingParameters( routedPinSig.getId(), this, prph, pinsModelPrphSignal, reqChannel, getPinsModel_FeatureList()) == null)
					{
						Utils_Console.logConsoleError_Internal( String.format(
								getMessages().TPortItem_Error_FailedRetrievePinDirection,
								routedPinSig.getId(),
								getItemReferenceStr()));
						pinsModel.getPinSigRoutingDirection(this,
								prph,
								pinsModelPrphSignal, reqChannel, getPinsModel_FeatureList());
					}
				}
			}
		}

		// super.check() runs after selPinRouteDir is set and before the direction item is
		// re-checked.
		super.check();

		if( pinsModel_RouteDirectionLink != null )
		{
			pinsModel_RouteDirectionLink.checkPinRoutingDir();
		}

		// Debug builds only: an error is added when the automatic value is assigned to a read-only
		// item and no value is required, or the item is read-only before a value is required.
		if( PEDebug.isFSLdebug() && isAutomaticValueAssigned() && isPinsModelSupportedForTheProperty( mainCpu) && isAutomaticValueAssignable() && getReadOnly() && (!isValueRequired() || isReadOnlyBeforeReqValue()))
		{
			addError( "{{INTERNAL}} " + getMessages().TPortItem_Error_InvalidPropertyConfig + AUTOMATIC_PIN_SELECTION_NO_REQ + getMessages().TPortItem_Error_ValueRO );
		}
	}

	/**
	 * Returns the directions the model supports for this request. A null pin name, used when the
	 * value is automatic, asks about any pin. The result is null without a processor, a supported
	 * model, a signal or a peripheral.
	 */
	@Nullable Collection<SignalDirection> getSupportedRoutingDirections()
	{
		TCpu targetCpu = getTargetProcessor();
		String pinsModelprphSignal = getPinsModel_PrphSignal();
		if(targetCpu != null && targetCpu.isPinsModelSupported() && !pinsModelprphSignal.isEmpty() )
		{
			IPinsModel pinsModel = targetCpu.getPinsModel();
			if( pinsModel == null )
			{
				return null;
			}

			String peripheral = getPinsModelPeripheralInstance(targetCpu);
			if(peripheral.length() == 0)
			{
				return null;
			}

			// The automatic value passes a null pin name, and any other value is mapped to its
			// default name.
			String pinName = isAutomaticValueAssigned() ? null : targetCpu.getDefaultName(getText());
			return pinsModel.getSupportedPinSigRoutingDirections(pinName, peripheral, pinsModelprphSignal, pinsModel_Channel, getPinsModel_FeatureList());
		}
		return null;
	}

	/**
	 * The OK text shows the routed pin's active name, with the default name as detail only when it
	 * differs. Without a routed pin, a required item shows the error message and an optional one
	 * shows "No pin routed".
	 */
	@Override
	protected void updateEnabledExtraTextOK()
	{
		TCpu mainCpu = getTargetProcessor();
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(mainCpu);
		if(pinsModel != null)
		{
			assert(mainCpu!=null);
			IPinSignal selPin = pinsModel.getRoutedPinSignal( this, getPinsModelPeripheralInstance(mainCpu), getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList());
			if (null == selPin)
			{
				if (getPrphRequired())
				{
					setExtraTextOK(UtilsText.safeString(getMessages().TPortItem_Error_NoPinRouted));
				}
				else
				{
					setExtraTextOK("No pin routed");
				}
			}
			else
			{
				String defaultSelPinName = selPin.getId();
				String activeSelPinName = mainCpu.getActiveFromDefault(defaultSelPinName);
				// For example, a pin with default id "P" and active name "Q" shows "Q" with detail
				// "P", while equal names give an empty detail.
				setExtraAndDetailTextOK(activeSelPinName, activeSelPinName.equals(defaultSelPinName) ? "" : defaultSelPinName);
			}
		}
		else
		{
			super.updateEnabledExtraTextOK();
		}
	}

	/**
	 * The automatic value resolves through the pin the model has routed; any other text is looked
	 * up by its default name.
	 */
	@Nullable
	public IPinSignal getSelectedPinSignal()
	{
		TCpu targetCpu = getTargetProcessor();
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
		if(pinsModel != null)
		{
			assert(targetCpu!=null);
			// Returns null when no model is available.
			if(isAutomaticValueAssigned())
			{
				return pinsModel.getRoutedPinSignal( this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList());
			}
			else
			{
				String defaultName = targetCpu.getDefaultName(getText());
				return pinsModel.getPinSigInfo(defaultName);
			}
		}

		return null;
	}

	/**
	 * For the automatic value this returns the active name of the routed pin, or "" when nothing
	 * is routed or the model is supported but not handed out. Other values use the superclass.
	 */
	@Override
	public String getSelPeripheral()
	{
		if(isAutomaticValueAssigned())
		{
			TCpu targetCpu = getTargetProcessor();
			IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
			if( pinsModel != null )
			{
				assert(targetCpu!=null);
				IPinSignal pin = pinsModel.getRoutedPinSignal( this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList());
				if(pin == null)
				{
					return "";
				}

				return( targetCpu.getActiveFromDefault( pin.getId()));
			}
			else if( isPinsModelSupportedForTheProperty(targetCpu))
			{
				return "";
			}
		}

		return super.getSelPeripheral();
	}

	/**
	 * Reconnection is refused for an automatic, writable item with auto-set ONE_OK when there is
	 * no processor or the property model is supported; in every other case the superclass decides.
	 */
	@Override
	boolean reConnect()
	{
		if(!getItemReadOnly() && getAutoSet()== Hw_Items.TAutoSet.as_ONE_OK && isAutomaticValueAssigned())
		{
			TCpu targetCpu = getTargetProcessor();
			if(targetCpu == null || targetCpu.isPropertyModelSupported())
			{
				return false;
			}
		}

		return super.reConnect();
	}

	/**
	 * Any processor with pins model support allows auto-setting, whatever the superclass would
	 * say.
	 */
	@Override
	boolean canAutoSetUsedPeripheral()
	{
		TCpu targetCpu = getTargetProcessor();
		if(targetCpu != null && targetCpu.isPinsModelSupported())
		{
			return true;
		}
		return super.canAutoSetUsedPeripheral();
	}

	/**
	 * Runs only without pins model support. It walks the same-index chain to the item that links
	 * back to this one and notifies it if it is disabled.
	 */
	@Override
	public void changed()
	{
		super.changed();

		TCpu targetCpu = getTargetProcessor();
		if((targetCpu != null) && !isPinsModelSupportedForTheProperty(targetCpu))
		{
			// Limits the walk to 32 steps, so a loop that never reaches this item ends with a
			// logged error instead of spinning.
			int MaxCount = 32;
			TPortItem SmIndx = FSameValueIndexAsPin;

			while (true)
			{
				if (SmIndx == null)
				{
					break;
				}
				// Only the item whose next link is this one is notified, and only if it is
				// disabled.
				if (SmIndx.FSameValueIndexAsPin == this)
				{
					if (!SmIndx.isEnabled())
					{
						SmIndx.itemChanged(this);
					}

					break;
				}
				SmIndx = SmIndx.FSameValueIndexAsPin;
				// User managed to create a loop or way too long "same value index" property list
				if (--MaxCount == 0)
				{
					// Reached after 32 steps without finding the back-link.
					Utils_Console.logConsoleError_CDE(getMessages().TPortItem_ErrorCDE_FeatureSameValueIndexInvalid + getItemNameSymbol());
					break;
				}
			}
		}
	}

	/**
	 * With the pins model, a null item or the connected item triggers a reconnect check, then
	 * brings the allocation in line with the enabled state. A change in either direction link
	 * re-applies the routing. Without the model, changes from the enabled same-index pin also
	 * trigger the reconnect check.
	 */
	@Override
	public void itemChanged(TInspItem Item)
	{
		super.itemChanged(Item);

		TCpu mainCpu = getTargetProcessor();
		if( isPinsModelSupportedForTheProperty( mainCpu ))
		{
			// A failed reconnect still leads to a check when a real item changed; a null item is
			// checked only after a successful reconnect.
			if(Item == null || Item == FConnectTo)
			{
				if(do_checkReConnect())
				{
					checkIt_Ex();
				}
				else if(Item != null)
				{
					checkIt_Ex();
				}

				// keep the allocation in the pins model in sync with the enabled state
				boolean isPropertyEnabled = isFullyEnabled();
				// XOR is true only when the two flags differ. For example, enabled and not
				// allocated leads to do_alloc, and disabled but allocated leads to do_dealloc.
				if(isPropertyEnabled ^ isAllocatedInThePinModel)
				{
					if(isPropertyEnabled)
					{
						do_alloc(false);
					}
					else
					{
						do_dealloc();
					}
				}
			}
			else if(Item == pinsModel_RouteDirectionLink || Item == pinsModel_DirectionLink)
			{
				// The direction feeds registration, so the routing is re-applied rather than just
				// checked.
				reApplyChangedPinsModelParameters();
			}
		}
		else
		{
			// The same-index pin is found through getEnabledSameValueIndexPin each time, so
			// changes only from the first enabled pin in the chain are followed.
			if(Item == FConnectTo || Item == getEnabledSameValueIndexPin() || Item == null)
			{
				if(do_checkReConnect())
				{
					checkIt_Ex();
				}
				else if(Item != null)
				{
					checkIt_Ex();
				}
			}
		}

	}

	/**
	 * With a supported pins model the item always asks to be allocated; otherwise the superclass
	 * decides.
	 */
	@Override
	public boolean getAllocate()
	{
		TCpu mainCpu = getTargetProcessor();

		// always, if model is available (even if no suitable pin available/added)
		if( mainCpu != null && isPinsModelSupportedForTheProperty( mainCpu))
		{
			return true;
		}

		if( !super.getAllocate())
		{
			return false;
		}

		return true;
	}

	/**
	 * With a supported pins model the flag is kept in bit 0 of FPrphState: true sets it, so 0x2000
	 * becomes 0x2001, and false clears it.
	 */
	@Override
	public void setAllocate(boolean boolVal)
	{
		TCpu mainCpu = getTargetProcessor();
		if( mainCpu != null && isPinsModelSupportedForTheProperty( mainCpu))
		{
			if( boolVal)
			{
				FPrphState |=  1; // bit0
			}
			else
			{
				FPrphState &=  ~ 1; // bit0
			}

			return;
		}

		super.setAllocate(boolVal);
	}

	/**
	 * Some modules take direction into account in order to determine routing vector
	 * @return true if the routing depends on the direction; false if no pins model is available
	 */
	public boolean isRoutingDependentOnTheDirection()
	{
		// Unlike the other queries, this reads the model even when the processor component is
		// disabled.
		TCpu targetCpu = getTargetProcessor();
		if( targetCpu == null)
		{
			return false;
		}

		IPinsModel pinsModel = targetCpu.getPinsModel();
		if( pinsModel == null)
		{
			return false;
		}
		return pinsModel.isRoutingDependentOnTheDirection();
	}

	/**
	 * Automatic values are registered with the pins model so it can choose the pin. Any other
	 * case, or a request missing a peripheral or signal, goes to the superclass, which leads to
	 * alloc for explicit pins. Items still being created are never allocated.
	 */
	@Override
	public boolean do_alloc(boolean checkTimingAfterChanged)
	{
		if( isItemCreating())
		{
			return false;
		}

		// Registration needs all of the following: the automatic value, allocation requested, bit
		// 2 (value 4) of FPrphState clear, full enablement, and an item that is not being
		// destroyed.
		if( isAutomaticValueAssigned() && getAllocate() && ( 4 & FPrphState) == 0 && isFullyEnabled() && !getDestroying())
		{
			TCpu mainCpu = getTargetProcessor();
			IPinsModel pinsModel = getPinsModelSupportedForTheProperty(mainCpu);
			if( pinsModel != null)
			{
				assert( mainCpu != null);

				String peripheralInstance = getPinsModelPeripheralInstance(mainCpu);
				String pinsModelPrphSignal = getPinsModel_PrphSignal();
				if ( !peripheralInstance.isEmpty() && !pinsModelPrphSignal.isEmpty())
				{
					String reqChannel = getPinsModel_requestedChannel();
					
					SignalDirection dir;
					// Models whose routing depends on direction are registered with NOT_SPECIFIED;
					// otherwise the required direction is passed.
					if( pinsModel.isRoutingDependentOnTheDirection())
					{
						dir = SignalDirection.NOT_SPECIFIED;
					}
					else
					{
						dir = getPinsModel_requiredDirection();
					}

					// isAllocatedInThePinModel records a successful registration; itemChanged and
					// do_autoconnect read it.
					if( pinsModel.registerAutomaticPinSigRoutingAndDir(
							this,
							peripheralInstance,
							pinsModelPrphSignal,
							reqChannel,
							getPinsModel_FeatureList(),
							dir,
							getPeripheralsModelCfgStrategy()))
					{
						isAllocatedInThePinModel = true;
					}
					else
					{
						// A failed registration is logged with the direction when one was
						// requested, and otherwise with the routing vector.
						if( dir != null && !dir.equals( SignalDirection.NOT_SPECIFIED))
						{
							Utils_Console.logConsoleError_CDE(UtilsText.format(getMessages().TPortItem_ErrorCDE_DirectionCantBeApplied ,
										dir.getUserText(),
										peripheralInstance,
										pinsModelPrphSignal,
										reqChannel,
										CommonStrings.AUTOMATIC_ITEM_VALUE,
										getItemReferenceStr()));
						}
						else
						{
							Utils_Console.logConsoleError_CDE(UtilsText.format(getMessages().TPortItem_ErrorCDE_InvalidRoutingVector, peripheralInstance, getPinsModel_PrphSignal(), reqChannel, getItemReferenceStr()));
						}
					}
					// True is returned whether or not registration succeeded, so the superclass
					// allocation is skipped.
					return true;
				}
			}
		}

		return super.do_alloc(checkTimingAfterChanged);
	}

	/**
	 * Mirrors do_alloc: an automatic item is removed from the pins model and marked unallocated;
	 * every other case goes to the superclass.
	 */
	@Override
	public void do_dealloc()
	{
		if( isAutomaticValueAssigned() && getAllocate() && ( 4 & FPrphState) == 0 && !getDestroying())
		{
			isAllocatedInThePinModel = false;
			TCpu mainCpu = getTargetProcessor();
			if( isPinsModelSupportedForTheProperty( mainCpu))
			{
				assert( mainCpu != null);
				IPinsModel pinsModel = getPinsModelSupportedForTheProperty(mainCpu);
				if( pinsModel != null)
				{
					pinsModel.delPinSigRouting(this);
				}
				setAllocated(false);
				return;
			}
		}

		super.do_dealloc();
	}

	/**
	 * Registers an explicitly selected pin with the pins model. It requires a processor and an
	 * item that is not being destroyed.
	 */
	@Override
	public void alloc()
	{
		TCpu targetCpu = getTargetProcessor();
		assert( targetCpu != null);

		DelphiSystem.Assert(!getDestroying(), getMessages().TPortItem_Assert_Destroying);
		
		IPinsModel pinsModel4Property = getPinsModelSupportedForTheProperty( targetCpu);
		
		// The item is marked allocated before routing, then unmarked when the peripheral, signal
		// or pin is missing, so a later change can allocate it again.
		setAllocated(true);
		if( pinsModel4Property != null)
		{
			int initType = getPinRoutingInitType();
			
			String peripheralInstance = getPinsModelPeripheralInstance(targetCpu);
			String peripheralSignal = getPinsModel_PrphSignal();
			String selPin = targetCpu.getDefaultName(getText());
			// All three must be known; for example, an empty text gives an empty default pin name.
			if(peripheralInstance.isEmpty() || peripheralSignal.isEmpty() || selPin.isEmpty())
			{
				setAllocated(false); // may allow reallocation (upon change) to the same module & signal
			}
			else
			{
				if(pinsModel4Property.setPinSigRouting(selPin,
						this,
						peripheralInstance,
						peripheralSignal,
						getPinsModel_requestedChannel(),
						getPinsModel_FeatureList(),
						getPinsModel_requiredDirection(),
						initType,
						getPeripheralsModelCfgStrategy()))
				{
					isAllocatedInThePinModel = true;
				}
			}
		}
	}

	/**
	 * The allocated flag is cleared first and isAllocatedInThePinModel last, with the model's
	 * routing removed in between.
	 */
	@Override
	public void dealloc()
	{
		setAllocated(false);
		TCpu mainCpu = getTargetProcessor();
		assert( mainCpu != null);

		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(mainCpu);
		if( pinsModel != null)
		{
			pinsModel.delPinSigRouting(this);
		}
		isAllocatedInThePinModel = false;
	}

	/**
	 * Reads bit 13 (0x2000) of FPrphState.
	 */
	public boolean getHideNotConnected()
	{
		if( (0x2000 & FPrphState) != 0) // bit13
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sets or clears only bit 13; for example, 0x0005 becomes 0x2005 and back.
	 */
	public void setHideNotConnected(boolean Value)
	{
		if( Value )
		{
			FPrphState |=  0x2000; // bit13
		}
		else
		{
			FPrphState &= ~( 0x2000);
		}
	}

	/**
	 * Clears bit 9 (0x200) of FPrphState; called from init, assign and loadItem.
	 */
	public void initPortType()
	{
		FPrphState &= ~( 0x200); // bit 9
	}

	/**
	 * With pins model support, an item that is not registered returns acrNONE. An optional item
	 * that supports the automatic value has its text set to it and returns acrSET, or acrNONE if
	 * it already has it. All other cases take the superclass result when it is greater.
	 */
	@Override
	public PEtypes.TAutoConnectResult do_autoconnect( TStringList ResList, boolean SetEvenBad)
	{
		PEtypes.TAutoConnectResult Result = PEtypes.TAutoConnectResult.acrNONE;
		TCpu mainCpu = getTargetProcessor();

		if( mainCpu != null && mainCpu.isPinsModelSupported())
		{
			// A registration in the pins model is required before anything is changed.
			if(!isAllocatedInThePinModel)
			{
				return Result;
			}
			
			if( !getPrphRequired() && getPinsModel_IsAutomaticSupported())
			{
				if( isAutomaticValueAssigned())
				{
					return Result;
				}

				setText( AUTOMATIC_PIN_SELECTION_NO_REQ);
				// Result is acrNONE here, so this always upgrades to acrSET.
				if( PEtypes.TAutoConnectResult.acrSET.isGtrThan( Result))
				{
					Result = PEtypes.TAutoConnectResult.acrSET;
				}

				return Result;
			}
		}

		// Keeps the greater of the two results.
		PEtypes.TAutoConnectResult Res = super.do_autoconnect( ResList, SetEvenBad);
		if( Res.isGtrThan(Result))
		{
			Result = Res;
		}

		return Result;
	}

	/**
	 * Returns the register sequence of the routed pin; null when there is no processor, no model
	 * or no routed pin.
	 */
	public @Nullable IRegisterConfigSequence getPinsModelRegisterConfigurationSequence()
	{
		TCpu mainCpu = getTargetProcessor();
		if( mainCpu == null)
		{
			return null;
		}

		IPinsModel pinsModel = mainCpu.getPinsModel();
		if( pinsModel == null)
		{
			return null;
		}

		IPinSignal selPin = pinsModel.getRoutedPinSignal( this, getPinsModelPeripheralInstance(mainCpu), getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList());
		if( selPin == null)
		{
			return null;
		}

		return selPin.getPinSigRoutingInitSequence(this);
	}

	/**
	 * Debug hints only: when option bits 0x8002 are clear and symbol display is on, the HTML hint
	 * gets the routing vector and the routed pin's register sequence, or the none text.
	 */
	@Override
	public String getHintForUI( boolean htmlFormat, int options)
	{
		String result = super.getHintForUI( htmlFormat, options);
		if( (options & 0x8002) == 0)
		{
			if( PEDebug.isFSLdebug())
			{
				if( PEDebug.isDebugShowSymbolsInHints() && htmlFormat)
				{
					TCpu targetCpu = getTargetProcessor();
					IPinsModel pinsModel = getPinsModelSupportedForTheProperty( targetCpu);

					if( pinsModel != null)
					{
						assert( targetCpu != null);
						String prph = getPinsModelPeripheralInstance(targetCpu);
						String peripheralSignal = getPinsModel_PrphSignal();
						String reqChannel = getPinsModel_requestedChannel();
						result += UtilsText.format(
								getMessages().TPortItem_Hint_PinModelRoutingVector,
								prph,
								peripheralSignal,
								UtilsText.safeString( reqChannel),
								getPinsModel_Features());

						IPinSignal selPin = pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal(),
								pinsModel_Channel, getPinsModel_FeatureList());
						if( selPin != null)
						{
							IRegisterConfigSequence cfgSeq = selPin.getPinSigRoutingInitSequence(this);

							if(cfgSeq != null)
							{
								result += getMessages().TPortItem_Hint_RoutingSequence
										+ Utils_XML_Cnv.fixTextForHtml(UtilsText.safeToString( cfgSeq), false);
							}
							else
							{
								result += getMessages().TPortItem_Hint_RoutingSequence
										+ getMessages().TPortItem_Hint_None;
							}
						}
					}
				}
			}
		}

		return result;
	}
	/**
	 * @param defaultPinName[Required]  true to return the default pin name, false for the active name
	 * @return The pin selected by the automatic value or "" if pin is not routed yet.
	 */
	@NonNull String getAutoSelectedPin(boolean defaultPinName)
	{
		// Callers must hold the automatic value; the result is "" without a model or a routed pin.
		assert (isAutomaticValueAssigned());

		TCpu mainCpu = getTargetProcessor();
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty( mainCpu);
		if (null == pinsModel)
		{
			return "";
		}
		assert( mainCpu != null);
		
		// Uses the requested channel, which may be null, just as registration does.
		IPinSignal selPin = pinsModel.getRoutedPinSignal( this, getPinsModelPeripheralInstance(mainCpu), getPinsModel_PrphSignal(), getPinsModel_requestedChannel(), getPinsModel_FeatureList());
                @Nullable String res = null;
		if (selPin == null)
		{
			res = "";
		} else if (defaultPinName)
		{
			res = selPin.getId();
		} else {            
                   String activeName = mainCpu.getActiveFromDefault(selPin.getId());
                   res = activeName.isEmpty() ? selPin.getId() : activeName;
                }
		return res;
	}
	
	/**
	 * For the automatic value this gives the default id of the routed pin; other values use the
	 * superclass.
	 */
	@Override
	public String getAutoSelectedValue()
	{
		if (isAutomaticValueAssigned())
		{
			return getAutoSelectedPin(true);
		}
		else
		{
			return super.getAutoSelectedValue();
		}
	}
	
	/**
	 * For the automatic value this gives the active pin name, or the default id when the pin has
	 * no active name.
	 */
	@Override
	public String getAutoSelectedText()
	{
		if (isAutomaticValueAssigned())
		{
			return getAutoSelectedPin(false);
		}
		else
		{
			return super.getAutoSelectedText();
		}
	}
	
	/**
	 * Automatic items get the automatic-value hint, unless option bit 2 is set.
	 */
	@Override
	public String getInternHintForUI( boolean htmlFormat, int options)
	{
		String result = super.getInternHintForUI(htmlFormat, options);
		if( (options & 2) == 0)
		{
			if(isAutomaticValueAssigned())
			{
				result += this.getInternHintForAutomaticValue( htmlFormat, options);
			}
		}
		return result;
	}

	/**
	 * Supported model plus the item's own flag is enough; otherwise the superclass decides.
	 */
	@Override
	public boolean isAutomaticValueAssignable()
	{
		if( isPinsModelSupportedForTheProperty( getTargetProcessor()) && getPinsModel_IsAutomaticSupported())
		{
			return true;
		}
		else
		{
			return super.isAutomaticValueAssignable();
		}
	}

	/**
	 * When the automatic value is assignable, the text must equal it exactly.
	 */
	@Override
	public boolean isAutomaticValueAssigned()
	{
		if (isAutomaticValueAssignable())
		{
			return AUTOMATIC_PIN_SELECTION_NO_REQ.equals(getText());
		}
		else
		{
			return super.isAutomaticValueAssigned();
		}
	}

	/**
	 * @return [Required]  true if value is still default selected.
	 */
	@Override
	public boolean isDefaultValueAutoSelected()
	{
		// Beyond the superclass test, a registered automatic item counts as default when the model
		// reports its default pin as the one chosen.
		if (super.isDefaultValueAutoSelected())
		{
			return true;
		}

		// Only a successful registration in the pins model can yield true.
		if ( isAutomaticValueAssigned() && isAllocatedInThePinModel)
		{
			TCpu targetCpu = getTargetProcessor();
			IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
			if( pinsModel == null)
			{
				return false;
			}
			assert( targetCpu != null);

			if(!pinsModel.isDefaultRoutedPinAutoSelected( this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList(), getPinsModel_requiredDirection()))
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the power rail only for a routed pin, not for an internal signal; null otherwise.
	 */
	public String getPortRailId()
	{
		TCpu targetProcessor = getTargetProcessor();
		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetProcessor);
		if( pinsModel == null)
		{
			return null;
		}
		assert( targetProcessor != null);

		IPinSignal pin = pinsModel.getRoutedPinSignal( this, getPinsModelPeripheralInstance(targetProcessor), getPinsModel_PrphSignal(), pinsModel_Channel, getPinsModel_FeatureList());
		if( pin != null && pin instanceof IPinModel)
		{
			return ((IPinModel) pin).getPowerRailId();
		}
		return null;
	}

	/**
	 * Prefixes the caption with the pin coordinates when the processor has them.
	 */
	@Override
	protected @NonNull InspectorDropDownValueAndStatus createDropDownValueWithStatus(String item, String itemCaption, String description)
	{
		TCpu targetCpu = getTargetProcessor();
		String pinCoord = targetCpu == null ? null : targetCpu.getPinCoord( item);
		
		if (pinCoord == null || pinCoord.isEmpty())
		{
			return super.createDropDownValueWithStatus(item, itemCaption, description);
		}
		else
		{
			// For example, coordinates "A1" and caption "X" give "[A1] X", with status 0.
			return new InspectorDropDownValueAndStatus( 0, item, "[" + pinCoord + "] " + itemCaption, description);
		}
	}
	
	/**
	 * Fixed name used in validation messages, matching the default port type.
	 */
	@Override
	public String getPeripheralName()
	{
		return KWD_ITEM_PRPH_PIN;
	}

	/**
	 * Uses the pin name part without coordinates, or the superclass text when no pin signal is
	 * selected.
	 */
	@Override
	public String getUI_Text_For_Table()
	{
		String result = getSelectedPinNamePartForUI(false);
		if (result != null)
		{
			return result;
		}
		else
		{
			return super.getUI_Text_For_Table();
		}
	}

	/**
	 * A null collection matches everything. Otherwise one vector must equal the item's peripheral
	 * instance, signal and channel, with null channels compared as "".
	 */
	private static boolean matchesPinAnyRoutingVector( @NonNull TPortItem pinItm, @Nullable Collection<IRoutingVector> routingVectors, @NonNull TCpu targetProcessor)
	{
		if (null == routingVectors)
		{
			// no specific routing vector is requested
			return true;
		}
		
		String prphInst = pinItm.getPinsModelPeripheralInstance(targetProcessor);
		String prphSignal = pinItm.getPinsModel_PrphSignal();
		// A null requested channel becomes "", matching vectors without a channel.
		String reqChannel = UtilsText.safeString( pinItm.getPinsModel_requestedChannel());
		
		for (IRoutingVector vector : routingVectors)
		{
			if (   vector.getPeripheralInstanceId().equals(prphInst)
				&& vector.getPeripheralSignalId().equals(prphSignal)
				&& UtilsText.safeString( vector.getChannelId()).equals(reqChannel))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Collects the enabled pin functional properties of the owner component that target the
	 * auto-selected pin, keeping one per property id. The result is empty without a processor or
	 * auto-selected value, and null without an owner component.
	 */
	public @Nullable Collection<TPinFuncPropItem> getPinFunctionalPropertiesFromComponent()
	{
		TCpu targetProcessor = this.getTargetProcessor();

		if (targetProcessor == null)
		{
			return CollectionsUtils.emptyList();
		}
		// getAutoSelectedValue gives the default pin id only for the automatic value; otherwise
		// the superclass decides.
		String pinDefaultName = getAutoSelectedValue();
		
		if (UtilsText.isEmpty(pinDefaultName))
		{
			return CollectionsUtils.emptyList();
		}
		TCompnt compnt = getOwnerComponent();
		if( compnt == null)
		{
		    return null;
		}
		Collection<TPinFuncPropItem> functionalProperties = new ArrayList<>();
		compnt.PropList.getAllItems( functionalProperties, new TInspList.IInspItemFilter<TPinFuncPropItem>()
		{
			@Override
			public int accepted(TInspItem itm)
			{
				// Only enabled TPinFuncPropItem instances are collected.
				if( itm instanceof TPinFuncPropItem && itm.isEnabled())
				{
					return 1;
				}
				else
				{
					return 0;
				}
			}
		});

		// Keyed by property id so that one item per id survives.
		Map<String, TPinFuncPropItem> map = new HashMap<>();
		for( TPinFuncPropItem itm : functionalProperties)
		{
			if( pinDefaultName.equals( itm.getSelectedDefaultPinName()))
			{
				Collection<IRoutingVector> routingVectors = itm.getRoutingSpecificVectorsCollection();
				if( matchesPinAnyRoutingVector( this, routingVectors, targetProcessor))
				{
					// routing specific properties take precedence over generic ones
					if( routingVectors != null || map.get( itm.getPinFunctionalPropertyId()) == null)
					{
						// For example, a generic then a specific item for the same id keeps the
						// specific one, while a specific then a generic item also keeps the
						// specific one; a later specific item replaces an earlier one.
						map.put( itm.getPinFunctionalPropertyId(), itm);
					}
				}
			}
		}
		
		// The values view of the map is returned.
		return map.values();
	}

	/**
	 * Each call creates a new script API wrapper around this item.
	 */
	@Override
	public Object getPExAPI(IPExScriptContextSimpleAPI scriptContext)
	{
		return new PExInspectorPinPortItemAPI(scriptContext, this);
	}
	
	/**
	 * Delegates to the pins model sequence of the routed pin.
	 */
	@Override
	public IRegisterConfigSequence getRegisterConfigurationSequence()
	{
		return getPinsModelRegisterConfigurationSequence();
	}

	/**
	 * Returns null in this class, so true_getItems checks only peripheral connectability.
	 */
	@Nullable
	IPeripheralSignal getRoutingVector()
	{
		return null; 
	}

	/**
	 * Coordinates exist only for pins; internal signals and no selection give "".
	 */
	public @NonNull String getSelectedPinCoordinates()
	{
		IPinSignal pinSig = getSelectedPinSignal();
		if(pinSig != null && pinSig instanceof IPinModel)
		{
			String coords = ((IPinModel)pinSig).getPinCoordinatesLabel();
			return UtilsText.safeString(coords);
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Wraps the coordinates in brackets for getSelectedPinNamePartForUI; "" when the selection is
	 * not a pin.
	 */
	@NonNull String getPinCoordinatesBracketed()
	{
		IPinSignal pinSig = getSelectedPinSignal();
		if(pinSig != null && pinSig instanceof IPinModel)
		{
			String coords = ((IPinModel)pinSig).getPinCoordinatesLabel();
			return "[" + coords + "]";
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Starts from the selected signal's name. A name with "/" is replaced by the name part of the
	 * assigned routing. In the product branch the name part is used, or "instance,signal" when
	 * there is none. Returns null without a selection.
	 */
	public String getSelectedPinNamePartForUI(boolean includePinCoord)
	{
		IPinSignal pinSig = getSelectedPinSignal();
		if(pinSig != null)
		{
			String result = pinSig.getName();
			// A name with "/" names several functions; the assigned routing picks the part in use.
			if( result.contains( "/"))
			{
				IPinSignal.IPinSigPeripheralSignalWithSelectedDirection prphSignal = pinSig.getAssignedPinSigRoutingInfo(this);
				if(prphSignal != null)
				{
					String partName = prphSignal.getNamePart();
					if(partName != null)
					{
						result = partName;
					}
				}
			}
			else if( SwToolsProduct.isUctProduct())
			{
				// Applies only to names without "/".
				IPinSignal.IPinSigPeripheralSignalWithSelectedDirection prphSignal = pinSig.getAssignedPinSigRoutingInfo(this);
				if(prphSignal != null)
				{
					String partName = prphSignal.getNamePart();
					if(partName != null)
					{
						result = partName;
					}
					else
					{
						// For example, instance "P" and signal "S" give "P,S".
						result = prphSignal.getPeripheralInstanceId() + "," + prphSignal.getPeripheralSignalId();
					}
					
				}
			}

			// Coordinates are prefixed only for pins; for example, "[A1] name".
			if(includePinCoord)
			{
				String coords = getPinCoordinatesBracketed();
				if(!coords.isEmpty())
				{
					result = coords + " " + result;
				}
			}

			return result;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Null when no pin signal is selected.
	 */
	public IPinSignal.@Nullable IPinSigPeripheralSignal getAssignedPinSigRoutingInfo()
	{
		IPinSignal pinSig = getSelectedPinSignal();
		if(pinSig != null)
		{
			return pinSig.getAssignedPinSigRoutingInfo(this);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Default routing vector of the selected pin signal, or null when nothing is selected.
	 */
	public @Nullable IRoutingVector getDefaultRoutingVector()
	{
		IPinSignal pinSig = getSelectedPinSignal();
		if(pinSig != null)
		{
			return pinSig.getDefaultPinSigRoutingVector();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Lists the active names of all pins serving the current request, when the peripheral and
	 * signal are known and at least one pin is found. Otherwise the superclass set is used.
	 */
	@Override
	protected Set<String> getConnectableItems()
	{
		TCpu processor = getTargetProcessor();

		IPinsModel pinsModel = getPinsModelSupportedForTheProperty(processor);
		if(pinsModel != null && processor != null)
		{
			String prphInst = getPinsModelPeripheralInstance(processor);
			String prphSignal = getPinsModel_PrphSignal();
			String channel = getPinsModel_requestedChannel();

			if(!prphInst.isEmpty() && !prphSignal.isEmpty())
			{
				// Mask 7 is passed here, while true_getItems uses 1 or 5.
				Collection<IPinSignal> pins = pinsModel.getPinSigList(7
						, prphInst, prphSignal, channel, getPinsModel_FeatureList());
				if(!pins.isEmpty())
				{
					Set<String> result = new HashSet<>();
					for(IPinSignal pin : pins)
					{
						result.add(processor.getActiveFromDefault(pin.getId()));
					}
					
					return result;
				}
			}
		}

		return super.getConnectableItems();
	}

	/**
	 * Both automatic constants take the same shared automatic text.
	 */
	static
	{
		$assertionsOff = !TPortItem.class.desiredAssertionStatus();
		AUTOMATIC_PIN_SELECTION_NO_REQ = CommonStrings.AUTOMATIC_ITEM_VALUE;
		AUTOMATIC_PIN_DIRECTION_NO_REQ = CommonStrings.AUTOMATIC_ITEM_VALUE;
	}

	/**
	 * @return name part of connected peripheral signal by calling the pin-signal
	 *         {@code getAssignedPinSigRoutingInfo}, or {@code null}
	 */
	@Nullable
	public String getSelectedPinNamePartOnly()
	{
		// Unlike getSelectedPinNamePartForUI, this does not fall back to the pin name; it is null
		// without a selection or name part.
		String namePart = null;
		
		IPinSignal pinSig = getSelectedPinSignal();
		if (pinSig != null)
		{
			// look for an associated peripheral signal
			IPinSignal.IPinSigPeripheralSignalWithSelectedDirection prphSignal = pinSig.getAssignedPinSigRoutingInfo(this);
			if (prphSignal != null)
				namePart = prphSignal.getNamePart();
		}
		
		return namePart;
	}

	/**
	 * Return the name of the selected pin signal.
	 * 
	 * @return Name of the selected pin signal or {@code null}
	 */
	@Override
	@Nullable
	public String getSelectedPinName()
	{
		// Null when nothing is selected.
		IPinSignal pinSig = getSelectedPinSignal();
		if(pinSig != null)
			return pinSig.getName();
		
		return null;
	}

	/**
	 * Returns {@code true} if the selected pin signal is a pin
	 */
	@Override
	public boolean isSelectedPin()
	{
		// False both without a selection and for an internal signal.
		IPinSignal pinSig = getSelectedPinSignal();
		return pinSig instanceof IPinModel;
	}

	/**
	 * Returns {@code true} if the selected pin signal is an internal signal
	 */
	@Override
	public boolean isSelectedSignal()
	{
		// True only for a selection that is not an IPinModel.
		IPinSignal pinSig = getSelectedPinSignal();
		return pinSig != null && !(pinSig instanceof IPinModel);
	}

    /**
     * Storage keys for the pins model parameters, read in loadItem and loadLinks.
     */
    @NonNull
    private static final String ITEMDEF_ID_PINS_MODEL_PERIPHERAL = "PinsModel_Peripheral"; //$NON-NLS-1$
    @NonNull
    private static final String ITEMDEF_ID_PINS_MODEL_PERIPHERAL_LINK = "PinsModel_PeripheralLink"; //$NON-NLS-1$
    @NonNull
    private static final String ITEMDEF_ID_PINS_MODEL_PRPH_SIGNAL = "PinsModel_PrphSignal"; //$NON-NLS-1$
    @NonNull
    private static final String ITEMDEF_ID_PINS_MODEL_CHANNEL = "PinsModel_Channel"; //$NON-NLS-1$
    @NonNull
    private static final String ITEMDEF_ID_PINS_MODEL_FEATURES = "PinsModel_Features"; //$NON-NLS-1$
    @NonNull
    private static final String ITEMDEF_ID_PINS_MODEL_DIRECTION = "PinsModel_Direction"; //$NON-NLS-1$
    @NonNull
    private static final String ITEMDEF_ID_PINS_MODEL_DIRECTION_LINK = "PinsModel_DirectionLink"; //$NON-NLS-1$
    @NonNull
    private static final String ITEMDEF_ID_PINS_MODEL_AUTOMATIC = "PinsModel_IsAutomaticSupported"; //$NON-NLS-1$

    /**
     * True while the pins model holds a routing for this item: set by do_alloc and alloc, cleared
     * by do_dealloc and dealloc.
     */
    private boolean isAllocatedInThePinModel = false;
}
