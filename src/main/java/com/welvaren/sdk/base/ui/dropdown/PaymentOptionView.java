/*
 * Builds a payment-option picker: a bordered vertical box around the inherited input field plus an
 * AccountDropdownPopup that is attached to a separate host layout. The constructor builds
 * everything, but the box appears only after attach adds it to the parent. The field's arrow
 * button opens and closes the popup, and the popup's show and hide callbacks swap the arrow
 * between up and down images. Text changes and item clicks are passed on to the
 * PaymentOptionListener, which is looked up at call time, so it can be set after construction.
 * getText and getSelectedId read the adapter row at the popup's selected position.
 */
package com.welvaren.sdk.base.ui.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.adapter.PayOptionAdapter;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.model.PayOption;
import com.welvaren.sdk.util.common.DeviceUtils;

public class PaymentOptionView extends BaseInputView
{
	private ViewGroup parent;
	private FrameLayout host;

	private LinearLayout container;

	AccountDropdownPopup dropdown;
	private DropdownAdapter adapter;

	PaymentOptionListener listener;

	public PaymentOptionView(Context context, DropdownAdapter adapter, ViewGroup parent, FrameLayout host)
	{
		super(context);
		// This sets the inherited context before buildLayout runs, because every view created
		// there needs it.
		this.context = context;
		this.adapter = adapter;
		this.parent = parent;
		this.host = host;

		buildLayout();
	}

	@Override
	public void attach()
	{
		// Adds the box to the parent; calling it a second time would fail because the view already
		// has a parent.
		parent.addView(container);
	}

	public void setContainerLayoutParams(ViewGroup.LayoutParams layoutParams)
	{
		container.setLayoutParams(layoutParams);
	}

	public void setListener(PaymentOptionListener listener)
	{
		this.listener = listener;
	}

	/**
	 * With a PayOptionAdapter this returns the name of the selected option, not the box contents.
	 * With an empty list it gives the box contents, empty as nothing was picked.
	 */
	@Override
	public String getText()
	{
		String text = "";
		if (adapter instanceof PayOptionAdapter && adapter.getCount() > 0) {
			// The dropdown is created in buildLayout during construction, so it is non-null
			// whenever this runs.
			text = ((PayOption) adapter.getItem(dropdown.getSelectedPosition())).getName();
		} else {
			text = inputField.editText.getText().toString();
		}
		return text;
	}

	/**
	 * 设置自定义下拉框的布局参数
	 * @param layoutParams
	 */
	public void setDropdownLayoutParams(ViewGroup.LayoutParams layoutParams) {
		dropdown.setRootLayoutParams(layoutParams);
	}

	public void buildLayout()
	{
		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);

		// Transparent fill with 3 dp rounded corners and a 1 dp outline in a fixed ARGB color.
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.TRANSPARENT, Color.TRANSPARENT});
		drawable.setCornerRadius(UiUtils.dp(3.0F));
		drawable.setStroke(UiUtils.dp(1.0F), -12888163);
		root.setBackgroundDrawable(drawable);

		container = root;

		// Text box
		inputField.editText.setFocusable(false);
		inputField.editText.setTextColor(Color.BLACK);
		inputField.editText.setGravity(Gravity.CENTER);
		// Phones get a fixed 14 dp size converted to pixels, while tablets keep the field's
		// default size.
		if (!DeviceUtils.isTablet(context)) {
			inputField.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(14.0F));
		}
		inputField.editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s) {
				if (listener != null) {
					// Runs after every change, including programmatic setText calls, and sends the
					// full new text.
					listener.onTextChanged(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
		});
		inputField.label.setVisibility(View.GONE);
		inputField.arrowButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// If the popup is showing it is closed; otherwise toggle opens it, so
				// onDropdownShown fires only when the popup opens.
				if (dropdown.isShowing()) {
					dropdown.hide();
				} else {
					dropdown.toggle();
					if (listener != null) {
						listener.onDropdownShown();
					}
				}
			}
		});
		InputFilter[] filters = new InputFilter[1];
		// Limits the text to 50 characters and replaces any filters that were set on the field
		// earlier.
		filters[0] = new InputFilter.LengthFilter(50);
		inputField.editText.setFilters(filters);

		root.addView(inputField.container);

		// The popup goes into host rather than this box, so it can draw over views outside the
		// box.
		dropdown = new AccountDropdownPopup(context, host, adapter);
		// The popup's constructor already hid it before this listener was set, so the arrow's
		// first image comes from the field itself, not from onHide.
		dropdown.setListener(new PopupListener(){
			@Override
			public void onAdapterItemClick(int position) {
				if (listener != null) {
					listener.onAdapterItemClick(position);
				}

			}

			@Override
			public void onHide() {
				inputField.arrowButton.setImageDrawable(inputField.arrowDownDrawable);
			}

			@Override
			public void onShow() {
				inputField.arrowButton.setImageDrawable(inputField.arrowUpDrawable);
			}

		});
	}

	/**
	 * 获取当前选中项的ID
	 * @return
	 */
	public String getSelectedId() {
		String id = "";
		// Returns an empty string when the adapter is not a PayOptionAdapter or has no rows.
		if (adapter instanceof PayOptionAdapter && adapter.getCount() > 0) {
			id=  ((PayOption) adapter.getItem(dropdown.getSelectedPosition())).getId();
		}
		return id;
	}

	/**
	 * 隐藏下拉列表
	 * @return
	 */
	public boolean dismissDropdown() {
		// Returns true only if the popup was open and this call closed it, and false if there was
		// nothing to close.
		boolean isShowing = false;
		if (dropdown.isShowing()) {
			dropdown.hide();
			isShowing = true;
		}
		return isShowing;
	}
}
