/*
 * Models a request holding one target value plus an allowed [low, high] window, built either from
 * explicit bounds or from a relative accuracy applied to the value. The combineWith overloads
 * merge it with another request: they narrow to the shared part of both windows and keep whichever
 * target values still fall inside. They return null when the targets differ and the windows do not
 * meet, a RequestListAny when several targets survive, and otherwise a single request.
 */
package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.ArrayList;

public class RequestSingle extends Request {
	/**
	 * The single target value; getVal, getListVal and getAverage all report it, and combineWith
	 * compares it with the other request's targets.
	 */
	@NonNull
	private BigRational reqValue;

	public RequestSingle(@NonNull Node node, @NonNull BigInteger value, @NonNull BigRational accuracy) {
		// Accuracy is relative, so value 100 with accuracy 1/100 gives low 99 and high 101. The
		// limits come from static helpers because Java requires super() to run before any other
		// statement.
		super(node, getLowAccuracyLimit(value, accuracy), getHighAccuracyLimit(value, accuracy));
		reqValue = new BigRational(value);
	}

	public RequestSingle(@NonNull ArrayList<@NonNull Node> nodes, @NonNull BigInteger value, @NonNull BigRational accuracy) {
		super(nodes, getLowAccuracyLimit(value, accuracy), getHighAccuracyLimit(value, accuracy));
		reqValue = new BigRational(value);
	}
	
	/**
	 * Explicit-bounds form, used by combineWith to build merged results; value and bounds are
	 * stored without being checked against each other.
	 */
	public RequestSingle(@NonNull Node node, @NonNull BigRational value, @NonNull BigRational low, @NonNull BigRational high) {
		super(node, low, high);
		reqValue = value;
	}
	
	public RequestSingle(@NonNull ArrayList<@NonNull Node> nodes, @NonNull BigRational value, @NonNull BigRational low, @NonNull BigRational high) {
		super(nodes, low, high);
		reqValue = value;
	}
	
	public RequestSingle(@NonNull Node node, @NonNull BigRational value, @NonNull BigRational accuracy) {
		super(node, value.subtract(value.multiply(accuracy)), value.add(value.multiply(accuracy)));
		reqValue = value;
	}
	
	public RequestSingle(@NonNull ArrayList<@NonNull Node> nodes, @NonNull BigRational value, @NonNull BigRational accuracy) {
		super(nodes, value.subtract(value.multiply(accuracy)), value.add(value.multiply(accuracy)));
		reqValue = value;
	}
	
	@NonNull
	private static BigRational getLowAccuracyLimit(@NonNull BigInteger value, @NonNull BigRational accuracy) {
		BigRational valueBI = new BigRational(value);
		BigRational accuracyShift = valueBI.multiply(accuracy);
		return valueBI.subtract(accuracyShift);
	}
	
	@NonNull
	private static BigRational getHighAccuracyLimit(@NonNull BigInteger value, @NonNull BigRational accuracy) {
		BigRational valueBI = new BigRational(value);
		BigRational accuracyShift = valueBI.multiply(accuracy);
		return valueBI.add(accuracyShift);
	}
	
	@NonNull
	public BigRational getVal() {
		return reqValue;
	}

	@Override
	@NonNull
	public ArrayList<@NonNull BigRational> getListVal() {
		// A fresh one-element list is built on each call, so changing the returned list does not
		// affect this request.
		ArrayList<@NonNull BigRational> res = new ArrayList<>(1);
		res.add(reqValue);
		return res;
	}
	
	@Override
	@NonNull
	public BigRational getAverage() {
		return reqValue;
	}

