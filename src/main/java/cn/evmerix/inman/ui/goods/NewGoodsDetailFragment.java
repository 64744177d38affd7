/*
 * Shows one goods item as a page: its photo, its collect state and count, and, for flagged goods,
 * an extra promotion area. newInstance packs the item as JSON plus two indexes into the arguments;
 * onCreateView reads them back, binds the views and then shows the chosen photo. The host activity
 * must implement OnCollectClickListener, which onAttach checks. A collect click reports the page
 * position through it, and a photo click opens the full goods detail screen.
 */
package cn.evmerix.inman.ui.goods;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.NewGoodsBean;
import cn.evmerix.inman.ui.fragment.BaseFragment;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.BaseSquareImageView;

public class NewGoodsDetailFragment extends BaseFragment {
    private BaseSquareImageView photoView;

    /**
     * The host activity cast in onAttach; it receives collect clicks with this fragment's
     * position.
     */
    OnCollectClickListener collectListener;

    /**
     * Parsed from the arguments in onCreateView; when it is null, the collect and promotion views
     * are left unbound.
     */
    NewGoodsBean goods;

    /**
     * position is this item's index in the host's list; currentPhotoPosition indexes
     * goods.img_list. Both are overwritten from the arguments in onCreateView.
     */
    public int position, currentPhotoPosition = 0;

    private ImageView collectImageView;
    private TextView collectCountView;

    /**
     * The promotion views stay null unless the goods is flagged is_double_eleven_goods and the
     * stub has been inflated.
     */
    public View promoteView;
    public TextView promotePriceView;
    public TextView promoteDescView;

    public static NewGoodsDetailFragment newInstance(NewGoodsBean goods, int position, int currentPhotoPosition) {
        NewGoodsDetailFragment fragment = new NewGoodsDetailFragment();
        Bundle args = new Bundle();
        // The item is stored as JSON so the fragment can be rebuilt from its arguments alone.
        args.putString("data", new Gson().toJson(goods));
        args.putInt("position", position);//点击了哪一个
        args.putInt("currentPhotoPosition", currentPhotoPosition);//需要显示哪一个图片
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 重写子类的方法onAttach()，以保证只有实现了对应接口的activity才能生成子类的实例
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is rethrown with a new message, so a host without the interface fails at
        // attach time rather than on the first collect click.
        try {
            collectListener = (OnCollectClickListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException("need to onCollectClickLInstern");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_goods_detail, container, false);
        photoView = (BaseSquareImageView) view.findViewById(R.id.imgvContent);
        collectImageView = (ImageView) view.findViewById(R.id.imgvCollect);
        collectCountView = (TextView) view.findViewById(R.id.tvCollect);
        // Arguments are read here, so the fields are set again each time the view is recreated.
        goods = new Gson().fromJson(getArguments().getString("data"), NewGoodsBean.class);
        currentPhotoPosition = getArguments().getInt("currentPhotoPosition");
        position = getArguments().getInt("position");
        if (goods != null) {
            if (goods.is_collect) {
                collectImageView.setImageResource(R.drawable.bg_collect_press);
            } else {
                collectImageView.setImageResource(R.drawable.bg_goods_list_collect_normal);
            }
            collectCountView.setText(String.valueOf(goods.collect_total));
            // Set only when goods parsed; with null goods the collect icon has no handler.
            collectImageView.setOnClickListener(new NewGoodsDetailCollectClickListener(this));
            if (goods.is_double_eleven_goods) {
                // A ViewStub can be inflated only once, which works here because each onCreateView
                // inflates a fresh layout with its own stub.
                promoteView = ((ViewStub) view.findViewById(R.id.promoteArea)).inflate();
                promotePriceView = (TextView) promoteView.findViewById(R.id.promotePrice);
                promoteDescView = (TextView) promoteView.findViewById(R.id.promoteDesc);
                promotePriceView.setText(AppUtils.formatPriceWithColors(goods.the_start_price, 12, 24, 12, getActivity().getResources().getColor(R.color.white)));
                promoteDescView.setText(goods.the_description);
            }
        }
        photoView.setOnClickListener(new NewGoodsDetailGoodsClickListener(this));
        // Shows the photo chosen by the caller of newInstance, not always the first one.
        showPhoto(currentPhotoPosition);
        return view;
    }

    /**
     * 显示大图
     */
    public void showPhoto(int imgPosition) {

        // Any failure, from null goods or an index outside img_list, is caught and printed. For
        // example, with three images showPhoto(3) throws inside the try, and the view keeps its
        // previous image.
        try {
            Logger.info(goods.toString());
            ImageLoaderHelper.displayWithAnimation(goods.img_list.get(imgPosition).img_url, photoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*收藏回调接口*/
    interface OnCollectClickListener {
        /**
         * Implemented by the host activity; position is the fragment's index in the host list, as
         * passed to newInstance.
         */
        public void onCollect(int position);//position 位置
    }

}
