package com.oppo.acs.listener;

/**
 * 定义广告内部任务结束的接口。
 */
public interface IAdTaskListener {

    /**
     * 任务结束回调。
     * @param code 内部任务进行的反馈状态。
     * @param posId 附加参数
     */
    public void onFinish(int code, Object... posId);
}
