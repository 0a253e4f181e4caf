/*
 * Binds CPriceInfo price records to rich list rows showing product, grade, price with unit, price
 * name, publisher, address, date, distance range and a picture. getView formats each text field
 * and then starts an asynchronous image load through the AsyncImageLoader this adapter creates.
 * The callback may arrive after the row has been reused, so the ImageView's tag records which
 * address the row currently wants. The data list belongs to the caller and is changed in place by
 * addNewsItem and RefreshData.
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
import com.nortefen.bean.CPriceInfo;
import com.nortefen.util.TUtil;

import java.util.ArrayList;

public class ProductPriceDataAdapter extends BaseAdapter
{

	private ArrayList<CPriceInfo> mData;   
	private LayoutInflater mInflater;   
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;

	public ProductPriceDataAdapter(Activity activity, ArrayList<CPriceInfo> DataSource, ListView lv)     
	{   
		mInflater = activity.getLayoutInflater();   
		mData = DataSource;
		// Each adapter gets its own loader instance, so every load started by this adapter goes
		// through that one object.
		asyncImageLoader = new AsyncImageLoader();
		listView = lv;
	}   

	public int getCount()     
	{   
		return mData.size();   
	}   

	public Object getItem(int position)     
	{   
		return mData.get(position);   
	}   

	public void addNewsItem(CPriceInfo newsitem){
		mData.add(newsitem);
	}

	/**
	 * Replaces the contents in place rather than swapping the reference, so anyone else holding
	 * the same list sees the new items. Passing the adapter's own list leaves it empty, because
	 * clear runs before the copy. The caller then tells the list view that the data changed.
	 */
	public void RefreshData(ArrayList<CPriceInfo> list)
	{
		mData.clear();
		
		for(int i=0;i<list.size();i++){
			mData.add(list.get(i));
		}
	}

	public long getItemId(int position)     
	{   
		return position;   
	}   

	public View getView(int position, View convertView, ViewGroup parent)     
	{   
		ViewHolder holder = null;   

		if (convertView == null)     
		{   
			holder = new ViewHolder();   

			convertView = mInflater.inflate(R.layout.listitem_productprice_layout, null);
			holder.itemtext1 = (TextView) convertView.findViewById(R.id.txt_listitem_productname);
			holder.itemtext2 = (TextView) convertView.findViewById(R.id.txt_listitem_gradename);
			holder.itemtext3 = (TextView) convertView.findViewById(R.id.txt_listitem_price);
			holder.itemtext9 = (TextView) convertView.findViewById(R.id.txt_listitem_priceunit);
			holder.itemtext4 = (TextView) convertView.findViewById(R.id.txt_listitem_pricename);
			holder.itemtext5 = (TextView) convertView.findViewById(R.id.txt_listitem_pointname);
			holder.itemtext6 = (TextView) convertView.findViewById(R.id.txt_listitem_address);
			holder.itemtext7 = (TextView) convertView.findViewById(R.id.txt_listitem_date);
			holder.itemtext8 = (TextView) convertView.findViewById(R.id.txt_listitem_rang);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView1);

			convertView.setTag(holder);
		} 
		else     
		{   
			holder = (ViewHolder) convertView.getTag();
		}   

		holder.itemtext1.setText(mData.get(position).ProName);

		// Grade, PriceName, DataSource, PubMan, Address and ImageUrl are read with equals or
		// length, so each must be non-null.
		String strGrade = mData.get(position).Grade;

		if(!strGrade.equals("")){
			holder.itemtext2.setText("【" + strGrade + "】");
		}
		else{
			holder.itemtext2.setText("");
		}
		
		holder.itemtext3.setText("￥" + mData.get(position).Price);

		String strPriceName = mData.get(position).PriceName;
		
		if(!strPriceName.equals("")){
			holder.itemtext4.setText("【" + strPriceName + "】");
		}
		else{
			holder.itemtext4.setText("");
		}

		String strDataSource = mData.get(position).DataSource;
		String strPubMan = mData.get(position).PubMan;

		// When DataSource is the fixed label in the condition, ShortName replaces PubMan as the
		// shown publisher.
		if(strDataSource.equals("手机注册用户"))
			strPubMan = mData.get(position).ShortName;

		// Text over 12 characters keeps its first 11 plus "...". A 15-character name becomes 14
		// characters, while a 12-character one is shown whole.
		if(strPubMan.length() > 12)
		{
			strPubMan = strPubMan.substring(0,11) + "...";
		}

		holder.itemtext5.setText(strPubMan);

		String strAddress = mData.get(position).Address;

		if(strAddress.length() > 12)
		{
			strAddress = strAddress.substring(0,11) + "...";
		}

		holder.itemtext6.setText(strAddress);
		holder.itemtext7.setText(mData.get(position).PubDate);

		// Range gets the kilometre suffix, so a Range of 5 shows as 5千米.
		holder.itemtext8.setText(mData.get(position).Range + "千米");
		
		holder.itemtext9.setText(mData.get(position).Unit);
		
		String strImgPath = mData.get(position).ImageUrl;
		
		// The callback runs later and needs a final local, so it writes to this row's ImageView
		// through iv. A reused row starts again from nopic, and its tag holds the address it now
		// waits for, so a late load for the row's earlier item is dropped.
		final ImageView iv = holder.img;
		iv.setImageResource(R.drawable.nopic);
		iv.setBackgroundResource(0);
		iv.setTag(null);

		if(!strImgPath.equals(""))
		{
			// The tag is set to the encoded address, the same string handed to loadDrawable, so
			// the callback's check compares against exactly what this bind requested.
			strImgPath = TUtil.Utf8URLencode(strImgPath); 
			iv.setTag(strImgPath);
			asyncImageLoader.loadDrawable(strImgPath, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String strUrl) 
				{
					if(!strUrl.equals(iv.getTag()))
						return;
					// A null drawable means no picture was obtained. nopic is then also put in the
					// background, and the nopic image set above stays in place.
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

	public final class ViewHolder   
	{   
		public TextView itemtext1;   
		public TextView itemtext2;
		public TextView itemtext3;
		public TextView itemtext4;
		public TextView itemtext5;
		public TextView itemtext6;
		public TextView itemtext7;
		public TextView itemtext8;
		public TextView itemtext9;
		public ImageView img;   
	}   
}
