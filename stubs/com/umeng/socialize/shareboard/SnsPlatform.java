/* Stand-in for the Umeng share SDK (a share/sign-in service, not rebuilt): a share board entry. */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
