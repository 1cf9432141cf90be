/*
 * Fetches missing gift effects ahead of use. One shared loader holds a context and a gift list.
 * preloadEffects starts an EffectDownloadTask for each gift of type "2" that has a non-empty
 * effect URL and that CacheUtils does not report as unpacked.
 */
package com.talrotro.cn.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talrotro.cn.bean.GiftBean;

import java.util.List;

/**
 * 礼物特效文件缓存
 */
public class GiftEffectLoader {
    private static GiftEffectLoader instance;
    private Context context;
    private List<GiftBean> gifts;

    private GiftEffectLoader(Context context, List<GiftBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    /**
     * Later calls return that same instance; a non-null context or gifts argument replaces the
     * one held before.
     */
    public static GiftEffectLoader getInstance(Context context, List<GiftBean> gifts) {
        if (instance == null) {
            instance = new GiftEffectLoader(context, gifts);
        } else {
            if (context != null) {
                instance.context = context;
            }
            if (gifts != null) {
                instance.gifts = gifts;
            }
        }
        return instance;
    }

    public void preloadEffects() {
        // Returns quietly when the list is empty, or when getInstance was first called with a null
        // list and no later call has supplied one.
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        for (int i = 0; i < gifts.size(); i++) {

            GiftBean item = gifts.get(i);
            String url = item.getEffectUrl();
            String id = item.getId();

            // 只下载（礼物类型type字段为2）
            if ("2".equals(item.getType()) && !TextUtils.isEmpty(url)) {
                // The cache is checked again on each call, so effects that are already unpacked
                // are not requested again.
                if (!CacheUtils.isCached(id, url)) {
                    EffectDownloadTask task = new EffectDownloadTask(context, item.getId(), item.getEffectUrl());
                    task.execute();
                }
            }
        }
    }
}
