/*
 * Shows page load progress in a ProgressBar, copies the page title into an optional TextView, and
 * turns JavaScript prompt() calls into a native list picker. The two-argument constructor leaves
 * titleView null, and titles are then ignored.
 */
package com.talrotro.cn.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrotro.cn.R;

import java.util.ArrayList;
import java.util.List;

public class WebProgressChromeClient extends WebChromeClient {
    private ProgressBar progressBar;
    private Activity activity;
    private TextView titleView;

    public WebProgressChromeClient(Activity activity, ProgressBar progressBar, TextView titleView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    public WebProgressChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * The prompt's defaultValue carries the choices as a comma-separated list, and message becomes
     * the dialog title. The chosen index is returned as the prompt's value.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, final String message, final String defaultValue, final JsPromptResult result) {
        /* 获取选择列表 */
        String[] select = defaultValue.split(",");
        /* 过滤列表 */
        List<String> list = new ArrayList<>();
        // Blank entries are dropped before display, so "a,,b" shows a and b.
        for (String str : select) {
            if (str == null || "".equals(str.trim()))
                continue;
            list.add(str);
        }
        select = list.toArray(new String[0]);

        AlertDialog.Builder itemDialog = new AlertDialog.Builder(view.getContext())
                .setTitle(message)
                .setItems(select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which counts positions in the filtered list, so in that example picking
                        // b returns "1", not b's place in the raw string.
                        result.confirm(String.valueOf(which));
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });

        /* 取消对话框时同样取消 */
        itemDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Closing the dialog with back or an outside touch also cancels, so the page's prompt
            // call always gets an answer.
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });

        /* 显示 */
        itemDialog.show();
        // Returning true tells WebView the prompt is handled here, so it shows no dialog of its
        // own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Returning false leaves confirm dialogs to WebView's default handling.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {//加载完成
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {//加载中
            if (progressBar != null) {
                // The bar becomes visible again whenever a new load reports progress below 100.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }
}
