/*
 * Copies the current width and height of the owner's contact frame into the owner's areaWidth and
 * areaHeight fields when run.
 */
package com.lorbevex.nextapp.ui.contact;

class ContactAddPressSizeRunnable implements Runnable {
    final ContactAddPressUI owner;

    ContactAddPressSizeRunnable(ContactAddPressUI activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        this.owner.areaWidth = this.owner.contactFrame.getWidth();
        this.owner.areaHeight = this.owner.contactFrame.getHeight();
    }
}
