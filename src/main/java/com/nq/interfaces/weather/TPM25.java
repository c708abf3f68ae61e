package com.nq.interfaces.weather;

/**
 * The PM2.5 reading; no member is read.
 */
public class TPM25 {

}
