/*
 * Builds one row of the history list: a row-height FrameLayout with the user name on the left and
 * a delete button on the right. The container and the button both carry this holder as their tag,
 * so UserItemClickListener and DeleteUserClickListener read user from it when tapped. The user
 * field starts null and must be set before either is tapped.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.widget.input.InputField;

class UserItemHolder {
    final BaseLoginView loginView;
    UserRecord user;
    final FrameLayout container;
    final TextView nameView;
    final ImageButton deleteButton;

    UserItemHolder(BaseLoginView view, Context context) {
        this.loginView = view;
        this.user = null;
        this.container = new FrameLayout(context);
        this.container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dp(InputField.ROW_HEIGHT)));
        this.container.setBackgroundDrawable(DensityUtil.stateDrawable(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(-1118482)));
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params.leftMargin = DensityUtil.dp(15.0f);
        tv.setLayoutParams(params);
        // The size is already in pixels from DensityUtil.dp, so it is applied as pixels to avoid
        // scaling it a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(16.0f));
        tv.setTextColor(-14737633);
        tv.setText("UserName");
        this.nameView = tv;
        this.container.addView(this.nameView);
        this.container.setOnClickListener(this.loginView.userItemClickListener);
        this.container.setTag(this);
        int padding = DensityUtil.dp(15.0f);
        ImageButton delUser = new ImageButton(context);
        // The icon area is 10dp, and padding of 15dp on each side enlarges the touch target to
        // 40dp square.
        FrameLayout.LayoutParams deleteParams = new FrameLayout.LayoutParams(DensityUtil.dp(10.0f) + padding + padding, DensityUtil.dp(10.0f) + padding + padding);
        // Subtracting the padding from 23dp gives an 8dp margin, so the icon itself sits 23dp from
        // the right edge.
        deleteParams.rightMargin = DensityUtil.dp(23.0f) - padding;
        deleteParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        delUser.setLayoutParams(deleteParams);
        // With no background, only the state drawable built from the view's delete icons is shown.
        delUser.setBackgroundDrawable(null);
        delUser.setScaleType(ImageView.ScaleType.FIT_XY);
        delUser.setImageDrawable(DensityUtil.stateDrawable(this.loginView.deleteIcon, this.loginView.deleteIconPressed));
        delUser.setPadding(padding, padding, padding, padding);
        this.deleteButton = delUser;
        this.deleteButton.setTag(this);
        this.container.addView(this.deleteButton);
        this.deleteButton.setOnClickListener(this.loginView.deleteUserClickListener);
    }
}
