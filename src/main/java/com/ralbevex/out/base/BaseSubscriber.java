/*
 * Observer that maps each HttpResult to one callback by its status and turns each transport error
 * into a message for onFail. Token problems are posted on EventBus as a TokenErrorEvent: status
 * -100 posts type 1 with the server message, and HTTP 440 posts type 0. Exceptions thrown by
 * subclass callbacks are caught and printed, so they never reach RxJava.
 */
package com.ralbevex.out.base;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.events.TokenErrorEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    protected abstract void onSuccess(T t);

    protected abstract void onFail(String msg);
    public void onOtherFail(String msg){}


    @Override
    public void onComplete() {

    }


    @Override
    public void onNext(@NonNull T t) {
        try {
            // A value that is not an HttpResult, null included, gets no callback at all.
            if (t instanceof HttpResult) {
                HttpResult result = (HttpResult) t;
                // Status 1 is success. 501 goes to onOtherFail, which does nothing unless
                // overridden. Any other status goes to onFail with the server message.
                switch (result.status) {
                    // token expired
                    case -100:
                        EventBus.getDefault().post(new TokenErrorEvent(1,result.msg));
                        break;
                    case 1:
                        onSuccess(t);
                        break;
                    case 501:
                        onOtherFail(result.msg);
                        break;
                    default:
                        onFail(result.msg);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        try {
            // getErrorMsg returns null for HTTP 440, so onFail must accept a null message.
            onFail(getErrorMsg(e));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void onTokenError(Throwable e){
        EventBus.getDefault().post(new TokenErrorEvent(0));
    }


    public final String ERROR_MSG = "网络异常，请稍后再试";


    private String getErrorMsg(Throwable e) {
        String errorMsg = "unknown";
        if (e == null) {
            return errorMsg;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;

            if (httpException.code() == 440) {
                onTokenError(e);
                return null;
            }
            Response res = httpException.response();
            if (res != null) {
                ResponseBody errorBody = res.errorBody();
                if (errorBody != null) {

                    try {
                        Gson gson = new Gson();
                        // The error body is parsed as an HttpResult and its msg is used. A parse
                        // failure gives ERROR_MSG, while a missing body or one that parses to null
                        // keeps "unknown".
                        HttpResult httpResult = gson.fromJson(errorBody.string(), HttpResult.class);
                        if (httpResult != null) {
                            errorMsg = httpResult.msg;
                        }
                    } catch (Exception exception) {
                        errorMsg = ERROR_MSG;
                    }

                }
            }


        } else if (e instanceof SocketException) {
            errorMsg = "Network Error";
        } else if (e instanceof SocketTimeoutException) {
            errorMsg = "Network Timeout";
        } else if (e instanceof UnknownHostException) {
            errorMsg = "Unknown Host";
        } else if (e instanceof JsonSyntaxException) {
            errorMsg = "Server Response Error";
        } else if (e instanceof NullPointerException) {
            // The NullPointerException made by onErrorReturn(null) in BasePresenter carries the
            // real error as its cause. Only a 440 cause is recognised; every other
            // NullPointerException becomes ERROR_MSG.
            Throwable cause = e.getCause();
            if (cause instanceof HttpException) {
                HttpException httpException = (HttpException) cause;

                if (httpException.code() == 440) {
                   onTokenError(e);
                    return null;
                }
            }
            return ERROR_MSG;
        }
        return errorMsg;
    }


}
