package com.android.sl.restaurant.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat answers a payment here. WXEntryActivity's handler takes the intent; the result goes on
 * to the order screen as a broadcast.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            intent.setAction(resp.errCode == BaseResp.ErrCode.ERR_OK ? "action.RechargeSucceed" : "action.RechargeFail");
            sendBroadcast(intent);
        }
        finish();
    }

}
