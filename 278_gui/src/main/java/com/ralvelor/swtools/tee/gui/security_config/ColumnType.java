/*
 * Describes each column of a memory and security configuration grid as one enum constant. Each
 * constant binds a problem type, a label-provider class, an optional editing-support class, a
 * natural-sort flag, an auto-resize flag, an optional minimum size and an optional domain index.
 * Cells are built by reflection: the factory methods look up public constructors with fixed
 * parameter lists and pass the constant itself in, so a shared provider or editor class can tell
 * which column it serves. Titles and tooltips come from a switch over the constant into the
 * localized Messages bundle, and `getGroupName` turns the domain index into a header group label.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.widgets.Composite;

/**
 * @brief Class that uniquely identifies columns by their names
 */
public enum ColumnType {
    /**
     * Uses the five-argument constructor: the trailing 6 is autoboxed into `minSize`, auto-resize
     * defaults to true and no domain index is set.
     */
    ID( TeeGenericProblem.TeeProblemType.ID,
            GridColumnsHelper.IdLabelProvider.class,
            GridColumnsHelper.IdEditing.class,
            true,
            6 ),
    /**
     * START_ADDRESS and BOUNDED_START_ADDRESS share the label provider, problem type, minimum size
     * and title. Only the editing-support class differs, so the two columns look the same but edit
     * differently.
     */
    START_ADDRESS( TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS,
            GridColumnsHelper.AddressOffsetLabelProvider.class,
            GridColumnsHelper.AddressOffsetEditing.class,
            false,
            9 ),
    BOUNDED_START_ADDRESS( TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS,
            GridColumnsHelper.AddressOffsetLabelProvider.class,
            GridColumnsHelper.BoundedAddressOffsetEditing.class,
            false,
            9 ),
    /**
     * Four-argument form, so the column is auto-resizable with no minimum size. It reuses the
     * address label provider and address editing class of START_ADDRESS but reports MEMORY_OFFSET
     * problems.
     */
    OFFSET( TeeGenericProblem.TeeProblemType.MEMORY_OFFSET,
            GridColumnsHelper.AddressOffsetLabelProvider.class,
            GridColumnsHelper.AddressOffsetEditing.class,
            false ),
    SIZE( TeeGenericProblem.TeeProblemType.MEMORY_SIZE,
            GridColumnsHelper.SizeLabelProvider.class,
            GridColumnsHelper.SizeEditing.class,
            false,
            5 ),
    BOUNDED_SIZE( TeeGenericProblem.TeeProblemType.MEMORY_SIZE,
            GridColumnsHelper.SizeLabelProvider.class,
            GridColumnsHelper.BoundedSizeEditing.class,
            false,
            5 ),
    END_ADDRESS( TeeGenericProblem.TeeProblemType.MEMORY_END_ADDRESS,
            GridColumnsHelper.EndAddressLabelProvider.class,
            GridColumnsHelper.EndAddressEditing.class,
            false ),
    BOUNDED_END_ADDRESS( TeeGenericProblem.TeeProblemType.MEMORY_END_ADDRESS,
            GridColumnsHelper.EndAddressLabelProvider.class,
            GridColumnsHelper.BoundedEndAddressEditing.class,
            false ),
    SECURITY_LEVEL( TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL,
            GridColumnsHelper.SecLevelLabelProvider.class,
            GridColumnsHelper.MemorySecLevelEditing.class,
            false ),
    USER_ACCESS( TeeGenericProblem.TeeProblemType.USER_ACCESS,
            GridColumnsHelper.UserAccessLabelProvider.class,
            GridColumnsHelper.UserAccessEditing.class,
            false ),
    USER_SECURITY_LEVEL( TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL,
            GridColumnsHelper.SecLevelLabelProvider.class,
            GridColumnsHelper.UserSecLevelEditing.class,
            false ),
    SAU_SECURITY_LEVEL( TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL,
            GridColumnsHelper.SecLevelLabelProvider.class,
            GridColumnsHelper.SauSecLevelEditing.class,
            false ),
    MRC_SECURITY_LEVEL( TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL,
            GridColumnsHelper.SecLevelLabelProvider.class,
            GridColumnsHelper.MrcSecLevelEditing.class,
            false ),
    NAME( TeeGenericProblem.TeeProblemType.NAME,
            GridColumnsHelper.NameLabelProvider.class,
            GridColumnsHelper.NameEditing.class,
            true ),
    DESCRIPTION( TeeGenericProblem.TeeProblemType.MEMORY_DESCRIPTION,
            GridColumnsHelper.DescriptionLabelProvider.class,
            GridColumnsHelper.DescriptionEditing.class,
            true ),
    /**
     * The second boolean (false) turns auto-resize off. The null is the minimum size. This is the
     * six-argument constructor, so the domain index is null.
     */
    INDEX( TeeGenericProblem.TeeProblemType.MEMORY_INDEX,
            GridColumnsHelper.IndexLabelProvider.class,
            GridColumnsHelper.NoEdit.class,
            false,
            false, null ),
    ENCRYPT_ENABLED( TeeGenericProblem.TeeProblemType.MEMORY_ENCRYPT_ENABLED,
            GridColumnsHelper.EncryptEnableFlagLabelProvider.class,
            GridColumnsHelper.EncryptEnabledEditing.class,
            false,
            false, null ),
    ENABLED( TeeGenericProblem.TeeProblemType.MEMORY_ENABLED,
            GridColumnsHelper.EnableFlagLabelProvider.class,
            GridColumnsHelper.EnabledEditing.class,
            false,
            false, null ),
    LOCK( TeeGenericProblem.TeeProblemType.PERIPHERAL_LOCK,
            GridColumnsHelper.LockLabelProvider.class,
            GridColumnsHelper.LockEditing.class ,
            false,
            false, null ),
    SEMAPHORE( TeeGenericProblem.TeeProblemType.SEMAPHORE,
            GridColumnsHelper.SemaphoreLabelProvider.class,
            GridColumnsHelper.SemaphoreEditing.class,
            false,
            false, null ),
    XRDC2_EXCLUSIVE_ACCESS_LOCK( TeeGenericProblem.TeeProblemType.EXCLUSIVE_ACCESS_LOCK,
            GridColumnsHelper.Xrdc2EalLabelProvider.class,
            GridColumnsHelper.Xrdc2EalEditing.class ,
            false ),
    XTRDC_EXCLUSIVE_ACCESS_LOCK( TeeGenericProblem.TeeProblemType.EXCLUSIVE_ACCESS_LOCK,
            GridColumnsHelper.XtrdcEalLabelProvider.class,
            GridColumnsHelper.XtrdcEalEditing.class ,
            false ),
    XRDC2_LOCK( TeeGenericProblem.TeeProblemType.PERIPHERAL_LOCK,
            GridColumnsHelper.Xrdc2LockLabelProvider.class,
            GridColumnsHelper.Xrdc2LockEditing.class ,
            false ),
    CODE_REGION( TeeGenericProblem.TeeProblemType.CODE_REGION,
            GridColumnsHelper.CodeRegionLabelProvider.class,
            GridColumnsHelper.CodeRegionEditing.class,
            false ),
    ACCESS_TEMPLATE( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false ),
    /**
     * The eight group constants differ only in the last argument, the domain index 0 to 7, which
     * the seven-argument constructor stores. The index reaches the shared AccessTemplate provider
     * and editor only through the ColumnType that the factory methods pass to their constructors.
     * It also yields header labels such as "Domain 0".
     */
    ACCESS_TEMPLATE_GROUP0( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false,
            true, null, 0 ),
    ACCESS_TEMPLATE_GROUP1( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false,
            true, null, 1 ),
    ACCESS_TEMPLATE_GROUP2( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false,
            true, null, 2),
    ACCESS_TEMPLATE_GROUP3( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false,
            true, null, 3),
    ACCESS_TEMPLATE_GROUP4( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false,
            true, null, 4 ),
    ACCESS_TEMPLATE_GROUP5( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false,
            true, null, 5 ),
    ACCESS_TEMPLATE_GROUP6( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false,
            true, null, 6 ),
    ACCESS_TEMPLATE_GROUP7( TeeGenericProblem.TeeProblemType.TEMPLATE_REF,
            GridColumnsHelper.AccessTemplateLabelProvider.class,
            GridColumnsHelper.AccessTemplateEditing.class,
            false,
            true, null, 7 ),
    MEMORY_ATTRIBUTE( TeeGenericProblem.TeeProblemType.MEMORY_ATTRIBUTE,
            GridColumnsHelper.MemoryAttributeLabelProvider.class,
            GridColumnsHelper.MemoryAttributeEditing.class,
            false ),
    EXECUTABLE( TeeGenericProblem.TeeProblemType.EXECUTABLE,
            GridColumnsHelper.ExecutableLabelProvider.class,
            GridColumnsHelper.ExecutableEditing.class,
            false,
            false, null ),
    SHAREABILITY( TeeGenericProblem.TeeProblemType.SHAREABLE,
            GridColumnsHelper.ShareabilityLabelProvider.class,
            GridColumnsHelper.ShareabilityEditing.class,
            false ),
    ACCESS_PERMISSIONS( TeeGenericProblem.TeeProblemType.ACCESS_PERMISSIONS,
            GridColumnsHelper.AccessPermissionsLabelProvider.class,
            GridColumnsHelper.AccessPermissionsEditing.class,
            false ),
    DEVICE_ATTRIBUTES( TeeGenericProblem.TeeProblemType.DEVICE_ATTRIBUTES,
            GridColumnsHelper.DeviceAttributesLabelProvider.class,
            GridColumnsHelper.DeviceAttributesEditing.class,
            false ),
    OUTER_CACHEABLE_TYPE( TeeGenericProblem.TeeProblemType.OUTER_CACHEABLE_HINT,
            GridColumnsHelper.OuterCacheableLabelProvider.class,
            GridColumnsHelper.OuterCacheableEditing.class,
            false ),
    OUTER_WRITE_BACK_TYPE( TeeGenericProblem.TeeProblemType.OUTER_WRITE_BACK_HINT,
            GridColumnsHelper.OuterWriteBackLabelProvider.class,
            GridColumnsHelper.OuterWriteBackEditing.class,
            false ),
    OUTER_READ_ALLOCATION_TYPE( TeeGenericProblem.TeeProblemType.OUTER_READ_ALLOCATION_HINT,
            GridColumnsHelper.OuterReadAllocationLabelProvider.class,
            GridColumnsHelper.OuterReadAllocationEditing.class,
            false ),
    OUTER_WRITE_ALLOCATION_TYPE( TeeGenericProblem.TeeProblemType.OUTER_WRITE_ALLOCATION_HINT,
            GridColumnsHelper.OuterWriteAllocationLabelProvider.class,
            GridColumnsHelper.OuterWriteAllocationEditing.class,
            false ),
    OUTER_TRANSIENT_TYPE( TeeGenericProblem.TeeProblemType.OUTER_TRANSIENT_HINT,
            GridColumnsHelper.OuterTransientLabelProvider.class,
            GridColumnsHelper.OuterTransientEditing.class,
            false ),
    INNER_CACHEABLE_TYPE( TeeGenericProblem.TeeProblemType.INNER_CACHEABLE_HINT,
            GridColumnsHelper.InnerCacheableLabelProvider.class,
            GridColumnsHelper.InnerCacheableEditing.class,
            false ),
    INNER_WRITE_BACK_TYPE( TeeGenericProblem.TeeProblemType.INNER_WRITE_BACK_HINT,
            GridColumnsHelper.InnerWriteBackLabelProvider.class,
            GridColumnsHelper.InnerWriteBackEditing.class,
            false ),
    INNER_READ_ALLOCATION_TYPE( TeeGenericProblem.TeeProblemType.INNER_READ_ALLOCATION_HINT,
            GridColumnsHelper.InnerReadAllocationLabelProvider.class,
            GridColumnsHelper.InnerReadAllocationEditing.class,
            false ),
    INNER_WRITE_ALLOCATION_TYPE( TeeGenericProblem.TeeProblemType.INNER_WRITE_ALLOCATION_HINT,
            GridColumnsHelper.InnerWriteAllocationLabelProvider.class,
            GridColumnsHelper.InnerWriteAllocationEditing.class,
            false ),
    INNER_TRANSIENT_TYPE( TeeGenericProblem.TeeProblemType.INNER_TRANSIENT_HINT,
            GridColumnsHelper.InnerTransientLabelProvider.class,
            GridColumnsHelper.InnerTransientEditing.class,
            false ),
    MEMORY_TYPE( TeeGenericProblem.TeeProblemType.MEMORY_TYPE,
            GridColumnsHelper.MemoryTypeLabelProvider.class,
            GridColumnsHelper.MemoryTypeEditing.class,
            false ),
    /**
     * The 8 becomes `minSize` through the five-argument constructor, as with ID, START_ADDRESS and
     * SIZE.
     */
    SUB_REGION_DISABLE( TeeGenericProblem.TeeProblemType.SUB_REGION_DISABLE,
            GridColumnsHelper.SubRegionDisableLabelProvider.class,
            GridColumnsHelper.SubRegionDisableEditing.class,
            false,
            8 ),
    /**
     * The editing-support class is null, so both `createEditingSupport` overloads return null for
     * this column. It reuses IdLabelProvider and the ID problem type of the ID column, but it is
     * neither auto-resizable nor naturally sorted.
     */
    DOMAIN( TeeGenericProblem.TeeProblemType.ID,
            GridColumnsHelper.IdLabelProvider.class,
            null,
            false, false, null );

