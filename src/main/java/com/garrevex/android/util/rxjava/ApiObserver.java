/*
 * Adapts an RxJava Observer so that subclasses only need to implement success, and can optionally
 * override dealError and finish. Each onNext value goes straight to success, and onComplete calls
 * finish. onError turns any Throwable into a ResponseError that carries a numeric code and, for
 * HTTP failures, the raw error body. dealErrorInternal then parses that body as a FailureDTO and
 * substitutes a default HttpError when nothing usable comes back. It reports codes to
 * HandleResponseCode when a Context is held, hides the loading UI and hands the DTO to dealError.
 * finish is not called on the error path, because RxJava delivers either onError or onComplete,
 * never both.
 */
package com.garrevex.android.util.rxjava;

import android.content.Context;

import com.garrevex.android.dto.FailureDTO;
import com.garrevex.android.entity.HttpError;
import com.garrevex.android.util.HandleResponseCode;
import com.socks.library.KLog;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.core.http.HttpConstants;
import io.ganguo.library.core.http.response.ResponseError;
import io.ganguo.library.util.gson.GsonUtils;
import io.ganguo.library.util.log.Logger;
import io.ganguo.library.util.log.LoggerFactory;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * RxAndroid Observer
 */
public abstract class ApiObserver<T> implements Observer<T> {
    private final Logger logger = LoggerFactory.getLogger(ApiObserver.class);
    /**
     * Holds the subscription handed over by onSubscribe; it is protected so that subclasses can
     * reach it.
     */
    protected Disposable mDisposable;

    /**
     * Stays null with the no-argument constructor or a null argument; every step below that needs
     * resources or HandleResponseCode is then skipped.
     */
    private Context context; // 采用ApplicationContext

    public ApiObserver(){
    }

    public ApiObserver(Context context){
        if (null != context){
            // The application context is kept instead of the caller's, so an Activity passed in is
            // not held for the life of the request.
            this.context = context.getApplicationContext();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T value) {
        success(value);
    }

    @Override
    public void onError(Throwable e) {
        KLog.e(e);
        ResponseError responseError = null;
        // HTTP status failures keep the status code and the raw error body text, which
        // dealErrorInternal later parses as JSON.
        if (e instanceof HttpException) {
            responseError = new ResponseError();
            try {
                responseError.setCode(((HttpException) e).code());
                String message = ((HttpException) e).response().errorBody().string();
                responseError.setMessage(message);
            } catch (IOException e1) {
                logger.e(e1);
                // If the body cannot be read, the HTTP status code set above is replaced by the
                // default error code.
                responseError.setCode(HttpConstants.Error.DEFUALT_ERROR.getCode());
            }
        } else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            // Timeouts and unresolved hosts both map to the timeout code. This branch must stay
            // before the plain IOException branch, because both types extend IOException.
            responseError = new ResponseError();
            responseError.setCode(HttpConstants.Error.TIMEOUT_ERROR.getCode());
        } else if (e instanceof IOException) {
            responseError = new ResponseError();
            // Any other IOException counts as a server error.
            responseError.setCode(HttpConstants.Error.SERVER_ERROR.getCode());
        } else {
            // A ResponseError raised upstream passes through unchanged; anything else becomes an
            // empty ResponseError with no message.
            if (e instanceof ResponseError)
                responseError = (ResponseError) e;
            else // 否则为默认错误
                responseError = new ResponseError();
        }
        if (null == responseError) return;
        // 内部处理
        dealErrorInternal(responseError);
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void dealErrorInternal(ResponseError responseError) {
        FailureDTO failureDTO = GsonUtils.fromJson(responseError.getMessage(), FailureDTO.class);
        if (failureDTO == null || failureDTO.getError() == null) {
            // 如果json没有返回结果，就直接设置为默认错误
            failureDTO = new FailureDTO();
            failureDTO.setError(makeHttpError());
            if (context != null) {
                HandleResponseCode.dealWithServerError(context, failureDTO.getError().getCode());
            }
        }
        // 默认、超时或服务器错误
        if (responseError.getCode() == HttpConstants.Error.DEFUALT_ERROR.getCode()
                || responseError.getCode() == HttpConstants.Error.TIMEOUT_ERROR.getCode()
                || responseError.getCode() == HttpConstants.Error.SERVER_ERROR.getCode()) {
            // 判断context是否存在，否则不处理
            if (context != null) {
                HandleResponseCode.dealWithServerError(context, String.valueOf(responseError.getCode()));
            }
        }

        // 隐藏loader
        UIHelper.hideLoading();
        // dealError receives either the parsed server DTO or the fallback built above, so it is
        // never passed null.
        dealError(failureDTO);
    }

    /**
     * 创建默认Error
     */
    private HttpError makeHttpError() {
        HttpError httpError = new HttpError();
        httpError.setCode(String.valueOf(HttpConstants.Error.DEFUALT_ERROR.getCode()));
        // Without a Context the string resource cannot be resolved, so the message is left empty.
        httpError.setMessage(context != null ? context.getResources().getString(
                HttpConstants.Error.DEFUALT_ERROR.getMessage()) : "");
        return httpError;
    }

    /**
     * Default:错误回调时，会回调的方法，{@link FailureDTO}
     */
    public void dealError(FailureDTO failureDTO) {
    }

    /**
     * Default:成功时，会回调的方法
     */
    public abstract void success(T data);

    /**
     * Default:完成时，会回调的方法
     */
    public void finish() {
    }

}
