/*
 * Singleton that sends a string as a JSON POST with OkHttp and reports the outcome to a
 * ResponseCallback. Each post builds its own client with 20-second connect, read and write
 * timeouts and enqueues the request asynchronously. The callbacks therefore arrive on an OkHttp
 * worker thread, not on the caller's thread.
 */
package app.vpn;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.utils.AesCipher;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpPoster {
    public static volatile HttpPoster instance;

    public static synchronized HttpPoster getInstance() {
        if (instance == null) {

            synchronized (HttpPoster.class) {

                if (instance == null) {
                    instance = new HttpPoster();
                }
            }
        }
        return instance;
    }


    public void post(String url, String data, ResponseCallback callback) {
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .build();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);

        Headers headers = new Headers.Builder().build();
        Request request = new Request.Builder()
                .headers(headers)
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no callback the failure is neither logged nor reported.
                if(callback!=null){

                    AppLog.verbose(e.toString());
                    callback.onError(e.toString());
                }


            }


            @Override

            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to onError with the status message.
                if (response.code() == 200) {
                    // string() reads and closes the body, so it can be read only once; the log
                    // shows the text after AesCipher.decrypt, but the callback receives the body
                    // exactly as the server sent it.
                    String body = response.body().string();
                    AppLog.verbose(AesCipher.decrypt(body));
                    if(callback!=null){
                        callback.onSuccess(body);
                    }
                } else {
                    response.close();
                    if(callback!=null){
                        callback.onError(response.message());
                    }

                }
            }
        });
    }


}
