// Stand-in for the JiGuang verification SDK's AuthPageEventListener: events of the carrier sign-in
// page (cmd 1 = the page has closed).
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {

    void onEvent(int cmd, String msg);
}
