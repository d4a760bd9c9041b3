/* Stand-in for the maker's HTTP library (not served): the listener interface alone. */
package com.encore.libs.http;

public interface OnRequestListener {
    /**
     * @param state 1 with the parsed result, 2 on a timeout, 3 on any other failure
     */
    void onResponse(String tag, int state, Object result, int flag);
}
