/*
 * Shows a scrolling list of 20 bundled trend images, each loaded into its row through Glide.
 * Tapping any image only shows a toast. The adapter reads the shared imageIds list directly, so
 * its count and items follow that list.
 */
package com.talrotro.cn.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.talrotro.cn.R;
import com.talrotro.cn.base.BaseFragment;
import com.talrotro.cn.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends BaseFragment {


    private List<Integer> imageIds=new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.fragment_trend;
    }

    @Override
    protected void initView() {


        // Cleared first so a repeated initView keeps exactly 20 entries instead of appending a
        // second set.
        imageIds.clear();
        imageIds.add(R.mipmap.trend_00);
        imageIds.add(R.mipmap.trend_01);
        imageIds.add(R.mipmap.trend_02);
        imageIds.add(R.mipmap.trend_03);
        imageIds.add(R.mipmap.trend_04);
        imageIds.add(R.mipmap.trend_05);
        imageIds.add(R.mipmap.trend_06);
        imageIds.add(R.mipmap.trend_07);
        imageIds.add(R.mipmap.trend_08);
        imageIds.add(R.mipmap.trend_09);
        imageIds.add(R.mipmap.trend_10);
        imageIds.add(R.mipmap.trend_11);
        imageIds.add(R.mipmap.trend_12);
        imageIds.add(R.mipmap.trend_13);
        imageIds.add(R.mipmap.trend_14);
        imageIds.add(R.mipmap.trend_15);
        imageIds.add(R.mipmap.trend_16);
        imageIds.add(R.mipmap.trend_17);
        imageIds.add(R.mipmap.trend_18);
        imageIds.add(R.mipmap.trend_19);

        imageAdapter=new ImageAdapter();
        listView.setAdapter(imageAdapter);
    }


    private ImageAdapter imageAdapter;

    @Override
    protected void initData() {


    }

    @BindView(R.id.list_view)
    ListView listView;


    /**
     * Serves imageIds to the ListView, reusing row views through an ImageHolder stored in each
     * row's tag.
     */
    private class ImageAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public Object getItem(int position) {
            return imageIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the list has no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageHolder imageHolder;
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // saved in the tag gives the ImageView without another lookup.
            if (convertView==null){
                convertView= getLayoutInflater().inflate(R.layout.trend_lv_item,null);
                imageHolder=new ImageHolder();
                imageHolder.imageView=convertView.findViewById(R.id.image_view);
                convertView.setTag(imageHolder);
            }else{
                imageHolder= (ImageHolder) convertView.getTag();
            }
            // A listener is set on every bind, so recycled rows get a fresh one each time.
            imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(getActivity(),"系统发生错误");
                }
            });
            // Glide loads the drawable by resource id into the reused ImageView for this position.
            Glide.with(getActivity()).load(imageIds.get(position)).into(imageHolder.imageView);
            return convertView;
        }

        class ImageHolder{
            ImageView imageView;
        }
    }
}
