/* Stand-in for the GeTui push SDK (a push service, not rebuilt): the command codes this stand-in reports. */
package com.igexin.sdk;

public class PushConsts {
    public static final int SET_TAG_RESULT = 10009;
    public static final int THIRDPART_FEEDBACK = 10006;
}
