/*
 * Shadows UCGameSDK's login and pay so that they answer with whatever code a test puts in
 * Sdk.answer. This reaches paths in Sanguo777 that the stub's fixed -500 and -10 never take. Each
 * test sets up the activity, sets the code, then calls Sanguo777 and reads Lua's messages through
 * Sanguo777Test.logs.
 */
package com.dalrerio.sanguo777;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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

/** UC's other answers to login and pay, from a shadow of the SDK that lies among the tests alone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkAnswersTest.Sdk.class)
public class SdkAnswersTest {
    /**
     * initSDK and every other method still run from the stub, so setup logs init as usual.
     */
    @Implements(UCGameSDK.class)
    public static class Sdk {
        static int answer;

        @Implementation
        protected void login(Activity activity, UCCallbackListener<String> listener) {
            listener.callback(answer, null);
        }

        @Implementation
        protected void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener) {
            // Only code 0 comes with an order, and that order is an empty one.
            listener.callback(answer, answer == 0 ? new OrderInfo() : null);
        }
    }

    @Test
    public void rechargeAnswersLuaForEachPayCode() {
        Robolectric.buildActivity(Sanguo777.class).setup();
        Sdk.answer = -10;
        Sanguo777.staticRecharge(Sanguo777Test.ORDER, 3);
        assertEquals(Arrays.asList("call 3 no_init", "release 3"), Sanguo777Test.logs("LuaBridge"));
        Sdk.answer = 0;
        Sanguo777.staticRecharge(Sanguo777Test.ORDER, 4);
        // The log keeps the earlier pair, so the list grows; for the same reason, the subList
        // below skips both earlier pairs.
        assertEquals(Arrays.asList("call 3 no_init", "release 3", "call 4 success", "release 4"),
                Sanguo777Test.logs("LuaBridge"));
        Sdk.answer = -11;
        Sanguo777.staticRecharge(Sanguo777Test.ORDER, 5);
        assertEquals(Arrays.asList("call 5 pay_fail", "release 5"), Sanguo777Test.logs("LuaBridge").subList(4, 6));
    }

    @Test
    public void failedLoginTellsLuaWithAnEmptyCode() {
        Robolectric.buildActivity(Sanguo777.class).setup();
        // With a nonzero login answer, Lua still gets the JSON, with its code empty instead of a
        // sid.
        Sdk.answer = -600;
        Sanguo777.SDKInitlize(2);
        assertEquals(Arrays.asList("call 2 {\"code\":\"\",\"platform\":\"uc\"}", "release 2"),
                Sanguo777Test.logs("LuaBridge"));
    }
}
