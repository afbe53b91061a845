/*
 * Alipay's PayTask.payV2 blocks, so it runs on a new thread and its result is posted to the main
 * looper before the broadcast goes out. For WeChat only the launch happens here: a missing app or
 * a failed send broadcasts failure at once, while a successful launch broadcasts nothing from this
 * class.
 */
package com.android.sl.restaurant.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.sl.restaurant.model.response.WXPay;
import com.android.sl.restaurant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Starts an Alipay or WeChat payment. The outcome is broadcast as "action.RechargeSucceed" or
 * "action.RechargeFail" (GoodsOrderActivity listens for both).
 */
public class SlPayUtils {

    /**
     * Used to build the WeChat API, show toasts and send the result broadcasts.
     */
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SlPayUtils(Context context) {
        mContext = context;
    }

    //支付宝: 在子线程调起支付, 回到主线程广播结果, "9000"为支付成功
    public void payZhifubao(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mContext).payV2(orderInfo, true);
                // Any other resultStatus, including a missing one, counts as failure.
                final boolean succeed = "9000".equals(result.get("resultStatus"));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendResult(succeed);
                    }
                });
            }
        }).start();
    }

    //微信: 调起微信后, 结果由微信回调的WXPayEntryActivity广播
    public void doPayWXZm(WXPay.result wxPay) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WXEntryActivity.APP_ID);
        // The app id is registered with WeChat before any request is sent.
        api.registerApp(WXEntryActivity.APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
            sendResult(false);
            return;
        }
        PayReq req = new PayReq();
        req.appId = wxPay.appid;
        req.partnerId = wxPay.partnerid;
        req.prepayId = wxPay.prepayid;
        req.nonceStr = wxPay.noncestr;
        req.timeStamp = wxPay.timestamp;
        // WeChat pay expects this fixed package value, not a value from the server response.
        req.packageValue = "Sign=WXPay";
        req.sign = wxPay.sign;
        // true only means the request was handed to WeChat; a false return is the only failure
        // reported from here.
        if (!api.sendReq(req)) {
            sendResult(false);
        }
    }

    private void sendResult(boolean succeed) {
        // Both actions go out with no extras, so receivers learn only success or failure.
        mContext.sendBroadcast(new Intent(succeed ? "action.RechargeSucceed" : "action.RechargeFail"));
    }
}
