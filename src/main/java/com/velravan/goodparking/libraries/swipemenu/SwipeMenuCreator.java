/*
 * Single-method callback that is handed a SwipeMenu to build or configure.
 */
package com.velravan.goodparking.libraries.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
