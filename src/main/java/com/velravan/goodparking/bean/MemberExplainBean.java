/*
 * Serializable holder of a title, content text, an int imgId and a Boolean canClick that stays
 * null until set.
 */
package com.velravan.goodparking.bean;

import java.io.Serializable;

public class MemberExplainBean implements Serializable {
    public String title;
    public String content;
    public int imgId;
    public Boolean canClick;
}
