/* Stand-in for the GeTui push SDK (a push service, not rebuilt): a push tag. */
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
