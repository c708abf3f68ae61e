/*
 * Result returned by TLauncherService.Iface.getLqWidgetList, wrapping one TLqWidget list.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 *  联系插件列表的回应
 *  
 */
public class TLqWidgetListResp {

  /**
   *  联系插件列表
   *
   */
  @Index(1)
  public List<TLqWidget> lqWidgetList;

  /**
   * Returns the stored list itself, not a copy.
   */
  public List<TLqWidget> getLqWidgetList() {
    return this.lqWidgetList;
  }

  public void setLqWidgetList(final List<TLqWidget> lqWidgetList) {
    this.lqWidgetList = lqWidgetList;
  }

}
