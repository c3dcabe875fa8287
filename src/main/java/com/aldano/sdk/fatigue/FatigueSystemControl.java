/*
 * Enforces play-time and spending limits for minors, using the cached user record from
 * LocalUserBuffer and the global SDK setting, and acts only when open_aps and style_aps are both
 * 1. fatigueLoginEvent and fatigueOnLine decide whether play may go on. An unverified account (fcm
 * -1) at login, or a minor (fcm 0) outside the allowed slot, gets a dialog whose exit button ends
 * the process. The slot test combines isBelong, which checks the hour, with belongCalendarWeek,
 * which checks the day. fatiguePay blocks purchases by age band and reports the failure when its
 * dialog closes, and every dialog goes through the shared FatigueSystemDialog singleton, which
 * logout closes.
 */
package com.aldano.sdk.fatigue;

import android.app.Dialog;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.model.NJGameOnLineInfo;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.update.SDKConfigManager;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FatigueSystemControl {
    /**
     * Lazily created single instance; getInstance is synchronized so that concurrent first calls
     * still build only one.
     */
    static FatigueSystemControl _INSTANCE;

    public synchronized static FatigueSystemControl getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new FatigueSystemControl();
        }
        return _INSTANCE;
    }

    /**
     * 登录时的防沉迷验证事件
     */
    public void fatigueLoginEvent() {
        AldaNoUserModel userInfo=LocalUserBuffer.getInstance().getUserInfo();
        SDKSetting initSetting=SDKConfigManager.getInstance().getGlobalSDKSetting();
        if(initSetting==null||initSetting.getOpen_aps()==0){
            LogUtil.i("FatigueSystemControl  fatigueLoginEvent  游戏防沉迷系统处于关闭状态");
            return ;
        }else {
            LogUtil.i("FatigueSystemControl  fatigueLoginEvent  initSetting.getOpen_aps()="+initSetting.getOpen_aps()+"; initSetting.getStyle_aps()="+initSetting.getStyle_aps()+";userModel.getFcm()= "+userInfo.getFcm());
            // Only open_aps 1 together with style_aps 1 enables the checks below; any other
            // nonzero combination passes through with nothing shown.
            if(initSetting.getOpen_aps()==1&&initSetting.getStyle_aps()==1){
                LogUtil.i("FatigueSystemControl  fatigueLoginEvent  游戏防沉迷系统处于开启状态  启用SDK的防沉迷系统");
                // With fcm -1 the only way out is the exit button of a non-cancelable dialog,
                // which ends the process without dismissing the dialog first.
                if(userInfo.getFcm()==-1){//账号未实名认证，只能退出游戏
                    LogUtil.i("FatigueSystemControl  fatigueLoginEvent  账号未进行身份认证，强制进行身份认证");
                    FatigueSystemDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(),FatigueSystemDialog.FATIGUE_SYSTEM_EXPERIENCE_HINT, new FatigueSystemDialog.IButtonClick() {
                        @Override
                        public void onNegative(Dialog dialog) {
                            System.exit(0);
                        }
                    });
                }else if(userInfo.getFcm()==0){                 //未成年账号：仅允许在指定日期的20点至21点之间游戏
                    // The login check takes its clock from the setting's timestamp, in seconds,
                    // not from the device clock.
                    long serverTime=initSetting.getTimestamp();
                    // Play is allowed only when both tests hold: the time is strictly between
                    // 20:00 and 21:00 GMT+8, and the day is a Friday, Saturday or Sunday or the
                    // user record flags a holiday; for example, 20:30 on a Tuesday without the
                    // flag is refused.
                    if(!isBelong(serverTime)||!belongCalendarWeek(serverTime)){                //不在允许时间段  不允许进入游戏，弹窗提示
                        LogUtil.i("FatigueSystemControl  fatigueLoginEvent  账号未成年，不再允许时间段");
                        FatigueSystemDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(),FatigueSystemDialog.FATIGUE_SYSTEM_EXPERIENCE_NOTTIME, new FatigueSystemDialog.IButtonClick(){
                            @Override
                            public void onNegative(Dialog dialog) {
                                // The super call dismisses the dialog before the process exits.
                                super.onNegative(dialog);
                                System.exit(0);
                            }
                        });
                    }else {       //在允许时间段之内
                        LogUtil.i("FatigueSystemControl  fatigueLoginEvent  账号未成年，在允许时间段内");
                        // Inside the window only a cancelable notice is shown, and the default
                        // IButtonClick just closes it.
                        FatigueSystemDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(),FatigueSystemDialog.FATIGUE_SYSTEM_AGE_18_HINT, new FatigueSystemDialog.IButtonClick());
                    }
                }else{
                    // fcm 1, or any value other than -1 or 0, shows nothing.
                    if(userInfo.getFcm()==1){              //已经成年 不做任何限制
                    }
                }
            }
        }
    }

    /**
     * 退出时清除资源 手动Dismiss弹框
     */
    public void logout(){
        // Dismissing fires the current dialog's dismiss callback, so a pay-block dialog that is
        // still open reports CODE_PAY_FAIL here.
        FatigueSystemDialog.getInstance().dismissDialog();
    }

    /**
     * 当前时间是否在允许的游戏时间段（20:00-21:00）内
     * @param timestamp
     * @return
     */
    public boolean isBelong(long timestamp) {
        boolean result = false;
        // Formatting to HH:mm and parsing back drops the date and the seconds, so all three Dates
        // fall on the same base day and only the clock time is compared; the timestamp is in
        // seconds, hence the multiplication by 1000.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            String hmstr = (sdf.format(new Date(timestamp*1000L)));
            Date nowtime = sdf.parse(hmstr);
            Date starttime = sdf.parse("20:00");
            Date endtime = sdf.parse("21:00");
            // The bounds are exclusive and the time is cut to minutes: 20:00:30 becomes 20:00 and
            // fails, 20:59:59 becomes 20:59 and passes, and 21:00 fails. A parse exception is
            // caught and yields false, meaning outside the window.
            result=belongCalendar(nowtime, starttime, endtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 支付时的防沉迷验证
     * @param payParams
     */
    public boolean fatiguePay(final PayParams payParams) {
        // Returns true to let the payment go ahead and false when it is blocked; the failure
        // result for a blocked payment is sent from the dialog's onDismiss, not through this
        // return value.
        AldaNoUserModel userInfo=LocalUserBuffer.getInstance().getUserInfo();
        SDKSetting initSetting=SDKConfigManager.getInstance().getGlobalSDKSetting();
        if(initSetting==null||initSetting.getOpen_aps()==0){
            LogUtil.i("FatigueSystemControl  fatiguePay  游戏防沉迷系统处于关闭状态");
            return true;
        }else {
            if(initSetting.getOpen_aps()==1&&initSetting.getStyle_aps()==1){
                LogUtil.i("FatigueSystemControl  fatiguePay  游戏防沉迷系统处于开启状态  启用SDK的防沉迷系统");
                // Age bands: under 8 blocks every payment, 8 to 15 and 16 to 17 are blocked by
                // amount, and 18 and over pass. Only the age field is used here, not fcm.
                if(userInfo.getAge()<8){
                    LogUtil.i("FatigueSystemControl  fatiguePay  账号未满8周岁，提示：不能进行充值");
                    FatigueSystemDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(),FatigueSystemDialog.FATIGUE_SYSTEM_PAY_AGE_8_HINT, new FatigueSystemDialog.IButtonClick(){
                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(payParams.getOrder_no(),"示例科技官方渠道 触发防沉迷，支付取消"));
                        }
                    });
                    return false;
                }else  if(userInfo.getAge()<16){
                    // Both amounts are numeric strings, and a non-numeric one throws
                    // NumberFormatException out of this method. month_pay_amount is multiplied by
                    // 100 before it is added; for example, amount 3000 with month_pay_amount 180
                    // gives 3000 + 18000 = 21000, which exceeds 20000 and is blocked even though
                    // 3000 is under the 5000 single-payment limit.
                    if((Integer.parseInt(payParams.getAmount())>5000)||(Integer.parseInt(payParams.getAmount())+Integer.parseInt(payParams.getMonth_pay_amount())*100)>20000){
                        LogUtil.i("FatigueSystemControl  fatiguePay  账号未满16周岁，提示：单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币");
                        FatigueSystemDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(),FatigueSystemDialog.FATIGUE_SYSTEM_PAY_AGE_16_HINT, new FatigueSystemDialog.IButtonClick(){
                            @Override
                            public void onDismiss() {
                                super.onDismiss();
                                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(payParams.getOrder_no(),"示例科技官方渠道 触发防沉迷，支付取消"));
                            }
                        });
                        return false;
                    }
                }else if(userInfo.getAge()<18){
                    // The same test with doubled limits: 10000 per payment and 40000 for the month
                    // including this payment.
                    if((Integer.parseInt(payParams.getAmount())>10000)||(Integer.parseInt(payParams.getAmount())+Integer.parseInt(payParams.getMonth_pay_amount())*100)>40000){
                        LogUtil.i("FatigueSystemControl  fatiguePay  账号未满18周岁，提示：单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币");
                        FatigueSystemDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(),FatigueSystemDialog.FATIGUE_SYSTEM_PAY_AGE_18_HINT, new FatigueSystemDialog.IButtonClick(){
                            @Override
                            public void onDismiss() {
                                super.onDismiss();
                                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(payParams.getOrder_no(),"示例科技官方渠道 触发防沉迷，支付取消"));
                            }
                        });
                        return false;
                    }
                }else {
                    return true;
                }
            }else {
                return true;
            }
        }
        // Reached by users aged 8 to 17 whose payment is within the limits.
        return true;
    }


    /**
     * 当前在线游戏时间是否在允许时间段外，不在则弹框提示退出
     * @param njGameOnLineInfo
     * @return
     */
    public boolean fatigueOnLine(final NJGameOnLineInfo njGameOnLineInfo) {
        // Returns true only when a minor is outside the allowed slot and the exit dialog has been
        // queued; false means play may continue, which is the opposite sense to fatiguePay's
        // return value.
        AldaNoUserModel userInfo=LocalUserBuffer.getInstance().getUserInfo();
        SDKSetting initSetting=SDKConfigManager.getInstance().getGlobalSDKSetting();
        // A null online info is treated the same as the checks being switched off.
        if(njGameOnLineInfo==null||initSetting==null||initSetting.getOpen_aps()==0){
            LogUtil.i("FatigueSystemControl  fatigueOnLine  游戏防沉迷系统处于关闭状态");
            return false;
        }else {
            if(initSetting.getOpen_aps()==1&&initSetting.getStyle_aps()==1){
                LogUtil.i("FatigueSystemControl  fatigueOnLine  游戏防沉迷系统处于开启状态  启用SDK的防沉迷系统");
                if(userInfo.getFcm()==0){                 //未成年账号：仅允许在指定日期的20点至21点之间游戏
                    // Unlike the login check, the time comes from the online info that is passed
                    // in, not from the setting.
                    long serverTime=njGameOnLineInfo.getTimestamp();
                    boolean isInOnLineTime=isBelong(serverTime);            //是否在允许时间段内
                    if(!isInOnLineTime||!belongCalendarWeek(serverTime)){                //不在允许时间段  不允许继续游戏，弹窗提示
                        LogUtil.i("FatigueSystemControl  fatigueLoginEvent  账号未成年，不再允许时间段");
                        FatigueSystemDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(),FatigueSystemDialog.FATIGUE_SYSTEM_EXPERIENCE_NOTTIME, new FatigueSystemDialog.IButtonClick(){
                            @Override
                            public void onNegative(Dialog dialog) {
                                super.onNegative(dialog);
                                System.exit(0);
                            }
                        });
                        return true;
                    }else {       //在允许时间段之内
                        return false;
                    }
                }else{
                    // Only fcm 0 is checked here, so an unverified account (fcm -1) is not stopped
                    // by this method.
                    return false;
                }
            }else {
                return false;
            }
        }
    }

    /**
     * 判断当前时间是否在允许的游戏时间段内
     * @param nowtime
     * @param starttime
     * @param endtime
     * @return
     */
    public static boolean belongCalendar(Date nowtime, Date starttime, Date endtime) {
        Calendar date = Calendar.getInstance();
        date.setTime(nowtime);
        Calendar begin = Calendar.getInstance();
        begin.setTime(starttime);
        Calendar end = Calendar.getInstance();
        end.setTime(endtime);
        // Only the instants are compared, so the default zone of these Calendars does not affect
        // the result; both ends are exclusive.
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据传入的时间戳 判断当前日期是否为周五、周六、周日或法定节假日
     * @param timestamp
     * @return
     */
    public boolean belongCalendarWeek(long timestamp) {
        Date currentTime = new Date(timestamp * 1000L);//毫秒
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));// 使用日历类
        // The calendar uses GMT+8, as isBelong does.
        calendar.setTime(currentTime);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);// 获取指定日期转换成星期几(1:星期日 7:星期六，其他:2~6)
        LogUtil.i("belongCalendarWeek  timestamp:"+timestamp+"  week:"+dayOfWeek);
        // Day 1 is Sunday, 6 is Friday and 7 is Saturday; for example, a Thursday in GMT+8 gives
        // 5, and the result then depends on the holiday flag.
        if (dayOfWeek == 1||dayOfWeek==6||dayOfWeek==7) {
            return true;
        }else {
            // The holiday flag comes from the cached user record, not from the timestamp, so it
            // applies to whichever day is being checked.
            return LocalUserBuffer.getInstance().getUserInfo().isHolidays();
        }
    }

}
