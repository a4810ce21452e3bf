package com.valtaro.tick.indian.shortvideoapp.tiktik;

/**
 * Page events from a vertical pager: setup finished, a page released, and a page selected.
 */
public interface OnViewPagerListener {
    /**
     * 初始化完成
     */
    void onInitComplete();
    /**
     * 释放视图
     *
     * @param isNext   上一页还是下一页
     * @param position 位置
     */
    void onPageRelease(boolean isNext, int position);
    /**
     * 选中视图
     *
     * @param position 位置
     * @param isBottom 是否滑动到底部
     */
    void onPageSelected(int position, boolean isBottom);
}
