/*
 * Carries a message between fragments as an integer job code, which names the fragment that should
 * act, plus an optional Bundle of data; both fields can be replaced after construction.
 */
package com.aldano.sdk.activity;

import android.os.Bundle;

/**
 * Fragment之间的消息传递
 */
public class FragmentEvent {
	private Bundle arguments;
	private int jobCode;

	/**
	 * Leaves the job code at 0 and the arguments null.
	 */
	public FragmentEvent() {
	}
	/**
	 *
	 * @param jobCode  code标识,用于唯一对应哪个fragment来执行动作
	 */
	public FragmentEvent(int jobCode) {
		this.jobCode = jobCode;
	}

	/**
	 *
	 * @param jobCode code标识,用于唯一对应哪个fragment来执行动作
	 * @param dataArgument  事件数据内容
	 */
	public FragmentEvent(int jobCode, Bundle dataArgument) {
		this.jobCode = jobCode;
		this.arguments = dataArgument;
	}

	public Bundle getArguments() {
		return arguments;
	}

	public int getJobCode() {
		return jobCode;
	}

	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}

	public void setJobCode(int jobCode) {
		this.jobCode = jobCode;
	}
}
