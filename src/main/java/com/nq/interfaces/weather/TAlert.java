package com.nq.interfaces.weather;

/**
 * A weather alert; no member is read.
 */
public class TAlert {

}
