/*
 * A list screen built on BaseDataView. Its rows come from the data source's listener list, which a
 * StatefulController holds. init finds the list view and hooks item clicks. attach sets the empty
 * text, sets the adapter, restores the saved list state and refreshes. detach drops the adapter
 * and stores the list state back into the source. The adapter is created lazily and only while a
 * data source is attached, so every adapter use must handle null.
 */
package com.talnovel.connect.control.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.pages.adapter.BaseListItem;
import com.talnovel.connect.control.ui.components.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataListView extends BaseDataView implements AdapterView.OnItemClickListener
{
	private ArrayAdapter adapter;
	private AbsListView listView;

	public BaseDataListView(Context context)
	{
		super(context);
	}

	public BaseDataListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Subclasses with a different list widget override this; the default casts R.id.list to
	 * ListView.
	 */
	protected AbsListView findListView()
	{
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public void init(int captionId)
	{
		super.init(captionId);

		listView = findListView();

		if (listView != null)
		{
			listView.setOnItemClickListener(this);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void attach(DataScreen d)
	{
		super.attach(d);

		if (listView != null)
		{
			// An empty view is set only when a subclass returns non-empty text; the default
			// getEmptyText returns "".
			final String et = getEmptyText();
			if (!StringUtils.isEmpty(et))
			{
				TypefaceTextView emptyList = (TypefaceTextView) findViewById(R.id.empty_list_item);
				listView.setEmptyView(emptyList);
				emptyList.setText(et);
			}

			listView.setAdapter(getOrCreateAdapter());

			// Applied after setAdapter so the restored state refers to the new adapter's rows.
			Parcelable savedState = getListSource().getSavedState();
			if (savedState != null)
			{
				listView.onRestoreInstanceState(savedState);
			}

			listView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					onScrolled();
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
				}
			});

			onScanFinished();
		}
	}

	@Override
	public void detach()
	{
		// The next attach builds a fresh adapter through getOrCreateAdapter.
		adapter = null;

		if (listView != null)
		{
			// This must come before super.detach. That call nulls the data source that
			// getListSource reads.
			getListSource().setSavedState(listView.onSaveInstanceState());
		}
		super.detach();
	}

	protected void recycleListView(ListView list)
	{
		ArrayList<View> recycleBin = new ArrayList<View>();
		// reclaimViews hands back the list's child and scrap views, so their drawables can be
		// released before the adapter is removed.
		list.reclaimViews(recycleBin);

		if (recycleBin != null && recycleBin.size() > 0)
		{
			for (View v : recycleBin)
			{
				recycleView(v);
			}
		}
		list.setAdapter(null);
	}

	@Override
	protected void recycleChildren(ViewGroup layout)
	{
		if (layout != null)
		{
			if (layout instanceof ListView)
				recycleListView((ListView) layout);
			else
				super.recycleChildren(layout);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Adapter a = parent.getAdapter();
		if (a != null)
		{
			// Every adapter item is cast to BaseListItem, and disabled items ignore clicks.
			BaseListItem item = (BaseListItem) a.getItem(position);
			if (item.isEnabled())
			{
				item.performClick();
			}
		}
	}

	protected ArrayAdapter getOrCreateAdapter()
	{
		// Returns null while detached (isActive false), so callers such as removeItem must handle
		// that.
		if (adapter == null && isActive())
		{
			adapter = createAdapter();
		}
		return adapter;
	}

	protected AbsListView getListView()
	{
		return listView;
	}

	public void onScanFinished()
	{
		if (isActive())
		{
			ArrayAdapter a = getOrCreateAdapter();
			if (a != null)
			{
				a.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void release()
	{
		if (listView != null)
		{
			listView.setOnItemClickListener(null);
			listView.setOnScrollListener(null);
			listView = null;
		}
		super.release();
	}

	public ArrayAdapter createAdapter()
	{
		return new ItemAdapter(getContext(), getItems());
	}

	@Override
	public DataScreen getDataSource()
	{
		return getListSource();
	}

	public void removeItem(BaseListItem item)
	{
		ArrayAdapter a = getOrCreateAdapter();
		if (a != null)
		{
			// Attached, the item is removed through the adapter; detached, it is removed from the
			// source's list directly.
			a.remove(item);
		}
		else
		{
			getItems().remove(item);
		}
	}

	public List getItems()
	{
		// The items are the listener list of the StatefulController, so addItem and clearItems
		// edit the same list.
		return getListSource().getListeners();
	}

	public boolean isEmpty()
	{
		return getItems().isEmpty();
	}

	protected void onScrolled()
	{
	}

	public StatefulController getListSource()
	{
		return (StatefulController) super.getDataSource();
	}

	public void addItem(BaseListItem i)
	{
		getListSource().addListener(i);
	}

	public void clearItems()
	{
		getListSource().clearListeners();
	}

	public String getEmptyText()
	{
		return "";
	}
}
