/*
 * Manages gift sending in a room. It fetches the gift catalogue from the server, shows it in a
 * reusable GiftsDialog, posts a send request when a gift is picked, and updates the coin balance
 * from the reply. Gifts of type "2" play as queued animations on the ImageView given to
 * bindItemView; other gifts show in a GiftItemView that counts repeated sends of the same gift.
 * bindItemView must be called before sendGift. showGiftsDialog only fetches the list when none is
 * loaded, so it must be called again once the list has arrived.
 */
package com.talrotro.cn.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseBean;
import com.talrotro.cn.base.BaseListBean;
import com.talrotro.cn.base.ListBean;
import com.talrotro.cn.bean.CoinBean;
import com.talrotro.cn.bean.GiftBean;
import com.talrotro.cn.bean.UserBaseBean;
import com.talrotro.cn.net.ApiManager;
import com.talrotro.cn.net.ResponseCallback;
import com.talrotro.cn.view.GiftItemView;
import com.talrotro.cn.view.GiftsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftController {
    private Context context;
    private GiftsDialog giftsDialog;
    private GiftItemView giftItemView;
    private String roomId;
    private String toUserId;
    /**
     * Holds at most one gift, the one last shown in giftItemView, so a repeat send can be told
     * apart from a new gift.
     */
    private List<GiftBean> selectedGifts;
    /**
     * parseGiftList replaces this list as a whole; the dialog's onSend indexes into whatever list
     * is here at click time.
     */
    private List<GiftBean> gifts;
    private GiftAnimator animator;



    private GiftDialogListener listener;


    /**
     * Only gifts is set; context, selectedGifts, animator and both ids stay null.
     */
    public GiftController(){
        gifts = new ArrayList<>();
    }

    public GiftController(Context context,String roomId,String toUserId){
        this.context = context;
        selectedGifts = new ArrayList<>();
        gifts = new ArrayList<>();
        this.roomId = roomId;
        this.toUserId = toUserId;
        animator = new GiftAnimator();
    }

    public void bindItemView(GiftItemView view,ImageView imageView){
        giftItemView = view;
        animator.setImageView(imageView);
    }

    public void loadGiftList() {
        HashMap<String, Object> params = new HashMap<>();
        // The request carries no parameters, and the response is cast to a JSON String.
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                parseGiftList((String) response);
            }

            @Override
            public void onError(Object error) {
                ToastUtils.showToast(context, "获取礼物失败");
            }
        }, params, "Novice/giftList");
    }

    private void parseGiftList(String response) {
        Gson gson = new Gson();
        BaseListBean<GiftBean> baseBean = gson.fromJson(response, new TypeToken<BaseListBean<GiftBean>>() {
        }.getType());
        // A code other than "0" or a missing data block leaves the previous list as it was and
        // shows no message.
        if (baseBean != null && "0".equals(baseBean.getCode())) {
            ListBean<GiftBean> listBean = baseBean.getData();
            if (listBean != null) {
                gifts = listBean.getList();
                if(gifts!=null && !gifts.isEmpty()){
                    // Effects are preloaded only when the list is non-empty.
                    GiftEffectLoader.getInstance(context,gifts).preloadEffects();
                }
            }
        }
    }

    public void sendGift(GiftBean bean, UserBaseBean userBaseBean) {
        if ("2".equals(bean.getType())) {
            playGiftAnimation(bean);
        } else {
            selectGift(bean,userBaseBean);
        }
    }

    private void selectGift(GiftBean bean, UserBaseBean userBaseBean) {
        // contains relies on GiftBean's equals. A different gift resets the view and sets the
        // count to 1; the same gift again adds 1, so three sends of one gift show 3.
        if (!selectedGifts.contains(bean)) {
            selectedGifts.clear();
            selectedGifts.add(bean);
            giftItemView.setData(bean,userBaseBean);
            giftItemView.setGiftNum(1);
        }else{
            giftItemView.addGiftNum(1);
        }
        giftItemView.show();
    }

    public void playGiftAnimation(GiftBean bean) {
        animator.enqueue(context,bean);
    }

    public void showGiftsDialog(boolean isGiftBtnClick) {
        if (gifts == null || gifts.isEmpty()) {
            // With no list yet, this call only starts the fetch and does not show the dialog.
            loadGiftList();
        } else {
            if (giftsDialog == null) {
                // The dialog is built once, with the list and flag from the first call; later
                // calls reuse it and only update the read-only flag.
                giftsDialog = new GiftsDialog(context, R.style.MyDialogStyle, gifts,isGiftBtnClick);
                giftsDialog.setListener(new GiftsDialog.OnGiftActionListener() {
                    @Override
                    public void onSend(int position) {
                        GiftBean giftBean = gifts.get(position);
                        sendGiftRequest(giftBean);
                    }

                    @Override
                    public void onCharge() {
                        // A charge tap reaches the listener as onDismiss; nothing happens if no
                        // listener is set.
                        if(listener!=null){
                            listener.onDismiss();
                        }
                    }
                });
            }
            giftsDialog.setReadOnly(isGiftBtnClick);
            if (!giftsDialog.isShowing()) {
                giftsDialog.show();
            }
        }
    }

    public void applyDialogColors(){
        if(giftsDialog!=null){
            giftsDialog.setBackgroundDrawable(R.color.color_ffffff);
            giftsDialog.refreshItems(R.color.color_333333,R.color.color_999999);
            giftsDialog.setGoldTextColor(R.color.color_feac00);
        }
    }

    private void sendGiftRequest(GiftBean giftBean) {
        HashMap<String, Object> params = new HashMap<>();
        // An empty or null roomId leaves the key out, so the request then carries only giftId and
        // toUid.
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomId", roomId);
        }
        params.put("giftId", giftBean.getId());
        params.put("toUid",toUserId);
        ApiManager.getInstance().post(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean<CoinBean> baseBean = gson.fromJson((String) response, new TypeToken<BaseBean<CoinBean>>() {
                }.getType());
                // The balance is stored and shown whenever the reply has data with a non-empty
                // coin value, before the code is checked.
                if (baseBean != null && null!=baseBean.getData()) {
                    String coinNum = baseBean.getData().getCoin();
                    if (!TextUtils.isEmpty(coinNum)) {
                        SpUtils.getInstance().putString("coinNum", coinNum);
                        setCoinNum(coinNum);
                    }
                }
                // Any code other than "0" shows the server's message as a toast.
                if (baseBean != null && !"0".equals(baseBean.getCode())) {
                    ToastUtils.showToast(context, baseBean.getMsg());
                }
            }

            @Override
            public void onError(Object error) {
                ToastUtils.showToast(context, "赠送失败");
            }
        }, params, "UserMessage/sendGift");
    }


    public List<GiftBean> getGifts(){
        return gifts;
    }

    public void setCoinNum(String coinNum) {
        if (giftsDialog != null) {
            giftsDialog.setGoldNum(coinNum);
        }
    }

    public void setListener(GiftDialogListener listener) {
        this.listener = listener;
    }

    public interface GiftDialogListener{
        void onDismiss();
    }

    /**
     * Only refreshes the dialog's gold number; the dialog itself stays open.
     */
    public void dismissDialog() {
        if(giftsDialog!=null){
            giftsDialog.refreshGoldNum();
        }
    }
}
