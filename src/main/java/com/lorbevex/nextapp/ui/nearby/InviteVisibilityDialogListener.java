package com.lorbevex.nextapp.ui.nearby;

import android.content.DialogInterface;
import android.view.View;

/**
 * On confirm, shows the private label if that option is selected, then the public label, otherwise
 * the selected names joined by commas.
 */
class InviteVisibilityDialogListener implements android.content.DialogInterface.OnClickListener {

	final LauncherInviteUI owner;

	private final View privateView;
	private final View publicView;

	InviteVisibilityDialogListener(LauncherInviteUI owner, View privateView, View publicView) {
		this.owner = owner;
		this.privateView = privateView;
		this.publicView = publicView;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// scopeChecked needs an entry for each option's tag. Private is checked before public,
		// so it wins if both are set.
		if (((Boolean) owner.scopeChecked
				.get(String.valueOf(privateView.getTag())))
				.booleanValue()) {
			owner.visibleScope.setText("\u79C1\u5BC6");
			return;
		}
		if (((Boolean) owner.scopeChecked
				.get(String.valueOf(publicView.getTag())))
				.booleanValue()) {
			owner.visibleScope.setText("\u516C\u5F00");
			return;
		}
		StringBuffer names = new StringBuffer();
		// Names come out in scopeList order; ids for A and B build "A,B," before the last comma
		// is removed.
		for (int j = 0; j < owner.scopeList.size(); j++) {
			String scopeId = (String) owner.scopeList.get(j);
			for (int k = 0; k < owner.groupIds.size(); k++) {
				if (scopeId == owner.groupIds.get(k)) {
					names.append(String.valueOf(owner.groupNames.get(k))
							+ ",");
				}
			}

		}

		// drop the trailing comma
		if (names.length() > 0)
			names.replace(names.length() - 1, names.length(),
					"");
		owner.visibleScope.setText(names);
	}
}
