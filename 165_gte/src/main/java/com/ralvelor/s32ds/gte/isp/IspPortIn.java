/*
 * Input port of an engine, with a port type and an index. Its read settings are kept as strings:
 * lines before processing starts, pixels read, first line, skipped lines and pixels, and line
 * increment. It also links to the engine that contains it and the channel it reads from.
 */
package com.ralvelor.s32ds.gte.isp;

public interface IspPortIn extends IspPort {

	IspTypePortIn getPortType();

	void setPortType(IspTypePortIn value);

	int getIndex();

	void setIndex(int value);

	String getNrLinesStartProcessing();

	void setNrLinesStartProcessing(String value);

	String getNrReadPixels();

	void setNrReadPixels(String value);

	String getNrFirstLine();

	void setNrFirstLine(String value);
	
	String getNrLinesSkipped();

	void setNrLinesSkipped(String value);

	String getNrPixelsSkipped();

	void setNrPixelsSkipped(String value);

	String getLineIncrement();

	void setLineIncrement(String value);

	IspEngine getContainingNode();

	void setContainingNode(IspEngine value);

	IspChannel getSource();

	void setSource(IspChannel value);
}
