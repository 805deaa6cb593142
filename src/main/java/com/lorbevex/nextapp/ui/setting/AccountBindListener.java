/*
 * On cancel, the bind screen's bindingEnabled flag picks the unbind call: true runs
 * unbindSinaAccount, false runs unbindTencentAccount.
 */
package com.lorbevex.nextapp.ui.setting;

import com.lorbevex.nextapp.ui.fragment.CancelCallback;

class AccountBindListener implements CancelCallback{
	final AccountBindUI accountBind;
	AccountBindListener(AccountBindUI accountBind){
		this.accountBind=accountBind;
	}
	@Override
	public void onCancel() {
		if(accountBind.bindingEnabled)
			accountBind.unbindSinaAccount();
		else
			accountBind.unbindTencentAccount();
	}

}
