package com.lorbevex.nextapp.ui.contact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.adapter.CityAdapter;
import com.lorbevex.nextapp.adapter.InviteContactAdapter;
import com.lorbevex.nextapp.model.GroupInfo;
import com.lorbevex.nextapp.model.LocatedUser;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.ui.base.BaseFragmentActivity;
import com.lorbevex.nextapp.ui.group.GroupListUI;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks friends from the contact list, sorted by the pinyin of their names, with a search box.
 * Extras in: "cantSelectList" (uids left out of the list), "isMultipleChoice", "hasSelectList"
 * (users already chosen, kept in the result and shown in the avatar row). Single choice returns the
 * tapped friend at once; multiple choice shows the chosen avatars in a row and returns them on
 * confirm. The result is RESULT_OK with "selectList", an ArrayList of UserInfo. With
 * "canSelectGroupAndSort" a group row also picks one of the user's groups (GroupListUI "single"),
 * returned as a UserInfo with the uid "superGroup-<gid>", the group's name and picture.
 */
public class SelectContactUI extends BaseFragmentActivity implements View.OnClickListener {

    private static final int REQUEST_GROUP = 2;

    CityAdapter contactAdapter;
    InviteContactAdapter resultAdapter;
    List<LocatedUser> locatedUsers = new ArrayList<LocatedUser>();
    List<GroupInfo> groupList = new ArrayList<GroupInfo>();
    List<String> selectedIds;
    ArrayList<UserInfo> selectedContacts = new ArrayList<UserInfo>();
    /** The users passed in "hasSelectList"; null when none were passed. */
    ArrayList<UserInfo> resultContacts;
    boolean isMultiSelect;

    ListView listView;
    TextView countText;
    Button confirmButton;
    private View groupRow;
    LinearLayout selectedLayout;
    HorizontalScrollView selectedScrollView;

    RelativeLayout searchLayout;
    int searchLayoutHeight;
    LinearLayout titleLayout;
    TextView searchHint;
    EditText searchInput;
    TextView searchCancel;
    View searchMaskView;
    View searchResultView;
    List<LocatedUser> searchResults = new ArrayList<LocatedUser>();
    ContactSearchTask searchTask;
    final Object lock = new Object();

    private SelectContactItemClickListener itemClickListener;
    private boolean searching;

    @Override
    protected void initLayout() {
        setContentView(R.layout.select_contact_layout);
    }

