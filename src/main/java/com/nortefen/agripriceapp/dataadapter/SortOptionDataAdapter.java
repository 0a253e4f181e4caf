/*
 * Adapter that shows each string of the caller's list as one row. It inflates a row only when the
 * ListView has none to recycle and keeps the row's TextView in a ViewHolder tag.
 */
package com.nortefen.agripriceapp.dataadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortefen.agripriceapp.R;

import java.util.ArrayList;

/**
 * Sort option labels, one string per row.
 */
public class SortOptionDataAdapter extends BaseAdapter
{
	private ArrayList<String> mData;
	private LayoutInflater mInflater;

	public SortOptionDataAdapter(Activity activity, ArrayList<String> DataSource)
	{
		mInflater = activity.getLayoutInflater();
		// Keeps the caller's list itself, so later changes to it show up after
		// notifyDataSetChanged.
		mData = DataSource;
	}

	public int getCount()
	{
		return mData.size();
	}

	public Object getItem(int position)
	{
		// Returns the label string itself.
		return mData.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// Recycled rows skip inflation and findViewById; only the text is reset below.
		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.listitem_sortitem_layout, null);

			holder.ItemText = (TextView) convertView.findViewById(R.id.itemtext);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.ItemText.setText(mData.get(position));

		return convertView;
	}

	public final class ViewHolder
	{
		public TextView ItemText;
	}
}
