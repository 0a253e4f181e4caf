/*
 * Shows CDataInfo items as a checkable list in which each row shows the item's ItemText beside a
 * checkbox image chosen from its IsSelected flag. Matching by label uses ItemValue, not the
 * displayed ItemText, so a caller toggles by the stored value while the user sees the text.
 * SelectInfo flips one position, SetSelectLabel flips by value, and GetSelectInfo gathers the
 * selected items. None of them redraws, so the caller refreshes the list afterwards.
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
import com.nortefen.bean.CDataInfo;

import java.util.ArrayList;
import java.util.List;

public class MulipleSelectDataAdapter extends BaseAdapter 
{
	private ArrayList<CDataInfo> mData;   
	private LayoutInflater mInflater;  
	
	public List<Boolean> mChecked;  
	
	public MulipleSelectDataAdapter(Activity activity, ArrayList<CDataInfo> DataSource)     
	{   
		mInflater = activity.getLayoutInflater();   
		mData = DataSource;
	}   
	
	public int getCount()     
	{   
		return mData.size();   
	}
	
	public ArrayList<CDataInfo> GetData()     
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
	 * With values "a", "b", "a", a call with "a" flips items 0 and 2 and leaves item 1 alone. A
	 * null argument throws, and an item with a null ItemValue never matches.
	 */
	public void SetSelectLabel(String strItemValue)
	{
		for (int i = 0; i < mData.size(); i++)
		{
			String strLabelText = mData.get(i).ItemValue;
			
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
	 * Builds a fresh list of the selected items in their list order, empty when none are selected.
	 */
	public ArrayList GetSelectInfo() 
	{
		ArrayList<CDataInfo> list = new ArrayList<CDataInfo>();
		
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

		holder.ItemText.setText(mData.get(position).ItemText);
		
		// The flag is read on every bind, so a recycled row always shows the current item's state.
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