    @Override
    protected void initViews() {
        searchLayout = (RelativeLayout) findViewById(R.id.select_contact_title);
        confirmButton = (Button) findViewById(R.id.select_contact_ok);
        searchHint = (TextView) findViewById(R.id.select_contact_search_hint);
        titleLayout = (LinearLayout) findViewById(R.id.select_contact_search_bar);
        searchInput = (EditText) findViewById(R.id.select_contact_search_input);
        searchCancel = (TextView) findViewById(R.id.select_contact_search_cancel);
        selectedScrollView = (HorizontalScrollView) findViewById(R.id.select_contact_chosen_scroll);
        selectedLayout = (LinearLayout) findViewById(R.id.select_contact_chosen);
        listView = (ListView) findViewById(R.id.listview);
        searchMaskView = findViewById(R.id.select_contact_search_mask);
        searchResultView = findViewById(R.id.select_contact_search_list);
        groupRow = findViewById(R.id.select_contact_group);
        View footer = View.inflate(this, R.layout.include_friends_footer, null);
        countText = (TextView) footer.findViewById(R.id.include_contact_num);
        listView.addFooterView(footer, null, false);
        Intent intent = getIntent();
        isMultiSelect = intent.getBooleanExtra("isMultipleChoice", false);
        selectedIds = (List<String>) intent.getSerializableExtra("cantSelectList");
        resultContacts = (ArrayList<UserInfo>) intent.getSerializableExtra("hasSelectList");
        if (intent.getBooleanExtra("canSelectGroupAndSort", false)) {
            groupRow.setVisibility(View.VISIBLE);
        }
        contactAdapter = new CityAdapter(this, R.layout.contact_child_item, locatedUsers, isMultiSelect);
        listView.setAdapter(contactAdapter);
        resultAdapter = new InviteContactAdapter(searchResults, this, isMultiSelect);
        ((ListView) searchResultView).setAdapter(resultAdapter);
        if (isMultiSelect) {
            confirmButton.setEnabled(resultContacts != null);
        } else {
            confirmButton.setVisibility(View.GONE);
            selectedScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        itemClickListener = new SelectContactItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        ((ListView) searchResultView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search result is handled as a tap on the same friend in the full list.
                int index = locatedUsers.indexOf(searchResults.get(position));
                if (index >= 0) {
                    itemClickListener.onItemClick(listView, view, index, id);
                }
            }
        });
        confirmButton.setOnClickListener(this);
        groupRow.setOnClickListener(this);
        searchHint.setOnClickListener(this);
        searchCancel.setOnClickListener(new SelectContactClickListener(this));
        searchMaskView.setOnClickListener(this);
        searchInput.addTextChangedListener(new SelectContactSearchWatcher(this));
    }

    @Override
    protected void initData() {
        new ContactLoadThread(this).start();
    }

    private void startSearch() {
        if (searching) {
            return;
        }
        searching = true;
        searchLayoutHeight = searchLayout.getHeight();
        searchMaskView.setVisibility(View.VISIBLE);
        Animation animation = new SelectContactSlideAnimation(this);
        animation.setDuration(300);
        animation.setAnimationListener(new SelectContactAnimListener(this));
        searchLayout.startAnimation(animation);
    }

    /** Closes the search: the title bar slides back and the full list shows again. */
    void cancelSearch() {
        if (!searching) {
            return;
        }
        searching = false;
        searchInput.setText("");
        searchResultView.setVisibility(View.GONE);
        searchMaskView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        searchCancel.setVisibility(View.GONE);
        searchHint.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        Animation animation = new SearchBarSlideAnimation(this);
        animation.setDuration(300);
        animation.setAnimationListener(new SearchBarAnimationListener(this));
        searchLayout.startAnimation(animation);
        contactAdapter.notifyDataSetChanged();
    }

    /** A tap on a chosen avatar in the row takes that friend out of the choice. */
    void onAvatarClick(ImageView avatar) {
        Object uid = avatar.getTag();
        selectedLayout.removeView(avatar);
        for (LocatedUser user : locatedUsers) {
            if (TextUtils.equals(user.getUid(), (String) uid)) {
                user.setSelected(false);
                selectedContacts.remove(user);
            }
        }
        if (resultContacts != null) {
            for (int i = resultContacts.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(((UserInfo) resultContacts.get(i)).getUid(), (String) uid)) {
                    resultContacts.remove(i);
                }
            }
        } else if (selectedContacts.isEmpty()) {
            confirmButton.setEnabled(false);
        }
        contactAdapter.notifyDataSetChanged();
        resultAdapter.notifyDataSetChanged();
    }

    /** Single choice: the tapped friend is the result. */
    void onContactPicked(UserInfo user) {
        ArrayList<UserInfo> list = new ArrayList<UserInfo>();
        list.add(user);
        finishWithResult(list);
    }

    private void finishWithResult(ArrayList list) {
        Intent data = new Intent();
        data.putExtra("selectList", list);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            finishWithResult(resultContacts != null ? resultContacts : selectedContacts);
        } else if (v == groupRow) {
            Intent intent = new Intent(this, GroupListUI.class);
            intent.putExtra("single", true);
            startActivityForResult(intent, REQUEST_GROUP);
            AppUtils.applyTransition(this, false);
        } else if (v == searchHint) {
            startSearch();
        } else if (v == searchMaskView) {
            cancelSearch();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP && resultCode == RESULT_OK && data != null) {
            UserInfo group = new UserInfo();
            group.setUid(data.getStringExtra("gid"));
            group.setNickname(data.getStringExtra("groupName"));
            group.setThumb(data.getStringExtra("avatarurl"));
            onContactPicked(group);
        }
    }

    @Override
    public void onBackPressed() {
        if (searching) {
            cancelSearch();
        } else {
            super.onBackPressed();
        }
    }
}
