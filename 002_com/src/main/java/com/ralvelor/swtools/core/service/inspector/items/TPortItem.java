package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinPortItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.BGACoordsComparator;
import com.ralvelor.swtools.core.service.Messages;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Inspector item holding a pin (port) selection, routed through the pins model when the processor supports it.
 */
public class TPortItem
  extends TPrphItem
  implements
    IPEInspectorPinPortItem
{
  
  // Storage keys of the item definition
  @NonNull
  public static final String KWD_ITEM_PRPH_PIN = "pin";
  @NonNull
  public static final String KWD_ITEM_PRHP_SAME_INDX_LINK = "SameIndxLink";
  @NonNull
  public static final String KWD_ITEM_PRHP_CNCT_LINK = "CnctLink";
  @NonNull
  public static final String KWD_ITEM_PRPH_PIN_SIGNALS = "PinSignals";
  @NonNull
  public static final String KWD_ITEM_PRPH_PORT_TYPE_CHANGE_ABLE = "PortTypeChangeAble";
  @NonNull
  public static final String KWD_ITEM_PRPH_PORT_TYPE = "PortType";
  @NonNull
  public static final String KWD_ITEM_PRHP_HIDE_NOT_CONNECTED = "HideNotConnected";
  
  @Nullable
  public TPrphItem getConnectTo()
  {
    return FConnectTo;
  }
  
  public void setConnectTo(@Nullable TPrphItem newConnectTo)
  {
    FConnectTo = newConnectTo;
  }

  /**
   * Indicates how {@link #FSameValueIndexAsPin} was set.<br>
   * <em>true</em> - loaded from the item definition<br>
   * <em>false</em> - not defined there
   */
  private boolean sameValueIndexAsPinDefinedInTheBean = false;
  
  @Nullable
  private String pinsModel_Peripheral = null;
  
  //--------------------------- Start - PinsModel parameters - Start ---------------------------------------------//
  /**
   * Link to the peripheral item used when {@code pinsModel_Peripheral} is not specified.
   */
  private TPrphItem pinsModel_PeripheralLink;
  
  @Nullable
  private String pinsModel_PrphSignal = null;
  
  @Nullable
  private String pinsModel_Channel = null;
  
  @Nullable
  private TStringList pinsModel_Features = null;
  
  private boolean pinsModel_IsAutomaticSupported = true;

  @NonNull
  private static final String ITEMDEF_ID_PINS_MODEL_PERIPHERAL = "PinsModel_Peripheral";
  @NonNull
  private static final String ITEMDEF_ID_PINS_MODEL_PERIPHERAL_LINK = "PinsModel_PeripheralLink";
  @NonNull
  private static final String ITEMDEF_ID_PINS_MODEL_PRPH_SIGNAL = "PinsModel_PrphSignal";
  @NonNull
  private static final String ITEMDEF_ID_PINS_MODEL_CHANNEL = "PinsModel_Channel";
  
  @NonNull
  private static final String ITEMDEF_ID_PINS_MODEL_FEATURES = "PinsModel_Features";
  @NonNull
  private static final String ITEMDEF_ID_PINS_MODEL_DIRECTION = "PinsModel_Direction";
  
  @NonNull
  private static final String ITEMDEF_ID_PINS_MODEL_DIRECTION_LINK = "PinsModel_DirectionLink";

  @NonNull
  private static final String ITEMDEF_ID_PINS_MODEL_AUTOMATIC = "PinsModel_IsAutomaticSupported";
  
  /**
   * Selected direction for the Port Item
   * 
   * @see #getPinsModel_Direction()
   * @see #setPinsModel_DirectionLink(TEnumItem)
   * @see #setPinsModel_RouteDirectionLink(TPinRouteDirectionItem)
   * @see #selPinRouteDir
   */
  private SignalDirection pinsModel_Direction = SignalDirection.NOT_SPECIFIED;
  
  /**
   * Selected direction for the PortItem<br>
   * <b>Note</b>: The value is set by the method {@link #check()}.
   */
  private SignalDirection selPinRouteDir = null;
  
  //--------------------------- End - PinsModel parameters - End ---------------------------------------------//
  
  //--------------------------- Start - Support for value:"Automatic" - Start ---------------------------------------------//
  /**
   * Automatic value for the port was not specified
   */
  public static final @NonNull String AUTOMATIC_PIN_SELECTION_NO_REQ;
  /**
   * Both special values equal CommonStrings.AUTOMATIC_ITEM_VALUE, so either constant matches the
   * same text.
   */
  static
  {
    AUTOMATIC_PIN_SELECTION_NO_REQ = CommonStrings.AUTOMATIC_ITEM_VALUE;
  }
  //--------------------------- End - Support for value:"Automatic" - End -----------------------------------------------//

  //--------------------------- Start - PinsModel and routing directions - Start -------------------------------------------------//
  /**
   * Special value of the item means: not specified
   */
  public static final @NonNull String AUTOMATIC_PIN_DIRECTION_NO_REQ;
  static
  {
    AUTOMATIC_PIN_DIRECTION_NO_REQ = CommonStrings.AUTOMATIC_ITEM_VALUE;
  }
  
  /**
   * Link to a {@linkplain TEnumItem Enumeration Item}.<br>
   * <b>Note</b>: This instance links to a Directions Enumeration Item.
   * 
   * @see #pinsModel_RouteDirectionLink
   * @see #getPinsModel_AssignedDirectionLink()
   */
  private @Nullable TEnumItem pinsModel_DirectionLink = null;
  
  /**
   * Link to the Item which defines the routing direction. <br>
   * 
   * @see #pinsModel_RouteDirectionLink
   * @see #getPinsModel_AssignedDirectionLink()
   */
  private @Nullable TPinRouteDirectionItem pinsModel_RouteDirectionLink = null;
  //--------------------------- End - PinsModel and routing directions - End ----------------------------------------------------//
  
  /**
   * The {@linkplain TPrphItem connectable item} this port is connected to.<br>
   * <u>Note</u>: If no peripheral instance is specified, the peripheral selected in this item is
   * used for the pins model routing.
   */
  @Nullable
  public TPrphItem FConnectTo;
  
  /** Whether internal pin signals are offered besides the pins */
  public boolean FPinSignals;
  
  public boolean FPortTypeChangeAble;
  
  /** Port item which shares the value index with this one */
  public TPortItem FSameValueIndexAsPin;

  /** Whether this item is currently registered in the pins model */
  private boolean isAllocatedInThePinModel = false;
  
//------------------------------------------ Data members - End --------------------------------------------------------------------//

  public boolean isSameValueIndexAsPinDefinedInTheBean()
  {
    return sameValueIndexAsPinDefinedInTheBean;
  }

  /**
   * TPortItem constructor.
   */
  public TPortItem(@NonNull TInspList list)
  {
    super(list);
    itemClassName = "PortItem";
  }
  
  /**
   * Initialization
   * @see com.ralvelor.swtools.core.service.inspector.TInspItem#init()
   */
  @Override
  public void init()
  {
    super.init();
    initPortType();
  }
  
  //--------------------------- Start - PinsModel handling - Start -------------------------------------------------//
  
  /**
   * Returns a boolean, if the {@code mainCpu} is having the pin model or not.
   * @param mainCpu
   * @return true - if the {@code mainCpu} has pin model, otherwise returns false
   */
  protected boolean isPinsModelSupportedForTheProperty(TCpu mainCpu)
  {
    // Requires a processor that reports its pins model as loadable. Whether it is enabled is not
    // checked here.
    if (mainCpu != null && mainCpu.isPinsModelSupportedToBeLoaded())     // Check this CPU is supported Pin-Model & it is supported properly.
      return true;
    
    return false;
  }

  /**
   * Returns the PinsModel of the target Processor {@code targetCpu}<br>
   * 
   * @param targetCpu
   * @return the pins model, or {@code null} if the processor is {@code null}, disabled or has no
   *         pins model support
   */
  protected @Nullable IPinsModel getPinsModelSupportedForTheProperty(@Nullable TCpu targetCpu)
  {
    if (targetCpu != null && targetCpu.isPinsModelSupportedToBeLoaded())
    {
      // A disabled processor component is treated like one without a pins model.
      if(!targetCpu.getCompEnabled()) return null;
      
      return targetCpu.getPinsModel();
    }
    return null;
  }
  //--------------------------- End - PinsModel handling - End -------------------------------------------------//
  
  //--------------------------- Start - pinsModel_Peripheral property - Start ------------------------------------------//

  /**
   * Returns the specified external peripheral instance.
   * <em> Note : Returns "" and not the null.</em>
   * 
   * @return The specified external peripheral instance.
   * 
   * @see #setPinsModel_Peripheral(String)
   */
  public @NonNull String getPinsModel_Peripheral()
  {
    return UtilsText.safeString(pinsModel_Peripheral);
  }
  
  /**
   * Sets the specified (name)<em>peripheral instance</em> to the property
   * {@code pinsModel_Peripheral}
   * 
   * @param peripheral
   * 
   * @see #getPinsModel_Peripheral
   */
  public void setPinsModel_Peripheral(String peripheral)
  {
    // Captured before do_dealloc, because deallocation clears the allocated state read here. An
    // enabled item whose value is empty or automatic also counts as allocated, so its routing is
    // rebuilt as well. No same-value shortcut exists here, so even setting the current peripheral
    // deallocates and re-applies.
    boolean wasAllocated =  getAllocated()
                            || (isEnabled()
                                && (getText().isEmpty()
                                  || isAutomaticValueAssigned()));
    
    if (wasAllocated)
    {
      do_dealloc();
    }
    
    if ( peripheral != null && !peripheral.isEmpty() )
    {
      pinsModel_Peripheral = StringPool.intern(peripheral);
    }
    else
    {
      pinsModel_Peripheral = null;
    }
    
    if(wasAllocated && isPinsModelSupportedForTheProperty(getTargetProcessor()))
    {
      reApplyChangedPinsModelParameters();
      itemChanged(null);
    }
  }
  
  //--------------------------- End - pinsModel_Peripheral property - End ------------------------------------------//

  /**
   * 
   * @return {@code pinsModel_PeripheralLink}
   * @see #pinsModel_PeripheralLink
   * @see #getPinsModelPeripheralInstance(TCpu)
   */
  public TPrphItem getPinsModel_PeripheralLink()
  {
    return pinsModel_PeripheralLink;
  }
  
  /**
   * Sets the pinsModel_PeripheralLink property to the {@code peripheralItem}
   * @param peripheralItem
   */
  public void setPinsModel_PeripheralLink(@Nullable TPrphItem peripheralItem)
  {
    pinsModel_PeripheralLink = peripheralItem;
  }
  
  /**
   * Returns the peripheral instance which is used: the specified one, else the one selected in the
   * enabled peripheral link, else the one selected in the connected item, else "".
   * 
   * @param processor
   * @return peripheral instance of {@linkplain TPortItem} which specifies the processor
   * @see #pinsModel_Peripheral
   * @see #pinsModel_PeripheralLink
   */
  public @NonNull String getPinsModelPeripheralInstance(@NonNull TCpu processor)
  {
    // The field is never empty here: the setter stores null for an empty name.
    if (pinsModel_Peripheral != null)
    {
      return pinsModel_Peripheral;
    }
    else
    {
      // Only asserted on this path. An explicit peripheral name is returned without using the
      // processor.
      assert(processor != null);
      
      // A disabled peripheral link is skipped in favour of the connected item. With neither, the
      // result is "".
      if(pinsModel_PeripheralLink != null && pinsModel_PeripheralLink.isEnabled())
        return processor.getDefaultName(pinsModel_PeripheralLink.getSelPeripheral());
      else if (FConnectTo != null)
        return processor.getDefaultName(FConnectTo.getSelPeripheral());
      
      return "";      // Path not having the peripheral link
    }
  }
  
  /**
   * Sets the specified (name)<em>peripheral signal</em> to the property
   * {@code pinsModel_PrphSignal}
   * 
   * @param prphSignal
   * 
   * @see #getPinsModel_PrphSignal()
   */
  public void setPinsModel_PrphSignal(String prphSignal)
  {
    // Same rule as for the peripheral: read before do_dealloc, and an enabled item with an empty
    // or automatic value counts as allocated.
    boolean wasAllocated =    getAllocated() 
                              || isEnabled()
                                 && (getText().isEmpty()
                                     || isAutomaticValueAssigned()
                                    );
    
    boolean firstPrphSignalAssigned = false;
    if (wasAllocated)
    {
      this.do_dealloc();
    }
    
    if ( prphSignal != null && prphSignal.length() != 0 )
    {
      // True only when the signal goes from unset to a non-empty name. For an item that was not
      // allocated, this first assignment triggers a re-check, and later changes do not.
      firstPrphSignalAssigned = pinsModel_PrphSignal == null;
      pinsModel_PrphSignal = StringPool.intern(prphSignal);
    }
    else
    {
      pinsModel_PrphSignal = null;
    }
    
    // Re-application and re-check happen only with pins model support. Without it, only the stored
    // name changes.
    if(isPinsModelSupportedForTheProperty(getTargetProcessor()))
    {
      if (wasAllocated)
      {
        reApplyChangedPinsModelParameters();
        itemChanged(null);
      }
      else if (firstPrphSignalAssigned)
      {
        /* Not allocated: only re-check the item */
        checkIt_Ex();
      }
    }
  }
  
  /**
   * Return the specified <em>Peripheral signal</em> to be routed
   * 
   * @return {@code pinsModel_PrphSignal} property
   * 
   * @see #setPinsModel_PrphSignal(String)
   */
  public @NonNull String getPinsModel_PrphSignal()
  {
    return UtilsText.safeString(pinsModel_PrphSignal);
  }
  
  /**
   * Sets the peripheral channel
   * 
   * @param channel
   * 
   * @see #getPinsModel_Channel()
   */
  public void setPinsModel_Channel(String channel)
  {
    // Read before any state changes. Unlike the peripheral and signal setters, this one does not
    // deallocate up front, because reApplyChangedPinsModelParameters deallocates when needed.
    boolean wasAllocated =  getAllocated()
                            || isEnabled()
                               && (getText().isEmpty()
                                   || isAutomaticValueAssigned()
                                  );
    
    // An empty channel is stored as null, so "" and null cannot be told apart after this setter.
    // Unchanged values return before any routing work.
    if ( channel != null && !"".equals( channel ) )
    {
      if (pinsModel_Channel != null && pinsModel_Channel.contentEquals(channel))
        return;       // Value not modified
      
      pinsModel_Channel = StringPool.intern(channel);
    }
    else
    {
      if (pinsModel_Channel == null)
        return;       // Value not modified
      
      pinsModel_Channel = null;
    }

    if(wasAllocated && isPinsModelSupportedForTheProperty(getTargetProcessor()))
    {
      reApplyChangedPinsModelParameters();
      itemChanged(null);
    }
  }
  
  /**
   * Return the specified pinsModel_Channel.
   * 
   * @return {@code pinsModel_Channel} property
   * 
   * @see #setPinsModel_Channel(String)
   * 
   * @see #getPinsModel_selectedChannel()
   */
  public @NonNull String getPinsModel_Channel()
  {
    return UtilsText.safeString(pinsModel_Channel);
  }
  
  /**
   * Returns the {@linkplain #pinsModel_Channel requested channel} of the port
   * item, otherwise, will return {@code null}. <br>
   * A null pinsModel_Channel indicates that there is absolutely no channel
   * involved. While a non-null pinsModel_Channel will denote, that it is an
   * empty channel, or actually, a channel.
   * 
   * @return requested channel
   */
  public @Nullable String getPinsModel_requestedChannel()
  {
    return pinsModel_Channel;
  }

  /**
   * Returns the routing initialization type:
   * <ul>
   * <li>1 (dynamic) if the item belongs to a Component with
   * {@linkplain TCompnt#isPinRoutingInitedDynamically() dynamic initialization} or</li>
   * <li>0 (static) otherwise</li>
   * </ul>
   * 
   * @return 1 for dynamic or 0 for static initialization
   * @see TCompnt#isPinRoutingInitedDynamically()
   */
  public int getPinRoutingInitType()
  {
    TCompnt ownerComp = getOwnerComponent();
    if (ownerComp != null && ownerComp.isPinRoutingInitedDynamically())
    {
      return 1;
    }
    return 0;
  }
  
  /**
   * Suppress potential errors when the routing (related to a SignalPath Item) will change but the
   * Components won't be initialized in order of their routing dependencies
   * 
   * @return Whether dynamic routing conflict errors when registering the signal path should be
   *         suppressed or not
   * 
   * @see TCompnt#isPinRoutingInitedDynamically()
   */
  @Override
  public boolean isPinRoutingDynamicConflictIgnored()
  {
    return super.isPinRoutingDynamicConflictIgnored();
  }
  
  /**
   * During re-calculation of PinsModel items, all items associated with possible changes in
   * PinsModel assignments must be "touched" so their effects will be recalculated: the item is
   * deallocated and, when enabled, allocated again and re-checked.
   * 
   * @see #getPinsModel_Channel()
   */
  private void reApplyChangedPinsModelParameters()
  {
    // Deallocation always comes first, so the pins model never holds a registration built from the
    // old parameters while a new one is added.
    TCpu mainCpu = getTargetProcessor();
    if(isPinsModelSupportedForTheProperty(mainCpu))
    {
      if(getAllocated())
      {
        do_dealloc();
      }
      
      // No allocation while the item is being created. The re-check is also skipped while the
      // project loads, so loading does not validate half-built state.
      if(isEnabled() && !isItemCreating())
      {
        do_alloc(false);
        TPE_Sts peSts = getPE_Sts();
        TProject project = (peSts == null) ? null : peSts.Project;
        if (project != null && !project.ProjectLoading)
          checkIt_Ex();
      }
    }
  }
  //--------------------------- Start - for: pinsModel_Channel - Start ----------------------------------------------//
  
  /**
   * Returns the name of selected channel from the routing vector
   * 
   * @return Selected channel name.
   */
  @Nullable
  public String getPinsModel_selectedChannel()
  {
    PinSigAndRoutingVector vector = getPinsModel_routingVector();
    if (vector == null)
      return null;
    return vector.getChannelId();
  }
  
  /**
   * Returns the routing vector of this item from the pins model.
   * 
   * @return routing vector from the pins model, or {@code null} if the pins model is not supported
   */
  public @Nullable PinSigAndRoutingVector getPinsModel_routingVector()
  {
    TCpu targetCpu = getTargetProcessor();
    IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
    if (pinsModel == null)
      return null;
    
    assert(targetCpu != null);
    
    // pinsModel_Channel is passed raw, so an unset channel reaches the pins model as null.
    return pinsModel.getRoutingVector(this, getPinsModelPeripheralInstance(targetCpu),
                                             getPinsModel_PrphSignal(),
                                             pinsModel_Channel,
                                             getPinsModel_FeatureList());
  }
  
  //--------------------------- End - for: pinsModel_Channel - End --------------------------------------------------//
  //--------------------------- Start - for: pinsModel_Features - Start ---------------------------------------------//
  
  /**
   * Return the assigned Features for the property.
   * <p>
   * Returns a comma(,) separated list of Features
   * 
   * @return the assigned features. {@code pinsModel_Features} property. Comma(,)
   *         separated text.
   * @see #setPinsModel_Features(String)
   * @see #getPinsModel_FeatureList()
   */
  public @NonNull String getPinsModel_Features()
  {
    TStringList pinsModelFeatures = pinsModel_Features;
    if (pinsModelFeatures == null)
      return "";
    return pinsModelFeatures.getCommaText();
  }
  
  /**
   * Sets the list of Features to the property {@code pinsModel_Features}. <br>
   * <p>
   * <b>Update the PinsModel and the routing also</b>.
   * @param commaList
   * 
   * @see #getPinsModel_Features()
   */
  public void setPinsModel_Features(String commaList)
  {
    // Read before the feature list is modified. The same "enabled with empty or automatic value"
    // rule as the other pins-model setters applies.
    boolean wasAllocated =  getAllocated()
                            || (isEnabled()
                               && (getText().isEmpty()
                                  || isAutomaticValueAssigned()
                                  )
                               );
    
    // commaList must not be null. An empty string clears the list to null, and an already empty
    // list returns without re-applying.
    if(commaList.equals(""))     // Set empty list
    {
      if (pinsModel_Features == null)
        return;
      
      pinsModel_Features = null;
    }
    else
    {
      TStringList pisModelFeatures = pinsModel_Features;
      if (pisModelFeatures == null)
      {
        // The list is created lazily. Until the first non-empty assignment, the field stays null
        // and getPinsModel_FeatureList returns null.
        pisModelFeatures = new TStringList(2);
        pinsModel_Features = pisModelFeatures;
      }
      else
      {
        // Compared as comma text, so the same features in the same order count as unchanged and
        // skip the re-application.
        if (pisModelFeatures.getCommaText().equals(commaList))
          return;           // Same value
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
   * Return a list of Features for the Port
   * 
   * @return the assigned features ({@code pinsModel_Features} property), or {@code null} if there
   *         are none
   */
  public @Nullable List<String> getPinsModel_FeatureList()
  {
    TStringList pinsModelFeatures = pinsModel_Features;
    // An empty list is reported as null, the same as no list.
    if (pinsModelFeatures == null || pinsModelFeatures.count() == 0)
      return null;
    return pinsModelFeatures.getItems();
  }
  
  /**
   * 
   * @return the {@code pinsModel_IsAutomaticSupported} property.
   */
  public boolean getPinsModel_IsAutomaticSupported()
  {
    return pinsModel_IsAutomaticSupported;
  }
  
  /**
   * Sets the new flag for the {@code pinsModel_IsAutomaticSupported} property.
   */
  public void setPinsModel_IsAutomaticSupported(boolean value)
  {
    pinsModel_IsAutomaticSupported = value;
  }
  
  //--------------------------- End - for: pinsModel_Features - End ---------------------------------------------//
  
  //--------------------------- Start - PinsModel Directions - Start ---------------------------------------------//

  /**
   * Returns the assigned <em>Signal Direction</em> ("Not Specified" unless set).
   * 
   * @return The assigned <em>Signal Direction</em>
   */
  public SignalDirection getPinsModel_Direction()
  {
    return pinsModel_Direction;
  }

  /**
   * Sets the <em>Signal direction</em> as {@code dir} for this property in for the PinsModel.
   * 
   * @param dir
   */
  public void setPinsModel_Direction(SignalDirection dir)
  {
    assert(dir != null);
    
    pinsModel_Direction = dir;
  }

  /**
   * Sets the direction option & the PinsModelDirection.
   * 
   * @param ident Specified direction
   * @return true if the direction is the same or was set, false if ident isn't a valid direction
   */
  public boolean setPinsModel_DirectionStrId(@NonNull String ident)
  {
    SignalDirection dir;
    // An unknown id returns false and leaves the direction unchanged. This is also how loadItem
    // ignores unknown directions.
    dir = SignalDirection.findById(ident);
    
    if (dir == null)
      return false;
    else if (this.getPinsModel_Direction() == dir)
      return true;
    else
      setPinsModel_Direction(dir);
    
    // Reached only for a new direction. Setting the current direction does not re-apply the
    // routing.
    reApplyChangedPinsModelParameters();
    return true;
  }

  public TEnumItem getPinsModel_DirectionLink()
  {
    return pinsModel_DirectionLink;
  }

  public void setPinsModel_DirectionLink(TEnumItem pinsModel_DirectionLink)
  {
    this.pinsModel_DirectionLink = pinsModel_DirectionLink;
  }

  public TPinRouteDirectionItem getPinsModel_RouteDirectionLink()
  {
    return pinsModel_RouteDirectionLink;
  }

  /**
   * Sets the property pinsModel_RouteDirectionLink value to link
   * 
   * @param link
   */
  public void setPinsModel_RouteDirectionLink(TPinRouteDirectionItem link)
  {
    TPinRouteDirectionItem wasDirLink;
    // The new link is given a back-link to this port. Setting null also clears the old link's
    // back-link.
    if (pinsModel_RouteDirectionLink != link)
    {
      wasDirLink = pinsModel_RouteDirectionLink;
      pinsModel_RouteDirectionLink = link;
      if (link != null)
        link.setPinLink(this);
      else if (wasDirLink != null)
        wasDirLink.setPinLink(null);
    }
  }

  /**
   * Returns the {@linkplain TInspItem} for the direction which specific requested from the
   * user.<br>
   * 
   * @return {@link #pinsModel_RouteDirectionLink} if {@code pinsModel_RouteDirectionLink != null}
   *         else returns {@link #pinsModel_DirectionLink}
   */
  public TInspItem getPinsModel_AssignedDirectionLink()
  {
    return pinsModel_RouteDirectionLink != null ?
                                                pinsModel_RouteDirectionLink :
                                                getPinsModel_DirectionLink();
  }

  /**
   * Required direction during validation<br>
   * 
   * @return Required direction requested from the user
   *         ({@link #pinsModel_RouteDirectionLink} or {@link #pinsModel_DirectionLink}),
   *         {@code null} if the direction link is set to automatic, else returns the
   *         {@link #getPinsModel_Direction()}
   * 
   * @see TPinRouteDirectionItem#getRequiredDirection()
   */
  public @Nullable SignalDirection getPinsModel_requiredDirection()
  {
    SignalDirection dir;
    
    if (pinsModel_RouteDirectionLink != null)
    {
      dir = pinsModel_RouteDirectionLink.getRequiredDirection();
    }
    else if (pinsModel_DirectionLink != null)
    {
      // An automatic direction item means no requirement, so it returns null without falling back
      // to the own direction.
      if (pinsModel_DirectionLink.getText().equals(AUTOMATIC_PIN_DIRECTION_NO_REQ))
        return null;
      
      // Text that matches no direction falls back to getPinsModel_Direction below.
      dir = SignalDirection.findByUserText(pinsModel_DirectionLink.getText());
    }
    else
      dir = null;
 
    // A route-direction link that gives no direction also falls back to the own direction.
    if (dir == null)
      dir = this.getPinsModel_Direction();
    
    return dir;
  }
  
  /**
   * @return Returns the selected direction {@link #selPinRouteDir}
   * 
   * @see #getSelectedDirection()
   */
  public @Nullable SignalDirection getPinsModel_selectedDirection()
  {
    return selPinRouteDir;
  }

  // --------------------------- End - PinsModel Directions - End ---------------------------------------------//
  /**
   * Clears the routing direction link before destruction.
   */
  @Override
  public void prepare_destroy()
  {
    super.prepare_destroy();
    
    // Called after the base preparation so that the direction item no longer points to this port.
    setPinsModel_RouteDirectionLink(null);      // Clear the routing direction link
  }
  
  /**
   * Assigns the specified Item for copying.
   * 
   * @param source
   * @see com.ralvelor.swtools.core.service.inspector.TInspItem#assign(TInspItem)
   */
  @Override
  public void assign(TInspItem source)
  {
    super.assign(source);
    
    if(source instanceof TPortItem)
    {
      // Fields are copied directly, bypassing the setters, so nothing is deallocated, re-applied
      // or re-checked here.
      FConnectTo = ((TPortItem)source).FConnectTo;
      initPortType();
      pinsModel_Peripheral = ((TPortItem)source).pinsModel_Peripheral;
      pinsModel_PrphSignal = ((TPortItem)source).pinsModel_PrphSignal;
      pinsModel_Channel = ((TPortItem)source).pinsModel_Channel;
      setPinsModel_IsAutomaticSupported(((TPortItem)source).getPinsModel_IsAutomaticSupported());
    }
  }
  
  /**
   * Loads the item properties from the storage.
   * 
   * @param Strg
   */
  @Override
  public void loadItem(TAbstractStorage Strg)
  {
    super.loadItem(Strg);
    setHideNotConnected( Strg.loadCorrectBoolean("HideNotConnected", getHideNotConnected() ) );
    Strg.loadCorrectString("PortType", KWD_ITEM_PRPH_PIN);
    initPortType();
    FPortTypeChangeAble = Strg.loadBoolean( "PortTypeChangeAble", FPortTypeChangeAble);
    
    FPinSignals = Strg.loadBoolean( "PinSignals", FPinSignals );  
    
    // The setters run in order with their deallocate and re-apply logic. The current value is the
    // default when a key is missing.
    setPinsModel_Peripheral(Strg.loadString(ITEMDEF_ID_PINS_MODEL_PERIPHERAL, getPinsModel_Peripheral()));  // empty means no peripheral
    setPinsModel_PrphSignal(Strg.loadString(ITEMDEF_ID_PINS_MODEL_PRPH_SIGNAL, getPinsModel_PrphSignal()));
    setPinsModel_Channel(Strg.loadString(ITEMDEF_ID_PINS_MODEL_CHANNEL, getPinsModel_Channel()));
    setPinsModel_Features(Strg.loadString(ITEMDEF_ID_PINS_MODEL_FEATURES, getPinsModel_Features()));
    setPinsModel_IsAutomaticSupported( Strg.loadBoolean(ITEMDEF_ID_PINS_MODEL_AUTOMATIC, getPinsModel_IsAutomaticSupported()));
    
    // Loaded last, after the other pins-model parameters, so re-application sees the complete
    // routing. An unknown id is ignored.
    setPinsModel_DirectionStrId(Strg.loadString(ITEMDEF_ID_PINS_MODEL_DIRECTION, getPinsModel_Direction().getStrId()));
  }

  /**
   * Loads the specific TPortItem links properties
   * 
   * @param strg instance of the storage
   * @see TPortItem#loadItem(TAbstractStorage)
   */
  @Override
  public void loadLinks(TAbstractStorage strg)
  {
    super.loadLinks(strg);
    FConnectTo = (TPrphItem) loadLink(strg, KWD_ITEM_PRHP_CNCT_LINK, FConnectTo);
    FSameValueIndexAsPin = (TPortItem) loadLink(strg, KWD_ITEM_PRHP_SAME_INDX_LINK, FSameValueIndexAsPin);      
    // Records whether the same-index link came from the definition, not whether it is set.
    sameValueIndexAsPinDefinedInTheBean = (FSameValueIndexAsPin != null);
    
    setPinsModel_PeripheralLink( (TPrphItem) loadLink( strg, ITEMDEF_ID_PINS_MODEL_PERIPHERAL_LINK, getPinsModel_PeripheralLink() ) );
    
    TInspItem link;
    // The current link is the default, so a missing key keeps it.
    link = getPinsModel_AssignedDirectionLink();    // Current link as the default
    link = loadLink(strg, ITEMDEF_ID_PINS_MODEL_DIRECTION_LINK, link);
    // An enumeration becomes the direction link. Anything else, including null, becomes the
    // route-direction link, so null clears that link.
    if (link instanceof TEnumItem)
    {
      setPinsModel_DirectionLink((TEnumItem)link);
    }
    else
    {
      setPinsModel_RouteDirectionLink((TPinRouteDirectionItem)link);
    }
  }
  
  /**
   * Returns captions from the pins model if supported.
   * 
   * @param items all value items (either names or internal values)
   * @return captions for the given items or {@code null}
   */
  @Override
  protected @Nullable TStringList getCaptionList(TStringList items)
  {
    TCpu targetCpu = getTargetProcessor();
    if(targetCpu == null)
      return null;

    if(items != null)
    {
      IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(targetCpu);
      if(pinsModel != null)
      {
        // Non-null only with a loaded pins model and a non-null item list. Otherwise the base
        // captions are used.
        TStringList result = new TStringList();
        for (String item : items)
        {
          assert(item != null);
          IPinSignal pinSig = pinsModel.getPinSigInfo(item); 
          String itemCaption;
          if(pinSig != null)
          {
            itemCaption = pinSig.getName();
          }
          else
          {
            // Unknown pins get an empty caption so captions stay aligned with items.
            itemCaption = "";
          }
          result.add(itemCaption);
        }
        return result;
      }
    }
    return null;
  }
  
  /**
   * Validates for an issue that relates to multi-core problems.
   * @param pinSignal the given pin signal
   * @return the error message or an empty string
   */
  protected @NonNull String validateCoreAccess(@Nullable IPinSignal pinSignal)
  {
    String errorMessage = "";
    
    if(pinSignal != null)
    {
      String core = this.getSelectedCore();
      
      /* multi core */
      if (!pinSignal.isConfiguredByCore(core))
      {
        // A PinSignalQuery is called a pin in the message. Any other signal is called an internal
        // signal.
        String pinSigTypeName = pinSignal instanceof PinSignalQuery ?
                                                                     getCommonMessages().CommonMessage_Pin :
                                                                     getMessages().TPortItem_InternalSignal;
        errorMessage = MessageFormat.format(Messages.get().NotConfigurableByCore,
                                                     pinSigTypeName,
                                                     getCoreName(core));
        
      }
    }
    
    return errorMessage;
  }
  
  /**
   * Validates for an issue that relates to multi-core problems.
   * @param signal the given signal
   * @return the error message or an empty string
   */
  protected @NonNull String validateCoreAccess(@Nullable IPeripheralSignal signal, boolean isPin)
  {
    String errorMessage = "";
    
    if(signal != null)
    {
      String core = this.getSelectedCore();
      
      if (!signal.isConfiguredByCore(core))
      {
        if(isPin)
        {
          errorMessage = MessageFormat.format(Messages.get().TPinRoutingParamItem_SignalNotConfigurableOnPin
                                                         , getCoreName(core));
        }
        else
        {
          errorMessage = MessageFormat.format(Messages.get().TPinRoutingParamItem_SignalNotConfigurableOnInternalSignal
                                                         , getCoreName(core));
        }
      }
    }
    
    return errorMessage;
  }
  
  /**
   * Returns possible items (a.k.a. value/text/caption entries).
   * 
   * @param imageIndexes images for items or {@code null}
   * @return possible items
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
    
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(mainCpu);
    
    if(pinsModel != null)
    {

      // ------------------------------------------------------------------
      // Get pin list
      
      int pinTypeMask = 1;
      if(FPinSignals)
        pinTypeMask += 4;     // include internal pin signals
      
      String prphInst = null;
      // The list is narrowed to one peripheral only when a peripheral is named explicitly or
      // unconnected pins are hidden. Otherwise pins of all peripherals are offered.
      if(pinsModel_Peripheral != null || getHideNotConnected())
      {
        prphInst = getPinsModelPeripheralInstance(mainCpu);
        if (prphInst.length() == 0)
          prphInst = null;
      }
      
      String prphSignal = getPinsModel_PrphSignal();
      if (prphSignal.isEmpty())
        prphSignal = null;
      
      // The channel filters the list only when unconnected pins are hidden.
      String qryChannel = getHideNotConnected() ? pinsModel_Channel : null;
      // Always resolved, unlike prphInst above, because the icons and descriptions are computed
      // against it even for an unfiltered list.
      String prphInstId = getPinsModelPeripheralInstance(mainCpu);
      
      Collection<IPinSignal> pins = pinsModel.getPinSigList(pinTypeMask, prphInst, prphSignal,
                                                            qryChannel, getPinsModel_FeatureList());

      // ------------------------------------------------------------------
      // Fill output array
      
      Result = new TStringList(2);
      if(getPinsModel_IsAutomaticSupported())
      {
        // The automatic entry is always first, with image index 0, so images stay aligned with the
        // items that follow.
        Result.add(AUTOMATIC_PIN_SELECTION_NO_REQ);
        if(imageIndexes != null) imageIndexes.add(0);
      }
      
      for (IPinSignal pinSig : pins)
      {
        String activePinName = mainCpu.getActiveFromDefault(pinSig.getId());
        // The active pin name is preferred, and the default id is used when no active name exists.
        Result.add(activePinName.isEmpty() ? pinSig.getId() : activePinName);
        if(imageIndexes != null)
        {
          String description = null;
          int ownerIcon = mainCpu.getPinSignalOwnerIconFromPinsModel(pinSig);
          String pinSigTypeName = pinSig instanceof PinSignalQuery ?
                                                                   getCommonMessages().CommonMessage_Pin :
                                                                   getMessages().TPortItem_InternalSignal;

          if (!prphInstId.isEmpty())
          {
            boolean isPrphConnectable = false;
            boolean isPrphSignalConnectable = false;
            // getRoutingVector returns null in this class, which leaves only the
            // peripheral-instance test in the loop below.
            IPeripheralSignal rv = getRoutingVector();
            Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections> pinVectors = pinSig.getPinSigRoutingInfo();
            for (IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections vector : pinVectors)
            {
              // Only routing entries of the selected peripheral instance count. The first one
              // makes the peripheral connectable.
              if (!prphInstId.equals(vector.getPeripheralInstanceId()))
                continue;
              
              isPrphConnectable = true;
              // Without a peripheral signal to match, reaching the peripheral is enough.
              if (rv == null)
                break;
              
              if (rv.getSignalChannelUiId().equals(vector.getSignalChannelUiId()))
              {
                isPrphSignalConnectable = true;
                break;
              }
            }
            
            // isPin is true only for an IPinModel, which selects the pin or internal-signal
            // wording of the message.
            String errorMessage = this.validateCoreAccess(rv, pinSig instanceof IPinModel);
            if(!errorMessage.isEmpty())
            {
              // 0xc000 marks a hard mismatch: the signal is not configurable by the core, or the
              // pin cannot reach the peripheral. The later core-access check is skipped for such
              // entries.
              ownerIcon |= 0xc000;
              description = errorMessage;
            }
            // Tested after the core check, so an unroutable peripheral replaces the core-access
            // description while both icon bits stay set.
            if (!isPrphConnectable)
            {
              ownerIcon |= 0xc000;
              description = MessageFormat.format(getMessages().TPortItem_PinSigCanNotBeRoutedToPrph
                                              , pinSigTypeName
                                              , prphInstId);
            }
            else if (rv != null && !isPrphSignalConnectable)
            {
              // 0x8000 alone marks a weaker problem. The peripheral is reachable, but not for the
              // requested signal.
              ownerIcon |= 0x8000;
              description = MessageFormat.format(getMessages().TPortItem_PinSigCanNotBeRoutedToPrphSig
                                              , pinSigTypeName
                                              , prphInstId
                                              , rv.getSignalChannelUiText());
            }
          }
          else if (prphSignal != null)
          {
            boolean isChannelConnectable = false;
            // Collects the signal/channel ids this pin does offer for the signal. These ids are
            // listed in the warning when the requested channel is missing.
            Set<@NonNull String> connectableSignals = new HashSet<>();
            String channel = getPinsModel_Channel();
            Collection<IPinSignal.IPinSigPeripheralSignalWithSupportedDirections> pinVectors = pinSig.getPinSigRoutingInfo();
            for (IPinSignal.IPinSigPeripheralSignalWithSupportedDirections vector : pinVectors)
            {
              if (!prphSignal.equals(vector.getPeripheralSignalId()))
                continue;
              
              // A null channel on the routing entry matches the empty requested channel, since
              // both sides go through safeString.
              if (channel.equals(UtilsText.safeString(vector.getChannelId())))
              {
                isChannelConnectable = true;
                break;
              }
              
              connectableSignals.add(vector.getSignalChannelUiId());
            }

            if (!isChannelConnectable)
            {
              ownerIcon |= 0x8000;

              // Example: signal "TX" with channel "1" gives "TX, 1", and with no channel just
              // "TX".
              String sigChannel = channel.isEmpty() ? prphSignal : prphSignal + "," + " " + channel;
              // Sorted so the text is stable. Example: {b, a} gives "'a'; 'b'", and an empty set
              // gives "''".
              String connSignalsText = connectableSignals.stream().sorted()
                                                                     .collect(Collectors.joining("'; '", "'", "'"));
              description = MessageFormat.format(getMessages().TPortItem_PinSigCanNotBeUsedForPrphSigChannel
                                              , pinSigTypeName
                                              , sigChannel
                                              , connSignalsText);
            }
          }

          // if there is no other warning than the core access warning
          // then append core access warning
          if((ownerIcon & 0xc000) == 0)
          {
            // Reached only when no 0xc000 bit is set. Even 0x8000 blocks it, since 0x8000 & 0xc000
            // = 0x8000, so a pin keeps at most one description.
            String errorMessage = this.validateCoreAccess(pinSig);
            if(!errorMessage.isEmpty())
            {
              ownerIcon |= 0x8000;
              description = errorMessage;
            }
          }
          
          imageIndexes.add(ownerIcon, description);
        }
      }
    }
    
    if(Result == null)
    {
      return new TStringList(2);
    }
    return Result;
  }
  
  /**
   * Called to compare two text values during the items sorting process.
   * <br>
   * <u><em>Fn Descr</em></u>:<br>
   * - If comparing {@link #AUTOMATIC_PIN_SELECTION_NO_REQ} with any of the other value, then give
   * priority to {@code AUTOMATIC_PIN_SELECTION_NO_REQ}<br>
   * - If one of the items is an Internal pin or signal then Give higher priority to the Pin (Ordinary port)<br>
   * - If both are the ordinary port, then sort it based on the coordinates, else the signal names.
   * 
   * @param firstItem 1st value
   * @param secondItem 2nd value
   * @return negative if firstItem before secondItem, 0 in case of same text or positive if secondItem before firstItem
   */
  @Override
  protected int compareText(@NonNull String firstItem, @NonNull String secondItem)
  {
    // The automatic value sorts before everything. It is tested before any pin lookup, since it is
    // not a pin name.
    if (AUTOMATIC_PIN_SELECTION_NO_REQ.equals(firstItem))
      return -1;
    if (AUTOMATIC_PIN_SELECTION_NO_REQ.equals(secondItem))
      return 1;
    
    IPinModel firstPin = null;
    IPinModel secondPin = null;
    boolean isStInternal = false;
    boolean isNdInternal = false;
      
    TCpu processor = this.getTargetProcessor();
    if(processor != null)
    {
      IPinsModel pinsModel = processor.getPinsModel();
      
      if(pinsModel != null) {
        IPinSignal frstPinSig = pinsModel.getPinSigInfo(firstItem);
        // Every item passed in must be known to the pins model.
        assert(frstPinSig != null);
        
        if(frstPinSig instanceof IPinModel)
        {
          firstPin = (IPinModel)frstPinSig;
        }
        else
        {
          isStInternal = true;
        }
        
        // The short-circuit guards the cast. A non-pin signal has already set isStInternal, so the
        // cast to IPinModel only runs on an IPinModel. Keep this operand order if the line is
        // edited.
        isStInternal = isStInternal || ((IPinModel) frstPinSig).isInternalPin();
        
        IPinSignal scndPinSig = pinsModel.getPinSigInfo(secondItem);
        assert(scndPinSig != null);
        if(scndPinSig instanceof IPinModel)
        {
          secondPin = (IPinModel)scndPinSig;
        }
        else
        {
          isNdInternal = true;
        }
        // Same short-circuit guard as for the first item: the cast is evaluated only when
        // scndPinSig is an IPinModel.
        isNdInternal = isNdInternal || ((IPinModel) scndPinSig).isInternalPin();
      }
      else
      {
        isStInternal = false;
        isNdInternal = false;
      }
      
      // Internal signals sort after ordinary pins, e.g. an internal first item against a pin
      // returns 1.
      if(isStInternal)
      {                             /*one of the pins is an internal signal */
        if(!isNdInternal)           /* but the other is not*/
        {
          return 1;         /* so give priority for that*/
        }
      }
      else
      {                             /*first one is a Pin*/
        if(isNdInternal)            /* but second is an Signal*/
        {
          return -1;        /*so give priority for least one as a Pin*/
        }
      }
    }
    
    // Two ordinary pins are ordered by BGA coordinates. Every other pair is ordered by name.
    if (firstPin != null && !isStInternal && secondPin != null && !isNdInternal)                // Both are pins
    {
      BGACoordsComparator<IPinModel> comparator = new BGACoordsComparator<IPinModel>(IPinModel::getPinCoordinates);
      return comparator.compare(firstPin, secondPin);
    }
    else
      return ComparatorHelpers.compareSignalNames( firstItem, secondItem );
  }
  
  /**
   * Follows the {@link #FSameValueIndexAsPin} chain to the first enabled item.
   * 
   * @return enabled same value pin or {@code null}
   */
  public TPortItem getEnabledSameValueIndexPin()
  {
    // A self-link is treated as no link, so the result is never this item.
    TPortItem Result = FSameValueIndexAsPin;      // Pick the reference. (Referring the reachable
                                                  // instance)
    if (Result == this)
      Result = null;      // by default, we never want back to this. So, Clear
    // Skips disabled items along the chain. Reaching this item again ends the walk with null.
    while (Result != null && !Result.isEnabled())
    {
      Result = Result.FSameValueIndexAsPin;      // Move to the next sameValuePin.
      if (Result == this)
        Result = null;      // by default, we never want back to this. So, Clear
    }

    return Result;
  }
  
  /**
   * @return Whether an error is displayed in validation of the selected peripheral signal
   */
  boolean isErrorDisplayedInSelectionOfPrphSignalForPinsModel()
  {
    // Always false in this class, so the parameter checks that depend on it always run.
    return false;
  }
  //--------------------------- Start - Checking functions - Start ---------------------------------------------//
  /**
   * 
   * @param options checking options<br>
   * (1) if set then check only static issues
   * @param value the value to validate
   * @param targetCpu the target MCU
   * @param validationIssues outcome of the validation process
   */
  @Override
  protected void checkValueOnProcessor( int options
                                       ,String value
                                       ,TCpu targetCpu
                                       ,Collection<ValueValidationIssue> validationIssues
                                      )
  {
    // ----------------------------------------------------
    // AUTOMATIC pin value
    if ( value.equals(AUTOMATIC_PIN_SELECTION_NO_REQ) )
    {
      IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(targetCpu);

      // If pins model hasn't been loaded
      if(pinsModel == null)
      {
        // A processor whose component is disabled also yields a null pins model, and no issue is
        // reported for it.
        if (targetCpu == null)
        { // No CPU provided
          validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_NoCpu)));
        }
        else if (targetCpu.getCompEnabled())
        { // CPU does not support routing model
          validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_AutoNotSupportedForCpu)));
        }
      }
      else
      {
        if(getPinsModel_IsAutomaticSupported())
        {
          String peripheralSignal = getPinsModel_PrphSignal();
          String reqChannel = getPinsModel_requestedChannel();
          IPinSignal pin;
          
          assert(targetCpu != null);
          // No peripheral signal means no pin can be routed, so pin is null without asking the
          // pins model.
          pin = peripheralSignal.isEmpty() ? null : pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(targetCpu)
                                                                                     , peripheralSignal, reqChannel
                                                                                     , getPinsModel_FeatureList());
          if (pin != null)
          {
            String activePinName = targetCpu.getActiveFromDefault(pin.getId());
            if (activePinName.length() == 0)
            {
              validationIssues.add(new ValueValidationIssue(getMessages().TPortItem_Issue_UnsupporteePinName + pin.getId()));
            }
            else
            {
              // In static-only mode, the pin that the automatic routing picked is not validated
              // further.
              if((options & 1) != 0)     // static issues only
                return;
              
              // The routed pin is validated as if the user had selected it. This recursion uses
              // the active name, so it cannot re-enter this automatic branch.
              checkValueOnProcessor(options, activePinName, targetCpu, validationIssues);
            }
          }
          else if (!isErrorDisplayedInSelectionOfPrphSignalForPinsModel())
          {

            // no pin routed: check the routing parameters,
            // otherwise report a missing pin if one is required

            String errMsg = null;
            String prphInst = getPinsModelPeripheralInstance(targetCpu);
            // Routing parameters are checked only for a fully enabled item with a known
            // peripheral. Otherwise only the missing-pin rule below applies.
            if(prphInst.length() == 0 || !isFullyEnabled())
              errMsg = null;
            else {
              errMsg = pinsModel.checkPinSigRoutingParameters(null, this, prphInst
                                                                        , peripheralSignal, reqChannel
                                                                        , getPinsModel_FeatureList());
            }

            if (errMsg != null)
              validationIssues.add(new ValueValidationIssue(errMsg));
            else {
              if(getPrphRequired())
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
      
      // The automatic value never reaches the base class validation.
      return;
    }
    
    // ----------------------------------------------------
    // Base class validation
    super.checkValueOnProcessor( options, value, targetCpu, validationIssues );
    // Pins-model checks run only after the base validation has no error.
    if(ValueValidationIssue.containsError(validationIssues))
      return;

    // ----------------------------------------------------
    // Base class passed
    if (targetCpu == null)
      return;
    
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(targetCpu);
    if (pinsModel == null)
      return;
    
    String conflictMsg = null;
    int conflictType = 0;     // no conflict
    
    String defaultPinName = targetCpu.getDefaultName(value);
    IPinSignal pin = pinsModel.getPinSigInfo(defaultPinName);
    
    if (pin == null)
    {
      // An empty value is reported as "not selected" when some pin fits the routing, and as "no
      // pin" when none does.
      if (value.length() == 0)
      { // No pin found and not "AUTOMATIC_PIN_SELECTION_NO_REQ"
        int pinTypeMask = 1;

        if(FPinSignals)
          pinTypeMask += 4;     // include internal pin signals
        
        String prphInst = getPinsModelPeripheralInstance(targetCpu);
        if(prphInst.isEmpty())
          prphInst = null;
        String prphSignal = getPinsModel_PrphSignal();
        if(prphSignal.isEmpty())
          prphSignal = null;
        Collection<IPinSignal> pins = pinsModel.getPinSigList(pinTypeMask, prphInst, prphSignal
                                                                         , getPinsModel_requestedChannel()
                                                                         , getPinsModel_FeatureList());
        if(pins.isEmpty())
        {
          validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_NoPin)));
        }
        else
        {
          String prphName = this.getLocalizedMessage(Utils_Text.firstLetterCapital(this.getPeripheralName()));
          validationIssues.add(new ValueValidationIssue(UtilsText.safeString(MessageFormat.format(getMessages().TPinRoutingParamItem_IsNotSelected
                                                                                                  , prphName))));
        }
      }
      else
      {
        validationIssues.add(new ValueValidationIssue(UtilsText.safeString(getMessages().TPortItem_Issue_PinDoesntExist)));
      }
    }
    else
    {
      if((options & 1) != 0)     // static issues only
      {
        String peripheralSignal = getPinsModel_PrphSignal();
        String reqChannel = getPinsModel_requestedChannel();
        boolean validatePinsModelParameters = false;
        String prphInst = getPinsModelPeripheralInstance(targetCpu);
        if (prphInst.isEmpty())
          prphInst = null;
        
        if (peripheralSignal.isEmpty())
        { // Don't have peripheral signal
          /* This means we have no information to build conflicts and errors.  But here the general
           * error anyway shall be ignored when it was already shown! */
          validatePinsModelParameters = !isErrorDisplayedInSelectionOfPrphSignalForPinsModel();
        }
        else
        {
          // When the value is already the selected text, its actual conflicts are reported. A
          // value offered for selection gets the potential conflicts of routing it instead.
          if(value.equals(getText()))
          { // Pin selected already and checked
            // check if multiple peripheral signals are routed to this pin
            conflictType = pin.getPinSigConflictType(this);

            // filter out dynamic conflicts
            if(isPinRoutingDynamicConflictIgnored())
            {
              // Bit 8 is the dynamic conflict. It is dropped when the owner component initializes
              // its routing dynamically.
              conflictType &= ~8;
            }

            if(conflictType != 0)
              conflictMsg = pin.getPinSigConflictMessage(this);
          }
          else
          {
            // value not selected yet: check the potential conflicts of the routing
            if(prphInst != null)
            {
              conflictType = pinsModel.getPotentialPinSigRoutingConflictType(pin, this, prphInst
                                                                                      , peripheralSignal, reqChannel
                                                                                      , getPinsModel_FeatureList()
                                                                                      , this.getPinRoutingInitType());
  
              // filter out dynamic conflicts
              if(isPinRoutingDynamicConflictIgnored())
              {
                conflictType &= ~8;
              }
              
              // 0xf0 bits are static errors and bit 8 is the dynamic error. Example: 0x18 is both,
              // and 0x02 is only a warning.
              boolean isStaticError = (conflictType & 0xf0) != 0;
              boolean isDynamicError = (conflictType & 8) != 0;

              // Without an error, a remaining non-zero type is shown as a warning. A zero type
              // lets the routing parameters be checked instead.
              if ( !isStaticError
                   && ( !isDynamicError || isPinRoutingDynamicConflictIgnored() ) ) 
              { // no errors => display conflicts or check parameters
                if(conflictType != 0)
                  conflictMsg = getMessages().TPortItem_Message_Warning;
                else
                  validatePinsModelParameters = !isErrorDisplayedInSelectionOfPrphSignalForPinsModel();
              }
              else {
                conflictMsg = getMessages().TPortItem_Message_Conflict;
              }
            }
          }
        }
        
        // if there is no conflict, perform parameter checking as well
        if(validatePinsModelParameters)
        {
          // Parameters are checked only with a known peripheral and a fully enabled item, as in
          // the automatic branch.
          if(prphInst != null && isFullyEnabled())
          {
            String errMsg = pinsModel.checkPinSigRoutingParameters(defaultPinName, this, prphInst
                                                                                      , peripheralSignal, reqChannel
                                                                                      , getPinsModel_FeatureList());
            if (errMsg != null)
              validationIssues.add(new ValueValidationIssue(errMsg));
          }
        }
      }
      else
      {        // Perform all static and dynamic checks
        // Full checks always use the conflicts recorded on the pin, with the same dynamic-bit
        // filtering.
        conflictType = pin.getPinSigConflictType(this);
        
        // filter out dynamic conflicts
        if(isPinRoutingDynamicConflictIgnored())
        {
          conflictType &= ~8;
        }

        if(conflictType != 0)
          conflictMsg = pin.getPinSigConflictMessage(this);
        else
        {
          if(getText().equals(AUTOMATIC_PIN_SELECTION_NO_REQ)) { }
          else
          {
            if(isFullyEnabled() && !isErrorDisplayedInSelectionOfPrphSignalForPinsModel())
            {
              String prphInst = getPinsModelPeripheralInstance(targetCpu);
              String prphSignal = getPinsModel_PrphSignal();
              if(prphSignal.isEmpty())
                prphSignal = null;
              String errMsg = pinsModel.checkPinSigRoutingParameters(defaultPinName, this, prphInst
                                                                                        , prphSignal
                                                                                        , getPinsModel_requestedChannel()
                                                                                        , getPinsModel_FeatureList());
              if (errMsg != null)
                validationIssues.add(new ValueValidationIssue(errMsg));
            }
          }
        }
      }
    }
    
    // Conflict severity comes from the highest bit group present: 0xf0 error, 8 error or
    // ignored-error hint, 2 warning, 1 hint.
    if (conflictType != 0)
    {
      // If the dynamic conflicts are ignored and conflictMsg is null
      assert(!isPinRoutingDynamicConflictIgnored() || conflictMsg != null);
      
      // Every path that leaves conflictType non-zero also sets conflictMsg.
      assert(conflictMsg != null);
      
      if ((conflictType & 0xf0) != 0)
      {
        // Signal path conflict (several peripheral signals routed to the pin)
        // or user-defined parameters are incorrect
          validationIssues.add(new ValueValidationIssue(conflictMsg));   // Error
      }
      else if ((conflictType & 8) != 0)
      {
        // If the dynamic conflicts are ignored, treat them as warnings
        if(isPinRoutingDynamicConflictIgnored())
        {
          // If warnings for ignored dynamic conflicts are suppressed
          if(!SwToolsProductConfiguration.isProductRegistered("Pins"))
            validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT
                                                         ,"Ignored error: " + conflictMsg));   // Fake Error
        }
        else
          validationIssues.add(new ValueValidationIssue(conflictMsg));   // Error
      }
      else if ((conflictType & 2) != 0)
      { // Warning
        // Bit 2 is reported as a warning hint with the message unchanged.
        validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT
                                                                , conflictMsg));      // Hint
      }
      else if ((conflictType & 1) != 0)
      { // Hint
        // Bit 1 is reported with the same severity as bit 2, but prefixed "Hint: ".
        validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT
                                                          , "Hint: " + conflictMsg));      // Hint
      }
      else
      {
        assert false : "Unknown type of conflict";
      }
    }
    else if (validationIssues.isEmpty())
    {
      // The expansion-board check runs only when nothing else was reported, so its warning never
      // hides another issue.
      String warnMsg = validateValueOnExpansionBoard();
      if(warnMsg != null)
      {
        validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT, warnMsg));
      }
    }
  }  //checkValueOnProcessor()

  @Nullable
  String validateValueOnExpansionBoard()
  {
    TProject servicePrj = getServiceProject();
    ProjectPE project = servicePrj != null ? servicePrj.getClientProject() : null;
    
    if(project != null)
    {
      List<String> warnings = new ArrayList<>();
      for (ConnectedExpansionBoard connectedBoard : project.getConnectedExpansionBoards())
      {
        List<@NonNull Triplet<@NonNull String,@NonNull Integer,@NonNull String>> connectorPins = connectedBoard.getConnectorPins(this.getText());
        List<String> allPinReqs = new ArrayList<String>();
        for (Triplet<@NonNull String, @NonNull Integer, @NonNull String> connectorPin : connectorPins)
        {
          // A signal type of "*" is not looked up, so that connector pin adds no requirement.
          @Nullable String sigType = connectorPin.getThird();
          SignalType signalType = !"*".equals(sigType) ?
                                      project.getCommonSignalType(sigType) :
                                        null;

          // Only signal types without signal references produce a requirement text.
          if(signalType != null &&
             signalType.getSignalRefs().isEmpty())
          {
            String connectorName = connectedBoard.getHeader().getConnectorNameById(connectorPin.getFirst());
            // Example: connector "J1" and pin 3 give "J1[3]".
            String conPinText = MessageFormat.format("{0}[{1}]", connectorName, connectorPin.getSecond());
            
            allPinReqs.add(MessageFormat.format(Messages.get().TPortItem_pinRequiresSigType
                                               ,signalType.getName()
                                               ,conPinText));
          }
        }
        if(!allPinReqs.isEmpty())
        {
          String warning = MessageFormat.format(Messages.get().TPinRouteDirectionItem_ConnectedExpansionBoard
                                               ,connectedBoard.getName()
                                               ,String.join(", ", allPinReqs)
                                               ,connectedBoard.getHeaderName());
          
          warnings.add(warning);
        }
      }
      if(!warnings.isEmpty())
      {
        // Warnings of several boards are joined with single spaces into one message.
        return warnings.stream().collect(Collectors.joining(" "));
      }
    }
    
    return null;
  }
  
  //--------------------------- End - Checking functions - End -------------------------------------------------//
  
  /**
   * Returns the routing direction of this item from the pins model.
   * 
   * @return routing direction or {@code null}
   */
  @Nullable
  SignalDirection getSelectedDirection()
  {
    TCpu mainCpu = this.getTargetProcessor();
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(mainCpu);
    if(pinsModel != null)
    {
      assert(mainCpu != null);
      String pinsModelPrphSignal = getPinsModel_PrphSignal();
      if(!pinsModelPrphSignal.isEmpty())
      {
        String prph = getPinsModelPeripheralInstance(mainCpu);
        String reqChannel = getPinsModel_requestedChannel();
        return pinsModel.getPinSigRoutingDirection(this, prph, pinsModelPrphSignal, reqChannel
                                                        , getPinsModel_FeatureList());
      }
    }
    return null;
  }
  
  /**
   * Checks the item properties.
   * @see com.ralvelor.swtools.core.service.inspector.TInspItem#check()
   */
  @Override
  public void check()
  {
    TCpu mainCpu = this.getTargetProcessor();
    // Reset first, so a failed or skipped query does not keep a direction from an earlier check.
    selPinRouteDir = null;      // The selected routing direction in the PinsModel
    
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(mainCpu);
    
    if(pinsModel != null)
    {
      assert(mainCpu != null);

      String pinsModelPrphSignal = getPinsModel_PrphSignal(); // Use from this property
      if(!pinsModelPrphSignal.isEmpty())
      {
        String prph = getPinsModelPeripheralInstance(mainCpu);
        String reqChannel = getPinsModel_requestedChannel();        // Use from this property
        
        selPinRouteDir = pinsModel.getPinSigRoutingDirection(this
                                                                  , prph
                                                                  , pinsModelPrphSignal
                                                                  , reqChannel
                                                                  , getPinsModel_FeatureList()
                                                            );

        // Debug builds only: a fully enabled, registered and error-free item whose routed pin
        // passes the parameter check but has no direction gets a console error.
        if(PEDebug.isFSLdebug())
        {
          if(selPinRouteDir == null)
          {
            if(isAllocatedInThePinModel && isFullyEnabled() && !get_Error())
            {
              IPinSignal routedPinSig = pinsModel.getRoutedPinSignal(this, prph
                                                                          , pinsModelPrphSignal
                                                                          , reqChannel
                                                                          , getPinsModel_FeatureList()
                                                                    );
              if(routedPinSig != null && routedPinSig instanceof IPinModel
                      && pinsModel.checkPinSigRoutingParameters(routedPinSig.getId()
                                                                     , this
                                                                     , prph
                                                                     , pinsModelPrphSignal
                                                                     , reqChannel
                                                                     , getPinsModel_FeatureList()
                                                               ) == null)
              {
                Utils_Console.logConsoleError_Internal(String.format(
                         getMessages().TPortItem_Error_FailedRetrievePinDirection
                       , routedPinSig.getId()
                       , this.getItemReferenceStr()) 
                       );
                // The direction query is repeated after logging, and its result is not used.
                pinsModel.getPinSigRoutingDirection(this
                        , prph
                        , pinsModelPrphSignal
                        , reqChannel
                        , getPinsModel_FeatureList()
                  );
              }
            }
          }
        }
      }
    }
    
    // The base check runs after selPinRouteDir is set, and the linked direction item is checked
    // after that, so both see this check's values.
    super.check();
    if(pinsModel_RouteDirectionLink != null)
      pinsModel_RouteDirectionLink.checkPinRoutingDir();
    
    if(PEDebug.isFSLdebug())
    {
      if(this.isAutomaticValueAssigned() && this.isPinsModelSupportedForTheProperty(mainCpu) && this.isAutomaticValueAssignable()
          && (this.getReadOnly() && (!this.isValueRequired() || isReadOnlyBeforeReqValue())))
      {
        this.addError("{{INTERNAL}} " + getMessages().TPortItem_Error_InvalidPropertyConfig + AUTOMATIC_PIN_SELECTION_NO_REQ + getMessages().TPortItem_Error_ValueRO);
      }
    }
  }
  
  /**
   * Get the routing directions supported by the pins-model only
   * 
   * @return allowed directions for this routing or {@code null}
   */
  @Nullable
  Collection<SignalDirection> getSupportedRoutingDirections()
  {
    TCpu targetCpu = this.getTargetProcessor();
    String pinsModelprphSignal = getPinsModel_PrphSignal();

    if(targetCpu != null &&
       targetCpu.isPinsModelSupported() &&
       !pinsModelprphSignal.isEmpty() )
    {
      IPinsModel pinsModel = targetCpu.getPinsModel();
      if(pinsModel == null) return null;
              
      String peripheral = getPinsModelPeripheralInstance(targetCpu);
      // No peripheral instance means no routing vector, so no directions.
      if(peripheral.length() == 0) return null;
      
      // With the automatic value no pin name is given, so the directions of any pin for this
      // signal are returned.
      String pinName = isAutomaticValueAssigned() ? null : targetCpu.getDefaultName(getText());
      return pinsModel.getSupportedPinSigRoutingDirections(pinName, peripheral
                                                                     , pinsModelprphSignal
                                                                     , pinsModel_Channel 
                                                                     , getPinsModel_FeatureList());
    }
    
    return null;
  }
  
  /**
   * With a pins model, shows the routed pin (or that no pin is routed) as the extra text.
   */
  @Override
  protected void updateEnabledExtraTextOK()
  {
    TCpu mainCpu = this.getTargetProcessor();
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(mainCpu);
    if(pinsModel != null)
    {
      assert(mainCpu != null);
      IPinSignal selPin = pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(mainCpu)
                                                             , getPinsModel_PrphSignal()
                                                             , pinsModel_Channel
                                                             , getPinsModel_FeatureList()
                                                       );
      if(selPin == null)
      {
        // A required port shows the localized error. Otherwise a fixed text is shown.
        if(getPrphRequired()) {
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
        // The detail text shows the default name only when it differs from the active name.
        setExtraAndDetailTextOK(activeSelPinName, activeSelPinName.equals(defaultSelPinName) ? "" : defaultSelPinName);
      }
    }
    else {
      super.updateEnabledExtraTextOK();
    }
  }

  //--------------------------- Start - IInspectorPinPortItem - Start -------------------------------------------------//
  
  /**
   * @return the routed pin signal for the automatic value, else the pin signal of the selected
   *         value, or {@code null}
   */
  @SuppressWarnings("null")
  public @Nullable IPinSignal getSelectedPinSignal()
  {
    TCpu targetCpu = this.getTargetProcessor();
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(targetCpu);
    if(pinsModel != null)
    {
      assert(targetCpu != null);
      if(isAutomaticValueAssigned())
      {
        return pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal()
                                                                                          , pinsModel_Channel
                                                                                          , getPinsModel_FeatureList());
      }
      else
      {
        String defaultName = targetCpu.getDefaultName(getText());
        return pinsModel.getPinSigInfo(defaultName);
      }
    }
    
    return null;
  }
  //--------------------------- End - IInspectorPinPortItem - End -------------------------------------------------//
  
  /**
   * Returns the selected peripheral. Use default implementation unless in case of automatic value
   * supported.
   * 
   * @return selected peripheral
   * @see com.ralvelor.swtools.core.service.inspector.TInspItem#getSelPeripheral()
   */
  @SuppressWarnings("null")
  @Override
  public String getSelPeripheral()
  {
    // With the automatic value and a pins model, the answer is the active name of the routed pin
    // or "". The base result is never used then.
    if(this.isAutomaticValueAssigned())
    {
      TCpu targetCpu = this.getTargetProcessor();
      IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(targetCpu);
      if(pinsModel != null)
      {
        assert(targetCpu != null);
          
        IPinSignal pin = pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(targetCpu), getPinsModel_PrphSignal()
                                                                                                    , pinsModel_Channel
                                                                                                    , getPinsModel_FeatureList());
        if(pin != null)
        {
          return targetCpu.getActiveFromDefault(pin.getId());
        }
        return "";
      }
      else
      {
        // Automatic value with pins model support but no loaded model, e.g. a disabled processor
        // component, gives "".
        if(this.isPinsModelSupportedForTheProperty(targetCpu))
        {
          return "";
        }
      }
    }
    
    return super.getSelPeripheral();
  }
  
  /**
   * Tells whether the item should be automatically reconnected.
   * 
   * @return <em> true </em> if reconnection is required, otherwise returns <em> false</em>
   */
  @SuppressWarnings("null")
  @Override
  /* package-private */ boolean reConnect()
  {
    // An automatic value that is writable and auto-set by as_ONE_OK is not reconnected when there
    // is no processor or it supports the property model.
    if(!this.getItemReadOnly() && this.getAutoSet() == Hw_Items.TAutoSet.as_ONE_OK && this.isAutomaticValueAssigned())
    {
      TCpu targetCpu = this.getTargetProcessor();
      // No automatic reconnection in these cases
      if(targetCpu == null || targetCpu.isPropertyModelSupported())
        return false;
    }

    return super.reConnect();
  }
  
  @SuppressWarnings("null")
  @Override
  boolean canAutoSetUsedPeripheral()
  {
    TCpu targetCpu = this.getTargetProcessor();
    if (targetCpu != null && targetCpu.isPinsModelSupported())
    {
      return true;
    }
    return super.canAutoSetUsedPeripheral();
  }
  
  /**
   * Without a pins model, notifies the disabled item of the same value index chain pointing back
   * to this one.
   * 
   * @see com.ralvelor.swtools.core.service.inspector.TInspItem#changed()
   */
  @SuppressWarnings("null")
  @Override
  public void changed()
  {
    super.changed();
    
    TCpu targetCpu = this.getTargetProcessor();
    // Only for a processor without pins model
    if (targetCpu == null || isPinsModelSupportedForTheProperty(targetCpu))
      return;

    
    // Caps the walk at 32 links. A chain that loops without returning to this item ends with a
    // console error instead of running on.
    int MaxCount = 32;
    TPortItem SmIndx = FSameValueIndexAsPin;
    while(SmIndx != null)
    {
      // Only the item whose link points straight back to this one is notified, and only while it
      // is disabled. The walk stops at that item either way.
      if(SmIndx.FSameValueIndexAsPin == this)
      {
        if(!SmIndx.isEnabled())
          SmIndx.itemChanged(this);
        
        return;
      }
      SmIndx = SmIndx.FSameValueIndexAsPin;
      
      // Pre-decrement: the error is logged on the 32nd step, e.g. MaxCount 32 reaches 0 after 32
      // links.
      if(--MaxCount == 0)
      {
        Utils_Console.logConsoleError_CDE(getMessages().TPortItem_ErrorCDE_FeatureSameValueIndexInvalid + this.getItemNameSymbol());
        return;
      } 
    }
  }
  
  /**
   * Handles item changes and, if Pins Model is supported, then does necessary recalculations in the
   * Pins Model.
   */
  @SuppressWarnings("null")
  @Override
  public void itemChanged(TInspItem Item)
  {
    super.itemChanged(Item);
    
    TCpu mainCpu = this.getTargetProcessor();
    if (isPinsModelSupportedForTheProperty(mainCpu))
    {
      //-----------------Re-connect to the Port item and the job (Allocation related) -------------//
      if(Item == null || Item == FConnectTo)
      {
        // For a null or connected-item change, a needed reconnection always re-checks. Without
        // one, only a real item change re-checks.
        if(do_checkReConnect())
        {        // If it must be reconnected, this check procedure must be
          checkIt_Ex(); // executed if this item was changed 
        }
        else
        {
          if(Item != null)
          {
            checkIt_Ex();
          }
        }
        
        boolean isPropertyEnabled = isFullyEnabled();
        
        // The XOR is true only when the enabled state and the pins-model registration disagree.
        // Enabled but not registered allocates, registered but no longer enabled deallocates, and
        // equal states leave the routing untouched.
        if(isPropertyEnabled ^ isAllocatedInThePinModel)
        {
          if(isPropertyEnabled)
            do_alloc(false);
          else
            do_dealloc();
        }
        return;
      }
      
      else if ( Item == this.pinsModel_RouteDirectionLink     // Updated pin routing direction, re-apply
             || Item == this.pinsModel_DirectionLink
              )
      {
        // A direction-link change rebuilds the pins-model routing with the new required direction.
        reApplyChangedPinsModelParameters();
        return;
      }
    }
    
    // Processor without pins model
    else if(Item == this.FConnectTo || Item == this.getEnabledSameValueIndexPin() || Item == null) 
    {
      // Without pins model support, changes of the connected item, the enabled same-index pin, or
      // a null item are handled here.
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
  
  /**
   * @return the allocation flag of the port.
   * @see com.ralvelor.swtools.core.service.inspector.TPrphItem#getAllocate()
   */
  @SuppressWarnings("null")
  @Override
  public boolean getAllocate()
  {
    TCpu mainCpu = this.getTargetProcessor();
    if(mainCpu == null)
      return super.getAllocate();
    
    /* Checking if the Cpu supported by the the PinsModel. If not then
     * go to the upper Method Call */
    if(this.isPinsModelSupportedForTheProperty(mainCpu))
    {
      // With pins model support the port is always allocatable, and the base flag is ignored.
      return true;
    }

    if(!super.getAllocate())
        return false;

    return true;
  }

  /**
   * Sets the allocation flag of the port.
   * @see com.ralvelor.swtools.core.service.inspector.TPrphItem#setAllocate(boolean)
   */
  @Override
  public void setAllocate(boolean Value)
  {
    TCpu mainCpu = this.getTargetProcessor();
    if(mainCpu == null) {
      super.setAllocate(Value);
      return;
    }
    
    /* Checking if the Cpu supported by the the PinsModel. If not then
     * go to the upper Method Call */
    if(this.isPinsModelSupportedForTheProperty(mainCpu))
    {
      // With pins model support only FPrphState bit 1 is toggled. The base setter is not called.
      if(Value)
        FPrphState |= 1;      // allocate flag
      else
        FPrphState &= ~1;

      return;
    }
    
    super.setAllocate(Value);
  }
  
  // --------------------------- Start - PORT routing allocation functions - Start ---------------------------------------------//
  /**
   * @return whether the routing of the processor's pins model depends on the direction; false if
   *         there is no processor or pins model
   * @see IPinsModel#isRoutingDependentOnTheDirection()
   */
  public boolean isRoutingDependentOnTheDirection()
  {
    TCpu targetCpu = this.getTargetProcessor();
    if(targetCpu == null)
      return false;
    
    // Checks only that the processor has a pins model, unlike the property checks that also
    // require loadability and an enabled component.
    IPinsModel pinsModel = targetCpu.getPinsModel();
    if(pinsModel == null)
      return false;
    
    return pinsModel.isRoutingDependentOnTheDirection();
  }
  
  /**
   * Registers the automatic routing in the pins model when the automatic value is assigned,
   * otherwise uses the default allocation.
   * 
   * @param checkTimingAfterChanged
   * @return allocation result
   */
  @SuppressWarnings("null")
  @Override
  public boolean do_alloc(boolean checkTimingAfterChanged)
  {
    if(this.isItemCreating())
      return false;
    
    // The automatic routing is registered only for an enabled, allocatable item that is not being
    // destroyed and whose FPrphState bit 4 is clear. Any other case falls through to the base
    // allocation.
    if(this.isAutomaticValueAssigned() && this.getAllocate()  && (FPrphState & 4)==0 && isFullyEnabled() && !this.getDestroying())
    {
      TCpu mainCpu = this.getTargetProcessor();
      IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(mainCpu);
      if(pinsModel != null)
      {
        assert(mainCpu != null);
        String peripheralInstance = getPinsModelPeripheralInstance(mainCpu);
        String pinsModelPrphSignal = getPinsModel_PrphSignal();
        // With no peripheral instance or no peripheral signal, there is no routing vector to
        // register, so the base allocation is used instead.
        if((!peripheralInstance.isEmpty()) && (!pinsModelPrphSignal.isEmpty()))
        {
          String reqChannel = getPinsModel_requestedChannel();
          // When the pins model routes by direction, NOT_SPECIFIED is passed instead of the
          // required direction.
          SignalDirection dir = pinsModel.isRoutingDependentOnTheDirection()?
                                                                             SignalDirection.NOT_SPECIFIED :
                                                                             this.getPinsModel_requiredDirection();
          

          // On success the item is marked as registered in the pins model. On failure the flag is
          // left as it was, and an error is logged that names either the direction or the routing
          // vector.
          if(pinsModel.registerAutomaticPinSigRoutingAndDir(this
                                                            ,peripheralInstance
                                                            ,pinsModelPrphSignal
                                                            ,reqChannel
                                                            ,getPinsModel_FeatureList()
                                                            ,dir
                                                            ,getPeripheralsModelCfgStrategy()
                                                           )
            )
          {
            isAllocatedInThePinModel = true;
          }
          else
          {
            // A concrete direction is reported as the likely cause. A null or NOT_SPECIFIED
            // direction is reported as an invalid routing vector.
            if(dir != null && !dir.equals(SignalDirection.NOT_SPECIFIED))
            {
              Utils_Console.logConsoleError_CDE(UtilsText.format(getMessages().TPortItem_ErrorCDE_DirectionCantBeApplied
                                                                        , dir.getUserText()
                                                                        , peripheralInstance
                                                                        , pinsModelPrphSignal
                                                                        , reqChannel
                                                                        , CommonStrings.AUTOMATIC_ITEM_VALUE
                                                                        , this.getItemReferenceStr()
                                                                ));
            }
            else
            {
              Utils_Console.logConsoleError_CDE(UtilsText.format(getMessages().TPortItem_ErrorCDE_InvalidRoutingVector
                                                                        , peripheralInstance
                                                                        , this.getPinsModel_PrphSignal()
                                                                        , reqChannel
                                                                        , this.getItemReferenceStr()
                                                                 ));
            }
          }
          // Returns true even when registration failed. The failure is only logged, and the base
          // allocation is not attempted.
          return true;
        }
      }
    }
    
    return super.do_alloc(checkTimingAfterChanged);
  }
  
  /**
   * Removes the automatic routing from the pins model, otherwise uses the default deallocation.
   */
  @SuppressWarnings("null")
  @Override
  public void do_dealloc()
  {
    // Mirrors the guard in do_alloc without the enabled check, so a disabled item with an
    // automatic value still loses its registration.
    if(this.isAutomaticValueAssigned() && this.getAllocate()  && (FPrphState & 4)==0 && !this.getDestroying())
    {
      // Cleared before the pins model is queried, so the flag is false even if no pins model is
      // available any more.
      isAllocatedInThePinModel = false;
      TCpu mainCpu = this.getTargetProcessor();
      if(this.isPinsModelSupportedForTheProperty(mainCpu))
      {
        assert(mainCpu != null);
        IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(mainCpu);
        if(pinsModel != null) {
          pinsModel.delPinSigRouting(this);
        }
        // With pins model support the base deallocation is bypassed. Only the routing entry and
        // the allocated state are cleared.
        this.setAllocated(false);
        return;
      }
    }
      
    super.do_dealloc();
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see com.ralvelor.swtools.core.service.inspector.TInspItem#alloc()
   */
  @Override
  public void alloc()
  {
    TCpu targetCpu = this.getTargetProcessor();
    assert(targetCpu != null);
    DelphiSystem.assertTrue(!this.getDestroying(),getMessages().TPortItem_Assert_Destroying);
    
    IPinsModel pinsModel4Property = this.getPinsModelSupportedForTheProperty(targetCpu);
    // Marked allocated before the checks. Every early exit below must reset it, as the empty-name
    // exit does.
    this.setAllocated(true);
    if(pinsModel4Property != null) {
      // 1 for dynamic, 0 for static initialization of the owner component's routing.
      int initType = this.getPinRoutingInitType();
      
      String peripheralInstance = getPinsModelPeripheralInstance(targetCpu);
      String peripheralSignal = getPinsModel_PrphSignal();
      String selPin = targetCpu.getDefaultName(getText());
      // All three names are needed to register a routing. Any empty one leaves the item
      // unallocated, and the pins-model flag is not touched.
      if(peripheralInstance.isEmpty() || peripheralSignal.isEmpty() || selPin.isEmpty())
      {
        this.setAllocated(false);
        return;
      }
      
      // Registers the explicitly selected pin, unlike do_alloc, which registers the automatic
      // routing. isAllocatedInThePinModel is set only when the pins model accepts it.
      if(pinsModel4Property.setPinSigRouting(selPin
                                           , this
                                           , peripheralInstance
                                           , peripheralSignal
                                           , this.getPinsModel_requestedChannel()
                                           , getPinsModel_FeatureList()
                                           , getPinsModel_requiredDirection()
                                           , initType
                                           , this.getPeripheralsModelCfgStrategy()
                                            )
        )
      {
        isAllocatedInThePinModel = true;
      }
    }    
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see com.ralvelor.swtools.core.service.inspector.TInspItem#dealloc()
   */
  @SuppressWarnings("null")
  @Override
  public void dealloc()
  {
    // Cleared in order: allocated state, pins-model routing, then the registration flag. The
    // processor is asserted to exist.
    this.setAllocated(false);
    TCpu mainCpu = this.getTargetProcessor();
    assert(mainCpu != null);
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(mainCpu);
    if(pinsModel != null) {
      pinsModel.delPinSigRouting(this);
    }  
    isAllocatedInThePinModel = false;
  }
  //--------------------------- End - PORT routing allocation functions - End -------------------------------------------------//
  public boolean getHideNotConnected()
  {
    // FPrphState bit 0x2000 holds the hide-not-connected flag.
    if( ( FPrphState & 0x2000 )!=0 ) return true;
    return false;   
  }

  public void setHideNotConnected(boolean Value)
  {
    if(Value) FPrphState |= 0x2000; else  FPrphState &= ~0x2000;
  }

  public void initPortType()
  {
   // Only FPrphState bit 0x200 is cleared. Other bits stay.
   FPrphState &= ~0x200;
  }

  /**
   * Auto-connection of the port. With a pins model, an allocated port that is not required and
   * supports the automatic value gets the automatic value set.
   * 
   * @param ResList automatic connection issues
   * @param SetEvenBad if {@code true} do auto-set even the bad peripherals items
   * @return status of auto-connection
   */
  @NonNull
  @Override
  public PEtypes.TAutoConnectResult do_autoconnect(/*var*/ TStringList ResList, boolean SetEvenBad)
  {
    PEtypes.TAutoConnectResult Result = PEtypes.TAutoConnectResult.acrNONE;
    TCpu mainCpu = this.getTargetProcessor();
    if(mainCpu != null && mainCpu.isPinsModelSupported())
    {
      // With a pins model, an item not registered there is left as it is and the base auto-connect
      // is not tried.
      if (!isAllocatedInThePinModel)
        return Result;
      
      // A port that is not required and supports the automatic value is set to automatic. One that
      // is already automatic returns acrNONE.
      if (!getPrphRequired() && getPinsModel_IsAutomaticSupported())
      {
        if (isAutomaticValueAssigned())
          return Result;
        
        // setText goes through the normal value change, so allocation follows from the item-change
        // handling.
        setText(AUTOMATIC_PIN_SELECTION_NO_REQ);
        if (PEtypes.TAutoConnectResult.acrSET.isGtrThan(Result))
          Result = PEtypes.TAutoConnectResult.acrSET;
        return Result;
      }
    }

    PEtypes.TAutoConnectResult Res = super.do_autoconnect(ResList, SetEvenBad);
    if (Res.isGtrThan(Result))
      Result = Res;
    
    return Result;
  }
  
  /**
   * Gets the register configuration sequence which corresponds to the routed
   * pin for the {@linkplain #getPinsModel_Peripheral() selected peripheral}
   * {@linkplain #getPinsModel_PrphSignal() peripheral signal}. If no pin is
   * routed, then no configuration sequence is returned.
   * 
   * @return the registers configuration sequence
   */
  @SuppressWarnings("null")
  public @Nullable IRegisterConfigSequence getPinsModelRegisterConfigurationSequence()
  {
    TCpu mainCpu = this.getTargetProcessor();
    if(mainCpu == null)
      return null;
    
    IPinsModel pinsModel = mainCpu.getPinsModel();
    if(pinsModel == null)
      return null;
    
    IPinSignal selPin = pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(mainCpu)
                                                         , getPinsModel_PrphSignal(), pinsModel_Channel
                                                         , getPinsModel_FeatureList());
    if(selPin == null)
    {
      return null;
    }
    
    return selPin.getPinSigRoutingInitSequence(this);
  }
  
  /**
   * Adds the pins model routing vector and routing sequence to the hint in debug mode.
   * 
   * @param htmlFormat whether the hint is in HTML
   * @param options hint options
   * @return Hint for the UI
   */
  @SuppressWarnings("null")
  @Override
  public String getHintForUI(boolean htmlFormat, int options)
  {
    String result;
    result = super.getHintForUI(htmlFormat, options);

    // Debug routing details are appended only when neither options bit 0x8002 is set.
    if ((options & 0x8002) == 0)
    {
      if(PEDebug.isFSLdebug() && PEDebug.isDebugShowSymbolsInHints())
      {
        if(htmlFormat)
        {
          TCpu targetCpu = this.getTargetProcessor();
          IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(targetCpu);
          if(pinsModel != null)
          {
            assert(targetCpu != null);
            String prphInst = this.getPinsModelPeripheralInstance(targetCpu);
            String prphSignal = this.getPinsModel_PrphSignal();
            String reqChannel = this.getPinsModel_requestedChannel();
            result += UtilsText.format(getMessages().TPortItem_Hint_PinModelRoutingVector, prphInst, prphSignal
                                                                                         , UtilsText.safeString(reqChannel)
                                                                                         , this.getPinsModel_Features());
            
            IPinSignal selPin = pinsModel.getRoutedPinSignal(this, prphInst, prphSignal, reqChannel
                                                                 , getPinsModel_FeatureList());
            if(selPin != null)
            {
              IRegisterConfigSequence cfgSeq = selPin.getPinSigRoutingInitSequence(this);
              if(cfgSeq != null)
              {
                result += getMessages().TPortItem_Hint_RoutingSequence;
                result += Utils_XML_Cnv.fixTextForHtml(UtilsText.safeToString(cfgSeq)
                                                                , false);
              }
              else
              {
                result += getMessages().TPortItem_Hint_RoutingSequence;
                result += getMessages().TPortItem_Hint_None;
              }
            }
          }
        }
      }
    }
    
    return result;
  }

  // Start - Get the assigned ItemValue (value is connected to the pin-model properties)
  
  /**
   * Returns the pin name selected by the automatic pin routing.<br>
   * This method is for internal use in the TPortItem only.
   * 
   * <p>
   * <b>Note</b>: Please call this method only if the automatic value is assigned.
   * 
   * @param defaultPinName the return value will be a default name if this param is {@code true}.
   * 
   * @return the pin name or "" if none
   */
  @NonNull
  String getAutoSelectedPin(boolean defaultPinName) {
    
    // Callers must check isAutomaticValueAssigned first.
    assert(isAutomaticValueAssigned());
    
    String result = "";
    
    // Get pins model and runtime CPU
    TCpu mainCpu = this.getTargetProcessor();
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(mainCpu);
    
    if (pinsModel == null)
      return result;
    
    assert(mainCpu != null);
    
    // Get currently selected pin signal
    IPinSignal selPin = pinsModel.getRoutedPinSignal( this, getPinsModelPeripheralInstance(mainCpu)
                                                          , getPinsModel_PrphSignal(), getPinsModel_requestedChannel()
                                                          , getPinsModel_FeatureList()
                                                    );
    
    if (selPin == null)
      return result;
    
    // The default id is returned as is. The active name below falls back to the id when the
    // processor has none.
    if (defaultPinName)         // return the default pin name
      return selPin.getId();
    
    String activeName = mainCpu.getActiveFromDefault(selPin.getId());
    if(activeName.isEmpty())
      activeName = selPin.getId();
    
    result = activeName;
    
    return result;
  }
  
  /**
   * Returns the default name of the automatically selected pin if the automatic value is assigned.
   * 
   * @see #getAutoSelectedPin(boolean)
   */
  @Override
  public String getAutoSelectedValue()
  {
    if (isAutomaticValueAssigned())
    {
      // The value is the default pin name, while getAutoSelectedText returns the active name.
      return getAutoSelectedPin(true);
    } else
    {
      return super.getAutoSelectedValue();
    }
  }
  
  /**
   * Returns the active name of the automatically selected pin if the automatic value is assigned.
   * 
   * @see #getAutoSelectedPin(boolean)
   */
  @Override
  public String getAutoSelectedText() {
    // Active name, falling back to the default id, for display.
    if (isAutomaticValueAssigned())
    {
      return getAutoSelectedPin(false);
    }
    else
    {
      return super.getAutoSelectedText();
    }
  }
  
  // End - Get the assigned ItemValue (value is connected to the pin-model properties)

  /**
   * Appends the hint for the automatic value when it is assigned.
   */
  @Override
  public String getInternHintForUI(boolean htmlFormat, int options)
  {
    String result = super.getInternHintForUI(htmlFormat, options);
    // The automatic-value hint is skipped when options bit 2 is set.
    if ((options & 2) == 0 && isAutomaticValueAssigned())
    {
      result += getInternHintForAutomaticValue(htmlFormat, options);
    }
    return result;
  }
  
  @Override
  public boolean isAutomaticValueAssignable()
  {
    if (isPinsModelSupportedForTheProperty(getTargetProcessor()) && getPinsModel_IsAutomaticSupported())
      return true;
    return super.isAutomaticValueAssignable();
  }
  
  @Override
  public boolean isAutomaticValueAssigned()
  {
    // The text is compared with the automatic constant only when automatic values are assignable.
    // Otherwise the base decides.
    if (isAutomaticValueAssignable())
      return AUTOMATIC_PIN_SELECTION_NO_REQ.equals(getText());
    return super.isAutomaticValueAssigned();
  }
  
  /**
   * With the automatic value, asks the pins model whether the default routed pin was selected.
   */
  @Override
  public boolean isDefaultValueAutoSelected()
  {
    if (super.isDefaultValueAutoSelected())
      return true;
    
    // Asked only for a registered automatic routing. Otherwise it is false unless the base already
    // said true.
    if (isAutomaticValueAssigned() && isAllocatedInThePinModel)
    {
      TCpu targetCpu = this.getTargetProcessor();
      IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(targetCpu);
      if (pinsModel == null)
        return false;
      
      assert(targetCpu != null);
      if (!pinsModel.isDefaultRoutedPinAutoSelected(this, getPinsModelPeripheralInstance(targetCpu)
                                                        , getPinsModel_PrphSignal(), pinsModel_Channel
                                                        , getPinsModel_FeatureList()
                                                        , getPinsModel_requiredDirection()))
        return false;
      
      return true;
    }
    return false;
  }
  
  /**
   * @return power rail id of the routed pin, or {@code null}
   */
  public String getPortRailId()
  {
    TCpu targetProcessor = this.getTargetProcessor();
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(targetProcessor);
    if (pinsModel == null)
      return null;
    
    assert(targetProcessor != null);
    IPinSignal pin = pinsModel.getRoutedPinSignal(this, getPinsModelPeripheralInstance(targetProcessor)
                                                      , getPinsModel_PrphSignal(), pinsModel_Channel
                                                      , getPinsModel_FeatureList());
    // Internal signals have no power rail, so only an IPinModel gives an id.
    if (pin != null && pin instanceof IPinModel)
      return ((IPinModel) pin).getPowerRailId();
    
    return null;
  }
  
  /**
   * Prefixes the caption with the pin coordinates if the processor knows them.
   */
  @Override
  protected InspectorDropDownValueAndStatus createDropDownValueWithStatus(String item, String itemCaption, String description)
  {
    TCpu targetCpu = this.getTargetProcessor();
    String pinCoord = targetCpu == null ? null : targetCpu.getPinCoord(item);
    if (pinCoord != null && !pinCoord.isEmpty())
    {
      // Example: coordinate "A1" and caption "X" give "[A1] X", and the status value is 0.
      return new InspectorDropDownValueAndStatus(0, item, "[" + pinCoord + "] " + itemCaption, description);
    }
    return super.createDropDownValueWithStatus(item, itemCaption, description);
  }
  
  @Override
  public String getPeripheralName()
  {
    return "pin";
  }
  
  /**
   * @return {@code true} if {@code routingVectors} is {@code null} or one of them matches the
   *         peripheral instance, signal and channel of {@code pinItm}
   */
  private static boolean matchesPinAnyRoutingVector(@NonNull TPortItem pinItm
                                                   , @Nullable Collection<IRoutingVector> routingVectors
                                                   , @NonNull TCpu targetProcessor)
  {
    // Null routing vectors mean a generic property, which matches every routing.
    if (routingVectors == null)
      return true;
    
    String prphInst = pinItm.getPinsModelPeripheralInstance(targetProcessor);
    String prphSignal = pinItm.getPinsModel_PrphSignal();
    // A null channel on either side is compared as "".
    String reqChannel = UtilsText.safeString(pinItm.getPinsModel_requestedChannel());
    Iterator<IRoutingVector> iterator = routingVectors.iterator();
    while (iterator.hasNext())
    {
      IRoutingVector vector = iterator.next();
      if (vector.getPeripheralInstanceId().equals(prphInst)
          && vector.getPeripheralSignalId().equals(prphSignal)
          && UtilsText.safeString(vector.getChannelId()).equals(reqChannel))
        return true;
    }
    return false;
  }
  
  /**
   * Collects the enabled pin functional properties of the owner component which apply to the
   * automatically selected pin, one per functional property id.
   * 
   * @return the functional properties, or {@code null} if there is no owner component
   */
  public @Nullable Collection<TPinFuncPropItem> getPinFunctionalPropertiesFromComponent()
  {
    TCpu targetProcessor = this.getTargetProcessor();
    // No processor or no automatic pin gives an empty collection, while a missing owner component
    // gives null.
    if (targetProcessor == null)
      return Collections.emptyList();
    
    // Without the automatic value, this is the base auto-selected value.
    String pinDefaultName = getAutoSelectedValue();
    if (UtilsText.isEmpty(pinDefaultName))
      return Collections.emptyList();
    
    TCompnt compnt = getOwnerComponent();
    if (compnt == null)
      return null;
    
    Collection<TPinFuncPropItem> functionalProperties = new ArrayList<>();
    compnt.PropList.getAllItems(functionalProperties, new TInspList.IInspItemFilter<TPinFuncPropItem>()
    {
      @Override
      public int accepted(TInspItem itm)
      {
        if (itm instanceof TPinFuncPropItem && itm.isEnabled())
          return 1;
        return 0;
      }
    });
    
    Map<String, TPinFuncPropItem> map = new HashMap<>();
    for (TPinFuncPropItem itm : functionalProperties)
    {
      if (pinDefaultName.equals(itm.getSelectedDefaultPinName()))
      {
        // A routing-specific property always replaces the map entry. A generic one (null vectors)
        // only fills an empty slot for its id. Example: generic then specific keeps the specific
        // one, and specific then generic also keeps it.
        Collection<IRoutingVector> routingVectors = itm.getRoutingSpecificVectorsCollection();
        // routing specific properties take precedence over the generic ones
        if (matchesPinAnyRoutingVector(this, routingVectors, targetProcessor)
            && (routingVectors != null || map.get(itm.getPinFunctionalPropertyId()) == null))
        {
          map.put(itm.getPinFunctionalPropertyId(), itm);
        }
      }
    }
    return map.values();
  }
  
  @Override
  public Object getPExAPI(IPExScriptContextSimpleAPI scriptContext)
  {
    return new PExInspectorPinPortItemAPI(scriptContext, this);
  }

  /**
   * Returns the text shown in the value column of the property table.
   * 
   * @return the selected pin name part with coordinates, else the default text
   */
  @SuppressWarnings("null")
  @Override
  public String getUI_Text_For_Table()
  {
    String result;
    // Null means no selected pin signal, and the base text is shown.
    result = getSelectedPinNamePartForUI( true );

    if (null != result)
    {
      return result;
    }
    else
    {
      return super.getUI_Text_For_Table();
    }
  }
  
  /**
   * @return the register configuration sequence of the routed pin
   * @see #getPinsModelRegisterConfigurationSequence()
   */
  @Override
  public IRegisterConfigSequence getRegisterConfigurationSequence()
  {
    return this.getPinsModelRegisterConfigurationSequence();
  }
  
  /**
   * @return the peripheral signal to be routed; {@code null} here
   */
  @Nullable
  IPeripheralSignal getRoutingVector()
  {
    // Always null in this class.
    return null;
  }
  
  //--------------------------- Start - Generic function - Start -------------------------------------------------//
  
  /**
   * @return coordinates label of the selected pin, or ""
   */
  public @NonNull String getSelectedPinCoordinates()
  {
    IPinSignal pinSig = getSelectedPinSignal();
    if (pinSig != null && pinSig instanceof IPinModel)
    {
      String coords = ((IPinModel) pinSig).getPinCoordinatesLabel();
      return UtilsText.safeString(coords);
    }
    return "";
  }
  
  /**
   * @return coordinates label of the selected non-internal pin in brackets, or ""
   */
  @NonNull
  String getPinCoordinatesBracketed()
  {
    IPinSignal pinSig = getSelectedPinSignal();
    if (pinSig != null && pinSig instanceof IPinModel && !((IPinModel) pinSig).isInternalPin())
    {
      String coords = ((IPinModel) pinSig).getPinCoordinatesLabel();
      return "[" + coords + "]";
    }
    return "";
  }
  
  /**
   * Gets the selected pin name. If the name lists several functions (contains "/"), the name part
   * of the routed peripheral signal is used instead when available.
   * 
   * @param includePinCoord if {@code true}, the bracketed pin coordinates are prepended
   * @return the name or {@code null} if no pin signal is selected
   *          
   * @see #getSelectedPinNamePartOnly()
   * @see #getSelectedPinName()
   */
  public String getSelectedPinNamePartForUI(boolean includePinCoord)
  {
    String result = null;
    
    IPinSignal pinSig = getSelectedPinSignal();       // Get the selected pinSig
    if (pinSig == null)
      return null;
    
    result = pinSig.getName();
    
    // Look for an associated peripheral signal
    if( result.contains("/" ))
    {
      // Only names listing several functions, i.e. containing "/", are replaced by the routed
      // signal's name part.
      IPinSignal.IPinSigPeripheralSignalWithSelectedDirection prphSignal = pinSig.getAssignedPinSigRoutingInfo(this);
      
      if (prphSignal != null)
      {
        String partName = prphSignal.getNamePart();
        if (partName != null)
          result = partName;
      }
    }
    
    // Internal pins get no coordinates, so only ordinary pins are prefixed.
    if(includePinCoord)
    {
      String coords = this.getPinCoordinatesBracketed();
      if(!coords.isEmpty())
      {
        result = coords + " " + result;
      }
    }
    
    return result;
  }
  
  /**
   * @return name part of connected peripheral signal by calling the pin-signal
   *         {@code getAssignedPinSigRoutingInfo}, or {@code null}
   */
  @Nullable
  public String getSelectedPinNamePartOnly()
  {
    String namePart = null;
    
    IPinSignal pinSig = getSelectedPinSignal();       // Get the selected pinSig
    IPinSignal.IPinSigPeripheralSignalWithSelectedDirection prphSignal;
    if (pinSig != null)
    {
      // look for an associated peripheral signal
      prphSignal = pinSig.getAssignedPinSigRoutingInfo(this);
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
  @Nullable
  public String getSelectedPinName()
  {
    IPinSignal pinSig = getSelectedPinSignal();
    if(pinSig != null)
      return pinSig.getName();
    
    return null;
  }
  
  /**
   * @return peripheral signal routed to the selected pin signal for this item or
   *         {@code null}.
   */
  public IPinSignal.@Nullable IPinSigPeripheralSignal getAssignedPinSigRoutingInfo()
  {
    IPinSignal pinSig = getSelectedPinSignal();
    if (pinSig != null)
      return pinSig.getAssignedPinSigRoutingInfo(this);
    return null;
  }
  
  /**
   * Finds default routing vector of the selected pin signal.
   * 
   * @return default routing, or {@code null} if there is no such
   */
  @SuppressWarnings("null")
  public @Nullable IRoutingVector getDefaultRoutingVector()
  {
    IPinSignal pinSig = getSelectedPinSignal();

    return pinSig != null ? pinSig.getDefaultPinSigRoutingVector() : null;
  }
  //--------------------------- End - Generic function - End -------------------------------------------------//

  /**
   * Returns the names of the pins the peripheral signal of this item can be routed to.
   *
   * @return the set of connectable items
   */
  @Override
  protected Set<String> getConnectableItems()
  {
    TCpu processor = getTargetProcessor();
    
    IPinsModel pinsModel = this.getPinsModelSupportedForTheProperty(processor);
    if (null == pinsModel || null == processor) 
      return super.getConnectableItems();
    
    String prphInst = getPinsModelPeripheralInstance(processor);
    String prphSignal = getPinsModel_PrphSignal();
    String channel = this.getPinsModel_requestedChannel();
    // Precondition: peripheral instance and signal must be available
    if ( prphInst.isEmpty() || prphSignal.isEmpty() )
    {
      return super.getConnectableItems();
    }
    
    // 7 sets the three low type bits, wider than the 1 or 5 used for the drop-down list.
    int pinTypeMask = 7;
    
    // get pins for given peripheral signal
    Collection<IPinSignal> pins = pinsModel.getPinSigList(pinTypeMask
                                                        , prphInst
                                                        , prphSignal
                                                        , channel
                                                        , getPinsModel_FeatureList());
    
    if(!pins.isEmpty())
    {
      Set<String> result = new HashSet<>();

      for (IPinSignal pin : pins)
      {
        // Active names are returned, matching what the value list shows.
        result.add(processor.getActiveFromDefault(pin.getId()));
      }
      return result;
    }

    return super.getConnectableItems();
  }
  
  /**
   * Returns {@code true} if the selected pin signal is a pin
   */
  public boolean isSelectedPin()
  {
    IPinSignal pinSig = getSelectedPinSignal();
    return pinSig instanceof IPinModel;
  }
  
  /**
   * Returns {@code true} if the selected pin signal is an internal signal
   */
  public boolean isSelectedSignal()
  {
    IPinSignal pinSig = getSelectedPinSignal();
    return pinSig != null && !(pinSig instanceof IPinModel);
  }
}
