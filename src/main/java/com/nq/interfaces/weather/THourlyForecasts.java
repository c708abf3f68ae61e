package com.nq.interfaces.weather;

/**
 * One hour's forecast; no member is read.
 */
public class THourlyForecasts {

}
