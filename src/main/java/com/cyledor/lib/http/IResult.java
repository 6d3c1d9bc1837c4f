package com.cyledor.lib.http;

/**
 * 处理返回的结果集数据
 * 
 * @param <T>
 */
public interface IResult<T> {

	/**
	 * 返回的数据结果类型处理
	 * 
	 * @return
	 */
	public T getResult();

	/**
	 * 设置结果集
	 */
	public void setResult(T result);

	/**
	 * 获取返回信息代码
	 * 
	 * @return
	 */
	public int getRespCode();

	/**
	 * 设置返回信息代码
	 * 
	 * @param code
	 */
	public void setRespCode(int code);

	/**
	 * 获取返回信息描述
	 * 
	 * @return
	 */
	public String getRespMsg();

	/**
	 * 设置返回信息描述
	 * 
	 * @param msg
	 */
	public void setRespMsg(String msg);
}
