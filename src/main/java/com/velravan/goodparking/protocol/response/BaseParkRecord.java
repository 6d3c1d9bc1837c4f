/*
 * Holds a single public integer type tag initialised to zero.
 */
package com.velravan.goodparking.protocol.response;

public class BaseParkRecord {

    public int type = 0;

}
