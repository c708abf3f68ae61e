/*
 * Checked Thrift exception that every TLauncherService.Iface method declares, carrying an error
 * code and a description as public string fields; toString prints both.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import org.apache.thrift.TException;

public class TLauncherException extends TException {

  /**
   *  错误代号 
   *
   */
  @Index(1)
  public String errorCode;

  /**
   *  错误描述 
   *
   */
  @Index(2)
  public String errorDesc;

  public String getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(final String errorCode) {
    this.errorCode = errorCode;
  }

  public String getErrorDesc() {
    return this.errorDesc;
  }

  public void setErrorDesc(final String errorDesc) {
    this.errorDesc = errorDesc;
  }

  /**
   * Example: errorCode "E1" and errorDesc null give "TLauncherException(errorCode:E1,
   * errorDesc:null)".
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("TLauncherException(");
    sb.append("errorCode:");
    sb.append(this.errorCode == null ? "null" : this.errorCode);
    // first starts false, so the test below always passes and the separator is always written.
    boolean first = false;
    if (!first) {
      sb.append(", ");
    }
    sb.append("errorDesc:");
    sb.append(this.errorDesc == null ? "null" : this.errorDesc);
    sb.append(")");
    return sb.toString();
  }

}