    /**
     * Its class must declare a public constructor taking (ColumnType, TeeController), because
     * `createLabelProvider` finds it with `getConstructor`, which sees only public constructors.
     */
    private final Class<? extends GridColumnsHelper.MemoryColumnLabelProvider> labelProvider;
    /**
     * Null means the column has no editor. A non-null class needs a public constructor matching
     * one of the shapes the three private factory helpers look up, or creation yields null.
     */
    @Nullable
    private final Class<? extends EditingSupport> editingSupport;
    /**
     * Not unique across constants: the four security-level columns all map to MEMORY_SEC_LEVEL,
     * and ID and DOMAIN both map to ID.
     */
    private final TeeGenericProblem.TeeProblemType problemType;
    /**
     * Only ID, NAME and DESCRIPTION pass true. Every other constant passes false.
     */
    private final boolean isSortedNaturally;
    /**
     * False only for INDEX, ENCRYPT_ENABLED, ENABLED, LOCK, SEMAPHORE, EXECUTABLE and DOMAIN,
     * which all pass an explicit false through the six-argument constructor. All other constructor
     * paths default it to true.
     */
    private final boolean autoResizable;

    /**
     * Assigned only in the full constructor. It is null for every constant except
     * ACCESS_TEMPLATE_GROUP0 to GROUP7, which carry 0 to 7.
     */
    @Nullable
    private Integer domainIdx;

