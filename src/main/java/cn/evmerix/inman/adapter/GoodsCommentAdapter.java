/*
 * Shows product reviews as list rows, each with reviewer name, time, attribute text, content, an
 * optional reply and up to three thumbnails. getView binds the GoodsCommentBean at each position
 * from the public comments list, reusing the row view and a holder cached in its tag. Each shown
 * thumbnail gets a CommentPhotoClickListener that carries every image of that review and the
 * thumbnail's index. On tap it serialises the list with Gson and opens SeeBigImageActivity at that
 * index.
 */
package cn.evmerix.inman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.bean.GoodsCommentBean;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.SquareImageView;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter {
	
	private Context context;

	/**
	 * Starts empty; the caller adds reviews, and its size is the row count.
	 */
	public List<GoodsCommentBean> comments = null;

	public GoodsCommentAdapter(Context context) {
		this.context = context;
		comments = new ArrayList<GoodsCommentBean>();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listitem_goods_comment, null);
		}
		final GoodsCommentBean goodsComment = comments.get(position);

		final CommentViewHolder holder = getViewHolder(convertView);
		// Stops any image load still bound to a recycled row's three thumbnails, so an older
		// review's picture cannot land on this row after the new one is set.
		if(holder.picture1 != null){
			ImageLoader.getInstance().cancelDisplayTask(holder.picture1);
			ImageLoader.getInstance().cancelDisplayTask(holder.picture2);
			ImageLoader.getInstance().cancelDisplayTask(holder.picture3);
		}


		holder.nameText.setText(goodsComment.user_name);
		holder.dateText.setText(goodsComment.comment_time);

		holder.descText.setText(goodsComment.attr);
		holder.contentText.setText(goodsComment.content);
		// The reply line is collapsed with GONE unless is_answer is true.
		if(goodsComment.is_answer == true){
			holder.replyText.setVisibility(View.VISIBLE);
			holder.replyText.setText(goodsComment.answer);
		}else{
			holder.replyText.setVisibility(View.GONE);
		}

		ImageView[] pictures = new ImageView[]{ holder.picture1, holder.picture2, holder.picture3};

		// Built from every image of the review, not just the three shown, so the viewer receives
		// all of them; origin becomes localUrl and thumb becomes localThumbUrl.
		List<LocalPhotoBean> photoList = new ArrayList<LocalPhotoBean>();
		//查看大图时使用的图片列表
		for(int i=0;i<goodsComment.img_list.size();i++)
		{
			LocalPhotoBean localPhotoBean = new LocalPhotoBean();

			localPhotoBean.localUrl = goodsComment.img_list.get(i).origin;
			localPhotoBean.localThumbUrl = goodsComment.img_list.get(i).thumb;

			photoList.add(localPhotoBean);
		}


		// An empty image list hides the whole image area; otherwise the three slots are filled in
		// order.
		if(goodsComment.img_list != null && goodsComment.img_list.size() <= 0){
			holder.imageArea.setVisibility(View.GONE);
		}else{
			holder.imageArea.setVisibility(View.VISIBLE);
			for(int i=0; i<pictures.length; i++){
				// Slot i shows image i when it exists and is non-null. With 2 images, slots 0 and
				// 1 show thumbnails, and slot 2 is set INVISIBLE, keeping its space, with its
				// listener removed.
				if(i<goodsComment.img_list.size() && goodsComment.img_list.get(i)!= null){
					pictures[i].setVisibility(View.VISIBLE);
					// The index is the image's place in photoList: with five images, tapping the
					// third slot opens at index 2 of all five.
					pictures[i].setOnClickListener(new CommentPhotoClickListener(photoList,i));
					ImageLoaderHelper.displayWithAnimation(goodsComment.img_list.get(i).thumb, pictures[i]);
				}else{
					pictures[i].setVisibility(View.INVISIBLE);
					pictures[i].setOnClickListener(null);
				}
			}
		}
		
		return convertView;
	}

	private CommentViewHolder getViewHolder(View convertView) {
		CommentViewHolder viewHolder = (CommentViewHolder) convertView.getTag();
		if (viewHolder == null) {
			// 如果是新创建的view，则创建其viewholder并设置为convertView的tag
			viewHolder = new CommentViewHolder(convertView);
			convertView.setTag(viewHolder);
		}

		return viewHolder;
		
	}

	private class CommentViewHolder {
		public TextView nameText;
		public TextView dateText;
		public TextView descText;
		public TextView contentText;
		public SquareImageView picture1;
		public SquareImageView picture2;
		public SquareImageView picture3;
		public LinearLayout imageArea;
		public TextView replyText;

		public CommentViewHolder(View convertView) {
			nameText = (TextView) convertView.findViewById(R.id.tvName);
			dateText = (TextView) convertView.findViewById(R.id.tvDate);
			descText = (TextView) convertView.findViewById(R.id.tvDesc);
			contentText = (TextView) convertView.findViewById(R.id.tvContent);
			picture1 = (SquareImageView) convertView.findViewById(R.id.imgvPic1);
			picture2 = (SquareImageView) convertView.findViewById(R.id.imgvPic2);
			picture3 = (SquareImageView) convertView.findViewById(R.id.imgvPic3);
			imageArea = (LinearLayout) convertView.findViewById(R.id.linImage);
			replyText = (TextView) convertView.findViewById(R.id.tvReply);
		}
	}

	/**
	 * Holds one review's full photo list and the tapped index, and starts the viewer from the
	 * adapter's context.
	 */
	class CommentPhotoClickListener implements View.OnClickListener{

		private List<LocalPhotoBean> photoList;

		private int position;

		CommentPhotoClickListener(List<LocalPhotoBean> photoList, int position){

			this.photoList = photoList;
			this.position = position;

		}

		@Override
		public void onClick(View v) {

			//跳转查看大图
			Intent intent = new Intent(context,SeeBigImageActivity.class);
			com.google.gson.Gson jsonConverter = new com.google.gson.Gson();
			// The list travels as a JSON string under "extras_local_photo_bean", and the start
			// index under "extras_local_position".
			String temp = jsonConverter.toJson(photoList);
			intent.putExtra("extras_local_photo_bean",temp);
			intent.putExtra("extras_local_position",position);
			context.startActivity(intent);

		}

	}
}
