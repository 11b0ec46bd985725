package com.dalrerio.sanguo777;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** UC pay's other answers, from a shadow of pay that lies among the tests alone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayAnswersTest.Pay.class)
public class PayAnswersTest {
    @Implements(UCGameSDK.class)
    public static class Pay {
        static int answer;

        @Implementation
        protected void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener) {
            listener.callback(answer, answer == 0 ? new OrderInfo() : null);
        }
    }

    @Test
    public void rechargeAnswersLuaForEachPayCode() {
        Robolectric.buildActivity(Sanguo777.class).setup();
        Pay.answer = -10;
        Sanguo777.staticRecharge(Sanguo777Test.ORDER, 3);
        assertEquals(Arrays.asList("call 3 no_init", "release 3"), Sanguo777Test.logs("LuaBridge"));
        Pay.answer = 0;
        Sanguo777.staticRecharge(Sanguo777Test.ORDER, 4);
        assertEquals(Arrays.asList("call 3 no_init", "release 3", "call 4 success", "release 4"),
                Sanguo777Test.logs("LuaBridge"));
    }
}
