/*
 * Result returned by TLauncherService.Iface.getTopicList, wrapping one TTopicResource list.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 *  getTopicList的返回值的负载结果
 *
 */
public class TGetTopicListResp {

  /**
   *  专题资源列表
   *
   */
  @Index(1)
  public List<TTopicResource> topicList;

  public List<TTopicResource> getTopicList() {
    return this.topicList;
  }

  /**
   * Keeps the given reference as is, with no copy; null is stored as is too.
   */
  public void setTopicList(final List<TTopicResource> topicList) {
    this.topicList = topicList;
  }

}
