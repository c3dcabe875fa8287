// Stand-in for the JiGuang verification SDK's PreLoginListener: the answer to preLogin
// (7000 = ready for one-key sign-in).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {

    void onResult(int code, String content);
}
