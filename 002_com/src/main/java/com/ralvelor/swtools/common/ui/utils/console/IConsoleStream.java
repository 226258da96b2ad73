/*
 * Text output of a console, with print, println and a closed check.
 */
package com.ralvelor.swtools.common.ui.utils.console;

import com.ralvelor.swtools.common.utils.NonNull;

public interface IConsoleStream {

	void print(@NonNull String text);

	void println();

	void println(@NonNull String text);

	boolean isClosed();

}
