package cn.alrovan.pppayment;

class AuthSuccessTask implements Runnable {
	final AuthCheckThread thread;

	AuthSuccessTask(AuthCheckThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// 身份认证通过，带着订单去支付
		thread.intent.setClass(thread.activity, BankcardPayAct.class);
		thread.activity.startActivityForResult(thread.intent, 0);
	}
}
