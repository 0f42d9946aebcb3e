/*
 * Feeds HttpResult values and errors straight into BaseSubscriber and records which callback each
 * one reaches. It also collects any TokenErrorEvent posted on the default EventBus. The test
 * object registers itself on the bus around each test so onTokenError receives those events.
 */
package com.ralbevex.out.base;

import static org.junit.Assert.assertEquals;

import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.events.TokenErrorEvent;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {
    /**
     * Every subscriber() instance appends to this one list, so it shows the order of outcomes
     * across several subscribers.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<TokenErrorEvent> tokenErrors = new ArrayList<>();

    @Subscribe
    public void onTokenError(TokenErrorEvent e) {
        tokenErrors.add(e);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private BaseSubscriber<HttpResult<String>> subscriber() {
        return new BaseSubscriber<HttpResult<String>>() {
            @Override
            protected void onSuccess(HttpResult<String> r) {
                calls.add("success:" + r.data);
            }

            @Override
            protected void onFail(String msg) {
                calls.add("fail:" + msg);
            }

            @Override
            public void onOtherFail(String msg) {
                calls.add("other:" + msg);
            }
        };
    }

    private static HttpResult<String> result(int status, String msg) {
        HttpResult<String> r = new HttpResult<>();
        r.status = status;
        r.msg = msg;
        r.data = "d";
        return r;
    }

    private static HttpException http(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void routesEachStatus() {
        // Status 1 reaches onSuccess, 501 reaches onOtherFail and 7 reaches onFail with its
        // message. Status -100 calls no callback but posts one token error of type 1.
        subscriber().onNext(result(1, "ok"));
        subscriber().onNext(result(501, "other"));
        subscriber().onNext(result(7, "bad input"));
        subscriber().onNext(result(-100, "expired"));
        assertEquals("[success:d, other:other, fail:bad input]", calls.toString());
        assertEquals(1, tokenErrors.size());
        assertEquals(1, tokenErrors.get(0).type);
    }

    @Test
    public void turnsErrorsIntoMessages() {
        // HTTP 440 posts a token error of type 0 and also calls onFail with null, which is the
        // first entry asserted below.
        subscriber().onError(http(440, ""));
        assertEquals(0, tokenErrors.get(0).type);
        subscriber().onError(http(500, "{\"status\":0,\"msg\":\"server says\"}"));
        // A 500 whose body parses as JSON yields that body's msg. A body that doesn't parse falls
        // back to the generic network message, and a socket timeout gives "Network Timeout".
        subscriber().onError(http(500, "not json"));
        subscriber().onError(new SocketTimeoutException());
        assertEquals("[fail:null, fail:server says, fail:网络异常，请稍后再试, fail:Network Timeout]", calls.toString());
    }
}
