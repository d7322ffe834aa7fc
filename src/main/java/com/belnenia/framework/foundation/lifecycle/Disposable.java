package com.belnenia.framework.foundation.lifecycle;

/**
 * 生命周期，结束时候的抽象接口
 *
 */
public interface Disposable {
	/**
	 * Lifecycle 中的容器 Destroy
	 * @throws Exception
	 */
	public void dispose() throws Exception;
}
