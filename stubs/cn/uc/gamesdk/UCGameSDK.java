// Stand-in for UC's game SDK, a sign-in and billing service that no registry serves. It signs in
// with a new session id at each login, takes no money (payment and point charge answer -500, the
// player left, with no order; -10 before initSDK), shows a plain "UC" float button and asks the
// player before exit. It logs what the game hands it under the tag UCGameSDK.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class UCGameSDK {
    private static final UCGameSDK SDK = new UCGameSDK();
    private UCOrientation orientation;
    private UCLoginFaceType loginFace;
    private GameParamInfo gameParams;
    private String sid;
    private TextView floatButton;

    public static UCGameSDK defaultSDK() {
        return SDK;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setLoginUISwitch(UCLoginFaceType loginFace) {
        this.loginFace = loginFace;
    }

    public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParams,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        this.gameParams = gameParams;
        Log.i("UCGameSDK", "init " + gameParams + " " + orientation + " " + loginFace);
        listener.callback(0, "init");
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        if (gameParams == null) {
            listener.callback(-10, "no init");
            return;
        }
        sid = UUID.randomUUID().toString();
        listener.callback(0, "login");
    }

    public String getSid() {
        return sid;
    }

    public void uPointCharge(Activity activity, int serverId, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.i("UCGameSDK", "point charge server " + serverId);
        listener.callback(gameParams == null ? -10 : -500, null);
    }

    public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.i("UCGameSDK", "pay " + payment);
        listener.callback(gameParams == null ? -10 : -500, null);
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        check(listener);
        if (sid == null) {
            throw new UCFloatButtonCreateException();
        }
        destoryFloatButton(activity);
        floatButton = new TextView(activity);
        floatButton.setText("UC");
        floatButton.setTextColor(Color.WHITE);
        floatButton.setBackgroundColor(Color.rgb(255, 102, 0));
    }

    public void showFloatButton(Activity activity, int x, int y, boolean visible) {
        if (visible && floatButton != null && floatButton.getParent() == null) {
            floatButton.setX(x);
            floatButton.setY(y);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatButton,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void destoryFloatButton(Activity activity) {
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
    }

    public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.callback(-702, "exit"))
                .setNegativeButton("Continue", (dialog, which) -> listener.callback(-703, "continue"))
                .show();
    }

    private static void check(Object listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
    }
}
