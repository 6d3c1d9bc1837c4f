/*
 * Lets an implementer supply key names as an array in the order it defines.
 */
package com.cyledor.lib.http;

/**
 * 
 * 接口说明： 调用系统Key排序
 *
 */
public interface IKeySort {
     public String[] getKeySort();
}