    /**
     * Set only for ID (6), START_ADDRESS and BOUNDED_START_ADDRESS (9), SIZE and BOUNDED_SIZE (5),
     * and SUB_REGION_DISABLE (8). Null elsewhere.
     */
    @Nullable
    private Integer minSize;

    /**
     * Shortest form: it delegates with auto-resize true and both minimum size and domain index
     * null. OFFSET, END_ADDRESS and most attribute columns use it.
     */
    ColumnType( final TeeGenericProblem.TeeProblemType problemType,
                final Class<? extends GridColumnsHelper.MemoryColumnLabelProvider> columnLabelProviderClass,
                @Nullable final Class<? extends EditingSupport> columnEditingSupport,
                final boolean isSortedNaturally ) {
        this( problemType, columnLabelProviderClass, columnEditingSupport, isSortedNaturally, true, null );
    }

    /**
     * Adds a minimum size and keeps auto-resize true. A bare int literal in a constant, as in ID
     * with 6, resolves here by autoboxing, because the six-argument form needs two booleans.
     */
    ColumnType( final TeeGenericProblem.TeeProblemType problemType,
                final Class<? extends GridColumnsHelper.MemoryColumnLabelProvider> columnLabelProviderClass,
                @Nullable final Class<? extends EditingSupport> columnEditingSupport,
                final boolean isSortedNaturally,
                @Nullable final Integer minSize ) {
        this( problemType, columnLabelProviderClass, columnEditingSupport, isSortedNaturally, true, minSize );
    }


