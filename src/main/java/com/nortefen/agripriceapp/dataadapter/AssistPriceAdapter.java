/*
 * Binds a list of AssistPriceInfo records to list rows, one row per record, each showing seven
 * text fields of the listitem_assisprice_layout row. The list view asks for the count and then
 * calls getView for each visible position. A row is inflated only when none is offered for reuse,
 * and its looked-up text views travel with it in a ViewHolder kept in the row's tag. The caller's
 * list is held by reference, so changes to it show only after the list view is told the data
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
import com.nortefen.bean.AssistPriceInfo;

import java.util.ArrayList;

public class AssistPriceAdapter extends BaseAdapter
{

	private ArrayList<AssistPriceInfo> mData;   
	private LayoutInflater mInflater;   
	   
	/**
	 * DataSource is kept as given, not copied, and it must be non-null because getCount reads its
	 * size.
	 */
	public AssistPriceAdapter(Activity activity, ArrayList<AssistPriceInfo> DataSource)     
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
	 * The id is simply the position, so ids shift whenever items are inserted or removed.
	 */
	public long getItemId(int position)     
	{   
		return position;   
	}   

	public View getView(int position, View convertView, ViewGroup parent)     
	{   
		ViewHolder holder = null;   

		// Only a fresh row pays for inflation and the seven findViewById lookups. A recycled row
		// brings its holder back from the tag set below, and all seven fields are then overwritten
		// for the new position.
		if (convertView == null)     
		{   
			holder = new ViewHolder();   

			convertView = mInflater.inflate(R.layout.listitem_assisprice_layout, null);
			holder.ItemText1 = (TextView) convertView.findViewById(R.id.txt_dataitem1);
			holder.ItemText2 = (TextView) convertView.findViewById(R.id.txt_dataitem2);
			holder.ItemText3 = (TextView) convertView.findViewById(R.id.txt_dataitem3);
			holder.ItemText4 = (TextView) convertView.findViewById(R.id.txt_dataitem4);
			holder.ItemText5 = (TextView) convertView.findViewById(R.id.txt_dataitem5);
			holder.ItemText6 = (TextView) convertView.findViewById(R.id.txt_dataitem6);
			holder.ItemText7 = (TextView) convertView.findViewById(R.id.txt_dataitem7);

			convertView.setTag(holder);
		}    
		else     
		{   
			holder = (ViewHolder) convertView.getTag();
		}   

		holder.ItemText1.setText(mData.get(position).ProductName);
		holder.ItemText2.setText(mData.get(position).Grade);
		holder.ItemText3.setText(mData.get(position).PriceName);
		holder.ItemText4.setText(mData.get(position).Unit);
		holder.ItemText5.setText(mData.get(position).PubDate);
		holder.ItemText6.setText(mData.get(position).CountryPrice);
		holder.ItemText7.setText(mData.get(position).ProvincePrice);

		return convertView;   
	}

	public final class ViewHolder   
	{   
		public TextView ItemText1;   
		public TextView ItemText2;
		public TextView ItemText3;
		public TextView ItemText4;
		public TextView ItemText5;
		public TextView ItemText6;
		public TextView ItemText7;
	}  
}
