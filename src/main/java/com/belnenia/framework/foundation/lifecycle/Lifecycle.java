package com.belnenia.framework.foundation.lifecycle;

/**
 * 生命周期 开始 - 启动 -正常结束 -容器销毁
 *
 */
public interface Lifecycle extends Startable, Stoppable, Disposable {
}