    /**
     * Lets a constant turn auto-resize off. It delegates with a null domain index, so only the
     * seven-argument form can attach a domain.
     */
    ColumnType( final TeeGenericProblem.TeeProblemType problemType,
                final Class<? extends GridColumnsHelper.MemoryColumnLabelProvider> columnLabelProviderClass,
                @Nullable final Class<? extends EditingSupport> columnEditingSupport,
                final boolean isSortedNaturally,
                final boolean autoResizable,
                @Nullable final Integer minSize) {
        this( problemType, columnLabelProviderClass, columnEditingSupport, isSortedNaturally, autoResizable, minSize, null);
    }

    /**
     * Every other constructor ends here. This is the only place the fields are assigned, so each
     * constant's configuration is fixed once enum initialization completes.
     */
    ColumnType(final TeeGenericProblem.TeeProblemType problemType, final Class<? extends GridColumnsHelper.MemoryColumnLabelProvider> columnLabelProviderClass, @Nullable final Class<? extends EditingSupport> columnEditingSupport, final boolean isSortedNaturally, final boolean autoResizable, @Nullable final Integer minSize, @Nullable final Integer domainIdx) {
        this.problemType = problemType;
        this.labelProvider = columnLabelProviderClass;
        this.editingSupport = columnEditingSupport;
        this.isSortedNaturally = isSortedNaturally;
        this.minSize = minSize;
        this.autoResizable = autoResizable;
        this.domainIdx = domainIdx;
    }

