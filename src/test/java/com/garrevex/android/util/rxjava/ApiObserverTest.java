/*
 * Feeds error Observables into an ApiObserver whose dealError records the FailureDTO it receives,
 * then checks the recorded code and any toast. Observable.error delivers its error during
 * subscribe on the calling thread, so each check can follow its subscribe directly.
 */
package com.garrevex.android.util.rxjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garrevex.android.R;
import com.garrevex.android.StandIn;
import com.garrevex.android.dto.FailureDTO;

import io.reactivex.Observable;

import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiObserverTest {

    /**
     * A one-slot array lets the anonymous observer store the last failure. Each new subscription's
     * error overwrites it.
     */
    private final FailureDTO[] failure = new FailureDTO[1];

    /** The error path hides the loading dialog: StandIn drops one an earlier test left open. */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private ApiObserver<String> observer() {
        return new ApiObserver<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void success(String data) {
            }

            @Override
            public void dealError(FailureDTO failureDTO) {
                failure[0] = failureDTO;
            }
        };
    }

    @Test
    public void failuresReachTheErrorPath() {
        // the server's error body is handed on as it is, with no toast
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"),
                "{\"error\":{\"code\":\"403\",\"message\":\"请先登录\"}}");
        // A 403 response with a JSON error body: the code "403" parsed from the body must reach
        // dealError.
        Observable.<String>error(new HttpException(Response.error(403, body))).subscribe(observer());
        assertEquals("403", failure[0].getError().getCode());
        assertNull(ShadowToast.getLatestToast());

        // a timeout gets the default error and the timeout toast
        Observable.<String>error(new SocketTimeoutException()).subscribe(observer());
        // A timeout has no response body, so dealError gets code "0", and the latest toast text is
        // the timeout_error string.
        assertEquals("0", failure[0].getError().getCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.timeout_error), ShadowToast.getTextOfLatestToast());
    }
}
