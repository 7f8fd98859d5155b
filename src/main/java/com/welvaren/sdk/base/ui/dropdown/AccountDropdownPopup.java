/*
 * Builds a dropdown list that overlays a host FrameLayout and shows or hides it by changing the
 * root view's visibility. The constructor builds a full-size root inside the given container,
 * which holds a white, bordered inner layout with a ListView bound to the adapter, and then hides
 * it. Row clicks go to a PopupItemClickListener that receives this popup. Because the listener can
 * only be set after construction, the initial hide notifies no one, and only later hide and toggle
 * calls reach onHide and onShow.
 */
package com.welvaren.sdk.base.ui.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.ui.dropdown.input.InputFieldBase;
import com.welvaren.sdk.util.common.DeviceUtils;

public class AccountDropdownPopup
{
	private Context context;
	private RelativeLayout root;
	private FrameLayout container;
	private DropdownAdapter adapter;
	/**
	 * Package-private so classes in this package can read or change it; it starts at 0, the first
	 * row, which is what the payment view reads until it changes.
	 */
	int selectedPosition = 0;
	private boolean tablet;

	PopupListener listener;

	public AccountDropdownPopup(Context context, FrameLayout container, DropdownAdapter adapter)
	{
		this.context = context;
		this.container = container;
		this.adapter = adapter;
		buildDropdown();
		// The popup starts hidden, and since no listener exists yet, no onHide callback fires
		// here.
		hide();
	}

	@SuppressWarnings("deprecation")
	private void buildDropdown()
	{
		tablet = DeviceUtils.isTablet(context);
		// This local shadows the field, and the field is assigned only once the inner view is
		// added; hide and isShowing both depend on the field.
		RelativeLayout root = new RelativeLayout(context);
		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		
		RelativeLayout inner = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Moves the list's top edge down by InputFieldBase.baseSpacing plus 14, converted from dp
		// to pixels.
		params.topMargin = UiUtils.dp(InputFieldBase.baseSpacing + 14);
		inner.setLayoutParams(params);

		// Both gradient stops are white, which gives a solid white fill with a 1 dp border in the
		// input field's border color.
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		drawable.setStroke(UiUtils.dp(1.0F), InputFieldBase.borderColor);
		inner.setBackgroundDrawable(drawable);

		int px = UiUtils.dp(1.0F);
		// The 1 dp padding matches the stroke width, so the list draws inside the border instead
		// of over it.
		inner.setPadding(px, px, px, px);

		root.addView(inner);
		this.root = root;
		// The root is attached to the host now and never detached, so from here on visibility
		// alone decides whether the list is on screen.
		container.addView(root);
		
		// ListView

		ListView listView = new ListView(context);
		listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		listView.setDivider(new ColorDrawable(0xffdadada));
		listView.setDividerHeight(UiUtils.dp(1.0F));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFadingEdgeLength(0);
		listView.setScrollingCacheEnabled(false);
		listView.setFooterDividersEnabled(false);
		inner.addView(listView);
		listView.setOnItemClickListener(new PopupItemClickListener(this));
		// With a null adapter the list stays empty; otherwise the adapter is bound and a refresh
		// is forced.
		if (adapter != null) {
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Package-private hook used by PaymentOptionView.setDropdownLayoutParams to resize or
	 * reposition the overlay.
	 */
	void setRootLayoutParams(ViewGroup.LayoutParams layoutParams) {
		this.root.setLayoutParams(layoutParams);
	}

	public void setListener(PopupListener listener)
	{
		this.listener = listener;
	}

	public void hide()
	{
		root.setVisibility(View.GONE);
		// Fires on every call, even when the popup was already hidden.
		if (listener != null) listener.onHide();
	}
	
	public void toggle() {
		if (isShowing()) {
			hide();
		} else {
			// This branch is the only place the popup becomes visible, and onShow is sent just
			// after.
			root.setVisibility(View.VISIBLE);
			if (listener != null) listener.onShow();
		}
	}

	public boolean isShowing()
	{
		// The null check guards against calls made before the root exists.
		return root != null && root.getVisibility() == View.VISIBLE;
	}
}