    /**
     * Null means the constant declared no minimum. Callers must handle that case rather than
     * assume a number.
     */
    public @Nullable Integer getMinSize() {
        return minSize;
    }

    /**
     * Builds a fresh label provider on each call by invoking the class's public (ColumnType,
     * TeeController) constructor with this constant and the controller singleton. Any reflection
     * failure, including an exception thrown inside that constructor (wrapped as
     * InvocationTargetException), lands in the catch block.
     */
    public GridColumnsHelper.SortableColumnLabelProvider createLabelProvider() {
        try {
            Constructor<? extends GridColumnsHelper.MemoryColumnLabelProvider> constructor =
                    labelProvider.getConstructor(ColumnType.class, TeeController.class);
            // Passing `this` lets a provider class shared by several constants, such as
            // AccessTemplateLabelProvider for the nine template columns, tell which column it
            // renders.
            return constructor.newInstance( this, TeeController.getInstance() );
        } catch ( final InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchMethodException | SecurityException e ) {
            // The assertion stops execution only when assertions are enabled (-ea). Otherwise the
            // method falls back to a provider whose text is "" for every element, so the column
            // shows up empty instead of failing.
            assert false;
            return new GridColumnsHelper.SortableColumnLabelProvider() {
                @Override
                public @Nullable String getText(final Object element) {
                    return "";
                }
            };
        }
    }

    /**
     * Tries only the four-parameter shape (ColumnViewer, ColumnType, Composite, Supplier), with no
     * fallback to the shorter shapes. A class that lacks that constructor, or a null editing
     * class, yields null.
     */
    public @Nullable EditingSupport createEditingSupport( final ColumnViewer columnViewer, final Composite composite, final Supplier<List<?>> referencesProvider ) {
        return createEditingSupportWithCompositeAndInput( columnViewer, composite, referencesProvider );
    }

    /**
     * Tries the (ColumnViewer, ColumnType, Composite) constructor first, then (ColumnViewer,
     * ColumnType). If a class declares both, the composite variant always wins. This overload
     * never considers the Supplier shape.
     */
    public @Nullable EditingSupport createEditingSupport( final ColumnViewer columnViewer, final Composite composite ) {
        @Nullable EditingSupport newEditingSupport = createEditingSupportWithComposite( columnViewer, composite );
        if ( newEditingSupport != null ) {
            return newEditingSupport;
        }
        // Reached when the composite constructor is missing or failed. A class whose composite
        // constructor throws also gets this second attempt.
        newEditingSupport = createEditingSupportWithoutComposite( columnViewer );
        if ( newEditingSupport != null ) {
            return newEditingSupport;
        }
        // Null when the column has no editing class or when both constructor lookups or
        // invocations failed. A null result means the caller gets no editor for the column.
        return null;
    }

    /**
     * Returns null rather than throwing so that `createEditingSupport` can fall through to the
     * next constructor shape.
     */
    private @Nullable EditingSupport createEditingSupportWithComposite( final ColumnViewer columnViewer,
            final Composite composite ) {
        // Copying the nullable field into a final local lets the null check below hold for the
        // rest of the method.
        final Class<? extends EditingSupport> locEditingSupport = editingSupport;
        if ( locEditingSupport == null ) {
            return null;
        }
        final EditingSupport newEditingSupport;
        try {
            Constructor<? extends EditingSupport> constructor =
                locEditingSupport.getConstructor( ColumnViewer.class, ColumnType.class, Composite.class);
            newEditingSupport = constructor.newInstance( columnViewer, this, composite );
        } catch ( final IllegalArgumentException | InvocationTargetException | NoSuchMethodException
                | SecurityException | InstantiationException | IllegalAccessException e ) {
            // Swallows every reflection failure, including a missing constructor and an exception
            // thrown by the editor's own constructor. The cause is discarded, so a broken editor
            // class shows only as a non-editable column.
            return null;
        }
        return newEditingSupport;
    }