	@Override
	@Nullable
	public Request combineWith(@NonNull RequestSingle singleRequest) {
		// Same target: keep it, take the larger low and the smaller high, and pool both node
		// lists.
		if (reqValue.equals(singleRequest.reqValue)) {
			BigRational newLow = low.compareTo(singleRequest.low) > 0 ? low : singleRequest.low;
			BigRational newHigh = high.compareTo(singleRequest.high) < 0 ? high : singleRequest.high;
			ArrayList<@NonNull Node> newRequestList = new ArrayList<>(this.getNodes());
			newRequestList.addAll(singleRequest.getNodes());
			return new RequestSingle(newRequestList, reqValue, newLow, newHigh);
		}
		BigRational newHigh, newLow;
		// The windows overlap when each one's high reaches the other's low, and touching endpoints
		// count. The nested branches pick the intersection; for example [9,11] and [10.5,13.5]
		// give newLow 10.5 and newHigh 11.
		if (((high.compareTo(singleRequest.low) >= 0) && (low.compareTo(singleRequest.high) <= 0))) {
			if (high.compareTo(singleRequest.high) >= 0) {
				if (low.compareTo(singleRequest.low) <= 0) {
					newHigh = singleRequest.high;
					newLow = singleRequest.low;
				} else {
					newHigh = singleRequest.high;
					newLow = low;
				}
			} else {
				if (singleRequest.low.compareTo(low) <= 0) {
					newHigh = high;
					newLow = low;
				} else {
					newHigh = high;
					newLow = singleRequest.low;
				}
			}
			// Keep each target that still lies inside the intersection, this request's target
			// first; with [10.5,11] neither 10 nor 12 survives.
			ArrayList<@NonNull BigRational> possibleRequests = new ArrayList<BigRational>(2);
			if ((newLow.compareTo(reqValue) <= 0) && (reqValue.compareTo(newHigh) <= 0)) {
				possibleRequests.add(reqValue);
			}
			if ((newLow.compareTo(singleRequest.reqValue) <= 0) && (singleRequest.reqValue.compareTo(newHigh) <= 0)) {
				possibleRequests.add(singleRequest.reqValue);
			}				
			
			ArrayList<@NonNull Node> newRequestList = new ArrayList<>(this.getNodes());
			newRequestList.addAll(singleRequest.getNodes());
			// If no target survives, fall back to the window midpoint, (10.5+11)/2 = 10.75 in the
			// example. One survivor stays a single request, and two become a RequestListAny.
			if (possibleRequests.size() == 0) {
				BigRational newRequestAsAverage = newLow.add(newHigh).divide(BigRational.TWO);
				return new RequestSingle(newRequestList, newRequestAsAverage, newLow, newHigh);
			} else if (possibleRequests.size() == 1) {
				return new RequestSingle(newRequestList, possibleRequests.get(0), newLow, newHigh);
			} else {
				return new RequestListAny(newRequestList, possibleRequests, newLow, newHigh);
			}
		}
		// Different targets with disjoint windows cannot be merged; ReversePack turns this null
		// into a no-match error code.
		return null;
	}

	@Override
	@Nullable
	public Request combineWith(@NonNull RequestListAny requestList) {
		BigRational newHigh, newLow;
		// Same intersection rule as the single-single merge, applied to the list request's window.
		if (((high.compareTo(requestList.low) >= 0) && (low.compareTo(requestList.high) <= 0))) {
			if (high.compareTo(requestList.high) >= 0) {
				if (low.compareTo(requestList.low) <= 0) {
					newHigh = requestList.high;
					newLow = requestList.low;
				} else {
					newHigh = requestList.high;
					newLow = low;					
				}
			} else {
				if (requestList.low.compareTo(low) <= 0) {
					newHigh = high;
					newLow = low;
				} else {
					newHigh = high;
					newLow = requestList.low;					
				}
			}
			ArrayList<@NonNull BigRational> possibleRequests = new ArrayList<@NonNull BigRational>();
			if ((newLow.compareTo(reqValue) <= 0) && (reqValue.compareTo(newHigh) <= 0)) {
				// The own target is added only when the list does not already hold it, so an equal
				// value is not counted twice; list values inside the window follow in list order.
				if (!requestList.getListVal().contains(reqValue)) {
					possibleRequests.add(reqValue);
				}
			}
			for (BigRational request: requestList.getListVal()) {
				if ((newLow.compareTo(request) <= 0) && (request.compareTo(newHigh) <= 0)) {
					possibleRequests.add(request);
				}
			}
			ArrayList<@NonNull Node> newRequestList = new ArrayList<>(this.getNodes());
			newRequestList.addAll(requestList.getNodes());
			// The result shape depends on the number of surviving candidates, exactly as in the
			// single-single merge.
			if (possibleRequests.size() == 0) {
				BigRational newRequestAsAverage = newLow.add(newHigh).divide(BigRational.TWO);
				return new RequestSingle(newRequestList, newRequestAsAverage, newLow, newHigh);
			} else if (possibleRequests.size() == 1) {
				return new RequestSingle(newRequestList, possibleRequests.get(0), newLow, newHigh);
			} else {
				return new RequestListAny(newRequestList, possibleRequests, newLow, newHigh);
			}
		}
		return null;
	}
}
