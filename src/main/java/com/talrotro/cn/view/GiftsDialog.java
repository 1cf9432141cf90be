/*
 * Shows a dialog pinned to the bottom of the screen that lays a gift list out as swipeable pages
 * of eight grid cells. It also shows a row of page indicators, a coin balance read from SpUtils,
 * and charge and send buttons. The constructor builds the pages and sizes the pager from the
 * screen width, then sizes the window from that result, so setupWindow must follow initView. All
 * page adapters share one gifts list: a tap moves the checked flag within it, records the absolute
 * index and refreshes every page. Send and charge taps go to an OnGiftActionListener, and
 * setReadOnly hides the buttons and blocks selection.
 */
package com.talrotro.cn.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrotro.cn.R;
import com.talrotro.cn.adapter.GiftsItemAdapter;
import com.talrotro.cn.adapter.ViewPagerAdapter;
import com.talrotro.cn.bean.GiftBean;
import com.talrotro.cn.utils.DensityUtils;
import com.talrotro.cn.utils.DeviceUtils;
import com.talrotro.cn.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftsDialog extends Dialog {

    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.gold_num_tv)
    TextView tvGoldNum;

    @BindView(R.id.charge_tv)
    TextView tvCharge;

    @BindView(R.id.send_tv)
    TextView tvSend;

    @BindView(R.id.indicator_layout)
    LinearLayout llIndicator;

    private LayoutInflater inflater;
    private List<GiftBean> gifts;
    private List<View> gridViews;
    /**
     * One adapter per page, in page order; notifyGridAdapters and refreshItems walk this list.
     */
    private List<GiftsItemAdapter> gridAdapters = new ArrayList<>();
    /**
     * One indicator per page, at the same index as its page, which pageChangeListener relies on.
     */
    private List<ImageView> indicatorViews = new ArrayList<>();
    private int pageCount;
    private Context context;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Window height in pixels, written by updateViewPagerLayout and read by setupWindow; it stays
     * 0 if setupWindow runs first.
     */
    private int dialogHeight;
    /**
     * Absolute index into gifts that sendGift reports; starts at 0 and changes only on a tap while
     * not read-only.
     */
    private int selectedPosition;
    private GiftBean selectedGift;
    private OnGiftActionListener listener;
    private boolean readOnly;

    /**
     * Read once at construction; "2" picks the anchor variant of the selected-indicator drawable,
     * and any other value (default "1") picks the plain one.
     */
    private String userType = SpUtils.getInstance().getString("userType", "1");


    public GiftsDialog(@NonNull Context context, int themeResId, List<GiftBean> gifts, boolean hasSelected) {
        super(context, themeResId);
        this.context = context;
        this.gifts = gifts;
        // With no gift pre-checked the first is marked, so gifts must be non-empty here or get(0)
        // throws IndexOutOfBoundsException; the caller's beans are changed in place.
        if (!hasSelected) {
            this.gifts.get(0).setChecked(true);
        }
        inflater = LayoutInflater.from(context);
        initView();
        setupWindow();
    }

    private void initView() {
        setContentView(R.layout.dialog_send_gift);
        ButterKnife.bind(this);
        // 8 gifts per page
        pageCount = (int) Math.ceil(gifts.size() * 1.0 / 8);
        gridViews = new ArrayList<>();
        String coinNum=SpUtils.getInstance().getString("coinNum","");
        tvGoldNum.setText(coinNum);
        for (int i = 0; i < pageCount; i++) {
            View view = inflater.inflate(R.layout.gift_grid_view, null);
            GridView gridView = (GridView) view.findViewById(R.id.grid_view);
            // Each adapter gets the whole list plus its page index i, so checked flags changed
            // through gifts are seen by every page.
            GiftsItemAdapter adapter = new GiftsItemAdapter(context, gifts, i);
            gridAdapters.add(adapter);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(itemClickListener);
            gridViews.add(gridView);
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            param.leftMargin = 10;
            param.rightMargin = 10;
            param.height = DensityUtils.getInstance().dp2px(context, 2.0f);
            param.width = DensityUtils.getInstance().dp2px(context, 10.0f);
            if (i == 0) {
                if ("2".equals(userType)){
                    imageView.setBackgroundResource(R.drawable.gift_indicator_select_anchor);
                }else {
                    imageView.setBackgroundResource(R.drawable.gift_indicator_select);
                }
            } else {
                imageView.setBackgroundResource(R.drawable.gift_indicator_default);
            }
            llIndicator.addView(imageView, param);
            indicatorViews.add(imageView);
        }
        pagerAdapter = new ViewPagerAdapter(context, gridViews);
        updateViewPagerLayout();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the page at the left edge, so the highlight moves once
            // the next page reaches that edge; every other indicator is reset to the default
            // drawable.
            for (int i = 0; i < indicatorViews.size(); i++) {
                if (i == position) {
                    if ("2".equals(userType)){
                        indicatorViews.get(i).setBackgroundResource(R.drawable.gift_indicator_select_anchor);
                    }else {
                        indicatorViews.get(i).setBackgroundResource(R.drawable.gift_indicator_select);
                    }

                } else {
                    indicatorViews.get(i).setBackgroundResource(R.drawable.gift_indicator_default);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {

        }
    };

    private void updateViewPagerLayout() {
        // The cast requires the pager's parent in dialog_send_gift to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenSize(context)[0];
        layoutParams.width = screenWidth;
        // Two rows, each a quarter of the width left after dp2px(38), plus dp2px(36): with width
        // 1080, dp2px(38) = 114 and dp2px(36) = 108, (1080 - 114) / 4 = 241 by integer division,
        // times 2 is 482, plus 108 gives 590.
        layoutParams.height = (layoutParams.width - DensityUtils.getInstance().dp2px(context, 38)) / 4 * 2 + DensityUtils.getInstance().dp2px(context, 36);
        viewPager.setLayoutParams(layoutParams);
        // Adds dp2px(45) for the rest of the dialog; in the example, with dp2px(45) = 135, 590 +
        // 135 = 725.
        dialogHeight = layoutParams.height + DensityUtils.getInstance().dp2px(context, 45.0f);
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!readOnly) {
                // Clears only the first checked gift, relying on at most one being checked, which
                // the constructor and this handler keep.
                for (GiftBean gift : gifts) {
                    if (gift.isChecked()) {
                        gift.setChecked(false);
                        break;
                    }
                }
                // position counts within the shown page's grid, so the page offset is added: item
                // 3 on page 1 is gifts index 11.
                selectedPosition = viewPager.getCurrentItem() * 8 + position;
                selectedGift = gifts.get(selectedPosition);
                selectedGift.setChecked(true);
                // Every page is refreshed because the previously checked gift may sit on another
                // page.
                notifyGridAdapters();
            }
        }
    };

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams param = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full width.
        param.width = -1;
        param.height = dialogHeight;
        window.setAttributes(param);
        window.setDimAmount(0.0f);
    }

    private void notifyGridAdapters() {
        for (GiftsItemAdapter adapter : gridAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * id is a drawable resource id, not a Drawable.
     */
    public void setBackgroundDrawable(int id) {
        rlBg.setBackground(ContextCompat.getDrawable(context, id));
    }

    public void refreshItems(int textColor, int bgColor) {
        for (GiftsItemAdapter adapter : gridAdapters) {
            adapter.setTextColors(textColor, bgColor);
        }
    }

    /**
     * textColor is a color resource id resolved through ContextCompat, applied to both the balance
     * and charge labels.
     */
    public void setGoldTextColor(int textColor) {
        tvGoldNum.setTextColor(ContextCompat.getColor(context, textColor));
        tvCharge.setTextColor(ContextCompat.getColor(context, textColor));
    }

    public void setListener(OnGiftActionListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.send_tv)
    public void sendGift() {
        if (listener != null) {
            // Passes the absolute index into gifts rather than the GiftBean, so the caller
            // resolves it against its own list.
            listener.onSend(selectedPosition);
        }
    }

    @OnClick(R.id.charge_tv)
    public void charge() {
        if (listener != null) {
            listener.onCharge();
        }
    }

    /**
     * Sets the label only; refreshGoldNum instead rereads coinNum from SpUtils and shows an empty
     * label when it is absent.
     */
    public void setGoldNum(String goldNum) {
        tvGoldNum.setText(goldNum);
    }

    public void refreshGoldNum() {
        String coinNum=SpUtils.getInstance().getString("coinNum","");
        tvGoldNum.setText(coinNum);
    }

    /**
     * Also makes itemClickListener ignore taps; the gift already checked stays checked.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly) {
            tvCharge.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvGoldNum.setVisibility(View.GONE);
        } else {
            tvCharge.setVisibility(View.VISIBLE);
            tvSend.setVisibility(View.VISIBLE);
            tvGoldNum.setVisibility(View.VISIBLE);
        }
    }

    public interface OnGiftActionListener {
        void onCharge();

        void onSend(int selectedPosition);
    }

}
