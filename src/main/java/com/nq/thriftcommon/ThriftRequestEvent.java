/*
 * Bundles one Thrift method call as its name, FieldInfo arrays for return values and arguments,
 * and an Object array of values. The constructor sets all four, and setters can replace each one.
 */
package com.nq.thriftcommon;

public class ThriftRequestEvent {
	private String mMethodName;
	private FieldInfo[] mReturns;
	private FieldInfo[] mArguments;
	private Object[] mValues;

	/**
	 * Keeps the given array references, not copies, so later changes to those arrays show through
	 * the getters.
	 */
	public ThriftRequestEvent(String methodName, FieldInfo[] returns, FieldInfo[] arguments, Object[] values) {
		mMethodName = methodName;
		mReturns = returns;
		mArguments = arguments;
		mValues = values;
	}
	
	public String getMethodName() {
		return mMethodName;
	}

	public void setMethodName(String mMethodName) {
		this.mMethodName = mMethodName;
	}

	public FieldInfo[] getReturns() {
		return mReturns;
	}

	public void setReturns(FieldInfo[] mReturns) {
		this.mReturns = mReturns;
	}
	
	public FieldInfo[] getArguments() {
		return mArguments;
	}

	public void setArguments(FieldInfo[] mArguments) {
		this.mArguments = mArguments;
	}
	
	public Object[] getValues() {
		return mValues;
	}

	public void setValues(Object[] mValues) {
		this.mValues = mValues;
	}
}
