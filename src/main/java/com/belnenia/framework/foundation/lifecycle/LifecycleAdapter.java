package com.belnenia.framework.foundation.lifecycle;

/**
 * Adds state queries to the lifecycle, so callers can test start, stop and dispose state before
 * calling them.
 */
public interface LifecycleAdapter extends Lifecycle {

	/**
	 *  Lifecycle 中的容器 是否 初始化
	 * @return  true/false
	 */
	public boolean isStarted();

	/**
	 * Lifecycle 中的容器 是否 结束执行 {@link Stoppable#stop()}
	 * @return true/false
	 */
	public boolean isStopped();

	/**
	 * Lifecycle 中的容器 是否 被销毁{@link Disposable#dispose()}
	 * @return true/false
	 */
	public boolean isDisposed();
}