    /**
     * Looks up `Supplier.class` because the generic parameter type Supplier<List<?>> erases to
     * Supplier at runtime.
     */
    private @Nullable EditingSupport createEditingSupportWithCompositeAndInput( final ColumnViewer columnViewer,
                                                                                final Composite composite, Supplier<List<?>> inputProvider) {

        final Class<? extends EditingSupport> locEditingSupport = editingSupport;
        if ( locEditingSupport == null ) {
            return null;
        }
        final EditingSupport newEditingSupport;
        try {
            Constructor<? extends EditingSupport> constructor =
                locEditingSupport.getConstructor( ColumnViewer.class, ColumnType.class, Composite.class, Supplier.class );
            // The supplier goes to the editor as is and is not called here. When the reference
            // list is read depends on the editing-support class.
            newEditingSupport = constructor.newInstance( columnViewer, this, composite, inputProvider );
        } catch ( final IllegalArgumentException | InvocationTargetException | NoSuchMethodException
                | SecurityException | InstantiationException | IllegalAccessException e ) {
            // Any failure gives null with no fallback, unlike the two-argument overload.
            return null;
        }
        return newEditingSupport;
    }

    /**
     * Last resort for editors that need no parent composite. It is called only after the composite
     * variant returned null.
     */
    private @Nullable EditingSupport createEditingSupportWithoutComposite( final ColumnViewer columnViewer ) {
        final Class<? extends EditingSupport> locEditingSupport = editingSupport;
        if ( locEditingSupport == null ) {
            return null;
        }
        final EditingSupport newEditingSupport;
        try {
            Constructor<? extends EditingSupport> constructor =
                locEditingSupport.getConstructor(ColumnViewer.class, ColumnType.class); // no composite provided
            newEditingSupport = constructor.newInstance( columnViewer, this ); // no composite provided
        } catch ( final IllegalArgumentException | InvocationTargetException | NoSuchMethodException
                | SecurityException | InstantiationException | IllegalAccessException e ) {
            return null;
        }
        return newEditingSupport;
    }

