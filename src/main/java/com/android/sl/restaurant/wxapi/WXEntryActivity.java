/*
 * Receives callbacks from the WeChat SDK: onCreate builds an IWXAPI for APP_ID and hands it the
 * launching intent, which routes the result to onReq or onResp on this activity. onNewIntent
 * repeats that for intents delivered to an already running instance. onResp inspects the error
 * code and finishes the activity whatever the outcome.
 */
package com.android.sl.restaurant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements
        IWXAPIEventHandler {

    public final static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";
    private final String TAG = this.getClass().getSimpleName();
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, APP_ID);
        mApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are accepted and ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
//                用户拒绝授权
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
//                用户取消
                break;
            case BaseResp.ErrCode.ERR_OK:
//                用户同意
                SendAuth.Resp mResp = (SendAuth.Resp) resp;
                if (mResp == null) break;
                String code = mResp.code;
                break;
            default:
                break;
        }
        // Runs for every error code, so the activity closes after any single response.
        finish();
    }

}
