package com.ralvelor.swtools.periphs.model.emit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.WrappedContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.model.config.APeriphsProfile;
import com.ralvelor.swtools.periphs.model.config.ConfigSetConfig;
import com.ralvelor.swtools.periphs.model.data.ActiveComponents;
import com.ralvelor.swtools.periphs.model.data.AssertFragment;
import com.ralvelor.swtools.periphs.model.data.BrFragment;
import com.ralvelor.swtools.periphs.model.data.Code;
import com.ralvelor.swtools.periphs.model.data.ConfigSet;
import com.ralvelor.swtools.periphs.model.data.Def;
import com.ralvelor.swtools.periphs.model.data.ExprFragment;
import com.ralvelor.swtools.periphs.model.data.Fragment;
import com.ralvelor.swtools.periphs.model.data.FragmentDefs;
import com.ralvelor.swtools.periphs.model.data.From;
import com.ralvelor.swtools.periphs.model.data.IFragment;
import com.ralvelor.swtools.periphs.model.data.IfFragment;
import com.ralvelor.swtools.periphs.model.data.Import;
import com.ralvelor.swtools.periphs.model.data.Param;
import com.ralvelor.swtools.periphs.model.data.Section;
import com.ralvelor.swtools.periphs.model.data.TextFragment;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionFunctions;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.emit.ICodeEmitter;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Code emitter for {@code "pe"} configuration data sets. Accepts a configuration set. */
public class CodeEmitter implements ICodeEmitter
{
    /** Search context for fragment definitions. */
    static class FragmentDefContext
    {
        private IConfigSet configSet;
        private IConfigurationComponent configComp;
        private ActiveComponents activeComps;
        
        FragmentDefContext(IConfigSet configSet, IConfigurationComponent configComp, ActiveComponents activeComps)
        {
            super();
            this.configSet = configSet;
            this.configComp = configComp;
            this.activeComps = activeComps;
        }
        
        /**
         * The profile root must be an APeriphsProfile and the config set must belong to a
         * component configuration.
         */
        FragmentDefContext(IConfigSetConfig config)
        {
            this(config.getConfigSet(),
                    getConfigComp(config),
                    ((APeriphsProfile)config.getChildContext().getRoot()).getActiveComponents());
        }

        private static IConfigurationComponent getConfigComp(IConfigSetConfig config)
        {
            IComponentConfig compConf = config.getChildContext().getComponentConfig();
            assert compConf != null;
            return compConf.getComponent();
        }
        
        /**
         * Copies all three references; used to undo a redirection made by findFragmentDef.
         */
        public void adopt(FragmentDefContext other)
        {
            this.configSet = other.configSet;
            this.configComp = other.configComp;
            this.activeComps = other.activeComps;
        }
        
        public IConfigSet getConfigSet()
        {
            return configSet;
        }
        
        public ActiveComponents getActiveComponents()
        {
            return activeComps;
        }
        
        public IConfigurationComponent getConfigurationComponent()
        {
            return configComp;
        }
        
        /**
         * Gives the caller a context that findFragmentDef may redirect without affecting the
         * original.
         */
        public FragmentDefContext makeCopy()
        {
            return new FragmentDefContext(configSet, configComp, activeComps);
        }
    }
    
    /** Class logger. */
    private static final Logger LOGGER = LogManager.getLogger(CodeEmitter.class);
    
    /** Prefix used for all settings produced by a Fragment's parameters. */
    public static final String PARAM_PREFIX = "$param.";
    
    /** Pattern used to search for fragment inclusion in text fragments */
    private static final Pattern PTRN_TEXT = Pattern.compile("(?:\\$\\{(\\w+)\\})");
    
    /** Group ID for fragment ID in any text fragment pattern */
    private static final int GROUP_TXT_FR_ID = 1;

    /** Name used to create a setting for the current element index in for-of iterations. */
    private static final String SETTING_INDEX = "_index";
    
    /** Name used to create a setting to tell the for-of iteration is at its last index. */
    private static final String SETTING_LAST = "_last";

    /** Code emitter configuration. */
    private ConfigSetConfig config;
    
    /** Configuration set with ID used for warnings and errors. It is dynamic. */
    private String currentConfigSetId;
    
    /** Fragment definition search context, with dynamic reference to imported items. Only fragment definitions are
     * searched. As almost every reference is dynamic, this field stores the initial or local definition. */
    private FragmentDefContext localSearchCtx;
    
    /** Class constructor. */
    public CodeEmitter(ConfigSetConfig config)
    {
        this.config = config;
        this.currentConfigSetId = config.getConfigSet().getId();
        localSearchCtx = new FragmentDefContext(config);
    }

