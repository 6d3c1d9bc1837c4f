/*
 * Concrete AbsHttp with no added behavior; it only forwards the connection interface.
 */
package com.cyledor.lib.http;

import com.cyledor.lib.base.IBaseInterface;

/**
 * 类描述：http请求的无任何业务 <br>
 * 
 */
public class SimpleHttp extends AbsHttp {

	public SimpleHttp(IBaseInterface httpConnect) {
		super(httpConnect);
	}

}
