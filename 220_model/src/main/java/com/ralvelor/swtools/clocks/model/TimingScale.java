package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class TimingScale implements Iterable<BigRational> {
	@NonNull
	protected static final BigInteger	ZERO					= BigRational.NewBigInteger(0);
	@NonNull
	protected static final BigInteger	ONE					= BigRational.NewBigInteger(1);
	@NonNull
	protected static final BigInteger	TWO					= BigRational.NewBigInteger(2);
	@NonNull
	protected static final BigInteger	LASTINT				= BigRational.NewBigInteger(Integer.MAX_VALUE);
	@NonNull
	protected static final BigInteger	LASTLONG				= BigRational.NewBigInteger(576460752303423487L);

	public static final @NonNull BigRational defaultAccuracy = BigRational.ZERO;

	/**
	 * By default a scale holds the single value one: from and to are one, and numOfScales is one.
	 */
	protected @NonNull BigRational		from					= BigRational.ONE;
	protected @NonNull BigInteger			numOfScales			= ONE;
	protected @Nullable INextVal				nxt					= null;
	protected @NonNull BigRational		to					= BigRational.ONE;
	protected @NonNull EScaleType			type					= EScaleType.Base;

	protected static @NonNull BigInteger addNN(@NonNull BigInteger a, @NonNull BigInteger b) {
		BigInteger res = a.add(b);
		assert res != null : "BigInteger addition failed";
		return res;
	}

	protected static @NonNull BigInteger subNN(@NonNull BigInteger a, @NonNull BigInteger b) {
		BigInteger res = a.subtract(b);
		assert res != null : "BigInteger subtraction failed";
		return res;
	}

	protected static @NonNull BigInteger mulNN(@NonNull BigInteger a, @NonNull BigInteger b) {
		BigInteger res = a.multiply(b);
		assert res != null : "BigInteger multiplication failed";
		return res;
	}

	/**
	 * BigInteger.divide truncates toward zero and throws ArithmeticException for a zero divisor.
	 */
	protected static @NonNull BigInteger divNN(@NonNull BigInteger a, @NonNull BigInteger b) {
		BigInteger res = a.divide(b);
		assert res != null : "BigInteger division failed";
		return res;

	}

	/**
	 * The step that keeps at most limit of count values: count divided by limit, rounded up. A
	 * limit of zero is taken as one.
	 */
	protected static @NonNull BigInteger takeEach(@NonNull BigInteger count, @NonNull BigInteger limit) {
		final BigInteger atLeastOne = limit.max(BigInteger.ONE);
		return divNN(subNN(addNN(count, atLeastOne), BigInteger.ONE), atLeastOne);
	}

	/** pow - short version */
	protected final static @NonNull BigRational powBI(@NonNull BigRational n, // root
																														// value
			int k) // exponent
	{
		@NonNull BigRational tmpc = BigRational.ONE;

		int texp;
		int t; // actual exponent mask

		// Splits k into powers of two, largest first: each pass squares n up to the biggest power
		// t not above the remaining exponent, multiplies it in and subtracts t. For k = 5 the
		// passes use n^4 then n^1; k of zero or less returns one.
		for (texp = k; texp > 0; texp -= t) {
			@NonNull BigRational x = n;
			for (t = 1; t * 2 < texp; t *= 2)
				x = x.multiply(x);

			if (t * 2 == texp) {
				t *= 2;
				x = x.multiply(x);
			}
			tmpc = tmpc.multiply(x);
		}
		return tmpc;
	}

	@Override
	public int hashCode() {
		// Uses only the low 32 bits of each numerator and of numOfScales. Denominators are
		// ignored, so scales that differ only there collide.
		return from.getNumerator().intValue() ^ to.getNumerator().intValue() ^ numOfScales.intValue() ^ type.hashCode();
	}

	@Override
	public boolean equals(Object arg) {
		if (arg == this)
			return true;
		if (arg == null)
			return false;
		// Exact class match: a subclass instance never equals a base TimingScale with the same
		// fields.
		if (arg.getClass() != this.getClass())
			return false;

		TimingScale as = (TimingScale) arg;
		if (type != as.type)
			return false;
		if (!from.equals(as.from))
			return false;
		if (!to.equals(as.to))
			return false;
		if (!numOfScales.equals(as.numOfScales))
			return false;
		// nxt is compared by reference, so two scales with equal bounds and counts but separate
		// step objects are not equal. hashCode leaves nxt out, so equal scales still hash alike.
		if (nxt == as.nxt)
			return true;
		return false;
	}

	/**
	 * Function for printing all values in defined interval
	 */
	public void printVals() {
		INextVal tmpNxt = nxt;
		assert tmpNxt != null;
		@NonNull BigRational p = from;
		@NonNull BigInteger i = ZERO;
		// Prints numOfScales values starting at from, applying nxt between them.
		while (!i.equals(numOfScales)) {
			System.out.println(p);
			i = addNN(i, ONE);
			p = tmpNxt.op(p);
		}
	}

	/**
	 * @param value BigRational to be checked
	 */
	public boolean inRange(@Nullable BigRational value) {
		// Both bounds are inclusive, and null is never in range.
		if (value == null)
			return false;
		if (value.compareTo(from) >= 0 && value.compareTo(to) <= 0)
			return true;
		return false;
	}

	/**
	 * @param value BigRational value to be checked whether it is in a generated time scale
	 * @return bool result of elemOf
	 */
	public boolean elem(@Nullable BigRational value) {
		if (value == null)
			return false;
		// The range check lets out-of-range values return without walking numOfScales steps.
		if (!inRange(value))
			return false;
		INextVal tmpNxt = nxt;
		assert tmpNxt != null;
		@NonNull BigRational p = from;
		@NonNull BigInteger i = ZERO;
		// Visits exactly numOfScales values starting at from. With zero scales nothing matches.
		while (!i.equals(numOfScales)) {

			if (value.equals(p))
				return true;
			i = addNN(i, ONE);
			p = tmpNxt.op(p);
		}
		return false;
	}

	/**
	 * @param value BigRational value - the function will find the closest value to this value in timing scale
	 * @return BigRational closest value from timing scale
	 */
	public @NonNull BigRational closest(@NonNull BigRational value) {
		// Values outside [from, to] are clamped to the nearer bound without walking the scale.
		if (value.compareTo(from) < 0)
			return from;
		if (value.compareTo(to) > 0)
			return to;
		INextVal tmpNxt = nxt;
		assert tmpNxt != null;
		@NonNull BigRational actual = from;
		@NonNull BigRational last = from;
		// Walks up the scale until actual is at or above value. The loop ends only once op reaches
		// such a value. last is the step just below actual.
		while (value.compareTo(actual) > 0) {
			last = actual;
			actual = tmpNxt.op(actual);
		}
		if (value.compareTo(last) == 0)
			return last;
		// On a tie the upper value wins: with last 2, actual 4 and value 3, both distances are 1,
		// so 4 is returned.
		if (value.subtract(last).compareTo(((value.subtract(actual)).negate())) < 0)
			return last;
		return actual;
	}

	/**
	 * finds closest value from time scale equal or greater than given value
	 *
	 * @param value
	 * @return BigRational closest value from timing scale
	 */
	public @Nullable BigRational closestUp(@NonNull BigRational value) {
		// Below the scale the first value is the answer. Above it there is none, so the result is
		// null.
		if (value.compareTo(from) < 0)
			return from;
		if (value.compareTo(to) > 0)
			return null;
		INextVal tmpNxt = nxt;
		assert tmpNxt != null;
		@NonNull BigRational actual = from;
		while (value.compareTo(actual) > 0) {
			actual = tmpNxt.op(actual);
		}
		return actual;
	}

	/**
	 * finds closest value from time scale equal or lower than given value
	 *
	 * @param value
	 * @return BigRational closest value from timing scale
	 */
	public @Nullable BigRational closestDown(@NonNull BigRational value) {
		// Mirror of closestUp: nothing lies at or below a value under from, and to is the answer
		// for anything above.
		if (value.compareTo(from) < 0)
			return null;
		if (value.compareTo(to) > 0)
			return to;
		INextVal tmpNxt = nxt;
		assert tmpNxt != null;
		@NonNull BigRational actual = from;
		@NonNull BigRational last = from;
		while (value.compareTo(actual) > 0) {
			last = actual;
			actual = tmpNxt.op(actual);
		}
		// An exact hit returns that value. Otherwise last is the step just below value.
		if (value.compareTo(actual) == 0)
			return actual;

		return last;

	}

	/**
	 * iterator needed for foreach cycle
	 */
	@Override
	public Iterator<BigRational> iterator() {
		Iterator<BigRational> it = new Iterator<BigRational>() {
			private @NonNull BigRational p = from;
			private @NonNull BigInteger i = TimingScale.ZERO;

			@Override
			public boolean hasNext() {
				if (i.compareTo(numOfScales) < 0)
					return true;
				return false;
			}

			@Override
			public BigRational next() {
				if (i.compareTo(numOfScales) >= 0)
					throw new NoSuchElementException();
				@NonNull BigRational ret = p;
				assert nxt != null;
				p = nxt.op(ret);
				i = addNN(i, TimingScale.ONE);
				return ret;
			}
		};
		// The anonymous iterator reads numOfScales on every call rather than at creation, so this
		// reset stops the returned iterator after one value and also leaves numOfScales at one for
		// every later method on this scale.
		if (this instanceof CalculatedTimingScale) {
			numOfScales = BigInteger.ONE;
		}
		return it;
	}

	/**
	 * @return inital value of interval
	 */

	public @NonNull IntervalNarrowingContext getInitialMiddle() {
		// Base scales have no interval search; subclasses that support it override this.
		throw new UnsupportedOperationException("Method getInitialMiddle node is not applicable.");

	}

	/**
	 * returns value inside of interval. Helps with context of interval
	 */
	@NonNull IntervalNarrowingContext getValInMiddleR(@NonNull IntervalNarrowingContext interval) {
		throw new UnsupportedOperationException("Method getValInMiddleR node is not applicable.");
	}

	/**
	 * Returns this scale if it does not exceed the given maximal number of scales.
	 */

	public @NonNull TimingScale shrinkScale(@Nullable BigInteger maxNumberOfScales) {
		// A null limit means no limit. Only a scale already within the limit is returned;
		// otherwise the base class throws.
		if (maxNumberOfScales == null || maxNumberOfScales.compareTo(numOfScales) >= 0)
			return this;
		throw new UnsupportedOperationException("Method shrinkScale node is not applicable.");
	}

	/**
	 * returns nxt function
	 */
	public @Nullable INextVal getNextValFun() {
		return nxt;
	}

	/**
	 * returns function computing previous value, none here
	 */
	public @Nullable INextVal getPrevValFun() {
		// The base scale has no backward step, so callers get null and must handle it.
		return null;
	}

	/**
	 * returns given ratio unchanged
	 */
	public @Nullable BigRational setRequiredRatio(@NonNull BigRational ratio) {
		return ratio;
	}

	/*** Internal class for internal representation of node of TimingTree ***/
	static class IntervalNarrowingContext implements Iterable<BigRational> {
		@NonNull BigRational	fromVal; // left val in actual interval
		@NonNull BigRational	toVal; // right value in actual interval
		@NonNull BigRational	midVal; // value in actual interval

		public IntervalNarrowingContext(@NonNull BigRational fromVal, @NonNull BigRational midVal, @NonNull BigRational toVal) {
			this.fromVal = fromVal;
			this.midVal = midVal;
			this.toVal = toVal;
		}

		public void halfMidVal() {
			throw new UnsupportedOperationException("Method halfMidVal is not applicable for this class.");
		}

		public boolean halfTotalValLow() {
			throw new UnsupportedOperationException("Method halfTotalValLow is not applicable for this class.");
		}

		public boolean halfTotalValHigh() {
			throw new UnsupportedOperationException("Method halfTotalValHigh is not applicable for this class.");
		}

		public void newMidVal() {
			throw new UnsupportedOperationException("Method newMidVal is not applicable for this class.");
		}

		/** Function computing value one scale down from actual value */
		public @NonNull BigRational getOneDownFromMiddle() {
			throw new UnsupportedOperationException("Method getOneDownFromMiddle is not applicable for this class.");
		}

		/** Function computing value one scale up from actual value */
		public @NonNull BigRational getOneUpFromMiddle() {
			throw new UnsupportedOperationException("Method getOneUpFromMiddle is not applicable for this class.");
		}

		/**
		 * iterator needed for foreach cycle
		 */
		@Override
		public Iterator<BigRational> iterator() {
			throw new UnsupportedOperationException("Method iterator is not applicable for this class.");
		}

		/**
		 * reverse iterator needed for foreach cycle - from end to beggining
		 */
		public Iterator<BigRational> reverseIterator() {
			throw new UnsupportedOperationException("Method iterator is not applicable for this class.");
		}

	}

	/*** Internal class for internal representation of node of TimingTree ***/
	static class IntIntervalNarrowingContext extends IntervalNarrowingContext {
		int						numOfVals;		// here is stored number of possible value from actual value to end
		int						numFromMid;		// here is stored number from actual value to middle value in interval
		@NonNull BigRational	coefficient;	// coefficient between two following values - can be + for arithmetic and *
														// for geometric time scale
		boolean					isGeometric	= false;

		public IntIntervalNarrowingContext(@NonNull BigRational fromVal, @NonNull BigRational midVal,
				@NonNull BigRational toVal, int nums, int numFromMid, @NonNull BigRational coef, boolean isGeometric) {
			super(fromVal, midVal, toVal);
			this.numOfVals = nums;
			this.numFromMid = numFromMid;
			this.coefficient = coef;
			this.isGeometric = isGeometric;
		}

		/** recomputes values for midVal in context */
		@Override
		public void halfMidVal() {
			// numFromMid is the 1-based position of the middle among numOfVals values. For 7
			// values the middle is offset 3 from fromVal and numFromMid is 4.
			numFromMid = numOfVals / 2 + 1;
		}

		/** computes actual value in the middle of interval */
		@Override
		public void newMidVal() {
			// The middle sits numOfVals / 2 steps from fromVal. For a geometric scale the factor
			// is raised to that power; for an arithmetic one the step is multiplied by it. For 6
			// values the middle is 3 steps up.
			if (isGeometric)
				midVal = fromVal.multiply(powBI(coefficient, numOfVals / 2));
			else
				midVal = fromVal.add(coefficient.multiply(numOfVals / 2));
		}

		/**
		 * returns true if we can get to low part of interval, else false
		 */
		@Override
		public boolean halfTotalValLow() {
			// Keeps the numFromMid − 1 values below the middle: 3 for 7 values. This overwrites
			// numOfVals, so this method and halfTotalValHigh are alternatives on the same state,
			// not steps to run one after the other. fromVal and toVal are not moved here.
			this.numOfVals = this.numFromMid - 1;
			if (this.numOfVals > 0)
				return true;
			return false;
		}

		/**
		 * returns true if we can get to high part of interval, else false
		 */
		@Override
		public boolean halfTotalValHigh() {
			// Keeps the values above the middle: 7 − 4 = 3 for 7 values, and 6 − 4 = 2 for 6
			// values.
			this.numOfVals -= this.numFromMid;
			if (this.numOfVals > 0)
				return true;
			return false;
		}

		/** Function computing value one scale down from actual value */
		@Override
		public @NonNull BigRational getOneDownFromMiddle() {
			if (isGeometric)
				return midVal.divide(coefficient);
			return midVal.subtract(coefficient);
		}

		/** Function computing value one scale up from actual value */
		@Override
		public @NonNull BigRational getOneUpFromMiddle() {
			if (isGeometric)
				return midVal.multiply(coefficient);
			return midVal.add(coefficient);
		}

		/**
		 * iterator needed for foreach cycle
		 */
		@Override
		public Iterator<BigRational> iterator() {
			Iterator<BigRational> it = new Iterator<BigRational>() {
				private @NonNull BigRational	actualItVal;
				private @NonNull BigRational	lastVal;
				private @NonNull BigRational	coef;
				private boolean				isGeom;
				{
					// Bounds and step are read once here, so narrowing this context later does not
					// change an iterator that already exists. The walk stops only if coefficient
					// moves values toward toVal: a positive step, or a factor above one for a
					// geometric scale.
					actualItVal = fromVal;
					lastVal = toVal;
					coef = coefficient;
					isGeom = isGeometric;
				}

				@Override
				public boolean hasNext() {
					if (actualItVal.compareTo(lastVal) <= 0)
						return true;
					return false;
				}

				@Override
				public BigRational next() {
					if (actualItVal.compareTo(lastVal) > 0)
						throw new NoSuchElementException();
					@NonNull BigRational ret = actualItVal;
					if (isGeom)
						actualItVal = actualItVal.multiply(coef);
					else
						actualItVal = actualItVal.add(coef);
					return ret;
				}
			};
			return it;
		}

		/**
		 * reverse iterator needed for foreach cycle - from end to beggining
		 */
		@Override
		public Iterator<BigRational> reverseIterator() {
			Iterator<BigRational> it = new Iterator<BigRational>() {
				private @NonNull BigRational	actualItVal;
				private @NonNull BigRational	lastVal;
				private @NonNull BigRational	coef;
				private boolean				isGeom;
				{
					// Walks from toVal down to fromVal inclusive by dividing by or subtracting the
					// coefficient. Like the forward iterator, it reads its bounds once at
					// creation.
					actualItVal = toVal;
					lastVal = fromVal;
					coef = coefficient;
					isGeom = isGeometric;
				}

				@Override
				public boolean hasNext() {
					if (actualItVal.compareTo(lastVal) >= 0)
						return true;
					return false;
				}

				@Override
				public BigRational next() {
					if (actualItVal.compareTo(lastVal) < 0)
						throw new NoSuchElementException();
					@NonNull BigRational ret = actualItVal;
					if (isGeom)
						actualItVal = actualItVal.divide(coef);
					else
						actualItVal = actualItVal.subtract(coef);
					return ret;
				}
			};
			return it;
		}
	}

	/**
	 * Class for internal representation of node of TimingTree for calculating timing scale using long
	 */
	static class LongIntervalNarrowingContext extends IntervalNarrowingContext {
		long						numOfVals;		// here is stored number of possible value from actual value to end
		long						numFromMid;		// here is stored number from actual value to middle value in interval
		@NonNull BigRational	coefficient;	// coefficient between two following values - can be + for arithmetic and *
														// for geometric time scale

		public LongIntervalNarrowingContext(@NonNull BigRational fromVal, @NonNull BigRational midVal,
				@NonNull BigRational toVal, long nums, long numFromMid, @NonNull BigRational coef) {
			super(fromVal, midVal, toVal);
			this.numOfVals = nums;
			this.numFromMid = numFromMid;
			this.coefficient = coef;
		}

		/** recomputes values for midVal in context */
		@Override
		public void halfMidVal() {
			numFromMid = numOfVals / 2 + 1;
		}

		/** computes actual value in the middle of interval */
		@Override
		public void newMidVal() {
			// Arithmetic only: this context has no geometric mode.
			midVal = fromVal.add(coefficient.multiply(numOfVals / 2));
		}

		/**
		 * returns true if we can get to low part of interval, else false
		 */
		@Override
		public boolean halfTotalValLow() {
			this.numOfVals = this.numFromMid - 1;
			if (this.numOfVals > 0)
				return true;
			return false;
		}

		/**
		 * returns true if we can get to high part of interval, else false
		 */
		@Override
		public boolean halfTotalValHigh() {
			this.numOfVals -= this.numFromMid;
			if (this.numOfVals > 0)
				return true;
			return false;
		}

		/** Function computing value one scale down from actual value */
		@Override
		public @NonNull BigRational getOneDownFromMiddle() {
			return midVal.subtract(coefficient);
		}

		/** Function computing value one scale up from actual value */
		@Override
		public @NonNull BigRational getOneUpFromMiddle() {
			return midVal.add(coefficient);
		}

		/**
		 * iterator needed for foreach cycle
		 */
		@Override
		public Iterator<BigRational> iterator() {
			Iterator<BigRational> it = new Iterator<BigRational>() {
				private @NonNull BigRational	actItVal;
				private @NonNull BigRational	lastVal;
				private @NonNull BigRational	coef;
				{
					actItVal = fromVal;
					lastVal = toVal;
					coef = coefficient;
				}

				@Override
				public boolean hasNext() {
					if (actItVal.compareTo(lastVal) <= 0)
						return true;
					return false;
				}

				@Override
				public BigRational next() {
					if (actItVal.compareTo(lastVal) > 0)
						throw new NoSuchElementException();
					@NonNull BigRational ret = actItVal;
					actItVal = actItVal.add(coef);
					return ret;
				}
			};
			return it;
		}

		/**
		 * reverse iterator needed for foreach cycle - from end to beggining
		 */
		@Override
		public Iterator<BigRational> reverseIterator() {
			Iterator<BigRational> it = new Iterator<BigRational>() {
				private @NonNull BigRational	actItVal;
				private @NonNull BigRational	lastVal;
				private @NonNull BigRational	coef;
				{
					actItVal = toVal;
					lastVal = fromVal;
					coef = coefficient;
				}

				@Override
				public boolean hasNext() {
					if (actItVal.compareTo(lastVal) >= 0)
						return true;
					return false;
				}

				@Override
				public BigRational next() {
					if (actItVal.compareTo(lastVal) < 0)
						throw new NoSuchElementException();
					@NonNull BigRational ret = actItVal;
					actItVal = actItVal.subtract(coef);
					return ret;
				}
			};
			return it;
		}
	}

	/**
	 * Class for internal representation of node of TimingTree for calculating timing scale using BigInt
	 */
	static class BigIntIntervalNarrowingContext extends IntervalNarrowingContext {
		@NonNull BigInteger		numOfVals;		// here is stored number of possible value from actual value to end
		@NonNull BigInteger		numFromMid;		// here is stored number from actual value to middle value in interval
		@NonNull BigRational	coefficient;	// coefficient between two following values - can be + for arithmetic and *
														// for geometric time scale

		public BigIntIntervalNarrowingContext(@NonNull BigRational fromVal, @NonNull BigRational midVal,
				@NonNull BigRational toVal, @NonNull BigInteger nums, @NonNull BigInteger numFromMid,
				@NonNull BigRational coef) {
			super(fromVal, midVal, toVal);
			this.numOfVals = nums;
			this.numFromMid = numFromMid;
			this.coefficient = coef;
		}

		/** recomputes values for midVal in context */
		@Override
		public void halfMidVal() {
			// Same rule as the int version, numOfVals / 2 + 1, with BigInteger division
			// truncating.
			numFromMid = addNN(divNN(numOfVals, TWO), ONE);
		}

		/** computes actual value in the middle of interval */
		@Override
		public void newMidVal() {
			midVal = fromVal.add(coefficient.multiply(divNN(numOfVals, TWO)));
		}

		/**
		 * returns true if we can get to low part of interval, else false
		 */
		@Override
		public boolean halfTotalValLow() {
			this.numOfVals = subNN(this.numFromMid, ONE);
			if (this.numOfVals.compareTo(ZERO) > 0)
				return true;
			return false;
		}

		/**
		 * returns true if we can get to high part of interval, else false
		 */
		@Override
		public boolean halfTotalValHigh() {
			this.numOfVals = subNN(this.numOfVals, this.numFromMid);
			if (this.numOfVals.compareTo(ZERO) > 0)
				return true;
			return false;
		}

		/** Function computing value one scale down from actual value */
		@Override
		public @NonNull BigRational getOneDownFromMiddle() {
			return midVal.subtract(coefficient);
		}

		/** Function computing value one scale up from actual value */
		@Override
		public @NonNull BigRational getOneUpFromMiddle() {
			return midVal.add(coefficient);
		}

		/**
		 * iterator needed for foreach cycle
		 */
		@Override
		public Iterator<BigRational> iterator() {
			Iterator<BigRational> it = new Iterator<BigRational>() {
				private @NonNull BigRational	actualItVal;
				private @NonNull BigRational	lastVal;
				private @NonNull BigRational	coef;
				{
					actualItVal = fromVal;
					lastVal = toVal;
					coef = coefficient;
				}

				@Override
				public boolean hasNext() {
					if (actualItVal.compareTo(lastVal) <= 0)
						return true;
					return false;
				}

				@Override
				public BigRational next() {
					if (actualItVal.compareTo(lastVal) > 0)
						throw new NoSuchElementException();
					@NonNull BigRational ret = actualItVal;
					actualItVal = actualItVal.add(coef);
					return ret;
				}
			};
			return it;
		}

		/**
		 * reverse iterator needed for foreach cycle - from end to beggining
		 */
		@Override
		public Iterator<BigRational> reverseIterator() {
			Iterator<BigRational> it = new Iterator<BigRational>() {
				private @NonNull BigRational	actualItVal;
				private @NonNull BigRational	lastVal;
				private @NonNull BigRational	coef;
				{
					actualItVal = toVal;
					lastVal = fromVal;
					coef = coefficient;
				}

				@Override
				public boolean hasNext() {
					if (actualItVal.compareTo(lastVal) >= 0)
						return true;
					return false;
				}

				@Override
				public BigRational next() {
					if (actualItVal.compareTo(lastVal) < 0)
						throw new NoSuchElementException();
					@NonNull BigRational ret = actualItVal;
					actualItVal = actualItVal.subtract(coef);
					return ret;
				}
			};
			return it;
		}

	}

	/*** Internal class for internal representation of node of TimingTree ***/
	static class SetIntervalNarrowingContext extends IntervalNarrowingContext {
		int								numOfVals;			// here is stored number of possible value from actual value to end
		int								numFromMid;			// here is stored number from actual value to middle value in
																// interval
		@NonNull BigRational			scaleArray[];
		int								low;					// low position in defined interval
		int								high;					// high position in defined interval
		int								middle;				// middle position in defined interval

		public SetIntervalNarrowingContext(@NonNull BigRational fromVal, @NonNull BigRational toVal, int nums,
				int numFromMid, @NonNull BigRational scales[]) {
			// The starting middle is index (nums − 1) / 2, the same index that middle gets below.
			// For 5 values that is index 2.
			super(fromVal, scales[(nums - 1) / 2], toVal); // arithmetic middle val
			this.numOfVals = nums;
			this.numFromMid = numFromMid;
			low = 0;
			high = nums - 1;
			middle = high / 2;
			scaleArray = scales;

		}

		/** recomputes values for midVal in context */
		@Override
		public void halfMidVal() {
			// middle is the midpoint of the current index window low..high, and numFromMid is its
			// 1-based position inside that window. For low 0 and high 4: middle 2, numFromMid 3.
			this.numFromMid = (this.high - this.low) / 2 + 1;
			this.middle = (this.high + this.low) / 2;
		}

		/** computes actual value in the middle of interval */
		@Override
		public void newMidVal() {
			midVal = scaleArray[middle];
		}

		/**
		 * returns true if we can get to low part of interval, else false
		 */
		@Override
		public boolean halfTotalValLow() {
			// Narrows the window to the indices below middle. With low 0, high 4 and middle 2 this
			// leaves 0..1, two values. An empty window returns false.
			this.high = this.middle - 1;
			this.numOfVals = this.high - this.low + 1;
			if (this.numOfVals > 0)
				return true;
			return false;
		}

		/**
		 * returns true if we can get to high part of interval, else false
		 */
		@Override
		public boolean halfTotalValHigh() {
			// Narrows the window to the indices above middle, which is 3..4 in the same example.
			this.low = this.middle + 1;
			this.numOfVals = this.high - this.low + 1;
			if (this.numOfVals > 0)
				return true;
			return false;
		}

		/** Function computing value one scale down from actual value */
		@Override
		public @NonNull BigRational getOneDownFromMiddle() {
			// Needs middle ≥ 1. At index 0 this throws ArrayIndexOutOfBoundsException.
			return scaleArray[middle - 1];
		}

		/** Function computing value one scale up from actual value */
		@Override
		public @NonNull BigRational getOneUpFromMiddle() {
			// Needs middle + 1 to lie inside scaleArray, otherwise the array access throws.
			return scaleArray[middle + 1];
		}

		/**
		 * iterator needed for foreach cycle
		 */
		@Override
		public Iterator<BigRational> iterator() {
			Iterator<BigRational> it = new Iterator<BigRational>() {
				private int						idxActVal;
				private int						idxLastVal;
				private @NonNull BigRational	scales[];
				{
					// Window indices are read once, so narrowing after creation does not change
					// this iterator.
					idxActVal = low;
					idxLastVal = high;
					scales = scaleArray;
				}

				@Override
				public boolean hasNext() {
					if (idxActVal <= idxLastVal)
						return true;
					return false;
				}

				@Override
				public BigRational next() {
					if (idxActVal > idxLastVal)
						throw new NoSuchElementException();
					@NonNull BigRational ret = scales[idxActVal++];
					return ret;
				}
			};
			return it;
		}

		/**
		 * reverse iterator needed for foreach cycle - from end to beggining
		 */
		@Override
		public Iterator<BigRational> reverseIterator() {
			Iterator<BigRational> it = new Iterator<BigRational>() {
				private int						idxActVal;
				private int						idxLastVal;
				private @NonNull BigRational	scales[];
				{
					idxActVal = high;
					idxLastVal = low;
					scales = scaleArray;
				}

				@Override
				public boolean hasNext() {
					if (idxActVal >= idxLastVal)
						return true;
					return false;
				}

				@Override
				public BigRational next() {
					if (idxActVal < idxLastVal)
						throw new NoSuchElementException();
					@NonNull BigRational ret = scales[idxActVal--];
					return ret;
				}
			};
			return it;
		}
	}

	/**
	 * Step function of a scale: given one scale value, it returns the following one.
	 */
	interface INextVal {
		@NonNull BigRational op(@NonNull BigRational value);
	}

}
