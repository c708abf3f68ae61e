package com.nq.interfaces.weather;

/**
 * A life index; no member is read.
 */
public class TLifeExponent {

}
