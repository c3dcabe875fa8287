// Stand-in for the JiGuang verification SDK's VerifyListener: the answer to loginAuth
// (6000 = token issued, 6002 = user cancelled).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {

    void onResult(int code, String content, String operator);
}
