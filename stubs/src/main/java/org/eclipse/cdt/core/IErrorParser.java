// Stand-in for CDT's IErrorParser: turns build output lines into problem markers. The parts
// only pass parsers around and extend the interface, so it declares no member of its own.
package org.eclipse.cdt.core;

public interface IErrorParser {
}
