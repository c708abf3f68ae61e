/*
 * Request for TLauncherService.Iface.getLqWidgetInfo, naming the widget by a category resource id
 * and a set id, both strings.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 *  <div>
 *  获取联系插件详细信息  getLqWidgetInfo
 *  </div>
 *  
 */
public class TLqWidgetInfoReq {

  /**
   *  插件集合的分类id
   *
   */
  @Index(1)
  public String resourceId;

  /**
   *  插件集合id
   *
   */
  @Index(2)
  public String lqWidgetId;

  public String getResourceId() {
    return this.resourceId;
  }

  public void setResourceId(final String resourceId) {
    this.resourceId = resourceId;
  }

  public String getLqWidgetId() {
    return this.lqWidgetId;
  }

  /**
   * Stored as given; neither id is checked for null or empty here.
   */
  public void setLqWidgetId(final String lqWidgetId) {
    this.lqWidgetId = lqWidgetId;
  }

}
