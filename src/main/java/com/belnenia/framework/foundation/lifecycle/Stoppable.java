package com.belnenia.framework.foundation.lifecycle;

/**
 * 生命周期，结束时候的抽象接口
 *
 */
public interface Stoppable {
	/**
	 * Lifecycle 中的容器 正常结束
	 * @throws Exception
	 */
	public void stop() throws Exception;
}
