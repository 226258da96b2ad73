/*
 * Resolves dotted ids into nodes of the configuration tree. getChildRelative walks names from a
 * given node, while getChild first picks the starting node from a ChildContext, honouring a
 * leading "$" keyword, and then walks the rest relative to that node.
 */
package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

public class ChildProviderHelper {

    /**
     * For example, "a.b.c" looks up "a" by name and then resolves "b.c" from it. A node that is
     * not providable ends the walk and is returned only when no path remains; otherwise the result
     * is null.
     */
    public static @Nullable IChild getChildRelative(@NonNull IChildProvidable providable, @NonNull String id) {
        String fstPart, sndPart;
        int dotIdx = id.indexOf(".");
        if (dotIdx >= 0) {
            fstPart = id.substring(0, dotIdx);
            sndPart = id.substring(dotIdx + ".".length(), id.length());
        } else {
            fstPart = id;
            sndPart = "";
        }
        IChild child = providable.getChild(fstPart);
        if (child instanceof IChildProvidable) {
            // A trailing dot, as in "a.", leaves an empty remainder and so returns "a" itself.
            if (sndPart.isEmpty()) {
                return child;
            } else {
                return getChildRelative((IChildProvidable) child, sndPart);
            }
        } else {
            return sndPart.isEmpty() && child != null ? child : null;
        }
    }

    public static @Nullable IChild getChild(@NonNull ChildContext context, @NonNull String id) {
        String fstPart, sndPart;
        int dotIdx = id.indexOf(".");
        if (dotIdx >= 0) {
            fstPart = id.substring(0, dotIdx);
            sndPart = id.substring(dotIdx + ".".length(), id.length());
        } else {
            fstPart = id;
            sndPart = "";
        }
        IChild relativeParent;
        String relativeId = id;
        // For example, "$parent.x" starts from the context's parent and resolves "x" from there.
        // An unknown keyword yields null.
        if (fstPart.startsWith("$")) { //$NON-NLS-1$
            relativeId = sndPart;
            switch (fstPart) {
                case "$this": //$NON-NLS-1$
                    relativeParent = context.getCurrent();
                    break;
                case "$parent": //$NON-NLS-1$
                    relativeParent = context.getParent();
                    break;
                case "$group": //$NON-NLS-1$
                    relativeParent = context.getFunctionalGroup();
                    break;
                case "$component": //$NON-NLS-1$
                    relativeParent = context.getComponentConfig();
                    break;
                case "$instance": //$NON-NLS-1$
                    relativeParent = context.getComponentInstanceConfig();
                    break;
                case "$configSet": //$NON-NLS-1$
                    relativeParent = context.getConfigSetConfig();
                    break;
                case "$global": //$NON-NLS-1$
                    ComponentConfig componentConfig = context.getComponentConfig();
                    // With no component in the context, the global config set cannot be reached
                    // and resolves to null.
                    relativeParent = componentConfig != null ? componentConfig.getGlobalConfigSet() : null;
                    break;
                case "$components": //$NON-NLS-1$
                    // A new provider over the profile's components is built on each lookup.
                    relativeParent = new ComponentsProvider(context.getProfile());
                    break;
                case "$root": //$NON-NLS-1$
                    relativeParent = context.getProfile();
                    break;
                default:
                    return null;
            }
        } else {
            // Without a keyword, the whole id, dots included, is resolved relative to the current
            // node.
            relativeParent = context.getCurrent();
        }
        if (UtilsText.isEmpty(relativeId)) {
            // A bare keyword such as "$group" returns the chosen node itself, which is null when
            // the context has no group.
            return relativeParent;
        } else {
            return relativeParent instanceof IChildProvidable
                    ? getChildRelative((IChildProvidable) relativeParent, relativeId)
                    : null;
        }
    }
}