    /**
     * Several constants share one title: the bounded variants, the four security-level columns,
     * both exclusive-access-lock columns, the nine template columns, and each inner/outer
     * cache-hint pair, such as INNER_CACHEABLE_TYPE and OUTER_CACHEABLE_TYPE. Every constant has a
     * case, so the default branch is reached only if a new constant is added without a title.
     */
    public String getTitle() {
        switch ( this ) {
        case ID:
            return Messages.get().MemConfig_ColumnTitle_Id;
        case START_ADDRESS:
        case BOUNDED_START_ADDRESS:
            return Messages.get().MemConfig_ColumnTitle_StartAddress;
        case OFFSET:
            return Messages.get().MemConfig_ColumnTitle_Offset;
        case SIZE:
        case BOUNDED_SIZE:
            return Messages.get().MemConfig_ColumnTitle_Size;
        case END_ADDRESS:
        case BOUNDED_END_ADDRESS:
            return Messages.get().MemConfig_ColumnTitle_EndAddress;
        case SECURITY_LEVEL:
        case SAU_SECURITY_LEVEL:
        case USER_SECURITY_LEVEL:
        case MRC_SECURITY_LEVEL:
            return Messages.get().MemConfig_ColumnTitle_SecLevel;
        case USER_ACCESS:
            return Messages.get().MemConfig_ColumnTitle_Access;
        case NAME:
            return Messages.get().MemConfig_ColumnTitle_Name;
        case DESCRIPTION:
            return Messages.get().MemConfig_ColumnTitle_Description;
        case INDEX:
            return Messages.get().MemConfig_ColumnTitle_Index;
        case ENCRYPT_ENABLED:
            return Messages.get().MemConfig_ColumnTitle_EncryptEnabled;
        case ENABLED:
            return Messages.get().MemConfig_ColumnTitle_Enabled;

        case LOCK:
        case XRDC2_LOCK:
            return Messages.get().MemConfig_ColumnTitle_Lock;
        case SEMAPHORE:
            return Messages.get().MemConfig_ColumnTitle_Semaphore;
        case XRDC2_EXCLUSIVE_ACCESS_LOCK:
        case XTRDC_EXCLUSIVE_ACCESS_LOCK:
            return Messages.get().MemConfig_ColumnTitle_ExclusiveAccessLock;
        case CODE_REGION:
            return Messages.get().MemConfig_ColumnTitle_CodeRegion;

        case ACCESS_TEMPLATE:
        case ACCESS_TEMPLATE_GROUP0:
        case ACCESS_TEMPLATE_GROUP1:
        case ACCESS_TEMPLATE_GROUP2:
        case ACCESS_TEMPLATE_GROUP3:
        case ACCESS_TEMPLATE_GROUP4:
        case ACCESS_TEMPLATE_GROUP5:
        case ACCESS_TEMPLATE_GROUP6:
        case ACCESS_TEMPLATE_GROUP7:
            return Messages.get().MemConfig_ColumnTitle_AccessTemplate;
        case MEMORY_ATTRIBUTE:
            return Messages.get().MemConfig_ColumnTitle_MemoryAttribute;
        case EXECUTABLE:
            return Messages.get().MemConfig_ColumnTitle_Executable;
        case SHAREABILITY:
            return Messages.get().MemConfig_ColumnTitle_Sharability;
        case ACCESS_PERMISSIONS:
            return Messages.get().MemConfig_ColumnTitle_AccessPermissions;
        case DEVICE_ATTRIBUTES:
            return Messages.get().MemConfig_ColumnTitle_DeviceAttributes;
        case OUTER_CACHEABLE_TYPE:
            return Messages.get().MemConfig_ColumnTitle_CacheableHint;
        case OUTER_WRITE_BACK_TYPE:
            return Messages.get().MemConfig_ColumnTitle_WriteBackHint;
        case OUTER_READ_ALLOCATION_TYPE:
            return Messages.get().MemConfig_ColumnTitleReadAllocationHint;
        case OUTER_WRITE_ALLOCATION_TYPE:
            return Messages.get().MemConfig_ColumnTitleWriteAllocationHint;
        case OUTER_TRANSIENT_TYPE:
            return Messages.get().MemConfig_ColumnTitleTransientHint;
        case INNER_CACHEABLE_TYPE:
            return Messages.get().MemConfig_ColumnTitle_CacheableHint;
        case INNER_WRITE_BACK_TYPE:
            return Messages.get().MemConfig_ColumnTitle_WriteBackHint;
        case INNER_READ_ALLOCATION_TYPE:
            return Messages.get().MemConfig_ColumnTitleReadAllocationHint;
        case INNER_WRITE_ALLOCATION_TYPE:
            return Messages.get().MemConfig_ColumnTitleWriteAllocationHint;
        case INNER_TRANSIENT_TYPE:
            return Messages.get().MemConfig_ColumnTitleTransientHint;
        case MEMORY_TYPE:
            return Messages.get().MemConfig_ColumnTitle_MemoryType;
        case SUB_REGION_DISABLE:
            return Messages.get().MemConfig_ColumnTitle_SubRegionsDisable;
        case DOMAIN:
            return Messages.get().ColumnTitle_Domain;
        // Falls back to an empty title so the caller still gets a non-null String. When assertions
        // are enabled it fails first.
        default:
            assert false;
            return "";
        }
    }

