/*
 * Lists CPricePointInfo points, each row giving a short name, a distance and an address from
 * listitem_nzpointinfo_layout. Rows are inflated once and then reused through a ViewHolder kept in
 * the view's tag, and getView refills every field on each bind. addNewsItem appends to the
 * caller's own list, and the list view picks up the new item only after it is told the data
 * changed.
 */
package com.nortefen.agripriceapp.dataadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.CPricePointInfo;

import java.util.ArrayList;

public class PricePointAdapter extends BaseAdapter
{
	private ArrayList<CPricePointInfo> mData;   
	private LayoutInflater mInflater;     
	/**
	 * The list is kept by reference and must be non-null, since getCount reads its size.
	 */
	public PricePointAdapter(Activity activity, ArrayList<CPricePointInfo> DataSource)     
	{   
		mInflater = activity.getLayoutInflater();   
		mData = DataSource;
	}         

	public int getCount()     
	{   
		return mData.size();   
	}   

	public Object getItem(int position)     
	{   
		return mData.get(position);   
	}   
	
	/**
	 * Appends to the shared list, so the caller's list grows too, and the new item lands at the
	 * end, at position getCount()-1.
	 */
	public void addNewsItem(CPricePointInfo newsitem)
	{
		mData.add(newsitem);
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

			convertView = mInflater.inflate(R.layout.listitem_nzpointinfo_layout, null);
			holder.ItemText1 = (TextView) convertView.findViewById(R.id.txt_listitem_pointname);
			holder.ItemText2 = (TextView) convertView.findViewById(R.id.txt_listitem_distant);
			holder.ItemText3 = (TextView) convertView.findViewById(R.id.txt_listitem_address);

			convertView.setTag(holder);
		}    
		else     
		{   
			holder = (ViewHolder) convertView.getTag();
		}   

		// ShortName and Address are written on every bind, so a recycled row does not keep the old
		// item's text.
		holder.ItemText1.setText(mData.get(position).ShortName);
		
		String strDistant = mData.get(position).Distant;
		
		// Distant is text and may be null, the literal "null" or empty. Only a real value is
		// shown, e.g. "3.5" becomes "【3.5KM】"; otherwise a reused row's distance is cleared.
		if(strDistant!=null && !strDistant.equals("null") && !strDistant.equals("")){
			holder.ItemText2.setText("【" + strDistant + "KM】");
		}
		else{
			holder.ItemText2.setText("");
		}
		
		holder.ItemText3.setText(mData.get(position).Address);

		return convertView;   
	}

	public final class ViewHolder   
	{   
		public TextView ItemText1;   
		public TextView ItemText2;
		public TextView ItemText3;   
	}   
}
