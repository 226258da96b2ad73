package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.IContext;

/**
 * Extending {@link IContext}, allowing to get {@link BitFieldsCache} to resolve bits in expression.
 */
public interface IRegistersContext extends IContext {

/**
 * Cache that register bit values in expressions are read from.
 */
@NonNull
BitFieldsCache getRegisters();
}
