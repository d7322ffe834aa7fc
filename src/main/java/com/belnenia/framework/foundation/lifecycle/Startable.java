package com.belnenia.framework.foundation.lifecycle;

/**
 * 初始化的抽象接口
 *
 */
public interface Startable {

	/**
	 * 容器 启动 Lifecycle
	 * @throws Exception
	 */
	public void start() throws Exception;
}