    /** Create setting name for a parameter with the given {@code paramId}. */
    private static String settingName(String paramId)
    {
        // For example, the parameter "_index" becomes the setting "$param._index".
        return new StringBuilder(PARAM_PREFIX)
                .append(paramId)
                .toString();
    }

    /** Define a setting for the given {@code param} in the given {@code ctx}. The setting may refer to other
     * existing settings. */
    private void defineSetting(Param param, WrappedContext ctx, FragmentDefContext searchCtx)
    {
        String settingName = new StringBuilder(PARAM_PREFIX).append(param.getId()).toString();
        
        Expression expr = param.getExpr();
        if (expr != null) {
            // An expression parameter stores the resolved value object. A value parameter stores
            // the emitted text as a string.
            ctx.defineSetting(settingName, expr.resolve(ctx).getValue());
            return;
        }

        //Precondition: all current settings of this frag have been exported.
        String value = emit(param.getValue(), ctx, searchCtx).toString();
        ctx.defineSetting(settingName, value);
    }

    /** Create or update all settings for the given {@code frag}'s parameters, and register them into the given
     * context {@code ctx}. */
    private void defineSettings(Fragment frag, WrappedContext ctx, FragmentDefContext searchCtx)
    {
        //For each param in the list, add it to ctx
        Collection<Param> params = frag.getParams().values();
        FragmentDefContext paramSearchCtx = searchCtx.makeCopy();
        for (Param param: params) {
            if (param != null) {
                defineSetting(param, ctx, paramSearchCtx);
                // Emitting a parameter's value can resolve an imported fragment and redirect the
                // search context, so it is reset before the next parameter. Parameters go into the
                // same context in order, so later ones can refer to earlier ones.
                paramSearchCtx.adopt(searchCtx);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.resourcetables.model.emit.ICodeEmitter#emit(java.lang.String) */
    @Override
    public StringBuffer emit(String target)
    {
        currentConfigSetId = config.getConfigSet().getId();
        Code code = ((ConfigSet)config.getConfigSet()).getCode();
        Section section = code.getSection(target);
        if (section != null) {
            // A target without a section yields an empty buffer rather than an error.
            return emit(section);
        }
        return new StringBuffer();
    }

    private StringBuffer emit(Section section) throws IllegalArgumentException
    {
        StringBuffer result = new StringBuffer();
        WrappedContext cCtx = new WrappedContext(config.getExpressionContext()); //Expression context for local settings
        FragmentDefContext fSearchCtx = localSearchCtx.makeCopy();
        try {
            for (IFragment f: section.getFragments()) {
                emitFragmentInto(result, f, cCtx, fSearchCtx);
                // Each top-level fragment starts with the emitter's own search context and no
                // local settings left by the previous fragment.
                fSearchCtx.adopt(localSearchCtx);
                cCtx.resetSettings();
            }
    
            return result;
        }
        catch (Exception e) {
            // Any failure is wrapped with the local expression context attached to help locate the
            // failing data.
            ExpressionException exception = new ExpressionException(
                    "CodeEmitter.emit() failed due to the inner exception: ", e, CodeEmitter.class);
            exception.addContext(cCtx);
            throw exception;
        }
    }

    /** Emit the given break fragment. */
    private static String emit(BrFragment frag)
    {
        return frag.toString();
    }

    /** Emit the given expression fragment. The fragment's optional IF expression is evaluated. If it evaluates to
     * {@code false} the fragment is skipped. */
    private static String emit(ExprFragment frag, IContext cCtx)
    {
        if (!evaluateIfExpr(frag.getIfExpr(), cCtx)) {
            return "";
        }

        return evaluateExpr(frag.getExpr(), cCtx);
    }

    /** Emit a fragment (ID or FOR) using the given context. */
    private StringBuffer emit(Fragment frag, WrappedContext cCtx, FragmentDefContext searchCtx)
            throws IllegalArgumentException
    {
        if (!evaluateIfExpr(frag.getIfExpr(), cCtx)) {
            return new StringBuffer();
        }

        IContext prevSource = cCtx.getSource();
        if (!frag.getApplyTo().isEmpty()) {
            Object reference = Expression.create(frag.getApplyTo()).resolve(cCtx).getValue();
            // Both apply_to and every for-of element must provide their own expression context;
            // anything else is rejected with the fragment id.
            if (!(reference instanceof ISettingConfig)) {
                throw new IllegalArgumentException(String.format("Invalid apply_to \"%1s\" for fragment id: %2s", 
                        frag.getApplyTo(), frag.getId()));
            }
            // Expressions of this fragment, including its parameters and for_elements_of, resolve
            // against the setting referenced by apply_to. The previous source is restored before
            // returning.
            cCtx.setSource(((ISettingConfig)reference).getExpressionContext());
        }

    
        if (!frag.getForElementsOf().isEmpty()) {
            StringBuffer result = new StringBuffer();
            Object reference = Expression.create(frag.getForElementsOf()).resolve(cCtx).getValue();
            List<?> elements = ExpressionFunctions.listAdapter(reference);
            if (elements == null) {
                throw new IllegalArgumentException(String.format("Invalid for_elements_of \"%1s\" for fragment id: %2s", 
                        frag.getForElementsOf(), frag.getId()));
            }
            // For an empty list this is -1 and the loop emits nothing.
            int lastIndex = elements.size() - 1;
            int index = 0;
            FragmentDefContext elementSearchCtx = searchCtx.makeCopy();
            for (Object element: elements) {
                //elements that are not IChild are not supported
                if (!(element instanceof IChild)) {
                    throw new IllegalArgumentException(
                            String.format("Invalid element in for_elements_of \"%1s\" for fragment id: %2s", 
                                    frag.getForElementsOf(), frag.getId()));
                }
                IChild settingConfig = (IChild)element;
                if (settingConfig.isAvailable()) {
                    // The persistent settings are saved per element and restored after it, so a
                    // nested for-of cannot leave its index or last flag visible to the enclosing
                    // iteration.
                    Map<String, Object> backup = cCtx.exportPersistentSettings();
                    // The index counts every element, including unavailable ones, so emitted
                    // indices can have gaps. For example, with three elements and the second
                    // unavailable, the emitted elements get 0 and 2.
                    cCtx.definePersistentSetting(settingName(SETTING_INDEX), (long)index);
                    // This is true only for the final list element. If that element is
                    // unavailable, no emitted element sees it as true.
                    cCtx.definePersistentSetting(settingName(SETTING_LAST), index == lastIndex);
                    cCtx.setSource(settingConfig.getExpressionContext());
                    result.append(emitRecursively(frag, cCtx, elementSearchCtx));
                    // Emitting the element may have redirected the search context through an
                    // import, so it is reset before the next element.
                    elementSearchCtx.adopt(searchCtx);
                    cCtx.importPersistentSettings(backup);
                }
                
                index++;
            }
            
            cCtx.setSource(prevSource);
            return result;
        }

        StringBuffer result = emitRecursively(frag, cCtx, searchCtx);
        cCtx.setSource(prevSource);

        return result;
    }

    /** Emit the given text fragment. The fragment's optional IF expression is evaluated. If it evaluates to
     * {@code false} the fragment is skipped.
     * 
     * @see #emit(String, WrappedContext, FragmentDefContext) */
    private StringBuffer emit(TextFragment frag, WrappedContext cCtx, FragmentDefContext searchCtx)
            throws IllegalArgumentException
    {
        if (!evaluateIfExpr(frag.getIfExpr(), cCtx)) {
            return new StringBuffer();
        }

        return emit(frag.getText(), cCtx, searchCtx);
    }

    /** Replace all fragment definition references ({@link Def}) in the given {@code text} by the
     * fragments they are referring to, using the given context. Returns the generated string.
     * @throws IllegalArgumentException If {@code text} contains an invalid fragment reference
     */
    private StringBuffer emit(String text, WrappedContext cCtx, FragmentDefContext searchCtx)
            throws IllegalArgumentException
    {
        StringBuffer result = new StringBuffer(); //Optim: use same buffer to avoid growing and copying
        Matcher matcher = PTRN_TEXT.matcher(text);
        FragmentDefContext iSearchCtx = searchCtx.makeCopy();
        while (matcher.find()) {
            @Nullable
            String fragId = matcher.group(GROUP_TXT_FR_ID);
            // Appending an empty replacement removes the ${id} token without interpreting '$' or
            // '\' in a replacement string. The expansion is then written straight into the same
            // buffer.
            matcher.appendReplacement(result, ""); //Optim: replace with current buffer and avoid 1 extra copy
            if (fragId != null) {
                Def def = findFragmentDef(fragId, cCtx, iSearchCtx);
                if (def == null) {
                    throw new IllegalArgumentException(String.format("Invalid fragment id: %1s", fragId));
                }
                FragmentDefContext defSearchCtx = iSearchCtx.makeCopy();
                //Throwing an exception stops the iteration, so a simple forEach is safe.
                def.getFragments().forEach(f -> {
                    emitFragmentInto(result, f, cCtx, iSearchCtx);
                    iSearchCtx.adopt(defSearchCtx);
                });
                iSearchCtx.adopt(searchCtx);
            }
        }
        matcher.appendTail(result);

        return result;
    }

    /** Emit the given fragment. */
    private void emitFragmentInto(StringBuffer result, IFragment frag, WrappedContext cCtx, FragmentDefContext searchCtx)
            throws IllegalArgumentException
    {
        if (frag instanceof IfFragment) {
            IfFragment ifFrag = (IfFragment) frag;

            if (!evaluateIfExpr(ifFrag.getIfExpr(), cCtx)) {
                return;
            }

            // Each nested fragment starts from the enclosing search context, even if a previous
            // one followed an import.
            FragmentDefContext fSearchCtx = searchCtx.makeCopy();
            for (IFragment f : ifFrag.getFragments()) {
                emitFragmentInto(result, f, cCtx, fSearchCtx);
                fSearchCtx.adopt(searchCtx);
            }
        } else if (frag instanceof AssertFragment) {
            AssertFragment assFrag = (AssertFragment) frag;
            // Assertions are evaluated only when verification is on. A failed assertion is logged
            // and emission continues.
            if (SWToolsProperties.isVerificationOn()) {
                if (!evaluateIfExpr(assFrag.getExpr(), cCtx)) {
                    Expression expr = assFrag.getMessageExpr();
                    String message = (expr != null)? expr.resolve(cCtx).getString(): assFrag.getMessage();
                    LOGGER.log(Level.SEVERE,
                            () -> String.format(
                                    "[DATA] Assertion failed in configuration set with ID '%1s': %2s", 
                                    currentConfigSetId, 
                                    message.isEmpty()? assFrag.toString(): message));
                }
            }  
        } else if (frag instanceof BrFragment) {
            result.append(emit((BrFragment) frag));
        } else if (frag instanceof ExprFragment) {
            result.append(emit((ExprFragment) frag, cCtx));
        } else if (frag instanceof Fragment) {
            result.append(emit((Fragment) frag, cCtx, searchCtx));
        } else if (frag instanceof TextFragment) {
            result.append(emit((TextFragment) frag, cCtx, searchCtx));
        } else {
            // Every fragment kind must be handled above; anything else aborts the section.
            throw new IllegalArgumentException("Section contains unknown fragments");
        }
    }
    
    /** Emit the given fragment recursively using the given context. */
    private StringBuffer emitRecursively(Fragment frag, WrappedContext cCtx, FragmentDefContext searchCtx)
            throws IllegalArgumentException
    {
        StringBuffer result = new StringBuffer();
        Def def = findFragmentDef(frag.getId(), cCtx, searchCtx);
        if (def == null) {
            throw new IllegalArgumentException(String.format("Invalid fragment id: %1s", frag.getId()));
        }
        
        FragmentDefContext fSearchCtx = searchCtx.makeCopy();
        for (IFragment f: def.getFragments()) {
            //Exporting and importing again allows all parameters to work, since we can assign multiple
            //settings to one fragment, with the ability for fragments to refer to other fragments using
            //text (resolution of fragment references) and expr(resolution of different kinds of configuration
            //references).
            Map<String, Object> backup = cCtx.exportSettings();
            defineSettings(frag, cCtx, fSearchCtx);
            emitFragmentInto(result, f, cCtx, fSearchCtx);
            fSearchCtx.adopt(searchCtx);
            cCtx.importSettings(backup);
        }
        
        return result;
    }

    /** Evaluate the given optional expression. Return the resulting string or an empty string if the expression is
     * {@code null}. Evaluation failures are rethrown as {@link ExpressionException}. */
    private static String evaluateExpr(@Nullable Expression expr, IContext ctx)
    {
        if (expr == null) {
            return "";
        }
        
        try {
            return expr.resolve(ctx).getString();
        } catch (Exception e) {
            ExpressionException exception = new ExpressionException(
                    "CodeEmitter.evaluateExpr() failed due to the inner exception", e, CodeEmitter.class);
            exception.addContext(ctx);
            throw exception;
        }
    }

    /** Evaluate the IF expression of a fragment. Return {@code true} if there's no expression or the result is
     * {@code true}. */
    private static boolean evaluateIfExpr(@Nullable Expression expr, IContext ifCtx)
    {
        if (expr == null) {
            return true;
        }

        // Any result other than a boolean true is treated as given by getBoolean.
        return expr.resolve(ifCtx).getBoolean();
    }

    /** Find the fragment {@link Def} with the given {@code fragment} ID in the context {@code ctx}. Return the found
     * definition or {@code null} if not found.
     * 
     * @throws IllegalArgumentException If an imported library definition is not found.
     */
    private @Nullable Def findFragmentDef(String fragment, IContext ctx, FragmentDefContext searchCtx)
            throws IllegalArgumentException
    {
        FragmentDefs defs = ((ConfigSet)searchCtx.getConfigSet()).getFragmentDefs();
        
        //First try to find a definition locally to this configuration set.
        Def local = findFragmentDef(fragment, defs);
        // A local definition always wins over an imported one with the same ID.
        if (local != null) {
            return local;
        }
        
        //Then try to import a foreign definition.
        Import imports = defs.getImport();
        if (imports != null) {
            for (From f: imports.getFroms()) {
                //Evaluate the optional IF expression.
                Expression ifExpr = f.getIfExpr();
                if (ifExpr != null) {
                    IValue value = ifExpr.resolve(ctx);
                    // Only an exact Boolean.FALSE skips this import entry; any other value,
                    // including a non-boolean, lets it be searched.
                    if (value.getValue().equals(Boolean.FALSE)) {
                        continue;
                    }
                }
                
                IConfigurationComponent importComp;
                String importCompId = f.getComponentRefID();
                if (importCompId != null) {
                    //Search component by ID. If the component is not found, the imported configuration set is in error.
                    importComp = searchCtx.getActiveComponents().getConfigComp(importCompId);
                    if (importComp == null) {
                        throw new IllegalArgumentException(String.format("Invalid component id: %1s", importCompId));
                    }
                } else {
                    //No component ID given, use local component.
                    importComp = searchCtx.getConfigurationComponent();
                    importCompId = importComp.getId();
                }
                
                //Search configuration set by ID, in previously found component. 
                IConfigSet importSet = importComp.getConfigSet(f.getConfigSetRefID());
                if (importSet == null) {
                    throw new IllegalArgumentException(
                            String.format("Invalid config_set id: %1s", f.getConfigSetRefID()));
                }
               
                //Recursively find definition in imported configuration set.
                FragmentDefContext importCtx = new FragmentDefContext(importSet,
                        importComp, searchCtx.getActiveComponents());
                // The imported set's own local definitions and imports are searched in turn, so a
                // definition can be reached through a chain of imports.
                Def imported = findFragmentDef(fragment, ctx, importCtx);
                if (imported != null) {
                    if (!canImport(imported, f, searchCtx.getConfigurationComponent().getId(), ctx)) {
                        LOGGER.log(Level.SEVERE, String.format(
                                "[DATA] Cannot import %1s declared in %2s since it's not public in the provided %3s",
                                f.toString(),
                                imported.toString(),
                                ctx.getClass().getName()));
                        // A definition that is found but may not be imported ends the search with
                        // null; later From entries are not tried, and the caller reports an
                        // invalid fragment id.
                        return null;
                    }
                        
                    // Update current config set ID if found.
                    currentConfigSetId = importSet.getId();
                    // On success the caller's search context is redirected to the imported set,
                    // component and active components, so references inside the imported
                    // definition resolve against the set that declared it. Every caller works on a
                    // copy from makeCopy and adopts its own context back afterwards to undo this.
                    searchCtx.adopt(importCtx);
                    return imported;
                }
            }
            return null;
        }

        return null;
    }
    
    /** Returns true if the current context can import definitions. Import rules are:
     * 
     * <ul>
     * <li>If the target definition is in the same component (component ID is not given, 
     * or is equal to the parent component's ID), it can be imported what ever the value of the {@code "public"} tag is.
     * <li>If the target definition is in another component, the {@code "public"} tag must be {@code true} to allow 
     * importing it.
     * </ul>
     */
    private static boolean canImport(Def targetDef, From targetComp, 
            String parentCompId, IContext ctx)
    {
        String compId = targetComp.getComponentRefID();
        // A null component ID means the local component, so it counts as internal. Only a
        // different, non-null ID requires the definition to be public in the given context.
        boolean externComp = compId != null && !parentCompId.equals(compId);
        if (externComp && !targetDef.isPublic(ctx)) {
            return false;
        }
        
        return true;
    }

    private static @Nullable Def findFragmentDef(String fragment, FragmentDefs defs)
    {
        return defs.getDef(fragment);
    }

    /** Return the configuration set configuration to use this emitter specifically. */
    public IConfigSetConfig getConfig()
    {
        return config;
    }

    @Override
    public String toString()
    {
        return MessageFormat.format("{0}[config={1}, currentConfigSetId={2}]", getClass().getSimpleName(),
                config,
                currentConfigSetId);
    }
}
