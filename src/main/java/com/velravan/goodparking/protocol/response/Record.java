/*
 * One wallet transaction line, all fields strings; element type of WalletRecordsRes.
 */
package com.velravan.goodparking.protocol.response;

public class Record {
    public String subject;
    public String balance;
    public String date;
    public String price;
    public String handleType;
}
