/*
 * Lowers the amount in the pay dialog by 10 on each click, never going below the dialog's minimum.
 * It writes the new value back to the input field, refreshes the shown price in the selected
 * product's currency, and stores the amount on the dialog. The held button's enabled state and
 * color are set from the amount read before the subtraction, not after it.
 */
package com.welvaren.sdk.pay;

import android.graphics.Color;
import android.view.View;

import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.permission.DecimalUtil;
import com.welvaren.sdk.base.ui.LongClickButton;

class AmountClickListener implements View.OnClickListener {
    final LongClickButton minusButton;

    final PayDialog dialog;

    AmountClickListener(PayDialog dialog, LongClickButton minusButton) {
        this.dialog = dialog;
        this.minusButton = minusButton;
    }

    @Override
    public void onClick(View v) {
        String currentAmount;
        // Empty input counts as the minimum amount, and the button state is left as it is.
        if ("".equals(this.dialog.amountInput.getText().toString())) {
            currentAmount = this.dialog.minAmount;
        } else if (Double.parseDouble(this.dialog.amountInput.getText()
                .toString()) <= Double.parseDouble(this.dialog.minAmount)) {
            currentAmount = this.dialog.minAmount;
            // At or below the minimum the button is disabled and shown in gray.
            this.minusButton.setTextColor(Color.GRAY);
            this.minusButton.setEnabled(false);
        } else {
            this.minusButton.setTextColor(BaseLoginView.themeColor);
            this.minusButton.setEnabled(true);
            // Parsing and re-stringifying normalizes the text, so an entry of "50" becomes "50.0"
            // before the subtraction.
            currentAmount = String.valueOf(Double.parseDouble(this.dialog.amountInput.getText()
                    .toString()));
        }
        // Example with minimum "10": an input of 25 gives 15, which is kept. An input of 15 gives
        // 5, which is below the minimum, so the else branch writes 10 instead.
        String billNum = DecimalUtil.subtract(currentAmount, "10");
        // The amount never goes below the minimum amount
        if (Double.parseDouble(billNum) >= Double.parseDouble(this.dialog.minAmount)) {
            this.dialog.amountInput.setText(billNum);
            this.dialog.updatePrice(this.dialog.amountInput.getText().toString(),
                    (String) PayConfig.currencyMap.get(PayDialog.selectedProductId));
            this.dialog.setAmount(billNum);
        } else {
            this.dialog.amountInput.setText(this.dialog.minAmount);
            this.dialog.updatePrice(
                    this.dialog.minAmount,
                    (String) PayConfig.currencyMap.get(PayDialog.selectedProductId)
            );
            this.dialog.setAmount(this.dialog.minAmount);
        }
    }
}
