/*
 * Adapter that shows the Name of each CSubClassInfo in the caller's list as one text row,
 * recycling rows through a ViewHolder kept in the row's tag.
 */
package com.nortefen.agripriceapp.dataadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortefen.agripriceapp.R;
import com.nortefen.bean.CSubClassInfo;

import java.util.ArrayList;

/**
 * Subclass list of a product class; rows show each CSubClassInfo's Name.
 */
public class VarietyClassDataAdapter extends BaseAdapter
{
	private ArrayList<CSubClassInfo> mData;
	private LayoutInflater mInflater;

	public VarietyClassDataAdapter(Activity activity, ArrayList<CSubClassInfo> DataSource)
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
		// Returns the whole CSubClassInfo, so click handlers can read more than the Name shown.
		return mData.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// Inflates only when no recycled row is offered, and caches the TextView for reuse.
		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listitem_producttext_layout, null);

			holder.ItemText = (TextView) convertView.findViewById(R.id.listitem_itemtext);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.ItemText.setText(mData.get(position).Name);

		return convertView;
	}

	public final class ViewHolder
	{
		public TextView ItemText;
	}
}
