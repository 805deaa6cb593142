/*
 * Warns when the group name is too long. If the trimmed name's AppUtils.getCharCount value is
 * above 24, it shows a toast and shakes the name field.
 */
package com.lorbevex.nextapp.ui.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;

/**
 * 编辑群长度限制
 */


class GroupInfoEditTextWatcher implements TextWatcher {
    final GroupInfoEditUI ui;

    GroupInfoEditTextWatcher(GroupInfoEditUI ui) {
        this.ui = ui;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text itself is not shortened; the user only gets the toast and the shake.
        if (!TextUtils.isEmpty(s) && AppUtils.getCharCount(s.toString().trim()) > 24) {
            ui.showToast("亲,只能输入12个中文或24个字母哦!");
            Animation shake = AnimationUtils.loadAnimation(ui, R.anim.shake);
            ui.nameEdit.startAnimation(shake);
        }
    }
}
