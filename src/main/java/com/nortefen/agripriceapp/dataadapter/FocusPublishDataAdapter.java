/*
 * Shows CPricePointInfo items as a checkable list in which each row is a name beside a checkbox
 * image that reflects the item's IsSelected flag. Selection lives on the items themselves:
 * SelectInfo toggles an item by row position, SetSelectLabel toggles by name, and GetSelectInfo
 * collects the selected items. getView only reads the flag, so after a toggle the caller must
 * refresh the list for the image to change. The list is the caller's own, shared by reference and
 * returned as is by GetData.
 */
package com.nortefen.agripriceapp.dataadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.CPricePointInfo;

import java.util.ArrayList;
import java.util.List;

public class FocusPublishDataAdapter extends BaseAdapter
{
	private ArrayList<CPricePointInfo> mData;   
	private LayoutInflater mInflater;  
	
	public List<Boolean> mChecked;  
	
	public FocusPublishDataAdapter(Activity activity, ArrayList<CPricePointInfo> DataSource)     
	{
		mInflater = activity.getLayoutInflater();   
		mData = DataSource;
	}   
	
	public int getCount()     
	{   
		return mData.size();   
	}
	
	public ArrayList<CPricePointInfo> GetData()     
	{   
		return mData;   
	} 

	public Object getItem(int position)     
	{   
		return mData.get(position);   
	}   

	public long getItemId(int position)     
	{   
		return position;   
	}   
	
	/**
	 * Toggles every item whose Name equals strItemValue, so items with duplicate names flip
	 * together. strItemValue must be non-null, and items with a null Name never match.
	 */
	public void SetSelectLabel(String strItemValue)
	{
		for (int i = 0; i < mData.size(); i++)
		{
			String strLabelText = mData.get(i).Name;
			
			if (strItemValue.equals(strLabelText))
			{
				if (mData.get(i).IsSelected)
				{
					mData.get(i).IsSelected = false;
				}
				else
				{
					mData.get(i).IsSelected = true;
				}
			}
		}
	}

	/**
	 * Returns a new list holding the same item objects in list order. It is empty when nothing is
	 * selected, and its contents change if the items' flags change later.
	 */
	public ArrayList GetSelectInfo() 
	{
		ArrayList<CPricePointInfo> list = new ArrayList<CPricePointInfo>();
		
		for (int i = 0; i < mData.size(); i++)
		{
			if (mData.get(i).IsSelected)
			{
				list.add(mData.get(i));
			}
		}

		return list;
	}
	
	/**
	 * Position must lie in 0..getCount()-1, or the list lookup throws.
	 */
	public void SelectInfo(int position) 
	{
		if(mData.get(position).IsSelected)
		{
			mData.get(position).IsSelected = false;
		}
		else
		{
			mData.get(position).IsSelected = true;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent)     
	{   
		ViewHolder holder = null;   

		if (convertView == null)     
		{   
			holder = new ViewHolder();   
			
			convertView = mInflater.inflate(R.layout.listitem_productcheckbox_layout, null);
			 
			holder.ItemText = (TextView) convertView.findViewById(R.id.txt_notebook_listitem_labeltext);
			
			holder.imgview = (ImageView) convertView.findViewById(R.id.iv_notebook_listitem_selectlabelflag);
			
			convertView.setTag(holder);
		}    
		else     
		{   
			holder = (ViewHolder) convertView.getTag();
		}   

		holder.ItemText.setText(mData.get(position).Name);
		
		// Both branches set an image, so a recycled row never keeps the previous item's checkbox
		// state.
		if (mData.get(position).IsSelected)
		{
			holder.imgview.setImageResource(R.drawable.checkbox_select);
		}
		else
		{
			holder.imgview.setImageResource(R.drawable.checkbox_noselect);
		}

		return convertView;   
	}

	public final class ViewHolder   
	{   
		public TextView ItemText;   
		public ImageView imgview;
	}
	
	
}
