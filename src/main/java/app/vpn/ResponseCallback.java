/*
 * Receives the outcome of an HttpPoster post: the raw body on HTTP 200, otherwise an error text.
 */
package app.vpn;

public interface ResponseCallback {
        /**
         * 请求成功回调
         */
        void onSuccess(String response);

        /**
         * 请求失败回调
         */
        void onError(String error);
    }
