/*
 * Thrift exception that carries a weather service error code and description, with a toString that
 * prints both.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

import org.apache.thrift.TException;

public class TWeatherException extends TException {
	
	/**
	 * 错误代码
	 */
	@Index(1)
	public String errorCode;
	
	/**
	 * 错误描述
	 */
	@Index(2)
	public String errorDesc;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
	
    /**
     * Builds TWeatherException(errorCode:X, errorDesc:Y) and prints null for an unset field; code
     * E1 with no description gives TWeatherException(errorCode:E1, errorDesc:null).
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("TWeatherException(");
      boolean first = true;

      sb.append("errorCode:");
      if (this.errorCode == null) {
        sb.append("null");
      } else {
        sb.append(this.errorCode);
      }
      // first is cleared just before its test, so the comma separator is always written.
      first = false;
      if (!first) sb.append(", ");
      sb.append("errorDesc:");
      if (this.errorDesc == null) {
        sb.append("null");
      } else {
        sb.append(this.errorDesc);
      }
      sb.append(")");
      return sb.toString();
    }
}
