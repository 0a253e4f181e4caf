/*
 * Fills a ListView with rows built from CQihuoHQInfo records, each showing the variety name,
 * AMOpenPrice, publication date, commentary cut to at most 20 characters, and a picture fetched
 * through AsyncImageLoader. The adapter holds the caller's list itself rather than a copy, so
 * addNewsItem and RefreshData change that list. Neither method notifies the ListView, so rows
 * update only after notifyDataSetChanged.
 */
package com.nortefen.agripriceapp.dataadapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.AsyncImageLoader;
import com.nortefen.bean.CQihuoHQInfo;
import com.nortefen.util.TUtil;

import java.util.ArrayList;

public class QihuoHQDataAdapter extends BaseAdapter {
	private ArrayList<CQihuoHQInfo> mData = new ArrayList<CQihuoHQInfo>();
	private LayoutInflater mInflater;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	public QihuoHQDataAdapter(Activity activity,ArrayList<CQihuoHQInfo> DataSource) {
		mInflater = activity.getLayoutInflater();
		mData = DataSource;
		
		asyncImageLoader = new AsyncImageLoader();
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}
	public void addNewsItem(CQihuoHQInfo newsitem) {
		mData.add(newsitem);
	}
	/**
	 * Clears the held list, then copies each element of list into it in order; because clear runs
	 * first, passing the adapter's own list leaves it empty.
	 */
	public void RefreshData(ArrayList<CQihuoHQInfo> list){
		mData.clear();
		for (int i = 0; i < list.size(); i++) {
			mData.add(list.get(i));
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the ListView has none to recycle; its views are looked up
		// once and kept in the holder tag, so reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.listitem_qihuo_hqlistitem_layout, null);
			holder.itemtext1 = (TextView) convertView.findViewById(R.id.tv_pinzhong);
			holder.itemtext2 = (TextView) convertView.findViewById(R.id.tv_jiage);
			holder.itemtext3 = (TextView) convertView.findViewById(R.id.tv_riqi);
			holder.itemtext4 = (TextView) convertView.findViewById(R.id.tv_zaoping);
			
			holder.img = (ImageView) convertView.findViewById(R.id.imageView1); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.itemtext1.setText(mData.get(position).VarietyName);
		holder.itemtext2.setText(mData.get(position).AMOpenPrice);
		
		holder.itemtext3.setText(mData.get(position).PubDate);
		
		// Commentary must not be null, since length is called on it. A 25-character text shows its
		// first 19 characters, while one of 20 or fewer is shown whole.
		String strCommentary = mData.get(position).Commentary;
		if(strCommentary.length() > 20)
		{
			strCommentary = strCommentary.substring(0, 19);
		}
		holder.itemtext4.setText(strCommentary);
		
		
		String strImgPath = mData.get(position).Picture;
		final ImageView iv = holder.img;
		// A reused row starts again from nopic, and its tag holds the address it now waits for,
		// so a late load for the row's earlier item is dropped.
		iv.setImageResource(R.drawable.nopic);
		iv.setBackgroundResource(0);
		iv.setTag(null);
		// Picture must not be null; an empty address keeps the placeholder and sends no request.
		if(!strImgPath.equals(""))
		{
			// The encoded address is both the request key and the tag, and the callback compares
			// its strUrl with this same string.
			strImgPath = TUtil.Utf8URLencode(strImgPath);
			iv.setTag(strImgPath);
			asyncImageLoader.loadDrawable(strImgPath,new AsyncImageLoader.ImageCallback() {
			      public void imageLoaded(Drawable imageDrawable, String strUrl) {
			    	  if(!strUrl.equals(iv.getTag()))
			    		  return;
			    	  if(imageDrawable != null)
			    	  {
			    		  iv.setImageDrawable(imageDrawable);  
			    	  }
			    	  else
			    	  {
			    		  iv.setBackgroundResource(R.drawable.nopic);
			    	  }
			      }
			 });
		}
		
		return convertView;
	}
	

    /**
     * Caches a row's child views; getView fills only img and itemtext1 to itemtext4, so the other
     * fields stay null.
     */
    public final class ViewHolder {
        public ImageView img;
        public TextView itemtext1;
        public TextView itemtext2;
        public TextView itemtext3;
        public TextView itemtext4;
        public TextView itemtext5;
        public TextView itemtext6;
        public TextView itemtext7;
        public TextView itemtext8;
        public TextView itemtext9;
    }
}
