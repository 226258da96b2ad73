package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.util.ArrayList;

/**
 * A request that adds a list of candidate values inside low..high.
 */
public class RequestListAny extends Request {
	@NonNull private ArrayList<@NonNull BigRational> values; 
	
	public RequestListAny(@NonNull ArrayList<@NonNull Node> req, @NonNull ArrayList<@NonNull BigRational> mvalues,
			@NonNull BigRational mlow, @NonNull BigRational mhigh) {
		super(req, mlow, mhigh);
		values = mvalues;
	}
	
	@Override
	@NonNull
	public ArrayList<@NonNull BigRational> getListVal () {
		return values;
	}
	
	@Override
	@NonNull
	public BigRational getAverage () {
		// Without -ea, an empty list reaches a division by 0.
		assert (values.size() != 0) : "Empty list as an input for average computation";
		BigRational res = BigRational.ZERO;
		for (BigRational val : values)
			res = res.add(val);
		// Example: values 1, 2, 4 give 7/3.
		res = res.divide(values.size());
		return res;
	}

	@Override
	@Nullable
	public Request combineWith(@NonNull RequestSingle request) {
		// Delegates to RequestSingle, so the single/list pairing is handled there.
		return request.combineWith(this);
	}
	@Override
	@Nullable
	public Request combineWith(@NonNull RequestListAny reqList) {
		// Note that a given request low must always be lower or equal to its high
		if ((high.compareTo(reqList.low) < 0) || (low.compareTo(reqList.high) > 0))
			return null; // Low and high do not overlap: No compatible requests
		
		// Intersection of both ranges: the highest low and the lowest high
		final BigRational newHigh, newLow;
		// Example: [5,20] with [1,8] gives newLow 5 and newHigh 8. [2,10] with [4,8] gives [4,8].
		if (high.compareTo(reqList.high) >= 0) {
			if (low.compareTo(reqList.low) <= 0) {
				newHigh = reqList.high;
				newLow = reqList.low;
			}
			else {
				newHigh = reqList.high;
				newLow = low;
			}
		}
		else {
			if (reqList.low.compareTo(low) <= 0) {
				newHigh = high;
				newLow = low;
			}
			else {
				newHigh = high;
				newLow = reqList.low;
			}
		}
		
		// Cross each value of both sets and decide which ones to expel
		ArrayList<@NonNull BigRational> newValues = new ArrayList<>();
		final ArrayList<BigRational> longValList, shortValList;
		// On equal sizes, reqList's values count as the long list.
		if (values.size() > reqList.getListVal().size()) {
			longValList = values;
			shortValList = reqList.getListVal();
		}
		else {
			longValList = reqList.getListVal();
			shortValList = values;
		}
		// The result is the in-range union of both lists; values present in both are added once,
		// from the short list.
		for (BigRational val : longValList) {
			if ((newLow.compareTo(val) <= 0) && (val.compareTo(newHigh) <= 0)) {
				if (!shortValList.contains(val)) {
					newValues.add(val);
				}
			}
		}
		
		for (BigRational val : shortValList) {
			if ((newLow.compareTo(val) <= 0) && (val.compareTo(newHigh) <= 0))
				newValues.add(val);
		}
		
		// Node lists are concatenated, so a node in both requests appears twice.
		final ArrayList<@NonNull Node> newNodes = new ArrayList<>(this.getNodes());
		newNodes.addAll(reqList.getNodes());
		
		// Example: range [4,8] with no surviving values gives the single value 6.
		if (newValues.size() == 0) { // returns a request single with a single possible value
			// TODO : Decide between request single with average or no request at all to
			// expel the well-defined Request List Any
			final BigRational val = newLow.add(newHigh).divide(BigRational.TWO);
			return new RequestSingle(newNodes, val, newLow, newHigh);
		}
		if (newValues.size() == 1) {
			return new RequestSingle(newNodes, newValues.get(0), newLow, newHigh);
		}
		return new RequestListAny(newNodes, newValues, newLow, newHigh);
		
	}
}
