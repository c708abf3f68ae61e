package com.nq.interfaces.launcher;

/**
 * Request of getLqWidgetList; no member is set.
 */
public class TLqWidgetListReq {

}
