/*
 * Checkbox list for picking at most one CDataInfo. SelectInfo flips the tapped item's IsSelected
 * after clearing all the others, getView draws the check image from that flag, and GetSelectInfo
 * collects the flagged items. The flags live on the caller's objects, so a selection outlasts the
 * adapter when the same list is reused.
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

/**
 * Single-select list of CDataInfo: at most one item has IsSelected set.
 */
public class SingSelectDataAdapter extends BaseAdapter
{
	private ArrayList<CDataInfo> mData;
	private LayoutInflater mInflater;

	public SingSelectDataAdapter(Activity activity, ArrayList<CDataInfo> DataSource)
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

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds a new list of the flagged items, empty when none is selected. While flags change only
	 * through SelectInfo, it holds at most one item.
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
	 * Selects one row and clears the others; tapping the selected row clears it.
	 */
	public void SelectInfo(int position)
	{
		// Saved before the loop clears every flag. Example: items A and B with B selected; tapping
		// B saves true, clears both and sets B to false, so nothing is selected. Tapping A instead
		// saves false and leaves only A selected.
		boolean bolSelected = mData.get(position).IsSelected;
		for (int i = 0; i < mData.size(); i++)
		{
			mData.get(i).IsSelected = false;
		}
		mData.get(position).IsSelected = !bolSelected;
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

		// Both branches set the image, so a recycled row never keeps the check state of the row it
		// showed before.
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
