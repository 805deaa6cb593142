// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.model.ModelResult): the answer to an
// open-API request.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

    private final boolean success;
    private final Object obj;
    private final String error_message;

    public ModelResult(boolean success, Object obj, String errorMessage) {
        this.success = success;
        this.obj = obj;
        this.error_message = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The response body. */
    public Object getObj() {
        return obj;
    }

    public String getError_message() {
        return error_message;
    }

    @Override
    public String toString() {
        return "ModelResult{success=" + success + ", error_message=" + error_message + ", obj=" + obj + "}";
    }
}
