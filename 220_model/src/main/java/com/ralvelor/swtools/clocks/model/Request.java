/*
 * Holds a requirement on one or more nodes as a range from low to high, and merges two
 * requirements through combineWith. In this base class every merge yields null and getListVal and
 * getAverage throw; RequestListAny overrides them.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;

public class Request {
	@NonNull
	private ArrayList<@NonNull Node> which;
	@NonNull protected BigRational low;
	@NonNull protected BigRational high;
	
	public Request(@NonNull Node req, @NonNull BigRational mlow, @NonNull BigRational mhigh) {
		which = new ArrayList<>();
		which.add(req);
		low = mlow;
		high = mhigh;
	}
	
	/**
	 * Keeps the given list itself, so later changes by the caller show through getNodes.
	 */
	public Request(@NonNull ArrayList<@NonNull Node> req, @NonNull BigRational mlow, @NonNull BigRational mhigh) {
		which = req;
		low = mlow;
		high = mhigh;
	}
	
	@NonNull
	public ArrayList<@NonNull Node> getNodes () {
		return which;
	}

	/**
	 * Only allowed for RequestListAny! Will trigger an exception otherwise!
	 */
	@NonNull
	public ArrayList<@NonNull BigRational> getListVal() {
		throw new UnsupportedOperationException("Method getListVal is not applicable.");
	}
	
	/**
	 * Only allowed for RequestListAny! Will trigger an exception otherwise!
	 */
	@NonNull
	public BigRational getAverage() {
		throw new UnsupportedOperationException("Method getAverage is not applicable.");
	}

	
	@Nullable
	public Request combineWith(@NonNull Request rq) {
		// Overloads are picked by compile-time type, so a plain Request argument lands here; the
		// instanceof checks route it to the specific overload at run time, and any other type
		// yields null.
		if (RequestSingle.class.isInstance(rq)) {
			final RequestSingle rs = (RequestSingle) rq;
			return combineWith(rs);
		}
		
		else if (RequestListAny.class.isInstance(rq)) {
			final RequestListAny rl = (RequestListAny)rq;
			return combineWith(rl);
		}
		
		return null;
	}
	
	@Nullable
	public Request combineWith(@NonNull RequestSingle rq) {
		return null;
	}
	
	@Nullable
	public Request combineWith(@NonNull RequestListAny rql) {
		return null;
	 } 
	
	@NonNull
	public BigRational getLow() {
		return low;
	}

	@NonNull
	public BigRational getHigh() {
		return high;
	}
}
