/*
 * A LinearLayout base for screens bound to a DataScreen, with a caption bar that holds added
 * buttons. The lifecycle is init, attach, detach, release. init finds the caption views. attach
 * stores the source, stamps it with an elapsedRealtime id and shows or hides the caption. It also
 * applies the background and the soft input mode. detach undoes the stamp, recycles drawables and
 * restores the input mode. Caption buttons are tracked by id in buttonIds and registered as edge
 * targets, so the caption's padding grows to avoid them. release removes them.
 */
package com.talnovel.connect.control.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppInfo;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ui.components.ExtraTextView;

import java.util.ArrayList;

public abstract class BaseDataView extends LinearLayout
{
	/**
	 * Handed out through getFocusListener; it acts only when a view gains focus, never on focus
	 * loss.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (hasFocus)
			{
				ViewNavigator.applyToView(true, v);
			}
		}
	};
	private String captionText = "";
	private ImageView backButton;
	/**
	 * Ids of the buttons added to the caption; release removes each of them.
	 */
	private ArrayList buttonIds = new ArrayList();
	private RelativeLayoutEdgeFinder captionContainer;
	private ExtraTextView caption;
	/**
	 * Set by the edge callbacks in bindEdgeOffset and applied as the caption's extra padding.
	 */
	protected int captionEndGap = 0, captionStartGap = 0;
	private DataScreen dataSource;
	private int captionIconRes;
	/**
	 * Same value as the id stamped on the data source, and 0 while detached.
	 */
	private long attachTime;

	public BaseDataView(Context context)
	{
		super(context);
	}

	public BaseDataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(int captionId)
	{
		AppLog.log("Data", String.format("%s.init()", getClass().getName()));

		captionContainer = (RelativeLayoutEdgeFinder) findViewById(R.id.caption_container);
		caption = (ExtraTextView) findViewById(R.id.caption);
	}

	public long getAttachTime()
	{
		return attachTime;
	}

	public void release()
	{
		AppLog.log("Data", String.format("%s.cancel()", getClass().getName()));

		// Release click callbacks to possibly discardable objects
		for (int i = buttonIds.size() - 1; i >= 0; i--)
		{
			removeButton((Integer) buttonIds.get(i));
		}

		// Clear view references
		captionContainer = null;
		caption = null;

		// Clear image references
		if (backButton != null)
		{
			backButton.setImageResource(0);
		}
		backButton = null;
	}

	public DataScreen getDataSource()
	{
		return dataSource;
	}

