/*
 * Handles the minus button of the pay dialog. It works out a starting amount from the amount
 * field, passes it with "10" to DecimalUtil.subtract, and writes the result back. It then
 * refreshes the price and the amount buttons through PayDialog.
 */
package com.welvaren.sdk.pay;

import android.view.View;

import com.welvaren.sdk.base.permission.DecimalUtil;
import com.welvaren.sdk.base.ui.LongClickButton;

class MinAmountClickListener implements View.OnClickListener {

    final LongClickButton minusButton ;
    final PayDialog payPage;

    MinAmountClickListener(PayDialog payDialog , LongClickButton button) {
        this.payPage = payDialog;
        this.minusButton = button;
    }

    @Override
    public void onClick(View v) {

        String originalAmount = "";
        // An empty field, or a value below minAmount, starts from minAmount: with a minimum of
        // "30" and "20" typed, the start is "30". Non-numeric text makes parseDouble throw, and
        // nothing here catches it.
        if ("".equals(payPage.amountInput.getText().toString())) {

            originalAmount = payPage.minAmount;
        } else {
            if (Double.parseDouble(payPage.amountInput.getText().toString()) < Double
                    .parseDouble(payPage.minAmount)) {
                originalAmount = payPage.minAmount;
            } else {
                minusButton.setTextColor(0xFF3B579D);
                minusButton.setEnabled(true);
                // The value goes through double and back, so "50" becomes "50.0" before the
                // subtraction.
                originalAmount = String.valueOf(Double
                        .parseDouble(payPage.amountInput.getText()
                                .toString()));

            }
        }

        // 減法
        String sub = DecimalUtil.subtract(originalAmount, "10");
        payPage.amountInput.setText(sub);
        payPage.updatePrice(payPage.amountInput.getText().toString(),
                (String) PayConfig.currencyMap.get(PayDialog.selectedProductId));
        payPage.refreshAmountButtons(payPage.amountInput.getText().toString());
    }
}
