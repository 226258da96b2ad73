/*
 * Adds a reference count to TObject: _addRef and _release move a private counter, and _release
 * calls Destroy once the count falls to zero or below; _clone copies only that counter into a new
 * instance.
 */
package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.util.logging.Logger;

public class TRefObject extends TObject {
	public static @NonNull final Logger LOGGER = LogManager.getLogger(TRefObject.class);

	@Override
	public void _init() {
		// The guard makes repeated _init calls, such as the one from the constructor, run the base
		// initialization only once.
		if (_init_called)
			return;

		super._init();

	}

	// Copies only the base fields
	public void _copy(TRefObject _origin) {

		FRefCount = _origin.FRefCount;

	}

	public Object _clone() {
		TRefObject dest = new TRefObject();
		dest._copy(this);
		return dest;
	}


	private int FRefCount;

	public TRefObject () {
		_init();
	}

	public int _addRef () {
		FRefCount++;
		return FRefCount;
	}

	// Destroys the object once the last reference is released
	public int _release () {
		int Result = 0;
		// Destroy runs every time the count ends at zero or below, and the returned value is the
		// count after the decrement.
		FRefCount--;
		Result = FRefCount;
		if (FRefCount <= 0) Destroy();
		return Result;
	}
}
