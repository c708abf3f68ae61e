/*
 * Payload for TLauncherService.Iface.uploadLog: a log type string plus compressed log bytes.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.nio.ByteBuffer;

import org.apache.thrift.TBaseHelper;

/**
 *  用户提交日志
 */
public class TLogUploadRequest {

  /**
   *  日志类型，目前几种日志就有几个常量
   *  
   */
  @Index(1)
  public String logType;

  /**
   *  日志压缩后的byte流
   *
   */
  @Index(2)
  public ByteBuffer byteStream;

  public String getLogType() {
    return this.logType;
  }

  public void setLogType(final String logType) {
    this.logType = logType;
  }

  public byte[] getByteStream() {
    // rightSize makes the backing array hold exactly the remaining bytes and the result replaces
    // the field, so array() returns only the payload.
    setByteStream(TBaseHelper.rightSize(this.byteStream));
    return this.byteStream == null ? 
        null : this.byteStream.array();
  }

  public void setByteStream(final byte[] byteStream) {
    // wrap shares the array, so later edits to it change this buffer.
    setByteStream(ByteBuffer.wrap(byteStream));
  }

  public void setByteStream(final ByteBuffer byteStream) {
    this.byteStream = byteStream;
  }

}
