/*
 * Shows a list of greeting messages in a dialog, lets the user mark one, and hands the marked text
 * to a callback when the greet button is pressed. initView builds the list and adapter that
 * setMessages later refills, so setMessages needs initView to have run first. selectedPosition is
 * shared by the item-click handler, which moves the mark, and greet, which reads it. It starts at
 * 0 and is not reset when the messages are replaced.
 */
package com.talrotro.cn.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.adapter.GreetMsgAdapter;
import com.talrotro.cn.base.BaseDialog;
import com.talrotro.cn.bean.GreetMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播选择问候语的弹窗
 */
public class AnchorGreetingDialog extends BaseDialog {
    @BindView(R.id.greet_lv)
    ListView lvGreetMsg;
    @BindView(R.id.greeting_btn)
    Button btnGreeting;
    private GreetMsgAdapter greetingAdapter;
    private List<GreetMsgBean> msgList;
    private GreetingCallback callback;
    private int selectedPosition;

    public AnchorGreetingDialog(Context context) {
        super(context);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_anchor_greeting;
    }

    @Override
    public void initView() {
        super.initView();

        msgList = new ArrayList<>();
        greetingAdapter = new GreetMsgAdapter(getContext(), msgList);
        lvGreetMsg.setAdapter(greetingAdapter);
        lvGreetMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old mark before setting the new one so at most one entry is flagged.
                // Tapping the row that is already marked just sets it again.
                msgList.get(selectedPosition).setSelect(false);
                msgList.get(position).setSelect(true);
                greetingAdapter.notifyDataSetChanged();
                selectedPosition = position;
            }
        });
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setWindow() {
        super.setWindow();
    }

    public void setMessages(List<GreetMsgBean> messages) {
        // Refills the same list instance handed to the adapter in initView instead of replacing
        // the reference.
        msgList.clear();
        msgList.addAll(messages);

        greetingAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.greeting_btn)
    public void greet() {
        if (callback != null) {
            // Reads the entry at selectedPosition, so the list must still hold that index. With no
            // tap yet, this is the first message.
            callback.onGreetingSelected(msgList.get(selectedPosition).getMsg());
        }
        dismiss();
    }

    /**
     * Overrides Dialog.cancel, so a back press, which calls cancel, also just dismisses, without
     * the cancel notification Dialog.cancel would send.
     */
    @Override
    @OnClick(R.id.cancel_tv)
    public void cancel() {
        dismiss();
    }

    public void setCallback(GreetingCallback callback) {
        this.callback = callback;
    }

    public interface GreetingCallback {
        void onGreetingSelected(String selectedMsg);
    }
}
