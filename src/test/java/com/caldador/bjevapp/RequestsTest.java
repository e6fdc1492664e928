/*
 * Calls each network request class of the app with an Answer callback, waits for the reply and
 * checks the parsed entity. The calls cover weather and traffic restriction, the two version
 * checks, a user request refused with 401, an unreachable address, and a picture upload that is
 * then loaded back. Answer turns the library's onSuccess and onFailure callbacks into a result or
 * an error number. The test thread then passes that state to Async.until.
 */
package com.caldador.bjevapp;

import android.graphics.Bitmap;

import com.caldador.bjevapp.entity.LimitedCarNoInfo;
import com.caldador.bjevapp.entity.WeatherInfo;
import com.caldador.bjevapp.entityOnBaseResult.GetVersionInfoRequest;
import com.caldador.bjevapp.entityOnBaseResult.StringResult;
import com.caldador.bjevapp.entityOnBaseResult.UserInfo;
import com.caldador.bjevapp.entityOnBaseResult.VersionInfo;
import com.caldador.bjevapp.http.ExamineVersionNetRequest;
import com.caldador.bjevapp.http.LimitedCarNoNetRequest;
import com.caldador.bjevapp.http.UserPlatformNetRequest;
import com.caldador.bjevapp.http.VersionNetRequest;
import com.caldador.bjevapp.http.WeatherApiNetRequest;
import com.caldador.bjevapp.http.ZoneHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestsTest extends AppTestBase {

    /** What a request reported: its result, or its error number. */
    static class Answer<T> extends AjaxCallBack<T> {
        /**
         * Set only by onSuccess, so it stays null when the request failed.
         */
        T result;
        /**
         * Null until a callback runs. onSuccess also stores 0 here, so the condition in await
         * holds after success or failure alike.
         */
        Integer errorNo;

        @Override
        public void onSuccess(T t) {
            result = t;
            errorNo = 0;
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // Only the number is kept: result is left as it was and the message text is dropped.
            this.errorNo = errorNo;
        }

        Answer<T> await() throws Exception {
            Async.until(() -> errorNo != null);
            return this;
        }
    }

    @Test
    public void weatherAndLimitedNumberAreParsed() throws Exception {
        Answer<WeatherInfo> weather = new Answer<WeatherInfo>();
        new WeatherApiNetRequest(app(), "上海").getWeatherInfoRequest(weather);
        WeatherInfo w = weather.await().result;
        assertEquals("上海", w.city);
        assertEquals("4℃", w.low);
        assertEquals("10℃", w.high);
        assertEquals("不宜", w.zhishu_wash);
        assertEquals("w07", w.getDayTypeImageName());
        // The expected date joins the month in M月 form with the day in d日EEEE form, giving a value
        // like N月D日星期X. Only the day formatter is set to Asia/Shanghai time.
        SimpleDateFormat month = new SimpleDateFormat("M月", Locale.CHINA);
        SimpleDateFormat day = new SimpleDateFormat("d日EEEE", Locale.CHINA);
        day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(month.format(new Date()) + day.format(new Date()), w.currentDate);

        Answer<LimitedCarNoInfo> limited = new Answer<LimitedCarNoInfo>();
        // An empty city name is passed, and only the 今日限号 prefix is checked, not what follows it.
        new LimitedCarNoNetRequest(app(), "").getLimitedCarNoInfoRequest(limited);
        assertTrue(limited.await().result.message.startsWith("今日限号"));
    }

    @Test
    public void bothVersionReadersParseTheVersion() throws Exception {
        Answer<VersionInfo> examine = new Answer<VersionInfo>();
        new ExamineVersionNetRequest(app()).getVersionInfoRequest(examine);
        assertEquals("1.0", examine.await().result.VersionNumber);
        Answer<GetVersionInfoRequest> version = new Answer<GetVersionInfoRequest>();
        // VersionNetRequest wraps the same version in a Content field, so the number is read one
        // level deeper than from VersionInfo.
        new VersionNetRequest(app()).getVersionCodeRequest(new AjaxParams(), version);
        assertEquals("1.0", version.await().result.Content.VersionNumber);
    }

    @Test
    public void userRequestsNeedTheTicket() throws Exception {
        Answer<UserInfo> user = new Answer<UserInfo>();
        new UserPlatformNetRequest(app()).getUserRequest(user);
        // The request must fail: the 401 arrives as errorNo through onFailure, and result stays
        // null.
        assertEquals(Integer.valueOf(401), user.await().errorNo);
    }

    @Test
    public void anUnreachableServerIsANetworkError() throws Exception {
        // A one-element array is used because the anonymous callback can only capture effectively
        // final locals; the callback writes the failure into slot 0.
        final HttpException[] error = new HttpException[1];
        ZoneHttpUtils.get(app(), "http://127.0.0.1:9/", new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                error[0] = e;
            }
        });
        Async.until(() -> error[0] != null);
        // The library's exception code for the failed connection is compared, not its message.
        assertEquals(10101, error[0].getExceptionCode());
    }

    @Test
    public void uploadedPictureLoadsBackScaledDown() throws Exception {
        File picture = new File(app().getCacheDir(), "car.png");
        // A solid 1200 by 1200 image in one colour, so any pixel of a scaled copy should still
        // have that colour.
        Bitmap big = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        big.eraseColor(0xFF1565C0);
        FileOutputStream out = new FileOutputStream(picture);
        big.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closed before the upload so the PNG file is complete on disk when its path is read.
        out.close();
        Answer<StringResult> upload = new Answer<StringResult>();
        new UserPlatformNetRequest(app()).uploadPictureRequest(picture.getPath(), upload);
        String url = upload.await().result.content;
        assertTrue(url, url.endsWith("/car.png"));

        Bitmap back = app().loadNetPic(url);
        // loadNetPic must shrink the picture: narrower than the 1200-pixel source, yet at least
        // half the screen width.
        assertTrue(back.getWidth() < 1200 && back.getWidth() >= app().getmScreenWidth() / 2);
        assertEquals(0xFF1565C0, back.getPixel(0, 0));
    }
}
