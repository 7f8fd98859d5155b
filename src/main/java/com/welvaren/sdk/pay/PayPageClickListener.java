/*
 * Handles every click in the pay dialog by comparing the clicked view with the buttons PayDialog
 * exposes. It keeps the dialog's state in PayDialog's fields: payType, amount, cardAmount and
 * minAmount. Payment-method buttons record the chosen page as payType and switch to that page.
 * Amount submit buttons check the typed value with isAmountValid against per-flow limits before
 * moving on. For four pay types the confirm button keeps a valid input; otherwise it backs out and
 * clears payType. Two buttons open signed web pages in a WebViewDialog, and any other view is
 * checked against the quick-amount options.
 */
package com.welvaren.sdk.pay;

import android.view.View;

import com.welvaren.net.WelvarenLanguage;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ResourceStrings;
import com.welvaren.sdk.SdkUrls;
import com.welvaren.sdk.SignUtils;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.ResourceLoader;
import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.sdk.util.AppLog;

/**
 * Holds no state of its own beyond the dialog it reads and writes.
 */
class PayPageClickListener implements View.OnClickListener {

    final PayDialog page;

    PayPageClickListener(PayDialog page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {

        // Views are compared by reference, so only the exact button object matches, and the first
        // matching branch wins.
        if (v == page.walletButton) {
            // payType stores the page id itself, which the confirm branch later compares against
            // the page ids.
            page.payType = page.walletPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.walletPage);
        } else if (v == page.cardButton) {
            page.payType = page.cardPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.cardPage);
        } else if (v == page.hongKongButton) {
            page.payType = page.hongKongPage;
            if (page.pageSwitcher != null) {
                page.pageSwitcher.showPage(page.payType);
            }
        } else if (v == page.bankButton) {
            page.payType = page.bankPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.bankPage);
        } else if (v == page.storeButton) {
            page.payType = page.storePage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.storePage);
        } else if (v == page.smsButton) {
            page.payType = page.smsPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.smsPage);
        } else if (v == page.pointCardButton) {
            page.payType = page.pointCardPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.pointCardPage);
        } else if (v == page.voucherButton) {
            page.payType = page.voucherPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.voucherPage);
        } else if (v == page.unionPayButton) {

            // When region is "4" the union pay button opens unionPayPage, otherwise
            // localUnionPayPage. Confirm treats both pages alike.
            if ("4".equals(WelvarenSDK.region)) {
                page.payType = page.unionPayPage;
                if (page.pageSwitcher != null)
                    page.pageSwitcher.showPage(page.unionPayPage);
            } else {
                page.payType = page.localUnionPayPage;
                if (page.pageSwitcher != null)
                    page.pageSwitcher.showPage(page.localUnionPayPage);
            }

        } else if (v == page.transferButton) {
            page.payType = page.transferPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.transferPage);
        } else if (v == page.prepaidButton) {
            page.payType = page.prepaidPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.prepaidPage);

        } else if (v == page.carrierButton) {
            page.payType = page.carrierPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.carrierPage);
        } else if (v == page.confirmButton) {// 点击了确定按钮。
            // For m18, easy card, union pay and phone billing, a valid input leaves payType and
            // the visible page unchanged; any other outcome backs out.
            if (page.payType == page.m18Page) {
                if (page.isInputReady() && page.m18InputView.isValid()) {

                } else {
                    // closeOnCancel decides between closing the dialog and returning to the select
                    // page. Either way, payType is reset to 0 below.
                    if (!page.closeOnCancel) {
                        if (page.pageSwitcher != null)
                            page.pageSwitcher.showPage(page.selectPage);
                    }else{
                        page.dismissPage();
                    }
                    //用户临时取消了充值，则将支付类型清空
                    page.payType = 0;
                }
            } else if (page.payType == page.easyCardPage) {
                if (page.isInputReady() && page.easyCardInputView.isValid()) {

                } else {
                    if (!page.closeOnCancel) {
                        if (page.pageSwitcher != null)
                            page.pageSwitcher.showPage(page.selectPage);
                    }else{
                        page.dismissPage();
                    }
                    //用户临时取消了充值，则将支付类型清空
                    page.payType = 0;
                }
            } else if (page.payType == page.unionPayPage || page.payType == page.localUnionPayPage) {
                if (page.unionPayInputView.isValid()) {

                } else {
                    if (!page.closeOnCancel) {
                        if (page.pageSwitcher != null)
                            page.pageSwitcher.showPage(page.selectPage);
                    }else{
                        page.dismissPage();
                    }
                    //用户临时取消了充值，则将支付类型清空
                    page.payType = 0;
                }
            } else if (page.payType == page.phoneBillingPage) {
                if (page.phoneBillingInputView.isValid()) {

                } else {
                    if (!page.closeOnCancel) {
                        if (page.pageSwitcher != null)
                            page.pageSwitcher.showPage(page.selectPage);
                    }else{
                        page.dismissPage();
                    }
                    //用户临时取消了充值，则将支付类型清空
                    page.payType = 0;
                }
            } else {

                // Every other pay type backs out whenever confirm is pressed.
                if (page.closeOnCancel) {
                    page.dismissPage();
                } else if (page.pageSwitcher != null) {
                    page.pageSwitcher.showPage(page.selectPage);
                }
                //用户临时取消了充值，则将支付类型清空
                page.payType = 0;

            }

        } else if (v == page.amountCancelButton) {// 点击了取消按钮
            // Returns to the select page without resetting payType, unlike the confirm branch.
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.selectPage);
        } else if (v == page.selectCancelButton) {// 点击了取消按钮
            page.pageSwitcher.showPage(page.exitPage);
        } else if (v == page.backButton) {// 点击返回按钮
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.startPage);
        } else if (v == page.easyCardButton) {
            page.payType = page.easyCardPage;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.easyCardPage);
        } else if (v == page.m18Button) {
            page.payType = page.m18Page;
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.m18Page);
        } else if (v == page.amountBackButton) { // 点击了返回按钮
            if (page.pageSwitcher != null)
                page.pageSwitcher.showPage(page.amountSelectPage);
        } else if (v == page.largeAmountSubmitButton) {
            String inputStr = page.amountInput.getText().toString();
            // Large amounts use fixed limits of "30" and "200000" instead of minAmount.
            if (page.isAmountValid(inputStr, "30", "200000")) {
                page.amount = page.amountInput.getText().toString();
                if (page.pageSwitcher != null)
                    page.pageSwitcher.showPage(page.largeAmountPage);
            }
        } else if (v == page.amountSubmitButton) {
            String inputStr = page.amountInput.getText().toString();
            // The amount is stored and the page advanced only when the text passes validation;
            // otherwise nothing changes here.
            if (page.isAmountValid(inputStr, page.minAmount, "100000")) {
                page.amount = page.amountInput.getText().toString();
                if (page.pageSwitcher != null)
                    page.pageSwitcher.showPage(page.amountConfirmPage);
            }
        } else if (v == page.nextButton) {// 点击了下一步
            // A missing amount field is treated as "0", which must then pass the same check.
            page.amount = page.amountInput != null ? page.amountInput.getText().toString() : "0";
            // Only unionPayPage uses the dialog's maxAmount. Every other type, including
            // localUnionPayPage, is capped at "100000".
            if (page.payType != page.unionPayPage) {
                if (page.isAmountValid(page.amount, page.minAmount, "100000")) {
                    if (page.pageSwitcher != null)
                        page.pageSwitcher.showPage(page.nextPage);
                }
            } else {
                if (page.isAmountValid(page.amount, page.minAmount, page.maxAmount)) {
                    if (page.pageSwitcher != null)
                        page.pageSwitcher.showPage(page.nextPage);
                }
            }
        } else if (v == page.customAmountButton) {// 点击了自定义按钮
            String inputStr = page.amountInput.getText().toString();
            if (page.isAmountValid(inputStr, page.minAmount, "100000")) {
                page.amount = page.amountInput.getText().toString();
                if (page.pageSwitcher != null)
                    page.pageSwitcher.showPage(page.customAmountPage);
            }
        } else if (v == page.pointCardSubmitButton) {
            String str = page.cardAmountInput.getText().toString();
            // Point cards check cardAmountInput rather than amountInput, but store the result in
            // amount.
            if (page.isAmountValid(str, page.minAmount, "100000")) {
                page.amount = page.cardAmountInput.getText().toString();
                if (page.pageSwitcher != null)
                    page.pageSwitcher.showPage(page.pointCardConfirmPage);
            }
        } else if (v == page.getPointsButton) {
            String url = SdkUrls.webBaseUrl + "pay";
            // 創建HTTP請求參數
            WelvarenParameters params = new WelvarenParameters();
            LoginManager.getInstance();
            LoginManager.paramsHelper.addCommonParameters(params);
            params.add("oauth_token", LoginManager.getInstance().getUserInfo().token);
            // SignUtils.encodeParams builds the query string from the common parameters plus the
            // user's oauth token, and it is appended after "?".
            String result = SignUtils.encodeParams(params);

            String webUrl = url + "?" + result;

            WebViewDialog.show(page.activity, webUrl, ResourceStrings.getString("獲取豆點"),
                    null);
        } else if (v == page.customerServiceButton) {

            // 創建HTTP請求地址
            String url = SdkUrls.webBaseUrl + "help/question/add_question";
            // 創建HTTP請求參數
            WelvarenParameters params = new WelvarenParameters();
            LoginManager.getInstance();
            LoginManager.paramsHelper.addCommonParameters(params);
            params.add("oauth_token", LoginManager.getInstance().getUserInfo().token);
            // Same query as the points page, with the current locale added as spec_lang.
            params.add("spec_lang", WelvarenLanguage.getLocale());
            String result = SignUtils.encodeParams(params);

            String webUrl = url + "?" + result;

            WebViewDialog.show(page.activity, webUrl, ResourceStrings.getString("聯繫客服"),
                    null);

        } else if (v == page.phoneBillingButton) {
            page.payType = page.phoneBillingPage;
            page.pageSwitcher.showPage(page.phoneBillingPage);
        } else if (v == page.channelSubmitButton) {
            String inputStr = page.amountInput.getText().toString();
            // The limits are the selected channel's min and max money strings, so they differ from
            // channel to channel.
            if (page.isAmountValid(inputStr, page.selectedChannel.getMinMoney(), page.selectedChannel.getMaxMoney())) {
                page.amount = inputStr;
                if (page.pageSwitcher != null)
                    page.pageSwitcher.showPage(page.channelConfirmPage);
            }
        } else if (v == page.returnButton) {
            if (page.pageSwitcher != null) {
                page.pageSwitcher.showPage(page.returnPage);
            }
        } else {
            // 快速充值金额按鈕
            if (page.amountOptions != null) {
                // Every option is repainted on each click: the clicked one gets btnSelect.png and
                // all others get btnNoSelect.png, so only the clicked option is highlighted.
                for (int i = 0; i < page.amountOptions.length; ++i) {
                    if (v == page.amountOptions[i].button) {
                        // 更改背景
                        page.amountOptions[i].button.setBackgroundDrawable(ResourceLoader
                                .getDrawable("btnSelect.png"));

                        String amountText = page.amountOptions[i].button.getText().toString();
                        // Point cards write to cardAmountInput and are priced in "PLAT_MONEY".
                        // Union pay is priced in the currency mapped to its product id. All other
                        // types write amountInput and are priced only when CurrencyInfo.current is
                        // set.
                        if (page.payType == page.pointCardPage) {
                            page.cardAmountInput.setText(amountText);
                            page.cardAmount = amountText;
                            page.updatePrice(page.cardAmount, "PLAT_MONEY");

                        } else if (page.payType == page.unionPayPage) {

                            // Without a product id, the union pay amount and field are left
                            // untouched.
                            if (!AppLog.isEmpty(page.unionPayInputView.getProductId())) {
                                String productId = page.unionPayInputView.getProductId();
                                page.amount = amountText;
                                page.amountInput.setText(amountText);
                                String currencyCode = (String) PayConfig.currencyMap
                                        .get(productId);
                                page.updatePrice(page.amount, currencyCode);
                            }
                            // Runs even without a product id, so the first option's text becomes
                            // the minimum. For example, options "100" and "500" make minAmount
                            // "100" for the next button's check.
                            page.minAmount = page.amountOptions[0].button.getText().toString();
                        } else {
                            page.amountInput.setText(amountText);
                            page.amount = amountText;

                            if (CurrencyInfo.current != null) {
                                page.updatePrice(page.amount, CurrencyInfo.current.currencyCode);
                            }
                        }

                    } else {
                        page.amountOptions[i].button.setBackgroundDrawable(ResourceLoader
                                .getDrawable("btnNoSelect.png"));
                    }
                }
            }
        }

    }
}