	public void attach(DataScreen d)
	{
		AppLog.log("Data", String.format("%s.onAttach(%s)", getClass().getName(), d == null ? "null" : d.getClass()
				.getName()));

		dataSource = d;
		// One elapsedRealtime value serves as both the source id and attachTime; detach resets
		// both to 0.
		long uniqueId = SystemClock.elapsedRealtime();
		if (dataSource != null)
		{
			dataSource.setId(uniqueId);
		}
		attachTime = uniqueId;

		if (dataSource != null)
		{
			// A source that is not retained hides the caption only if the container exists. With
			// no container, its title is still set.
			if (!dataSource.isRetained() && captionContainer != null)
			{
				captionContainer.setVisibility(GONE);
			}
			else
			{
				setCaption(dataSource.getTitle());
			}
		}

		if (captionIconRes > 0)
		{
			if (backButton != null)
			{
				backButton.setImageResource(captionIconRes);
			}
		}

		setBackgroundResource(getBackgroundColorRes());
		if (captionContainer != null)
		{
			captionContainer.setBackgroundResource(R.drawable.navbar_background);
		}

		// With the default getSoftInputMode this never runs. An override applies its mode plus
		// STATE_HIDDEN, and detach restores the default mode the same way.
		if (getSoftInputMode() != defaultInputMode())
		{
			ViewNavigator.currentWindow().setSoftInputMode(getSoftInputMode() | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	protected ImageView createBackButton()
	{
		// Removing first means repeated calls never leave two back buttons with the same id.
		removeButton(R.id.caption_back);
		return addLeftButton(R.drawable.arrow_back, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		}, R.id.caption_back, 0);
	}

	protected void onBackPressed()
	{
		ViewNavigator.goBack();
	}

	public int getBackgroundColorRes()
	{
		return R.color.view_background;
	}

	public void detach()
	{
		AppLog.log("Data", String.format("%s.onDetach()", getClass().getName()));
		// Must follow an attach with a non-null source, since dataSource is dereferenced without a
		// check.
		dataSource.setId(0);
		attachTime = 0;
		dataSource = null;
		if (captionContainer != null)
		{
			captionContainer.clearEdgeTargets();
		}
		// Clears drawables and backgrounds through the whole tree, including this view's own
		// background; attach sets the background again.
		recycleView(this);

		if (getSoftInputMode() != defaultInputMode())
		{
			ViewNavigator.currentWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | defaultInputMode());
		}
	}

	public void show()
	{
		AppLog.log("Data", String.format("%s.onShow()", getClass().getName()));
	}

	/**
	 * The back key. True lets the host go back a screen; a view that handles back itself does so
	 * and returns false.
	 */
	public boolean onHardwareBack()
	{
		return true;
	}

	public void hide()
	{
		AppLog.log("Data", String.format("%s.onHide()", getClass().getName()));
	}

	public boolean isActive()
	{
		return dataSource != null;
	}

	protected void setCaption(String s)
	{
		captionText = s;
		// Looked up again each time, so this works even after release has nulled the caption
		// field.
		caption = (ExtraTextView) findViewById(R.id.caption);
		if (caption != null)
		{
			caption.setText(captionText);
			caption.setExtraPadding(captionStartGap, captionEndGap);
		}
	}

	protected void removeButton(int id)
	{
		// Does nothing without a caption container. Otherwise it removes the first child with this
		// id and clears its click listener and image, then drops the id from buttonIds.
		if (captionContainer != null)
		{
			ImageView b = null;
			for (int i = 0; i < captionContainer.getChildCount(); i++)
			{
				if (captionContainer.getChildAt(i).getId() == id)
				{
					b = (ImageView) captionContainer.getChildAt(i);
					captionContainer.removeViewAt(i);
					break;
				}
			}

			if (b != null)
			{
				b.setOnClickListener(null);
				b.setImageResource(0);
			}

			for (int i = 0; i < buttonIds.size(); i++)
			{
				Integer temp = (Integer) buttonIds.get(i);
				// The Integer is unboxed, so this compares values, not references.
				if (temp == id)
				{
					buttonIds.remove(temp);
					break;
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	protected ImageView addRightButton(int iconId, OnClickListener listener, int id, final int afterId)
	{
		if (captionContainer != null)
		{
			ImageView b = (ImageView) ViewNavigator
					.getInflater()
					.inflate(R.layout.generic_caption_button_with_icon, null)
					.findViewById(R.id.caption_button_icon);
			b.setOnClickListener(listener);
			b.setImageResource(iconId);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT);
			// afterId <= 0 pins the button to the parent's right edge; otherwise it is placed left
			// of afterId. Both branches use the same padding, and without a container the method
			// returns null.
			if (afterId <= 0)
			{
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				b.setPadding(AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen));
			}
			else
			{
				lp.addRule(RelativeLayout.LEFT_OF, afterId);
				b.setPadding(AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen));
			}
			b.setLayoutParams(lp);
			b.setId(id);
			bindEdgeOffset(true, id);
			captionContainer.addView(b);
			buttonIds.add(id);
			return b;
		}
		return null;
	}

	/**
	 * No-op without a caption. For a left button the reported remaining space becomes the start
	 * gap; for a right button it becomes the end gap. Then both gaps are applied.
	 */
	protected void bindEdgeOffset(final boolean rightAligned, final int viewId)
	{
		if (caption == null)
		{
			return;
		}

		captionContainer.addEdgeTarget(new RelativeLayoutEdgeFinder.EdgeTarget()
		{
			@Override
			public boolean isRightAligned()
			{
				return rightAligned;
			}

			@Override
			public int getViewId()
			{
				return viewId;
			}

			@Override
			public void onEdgeReached(int remaining)
			{
				if (!rightAligned)
				{
					captionStartGap = remaining;
				}
				else
				{
					captionEndGap = remaining;
				}

				caption.setExtraPadding(captionStartGap, captionEndGap);
			}
		});
	}

	@SuppressLint("InflateParams")
	protected ImageView addLeftButton(int iconId, OnClickListener listener, int id, final int afterId)
	{
		if (captionContainer != null)
		{
			ImageView b = (ImageView) ViewNavigator
					.getInflater()
					.inflate(R.layout.generic_caption_button_with_icon, null)
					.findViewById(R.id.caption_button_icon);
			b.setOnClickListener(listener);
			b.setImageResource(iconId);
			// Every left button gets this description, not only the back button.
			b.setContentDescription("caption_back");

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT);
			if (afterId <= 0)
			{
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				b.setPadding(AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen));
			}
			else
			{
				lp.addRule(RelativeLayout.RIGHT_OF, afterId);
				b.setPadding(AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen),
						AppResources.getResources().getDimensionPixelSize(R.dimen.gap_screen));
			}
			b.setLayoutParams(lp);
			b.setId(id);
			bindEdgeOffset(false, id);
			captionContainer.addView(b);
			buttonIds.add(id);
			return b;
		}
		return null;
	}

	protected void recycleChildren(ViewGroup v)
	{
		for (int i = 0; i < v.getChildCount(); i++)
		{
			recycleView(v.getChildAt(i));
		}
	}

	/**
	 * Recursion through recycleChildren reaches every descendant. Image views lose their drawable,
	 * and every view loses its background, using setBackground from API 16 and
	 * setBackgroundDrawable below it.
	 */
	@SuppressLint("NewApi")
	protected void recycleView(View v)
	{
		if (v != null)
		{
			if (v instanceof ViewGroup)
			{
				recycleChildren((ViewGroup) v);
			}
			else if (v instanceof ImageView)
			{
				((ImageView) v).setImageDrawable(null);
			}

			if (AppInfo.isApiLevelAtLeast(16))
			{
				v.setBackground(null);
			}
			else
			{
				v.setBackgroundDrawable(null);
			}
		}
	}

	protected OnFocusChangeListener getFocusListener()
	{
		return focusListener;
	}

	/**
	 * Subclasses override this. While it equals defaultInputMode, attach and detach leave the
	 * window's input mode alone.
	 */
	protected int getSoftInputMode()
	{
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
	}

	private int defaultInputMode()
	{
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
	}
}
