/*
 * Caches the views of one row: the person's avatar, nickname, age, distance, time and signature.
 * It also holds title, icon and container views for the social, invite, group, shop and pass
 * sections, plus a GridView for the pass section. Filling these views is left to the adapter that
 * creates the holder.
 */
package com.lorbevex.nextapp.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GroupViewHolder {
    ImageView avatarImage;
    LinearLayout socialInfoOne;
    TextView ageText;
    ImageView socialIntro;
    LinearLayout socialInfoTwo;
    ImageView socialImageOne;
    TextView nicknameText;
    TextView socialTitle;
    TextView distanceText;
    TextView timeText;
    ImageView socialImageTwo;
    TextView signText;
    LinearLayout inviteList;

    TextView socialTextOne;
    LinearLayout groupList;
    TextView socialTextTwo;
    LinearLayout shopList;
    ImageView inviteIntro;
    ImageView groupIntro;
    ImageView shopIntro;
    ImageView passIntro;
    TextView inviteTitle;
    TextView groupTitle;
    TextView shopTitle;
    TextView passTitle;
    GridView passGrid;
}
