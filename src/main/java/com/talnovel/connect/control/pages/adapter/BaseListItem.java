/*
 * Base model for one list row. It holds the enabled, selected, background, layout style, click
 * action and keyed extras state, and binds that state onto an inflated row view. bindView either
 * hands the whole job to a ViewFactory held weakly as the owner, or does it itself: it fills the
 * title, copies extras into the views listed in viewIds, and applies background and state to
 * getItemView. Subclasses supply getTitle and bind their own views around a call to
 * super.bindView.
 */
package com.talnovel.connect.control.pages.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnovel.connect.R;
import com.talnovel.connect.control.ContextHolder;
import com.talnovel.connect.control.ui.components.TypefaceTextView;

import java.lang.ref.WeakReference;

public abstract class BaseListItem
{
    public static class ViewHolder
    {
        /**
         * bindView reads this from the R.id.holder tag and falls back to findViewById when it is
         * absent.
         */
        public TypefaceTextView title;

	}

	/**
	 * When the owner reference yields one, it builds the whole row and bindView does nothing else.
	 */
	public interface ViewFactory
	{
		public View create(BaseListItem item, View view);
	}

	private int backgroundRes;
	private boolean enabled;
	private boolean selected;
	private Runnable clickAction;
	private int style;
	private SparseArray extras;
	/**
	 * Held weakly so the item does not keep its owner alive; while it is empty, bindView binds the
	 * row itself.
	 */
	private WeakReference ownerRef = new WeakReference(null);
	/**
	 * Entries are ItemViewRef pairs linking an extras key to a view id; bindView copies each extra
	 * into its view.
	 */
	private SparseArray viewIds;

    /**
     * style is the row layout resource; the background defaults to cell_background and the item
     * starts enabled.
     */
    public BaseListItem(int style)
    {
		this.backgroundRes = R.drawable.cell_background;
        setStyle(style);
		this.enabled = true;
    }

	private class ItemViewRef
	{
		private int key;
		private int viewId;
	}

	public void putExtra(int key, Object value)
    {
        if (extras == null)
        {
			extras = new SparseArray();
        }

        // append is fastest with increasing keys; a repeated key replaces the old value.
        extras.append(key, value);
    }

    public Object getExtra(int key)
    {
        if (extras == null)
        {
            return null;
        }

		return extras.get(key);
    }

	/**
	 * Nulling both maps frees them, and putExtra recreates extras on demand.
	 */
	public void clearExtras()
	{
		if (extras != null)
		{
			extras.clear();
			extras = null;
		}
		if (viewIds != null)
		{
			viewIds.clear();
			viewIds = null;
		}
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

    public BaseListItem setSelected(boolean selected)
    {
		this.selected = selected;
		return this;
    }

    public boolean isSelected()
    {
		return selected;
	}

	public BaseListItem setOnClick(Runnable clickAction)
    {
		this.clickAction = clickAction;
		return this;
    }

    /**
     * The return value tells a handled click from a no-op.
     */
    public boolean performClick()
    {
        if (clickAction != null)
        {
			clickAction.run();
			return true;
        }

		return false;
    }

	public abstract String getTitle();

	public int getStyle()
	{
		return style;
	}

	public BaseListItem setStyle(int style)
	{
		this.style = style;
		return this;
	}

	/**
	 * Subclasses with extra views override this to return a larger holder and fill it through
	 * bindHolder.
	 */
	public ViewHolder createHolder(View itemView)
	{
		ViewHolder holder = new ViewHolder();
		bindHolder(holder, itemView);
		return holder;
	}

	public void bindHolder(ViewHolder holder, View itemView)
	{
		holder.title = (TypefaceTextView) itemView.findViewById(R.id.title);
	}

	@SuppressLint("NewApi")
	public View bindView(View layout)
    {
		ViewFactory factory = (ViewFactory) ownerRef.get();
		if (factory != null)
		{
			return factory.create(this, layout);
		}

		// The cached holder avoids a view lookup; rows without one fall back to findViewById.
		ViewHolder holder = (ViewHolder) layout.getTag(R.id.holder);
		TypefaceTextView title = holder != null ? holder.title : (TypefaceTextView) layout
				.findViewById(R.id.title);
		if (title != null)
		{
			title.setText(getTitle());
			title.setSingleLine(true);
			title.setEnabled(isEnabled());
			title.setSelected(isSelected());
			// Selection is mirrored into both selected and activated state; setActivated needs API
			// 11, hence the NewApi suppression.
			title.setActivated(isSelected());

			int appearance = getTextAppearance();
			// A zero value keeps the layout's own text style.
			if (appearance > 0)
			{
				title.setTextAppearance(ContextHolder.getAppContext(),
						appearance);
			}
        }

		// If any view must be bound... bind it
		if (viewIds != null)
		{
			for (int i = 0; i < viewIds.size(); i++)
			{
				// Strings and Integers go to TextViews, where an Integer is a string resource id.
				// Integers (drawable ids) and Drawables go to ImageViews.
				ItemViewRef itemView = (ItemViewRef) viewIds.valueAt(i);
				View view = layout.findViewById(itemView.viewId);
				Object value = getExtra(itemView.key);

				if (view instanceof TextView)
				{
					if (value instanceof String)
					{
						((TextView) view).setText((String) value);
					}
					else if (value instanceof Integer)
					{
						((TextView) view).setText((Integer) value);
					}
				}
				else if (view instanceof ImageView)
				{
					if (value instanceof Integer)
					{
						((ImageView) view).setImageResource((Integer) value);
					}
					else if (value instanceof Drawable)
					{
						((ImageView) view).setImageDrawable((Drawable) value);
					}
				}

				// A Boolean extra sets VISIBLE or GONE on any view type.
				if (value instanceof Boolean)
				{
					view.setVisibility((Boolean) value ? View.VISIBLE
							: View.GONE);
				}
			}
		}

		View item = getItemView(layout);
		if (item != null)
		{
			item.setBackgroundResource(getBackgroundRes());
			item.setEnabled(isEnabled());
			item.setSelected(isSelected());

			// Returning false leaves the row's activated state untouched, while the title still
			// mirrors it.
			if (usesActivatedState())
			{
				item.setActivated(isSelected());
			}
		}

		return layout;
    }

	public int getBackgroundRes()
    {
		return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes)
    {
		this.backgroundRes = backgroundRes;
    }

	/**
	 * Returns the view that receives the background and the enabled and
	 * selected states. Null if it should not be updated.
	 */
	public View getItemView(View list)
    {
		return list;
	}

    /**
     * Whether {@link #bindView(View)} should use {@link View#setActivated(boolean)}
     *
     * @return true to mirror <code>isSelected()</code> in the activated state
     */
    public boolean usesActivatedState()
    {
        return true;
    }

	/**
	 * Subclasses return a style resource here to restyle the title on each bind.
	 */
	protected int getTextAppearance()
	{
		return 0;
	}
}