    /**
     * Follows the same switch layout as `getTitle` but groups some constants differently. All four
     * security-level columns share one title, yet SECURITY_LEVEL and USER_SECURITY_LEVEL get the
     * user-region tooltip while SAU_SECURITY_LEVEL and MRC_SECURITY_LEVEL get the generic one.
     */
    public @Nullable String getDescription() {
        switch ( this ) {
        case ID:
            return Messages.get().MemConfig_ColumnTooltip_Id;
        case START_ADDRESS:
        case BOUNDED_START_ADDRESS:
            return Messages.get().MemConfig_ColumnTooltip_Address;
        case OFFSET:
            return Messages.get().MemConfig_ColumnTooltip_Offset;
        case SIZE:
        case BOUNDED_SIZE:
            return Messages.get().MemConfig_ColumnTooltip_Size;
        case END_ADDRESS:
        case BOUNDED_END_ADDRESS:
            return Messages.get().MemConfig_ColumnTooltip_EndAddress;
        case SECURITY_LEVEL:
        case USER_SECURITY_LEVEL:
            return Messages.get().MemConfig_ColumnTooltip_SecLevelUserRegion;
        case USER_ACCESS:
            return Messages.get().MemConfig_ColumnTooltip_Access;
        case SAU_SECURITY_LEVEL:
        case MRC_SECURITY_LEVEL:
            return Messages.get().MemConfig_ColumnTooltip_SecLevel;
        case NAME:
            return Messages.get().MemConfig_ColumnTooltip_Name;
        case DESCRIPTION:
            return Messages.get().MemConfig_ColumnTooltip_Description;
        case INDEX:
            return Messages.get().MemConfig_ColumnTooltip_Index;
        case ENCRYPT_ENABLED:
            return Messages.get().MemConfig_ColumnTooltip_EncryptEnabled;
        case ENABLED:
            return Messages.get().MemConfig_ColumnTooltip_Enabled;
        case LOCK:
        case XRDC2_LOCK:
            return Messages.get().MemConfig_ColumnTooltip_RdcLock;
        case SEMAPHORE:
            return Messages.get().MemConfig_ColumnTooltip_Semaphore;
        case XRDC2_EXCLUSIVE_ACCESS_LOCK:
        case XTRDC_EXCLUSIVE_ACCESS_LOCK:
            return Messages.get().MemConfig_ColumnTooltip_ExclusiveAccessLock;
        case CODE_REGION:
            return Messages.get().MemConfig_ColumnTooltip_CodeRegion;

        case ACCESS_TEMPLATE:
        case ACCESS_TEMPLATE_GROUP0:
        case ACCESS_TEMPLATE_GROUP1:
        case ACCESS_TEMPLATE_GROUP2:
        case ACCESS_TEMPLATE_GROUP3:
        case ACCESS_TEMPLATE_GROUP4:
        case ACCESS_TEMPLATE_GROUP5:
        case ACCESS_TEMPLATE_GROUP6:
        case ACCESS_TEMPLATE_GROUP7:
            return Messages.get().MemConfig_ColumnTooltip_AccessTemplate;
        case MEMORY_ATTRIBUTE:
            return Messages.get().MemConfig_ColumnTooltip_MemoryAttribute;
        case EXECUTABLE:
            return Messages.get().MemConfig_ColumnTooltip_Executable;
        case SHAREABILITY:
            return Messages.get().MemConfig_ColumnTooltip_Sharability;
        case ACCESS_PERMISSIONS:
            return Messages.get().MemConfig_ColumnTooltip_AccessPermissions;
        case DEVICE_ATTRIBUTES:
            return Messages.get().MemConfig_ColumnTooltip_DeviceAttributes;
        case OUTER_CACHEABLE_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_CacheableHint;
        case OUTER_WRITE_BACK_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_WriteBackHint;
        case OUTER_READ_ALLOCATION_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_ReadAllocationHint;
        case OUTER_WRITE_ALLOCATION_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_WriteAllocationHint;
        case OUTER_TRANSIENT_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_TransientHint;
        case INNER_CACHEABLE_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_CacheableHint;
        case INNER_WRITE_BACK_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_WriteBackHint;
        case INNER_READ_ALLOCATION_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_ReadAllocationHint;
        case INNER_WRITE_ALLOCATION_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_WriteAllocationHint;
        case INNER_TRANSIENT_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_TransientHint;
        case MEMORY_TYPE:
            return Messages.get().MemConfig_ColumnTooltip_MemoryType;
        case SUB_REGION_DISABLE:
            return Messages.get().MemConfig_ColumnTooltip_SubRegionsDisable;
        case DOMAIN:
            return Messages.get().ColumnTooltip_Domain;
        // This null branch is why the return type is nullable. Every existing constant has a case,
        // so only a constant added without a tooltip reaches it.
        default:
            assert false;
            return null;
        }
    }

    /**
     * Tags problems raised for this column. Because the mapping is not one-to-one, the problem
     * type alone cannot identify a single column.
     */
    public TeeGenericProblem.TeeProblemType getProblemType() {
        return problemType;
    }

    /**
     * True only for ID, NAME and DESCRIPTION.
     */
    public boolean isSortedNaturally() {
        return isSortedNaturally;
    }

    /**
     * False for the seven constants built with an explicit false. True for all the others,
     * including the template group columns.
     */
    public boolean isAutoResizable() {
        return autoResizable;
    }

    /**
     * Builds the label by string concatenation: ACCESS_TEMPLATE_GROUP3 has domain index 3 and
     * yields "Domain 3". Any constant without a domain index yields null, which callers must treat
     * as ungrouped.
     */
    public @Nullable String getGroupName() {
        return domainIdx != null ? "Domain " + domainIdx : null;
    }

    /**
     * Returns the same index that `getGroupName` formats. It is null for every constant outside
     * the eight template group columns.
     */
    public @Nullable Integer getDomainIdx() {
        return domainIdx;
    }
}
