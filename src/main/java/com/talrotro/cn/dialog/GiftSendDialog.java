/*
 * Shows a three-column grid of gifts, lets the user mark one, and reports the marked gift's id to
 * GiftSendCallback when the send button is pressed. showGifts supplies the list and opens the
 * dialog using the adapter that initView creates, so initView must have run before it. The dialog
 * stays open after sending. The cancel view closes it, and setCancelable(false) stops back presses
 * from doing so.
 */
package com.talrotro.cn.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.adapter.GiftAdapter;
import com.talrotro.cn.base.BaseDialog;
import com.talrotro.cn.bean.GiftBean;

import java.util.List;

/**
 * 送礼物弹窗
 */
public class GiftSendDialog extends BaseDialog {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private GiftAdapter giftAdapter;
    private GiftSendCallback callback;
    private List<GiftBean> giftList;
    private int selectedPosition;

    public interface GiftSendCallback {
        void onGiftSelected(String selectedGiftId);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_gift_send_by_chat;
    }

    public GiftSendDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();

        setCancelable(false);

        giftAdapter = new GiftAdapter(getContext());
        giftAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Clears the previous mark before setting the new one. selectedPosition is kept
                // across showGifts calls and must still be a valid index into the new list.
                giftList.get(selectedPosition).setChecked(false);
                giftList.get(position).setChecked(true);
                adapter.notifyDataSetChanged();
                selectedPosition = position;
            }
        });
        giftAdapter.setNewData(giftList);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(giftAdapter);
    }

    @OnClick(R.id.send_gift_btn)
    public void sendGift() {
        if (callback != null) {
            // With no tap yet, the first gift's id is sent.
            callback.onGiftSelected(giftList.get(selectedPosition).getId());
        }
    }

    @OnClick(R.id.cancel_tv)
    @Override
    public void cancel() {
        dismiss();
    }

    public void setCallback(GiftSendCallback callback) {
        this.callback = callback;
    }

    public void showGifts(List<GiftBean> list) {
        giftList = list;
        giftAdapter.setNewData(giftList);
        show();
    }
}
