/*
 * Handles the reply to PayOrderManager's order request. A code of "0" with a non-empty result
 * opens an SMS compose screen addressed to the returned phone number with the returned text
 * prefilled. Any other code shows a toast with the code and result. Parse errors and network
 * failures also end in a toast, and each path dismisses the loading dialog when one is present.
 */
package com.welvaren.sdk.pay.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welvaren.sdk.base.ui.LoadingDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class SmsRequestCallback extends RequestCallBack<String> {
    final Context context;

    final LoadingDialog loadingDialog;

    final PayOrderManager owner;

    SmsRequestCallback(PayOrderManager owner, LoadingDialog loadingDialog, Context context) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
        this.context = context;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so it closes even if parsing throws.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        String resultStr = responseInfo.result;
        try {
            JSONObject json = new JSONObject(resultStr);
            String code = json.getString("code");
            // A missing code or result key throws JSONException, which lands in the catch below.
            // The result must also be a JSON object for the next line.
            if ("0".equals(code) && !"".equals(json.getString("result"))) {

                json = json.getJSONObject("result");
                String smsText = json.getString("sms_text");
                String phoneNumber = json.getString("phone_number");
                // The smsto: URI with ACTION_SENDTO addresses the compose screen to phoneNumber,
                // and the sms_body extra prefills the message.
                Uri uri = Uri.parse("smsto:" + phoneNumber);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", smsText);
                context.startActivity(intent);
            } else {
                // A non-zero code, or "0" with an empty result, is shown to the user as raw text.
                String msg = "code=" + json.getString("code") + " result=" + json.getString("result");
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The message text comes straight from the HTTP library's failure callback.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
