// Stand-in for the JiGuang verification SDK's RequestCallback: the answer to init and to
// dismissLoginAuthActivity.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {

    void onResult(int code, T result);
}
