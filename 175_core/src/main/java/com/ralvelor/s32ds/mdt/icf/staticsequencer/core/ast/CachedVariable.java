/*
 * Memoizes resolution: the first resolve call takes resolveInternal's result, resolves it further
 * down any delegation chain, and caches that final target for all later calls.
 */
package com.ralvelor.s32ds.mdt.icf.staticsequencer.core.ast;

public abstract class CachedVariable implements AstVariable {
    private AstVariable resolved;

    @Override
    public final AstVariable resolve() {
        if (resolved == null) {
            resolved = resolveInternal().resolve();
        }

        return resolved;
    }

    protected abstract AstVariable resolveInternal();
}
