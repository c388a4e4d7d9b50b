/*
 * Turns a network reply into a call on the subclass or an in-app prompt. onSuccess(key, data)
 * decrypts the body with AesUtil when a key is present, then onSuccess(data) parses it with
 * ApiResponseParser. Result code 0 goes to success; any other code goes first to cError and then
 * to onError. onError opens a PopupActivity on the top activity for codes 168, 169 and 170 and
 * ignores the rest. Exceptions are caught at each step, so a failure never reaches the network
 * caller.
 */
package app.api.parse;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.jalvedex.video.nav.PopupActivity;
import com.jalvedex.video.nav.PopupActivity.PopType;
import com.jalvedex.video.main.app.VideoApplication;

import app.net.ResponseCallback;
import app.util2.AesUtil;

public abstract class BaseResponseCallback  implements ResponseCallback {

    @Override
    public void onFinshed() {

    }

    @Override
    public void onStart() {

    }

    private void savaToken(ApiResult result){

    }

    /**
     * All three handled codes start the popup with request code 2048, so only the PopType tells
     * the results apart. Codes 169 and 170 put their text under start_act_data_one, and code 168
     * under start_act_data_two. Any exception while building or starting the popup is dropped
     * silently.
     */
    @Override
    public void onError(int code, String message) {
        Bundle bundle;
        Activity act;
        PopType pt = null;
        try {
            switch (code) {
                /**	余额不足 */
                case 169:
                    bundle = new Bundle();
                    bundle.putString("start_act_data_one","Only sufficient balance \n can make this");
                    act = VideoApplication.getInstance().getTopActivity();
                    pt = PopType.RechargeDimond;
                    PopupActivity.startForResultWithArgs(act, pt, bundle, 2048);
                    break;

                /** 非VIP用户 */
                case 168:
                    bundle = new Bundle();
                    bundle.putString("start_act_data_two","Only VIP users can do this job");
                    act = VideoApplication.getInstance().getTopActivity();
                    pt = PopType.RechargeVIP;
                    PopupActivity.startForResultWithArgs(act, pt, bundle, 2048);
                    break;
                case 170:/**金币不足*/
                    bundle = new Bundle();
                    bundle.putString("start_act_data_one","Only sufficient balance \n can make this");
                    act = VideoApplication.getInstance().getTopActivity();
                    pt = PopType.RechargeCoin;
                    PopupActivity.startForResultWithArgs(act, pt, bundle, 2048);
                    break;
            }
        }catch (Exception e){}
    }

    /**
     * A null or empty key passes data through unchanged. If decryption throws, the stack trace is
     * printed and neither success nor onError runs.
     */
    @Override
    public void onSuccess(String key, String data) {
        try {
            if(key != null && key.length() > 0) {
                data = AesUtil.decryptWithDefaultKey(data, key);
                Log.d("cnet_d",data);
            }
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSuccess(String data)
    {
        try {
            ApiResult result = ApiResponseParser.getResult(data);
            if(result == null) return;
            savaToken(result);
            // The raw data string, not the parsed ApiResult, is handed to success. On a nonzero
            // code, cError sees both the result and the raw string before onError may open a
            // popup.
            if(result.getCode() == 0) {
                success(data);
            } else {
                cError(result, data);
                onError(result.getCode(), result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理特自定义错误
     * */
    public void cError(ApiResult result , String data){

    }
    //返回成功的数据
    public abstract void success(String data);
}
