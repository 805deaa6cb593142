/*
 * Keeps LauncherInviteUI's invite scope in step with its checkboxes. scopeList holds the chosen
 * scope tags and scopeChecked maps each tag to its checked state. The private and public rows
 * exclude each other and every group row in groupContainer, while group rows can be combined. The
 * clicked view's id picks which of three branches runs.
 */
package com.lorbevex.nextapp.ui.nearby;

import android.view.View;
import android.widget.ImageView;

import com.lorbevex.nextapp.R;

class PrivacyToggleListener implements View.OnClickListener {

    final LauncherInviteUI owner;
    /**
     * The two fixed rows; their tags are the scope values stored for them.
     */
    private View privateView;
    private View publicView;

    public PrivacyToggleListener(LauncherInviteUI owner, View privateView, View publicView) {
        this.owner = owner;
        this.privateView = privateView;
        this.publicView = publicView;
    }

    @Override
    public void onClick(View v) {
        // Choosing private leaves it as the only entry in scopeList and unchecks every item.
        if (v.getId() == R.id.privatRbBg) {
            owner.scopeList.clear();
            owner.scopeList.add(String.valueOf(privateView.getTag()));

            owner.scopeChecked.put(String.valueOf(privateView.getTag()), true);
            owner.scopeChecked.put(String.valueOf(publicView.getTag()), false);

            privateView.findViewById(R.id.privatRb).setBackgroundResource(R.drawable.checkbox_selected);
            publicView.findViewById(R.id.publicRb).setBackgroundResource(R.drawable.checkbox_unselected);

            // Every child's tag is written to scopeChecked as false.
            for (int i = 0; i < owner.groupContainer.getChildCount(); i++) {
                View child = owner.groupContainer.getChildAt(i);
                ((ImageView) child.findViewById(R.id.checkBox1)).setBackgroundResource(R.drawable.checkbox_unselected);
                owner.scopeChecked.put(String.valueOf(child.getTag()), false);
            }
        } else if (v.getId() == R.id.publicRbBg) {
            // Same as the private branch with the roles swapped, so public becomes the only scope.
            owner.scopeList.clear();
            owner.scopeList.add(String.valueOf(publicView.getTag()));

            owner.scopeChecked.put(String.valueOf(privateView.getTag()), false);
            owner.scopeChecked.put(String.valueOf(publicView.getTag()), true);

            publicView.findViewById(R.id.publicRb).setBackgroundResource(R.drawable.checkbox_selected);
            privateView.findViewById(R.id.privatRb).setBackgroundResource(R.drawable.checkbox_unselected);

            for (int i = 0; i < owner.groupContainer.getChildCount(); i++) {
                View child = owner.groupContainer.getChildAt(i);
                ((ImageView) child.findViewById(R.id.checkBox1)).setBackgroundResource(R.drawable.checkbox_unselected);
                owner.scopeChecked.put(String.valueOf(child.getTag()), false);
            }
        } else {
            // Any other clicked view is handled as a group row with a tag and a checkBox1 child;
            // picking it drops both private and public.
            publicView.findViewById(R.id.publicRb).setBackgroundResource(R.drawable.checkbox_unselected);
            privateView.findViewById(R.id.privatRb).setBackgroundResource(R.drawable.checkbox_unselected);

            owner.scopeList.remove(String.valueOf(privateView.getTag()));
            owner.scopeList.remove(String.valueOf(publicView.getTag()));

            owner.scopeChecked.put(String.valueOf(privateView.getTag()), false);
            owner.scopeChecked.put(String.valueOf(publicView.getTag()), false);

            // toggle the tapped item, but never deselect the last remaining one
            if (!owner.scopeChecked.get(String.valueOf(v.getTag()))) {
                // The tapped tag must already be in scopeChecked, since unboxing a missing entry
                // throws NullPointerException; a false entry lands here and adds the row.
                owner.scopeList.add(String.valueOf(v.getTag()));
                owner.scopeChecked.put(String.valueOf(v.getTag()), true);
                v.findViewById(R.id.checkBox1).setBackgroundResource(R.drawable.checkbox_selected);
            } else if (owner.scopeList.size() > 1) {
                // Deselecting needs another scope left, e.g. with groups A and B checked, tapping
                // B leaves only A, and tapping A then changes nothing.
                owner.scopeList.remove(String.valueOf(v.getTag()));
                owner.scopeChecked.put(String.valueOf(v.getTag()), false);
                v.findViewById(R.id.checkBox1).setBackgroundResource(R.drawable.checkbox_unselected);
            }
        }
    }
}
